/*
 * Keeps a task detail dialog fullscreen: whenever the system UI visibility changes, it looks up
 * the decor view of the dialog's window and writes the fixed visibility flags again.
 */
package com.ixvonix.lib;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

public final class SystemUiVisibilityListener implements android.view.View.OnSystemUiVisibilityChangeListener {
    public final TaskDetailDialog fragment;

    public SystemUiVisibilityListener(TaskDetailDialog fragment) {

        this.fragment = fragment;
    }

    /**
     * The visibility argument is ignored; the same flags are written on every change.
     */
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Re-apply the immersive fullscreen flags whenever the system UI visibility changes.
        TaskDetailDialog this$0;
        this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Window window;
        View decorView;
        Dialog dialog;
        dialog = fragment.getDialog();
        window = dialog != null ? dialog.getWindow() : null;
        decorView = window != null ? window.getDecorView() : null;
        // Does nothing when the dialog, its window or the decor view is absent.
        if (decorView != null) {
            decorView.setSystemUiVisibility(5894);
        }
    }
}
