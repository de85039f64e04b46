package com.ixvonix.lib;

public final class ReusableTask extends DecodedOutput {
    public final BufferedDecoder pool;

    public ReusableTask(BufferedDecoder pool) {
        super();
        
        this.pool = pool;
    }

    /**
     * Clears the buffer and returns it to the decoder's free array under its lock. Releasing one
     * buffer twice stores it twice and can overrun that array.
     */
    @Override
    public final void release() {
        BaseDecoder decoder = this.pool;
        synchronized (decoder.lock) {
            flags = 0;
            payload = null;
            decoder.availableOutputBuffers[decoder.availableOutputBufferCount++] = this;
            // Wake the decode loop when there is queued input and a free output buffer
            if (!decoder.queuedInputBuffers.isEmpty() && decoder.availableOutputBufferCount > 0) {
                decoder.lock.notify();
            }
        }
    }
}
