package com.ixvonix.lib;

/**
 * Completes the wrapped Completable when the loader reports it has finished.
 */
public final class FinishListener implements SaveDataLoader.ReportFinishListener {
    public final CompletableEmitter callback;

    public FinishListener(CompletableCreate.Emitter callback) {
        this.callback = callback;
    }

    @Override
    public final void onFinish() {
        ((CompletableCreate.Emitter) callback).onComplete();
    }
}
