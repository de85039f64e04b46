/*
 * Emits a prepared painting task only after the task's local resources are confirmed and its brief
 * is saved. It first looks up the brief, then checks that the task directory holds the required
 * files, then saves the brief as Ready, and finally prepares the task. Progress is reported at 10,
 * 50, 90 and 95 along the way. Any failed step emits an error and stops, and each emit first
 * checks that the subscriber has not disposed.
 */
package com.ixvonix.lib;

import android.text.TextUtils;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ResourceStatus;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;

public final class PaintingTaskLoader implements SingleOnSubscribe<PaintingTask> {
  public final PaintingTaskResource request;

  public PaintingTaskLoader(PaintingTaskResource request) {
    this.request = request;
  }

  @Override
  public void subscribe(SingleEmitter<PaintingTask> emitter) {
    // 0. fetch task brief
    // -- else fail
    long time = System.currentTimeMillis();
    // The brief held by the request is preferred. Only when it is null is it loaded from the
    // repository by task id.
    PaintingTaskBrief brief = request.getBrief();
    if (brief == null) {
      brief = BadgeInfoRepository.getTaskBrief(request.taskId);
    }
    if (brief == null) {
      SingleEmitter<PaintingTask> createEmitter = emitter;
      if (!createEmitter.isDisposed()) {
        createEmitter.onError(new Throwable("Invalid data"));
      }

      return;
    }
    // 1. check local file
    request.postProgress(10);
    boolean exists = false;
    // The task directory is the parent of the config path, so the other resource files are looked
    // up next to the config file.
    String taskDirPath = new File(PaintingTask.Companion.getConfigPath(request.getAppContext(), request.taskId)).getParent();
    if (!TextUtils.isEmpty(taskDirPath)) {
      File taskDir = new File(taskDirPath);
      if (taskDir.exists() && taskDir.isDirectory()) {
        File configFile = new File(taskDir.getPath() + "/config");
        File contourFile = new File(taskDir.getPath() + "/contourv");
        File finishFlag = new File(taskDir.getPath() + "/finished");
        File thumbFile = new File(taskDir.getPath() + "/thumbs.jpg");
        // All four files must exist. The "finished" flag file is checked together with the config,
        // contour and thumbnail files, and a missing one fails the load.
        if (finishFlag.exists() && thumbFile.exists() && configFile.exists() && contourFile.exists()) {
          exists = true;
        }
      }
    }
    // -- fail if miss some files
    if (!exists) {
      SingleEmitter<PaintingTask> createEmitter = emitter;
      if (!createEmitter.isDisposed()) {
        createEmitter.onError(new Throwable("miss some files"));
      }

      return;
    }
    // 2. save data into database
    request.postProgress(50);
    time = System.currentTimeMillis();
    ResourceStatus resourceStatus = ResourceStatus.Ready;
    // A negative row id counts as a failed save and aborts before the task is touched.
    long rowId = BadgeInfoRepository.saveBrief(brief, resourceStatus);
    time = System.currentTimeMillis();
    if (rowId < 0) {
      SingleEmitter<PaintingTask> createEmitter = emitter;
      if (!createEmitter.isDisposed()) {
        createEmitter.onError(new Throwable("Fail to save database"));
      }

      return;
    }
    // 3. prepare task
    request.postProgress(90);
    // The Ready status is set on the task before prepareTask runs, matching what was just saved to
    // the database.
    request.getTask().setResourceStatus(resourceStatus);
    time = System.currentTimeMillis();
    request.prepareTask();
    time = System.currentTimeMillis();
    SingleEmitter<PaintingTask> createEmitter = emitter;
    // Preparation reports failure only through the section info status, which is why it is read
    // right after prepareTask.
    if (request.getTask().getSectionInfoStatus() == PaintingTask.Status.ERROR) {
      if (!createEmitter.isDisposed()) {
        createEmitter.onError(new Throwable("Fail to prepare painting task"));
      }

      return;
    }
    // 4. done
    if (!createEmitter.isDisposed()) {
      // Both the last progress message and the success emit are skipped when the subscriber has
      // already disposed.
      request.scheduleProgressMessage(95);
      createEmitter.onSuccess(request.getTask());
    }
  }
}
