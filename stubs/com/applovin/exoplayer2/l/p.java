// Stand-in for AppLovin's ExoPlayer copy, class com.applovin.exoplayer2.l.p (its listener set; the SDK is not served):
// the event interface that the app's merged dispatchers implement.
package com.applovin.exoplayer2.l;

public class p {
    public interface a {
        void invoke(Object listener);
    }
}
