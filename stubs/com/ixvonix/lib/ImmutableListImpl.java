// Stand-in for Guava (its empty ImmutableList, as ExoPlayer uses it), renamed into this package (ImmutableListImpl) by
// the recovered build: only the members that the app's merged dispatchers call or implement. Just the empty list.
package com.ixvonix.lib;

public final class ImmutableListImpl extends java.util.ArrayList<Object> {
    public static final ImmutableListImpl EMPTY = new ImmutableListImpl();
}
