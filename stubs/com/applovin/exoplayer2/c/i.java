// Stand-in for AppLovin's ExoPlayer copy's class com.applovin.exoplayer2.c.i (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.applovin.exoplayer2.c;

public class i {
    public interface a {
        void releaseOutputBuffer(i buffer);
    }
}
