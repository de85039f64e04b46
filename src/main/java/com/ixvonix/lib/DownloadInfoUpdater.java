/*
 * Binds one download record into Room's UPDATE OR REPLACE statement for the requests table,
 * turning each field into the column type the table stores. Numbers and strings are bound
 * directly, null strings become SQL NULL, and enum-like fields, headers and extras pass through
 * the converter held by the accessor. bind has to fill placeholders 1 to 21 in the order
 * createQuery lists them.
 */
package com.ixvonix.lib;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tonyodev.fetch2.database.DownloadDatabase;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.Extras;

import java.util.Map;

public final class DownloadInfoUpdater extends EntityDeletionOrUpdateAdapter {
    /**
     * Holds the accessor whose converter field supplies every conversion in bind; the database
     * itself goes only to the superclass.
     */
    public final DownloadDaoAccessor database;

    public DownloadInfoUpdater(DownloadDaoAccessor dao, DownloadDatabase database) {
        super(database);
        this.database = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        DownloadInfo downloadInfo = (DownloadInfo) obj;
        supportSQLiteStatement.bindLong(1, (long) downloadInfo.b);
        // The nullable text columns at positions 2 to 4 and 14 bind NULL when their field is null.
        if (downloadInfo.c == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, downloadInfo.c);
        }
        if (downloadInfo.d == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, downloadInfo.d);
        }
        if (downloadInfo.e == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, downloadInfo.e);
        }
        supportSQLiteStatement.bindLong(5, (long) downloadInfo.f);
        DownloadConverter database_ = this.database.converter;
        int abstractParser = downloadInfo.g;
        database_.getClass();
        EnumChecks.checkEnumParameter(abstractParser, "priority");
        // The priority is checked by EnumChecks first, then mapped through PriorityMapping.toValue
        // to the stored number.
        supportSQLiteStatement.bindLong(6, (long) PriorityMapping.toValue(abstractParser));
        DownloadConverter headersConverter = this.database.converter;
        Map<String, String> headers = downloadInfo.h;
        headersConverter.getClass();
        // Headers here, and extras further down, are each stored as one text value made by the
        // converter.
        supportSQLiteStatement.bindString(7, DownloadConverter.headersToString(headers));
        supportSQLiteStatement.bindLong(8, (long) downloadInfo.i);
        supportSQLiteStatement.bindLong(9, downloadInfo.j);
        DownloadConverter database_2 = this.database.converter;
        DownloadStatus downloadLibraryFactory = downloadInfo.k;
        database_2.getClass();
        // Status and error have to be non-null, and the column keeps their numeric value field.
        NullChecks.checkParameterIsNotNull(downloadLibraryFactory, "status");
        supportSQLiteStatement.bindLong(10, (long) downloadLibraryFactory.value);
        DownloadConverter database_3 = this.database.converter;
        DownloadError edgeAttributeFactory = downloadInfo.l;
        database_3.getClass();
        NullChecks.checkParameterIsNotNull(edgeAttributeFactory, "error");
        supportSQLiteStatement.bindLong(11, (long) edgeAttributeFactory.value);
        DownloadConverter database_4 = this.database.converter;
        int recordDataArray = downloadInfo.m;
        database_4.getClass();
        EnumChecks.checkEnumParameter(recordDataArray, "networkType");
        supportSQLiteStatement.bindLong(12, (long) Logger2.getCompareValue(recordDataArray));
        supportSQLiteStatement.bindLong(13, downloadInfo.n);
        if (downloadInfo.o == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, downloadInfo.o);
        }
        DownloadConverter database_5 = this.database.converter;
        int pathAction = downloadInfo.p;
        database_5.getClass();
        EnumChecks.checkEnumParameter(pathAction, "enqueueAction");
        int enqueueValue;
        // The enqueue action is stored one lower than its in-memory value, so 1 binds 0 and 3
        // binds 2; a zero value never reaches the statement.
        if (pathAction == 0) {
            throw null;
        } else {
            enqueueValue = pathAction - 1;
            supportSQLiteStatement.bindLong(15, (long) enqueueValue);
            supportSQLiteStatement.bindLong(16, (long) downloadInfo.q);
            // The boolean is stored as 1 for true and 0 for false.
            supportSQLiteStatement.bindLong(17, (long) (downloadInfo.r ? 1 : 0));
            DownloadConverter database_6 = this.database.converter;
            Extras extras = downloadInfo.s;
            database_6.getClass();
            String extrasText = DownloadConverter.extrasToString(extras);
            supportSQLiteStatement.bindString(18, extrasText);
            supportSQLiteStatement.bindLong(19, (long) downloadInfo.t);
            supportSQLiteStatement.bindLong(20, (long) downloadInfo.u);
            // Position 21 is the WHERE placeholder; binding the same value as position 1 makes the
            // update find the row by the key it also writes.
            supportSQLiteStatement.bindLong(21, downloadInfo.b);
        }
    }

    @Override
    public final String createQuery() {
        // Twenty SET columns plus the WHERE key give 21 placeholders, so any change to this column
        // list has to move the bind indices with it. OR REPLACE makes a conflict on a unique
        // column replace the other row instead of failing.
        return "UPDATE OR REPLACE `requests` SET `_id` = ?,`_namespace` = ?,`_url` = ?,`_file` = ?,`_group` = ?,`_priority` = ?,`_headers` = ?,`_written_bytes` = ?,`_total_bytes` = ?,`_status` = ?,`_error` = ?,`_network_type` = ?,`_created` = ?,`_tag` = ?,`_enqueue_action` = ?,`_identifier` = ?,`_download_on_enqueue` = ?,`_extras` = ?,`_auto_retry_max_attempts` = ?,`_auto_retry_attempts` = ? WHERE `_id` = ?";
    }
}
