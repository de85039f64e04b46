/*
 * A checked exception that either wraps a cause exception or carries none.
 */
package com.ixvonix.lib;

public final class WrappedException extends Exception {
   public WrappedException(Exception cause) {
      super(cause);
   }

   public WrappedException() {
   }
}
