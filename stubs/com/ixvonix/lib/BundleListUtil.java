// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (BundleListUtil):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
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
