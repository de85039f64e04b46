/*
 * Declares reading, skipping and peeking over an input, with a peek position tracked separately
 * from the read position. The boolean overloads take an allowEndOfInput flag.
 */
package com.ixvonix.lib;

import java.io.IOException;

public interface PeekableInput extends DataReader {
    void advancePeekPosition(int length) throws IOException;

    long getLength();

    long getPeekPosition();

    long getPosition();

    void peekFully(byte[] target, int offset, int length) throws IOException;

    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    @Override
    int read(byte[] buffer, int offset, int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    void resetPeekPosition();

    void skipFully(int length) throws IOException;
}
