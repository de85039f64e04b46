/*
 * One-argument function that casts its input to TaskInput, rejects null, and returns
 * TaskStateOwner.handleInput applied to the stored owner and that input.
 */
package com.ixvonix.lib;

public final class InvokeMapper extends KotlinLambda implements UnaryFunction {

	public final TaskStateOwner owner;

	public InvokeMapper(TaskStateOwner owner) {
		super(1);
		this.owner = owner;
	}

	@Override
	public final Object invoke(Object obj) {
		TaskInput input = (TaskInput) obj;
		Intrinsics.checkNotNullParameter(input, "it");
		return TaskStateOwner.handleInput(owner, input);
	}

}
