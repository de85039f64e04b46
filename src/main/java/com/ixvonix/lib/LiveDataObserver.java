/*
 * Routes LiveData updates for many unrelated screens through one Observer class. callbackType,
 * fixed when the observer is built, chooses which screen type target is cast to and which payload
 * type data is cast to. Each case then updates that screen: module state, search results,
 * recommendations, event history, half-price flag, module count, the library tab pager with its
 * gif list, clicked task ids, or preview download progress. The library case builds the pager's
 * page list, chooses a starting tab once per process through a static index, and filters the
 * shared gif list against the new pages.
 */
package com.ixvonix.lib;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.BuildersKt;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.SearchActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.fragment.LocalTaskListFragment;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.EventAllItemList;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.GifInfo;
import com.norsalix.art.model.GifInfoList;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.RecTaskBriefList;
import com.norsalix.art.model.ResourceStatus;
import com.norsalix.art.model.SearchResult;
import com.norsalix.art.tasklist.LibraryTaskData;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class LiveDataObserver implements Observer {

    // region Fields.Instance
    public final int callbackType;

    public final Object target;
    // endregion

    // region Constructors
    public LiveDataObserver(final Object target, final int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    // endregion

    @Override
    public final void onChanged(final Object data) {
        // The target and data casts in each case must match the type this observer was built with;
        // a mismatch throws ClassCastException on the first update.
        switch (this.callbackType) {
            case 0:
                ModuleDetailActivity moduleDetailActivity = (ModuleDetailActivity) target;
                // The unlocked string is not read; any change just makes the activity reload its
                // module state.
                String unlocked = (String) data;
                Intrinsics.f(moduleDetailActivity, "this$0");
                moduleDetailActivity.refreshModuleState();
                break;
            case 1:
                SearchActivity searchActivity = (SearchActivity) target;
                Resource<SearchResult> taskBriefList = (Resource<SearchResult>) data;
                Intrinsics.f(searchActivity, "this$0");
                Objects.toString(taskBriefList != null ? taskBriefList.status : null);
                Objects.toString(taskBriefList != null ? taskBriefList.data : null);

                // 结果处理
                if (taskBriefList != null) {
                    LoadState status = taskBriefList.status;
                    if (status != null) {
                        SearchResult searchResult = taskBriefList.data;
                        // LOADING shows the spinner and SUCCESS shows results; every other status
                        // is handled as a failure in the last branch.
                        if (status == LoadState.LOADING) {
                            searchActivity.showLoading();
                        } else if (status == LoadState.SUCCESS) {
                            // search list
                            List<PaintingTaskBrief> searchList = null;
                            if (searchResult != null) {
                                searchList = searchResult.getSearchList();
                            }
                            // rec list
                            List<PaintingTaskBrief> recList = null;
                            if (searchResult != null) {
                                recList = searchResult.getRecList();
                            }
                            // zero is true only when both lists are missing or empty. For example,
                            // no search hits but three recommendations still count as results and
                            // go to the runnable.
                            boolean zero = (searchList == null || searchList.isEmpty())
                                    && (recList == null || recList.isEmpty());
                            if (zero) {
                                String keywords = null;
                                if (searchResult != null) {
                                    keywords = searchResult.getKeywords();
                                }
                                boolean bl = keywords == null || keywords.length() == 0;
                                // The flag passed is true when the result carries non-empty
                                // keywords and false when keywords are null or "".
                                searchActivity.hideLoadingWhenReady(!bl);
                            } else {
                                BadgeInfoRepository.dispatch(true,
                                        new SearchResultRunnable(searchList, recList, searchActivity, searchResult));
                            }
                        } else {
                            String keywords = null;
                            if (searchResult != null) {
                                keywords = searchResult.getKeywords();
                            }
                            // A failed load with no keywords passes false, in the same way as an
                            // empty success.
                            boolean zero1 = keywords == null || keywords.length() == 0;
                            searchActivity.hideLoadingWhenReady(!zero1);
                            ImagePreviewController searchAdapter = searchActivity.searchAdapter;
                            if (searchAdapter != null) {
                                String keywords2 = null;
                                if (searchResult != null) {
                                    keywords2 = searchResult.getKeywords();
                                }
                                // The preview is shown with the keywords, which may be null, and
                                // no lists.
                                searchAdapter.showPreview(keywords2, null, null);
                            }
                        }
                    }
                }
                break;
            case 2:
                TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity = (TaskFinishedWithRecommendListActivity) target;
                Resource<RecTaskBriefList> resource = (Resource<RecTaskBriefList>) data;
                Intrinsics.f(taskFinishedWithRecommendListActivity, "this$0");

                // 结果处理
                if (resource != null) {
                    // Status is not checked here, so any update that carries data, even a loading
                    // one, replaces the recommendation list; updates without data leave it as it
                    // is.
                    RecTaskBriefList recTaskBriefList = resource.data;
                    if (recTaskBriefList != null) {
                        List<PaintingTaskBrief> recList = recTaskBriefList.getFullList();
                        BaseTaskAdapter listAdapter = taskFinishedWithRecommendListActivity.recommendAdapter;
                        if (listAdapter != null) {
                            listAdapter.applyFilteredList(recList);
                        }

                        // The adapter field is read again as a plain RecyclerView.Adapter to
                        // refresh every row after the new list is set.
                        RecyclerView.Adapter listAdapter2 = taskFinishedWithRecommendListActivity.recommendAdapter;
                        if (listAdapter2 != null) {
                            listAdapter2.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 3:
                EventHistoryFragment eventHistoryFragment = (EventHistoryFragment) target;
                Resource<EventAllItemList> resource2 = (Resource<EventAllItemList>) data;
                Intrinsics.f(eventHistoryFragment, "this$0");

                // 结果
                Objects.toString(resource2 != null ? resource2.status : null);
                if (resource2 != null) {
                    EventAllItemList eventAllItemList = resource2.data;
                    if (eventAllItemList != null) {
                        List<EventItem> eventItemList = eventAllItemList.getEventItemList();
                        if (eventItemList != null) {
                            eventItemList.size();
                        }
                    }
                }

                if (resource2 != null) {
                    LoadState status = resource2.status;
                    if (status != null) {
                        // Branches on the status's position in its enum: position 0 fills the list
                        // from the data, 1 hides the loading view, 2 shows it, and any other
                        // position changes nothing.
                        int requestMode = status.ordinal();
                        View fetchFailed;
                        if (requestMode != 0) {
                            if (requestMode == 1) {
                                fetchFailed = eventHistoryFragment.loadingView;
                                if (fetchFailed == null) {
                                    Intrinsics.n("loadingView");
                                    throw null;
                                }
                                // 8 is View.GONE.
                                fetchFailed.setVisibility(8);

                            } else if (requestMode == 2) {
                                fetchFailed = eventHistoryFragment.loadingView;
                                if (fetchFailed == null) {
                                    Intrinsics.n("loadingView");
                                    throw null;
                                }
                                fetchFailed.setVisibility(View.VISIBLE);
                            }
                        } else {
                            EventAllItemList eventAllItemList22 = resource2.data;
                            // A missing or empty list only hides the loading view, so the adapter
                            // keeps any items it showed before.
                            if (eventAllItemList22 != null && !eventAllItemList22.getEventItemList().isEmpty()) {
                                EventItemAdapter eventItemAdapter = eventHistoryFragment.adapter;
                                if (eventItemAdapter == null) {
                                    Intrinsics.n("cardEventListAdapter");
                                    throw null;
                                }
                                List<EventItem> eventItemClone = eventAllItemList22.getEventItemList();
                                Intrinsics.f(eventItemClone, "eventItemList");

                                // The adapter takes the resource's own list object, not a copy,
                                // and then redraws every row.
                                eventItemAdapter.items = eventItemClone;
                                eventItemAdapter.notifyDataSetChanged();

                                View containerLoadType = eventHistoryFragment.loadingView;
                                if (containerLoadType == null) {
                                    Intrinsics.n("loadingView");
                                    throw null;
                                }
                                containerLoadType.setVisibility(8);
                            } else {
                                fetchFailed = eventHistoryFragment.loadingView;
                                if (fetchFailed == null) {
                                    Intrinsics.n("loadingView");
                                    throw null;
                                }
                                fetchFailed.setVisibility(8);
                            }
                        }
                    }
                }
                break;
            case 4:
                LocalTaskListFragment localTaskListFragment = (LocalTaskListFragment) target;
                Boolean isSubscribed = (Boolean) data;
                Intrinsics.f(localTaskListFragment, "this$0");
                Intrinsics.e(isSubscribed, "isSubscribed");
                // The flag is stored on the fragment first so later adapter setups can read it,
                // then pushed to the current adapter with a full redraw.
                localTaskListFragment.halfPrice = isSubscribed.booleanValue();
                PaintingTaskAdapter pageCallback = localTaskListFragment.mPaintingTaskAdapter;
                if (pageCallback == null) {
                    Intrinsics.n("mPaintingTaskAdapter");
                    throw null;
                }
                pageCallback.setHalfPriceEnabled(localTaskListFragment.halfPrice);
                pageCallback.notifyDataSetChanged();
                break;
            case 5:
                ModuleListFragment moduleListFragment = (ModuleListFragment) target;
                Integer groupsCount = (Integer) data;
                Intrinsics.f(moduleListFragment, "this$0");
                ModuleListAdapter resCallback = moduleListFragment.moduleListAdapter;
                if (resCallback == null) {
                    Intrinsics.n("moduleListAdapter");
                    throw null;
                }
                Intrinsics.e(groupsCount, "count");
                // The adapter takes the new count, but only position 0 is redrawn; other rows keep
                // their old binding.
                resCallback.count = groupsCount.intValue();
                RecyclerView.Adapter dbCallback = moduleListFragment.moduleListAdapter;
                if (dbCallback == null) {
                    Intrinsics.n("moduleListAdapter");
                    throw null;
                }
                dbCallback.notifyItemChanged(0);
                break;
            case 6:
                PaintingTaskListContainerFragment paintingTaskListContainerFragment = (PaintingTaskListContainerFragment) target;
                Resource<List<LibraryTaskData>> listResource = (Resource<List<LibraryTaskData>>) data;
                Intrinsics.f(paintingTaskListContainerFragment, "this$0");
                if (listResource != null) {
                    LoadState status = listResource.status;
                    // Only SUCCESS updates are handled; loading and failed updates leave the
                    // current pages and tab as they were.
                    if (status != null && status == LoadState.SUCCESS) {
                        List pageList = listResource.data;
                        // The data is copied into a new ArrayList so the inserts below never
                        // change the resource's own list. Null data leaves the field null, and the
                        // pager and gif steps below are skipped.
                        paintingTaskListContainerFragment.libraryTaskList = pageList != null ? new ArrayList<>(pageList) : null;

                        FragmentActivity activity = paintingTaskListContainerFragment.getActivity();
                        if (activity != null) {
                            Boolean enableBadgeQuest = ModuleFlags.enableBadgeQuest;
                            Intrinsics.e(enableBadgeQuest, "enableBadgeQuest");
                            if (enableBadgeQuest) {
                                RewardItem configListener = FirebaseRemoteConfigManager.getInstance().getRewardItem();
                                List updateCallback = paintingTaskListContainerFragment.libraryTaskList;
                                if (updateCallback != null) {
                                    // The collection task goes at slot value − 1, capped at the
                                    // list size. For example, a value of 3 with 10 pages inserts
                                    // at index 2, and 20 with 10 pages appends at index 10. The
                                    // value must be at least 1, or add gets a negative index.
                                    int position = Math.min(updateCallback.size(), ((Number) configListener.value).intValue() - 1);
                                    updateCallback.add(position, (LibraryTaskData) LibraryTaskData.collectionTask.getValue());
                                }
                            }
                            if (PrefsUtil.getBoolean(activity, "prefShowPushGiftTaskList", false)) {
                                List updateCallback2 = paintingTaskListContainerFragment.libraryTaskList;
                                if (updateCallback2 != null) {
                                    // The gift task goes at index 4, or at the end of a shorter
                                    // list. It is inserted after the collection task, so that
                                    // task's slot is counted: a collection task at index 2 moves
                                    // the old index-3 page to 4, and the gift task goes in front
                                    // of it.
                                    int position2 = Math.min(updateCallback2.size(), 4);
                                    updateCallback2.add(position2, (LibraryTaskData) LibraryTaskData.giftTask.getValue());
                                }
                            }
                            // Both test tasks are appended at the very end, in this order, after
                            // any earlier inserts.
                            if (PrefsUtil.getBoolean(activity, "prefShowTestList", false)) {
                                List remoteConfig = paintingTaskListContainerFragment.libraryTaskList;
                                if (remoteConfig != null) {
                                    remoteConfig.add((LibraryTaskData) LibraryTaskData.testTask.getValue());
                                }
                                List clickedKeys = paintingTaskListContainerFragment.libraryTaskList;
                                if (clickedKeys != null) {
                                    clickedKeys.add((LibraryTaskData) LibraryTaskData.devTestTask.getValue());
                                }
                            }
                            ArrayList libraryTaskList = paintingTaskListContainerFragment.libraryTaskList;
                            if (libraryTaskList != null) {
                                // The handler runs when this thread's message queue next goes
                                // idle, after the pager changes below are done.
                                Looper.myQueue().addIdleHandler(new FragmentIdleHandler(paintingTaskListContainerFragment));

                                PaintingTaskListFragmentAdapter setTabIndex = paintingTaskListContainerFragment.pagerAdapter;
                                if (setTabIndex == null) {
                                    Intrinsics.n("pagerAdapter");
                                    throw null;
                                }

                                // The cached page fragments are dropped before the adapter's pages
                                // are replaced, then the pager's adapter is told to rebuild.
                                setTabIndex.fragmentCache.clear();
                                setTabIndex.pages = libraryTaskList;
                                ViewPager viewPager1 = paintingTaskListContainerFragment.pager;
                                if (viewPager1 == null) {
                                    Intrinsics.n("pager");
                                    throw null;
                                }

                                PagerAdapter time = viewPager1.getAdapter();
                                if (time != null) {
                                    time.notifyDataSetChanged();
                                }

                                // currentTabIndex is static, and -1 means no tab has been chosen
                                // yet. The search runs only on the first successful load, and
                                // later loads reuse the stored index even if the page order has
                                // changed.
                                if (PaintingTaskListContainerFragment.currentTabIndex == -1) {
                                    Context context = paintingTaskListContainerFragment.getActivity();
                                    int tabIndex;
                                    // First match wins: remote default key (after the first day), saved key, then remote key list
                                    findTab:
                                    {
                                        if (context != null) {
                                            // Whole days since install, using integer division by
                                            // 86,400,000 ms. For example, 30 hours gives 1, so the
                                            // remote default key is tried; anything under 24 hours
                                            // gives 0 and skips it.
                                            if ((int) ((System.currentTimeMillis() - PaintingApplication.AppHelper.getInstallTime())
                                                    / 86400000) > 0) {
                                                String defaultTaskKey = FirebaseRemoteConfigManager.getInstance().getDefaultTaskKey();
                                                Iterable liveTask = paintingTaskListContainerFragment.libraryTaskList;
                                                if (liveTask != null) {
                                                    tabIndex = 0;
                                                    for (Object item : liveTask) {
                                                        int selector = tabIndex + 1;
                                                        // A negative index can only come from int overflow
                                                        // in a huge iterable, and it is reported as an index
                                                        // overflow.
                                                        if (tabIndex < 0) {
                                                            CollectionsKt.throwIndexOverflow();
                                                            throw null;
                                                        }
                                                        if (Intrinsics.a(defaultTaskKey, ((LibraryTaskData) item).getKey())) {
                                                            // Leaving the labelled block keeps tabIndex at the
                                                            // match and skips the fallback to 0 below.
                                                            break findTab;
                                                        }
                                                        tabIndex = selector;
                                                    }
                                                }
                                            }

                                            SharedPreferences key = context
                                                    .getApplicationContext()
                                                    .getSharedPreferences("misc_prefs",
                                                            Context.MODE_PRIVATE);
                                            Intrinsics.e(key, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");

                                            // The empty default means a missing preference skips
                                            // this step.
                                            String name = key.getString("prefDefaultTaskListKey", "");
                                            if (!TextUtils.isEmpty(name)) {
                                                Iterable liveTask2 = paintingTaskListContainerFragment.libraryTaskList;
                                                if (liveTask2 != null) {
                                                    tabIndex = 0;
                                                    for (Object item : liveTask2) {
                                                        int selector2 = tabIndex + 1;
                                                        if (tabIndex < 0) {
                                                            CollectionsKt.throwIndexOverflow();
                                                            throw null;
                                                        }
                                                        if (Intrinsics.a(name, ((LibraryTaskData) item).getKey())) {
                                                            break findTab;
                                                        }
                                                        tabIndex = selector2;
                                                    }
                                                }
                                            }

                                            // Remote keys are tried in their configured order; the
                                            // first key found anywhere in the list gives the tab,
                                            // even if a later key sits at an earlier page.
                                            for (String type : FirebaseRemoteConfigManager.getInstance().getTaskKeys()) {
                                                Iterable collectionTypes = paintingTaskListContainerFragment.libraryTaskList;
                                                if (collectionTypes != null) {
                                                    tabIndex = 0;
                                                    for (Object item : collectionTypes) {
                                                        int selector3 = tabIndex + 1;
                                                        if (tabIndex < 0) {
                                                            CollectionsKt.throwIndexOverflow();
                                                            throw null;
                                                        }
                                                        if (Intrinsics.a(type, ((LibraryTaskData) item).getKey())) {
                                                            break findTab;
                                                        }
                                                        tabIndex = selector3;
                                                    }
                                                }
                                            }
                                        }
                                        // Reached when there is no activity or no key matched any
                                        // page, so the first tab is chosen.
                                        tabIndex = 0;
                                    }
                                    PaintingTaskListContainerFragment.currentTabIndex = tabIndex;
                                }

                                int index4 = PaintingTaskListContainerFragment.currentTabIndex;
                                paintingTaskListContainerFragment.selectTabIndicator(index4);
                                // The chosen index is marked on the indicator at once, and the
                                // handler gets the same index for when the queue next goes idle.
                                GalleryIdleHandler galleryIdleHandler = new GalleryIdleHandler(paintingTaskListContainerFragment, index4);
                                Looper.myQueue().addIdleHandler(galleryIdleHandler);
                            }
                        }
                        // Gif filtering does not depend on the activity being present; it needs
                        // only a non-null page list and a loaded gif holder.
                        GifHolder gifHolder = PrefsUtil.gifHolder;
                        if (gifHolder != null) {
                            Iterable paintingTaskLiveData = paintingTaskListContainerFragment.libraryTaskList;
                            if (paintingTaskLiveData != null) {
                                GifInfoList gifInfoList = gifHolder.gifInfoList;
                                Iterable gifInfoList2 = gifInfoList.getGifList();
                                ArrayList gifList = new ArrayList();
                                for (Object item : gifInfoList2) {
                                    GifInfo gifType = (GifInfo) item;
                                    boolean keep;
                                    // Gifs of type 18 are kept only if their referenced task is in the list
                                    if (gifType.getGifType() == 18) {
                                        Iterator filterIterator = paintingTaskLiveData.iterator();
                                        Object task;
                                        do {
                                            if (!filterIterator.hasNext()) {
                                                task = null;
                                                break;
                                            }
                                            task = filterIterator.next();
                                        } while (!Intrinsics.a(((LibraryTaskData) task).id, gifType.getReferenceKey()));
                                        keep = (LibraryTaskData) task != null;
                                    } else {
                                        keep = true;
                                    }

                                    if (keep) {
                                        gifList.add(item);
                                    }
                                }
                                // The filtered list is written back into the shared holder, so
                                // each later load filters what is left rather than the full list.
                                // It is then published again as a new SUCCESS resource.
                                gifInfoList.setGifList(gifList);
                                MutableLiveData mutableLiveData = gifHolder.liveData;
                                GifInfoList liveTask = gifHolder.gifInfoList;
                                mutableLiveData.setValue(new Resource<>(LoadState.SUCCESS, liveTask, null));
                            }
                        }
                    }
                }
                break;
            case 7:
                PaintingTaskListFragment paintingTaskListFragment = (PaintingTaskListFragment) target;
                Set set = (Set) data;
                Intrinsics.f(paintingTaskListFragment, "this$0");
                // Clearing and refilling keeps the fragment's own Set object, so any code holding
                // that set sees the new ids.
                paintingTaskListFragment.clickedTaskIds.clear();
                Set update = paintingTaskListFragment.clickedTaskIds;
                Intrinsics.e(set, "set");
                update.addAll(set);
                break;
            default:
                UgcPreviewDialogFragment ugcPreviewDialogFragment = (UgcPreviewDialogFragment) target;
                Integer progress = (Integer) data;
                Intrinsics.f(ugcPreviewDialogFragment, "this$0");
                Intrinsics.e(progress, "it");
                int progressValue = progress;
                Context context = ugcPreviewDialogFragment.getActivity();
                if (context != null) {
                    // While under 100% and not yet Ready or Downloaded, the text shows the
                    // downloader's own percentage (0 if it has none), not the progress value
                    // received here.
                    if (progressValue < 100) {
                        ResourceStatus resourceStatus = ugcPreviewDialogFragment.status;
                        if (resourceStatus != ResourceStatus.Ready && resourceStatus != ResourceStatus.Downloaded) {
                            PaintingTaskViewModel getTaskLiveData = ugcPreviewDialogFragment.downloader;
                            LiveData taskLiveData;
                            Number value;
                            if (getTaskLiveData == null || (taskLiveData = getTaskLiveData.getTaskLiveData()) == null
                                    || (value = (Integer) taskLiveData.getValue()) == null) {
                                value = 0;
                            }
                            int percentage = value.intValue();
                            TextView parentFragment = ugcPreviewDialogFragment.progressText;
                            if (parentFragment == null) {
                                Intrinsics.n("tvProgress");
                                throw null;
                            }
                            parentFragment.setText(ugcPreviewDialogFragment.getString(R.string.n_percentage, Integer.valueOf(percentage)));
                            // This break leaves the whole switch, so the completion steps below
                            // run only at 100% or once the status is Ready or Downloaded.
                            break;
                        }
                    }
                    // When the downloading flag is set, completion tells the listener and closes
                    // the dialog. Otherwise the text switches to play, and a download starts if
                    // the status is still None or Downloading.
                    if (ugcPreviewDialogFragment.downloading) {
                        UgcPreviewDialogFragment.OnDismissListener onDismiss = ugcPreviewDialogFragment.listener;
                        if (onDismiss != null) {
                            onDismiss.onDismiss();
                        }
                        ugcPreviewDialogFragment.dismissAllowingStateLoss();
                    } else {
                        TextView dragOffsetTextView = ugcPreviewDialogFragment.progressText;
                        if (dragOffsetTextView == null) {
                            Intrinsics.n("tvProgress");
                            throw null;
                        }
                        dragOffsetTextView.setText(context.getString(R.string.ugc_preview_play));
                        ResourceStatus cnt = ugcPreviewDialogFragment.status;
                        if (cnt == ResourceStatus.None || cnt == ResourceStatus.Downloading) {
                            FragmentActivity activity2 = ugcPreviewDialogFragment.getActivity();
                            if (activity2 != null) {
                                PaintingTaskBrief isActivityActive = ugcPreviewDialogFragment.task;
                                if (isActivityActive != null) {
                                    // The coroutine runs on a new IO-dispatcher scope that is not
                                    // tied to the fragment, so closing the dialog does not cancel
                                    // it.
                                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PreviewDownloadTask(ugcPreviewDialogFragment, isActivityActive, activity2, null));
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
