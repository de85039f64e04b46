/*
 * When subscribed, deletes a painting task's stored data. It removes the record row by task id,
 * then either deletes the task's color rows or sets its resource status to None, depending on
 * resetStatus. It then runs a pooled statement bound to the id inside a transaction, deletes the
 * task's files, and hands the emitter whether either of the first two deletes removed a row.
 */
package com.ixvonix.lib;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.model.ResourceStatus;

public final class ResourceDeleteObservable implements v44<Boolean> {
    public final PaintingTaskResource model;
    public final boolean resetStatus;

    public ResourceDeleteObservable(PaintingTaskResource model, boolean resetStatus) {
        this.model = model;
        this.resetStatus = resetStatus;
    }

    @Override
    public final void subscribe(p44<Boolean> emitter) {
        System.currentTimeMillis();
        PaintingDataBaseHolder holder = PaintingDataBaseHolder.Companion.getInstance();
        int deletedData = holder.getRecordDao().deleteById(model.taskId);
        int deletedResources;
        // With resetStatus the color rows are deleted and counted. Otherwise only the status is
        // reset, and 0 is counted.
        if (resetStatus) {
            deletedResources = holder.getColorDao().deleteById(model.taskId);
        } else {
            BadgeInfoRepository.setResourceStatus(model.taskId, ResourceStatus.None);
            deletedResources = 0;
        }
        System.currentTimeMillis();
        String id = model.taskId;

        Intrinsics.f(id, "id");
        ResourceStateDao_Impl resourceDao = (ResourceStateDao_Impl) holder.getColorDao();
        resourceDao.database.assertNotSuspendingTransaction();
        // The statement is released in finally, so it returns to the pool even when the update
        // throws. endTransaction rolls back unless setTransactionSuccessful was reached.
        SupportSQLiteStatement acquire = resourceDao.statementPool.acquire();
        acquire.bindString(1, id);
        resourceDao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            resourceDao.database.setTransactionSuccessful();
        } finally {
            resourceDao.database.endTransaction();
            resourceDao.statementPool.release(acquire);
        }
        // Runs only after the transaction completes. An exception from the update propagates and
        // leaves the files in place.
        model.deleteTaskFiles();

        // The pooled statement's row count is not included. For example, 1 record row and 0 color
        // rows gives true, and 0 and 0 gives false.
        Boolean deleted = deletedData > 0 || deletedResources > 0;
        ((n44.a) emitter).b(deleted);
    }
}
