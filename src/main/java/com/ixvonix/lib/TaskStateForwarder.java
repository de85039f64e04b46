/*
 * Adapts TaskStateOwner.handleState into a one-argument callback: each invoke casts its argument
 * to TaskStateEvent and returns what handleState gives for the held owner.
 */
package com.ixvonix.lib;

public final class TaskStateForwarder extends JvmLambdaBase implements Callback2 {
    public final TaskStateOwner owner;

    public TaskStateForwarder(TaskStateOwner owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        TaskStateEvent taskStateEvent = (TaskStateEvent) obj;
        Object result = TaskStateOwner.handleState(this.owner, taskStateEvent);
        return result;
    }
}
