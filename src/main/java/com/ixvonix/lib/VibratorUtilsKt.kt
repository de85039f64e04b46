package com.ixvonix.lib

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

fun vibrate(context: Context, emitter: k50.a?) {
    val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // A NullPointerException raised while vibrating is swallowed, so callers never see it.
    try {
        // API 26 and up use a one-shot effect of 40 ms at amplitude 60; older versions use the 40
        // ms duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, 60))
        } else {
            vibrator.vibrate(40)
        }
    } catch (ignored: NullPointerException) {
    }
}

fun dpToPx(dp: Float): Float {
    // Uses system display density: at density 2.0, 16 dp gives 32 px.
    return (dp * Resources.getSystem().displayMetrics.density)
}

fun vibrateInBackground(context: Context) {
    val onSubscribe = p50 { emitter -> vibrate(context, emitter) }
    val completable: q50 = k50(onSubscribe).j0(jv3.c)
    val mainScheduler: sf1 = a8.a()
    n50(completable, mainScheduler)
            .h0(object : o50 {
                override fun onSubscribe(d: vr0) {
                    //do nothing
                }

                override fun onComplete() {
                    //do nothing
                }

                override fun onError(e: Throwable) {
                    //do nothing
                }
            })
}
