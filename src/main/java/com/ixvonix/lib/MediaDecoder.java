/*
 * Decoder contract with typed input and output buffers; either dequeue call may return null, and
 * failures surface as MediaDecoderException subtypes.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public interface MediaDecoder<I, O, E extends MediaDecoderException> {
    @Nullable
    I dequeueInputBuffer() throws E;

    @Nullable
    O dequeueOutputBuffer() throws E;

    void flush();

    void queueInputBuffer(MediaInputBuffer inputBuffer) throws MediaDecoderException;

    void release();
}
