/*
 * When the Single is subscribed, inserts a push gift record for the stored id, timestamped with
 * the current time, and emits the new row id. The insert runs inside a database transaction that
 * is ended in the finally block. If the insert throws, the transaction is ended without being
 * marked successful and onSuccess is never reached.
 */
package com.ixvonix.lib;

import com.norsalix.art.database.entity.PushGift;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PushGiftSaver implements SingleOnSubscribe<Long> {
    public final String id;

    @Override
    public final void subscribe(SingleEmitter<Long> emitter) {
        String id = this.id;
        Intrinsics.checkNotNullParameter(id, "$id");
        PushGift pushGift = new PushGift(id, System.currentTimeMillis());
        PushGiftDao_Impl dao = (PushGiftDao_Impl) PaintingDataBaseHolder.Companion.getInstance().getProgressDao();
        // The DAO's database is used directly for the transaction, so the insert and the success
        // mark happen between beginTransaction and endTransaction.
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        long insertedId;
        try {
            insertedId = dao.insertionAdapter.insertAndReturnId(pushGift);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        Long l = insertedId;
        emitter.onSuccess(l);
    }

    public PushGiftSaver(String id) {
        super();
        this.id = id;
    }
}
