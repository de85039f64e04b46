/*
 * Ring buffer of task slots indexed by producer and consumer counters, keeping a count of blocking
 * tasks in step. offer stores a task at the producer slot or hands it back when full. poll claims
 * the consumer slot by compare-and-set, and takeMatching removes the task at a given index only
 * when its blocking mode matches.
 */
package com.ixvonix.lib;

import kotlinx.coroutines.scheduling.Task;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {

	public static final AtomicReferenceFieldUpdater<WorkQueue, Object> lastScheduledTaskUpdater =
			AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
	public static final AtomicIntegerFieldUpdater<WorkQueue> producerIndexUpdater =
			AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
	public static final AtomicIntegerFieldUpdater<WorkQueue> consumerIndexUpdater =
			AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
	public static final AtomicIntegerFieldUpdater<WorkQueue> blockingTasksInBufferUpdater =
			AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");

	/**
	 * Capacity is a power of two, so counter & MASK wraps around; for example, counter 130 maps to
	 * slot 2.
	 */
	private static final int BUFFER_CAPACITY = 1 << 7;
	private static final int MASK = BUFFER_CAPACITY - 1;
	private static final int TASK_BLOCKING = 1;

	private volatile Object lastScheduledTask;
	private volatile int producerIndex;
	private volatile int consumerIndex;
	private volatile int blockingTasksInBuffer;

	public final AtomicReferenceArray<Task> buffer;

	public WorkQueue() {
		buffer = new AtomicReferenceArray<>(BUFFER_CAPACITY);
	}


	public final Task offer(final Task task) {
		// A full buffer hands the task back to the caller.
		if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == BUFFER_CAPACITY - 1) {
			return task;
		}
		if (task.taskContext.getTaskMode() == TASK_BLOCKING) {
			blockingTasksInBufferUpdater.incrementAndGet(this);
		}
		// The index is read and advanced in separate steps, so only one thread may call offer at a
		// time.
		final int index = producerIndexUpdater.get(this) & MASK;
		// Wait until a consumer has cleared the slot.
		while (buffer.get(index) != null) {
			Thread.yield();
		}
		// The slot is filled before the producer index advances, so a consumer that sees the new
		// index also sees the task.
		buffer.lazySet(index, task);
		producerIndexUpdater.incrementAndGet(this);
		return null;
	}


	public final Task poll() {
		while (true) {
			final int consumerIndex;
			final int producerIndex;
			consumerIndex = consumerIndexUpdater.get(this);
			producerIndex = producerIndexUpdater.get(this);
			if (producerIndex - consumerIndex == 0) {
				return null;
			}

			final int index = consumerIndex & MASK;
			// Winning the compare-and-set gives this thread sole claim to the slot; a losing
			// thread rereads both counters.
			if (consumerIndexUpdater.compareAndSet(this, consumerIndex, consumerIndex + 1)) {
				final Task task = buffer.getAndSet(index, null);
				if (task != null) {
					if (task.taskContext.getTaskMode() == TASK_BLOCKING) {
						blockingTasksInBufferUpdater.decrementAndGet(this);
					}
				} else {
					// A claimed slot can be empty when takeMatching already took its task; the
					// loop then moves on to the next slot.
					continue;
				}
				return task;
			}
		}
	}

	public final Task takeMatching(final int consumerIndex, final boolean wantBlocking) {
		final int index = consumerIndex & MASK;
		final Task task = buffer.get(index);
		// Returns null without changing anything when the slot is empty or its blocking mode
		// differs from wantBlocking.
		if (task == null || (task.taskContext.getTaskMode() == TASK_BLOCKING)
				!= wantBlocking) {
			return null;
		}
		boolean result;
		do {
			result = buffer.compareAndSet(index, task, null);
		} while (!result && buffer.get(index) == task);
		if (result) {
			if (wantBlocking) {
				blockingTasksInBufferUpdater.decrementAndGet(this);
			}
			return task;
		}
		return null;
	}

}
