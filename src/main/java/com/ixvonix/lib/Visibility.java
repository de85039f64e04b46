package com.ixvonix.lib;

/**
 * Base for named visibilities. toString always returns the name, and compareVisibility orders two
 * instances by their entries in VisibilityRanking.ranks.
 */
public abstract class Visibility {

    public final String name;
    public final boolean visibleOutside;

    public Visibility(String name, boolean visibleOutside) {
        this.name = name;
        this.visibleOutside = visibleOutside;
    }

    /**
     * Compares this visibility with another one by their ranks.
     *
     * @param visibility a visibility.
     * @return 0 if both are the same object, the difference of their ranks if both
     * are ranked and the ranks differ, otherwise {@code null}.
     */
    public Integer compareVisibility(Visibility visibility) {
        Intrinsics.f(visibility, "visibility");
        LookupMap table = VisibilityRanking.ranks;
        if (this == visibility) return 0;

        LookupMap map = VisibilityRanking.ranks;
        Integer thisIndex = (Integer) map.get(this);
        Integer otherIndex = (Integer) map.get(visibility);

        // Null means "not comparable": either side is unranked, or both share a rank. A positive
        // result means this has the larger rank.
        if (thisIndex == null || otherIndex == null || Intrinsics.a(thisIndex, otherIndex)) {
            return null;
        } else {
            return thisIndex - otherIndex;
        }
    }

    public String getName() {
        return name;
    }

    public final String toString() {
        return getName();
    }

    public Visibility normalize() {
        return this;
    }
}
