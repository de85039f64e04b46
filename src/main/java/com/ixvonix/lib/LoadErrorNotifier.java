/*
 * Delivers one load error to an AdRequestHandler as a Runnable. The constructor captures the
 * dispatcher, the load details, the IOException and whether the load was canceled. run() forwards
 * these to onLoadError together with the dispatcher's window index and period id.
 */
package com.ixvonix.lib;

import java.io.IOException;

public final class LoadErrorNotifier implements Runnable {
   public final AdRequestHandler.Dispatcher listener;
   public final AdRequestParams request;
   public final IOException response;
   public final boolean canceled;
   public final AdRequestHandler handler;
   public final LoadEventInfo loadInfo;

   public final void run() {
      AdRequestHandler.Dispatcher dispatcher = this.listener;
      // The window index and period id are read from the dispatcher when run() executes, not at
      // construction.
      this.handler.onLoadError(dispatcher.windowIndex, dispatcher.periodId, this.loadInfo, this.request, this.response, this.canceled);
   }

   public LoadErrorNotifier(AdRequestHandler.Dispatcher listener, AdRequestHandler handler, LoadEventInfo loadInfo, AdRequestParams request, IOException response, boolean canceled) {
      this.listener = listener;
      this.handler = handler;
      this.loadInfo = loadInfo;
      this.request = request;
      this.response = response;
      this.canceled = canceled;
   }
}
