/*
 * Event that tells each analytics listener its first frame was rendered; only the output is kept
 * from the constructor.
 */
package com.ixvonix.lib;

public final class FirstFrameRenderListener implements ListenerSet.Event {

  public final Object output;

  public FirstFrameRenderListener(
      AnalyticsListener.EventTime eventTime,
      Object output,
      long timeMs) {
    this.output = output;
  }


  @Override
  public final void invoke(Object listener) {
    ((AnalyticsListener) listener).onRenderedFirstFrame();
  }

}
