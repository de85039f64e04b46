// Stand-in for Smaato's internal class com.smaato.sdk.video.vast.model.Linear (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.video.vast.model;

public class Linear {
    public static class Builder {
    }
}
