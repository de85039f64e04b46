/*
 * Holds the Codabar character set and a table of symbol codes of the same length, matched by
 * index, plus a linear search for a character in an array.
 */
package com.ixvonix.lib;

public final class CodabarReader extends LinearBarcodeReader {
    public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();
    public static final int[] SYMBOL_CODES = {3, 6, 9, 96, 18, 66, 33, 36, 48, 72, 12, 24, 69, 81, 84, 21, 26, 41, 11, 14};

    /**
     * Returns true at the first match and false for an empty array.
     */
    public static boolean containsChar(char[] chars, char target) {
        int length = chars.length;
        int i = 0;
        while (i < length) {
            if (chars[i] != target) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }
}
