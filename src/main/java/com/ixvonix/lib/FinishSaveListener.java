/*
 * Bridges the repository's finish notification to an RxJava Single: onFinish emits the
 * SaveGameBaseData given at construction as the single's success value, passing the same object
 * through.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.SaveGameBaseData;

public final class FinishSaveListener implements SaveGameRepository.ReportFinishListener {
    public final io.reactivex.SingleEmitter<SaveGameBaseData> emitter;
    public final SaveGameBaseData data;

    public FinishSaveListener(io.reactivex.SingleEmitter<SaveGameBaseData> emitter, SaveGameBaseData data) {
        this.emitter = emitter;
        this.data = data;
    }

    @Override
    public final void onFinish() {
        emitter.onSuccess(data);
    }
}
