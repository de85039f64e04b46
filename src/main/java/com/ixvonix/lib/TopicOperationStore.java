/*
 * Keeps a queue of topic operation strings, persisted in SharedPreferences as one comma-joined
 * value under topic_operation_queue. load builds a store and refills its in-memory queue from that
 * value while holding the queue's lock.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TopicOperationStore {

    public final String itemSeparator;
    public final String queueKey;

    @GuardedBy("internalQueue")
    @VisibleForTesting
    public final ArrayDeque<String> internalQueue = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final Executor executor;

    public TopicOperationStore(SharedPreferences sharedPreferences, Executor executor) {
        this.preferences = sharedPreferences;
        this.queueKey = "topic_operation_queue";
        this.itemSeparator = ",";
        this.executor = executor;
    }

    @WorkerThread
    public static TopicOperationStore load(SharedPreferences sharedPreferences, Executor executor) {
        TopicOperationStore topicOperationStore = new TopicOperationStore(sharedPreferences, executor);
        synchronized (topicOperationStore.internalQueue) {
            topicOperationStore.internalQueue.clear();
            String string = topicOperationStore.preferences.getString(topicOperationStore.queueKey, "");
            // Parsing happens only if the stored text contains a comma. A lone item such as a
            // yields an empty queue, while a, yields one item.
            if (!TextUtils.isEmpty(string) && string.contains(topicOperationStore.itemSeparator)) {
                // A limit of -1 keeps trailing empty pieces. Those, and any empty pieces in the
                // middle, are skipped below, so a,,b, restores a then b, in order.
                String[] split = string.split(topicOperationStore.itemSeparator, -1);
                if (split.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }

                for (String str : split) {
                    if (!TextUtils.isEmpty(str)) {
                        topicOperationStore.internalQueue.add(str);
                    }
                }
            }
        }

        return topicOperationStore;
    }
}
