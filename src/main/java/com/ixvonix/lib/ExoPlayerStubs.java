/*
 * Both static methods take a flags object and a boolean, and do nothing.
 */
package com.ixvonix.lib;

public final class ExoPlayerStubs {

  public static void applyFlag(com.applovin.exoplayer2.q.a flags, boolean enabled) {}

  public static void clearFlag(com.applovin.exoplayer2.q.a flags, boolean enabled) {}

}
