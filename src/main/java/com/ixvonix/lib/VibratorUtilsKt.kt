/*
 * Produces a short haptic pulse, either directly or through an RxJava Completable that runs off
 * the main thread. On API level O and above, vibrate uses a 40 ms one-shot at amplitude 60, and
 * older versions use a plain 40 ms vibration. vibrateInBackground subscribes vibrate on the io
 * scheduler, observes on the main thread and ignores every result.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun vibrate(context: Context, emitter: CompletableEmitter?) {
    val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, 60))
        } else {
            vibrator.vibrate(40)
        }
    } catch (ignored: NullPointerException) {
    }
    // Completion is signalled even after a swallowed NullPointerException, so the stream always
    // finishes, and a null emitter allows direct calls.
    emitter?.onComplete()
}

fun vibrateInBackground(context: Context) {
    val onSubscribe = CompletableOnSubscribe { emitter -> vibrate(context, emitter) }
    // Any other exception thrown inside vibrate is routed by Completable.create to onError, which
    // ignores it. The returned Disposable is not kept, so the work cannot be cancelled.
    val completable: Completable = Completable.create(onSubscribe).subscribeOn(Schedulers.io())
    val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
    completable.observeOn(mainScheduler)
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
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
