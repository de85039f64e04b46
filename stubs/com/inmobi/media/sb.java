// Stand-in for InMobi's internal class com.inmobi.media.sb (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.inmobi.media;

public class sb {
}
