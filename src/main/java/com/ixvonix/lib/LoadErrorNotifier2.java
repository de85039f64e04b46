/*
 * Runnable that delivers one load error, with its load info, request parameters, exception and
 * canceled flag, to the forwarding listener's event listener when run.
 */
package com.ixvonix.lib;

import android.util.Pair;

import java.io.IOException;

public final class LoadErrorNotifier2 implements Runnable {
  public final SourceList.ForwardingListener listener;
  /**
   * Its first element must be an Integer and its second a SourceInfo.PeriodId, since run casts
   * them that way.
   */
  public final Pair pair;
  public final LoadEventInfo loadEventInfo;
  public final AdRequestParams requestParams;
  public final IOException error;
  /**
   * Passed through unchanged as the last argument of onLoadError.
   */
  public final boolean canceled;


  @Override
  public final void run() {
    SourceList.ForwardingListener listener = this.listener;
    Pair pair = this.pair;
    LoadEventInfo loadEventInfo = this.loadEventInfo;
    AdRequestParams requestParams = this.requestParams;
    IOException error = this.error;
    boolean canceled = this.canceled;
    listener.this$0.eventListener.onLoadError((Integer) pair.first, (SourceInfo.PeriodId) pair.second, loadEventInfo, requestParams, error, canceled);
  }

  public LoadErrorNotifier2(SourceList.ForwardingListener listener, Pair pair, LoadEventInfo loadEventInfo, AdRequestParams requestParams, IOException error, boolean canceled) {
    this.listener = listener;
    this.pair = pair;
    this.loadEventInfo = loadEventInfo;
    this.requestParams = requestParams;
    this.error = error;
    this.canceled = canceled;
  }
}
