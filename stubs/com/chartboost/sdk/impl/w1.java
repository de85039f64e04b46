// Stand-in for Chartboost's internal class com.chartboost.sdk.impl.w1 (the SDK is not served): only the member that
// the app's TokenCallbackListener calls. It hands a task's result to the waiting callback.
package com.chartboost.sdk.impl;

import kotlin.jvm.functions.Function1;

public class w1 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(Function1 callback, Object result) {
        callback.invoke(result);
    }
}
