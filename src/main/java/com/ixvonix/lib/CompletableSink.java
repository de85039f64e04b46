/*
 * Work handle that is finished either normally or with a throwable, each call returning a boolean.
 */
package com.ixvonix.lib;

public interface CompletableSink extends WorkHandle {

	boolean complete();

	boolean completeExceptionally(Throwable throwable);

}
