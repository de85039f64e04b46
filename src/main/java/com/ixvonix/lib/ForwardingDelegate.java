/*
 * Base item that wraps a Visibility and answers from it. The name is passed straight through, and
 * the timeout is the delegate's normalized value wrapped by ComparatorUtils.
 */
package com.ixvonix.lib;

public abstract class ForwardingDelegate extends ComparableItem {
    public final Visibility delegate;

    public ForwardingDelegate(Visibility visibility) {
        Intrinsics.checkNotNullParameter(visibility, "delegate");
        this.delegate = visibility;
    }

    @Override
    public final Visibility getDelegate() {
        return this.delegate;
    }

    @Override
    public final String getName() {
        return this.delegate.getName();
    }

    @Override
    public final ComparableItem getTimeout() {
        return ComparatorUtils.wrap(this.delegate.normalize());
    }
}
