package com.tonyodev.fetch2;

import android.content.Context;

/** Stand-in for Fetch2's configuration: namespace, parallel downloads, progress interval (see Fetch). */
public final class FetchConfiguration {
    final Context appContext;
    final String namespace;
    final int concurrentLimit;
    final long progressReportingInterval;

    FetchConfiguration(Context appContext, String namespace, int concurrentLimit, long progressReportingInterval) {
        this.appContext = appContext;
        this.namespace = namespace;
        this.concurrentLimit = concurrentLimit;
        this.progressReportingInterval = progressReportingInterval;
    }

    public String getNamespace() {
        return namespace;
    }

    public static final class Builder {
        private final Context appContext;
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;
        private long progressReportingInterval = 2000L;

        public Builder(Context context) {
            this.appContext = context.getApplicationContext();
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            // Any limit below 1 becomes 1 here, as it sizes a fixed thread pool; Fetch2's builder
            // instead keeps 0 and throws for a negative limit.
            this.concurrentLimit = Math.max(1, limit);
            return this;
        }

        public Builder setProgressReportingInterval(long millis) {
            this.progressReportingInterval = millis;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(appContext, namespace, concurrentLimit, progressReportingInterval);
        }
    }
}
