/*
 * Reacts to each loading update for a puzzle event's task list and refreshes the dialog fragment
 * to match. On the first status it hides the loading view, records newly finished tasks in the
 * held event info, binds up to six briefs to the task views, stores the ordered id list, makes the
 * last brief current and loads a background chosen by the first brief's task type. The second
 * status hides the loading view and shows a toast, and the third shows the loading view. A null
 * resource, status or data skips the matching steps, and the call always returns Unit.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PuzzleEventInfo;
import com.norsalix.art.view.PuzzleEventTaskView;

import java.util.ArrayList;
import java.util.List;

public final class PuzzleEventUpdateHandler extends KotlinLambda implements Function1 {

    /**
     * Event info held by the fragment; it receives the recorded finishes and the new id list, and
     * supplies the poster id and the background image addresses.
     */
    public final PuzzleEventInfo info;

    public final PuzzleEventDialogFragment fragment;

    public final FragmentActivity activity;

    public PuzzleEventUpdateHandler(PuzzleEventDialogFragment fragment, FragmentActivity activity, PuzzleEventInfo info) {
        super(1);
        this.fragment = fragment;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final Object invoke(Object obj) {
        PuzzleEventTaskView puzzleEventTaskView;
        Resource res = (Resource) obj;
        // A null resource or a null status does nothing at all.
        if (res != null) {
            LoadState loadState = res.status;
            if (loadState != null) {
                int ordinal = loadState.ordinal();
                // First status: the loading view is hidden even when the data turns out to be
                // null.
                if (ordinal == 0) {
                    PuzzleEventDialogFragment.hideLoadingView(this.fragment);
                    // Only the fetched data's list is walked; the finishes it reveals are recorded
                    // on the held info, not on this fetched copy.
                    PuzzleEventInfo puzzleEventInfo = (PuzzleEventInfo) res.data;
                    PuzzleEventInfo puzzleEventInfo2 = this.info;
                    PuzzleEventDialogFragment puzzleEventDialogFragment = this.fragment;
                    if (puzzleEventInfo != null) {
                        List<PaintingTaskBrief> resList = puzzleEventInfo.getResList();
                        if (resList != null) {
                            int i = 0;
                            // Index i counts from 0 and selects the task view; the overflow check
                            // fires only if the count wraps past Integer.MAX_VALUE.
                            for (Object obj2 : resList) {
                                int i2 = i + 1;
                                if (i < 0) {
                                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) obj2;
                                // A brief counts as newly finished when its status is Done, it is
                                // not the poster and its id is not yet in the saved finished set,
                                // so repeated updates record each task only once. For example a
                                // Done brief whose id is already in the set is skipped.
                                if (paintingTaskBrief.getExecuteStatus() == ExecuteStatus.Done && !Intrinsics.areEqual(paintingTaskBrief.getId(), puzzleEventInfo2.getPosterId()) && !puzzleEventInfo2.getPuzzleEventSaveInfo().getFinishedTaskIdSet().contains(paintingTaskBrief.getId())) {
                                    puzzleEventInfo2.recordTaskDone(paintingTaskBrief.getId());
                                }
                                // Indexes 0 to 5 map to taskView1 to taskView6, each of which must
                                // be initialized or this throws; from index 6 on no view is bound,
                                // though finishes are still recorded. With eight briefs, the
                                // seventh and eighth are checked for finishes but shown nowhere.
                                switch (i) {
                                    case 0:
                                        puzzleEventTaskView = puzzleEventDialogFragment.puzzleEventTask1;
                                        if (puzzleEventTaskView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("taskView1");
                                            throw null;
                                        }
                                        break;
                                    case 1:
                                        puzzleEventTaskView = puzzleEventDialogFragment.puzzleEventTask2;
                                        if (puzzleEventTaskView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("taskView2");
                                            throw null;
                                        }
                                        break;
                                    case 2:
                                        puzzleEventTaskView = puzzleEventDialogFragment.puzzleEventTask3;
                                        if (puzzleEventTaskView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("taskView3");
                                            throw null;
                                        }
                                        break;
                                    case 3:
                                        puzzleEventTaskView = puzzleEventDialogFragment.puzzleEventTask4;
                                        if (puzzleEventTaskView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("taskView4");
                                            throw null;
                                        }
                                        break;
                                    case 4:
                                        puzzleEventTaskView = puzzleEventDialogFragment.puzzleEventTask5;
                                        if (puzzleEventTaskView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("taskView5");
                                            throw null;
                                        }
                                        break;
                                    case 5:
                                        puzzleEventTaskView = puzzleEventDialogFragment.puzzleEventTask6;
                                        if (puzzleEventTaskView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("taskView6");
                                            throw null;
                                        }
                                        break;
                                    default:
                                        puzzleEventTaskView = null;
                                        break;
                                }
                                if (puzzleEventTaskView != null) {
                                    puzzleEventTaskView.setTask(paintingTaskBrief);
                                    puzzleEventTaskView.setPuzzleEvent(puzzleEventInfo2);
                                    // All bound views share the fragment's poster click listener.
                                    puzzleEventTaskView.setOnClickListener(puzzleEventDialogFragment.posterClickListener);
                                }
                                i = i2;
                            }
                        }
                    }
                    // Each following step rereads res.data and rechecks its list, so a missing
                    // list skips every later step on its own.
                    PuzzleEventInfo puzzleEventInfo3 = (PuzzleEventInfo) res.data;
                    if (puzzleEventInfo3 != null) {
                        List<PaintingTaskBrief> resList2 = puzzleEventInfo3.getResList();
                        if (resList2 != null) {
                            // Presized to the list length; the ids keep list order and are handed
                            // to the held info's updateTaskIdList.
                            ArrayList<String> arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(resList2, 10));
                            for (PaintingTaskBrief paintingTaskBrief2 : resList2) {
                                arrayList.add(paintingTaskBrief2.getId());
                            }
                            this.info.updateTaskIdList(arrayList);
                        }
                    }
                    PuzzleEventInfo puzzleEventInfo4 = (PuzzleEventInfo) res.data;
                    if (puzzleEventInfo4 != null) {
                        List<PaintingTaskBrief> resList3 = puzzleEventInfo4.getResList();
                        if (resList3 != null) {
                            // The last brief becomes the fragment's current brief before the
                            // progress views and color button refresh; an empty list skips all
                            // three steps.
                            PaintingTaskBrief lastBrief = kotlin.collections.CollectionsKt.lastOrNull(resList3);
                            if (lastBrief != null) {
                                PuzzleEventDialogFragment puzzleEventDialogFragment2 = this.fragment;
                                puzzleEventDialogFragment2.currentBrief = lastBrief;
                                puzzleEventDialogFragment2.updateProgressViews();
                                puzzleEventDialogFragment2.updateColorButton();
                            }
                        }
                    }
                    PuzzleEventInfo puzzleEventInfo5 = (PuzzleEventInfo) res.data;
                    if (puzzleEventInfo5 != null) {
                        List<PaintingTaskBrief> resList4 = puzzleEventInfo5.getResList();
                        if (resList4 != null) {
                            PaintingTaskBrief firstBrief = kotlin.collections.CollectionsKt.firstOrNull(resList4);
                            if (firstBrief != null) {
                                PuzzleEventInfo puzzleEventInfo6 = this.info;
                                PuzzleEventDialogFragment puzzleEventDialogFragment3 = this.fragment;
                                int taskType = firstBrief.getTaskType();
                                // Task type 0 picks the square background, 1 the wallpaper
                                // background, and any other type gives null, which skips the image
                                // load.
                                String areaImage = taskType != 0 ? taskType != 1 ? null : puzzleEventInfo6.getPuzzleBgAreaWallpaper() : puzzleEventInfo6.getPuzzleBgAreaSquare();
                                if (areaImage != null) {
                                    View clTasks = puzzleEventDialogFragment3.clTasks;
                                    if (clTasks == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clTasks");
                                        throw null;
                                    }
                                    // The image is requested only while the context of clTasks is
                                    // still valid, and is drawn into clTasks through an
                                    // ImageViewTarget with both source and decoded data cached on
                                    // disk.
                                    if (ActivityUtils.isContextValid(clTasks.getContext())) {
                                        ImageViewTarget target = new ImageViewTarget(clTasks);
                                        ((RequestBuilder) GlideRequestHelper.prepare(Glide.with(clTasks.getContext()).asDrawable().load(areaImage))
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(target);
                                    }
                                }
                            }
                        }
                    }
                } else if (ordinal == 1) {
                    // Error status hides the loading view and shows a long toast.
                    PuzzleEventDialogFragment.hideLoadingView(this.fragment);
                    ToastHelper.makeText(this.activity,
                            com.norsalix.art.coloring.color.number.paint.skull.R.string.toast_message_failed_to_fetch_picture,
                            1).show();
                } else if (ordinal == 2) {
                    // Third status: loadingView must be initialized or this throws; visibility 0
                    // is View.VISIBLE.
                    View loadingView = this.fragment.loadingView;
                    if (loadingView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                        throw null;
                    }
                    loadingView.setVisibility(0);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
