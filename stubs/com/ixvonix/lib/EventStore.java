// Stand-in for the event store of Google's data transport runtime (the SQLite queue in which
// Firebase keeps analytics events before it sends them), which the recovered build renamed into
// the app's package: just the members that the app's dispatchers call. Analytics go nowhere here,
// so no event is ever stored: no transport context has an id, and nothing is dropped.
package com.ixvonix.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EventStore {

    /** A step run over a database or a cursor. */
    public interface Function {
        Object apply(Object input);
    }

    /** A step that maps a cursor's rows. */
    public interface Mapper {
        Object apply(Object input);
    }

    /** One metadata entry of a stored event. */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** The store's limits. */
    public static final class Config {
        private final int maxQueryLimit;

        public Config(int maxQueryLimit) {
            this.maxQueryLimit = maxQueryLimit;
        }

        public int getMaxQueryLimit() {
            return maxQueryLimit;
        }
    }

    /** The store's log tag holder; nothing is logged. */
    public static final Object LOGGER = null;

    public final Config config = new Config(200);

    /** The id under which a transport context's events are stored: none, since none are. */
    public static Long getContextId(SQLiteDatabase database, Object transportContext) {
        return null;
    }

    /** Runs the step over the cursor and closes it. */
    public static Object consumeCursor(Cursor cursor, Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Counts events dropped for a reason: none are kept, so there is nothing to count. */
    public void recordDroppedEvent(int count, Object reason, String transportName) {
    }
}
