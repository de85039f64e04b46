/*
 * Contract for a log of timestamped messages, readable as bytes or text, that can be closed or
 * deleted.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public interface LogBuffer {
   @Nullable
   byte[] getLogAsBytes();

   void closeLog();

   void writeToLog(long timestamp, String message);

   void deleteLog();

   @Nullable
   String getLogAsString();
}
