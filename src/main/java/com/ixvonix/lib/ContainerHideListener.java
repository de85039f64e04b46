/*
 * Animator listener for a fly-out layout. When the animation ends, it sets the layout's container
 * to gone and then calls the layout's finish listener, if one is set. Start, repeat and cancel
 * only check that the animator argument is non-null.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.view.View;

public final class ContainerHideListener implements Animator.AnimatorListener {
    public final FlyOutLayout flyOutLayout;

    public ContainerHideListener(FlyOutLayout flyOutLayout) {
        this.flyOutLayout = flyOutLayout;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Nothing else happens here. On Android, a cancelled animator still goes on to call
        // onAnimationEnd, so the container is hidden in that case too.
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        View view = this.flyOutLayout.clContainer;
        if (view != null) {
            // 8 is View.GONE, so the container takes no layout space. It is hidden before onFinish
            // runs, so the callback already sees it gone.
            view.setVisibility(8);
            FlyOutLayout.FinishListener listener = this.flyOutLayout.finishListener;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        // A null container throws here, before the finish listener is ever reached.
        Intrinsics.throwUninitializedPropertyAccessException("clContainer");
        throw null;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }
}
