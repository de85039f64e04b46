/*
 * Abstract random-number source. Subclasses supply raw bits and whole ints, and nextInt(from,
 * until) derives from them a uniform value in the half-open range [from, until). Default is a
 * shared serializable instance that forwards every call to DEFAULT_GENERATOR, which
 * PlatformImplementations supplies. Default serializes through a holder that resolves back to
 * DEFAULT, so deserializing still yields the single shared instance.
 */
package com.ixvonix.lib;

import java.io.Serializable;

public abstract class RandomBase {
   public static final Default DEFAULT = new Default(0);
   public static final RandomBase DEFAULT_GENERATOR = PlatformImplementations.INSTANCE.defaultRandom();

   public int nextInt(int from, int until) {
      if ((until > from ? 1 : 0) != 0) {
         int range = until - from;
         // A span of exactly 2^31 wraps to Integer.MIN_VALUE. It skips this branch and is treated
         // as a power of two, using nextBits(31).
         if (range <= 0 && range != Integer.MIN_VALUE) {
            // the range overflows int, so draw until a value falls inside it
            int value;
            do {
               value = this.nextInt();
            } while ((from <= value && value < until ? 1 : 0) == 0);

            return value;
         }

         int offset;
         // A power-of-two range needs no rejection. For example, for range 8, 31 -
         // numberOfLeadingZeros(8) is 3, so nextBits(3) gives offsets 0 to 7.
         if ((-range & range) == range) {
            offset = this.nextBits(31 - Integer.numberOfLeadingZeros(range));
         } else {
            int bits;
            // Otherwise a non-negative 31-bit draw is reduced modulo range. Draws that fall in the
            // incomplete last block are rejected so that every offset is equally likely; the loop
            // test turns negative exactly when bits - offset + range - 1 overflows past
            // Integer.MAX_VALUE.
            do {
               bits = this.nextInt() >>> 1;
               offset = bits % range;
            } while (range - 1 + (bits - offset) < 0);
         }

         return from + offset;
      }

      // An empty range where until <= from, such as nextInt(5, 5), throws IllegalArgumentException
      // naming both bounds.
      Integer boxedFrom = from;
      Integer boxedUntil = until;
      Intrinsics.f(boxedFrom, "from");
      Intrinsics.f(boxedUntil, "until");
      String message = "Random range is empty: [" + boxedFrom + ", " + boxedUntil + ").";
      throw new IllegalArgumentException(message.toString());
   }

   public abstract int nextBits(int bitCount);

   public abstract int nextInt();

   public abstract int nextInt(int until);

   public static final class Default extends RandomBase implements Serializable {
      public Default(int marker) {
      }

      private final Object writeReplace() {
         return DefaultRandomHolder.INSTANCE;
      }

      public final int nextBits(int bitCount) {
         return RandomBase.DEFAULT_GENERATOR.nextBits(bitCount);
      }

      public final int nextInt() {
         return RandomBase.DEFAULT_GENERATOR.nextInt();
      }

      public final int nextInt(int until) {
         return RandomBase.DEFAULT_GENERATOR.nextInt(until);
      }

      public final int nextInt(int from, int until) {
         return RandomBase.DEFAULT_GENERATOR.nextInt(from, until);
      }

      // Always fails; the shared instance is created through Default(int)
      public Default() {
         super();
         throw null;
      }

      public static final class DefaultRandomHolder implements Serializable {
         private static final long serialVersionUID = 0L;
         public static final DefaultRandomHolder INSTANCE = new DefaultRandomHolder();

         /**
          * Resolves the deserialized holder back to the shared DEFAULT.
          */
         private final Object readResolve() {
            return RandomBase.DEFAULT;
         }
      }
   }
}
