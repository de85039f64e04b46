/*
 * Saves the finished picture of the activity's painting task to the gallery and hands the saved
 * path to the emitter. When the activity's isThanksgiving flag is set and a message has been
 * typed, the card view is drawn into a bitmap and saved instead. Otherwise the task's finished
 * image is saved, with a watermark drawn on it while the watermark view is visible. With no
 * painting task, nothing is emitted.
 */
package com.norsalix.art.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixvonix.lib.FileUtils;
import com.ixvonix.lib.WatermarkHelper;
import com.ixvonix.lib.n44;
import com.ixvonix.lib.p44;
import com.ixvonix.lib.v44;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class TaskFinishedShareSource implements v44<String> {
    public final TaskFinishedWithRecommendListActivity activity;

    public TaskFinishedShareSource(TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity) {
        this.activity = taskFinishedWithRecommendListActivity;
    }

    @Override
    public final void subscribe(p44<String> emitter) {
        System.currentTimeMillis();
        TaskFinishedWithRecommendListActivity activity = this.activity;
        PaintingTask paintingTask = activity.paintingTask;
        if (paintingTask != null) {
            View cardLayout = activity.cardLayout;
            if (activity.isThanksgiving) {
                AppCompatEditText leaveMessageView = activity.leaveMessageView;
                CharSequence text;
                int length;
                // A missing message view or null text counts as length 0 and leads to the plain
                // picture path.
                if (leaveMessageView != null && (text = leaveMessageView.getText()) != null) {
                    length = text.length();
                } else {
                    length = 0;
                }
                // With a message entered, the whole card is saved instead of the plain picture.
                if (length != 0 && cardLayout != null) {
                    // The bitmap takes the card's current size, so the card must already be laid
                    // out. It is recycled right after saving because only the path is passed on.
                    Bitmap bitmap = Bitmap.createBitmap(cardLayout.getWidth(), cardLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    cardLayout.draw(new Canvas(bitmap));
                    String path = FileUtils.saveImageToGallery(activity.getContentResolver(), bitmap, paintingTask.getTitle(), activity.getString(R.string.app_name));
                    bitmap.recycle();
                    ((n44.a) emitter).b(path);
                    return;
                }
            }
            Bitmap finishImage = paintingTask.getFinishImage(activity);
            View watermarkView = activity.watermarkView;
            // 0 is View.VISIBLE; the watermark is drawn into finishImage itself before it is
            // saved.
            if (watermarkView != null && watermarkView.getVisibility() == 0) {
                WatermarkHelper.INSTANCE.drawWatermark(activity, finishImage, activity.finishType);
            }
            String path = FileUtils.saveImageToGallery(activity.getContentResolver(), finishImage, paintingTask.getTitle(), activity.getString(R.string.app_name));
            // Recycled after saving; the bitmap is not used again here.
            finishImage.recycle();
            System.currentTimeMillis();
            ((n44.a) emitter).b(path);
        }
    }
}
