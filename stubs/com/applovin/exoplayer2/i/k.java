// Stand-in for AppLovin's ExoPlayer copy's class com.applovin.exoplayer2.i.k (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.applovin.exoplayer2.i;

public class k extends com.applovin.exoplayer2.c.i {
}
