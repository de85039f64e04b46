package com.ixvonix.lib;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.model.EventType;

/**
 * Called with the result of the card guide image check. Only true shows the dialog, and only while
 * the host fragment is added.
 */
public final class CardGuideCallback extends JvmLambdaBase implements Callback2 {

    public final String fragmentArgs;
    public final PaintingTaskListContainerFragment fragment;

    public CardGuideCallback(PaintingTaskListContainerFragment fragment, String fragmentArgs) {
        super(1);
        this.fragmentArgs = fragmentArgs;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        boolean isReady = ((Boolean) obj).booleanValue();
        if (isReady) {
            int idx = CardEventDialog.REQUEST_CODE;
            final CardEventDialog dialog = CardEventDialog.Companion.newGuide(fragmentArgs);
            dialog.listener = new CardGuideListener(fragment, fragmentArgs);
            dialog.dismissListener = new DismissListener();
            PaintingTaskListContainerFragment host = fragment;
            boolean attached = host.isAdded();
            if (attached) {
                FragmentManager fm = host.getChildFragmentManager();
                dialog.show(fm, "card_event_guide");
                // Recorded only after show, so an image that is not ready or a detached host
                // records nothing.
                EventType.CARD.recordShownGuideDialog();
            }
        }
        return Unit.INSTANCE;
    }
}
