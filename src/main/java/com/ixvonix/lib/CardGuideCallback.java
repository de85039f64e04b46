/*
 * Handles the card guide image check: when the result is true it creates the card guide dialog for
 * the event id, attaches the guide listener and a dismiss listener, and shows it under the tag
 * card_event_guide.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.model.EventType;

public final class CardGuideCallback extends KotlinLambda<Unit> implements kotlin.jvm.functions.Function1<Boolean, Unit> {

    public final String fragmentArgs;
    public final PaintingTaskListContainerFragment fragment;

    public CardGuideCallback(PaintingTaskListContainerFragment fragment, String fragmentArgs) {
        super(1);
        this.fragmentArgs = fragmentArgs;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Boolean obj) {
        boolean isReady = obj.booleanValue();
        if (isReady) {
            final CardEventDialog dialog = CardEventDialog.Companion.newGuide(fragmentArgs);
            dialog.setListener(new EventGuideListener(fragment, fragmentArgs));
            dialog.setDismissListener(new DismissListener());
            PaintingTaskListContainerFragment host = fragment;
            // A detached fragment cannot host the dialog, so nothing is shown and the card guide
            // is not recorded as shown.
            boolean attached = host.isAdded();
            if (attached) {
                FragmentManager fm = host.getChildFragmentManager();
                dialog.show(fm, "card_event_guide");
                EventType.CARD.recordShownGuideDialog();
            }
        }
        return Unit.INSTANCE;
    }
}
