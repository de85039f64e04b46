/*
 * A small task whose completion is guarded by lock. trySetResult completes it once, wakes threads
 * waiting on lock and runs the queued continuations on the calling thread before dropping them.
 * continueWith returns the task of a fresh TaskResultSource. It queues the continuation if this
 * task is still pending, or schedules it at once on the immediate executor if this task is already
 * complete.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class Task2<TResult> {
  public static final ExecutorService SINGLE_THREAD_EXECUTOR;
  public static final TaskExecutors.ImmediateExecutor uiExecutor;
  public static Task2<Boolean> TRUE_TASK;
  public static Task2<Boolean> FALSE_TASK;
  public static Task2<?> CANCELLED_TASK;
  public TResult result;
  public Exception error;
  public final Object lock = new Object();
  public ArrayList continuations = new ArrayList();
  public boolean completed;
  public boolean cancelled;

  static {
    TaskExecutors executors = TaskExecutors.INSTANCE;
    SINGLE_THREAD_EXECUTOR = executors.background;
    uiExecutor = executors.immediate;
    MainThreadExecutors.UiThreadExecutor uiThreadExecutor = MainThreadExecutors.INSTANCE.uiThread;
    new Task2<>(null);
    TRUE_TASK = new Task2<>(Boolean.TRUE);
    FALSE_TASK = new Task2<>(Boolean.FALSE);
    // The int argument selects the constructor that builds a cancelled task.
    CANCELLED_TASK = new Task2<>(0);
  }

  public Task2() {
  }

  /**
   * If the executor rejects the runnable, the failure goes to source as an
   * IllegalStateCheckException rather than to the caller.
   */
  public static void scheduleContinuation(TaskContinuation continuation, Task2 task, TaskResultSource source, Executor executor) {
    try {
      executor.execute(new ContinuationRunnable(source, continuation, task));
    } catch (Exception e) {
      source.setError(new IllegalStateCheckException(e));
    }
  }

  public final <TContinuationResult> Task2<TContinuationResult> continueWith(TaskContinuation<TResult, TContinuationResult> continuation) {
    TaskExecutors.ImmediateExecutor executor = Task2.uiExecutor;
    TaskResultSource cs = new TaskResultSource();
    boolean z;
    synchronized (this.lock) {
      synchronized (this.lock) {
        z = this.completed;
      }
      if (!z) {
        this.continuations.add(new QueuedContinuation(continuation, cs, executor));
      }
    }
    // completed is read under the lock, so each continuation is either queued before completion or
    // scheduled here, never both.
    if (z) {
      scheduleContinuation(continuation, this, cs, executor);
    }
    return (Task2) cs.task;
  }

  public final void runContinuations() {
    synchronized (this.lock) {
      for (TaskContinuation continuation : (ArrayList<TaskContinuation>) this.continuations) {
        try {
          // A throwing continuation stops the loop. Checked exceptions are wrapped in
          // RuntimeException and leave trySetResult with continuations still non-null.
          continuation.then(this);
        } catch (RuntimeException e) {
          throw e;
        } catch (Exception e2) {
          throw new RuntimeException(e2);
        }
      }
      // From here on continuations is null; continueWith only adds to it after checking completed
      // under the same lock.
      this.continuations = null;
    }
  }

  public final boolean trySetResult(TResult tresult) {
    synchronized (this.lock) {
      // The first result wins; later calls return false and change nothing.
      if (this.completed) {
        return false;
      }
      this.completed = true;
      this.result = tresult;
      this.lock.notifyAll();
      runContinuations();
      return true;
    }
  }

  public Task2(Boolean value) {
    trySetResult((TResult) value);
  }

  // Creates an already cancelled task.
  public Task2(int i) {
    synchronized (this.lock) {
      if (!this.completed) {
        this.completed = true;
        this.cancelled = true;
        this.lock.notifyAll();
        runContinuations();
      }
    }
  }

  public final class CompletionSource extends TaskResultSource {
    public CompletionSource() {
    }
  }
}
