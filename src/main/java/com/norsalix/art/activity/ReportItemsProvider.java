package com.norsalix.art.activity;

import com.ixvonix.lib.FunctionLambda;
import com.ixvonix.lib.NoArgFunction;

import java.util.ArrayList;

/**
 * Supplies the report entries. Each call returns a new empty list, so the list stays empty.
 */
public final class ReportItemsProvider extends FunctionLambda implements NoArgFunction {
    public static final ReportItemsProvider INSTANCE = new ReportItemsProvider();

    public ReportItemsProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ArrayList<>();
    }
}
