/*
 * Collects fake overrides into the list given to the constructor and ignores override conflicts.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

public final class FakeOverrideCollector extends OverrideChecker {
    /**
     * The caller's own list, not a copy, so the caller sees each override as it is added.
     */
    public final List<Object> collected;

    public FakeOverrideCollector(ArrayList arrayList) {
        this.collected = arrayList;
    }

    @Override // com.ixvonix.lib.OverrideChecker
    public final void addFakeOverride(CallableDescriptor fakeOverride) {
        KotlinChecks.checkNotNullParameter(fakeOverride, "fakeOverride");
        // Each override is bound with null before it is stored, so every collected entry has gone
        // through bind.
        OverridingUtil.bind(fakeOverride, null);
        this.collected.add(fakeOverride);
    }

    @Override // com.ixvonix.lib.OverrideChecker
    public final void handleConflict(CallableDescriptor fromSuper, CallableDescriptor fromCurrent) {
        // A conflict only gets null checks, and nothing is recorded or thrown for it.
        KotlinChecks.checkNotNullParameter(fromSuper, "fromSuper");
        KotlinChecks.checkNotNullParameter(fromCurrent, "fromCurrent");
    }
}
