/*
 * Runs when the main thread's message queue goes idle after the gallery pager shows a page;
 * returning false removes it after that single run. It highlights the tab for the pager position
 * and, if the fragment is attached, acts on navigation arguments. A subpage key is mapped to a
 * task and scrolled to, and a target value selects the matching library tab and, with a theme key,
 * waits for that theme's pictures to load and opens the named one. It then logs a gallery show
 * event once per fragment, reading and clearing static source flags on the fragment class, and
 * finally marks the page visible.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.MessageQueue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.tasklist.LibraryTaskData;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GalleryIdleHandler implements MessageQueue.IdleHandler {
    public final PaintingTaskListContainerFragment fragment;
    /**
     * Pager position whose tab indicator is selected when the queue goes idle.
     */
    public final int $viewPagerPosition;

    @Override
    public final boolean queueIdle() {
        PaintingTaskListContainerFragment fragment = this.fragment;
        int viewPagerPosition = this.$viewPagerPosition;
        int currentTabIndex = PaintingTaskListContainerFragment.currentTabIndex;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.selectTabIndicator(viewPagerPosition);
        Activity parentActivity = fragment.getActivity();
        int index = 0;
        // Argument handling needs an attached activity; without one only the visibility flag and
        // the hint check at the end run.
        if (parentActivity != null) {
            BaseBundle arguments = fragment.getArguments();
            if (arguments != null) {
                String subpageKey = arguments.getString("key_move_to_subpage_key");
                if (subpageKey != null) {
                    // Finds the first task whose achievement equals the subpage key; item ends as
                    // null when none matches or the list is empty.
                    Iterable taskList = fragment.libraryTaskList;
                    if (taskList != null) {
                        Iterator iterator = taskList.iterator();
                        Object item;
                        do {
                            if (!iterator.hasNext()) {
                                item = null;
                                break;
                            }
                            item = iterator.next();
                        } while (!Intrinsics.areEqual(((LibraryTaskData) item).achievement, subpageKey));
                        LibraryTaskData data = (LibraryTaskData) item;
                        // A match whose key is non-null replaces the subpage key, e.g. subpage
                        // "a1" matching a task with achievement "a1" and key "k3" scrolls to "k3";
                        // otherwise the raw argument is used as the key.
                        if (data != null) {
                            String key = data.getKey();
                            if (key != null) {
                                subpageKey = key;
                            }
                        }
                    }
                    fragment.scrollToTaskByKey(subpageKey);
                }
                String targetValue = arguments.getString("targetValue");
                String themeKey = arguments.getString("themeKey");
                if (targetValue != null) {
                    Iterable taskList = fragment.libraryTaskList;
                    if (taskList != null) {
                        for (Object item : taskList) {
                            int nextIndex = index + 1;
                            // The counter wraps negative only after Integer.MAX_VALUE items, and
                            // then the loop throws instead of using a bad index.
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            // The loop does not stop at a match, so if several tasks share the
                            // target key each one is selected in turn and the last stays selected.
                            if (Intrinsics.areEqual(((LibraryTaskData) item).getKey(), targetValue)) {
                                fragment.selectLibraryTab(index, false);
                                FragmentActivity activity = fragment.getActivity();
                                if (activity == null) {
                                    // Stops scanning once the fragment has lost its activity.
                                    break;
                                }
                                if (themeKey != null) {
                                    Application application = parentActivity.getApplication();
                                    Intrinsics.checkNotNullExpressionValue(application, "parentActivity.application");
                                    // The theme view model is scoped to this fragment, and the
                                    // observer is tied to the view lifecycle. Observation
                                    // therefore ends when the view is destroyed.
                                    // Once the list's pictures arrive, the picture named by themeKey opens, and
                                    // the observer goes.
                                    ThemeViewModelFactory factory = new ThemeViewModelFactory(application, targetValue);
                                    // The factory carries the target value; if the fragment's
                                    // store already holds a ThemeViewModel, that instance is
                                    // returned and the factory is not used.
                                    ThemeViewModel viewModel = new ViewModelProvider(fragment, factory).get(ThemeViewModel.class);
                                    MutableLiveData<Resource<PagedList<PaintingTaskBrief>>> themeData = ThemeViewModel.getThemeData(viewModel);
                                    themeData.observe(fragment.getViewLifecycleOwner(), new Observer<Resource<PagedList<PaintingTaskBrief>>>() {
                                        @Override
                                        public void onChanged(Resource<PagedList<PaintingTaskBrief>> resource) {
                                            // Loading, failed and empty results are ignored, so
                                            // observation continues until a successful page
                                            // contains the picture.
                                            if (resource == null || resource.status != LoadState.SUCCESS || resource.data == null) {
                                                return;
                                            }
                                            // Entries are null-checked because a PagedList can
                                            // hold null placeholders for items not yet loaded.
                                            for (PaintingTaskBrief brief : resource.data) {
                                                if (brief != null && themeKey.equals(brief.getId())) {
                                                    // Removing the observer before starting the activity
                                                    // keeps later emissions from opening the picture
                                                    // again.
                                                    themeData.removeObserver(this);
                                                    activity.startActivity(PaintingTaskActivity.createTaskIntent(activity, themeKey, "push"));
                                                    return;
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                            index = nextIndex;
                        }
                    }
                }
            }
        }
        FragmentActivity activity = fragment.getActivity();
        // The gallery show event is logged only once per fragment
        if (activity != null && !fragment.galleryShowLogged) {
            fragment.galleryShowLogged = true;
            // Starts true and becomes false when a source flag is consumed, choosing the event
            // name: no flag gives "Gallery_DefaultCategory_show", and fromPush gives
            // "Gallery_Category_show" with from=push.
            Ref.BooleanRef defaultCategory = new Ref.BooleanRef();
            defaultCategory.element = true;
            Bundle bundle = new Bundle();
            int tabIndex = PaintingTaskListContainerFragment.currentTabIndex;
            // The category is added only when the static tab index lies inside the task list; a
            // null list counts as size 0, so nothing is added.
            if (tabIndex >= 0) {
                List taskList = fragment.libraryTaskList;
                if (tabIndex < (taskList != null ? taskList.size() : 0)) {
                    ArrayList tasks = fragment.libraryTaskList;
                    LibraryTaskData data;
                    String category;
                    if (tasks != null && (data = (LibraryTaskData) CollectionsKt.getOrNull(tasks, PaintingTaskListContainerFragment.currentTabIndex)) != null) {
                        category = data.getKey();
                    } else {
                        category = null;
                    }
                    bundle.putString("category", category);
                }
            }
            // Flags are checked in the order honor, push, my work; only the first set flag is
            // cleared and reported, and any others stay set.
            if (PaintingTaskListContainerFragment.fromHonor) {
                PaintingTaskListContainerFragment.fromHonor = false;
                defaultCategory.element = false;
                bundle.putString("from", "honor");
            } else if (PaintingTaskListContainerFragment.fromPush) {
                PaintingTaskListContainerFragment.fromPush = false;
                defaultCategory.element = false;
                bundle.putString("from", "push");
            } else if (PaintingTaskListContainerFragment.fromMyWork) {
                PaintingTaskListContainerFragment.fromMyWork = false;
                defaultCategory.element = false;
                bundle.putString("from", "mywork");
            }
            Context context = Analytics.context;
            ((Analytics.AnalyticsLogger) null)
                    .logEvent(bundle,
                    new StringBuilder("Gallery").append(defaultCategory.element ? "_DefaultCategory" : "_Category").append("_show").toString());
        }
        // Set on every run, attached or not, before the collect hint check.
        fragment.pageVisible = true;
        fragment.maybeShowCollectHint();
        return false;
    }

    public GalleryIdleHandler(PaintingTaskListContainerFragment fragment, int $viewPagerPosition) {
        this.fragment = fragment;
        this.$viewPagerPosition = $viewPagerPosition;
    }
}
