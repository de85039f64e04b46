/*
 * Writes numbers as text through the base writer, quoting each value when quoteStrings is set and
 * writing it raw otherwise. Int and long values are printed as unsigned.
 */
package com.ixvonix.lib;

public final class ConditionalNumberWriter extends BaseNumberWriter {
	public final boolean quoteStrings;

	public ConditionalNumberWriter(OutputWriter writer, boolean quoteStrings) {
		super(writer);
		Intrinsics.checkNotNullParameter(writer, "writer");
		this.quoteStrings = quoteStrings;
	}

	@Override
	public final void writeByte(byte value) {
		final boolean shouldQuote = quoteStrings;
		final String asString = NumberFormatter.format(value);
		if (shouldQuote) {
			writeQuoted(asString);
		} else {
			writeRaw(asString);
		}
	}

	@Override
	public final void writeInt(int value) {
		final boolean shouldQuote = quoteStrings;
		// Masking widens the int to long without sign extension, so -1 prints as 4294967295.
		final String asString = Long.toString(value & 0xffffffffL, 10);
		if (shouldQuote) {
			writeQuoted(asString);
		} else {
			writeRaw(asString);
		}
	}

	@Override
	public final void writeLong(long value) {
		final boolean shouldQuote = quoteStrings;
		final String asString;
		if (value == 0L) {
			asString = "0";
		} else if (value > 0L) {
			asString = Long.toString(value, 10);
		} else {
			// Negative values are printed as unsigned: halve first so the division by ten stays positive.
			final char[] digits = new char[64];
			// Unsigned shift then division by 5 equals unsigned division by 10. For -1, which is
			// 2^64-1, the quotient is 1844674407370955161, and value minus quotient*10 wraps to
			// the last digit, 5.
			long quotient = (value >>> 1) / 5;
			int index = 63;
			digits[index] = Character.forDigit((int) (value - quotient * 10), 10);
			// The remaining quotient is positive, so ordinary signed division fills the other
			// digits right to left into the tail of the array.
			for (; quotient > 0L; quotient /= 10) {
				index--;
				digits[index] = Character.forDigit((int) (quotient % 10), 10);
			}
			asString = new String(digits, index, 64 - index);
		}
		if (shouldQuote) {
			writeQuoted(asString);
		} else {
			writeRaw(asString);
		}
	}

	@Override
	public final void writeShort(short value) {
		final boolean shouldQuote = quoteStrings;
		final String asString = ShortFormatter.format(value);
		if (shouldQuote) {
			writeQuoted(asString);
		} else {
			writeRaw(asString);
		}
	}

}
