// Stand-in for Smaato's internal class com.smaato.sdk.video.vast.tracking.macro.MacroInjector (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.video.vast.tracking.macro;

public class MacroInjector {
    public static Object a(com.smaato.sdk.video.vast.tracking.macro.MacroInjector p0, java.util.Map.Entry p1, String p2) {
        return null;
    }
}
