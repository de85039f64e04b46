/*
 * Once a composition loads, shows it in the detail dialog's preview view. It sets the image-asset
 * folder, attaches the composition, loops it and starts playback, then makes the view visible and
 * sets useLottiePreview on the dialog. The folder is set before setComposition so image layers
 * resolve their bitmaps from it. Every step rereads lottiePreviewView from the dialog and throws
 * if it is null, so the dialog must have bound the view before the load completes.
 */
package com.ixvonix.lib;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import java.util.List;

public final class LottieResultHandler implements LottieListener<LottieComposition> {
    public final TaskDetailDialog dialog;
    public final String imageFolder;

    public LottieResultHandler(TaskDetailDialog dialog, String imageFolder) {
        this.dialog = dialog;
        this.imageFolder = imageFolder;
    }

    @Override
    public final void onResult(LottieComposition composition) {
        TaskDetailDialog taskDetailDialog = this.dialog;
        List list = TaskDetailDialog.continueAdLocations;
        Intrinsics.checkNotNullParameter(taskDetailDialog, "this$0");
        Intrinsics.checkNotNullParameter(this.imageFolder, "$imageFolder");
        LottieAnimationView lottieAnimationView = taskDetailDialog.lottiePreviewView;
        if (lottieAnimationView == null) {
            Intrinsics.throwUninitializedProperty("lottiePreviewAnimation");
            throw null;
        }
        lottieAnimationView.setImageAssetsFolder(this.imageFolder);
        LottieAnimationView lottieAnimationView2 = taskDetailDialog.lottiePreviewView;
        if (lottieAnimationView2 == null) {
            Intrinsics.throwUninitializedProperty("lottiePreviewAnimation");
            throw null;
        }
        lottieAnimationView2.setComposition(composition);
        LottieAnimationView lottieAnimationView3 = taskDetailDialog.lottiePreviewView;
        if (lottieAnimationView3 == null) {
            Intrinsics.throwUninitializedProperty("lottiePreviewAnimation");
            throw null;
        }
        // -1 is LottieDrawable.INFINITE, so the preview repeats until stopped.
        lottieAnimationView3.setRepeatCount(-1);
        LottieAnimationView lottieAnimationView4 = taskDetailDialog.lottiePreviewView;
        if (lottieAnimationView4 == null) {
            Intrinsics.throwUninitializedProperty("lottiePreviewAnimation");
            throw null;
        }
        lottieAnimationView4.playAnimation();
        LottieAnimationView lottieAnimationView5 = taskDetailDialog.lottiePreviewView;
        if (lottieAnimationView5 != null) {
            lottieAnimationView5.setVisibility(0);
            // The flag is set only after the view is visible, so if any earlier step throws it
            // stays false.
            taskDetailDialog.useLottiePreview = true;
            return;
        }
        Intrinsics.throwUninitializedProperty("lottiePreviewAnimation");
        throw null;
    }
}
