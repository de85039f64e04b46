package com.ixvonix.lib;

public interface TypedFlow<T> extends Flow<T> {
    @Override
    Object collect(FlowCollector<? super T> collector, Continuation<?> continuation);
}
