// Stand-in for an obfuscated InMobi SDK class (com.inmobi.media.z2), part of an ad SDK that is not
// rebuilt here: the error reporter, which writes reports to the Android log.
package com.inmobi.media;

import android.util.Log;

public class z2 {
    public void a(z1 report) {
        Log.w("InMobi", "error report", report.exception);
    }
}
