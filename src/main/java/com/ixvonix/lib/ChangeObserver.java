/*
 * Routes LiveData updates to many different screens through one Observer class. The kind number
 * fixed at construction picks the handling, and the stored target is cast to the screen type that
 * kind expects. Each case reads the new value, copies it into that screen's adapter, flags or
 * views, and returns. A kind paired with the wrong target type fails with a ClassCastException on
 * the first update. Several cases mirror a Resource's load state onto list, loading and empty
 * views, so the loading and success constants are read once up front.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.ModuleThemeActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.activity.fragment.LocalTaskListFragment;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.model.ModuleList;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.model.Xmas2023CheckInDay;
import com.norsalix.art.view.MothersDayTaskView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ChangeObserver implements Observer {

    /**
     * Selects the branch in onChanged. Values 0 and 2 through 13 have their own cases; any other
     * value takes the default.
     */
    public final int kind;
    /**
     * The screen the update is applied to. Its runtime type must match the type the kind's case
     * casts it to.
     */
    public final Object target;

    public ChangeObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        LoadState loading = LoadState.LOADING;
        LoadState success = LoadState.SUCCESS;
        // Kind 1 has no case of its own, so it and any unlisted kind fall into the default branch
        // and are cast to SwimEventFragment (its month and year prices).
        switch (this.kind) {
            // Kind 0: stores the new achievement count in the adapter and rebinds only position 0,
            // not the whole list.
            case 0: {
                AchievementActivity activity = (AchievementActivity) this.target;
                Integer count = (Integer) obj;
                Intrinsics.f(activity, "this$0");
                AchievementAdapter achievementAdapter = activity.achievementAdapter;
                // The adapter must be set before this observer fires. If it is unset, the branch
                // ends in a throw instead of skipping the update.
                if (achievementAdapter == null) {
                    Intrinsics.n("achievementAdapter");
                    throw null;
                }
                Intrinsics.e(count, "count");
                achievementAdapter.setCount(count);
                RecyclerView.Adapter adapter = activity.achievementAdapter;
                if (adapter == null) {
                    Intrinsics.n("achievementAdapter");
                    throw null;
                }
                adapter.notifyItemChanged(0);
                return;
            }
            // Kind 2: pushes the subscription flag into the theme list adapter, then rebinds every
            // row through notifyDataSetChanged rather than refreshing a single item.
            case 2: {
                ModuleThemeActivity activity = (ModuleThemeActivity) this.target;
                Boolean isSubscribed = (Boolean) obj;
                Intrinsics.f(activity, "this$0");
                ModuleThemeListAdapter listAdapter = activity.moduleThemeListAdapter;
                if (listAdapter == null) {
                    Intrinsics.n("moduleThemeListAdapter");
                    throw null;
                }
                Intrinsics.e(isSubscribed, "isSubscribed");
                listAdapter.isSubscribed = isSubscribed;
                RecyclerView.Adapter adapter = activity.moduleThemeListAdapter;
                if (adapter == null) {
                    Intrinsics.n("moduleThemeListAdapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                return;
            }
            // Kind 3: shows the hint count as text, then schedules the activity's hide runnable on
            // its handler 15 seconds later. Each update schedules its own run.
            case 3: {
                PaintingTaskActivity activity = (PaintingTaskActivity) this.target;
                Integer value = (Integer) obj;
                Intrinsics.f(activity, "this$0");
                Intrinsics.e(value, "it");
                activity.tvHintCount.setText(String.valueOf(value));
                activity.handler.postDelayed(activity.hideIabRunnable, 15000L);
                return;
            }
            // Kind 4: combines the remove-ads purchase with the activity's forced flag. When
            // forceRemoveAd is set, the observed value is ignored and ads are off.
            case 4: {
                PaintingTaskListActivity activity = (PaintingTaskListActivity) this.target;
                Boolean isRemoveAd = (Boolean) obj;
                Intrinsics.f(activity, "this$0");
                // noAds is true when forced, otherwise it is the observed value. For example,
                // forced=false and isRemoveAd=true give noAds=true, so ads are disabled.
                boolean noAds;
                if (!activity.forceRemoveAd) {
                    Intrinsics.e(isRemoveAd, "isRemoveAd");
                    noAds = isRemoveAd;
                } else {
                    noAds = true;
                }
                AdSwitch.shared.setAdsEnabled(!noAds);
                AdTicketViewModel adTicketViewModel = activity.adTicketViewModel;
                if (adTicketViewModel == null) {
                    Intrinsics.n("adTicketViewModel");
                    throw null;
                }
                // Computed by the same rule as noAds, so the unlimited-ticket flag always matches
                // the ad switch set above.
                boolean removeAd = false;
                if (!activity.forceRemoveAd) {
                    Intrinsics.e(isRemoveAd, "isRemoveAd");
                    if (isRemoveAd) {
                        removeAd = true;
                    }
                } else {
                    removeAd = true;
                }
                adTicketViewModel.setUnlimitedTicket(removeAd);
                // The VIP flag is only raised here, never cleared: a false value leaves an
                // existing VIP state alone. Unlike the two flags above, this check ignores
                // forceRemoveAd.
                Xmas2023CheckInDay.Companion companion = Xmas2023CheckInDay.Companion;
                if (!companion.getVip()) {
                    Intrinsics.e(isRemoveAd, "isRemoveAd");
                    if (isRemoveAd) {
                        companion.setVip(true);
                    }
                }
                return;
            }
            // Kind 5: the emitted value is not read. Any change triggers a full refresh of the
            // theme detail.
            case 5: {
                ThemeDetailActivity activity = (ThemeDetailActivity) this.target;
                Intrinsics.f(activity, "this$0");
                activity.refreshThemeDetail();
                return;
            }
            // Kind 6: any emitted value closes the dialog. The state-loss variant does not throw
            // when the host's state has already been saved.
            case 6: {
                DialogFragment dialog = (DialogFragment) this.target;
                Intrinsics.f(dialog, "this$0");
                dialog.dismissAllowingStateLoss();
                return;
            }
            // Kind 7: any emitted value deactivates the host's model; the value itself is not
            // read.
            case 7: {
                ModelHost host = (ModelHost) this.target;
                Intrinsics.f(host, "this$0");
                ContentModel model = host.model;
                if (model == null) {
                    Intrinsics.n("model");
                    throw null;
                }
                model.setActive(false);
                return;
            }
            // Kind 8: a null resource or a null status changes nothing. Loading shows only the
            // loading view. Any other status first applies the data if it succeeded, then picks
            // the list view or the empty view by the adapter's item count.
            case 8: {
                LocalTaskListFragment fragment = (LocalTaskListFragment) this.target;
                Resource resource = (Resource) obj;
                Intrinsics.f(fragment, "this$0");
                if (resource != null) {
                    LoadState status = resource.status;
                    if (status != null) {
                        if (status == loading) {
                            View listView = fragment.mRvPaintingTaskList;
                            if (listView == null) {
                                Intrinsics.n("mRvPaintingTaskList");
                                throw null;
                            }
                            listView.setVisibility(View.GONE);
                            View loadingView = fragment.mLoadingView;
                            if (loadingView == null) {
                                Intrinsics.n("mLoadingView");
                                throw null;
                            }
                            loadingView.setVisibility(View.VISIBLE);
                            View emptyView = fragment.mEmptyView;
                            if (emptyView == null) {
                                Intrinsics.n("mEmptyView");
                                throw null;
                            }
                            emptyView.setVisibility(View.GONE);
                        } else {
                            // Statuses other than success skip the data step but still reach the
                            // count check, so the adapter keeps its earlier list and that list
                            // stays visible if it is non-empty.
                            if (status == success) {
                                PaintingTaskBriefList briefList = (PaintingTaskBriefList) resource.data;
                                if (briefList != null) {
                                    List<PaintingTaskBrief> displayList = briefList.getDisplayList();
                                    if (displayList != null) {
                                        PaintingTaskAdapter adapter = fragment.mPaintingTaskAdapter;
                                        if (adapter == null) {
                                            Intrinsics.n("mPaintingTaskAdapter");
                                            throw null;
                                        }
                                        adapter.applyFilteredList(displayList);
                                    }
                                }
                            }
                            PaintingTaskAdapter taskAdapter = fragment.mPaintingTaskAdapter;
                            if (taskAdapter == null) {
                                Intrinsics.n("mPaintingTaskAdapter");
                                throw null;
                            }
                            // With zero items the empty view is shown and the start-now event is
                            // logged under the fragment's source. Otherwise only the list is
                            // shown.
                            if (taskAdapter.getItemCount() == 0) {
                                View listView = fragment.mRvPaintingTaskList;
                                if (listView == null) {
                                    Intrinsics.n("mRvPaintingTaskList");
                                    throw null;
                                }
                                listView.setVisibility(View.GONE);
                                View loadingView = fragment.mLoadingView;
                                if (loadingView == null) {
                                    Intrinsics.n("mLoadingView");
                                    throw null;
                                }
                                loadingView.setVisibility(View.GONE);
                                View emptyView = fragment.mEmptyView;
                                if (emptyView == null) {
                                    Intrinsics.n("mEmptyView");
                                    throw null;
                                }
                                emptyView.setVisibility(View.VISIBLE);
                                Bundle bundle = new Bundle();
                                bundle.putString("from", fragment.getSource());
                                ((Analytics.AnalyticsLogger) null).logEventWithBundle(bundle, "MyWorks_StartNow_onCreate");
                            } else {
                                View listView = fragment.mRvPaintingTaskList;
                                if (listView == null) {
                                    Intrinsics.n("mRvPaintingTaskList");
                                    throw null;
                                }
                                listView.setVisibility(View.VISIBLE);
                                View loadingView = fragment.mLoadingView;
                                if (loadingView == null) {
                                    Intrinsics.n("mLoadingView");
                                    throw null;
                                }
                                loadingView.setVisibility(View.GONE);
                                View emptyView = fragment.mEmptyView;
                                if (emptyView == null) {
                                    Intrinsics.n("mEmptyView");
                                    throw null;
                                }
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                return;
            }
            // Kind 9: replaces the fragment's selection with the emitted set. Clearing first drops
            // items that are missing from the new set, and addAll copies the elements, so the
            // emitted set itself is not kept.
            case 9: {
                SelectionFragment fragment = (SelectionFragment) this.target;
                Set set = (Set) obj;
                Intrinsics.f(fragment, "this$0");
                fragment.selectedSet.clear();
                Set selected = fragment.selectedSet;
                Intrinsics.e(set, "set");
                selected.addAll(set);
                return;
            }
            // Kind 10: on success, binds each paged item to the task view at the same index and
            // attaches the shared click listener. An index with no view is skipped, so items
            // beyond the available views are ignored.
            case 10: {
                MothersDayFragment fragment = (MothersDayFragment) this.target;
                Resource resource = (Resource) obj;
                Intrinsics.f(fragment, "this$0");
                if (resource != null) {
                    LoadState status = resource.status;
                    if (status != null && status != loading && status == success) {
                        Iterable tasks = (PagedList) resource.data;
                        if (tasks != null) {
                            // Counts items as they are visited. The negative check catches int
                            // overflow after Integer.MAX_VALUE items.
                            int index = 0;
                            for (Object item : tasks) {
                                int next = index + 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                PaintingTaskBrief brief = (PaintingTaskBrief) item;
                                MothersDayTaskView view = fragment.getTaskView(index);
                                if (view != null) {
                                    Intrinsics.e(brief, "taskBrief");
                                    view.setTask(brief);
                                    view.setOnClickListener(fragment.taskClickListener);
                                }
                                index = next;
                            }
                        }
                    }
                }
                return;
            }
            // Kind 11: on success, stores the module list's modules, or null when the data is
            // null. Any other status keeps the previous modules.
            case 11: {
                ModuleListFragment fragment = (ModuleListFragment) this.target;
                Resource resource = (Resource) obj;
                Intrinsics.f(fragment, "this$0");
                if (resource != null) {
                    LoadState status = resource.status;
                    if (status != null && status == success) {
                        ModuleList moduleList = (ModuleList) resource.data;
                        fragment.modules = moduleList != null ? moduleList.getModulesList() : null;
                    }
                }
                return;
            }
            // Kind 12: loading shows the fragment's loading state. Any other status applies a
            // successful non-null list, refreshes the visible range and the list visibility, and
            // then stores the page info.
            case 12: {
                PaintingTaskListFragment fragment = (PaintingTaskListFragment) this.target;
                Resource resource = (Resource) obj;
                Intrinsics.f(fragment, "this$0");
                Objects.toString(resource != null ? resource.status : null);
                PaintingTaskBriefList briefList;
                List<PaintingTaskBrief> displayList;
                if (resource != null && (briefList = (PaintingTaskBriefList) resource.data) != null) {
                    displayList = briefList.getDisplayList();
                } else {
                    displayList = null;
                }
                Objects.toString(displayList);
                if (resource != null) {
                    LoadState status = resource.status;
                    if (status != null) {
                        if (status == loading) {
                            fragment.showLoadingState();
                        } else {
                            if (status == success) {
                                PaintingTaskBriefList loaded = (PaintingTaskBriefList) resource.data;
                                if (loaded != null) {
                                    List<PaintingTaskBrief> loadedList = loaded.getDisplayList();
                                    if (loadedList != null) {
                                        BaseTaskAdapter adapter = fragment.mPaintingTaskAdapter;
                                        if (adapter == null) {
                                            Intrinsics.n("mPaintingTaskAdapter");
                                            throw null;
                                        }
                                        adapter.applyFilteredList(loadedList);
                                        View listView = fragment.getRecyclerView();
                                        if (listView != null) {
                                            // Posted to the view's message queue, so the range is
                                            // computed after the current update rather than during
                                            // it.
                                            listView.post(fragment::updateVisibleRange);
                                        }
                                        fragment.updateListVisibility(false);
                                    }
                                }
                            }
                            // Stored for every non-loading status, errors included, so the paging
                            // info always reflects the latest finished result.
                            fragment.pageInfo = resource.getPageInfo();
                        }
                    }
                }
                return;
            }
            // Kind 13: copies the subscription flag into the fragment. This case triggers no
            // redraw.
            case 13: {
                RankingFragment fragment = (RankingFragment) this.target;
                Boolean isSubscribed = (Boolean) obj;
                Intrinsics.f(fragment, "this$0");
                Intrinsics.e(isSubscribed, "isSubscribed");
                fragment.isSubscribed = isSubscribed;
                return;
            }
            // Only the "4.99usd_month_discount" and "29.99usd_year_discount" entries update a
            // label. The other two listed ids and any unknown id are skipped.
            default: {
                SwimEventFragment fragment = (SwimEventFragment) this.target;
                Map map = (HashMap) obj;
                Intrinsics.f(fragment, "this$0");
                // A fragment detached from its activity, or a null map, leaves both price labels
                // unchanged.
                if (fragment.getActivity() != null && map != null) {
                    for (Object item : map.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        String key = (String) entry.getKey();
                        ProductDetails price = (ProductDetails) entry.getValue();
                        switch (key) {
                            case "9.99usd_month_discount":
                            case "59.99usd_year_discount":
                                break;
                            case "4.99usd_month_discount": {
                                TextView monthPrice = fragment.tvMonthPrice;
                                if (monthPrice == null) {
                                    Intrinsics.n("tvMonthPrice");
                                    throw null;
                                }
                                // String.valueOf turns a null formatted price into the text "null"
                                // instead of throwing.
                                monthPrice.setText(String.valueOf(price.getFormattedPrice()));
                                break;
                            }
                            case "29.99usd_year_discount": {
                                TextView yearPrice = fragment.tvYearPrice;
                                if (yearPrice == null) {
                                    Intrinsics.n("tvYearPrice");
                                    throw null;
                                }
                                yearPrice.setText(String.valueOf(price.getFormattedPrice()));
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                return;
            }
        }
    }
}
