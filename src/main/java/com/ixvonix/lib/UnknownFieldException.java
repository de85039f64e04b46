/*
 * Serialization error for an unrecognized field; the index constructor yields messages such as "An
 * unknown field for index 5", and kind is ignored.
 */
package com.ixvonix.lib;

import kotlinx.serialization.SerializationException;

public class UnknownFieldException extends SerializationException {
   public UnknownFieldException(int index) {
      this("An unknown field for index " + index, 0);
   }

   public UnknownFieldException(String message, int kind) {
      super(message);
   }
}
