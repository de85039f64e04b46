/*
 * Supplies the report entries to EventReportActivity's lazy list, returning a new empty ArrayList
 * each time it is invoked; INSTANCE is the shared provider.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.KotlinLambda;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class ReportItemsProvider extends KotlinLambda implements Function0 {
    public static final ReportItemsProvider INSTANCE = new ReportItemsProvider();

    public ReportItemsProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ArrayList<>();
    }
}
