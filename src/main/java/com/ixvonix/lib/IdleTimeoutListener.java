/*
 * On every event, posts an IdleCheck to the controller's dispatcher. The check triggers the
 * controller only if it is neither stopped nor already triggered, its readiness reports ready and
 * idleMillis exceeds 500.
 */
package com.ixvonix.lib;

public final class IdleTimeoutListener implements EventSource.Listener {
  public final IdleTimeoutController target;

  public final class IdleCheck extends Lambda implements Function0 {
    public IdleCheck() {
      super(0);
    }

    @Override
    public final Object invoke() {
      // The state is read when the dispatcher runs the check, not when the event arrived.
      if (!IdleTimeoutListener.this.target.stopped && !IdleTimeoutListener.this.target.triggered
          && IdleTimeoutListener.this.target.readiness.isReady() && IdleTimeoutListener.this.target.idleMillis > 500L) {
        IdleTimeoutListener.this.target.trigger();
      }
      return Unit.INSTANCE;
    }
  }

  public IdleTimeoutListener(IdleTimeoutController controller) {
    this.target = controller;
  }

  @Override
  public final void onEvent() {
    this.target.dispatcher.dispatch(new IdleCheck());
  }
}
