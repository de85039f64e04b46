/*
 * Immutable settings copied from a Builder, holding the minimum fetch interval in seconds, whose
 * default is taken from a Firebase Remote Config internal constant.
 */
package com.ixvonix.lib;

public final class RemoteConfigSettings {
  public RemoteConfigSettings(Builder builder) {
    minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
  }

  public static final class Builder {
    public long minimumFetchIntervalInSeconds =
        com.google.firebase.remoteconfig.internal.a.j;
  }

  public final long minimumFetchIntervalInSeconds;
}
