/*
 * Bridges the repository's finish notification to RxJava: onFinish completes the Completable
 * emitter supplied at construction.
 */
package com.ixvonix.lib;

public final class FinishListener implements SaveGameRepository.ReportFinishListener {
    public final io.reactivex.CompletableEmitter callback;

    public FinishListener(io.reactivex.CompletableEmitter callback) {
        this.callback = callback;
    }

    @Override
    public final void onFinish() {
        callback.onComplete();
    }
}
