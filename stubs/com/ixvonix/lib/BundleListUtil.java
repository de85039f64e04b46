// Stand-in for ExoPlayer (BundleableUtil), renamed into this package (BundleListUtil) by the recovered build: only the
// members that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public final class BundleListUtil {
    public static java.util.List<Bundleable> fromBundleList(Bundleable.Creator creator, java.util.List<android.os.Bundle> bundles) {
        java.util.List<Bundleable> list = new java.util.ArrayList<>();
        for (android.os.Bundle bundle : bundles) {
            list.add(creator.createFromBundle(bundle));
        }
        return list;
    }
}
