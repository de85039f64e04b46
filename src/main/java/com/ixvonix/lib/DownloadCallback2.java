/*
 * Bridges download events for one painting task into a single-value emitter and the resource's
 * progress display. Progress updates the shown percentage and emits the task marked Downloading,
 * completion reloads the task in the shared cache by id, and failure builds an analytics bundle
 * and fails the emitter. Emits and failures are skipped once the emitter is disposed.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.ResourceStatus;

import java.util.LinkedHashMap;

public final class DownloadCallback2 implements FetchManager.DownloadCallback {

  public final PaintingTaskResource presenter;
  public final Emitter<PaintingTask> emitter;


  /**
   * currentTaskId is not stored; only the resource and the emitter are kept.
   */
  public DownloadCallback2(long currentTaskId, PaintingTaskResource resource, CreateSingle.DefaultEmitter taskEmitter) {
    presenter = resource;
    emitter = taskEmitter;
  }

  @Override
  public void onCompleted(String id) {
    System.currentTimeMillis();
    LinkedHashMap lock = ResourceCaches.lock;
    ResourceCaches.cache.reloadPaintingTask(id);
  }

  @Override
  public void onProgress(int pro, String id) {


    presenter.handler.removeMessages(22);
    presenter.handler.removeMessages(95);
    // Maps download percent 0–100 onto 22–90 with integer division: 22 + pro*68/100, so 50 gives
    // 22 + 34 = 56 and 100 gives 90.
    presenter.postProgress(22 + (pro * 68 / 100));

    // Emitting here, on progress rather than on completion, hands subscribers the task while its
    // download is still running.
    if (!((CreateSingle.DefaultEmitter) emitter).isDisposed()) {
      PaintingTask task = presenter.task;
      task.setResourceStatus(ResourceStatus.Downloading);
      ((CreateSingle.DefaultEmitter) emitter).succeed(task);

    }

  }

  @Override
  public void onFailed(String id, String error, Throwable throwable) {
    if (throwable != null) {
      throwable.getMessage();
    }
    Context appContext = Analytics.appContext;
    presenter.getClass();

    {

      Bundle params = new Bundle();

      params.putString("cardName", id);
      params.putString("errorType", "download");

      params.putString("errorMsg", error);

      // String.valueOf turns a null throwable into the text "null", so errorMsg2 is always set.
      String throwable2 = String.valueOf(throwable);
      // Text longer than 100 characters is cut to a range starting at index 0 so the analytics
      // value stays short.
      if (throwable2.length() > 100) throwable2 = StringSlices.substring(String.valueOf(throwable), new IndexRange(0, 99));
      params.putString("errorMsg2", throwable2);

      {
        UnitValue unit = UnitValue.INSTANCE;
        ((Analytics.AnalyticsLogger) null).log(params);
      }

    }


    if (!((CreateSingle.DefaultEmitter) emitter).isDisposed()) {

      CreateSingle.DefaultEmitter failedEmitter = ((CreateSingle.DefaultEmitter) emitter);

      // The failure message is the fixed prefix joined with the error text passed in.
      failedEmitter.fail(new Throwable(GlideRequestHelper.concat("Fail to download: ", error)));
    }
  }
}
