/*
 * Base for a decoder that decodes on its own background thread, which the constructor starts,
 * using fixed pools of input and output buffers. The caller takes an empty input buffer with
 * dequeueInputBuffer, fills it and hands it back with queueInputBuffer. The decoder thread pairs
 * each queued input with a free output, calls decode, and queues the output for
 * dequeueOutputBuffer. All shared state is guarded by lock, on which the thread waits until both
 * exist. A decode failure is stored and rethrown by the next queue or dequeue call; flush recycles
 * queued inputs and releases queued outputs, and release stops and joins the thread.
 */
package com.ixvonix.lib;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;

public abstract class SimpleDecoder<I extends InputBuffer, O extends OutputBuffer, E extends DecoderException> implements MediaDecoder {
    public final Object lock = new Object();

    @Nullable
    public DecodeException exception;

    public final DecoderThread decoderThread;

    /**
     * The input buffer currently held by the caller, or null; only one may be out at a time, which
     * dequeueInputBuffer checks.
     */
    @Nullable
    public I inputBuffer;
    /**
     * Set by flush and passed as reset to the next decode. It also makes a decode that is running
     * during the flush release its output instead of queueing it.
     */
    public boolean flushed;
    public boolean released;
    /**
     * Number of free output buffers at the start of outputBuffers; the decoder thread takes the
     * one at index count - 1.
     */
    public int availableOutputCount;

    public final I[] availableInputBuffers;

    public final O[] outputBuffers;

    public final ArrayDeque<I> queuedInputBuffers = new ArrayDeque<>();

    public final ArrayDeque<O> queuedOutputBuffers = new ArrayDeque<>();

    /**
     * Number of free input buffers at the start of availableInputBuffers. A buffer is taken from
     * index count - 1 and returned at index count, so the array works as a stack.
     */
    public int availableInputCount;

    public SimpleDecoder(I[] inputs, O[] outputs) {
        this.availableInputBuffers = inputs;
        this.availableInputCount = inputs.length;
        // The arrays passed in become the pools themselves, and filling them here means every
        // buffer starts out free.
        for (int i = 0; i < this.availableInputCount; i++) {
            this.availableInputBuffers[i] = (I) new MediaBuffer();
        }
        this.outputBuffers = outputs;
        this.availableOutputCount = outputs.length;
        for (int i2 = 0; i2 < this.availableOutputCount; i2++) {
            SimpleDecoderImpl decoder = (SimpleDecoderImpl) this;
            this.outputBuffers[i2] = (O) new ReusableTask(decoder);
        }
        // The thread starts at once and blocks in decodeNextBuffer until some input is queued.
        this.decoderThread = new DecoderThread((SimpleDecoderImpl) this);
        this.decoderThread.start();
    }

    @Nullable
    public abstract DecodeException decode(InputBuffer inputBuffer, OutputBuffer outputBuffer, boolean reset);

    public final boolean decodeNextBuffer() throws InterruptedException {
        I removeFirst;
        InputBuffer inputBuffer;
        OutputBuffer outputBuffer;
        boolean wasFlushed;
        synchronized (this.lock) {
            // Waits while not released and either no input is queued or no output buffer is free.
            // Release wakes the thread so that it returns false and DecoderThread's loop ends.
            while (!this.released && ((1 ^ (this.queuedInputBuffers.isEmpty() ? 1 : 0)) == 0 || this.availableOutputCount <= 0)) {
                this.lock.wait();
            }
            if (this.released) {
                return false;
            }
            removeFirst = this.queuedInputBuffers.removeFirst();
            O[] outputs = this.outputBuffers;
            int i2 = this.availableOutputCount - 1;
            this.availableOutputCount = i2;
            OutputBuffer outputBuffer2 = outputs[i2];
            // The flushed flag is read and cleared in the same step that takes the buffers, so
            // only the first decode after a flush sees reset as true.
            wasFlushed = this.flushed;
            this.flushed = false;
            inputBuffer = removeFirst;
            outputBuffer = outputBuffer2;
        }
        // An input with flag 4 skips decode, and only flag 4 is set on its output.
        if (!removeFirst.hasFlag(4)) {
            if (removeFirst.isDecodeOnly()) {
                outputBuffer.addFlag(Integer.MIN_VALUE);
            }
            // Flag 134217728 is copied from the input to the output before decoding.
            if (removeFirst.hasFlag(134217728)) {
                outputBuffer.addFlag(134217728);
            }
            DecodeException decodeException;
            try {
                DecodeException decode = decode(removeFirst, outputBuffer, wasFlushed);
                decodeException = decode;
            } catch (RuntimeException e) {
                decodeException = new DecodeException("Unexpected decode error", e);
            } catch (OutOfMemoryError e) {
                decodeException = new DecodeException("Unexpected decode error", e);
            }
            if (decodeException != null) {
                synchronized (this.lock) {
                    this.exception = decodeException;
                }
                // Returning false ends DecoderThread's loop, and the two buffers taken for this
                // step are not put back in the pools.
                return false;
            }
        } else {
            outputBuffer.addFlag(4);
        }
        synchronized (this.lock) {
            // The lock was not held during decode, so a flush may have happened meanwhile; in that
            // case the result is released instead of queued.
            if (this.flushed) {
                outputBuffer.release();
            } else if (outputBuffer.isDecodeOnly()) {
                outputBuffer.release();
            } else {
                this.queuedOutputBuffers.addLast((O) outputBuffer);
            }
            // The input is cleared and pushed back on the free stack whatever happened to the
            // output.
            inputBuffer.clear();
            I[] inputs = this.availableInputBuffers;
            int i3 = this.availableInputCount;
            this.availableInputCount = i3 + 1;
            inputs[i3] = (I) inputBuffer;
        }
        return true;
    }

    @Override
    public final void queueInputBuffer(MediaBuffer mediaBuffer) throws DecoderException {
        synchronized (this.lock) {
            if (this.exception != null) {
                throw this.exception;
            }
            boolean shouldNotify = true;
            // Only the buffer last handed out by dequeueInputBuffer is accepted.
            Checks.checkArgument(mediaBuffer == this.inputBuffer);
            ((ArrayDeque) this.queuedInputBuffers).addLast(mediaBuffer);
            // The thread is woken only when a free output exists, since it waits for the same
            // condition.
            if (this.queuedInputBuffers.isEmpty() || this.availableOutputCount <= 0) {
                shouldNotify = false;
            }
            if (shouldNotify) {
                this.lock.notify();
            }
            // Clearing this lets the next dequeueInputBuffer pass its state check.
            this.inputBuffer = null;
        }
    }

    @Override
    @Nullable
    public final Object dequeueInputBuffer() throws DecoderException {
        I i;
        synchronized (this.lock) {
            if (this.exception != null) {
                throw this.exception;
            }
            Checks.checkState(this.inputBuffer == null);
            int i2 = this.availableInputCount;
            // With no free input buffer this returns null and inputBuffer stays null, so the
            // caller can simply try again.
            if (i2 == 0) {
                i = null;
            } else {
                I[] inputs = this.availableInputBuffers;
                int i3 = i2 - 1;
                this.availableInputCount = i3;
                i = (I) inputs[i3];
            }
            this.inputBuffer = i;
        }
        return i;
    }

    @Override
    @Nullable
    public final Object dequeueOutputBuffer() throws DecoderException {
        synchronized (this.lock) {
            if (this.exception != null) {
                throw this.exception;
            }
            // Returns null when no decoded output is waiting. The single decoder thread appends to
            // the tail and this takes from the head, so outputs come out in decode order.
            if (this.queuedOutputBuffers.isEmpty()) {
                return null;
            }
            return this.queuedOutputBuffers.removeFirst();
        }
    }

    @Override
    public final void flush() {
        synchronized (this.lock) {
            // Setting this first makes a decode that is already running release its output, and
            // marks the next decode as a reset.
            this.flushed = true;
            // An input held by the caller is reclaimed too, so queueing it after the flush fails
            // the check in queueInputBuffer.
            if (this.inputBuffer != null) {
                this.inputBuffer.clear();
                I[] inputs = this.availableInputBuffers;
                int i = this.availableInputCount;
                this.availableInputCount = i + 1;
                inputs[i] = this.inputBuffer;
                this.inputBuffer = null;
            }
            while (!this.queuedInputBuffers.isEmpty()) {
                InputBuffer removeFirst = this.queuedInputBuffers.removeFirst();
                removeFirst.clear();
                I[] inputs2 = this.availableInputBuffers;
                int i2 = this.availableInputCount;
                this.availableInputCount = i2 + 1;
                inputs2[i2] = (I) removeFirst;
            }
            while (!this.queuedOutputBuffers.isEmpty()) {
                this.queuedOutputBuffers.removeFirst().release();
            }
        }
    }

    @Override
    @CallSuper
    public final void release() {
        synchronized (this.lock) {
            // Notifying while released is set wakes a waiting decoder thread so it returns false;
            // join then waits for any decode still in progress.
            this.released = true;
            this.lock.notify();
        }
        try {
            this.decoderThread.join();
        } catch (InterruptedException e) {
            // An interrupt during join restores the interrupt flag instead of throwing, and
            // release then returns without waiting any longer.
            Thread.currentThread().interrupt();
        }
    }
}
