/*
 * Adapts a generic object Consumer to the primitive LongConsumer interface by boxing each long
 * before passing it on, and delegates andThen chaining to LongConsumerHelper.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.LongConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class LongConsumerAdapter implements LongConsumer {

    public final Consumer consumer;

    @Override
    public final LongConsumer andThen(LongConsumer longConsumer) {
        return LongConsumerHelper.compose(this, longConsumer);
    }

    public LongConsumerAdapter(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(long d) {
        // Long.valueOf reuses cached boxes from -128 to 127.
        consumer.accept(Long.valueOf(d));
    }
}
