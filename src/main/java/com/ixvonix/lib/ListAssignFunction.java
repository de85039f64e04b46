/*
 * One-argument callback that stores a received list as a MothersDayFragment's unlockTasks and
 * returns Unit.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import java.util.List;

public final class ListAssignFunction
extends KotlinLambda
implements Function1 {
    public final MothersDayFragment fragment;

    public ListAssignFunction(MothersDayFragment mothersDayFragment) {
        super(1);
        this.fragment = mothersDayFragment;
    }

    @Override
    public final Object invoke(Object o) {
        List list = (List) o;
        MothersDayFragment mothersDayFragment = this.fragment;
        Intrinsics.checkNotNullExpressionValue(list, "list");
        // Keeps the same list reference, so later changes to that list show up in the fragment.
        mothersDayFragment.unlockTasks = list;
        return Unit.INSTANCE;
    }
}
