/*
 * Immutable pair of a result and a callback to be run with a Throwable on cancellation, with value
 * equality over both fields.
 */
package com.ixvonix.lib;

import kotlin.Unit;

public final class CancellableResult {
    public final Function1<Throwable, Unit> onCancellation;
    public final Object result;

    public CancellableResult(Function1 onCancellation, Object result) {
        this.result = result;
        this.onCancellation = onCancellation;
    }

    public String toString() {
        return "CompletedWithCancellation(result=" + this.result + ", onCancellation=" + this.onCancellation + ')';
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CancellableResult)) {
            return false;
        }
        CancellableResult cancellableResult = (CancellableResult) obj;
        if (!Intrinsics.areEqual(this.result, cancellableResult.result)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onCancellation, cancellableResult.onCancellation)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object obj = this.result;
        // A null result hashes as 0, but onCancellation is dereferenced directly, so hashCode
        // needs it non-null. Example: a result hash of 7 gives 217 plus the callback's hash.
        return ((obj == null ? 0 : obj.hashCode()) * 31) + this.onCancellation.hashCode();
    }
}
