/*
 * Abstract Bundleable base that holds only two shared constants: a default name and a
 * BundleCreator instance.
 */
package com.ixvonix.lib;

public abstract class MetadataHolder implements Bundleable {
    public static final String DEFAULT_NAME = TimeUtils.toRadixString(0);
    public static final BundleCreator DEFAULT_VALUE = new BundleCreator(12);
}
