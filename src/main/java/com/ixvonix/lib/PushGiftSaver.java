package com.ixvonix.lib;

import com.norsalix.art.database.entity.PushGift;

/**
 * Stores a push gift for id, stamped with the current time, and emits the new row id.
 */
public final class PushGiftSaver implements OnSubscribeSource {
    public final String id;

    @Override
    public final void subscribe(SourceEmitter emitter) {
        String id = this.id;
        Intrinsics.checkNotNullParameter(id, "$id");
        PushGift pushGift = new PushGift(id, System.currentTimeMillis());
        PushGiftDaoImpl dao = (PushGiftDaoImpl) PaintingDataBaseHolder.Companion.getInstance().getPushGiftDao();
        dao.database.assertNotSuspendingTransaction();
        // endTransaction in finally rolls back unless setTransactionSuccessful ran, so on insert
        // failure nothing is emitted and the exception propagates.
        dao.database.beginTransaction();
        long insertedId;
        try {
            insertedId = dao.insertionAdapter.insertAndReturnId(pushGift);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        Long l = insertedId;
        ((CreateSource.Emitter) emitter).emit(l);
    }

    public PushGiftSaver(String id) {
        super();
        this.id = id;
    }
}
