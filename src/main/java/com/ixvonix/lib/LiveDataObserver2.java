/*
 * One LiveData Observer class serving several screens: kind picks the handler and target is cast
 * to the matching screen, so the pair passed to the constructor must agree or the cast fails.
 * Kinds 0 and 3 and the default branch react to a Resource by its load status and data, filling
 * adapters and toggling list, empty and loading views. Kind 1 shows a diamond count, kind 2
 * replaces a set of pending task ids, and kind 4 does nothing with its value. An unset view or
 * adapter field ends in an exception rather than a skipped update. safedkStartActivity launches
 * the event-finish screen.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.DiamondRewardFinishActivity;
import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.ModuleEventDetailActivity;
import com.norsalix.art.activity.ModuleEventFinishActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.Achievement;
import com.norsalix.art.model.Group;
import com.norsalix.art.model.ModuleContentItems;
import com.norsalix.art.model.ModuleEvent;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class LiveDataObserver2 implements Observer {
    public final Object target;
    /**
     * Selects the branch in onChanged: 0 achievements, 1 diamond reward finish, 2 module detail, 3
     * module event detail, 4 task finished, any other value the daily fragment.
     */
    public final int kind;

    public LiveDataObserver2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // Each case ends in its own return or throw; no case falls through into the next.
        switch (this.kind) {
            case 0:
                // Achievement screen: SUCCESS fills the list, ERROR and LOADING only set
                // loadingMore, and a null resource or status changes nothing.
                AchievementActivity achievementActivity = (AchievementActivity) this.target;
                // obj is taken as a Resource whose data is a List of Achievement.
                Resource resource = (Resource) obj;
                Intrinsics.checkNotNullParameter(achievementActivity, "this$0");
                Objects.toString(resource == null ? null : resource.status);
                if (resource != null) {
                    List list = (List) resource.data;
                    if (list != null) {
                        list.size();
                    }
                }
                LoadState loadState = LoadState.LOADING;
                LoadState loadState2 = LoadState.SUCCESS;
                if (resource != null) {
                    LoadState loadState3 = resource.status;
                    if (loadState3 != null) {
                        if (loadState3 == loadState2) {
                            List list2 = (List) resource.data;
                            // No data or an empty list hides the list (8 is View.GONE) and shows
                            // emptyView (0 is View.VISIBLE); the adapter keeps whatever items it
                            // had.
                            if (list2 == null || list2.isEmpty()) {
                                View view = achievementActivity.rvAchievementList;
                                if (view == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("rvAchievementList");
                                    throw null;
                                } else {
                                    view.setVisibility(8);
                                    View view2 = achievementActivity.emptyView;
                                    if (view2 != null) {
                                        view2.setVisibility(0);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                                        throw null;
                                    }
                                }
                            } else {
                                AchievementAdapter achievementAdapter = achievementActivity.achievementAdapter;
                                if (achievementAdapter != null) {
                                    // list3 starts as the full list and is swapped for a filtered
                                    // copy; list2 itself is never modified.
                                    List list3 = list2;
                                    // Unless ModuleFlags.showAllAchievements is set, achievements
                                    // whose id is 3 are left out of what the adapter shows. The
                                    // lookup further down searches that shown list.
                                    if (!ModuleFlags.showAllAchievements) {
                                        ArrayList arrayList = new ArrayList();
                                        Iterator it = list2.iterator();
                                        while (it.hasNext()) {
                                            Object next = it.next();
                                            boolean keep = true;
                                            if (((Achievement) next).getAchievementId() == 3) {
                                                keep = false;
                                            }
                                            if (keep) {
                                                arrayList.add(next);
                                            }
                                        }
                                        list3 = arrayList;
                                    }
                                    // The adapter gets the shown list and redraws everything, then
                                    // the list view replaces the empty view.
                                    achievementAdapter.setItems(list3);
                                    RecyclerView.Adapter adapter = achievementActivity.achievementAdapter;
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                        View view3 = achievementActivity.rvAchievementList;
                                        if (view3 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("rvAchievementList");
                                            throw null;
                                        } else {
                                            view3.setVisibility(0);
                                            View view4 = achievementActivity.emptyView;
                                            if (view4 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                                                throw null;
                                            }
                                            view4.setVisibility(8);
                                            // The requested achievement id is read once and then
                                            // removed from the intent, so a later SUCCESS emission
                                            // reads -1 and neither scrolls nor highlights again.
                                            int achievementType = achievementActivity.getIntent().getIntExtra("key_achievement_type", -1);
                                            achievementActivity.getIntent().removeExtra("key_achievement_type");
                                            // Linear search for the first shown achievement with
                                            // that id; -1 stays when no shown achievement has it,
                                            // for example an id 3 entry dropped by the filter.
                                            int indexOf = -1;
                                            for (int j = 0; j < list3.size(); j++) {
                                                if (((Achievement) list3.get(j)).getAchievementId() == achievementType) {
                                                    indexOf = j;
                                                    break;
                                                }
                                            }
                                            // Without a match the list keeps its current scroll
                                            // position and nothing is highlighted.
                                            if (indexOf != -1) {
                                                RecyclerView recyclerView = achievementActivity.rvAchievementList;
                                                if (recyclerView == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("rvAchievementList");
                                                    throw null;
                                                }
                                                recyclerView.scrollToPosition(indexOf);
                                                AchievementAdapter achievementAdapter2 = achievementActivity.achievementAdapter;
                                                if (achievementAdapter2 != null) {
                                                    // Scrolling uses the list index but highlighting
                                                    // uses index + 1: a match at index 2 scrolls to
                                                    // position 2 and highlights and rebinds adapter
                                                    // position 3.
                                                    int i2 = indexOf + 1;
                                                    achievementAdapter2.setHighlightPosition(i2);
                                                    achievementAdapter2.notifyItemChanged(i2);
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("achievementAdapter");
                                                    throw null;
                                                }
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("achievementAdapter");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("achievementAdapter");
                                    throw null;
                                }
                            }
                            // Both SUCCESS paths, empty or filled, clear loadingMore.
                            achievementActivity.loadingMore = false;
                            return;
                        }
                        LoadState loadState4 = LoadState.ERROR;
                        // ERROR sets loadingMore to true, LOADING sets it to false, and any other
                        // status returns with no change.
                        if (loadState3 == loadState4) {
                            achievementActivity.loadingMore = true;
                            return;
                        } else if (loadState3 == loadState) {
                            achievementActivity.loadingMore = false;
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                // Diamond reward screen: shows the emitted count as text; a null Integer goes
                // through String.valueOf(Object) and shows the text null, and a null
                // diamondCountText skips the update.
                DiamondRewardFinishActivity diamondRewardFinishActivity = (DiamondRewardFinishActivity) this.target;
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(diamondRewardFinishActivity, "this$0");
                TextView textView = diamondRewardFinishActivity.diamondCountText;
                if (textView != null) {
                    textView.setText(String.valueOf(num));
                    return;
                }
                return;
            case 2:
                ModuleDetailActivity moduleDetailActivity = (ModuleDetailActivity) this.target;
                Set set = (Set) obj;
                Intrinsics.checkNotNullParameter(moduleDetailActivity, "this$0");
                // Clearing and refilling keeps the same set instance, so anything already holding
                // pendingTaskIds sees exactly the emitted ids, with old ones gone.
                moduleDetailActivity.pendingTaskIds.clear();
                Set set2 = moduleDetailActivity.pendingTaskIds;
                Intrinsics.checkNotNullExpressionValue(set, "set");
                set2.addAll(set);
                return;
            case 3:
                // Module event detail: LOADING and SUCCESS refill the group adapter; SUCCESS also
                // syncs claimed rewards and may launch or store the event-finish data; every
                // status but LOADING then records lastLoadState and chooses between the empty view
                // and the loading indicator.
                ModuleEventDetailActivity moduleEventDetailActivity = (ModuleEventDetailActivity) this.target;
                // obj is taken as a Resource whose data is a ModuleEvent.
                Resource resource2 = (Resource) obj;
                Intrinsics.checkNotNullParameter(moduleEventDetailActivity, "this$0");
                Objects.toString(resource2 == null ? null : resource2.status);
                if (resource2 != null) {
                    ModuleEvent moduleEvent = (ModuleEvent) resource2.data;
                    if (moduleEvent != null) {
                        List<Group> groupList = moduleEvent.getGroupList();
                        if (groupList != null) {
                            groupList.size();
                        }
                    }
                }
                LoadState loadState5 = LoadState.LOADING;
                LoadState loadState6 = LoadState.SUCCESS;
                if (resource2 != null) {
                    LoadState loadState7 = resource2.status;
                    if (loadState7 != null) {
                        // LOADING shows whatever groups the resource already carries, turns the
                        // loading indicator on and returns before lastLoadState is updated.
                        if (loadState7 == loadState5) {
                            EventDetailAdapter eventDetailAdapter = moduleEventDetailActivity.eventGroupListAdapter;
                            if (eventDetailAdapter != null) {
                                ModuleEvent moduleEvent2 = (ModuleEvent) resource2.data;
                                List groupList2;
                                // A missing event or group list becomes an empty list, so the
                                // adapter is emptied rather than left with stale items.
                                if (moduleEvent2 == null || (groupList2 = moduleEvent2.getGroupList()) == null) {
                                    groupList2 = CollectionsKt.emptyList();
                                }
                                // Items are cleared and refilled in place, then the whole adapter
                                // is redrawn.
                                eventDetailAdapter.items.clear();
                                eventDetailAdapter.items.addAll(groupList2);
                                eventDetailAdapter.notifyDataSetChanged();
                                moduleEventDetailActivity.setLoadingVisible(true);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("eventGroupListAdapter");
                                throw null;
                            }
                        } else {
                            if (loadState7 == loadState6) {
                                EventDetailAdapter eventDetailAdapter2 = moduleEventDetailActivity.eventGroupListAdapter;
                                if (eventDetailAdapter2 != null) {
                                    ModuleEvent moduleEvent3 = (ModuleEvent) resource2.data;
                                    Set claimedRewardSet;
                                    // enabledPositions is replaced by the claimed reward set, or
                                    // emptied when the event or its set is null.
                                    if (moduleEvent3 == null || (claimedRewardSet = moduleEvent3.getClaimedRewardSet()) == null) {
                                        claimedRewardSet = kotlin.collections.SetsKt.emptySet();
                                    }
                                    eventDetailAdapter2.enabledPositions.clear();
                                    eventDetailAdapter2.enabledPositions.addAll(claimedRewardSet);
                                    // The adapter field is read again and must still be set; the
                                    // group list is refilled exactly as in the LOADING branch.
                                    EventDetailAdapter eventDetailAdapter3 = moduleEventDetailActivity.eventGroupListAdapter;
                                    if (eventDetailAdapter3 != null) {
                                        ModuleEvent moduleEvent4 = (ModuleEvent) resource2.data;
                                        List groupList3;
                                        if (moduleEvent4 == null || (groupList3 = moduleEvent4.getGroupList()) == null) {
                                            groupList3 = CollectionsKt.emptyList();
                                        }
                                        eventDetailAdapter3.items.clear();
                                        eventDetailAdapter3.items.addAll(groupList3);
                                        eventDetailAdapter3.notifyDataSetChanged();
                                        // Collects names of groups that are finished but whose
                                        // index is not in the claimed set; for example groups A
                                        // (finished), B (finished), C (unfinished) with claimed
                                        // {0} give [B].
                                        ModuleEvent moduleEvent5 = (ModuleEvent) resource2.data;
                                        if (moduleEvent5 != null) {
                                            ArrayList arrayList2 = new ArrayList();
                                            Iterator it2 = groupList3.iterator();
                                            int i4 = 0;
                                            while (it2.hasNext()) {
                                                int i5 = i4 + 1;
                                                Group group = (Group) it2.next();
                                                // i4 only goes negative if the index counter
                                                // overflows past Integer.MAX_VALUE, which ends in an
                                                // exception.
                                                if (i4 >= 0) {
                                                    if (group.isFinished() && !moduleEvent5.getClaimedRewardSet().contains(Integer.valueOf(i4))) {
                                                        arrayList2.add(group.getName());
                                                    }
                                                    i4 = i5;
                                                } else {
                                                    CollectionsKt.throwIndexOverflow();
                                                    throw null;
                                                }
                                            }
                                            // An empty list of unclaimed finished groups means no
                                            // finish screen and no stored pending data.
                                            if (!arrayList2.isEmpty()) {
                                                // A missing theme id extra becomes an empty string,
                                                // so the finish intent and the pending triple always
                                                // carry a non-null id.
                                                String stringExtra = moduleEventDetailActivity.getIntent().getStringExtra("extra_module_theme_id");
                                                if (stringExtra == null) {
                                                    stringExtra = "";
                                                }
                                                moduleEventDetailActivity.getIntent().getStringExtra("extra_module_title");
                                                // Names are joined with the separator " & "
                                                // including its quotes and no limit, so names B and
                                                // C give B" & "C, which is then formatted into
                                                // module_event_finish_subtitle.
                                                String string = moduleEventDetailActivity.getString(R.string.module_event_finish_subtitle, CollectionsKt.joinToString(arrayList2, "\" & \"", "", "", -1, "...", null));
                                                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.modul\u2026.joinToString(\"\\\" & \\\"\"))");
                                                // Reward is 30 diamonds per listed group: two
                                                // unclaimed finished groups give 60.
                                                int size = arrayList2.size() * 30;
                                                // When isSubscribed is true the finish screen starts
                                                // at once without a transition (65536 is
                                                // Intent.FLAG_ACTIVITY_NO_ANIMATION); otherwise the
                                                // same data is stored on the activity instead.
                                                if (moduleEventDetailActivity.isSubscribed) {
                                                    // getOrNull(0) cannot miss because the list is
                                                    // non-empty here; the empty-string fallback only
                                                    // covers a null group name.
                                                    String str = (String) CollectionsKt.getOrNull(arrayList2, 0);
                                                    if (str == null) {
                                                        str = "";
                                                    }
                                                    Intent intent = new Intent(moduleEventDetailActivity, ModuleEventFinishActivity.class).putExtra("extra_module_theme_id", stringExtra).putExtra("extra_subtitle", string).putExtra("extra_diamond_count", size).putExtra("extra_group_name", str).addFlags(65536);
                                                    Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, ModuleEv\u2026AG_ACTIVITY_NO_ANIMATION)");
                                                    safedkStartActivity(moduleEventDetailActivity, intent);
                                                } else {
                                                    // pendingTriple holds theme id, subtitle and diamond
                                                    // count in that order; the first group name is kept
                                                    // separately in pendingGroupName.
                                                    moduleEventDetailActivity.pendingTriple = new kotlin.Triple<>(stringExtra, string, size);
                                                    String str2 = (String) CollectionsKt.getOrNull(arrayList2, 0);
                                                    if (str2 == null) {
                                                        str2 = "";
                                                    }
                                                    moduleEventDetailActivity.pendingGroupName = str2;
                                                }
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("eventGroupListAdapter");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("eventGroupListAdapter");
                                    throw null;
                                }
                            }
                            // Reached for SUCCESS and for every other non-LOADING status; an ERROR
                            // skips the adapter refill above and keeps the previous items.
                            moduleEventDetailActivity.lastLoadState = resource2.status;
                            EventDetailAdapter eventDetailAdapter4 = moduleEventDetailActivity.eventGroupListAdapter;
                            if (eventDetailAdapter4 != null) {
                                // With no items the list and loading views hide, the empty view
                                // shows, the refresh spinner stops and swipe-to-refresh is
                                // enabled.
                                if (eventDetailAdapter4.getItemCount() == 0) {
                                    View view6 = moduleEventDetailActivity.rvTaskList;
                                    if (view6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
                                        throw null;
                                    } else {
                                        view6.setVisibility(8);
                                        View view7 = moduleEventDetailActivity.loadingView;
                                        if (view7 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                                            throw null;
                                        } else {
                                            view7.setVisibility(8);
                                            View view8 = moduleEventDetailActivity.emptyView;
                                            if (view8 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                                                throw null;
                                            } else {
                                                view8.setVisibility(0);
                                                SwipeRefreshLayout swipeRefreshLayout = moduleEventDetailActivity.swipeLayout;
                                                if (swipeRefreshLayout == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                                                    throw null;
                                                } else {
                                                    swipeRefreshLayout.setRefreshing(false);
                                                    SwipeRefreshLayout swipeRefreshLayout2 = moduleEventDetailActivity.swipeLayout;
                                                    if (swipeRefreshLayout2 != null) {
                                                        swipeRefreshLayout2.setEnabled(true);
                                                        // hasRefreshed is set after the first automatic
                                                        // refresh and never cleared here, so later empty
                                                        // results, including one caused by that refresh,
                                                        // only show the empty view.
                                                        if (!moduleEventDetailActivity.hasRefreshed) {
                                                            RefreshModel refreshModel = moduleEventDetailActivity.model;
                                                            if (refreshModel != null) {
                                                                refreshModel.refresh();
                                                                moduleEventDetailActivity.hasRefreshed = true;
                                                                Context context = Analytics.context;
                                                                ((Analytics.Tracker) null).logEvent("NoData_AutoRefresh_onCreate");
                                                                return;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("model");
                                                            throw null;
                                                        }
                                                        return;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                                                    throw null;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // With items present, the loading indicator stays on for any
                                    // status but SUCCESS; for example an ERROR after earlier data
                                    // keeps it visible.
                                    moduleEventDetailActivity.setLoadingVisible(loadState7 != loadState6);
                                    return;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("eventGroupListAdapter");
                                throw null;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity = (TaskFinishedWithRecommendListActivity) this.target;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(taskFinishedWithRecommendListActivity, "this$0");
                return;
            default:
                // Daily fragment, used for any kind other than 0 to 4: branches on the LoadState
                // ordinal; ordinals 0, 1 and 2 are handled, and any other ordinal or a null
                // resource or status does nothing.
                DailyLegacyFragment dailyLegacyFragment = (DailyLegacyFragment) this.target;
                // obj is taken as a Resource whose data is ModuleContentItems.
                Resource resource3 = (Resource) obj;
                Intrinsics.checkNotNullParameter(dailyLegacyFragment, "this$0");
                Objects.toString(resource3 == null ? null : resource3.status);
                if (resource3 != null) {
                    ModuleContentItems moduleContentItems = (ModuleContentItems) resource3.data;
                    if (moduleContentItems != null) {
                        List<PaintingTaskBrief> items = moduleContentItems.getItems();
                        if (items != null) {
                            items.size();
                        }
                    }
                }
                if (resource3 != null) {
                    LoadState loadState8 = resource3.status;
                    if (loadState8 != null) {
                        int ordinal = loadState8.ordinal();
                        if (ordinal == 0) {
                            // Today's date and giftOpened are captured now and passed with the
                            // items into the DailyLoadCallback constructor.
                            String todayDate = dailyLegacyFragment.todayDate();
                            // giftOpened needs an attached activity, a non-empty
                            // lastGiftOpenedDate and that value not sorting before today;
                            // compareTo is a string comparison, so it matches calendar order only
                            // if both strings share the same fixed-width, largest-unit-first
                            // layout.
                            boolean giftOpened = dailyLegacyFragment.getActivity() != null && dailyLegacyFragment.lastGiftOpenedDate.length() != 0 && dailyLegacyFragment.lastGiftOpenedDate.compareTo(dailyLegacyFragment.todayDate()) >= 0;
                            ModuleContentItems moduleContentItems2 = (ModuleContentItems) resource3.data;
                            List<PaintingTaskBrief> items2 = moduleContentItems2 != null ? moduleContentItems2.getItems() : null;
                            // Null or empty items show the empty state; otherwise rendering is
                            // handed to BadgeInfoRepository.load with a DailyLoadCallback.
                            if (items2 == null || items2.isEmpty()) {
                                dailyLegacyFragment.showEmpty();
                            } else {
                                BadgeInfoRepository badgeInfoRepository = BadgeInfoRepository.instance;
                                BadgeInfoRepository.load(new DailyLegacyFragment.DailyLoadCallback(dailyLegacyFragment, items2, giftOpened, todayDate));
                            }
                            // Ordinal 0 clears refreshOnStart whatever the item count.
                            dailyLegacyFragment.refreshOnStart = false;
                            return;
                        } else if (ordinal == 1) {
                            dailyLegacyFragment.showEmpty();
                            dailyLegacyFragment.refreshOnStart = true;
                            return;
                        } else if (ordinal == 2) {
                            View view9 = dailyLegacyFragment.rvDailyList;
                            if (view9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("rvDailyList");
                                throw null;
                            } else {
                                view9.setVisibility(0);
                                View view10 = dailyLegacyFragment.emptyView;
                                if (view10 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                                    throw null;
                                } else {
                                    view10.setVisibility(8);
                                    View view11 = dailyLegacyFragment.progressBar;
                                    if (view11 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("headerProgressBar");
                                        throw null;
                                    } else {
                                        view11.setVisibility(0);
                                        // While isLoading is true loadingView is left as it is, so
                                        // only the header progress bar is switched on.
                                        if (!dailyLegacyFragment.isLoading) {
                                            View view12 = dailyLegacyFragment.loadingView;
                                            if (view12 != null) {
                                                view12.setVisibility(0);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                                                throw null;
                                            }
                                        }
                                        // refreshOnStart is cleared, as in ordinal 0.
                                        dailyLegacyFragment.refreshOnStart = false;
                                        return;
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Starts an activity through the SafeDK wrapper: logs the call, returns without starting
     * anything for a null intent, and passes the intent to BrandSafetyUtils.detectAdClick with the
     * tag bolts before calling startActivity.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }
}
