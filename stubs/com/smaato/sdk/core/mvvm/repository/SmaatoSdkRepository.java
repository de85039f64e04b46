// Stand-in for Smaato's internal class com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.mvvm.repository;

public class SmaatoSdkRepository {
    public static void b(com.smaato.sdk.core.util.fi.Consumer p0, Exception p1) {
    }
    public static void j(com.smaato.sdk.core.util.fi.Consumer p0, Exception p1) {
    }
    public static void l(com.smaato.sdk.core.util.fi.Consumer p0, Throwable p1) {
    }
}
