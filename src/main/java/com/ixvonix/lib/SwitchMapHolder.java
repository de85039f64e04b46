package com.ixvonix.lib;

// Maps AdFormat ordinals to the case labels of switch statements over AdFormat.
public final class SwitchMapHolder {
    /**
     * Sized by the number of AdFormat values. Any ordinal not set below stays 0 and matches no
     * case label.
     */
    public static final int[] $SwitchMap$com$ixvonix$lib$AdMobAdManager$AdFormat = new int[AdKind.values().length];

    static {
        try {
            // Each write is guarded on its own, so one failing entry does not stop the other.
            $SwitchMap$com$ixvonix$lib$AdMobAdManager$AdFormat[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$ixvonix$lib$AdMobAdManager$AdFormat[0] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
