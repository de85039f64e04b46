// Stand-in for ExoPlayer's class com.google.android.exoplayer2.metadata.Metadata (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.google.android.exoplayer2.metadata;

public final class Metadata {
}
