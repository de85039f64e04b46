/*
 * Metadata decoder base whose view type is fixed at 9 for every subclass.
 */
package com.ixvonix.lib;

public abstract class ConstantTypeAdapter extends MetadataDecoder {
    @Override
    public final int getViewType() {
        return 9;
    }
}
