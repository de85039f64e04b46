// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (ImmutableListImpl):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
package com.ixvonix.lib;

public final class ImmutableListImpl extends java.util.ArrayList<Object> {
    public static final ImmutableListImpl EMPTY = new ImmutableListImpl();
}
