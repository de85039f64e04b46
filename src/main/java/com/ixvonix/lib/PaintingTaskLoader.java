package com.ixvonix.lib;

import android.text.TextUtils;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ResourceStatus;

import java.io.File;
import java.io.IOException;

public final class PaintingTaskLoader implements v44<PaintingTask> {
  public final PaintingTaskResource request;

  public PaintingTaskLoader(PaintingTaskResource request) {
    this.request = request;
  }

  @Override
  public void subscribe(p44<PaintingTask> emitter) throws IOException, ClassNotFoundException, InterruptedException {
    // 0. fetch task brief
    // -- else fail
    long time = System.currentTimeMillis();
    PaintingTaskBrief brief = request.brief;
    // A brief carried on the request takes precedence, and the repository is queried only when it
    // is absent.
    if (brief == null) {
      brief = BadgeInfoRepository.queryBrief(request.taskId);
    }
    if (brief == null) {
      n44.a<PaintingTask> createEmitter = (n44.a<PaintingTask>) emitter;
      if (!createEmitter.e()) {
        EmitterHelper.reportError("Invalid data", createEmitter);
      }

      return;
    }
    // 1. check local file
    request.postProgress(10);
    boolean exists = false;
    String taskDirPath = PrefsManager.getTaskDirectory(request.appContext, request.taskId);
    // An empty directory path leaves exists false, so the load fails with "miss some files".
    if (!TextUtils.isEmpty(taskDirPath)) {
      File taskDir = new File(taskDirPath);
      if (taskDir.exists() && taskDir.isDirectory()) {
        File configFile = new File(taskDir.getPath() + "/config");
        File contourFile = new File(taskDir.getPath() + "/contourv");
        File finishFlag = new File(taskDir.getPath() + "/finished");
        File thumbFile = new File(taskDir.getPath() + "/thumbs.jpg");
        // All four files, including the finished flag, must be present. A partially written
        // directory counts as missing.
        if (finishFlag.exists() && thumbFile.exists() && configFile.exists() && contourFile.exists()) {
          exists = true;
        }
      }
    }
    // -- fail if miss some files
    if (!exists) {
      n44.a<PaintingTask> createEmitter = (n44.a<PaintingTask>) emitter;
      if (!createEmitter.e()) {
        EmitterHelper.reportError("miss some files", createEmitter);
      }

      return;
    }
    // 2. save data into database
    request.postProgress(50);
    time = System.currentTimeMillis();
    // The same status is written to the database and to the task, so the two stay consistent.
    ResourceStatus resourceStatus = ResourceStatus.Ready;
    long rowId = BadgeInfoRepository.saveBrief(brief, resourceStatus);
    time = System.currentTimeMillis();
    // A negative row id from saveBrief is treated as a failed save.
    if (rowId < 0) {
      n44.a<PaintingTask> createEmitter = (n44.a<PaintingTask>) emitter;
      if (!createEmitter.e()) {
        EmitterHelper.reportError("Fail to save database", createEmitter);
      }

      return;
    }
    // 3. prepare task
    request.postProgress(90);
    request.task.setResourceStatus(resourceStatus);
    time = System.currentTimeMillis();
    request.prepareTask();
    time = System.currentTimeMillis();
    n44.a<PaintingTask> createEmitter = (n44.a<PaintingTask>) emitter;
    // A failure in prepareTask shows up only through the section info status, not an exception.
    if (request.task.getSectionInfoStatus() == PaintingTask.Status.ERROR) {
      if (!createEmitter.e()) {
        EmitterHelper.reportError("Fail to prepare painting task", createEmitter);
      }

      return;
    }
    // 4. done
    if (!createEmitter.e()) {
      request.scheduleProgressMessage(95);
      createEmitter.b(request.task);
    }
  }
}
