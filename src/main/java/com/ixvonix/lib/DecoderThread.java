/*
 * Background thread that calls the decoder's decodeNextBuffer again and again until it returns
 * false, rethrowing an interruption as an IllegalStateException.
 */
package com.ixvonix.lib;

public final class DecoderThread extends Thread {
    public final SimpleDecoder decoder;

    public DecoderThread(SimpleDecoderImpl simpleDecoder) {
        super("ExoPlayer:SimpleDecoder");
        this.decoder = simpleDecoder;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            do {
            } while (this.decoder.decodeNextBuffer());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
