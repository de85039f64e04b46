package com.ixvonix.lib;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.model.EventType;

/**
 * Called with the result of the puzzle guide image check. Only true shows the dialog, and only
 * while the host fragment is added.
 */
public final class PuzzleGuideCallback extends JvmLambdaBase implements Callback2 {

    public final String fragmentArgs;
    public final PaintingTaskListContainerFragment fragment;

    public PuzzleGuideCallback(PaintingTaskListContainerFragment fragment, String fragmentArgs) {
        super(1);
        this.fragmentArgs = fragmentArgs;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        boolean isReady = ((Boolean) obj).booleanValue();
        if (isReady) {
            int idx = PuzzleEventGuideDialog.DEFAULT_INDEX;
            final PuzzleEventGuideDialog dialog = PuzzleEventGuideDialog.Companion.create(fragmentArgs);
            dialog.listener = new PuzzleGuideListener(fragment, fragmentArgs);
            dialog.dismissListener = new PuzzleDismissListener();
            PaintingTaskListContainerFragment host = fragment;
            boolean attached = host.isAdded();
            if (attached) {
                FragmentManager fm = host.getChildFragmentManager();
                dialog.show(fm, "puzzle_event_guide");
                // Recorded only after show, so an image that is not ready or a detached host
                // records nothing.
                EventType.PUZZLE.recordShownGuideDialog();
            }
        }
        return Unit.INSTANCE;
    }
}
