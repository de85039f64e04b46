/*
 * Base for single-result sources. subscribe rejects a null observer and runs the subclass's
 * subscribeActual, rethrowing NullPointerExceptions as they are. Any other throwable first goes to
 * DispatcherProvider.throwIfFatal and is then rethrown as a NullPointerException with the original
 * as its cause. subscribeOn wraps this source together with a scheduler.
 */
package com.ixvonix.lib;

public abstract class BaseSingle<T> {

	public final void subscribe(SingleResultListener<? super T> observer) {
		if (observer == null) {
			throw new NullPointerException("observer is null");
		}

		try {
			subscribeActual(observer);
		} catch (NullPointerException e) {
			throw e;
		} catch (Throwable e) {
			DispatcherProvider.throwIfFatal(e);

			NullPointerException npe = new NullPointerException("subscribeActual failed");
			npe.initCause(e);
			throw npe;
		}
	}

	public abstract void subscribeActual(SingleResultListener<? super T> observer);

	public final SubscribeOnSingle subscribeOn(final TaskScheduler scheduler) {
		if (scheduler == null) {
			throw new NullPointerException("scheduler is null");
		}

		return new SubscribeOnSingle<>(this, scheduler);
	}


}
