/*
 * Reacts to loading updates for the princess event's task list and drives the event dialog from
 * them. Each onChanged value is treated as a Resource whose status chooses between showing
 * loading, showing a failure toast and binding results. On success it first stores the ids of all
 * loaded tasks in the shared PrincessEventInfo, then binds each task to the dialog's task view at
 * the same position, attaching the dialog's task click listener and locking tasks that are not yet
 * unlocked.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.view.PrincessEventTaskView;

import java.util.ArrayList;
import java.util.Iterator;

public final class PrincessTaskObserver implements Observer {
    /**
     * The dialog whose loading state and task views are updated; fixed at construction.
     */
    public final PrincessEventDialog owner;
    /**
     * The activity used as the toast context when loading fails.
     */
    public final FragmentActivity parentActivity;

    @Override
    public final void onChanged(Object value) {
        PrincessEventDialog dialog = owner;
        FragmentActivity activity = parentActivity;
        Resource resource = (Resource) value;
        Intrinsics.f(dialog, "this$0");
        Intrinsics.f(activity, "$parentActivity");
        // A null value or a null status is ignored.
        if (resource != null) {
            LoadState state = resource.status;
            if (state != null) {
                // Ordinal 0 binds the loaded tasks, 1 hides loading and shows a failure toast, 2
                // shows loading; other states do nothing.
                switch (state.ordinal()) {
                    case 0:
                        dialog.hideLoading();
                        // A success whose data is null only hides loading.
                        PagedList tasks = (PagedList) resource.data;
                        if (tasks != null) {
                            PrincessEventInfo eventInfo = PrincessEventInfo.Companion.getPrincessEventInfo();
                            // The list is sized from the task count, since collectionSizeOrDefault
                            // falls back to 10 only for values that are not collections.
                            ArrayList<String> taskIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tasks, 10));

                            for (Object task : (Iterable) tasks) {
                                taskIds.add(((PaintingTaskBrief) task).getId());
                            }

                            // The ids are stored before any view is bound, in the same order as
                            // the paged list.
                            eventInfo.updateTaskIdList(taskIds);
                            int index = 0;
                            Iterator iterator = tasks.iterator();

                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                int nextIndex = index + 1;
                                // Guards the running index against int overflow, which would wrap
                                // it negative past Integer.MAX_VALUE.
                                if (index < 0) {
                                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }

                                PaintingTaskBrief taskBrief = (PaintingTaskBrief) next;
                                // A null view leaves that task unbound, while the index still
                                // advances so later tasks keep their positions.
                                PrincessEventTaskView taskView = dialog.getPrincessTaskView(index);
                                if (taskView != null) {
                                    Intrinsics.e(taskBrief, "taskBrief");
                                    taskView.setTask(taskBrief);
                                    taskView.setOnClickListener(dialog.taskClickListener);
                                    // XOR with true negates contains: an id found in the unlocked
                                    // list gives setLock(false), a missing one gives
                                    // setLock(true).
                                    taskView.setLock(PrincessEventInfo.Companion.getPrincessEventInfo().getUnlockedTaskIdList().contains(taskBrief.getId()) ^ true);
                                }

                                index = nextIndex;
                            }
                        }
                        break;
                    case 1:
                        dialog.hideLoading();
                        ToastHelper.makeText(activity, R.string.toast_message_failed_to_fetch_picture, 1).show();
                        break;
                    case 2:
                        dialog.showLoading();
                        break;
                }
            }
        }

    }

    public PrincessTaskObserver(PrincessEventDialog owner, FragmentActivity parentActivity) {
        this.owner = owner;
        this.parentActivity = parentActivity;
    }
}
