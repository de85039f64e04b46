/*
 * A supplier interface whose get returns a ProvidedValue that is marked as never null.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public interface Provider {
   @NonNull
   ProvidedValue get();
}
