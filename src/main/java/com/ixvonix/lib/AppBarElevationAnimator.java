/*
 * Gives a view a state list animator for its elevation. The elevation goes to zero while the view
 * is enabled, liftable and not lifted, and to the given value f in any other enabled state. Both
 * of those use the material app bar animation duration. In every remaining state it drops to zero
 * at once.
 */
package com.ixvonix.lib;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.material.R;

@RequiresApi(21)
public final class AppBarElevationAnimator {
    public static final int[] STATE_LIST_ANIMATOR;

    static {
        STATE_LIST_ANIMATOR = new int[]{android.R.attr.stateListAnimator};
    }

    public static void apply(@NonNull View view, float f) {
        int duration = view.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        // A negated attribute means that state must be absent. Entries are matched in the order
        // they are added, so this one must come before the plain enabled entry, which would
        // otherwise also match liftable, unlifted views.
        int[] states = new int[]{android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted};
        ObjectAnimator liftableAnimator = ObjectAnimator.ofFloat(view, "elevation", new float[]{0.0f});
        liftableAnimator.setDuration(((long)duration));
        stateListAnimator.addState(states, liftableAnimator);
        ObjectAnimator enabledAnimator = ObjectAnimator.ofFloat(view, "elevation", new float[]{f});
        enabledAnimator.setDuration(((long)duration));
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled}, enabledAnimator);
        ObjectAnimator defaultAnimator = ObjectAnimator.ofFloat(view, "elevation", new float[]{0.0f});
        defaultAnimator.setDuration(0L);
        // An empty state set matches every state, so it has to be added last as the catch-all. Its
        // zero duration makes the change instant.
        stateListAnimator.addState(new int[0], defaultAnimator);
        view.setStateListAnimator(stateListAnimator);
    }
}
