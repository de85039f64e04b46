/*
 * Maps a failure from an HTTP request to the error to report. When the deepest cause in the chain
 * is a SocketTimeoutException, it returns a RequestTimeoutException that names the request url and
 * socket timeout and wraps the original. Any other error, including null, is returned unchanged.
 */
package com.ixvonix.lib;

import java.net.SocketTimeoutException;

public final class TimeoutExceptionMapper extends KotlinLambda implements Function1 {
   public final HttpRequestData request;

   public final Object invoke(Object input) {
      Throwable error = (Throwable)input;
      Throwable root = null;
      if (error != null) {
         // Follows getCause down to the last throwable in the chain. For example, an IOException
         // caused by a SocketTimeoutException yields the SocketTimeoutException.
         for (root = error; (root == null ? null : root.getCause()) != null; root = root.getCause()) {
         }
      }

      if (root instanceof SocketTimeoutException) {
         HttpRequestData request = this.request;
         Intrinsics.f(request, "request");
         StringBuilder builder = StringBuilderFactory.create("Socket timeout has expired [url=").append(request.url).append(", socket_timeout=");
         HttpTimeout.Configuration timeout = (HttpTimeout.Configuration)request.getTimeoutCapability();
         Object socketTimeout;
         // Without a timeout capability or a configured socket timeout, the message reads
         // socket_timeout=unknown.
         if (timeout == null || (socketTimeout = timeout.getSocketTimeoutMillis()) == null) {
            socketTimeout = "unknown";
         }

         String message = StringBuilderUtils.appendAndToString(builder, socketTimeout, "] ms");
         error = new RequestTimeoutException(message, error);
      }

      return error;
   }

   public TimeoutExceptionMapper(HttpRequestData request) {
      super(1);
      this.request = request;
   }
}
