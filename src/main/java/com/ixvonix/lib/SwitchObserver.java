/*
 * Passes LiveData emissions to one of nine screen or view handlers, chosen by the type fixed at
 * construction. Cases 0 and 1 push unlocked-task lists into task adapters, cases 2 and 3 show list
 * resources by load state, and case 4 closes the store dialog. Cases 5 and 7 copy a set or flag
 * into the target, case 6 shows a count, and the default loads theme data for a store banner. The
 * target is cast to whatever type its case expects, so type and target must be paired at creation;
 * a mismatch throws ClassCastException on the first emission. Most cases throw a Kotlin
 * uninitialized-property exception when a view or adapter field of the target is still null.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.paging.PagedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.CategoryDetailActivity;
import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.tasklist.LibraryTaskData;
import com.norsalix.art.view.StoreBannerView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * Observer whose behaviour is selected by {@code type}; {@code target} is the owning screen or view.
 */
public final class SwitchObserver implements Observer {
    /**
     * Selects the case in onChanged. Values 0 to 7 have their own branch, and any other value uses
     * the store banner branch, which expects a StoreBannerView target.
     */
    public final int type;
    /**
     * Held as Object and cast per case. It is never checked against type, so a wrong pairing fails
     * only when a value arrives.
     */
    public final Object target;

    public SwitchObserver(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * The type of the emitted value depends on type: a task list, a Resource, a Set, an Integer, a
     * Boolean (case 4: whether the user is subscribed).
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        LoadState loadState;
        // Shared flag used only by case 2 (a latest library exists) and case 6 (the count reaches
        // the threshold). Other cases leave it false.
        boolean z = false;
        switch (this.type) {
            case 0:
                ModuleDetailActivity moduleDetailActivity = (ModuleDetailActivity) this.target;
                Intrinsics.checkParameterIsNotNull(moduleDetailActivity, "this$0");
                Intrinsics.checkExpressionValueIsNotNull((List) obj, "it");
                // The list reference is stored as is. updateDiamondPrices then runs after the
                // field is replaced and before the adapter receives the same list.
                moduleDetailActivity.unlockedTasks = (List) obj;
                moduleDetailActivity.updateDiamondPrices();
                BaseTaskAdapter paintingTaskListAdapter = moduleDetailActivity.paintingTaskAdapter;
                if (paintingTaskListAdapter != null) {
                    paintingTaskListAdapter.setUnlockTasks(moduleDetailActivity.unlockedTasks);
                    PaintingTaskBrief paintingTaskBrief = moduleDetailActivity.selectedTask;
                    // A task selected before the unlock list arrived is opened now and then
                    // cleared, so it opens once rather than on every later emission.
                    if (paintingTaskBrief != null) {
                        moduleDetailActivity.openTaskDetail(paintingTaskBrief);
                        moduleDetailActivity.selectedTask = null;
                        return;
                    }
                    return;
                }
                // Reached only when paintingTaskAdapter is null, and the new unlock list has
                // already been stored on the activity by then.
                Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
                throw null;
            case 1:
                ThemeDetailActivity themeDetailActivity = (ThemeDetailActivity) this.target;
                List<UnlockTaskInfo> list = (List) obj;
                Intrinsics.checkParameterIsNotNull(themeDetailActivity, "this$0");
                Intrinsics.checkExpressionValueIsNotNull(list, "it");
                themeDetailActivity.unlockTaskInfos = list;
                BaseTaskAdapter paintingTaskListAdapter2 = themeDetailActivity.paintingTaskAdapter;
                if (paintingTaskListAdapter2 != null) {
                    paintingTaskListAdapter2.setUnlockTasks(list);
                    PaintingTaskBrief paintingTaskBrief2 = themeDetailActivity.lastTask;
                    // Same deferred-open pattern as case 0: lastTask is opened once, after the
                    // adapter has the new unlock list, then cleared.
                    if (paintingTaskBrief2 != null) {
                        themeDetailActivity.openPaintingTask(paintingTaskBrief2);
                        themeDetailActivity.lastTask = null;
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
                throw null;
            case 2:
                LibraryCategoryFragment libraryCategoryFragment = (LibraryCategoryFragment) this.target;
                Resource resource = (Resource) obj;
                Intrinsics.checkParameterIsNotNull(libraryCategoryFragment, "this$0");
                // A null resource or a null status ends the case without any change.
                if (!(resource == null || (loadState = resource.status) == null)) {
                    if (libraryCategoryFragment.libraryTaskListViewModel != null) {
                        if (PaintingApplication.AppHelper.getTaskList().getLatestLibrary() != null) {
                            z = true;
                        }
                        // Without a latest library, reload runs for every state, including
                        // SUCCESS. With one, the state decides the outcome: SUCCESS shows the
                        // list, ERROR reloads, and LOADING changes nothing.
                        if (!z) {
                            libraryCategoryFragment.reload();
                        } else if (loadState == LoadState.SUCCESS) {
                            View view = libraryCategoryFragment.emptyView;
                            if (view != null) {
                                // 8 is View.GONE and 0 is View.VISIBLE, so the empty view is
                                // hidden before the category list is shown.
                                view.setVisibility(8);
                                View view2 = libraryCategoryFragment.categoryList;
                                if (view2 != null) {
                                    view2.setVisibility(0);
                                    SmartRefreshLayout smartRefreshLayout = libraryCategoryFragment.swipeLayout;
                                    if (smartRefreshLayout != null) {
                                        // Both the refresh and the load-more indicators are
                                        // finished as successful, and pull-to-refresh is enabled
                                        // again.
                                        smartRefreshLayout.finishRefresh(true);
                                        SmartRefreshLayout smartRefreshLayout2 = libraryCategoryFragment.swipeLayout;
                                        if (smartRefreshLayout2 != null) {
                                            smartRefreshLayout2.finishLoadMore(true);
                                            View view3 = libraryCategoryFragment.swipeLayout;
                                            if (view3 != null) {
                                                view3.setEnabled(true);
                                                List categoryData = (List) resource.data;
                                                ArrayList toArrayList;
                                                // The data is copied into a new ArrayList, and the
                                                // fragment and the adapter receive the same copy.
                                                // Later changes to resource.data do not reach them,
                                                // and null data becomes an empty list.
                                                if (categoryData != null) {
                                                    toArrayList = new ArrayList<>(categoryData);
                                                } else {
                                                    toArrayList = new ArrayList();
                                                }
                                                libraryCategoryFragment.categories = toArrayList;
                                                LibraryCategoryAdapter libraryCategoryAdapter = libraryCategoryFragment.categoryListAdapter;
                                                if (libraryCategoryAdapter != null) {
                                                    libraryCategoryAdapter.categories = toArrayList;
                                                    // notifyDataSetChanged rebinds every row, since no
                                                    // item-level diff is computed.
                                                    libraryCategoryAdapter.notifyDataSetChanged();
                                                    View view4 = libraryCategoryFragment.categoryList;
                                                    if (view4 != null) {
                                                        view4.invalidate();
                                                        if (libraryCategoryFragment.pendingCategoryKey != null) {
                                                            // Open the category that was requested before the list was loaded.
                                                            for (LibraryTaskData categoryItem : (ArrayList<LibraryTaskData>) libraryCategoryFragment.categories) {
                                                                // Keys are compared with Intrinsics.areEqual, which
                                                                // treats two nulls as equal. After a match starts an
                                                                // activity, the key is cleared inside the loop, so
                                                                // later items can only match on a null key, which
                                                                // starts nothing; at most one activity opens.
                                                                if (Intrinsics.areEqual(categoryItem.getKey(), libraryCategoryFragment.pendingCategoryKey)) {
                                                                    FragmentActivity fragmentActivity = libraryCategoryFragment.getActivity();
                                                                    if (fragmentActivity != null) {
                                                                        String categoryKey = categoryItem.getKey();
                                                                        if (categoryKey != null) {
                                                                            // The category name is localized to the device's
                                                                            // default language, and a null name puts a null
                                                                            // title into the intent.
                                                                            String language = Locale.getDefault().getLanguage();
                                                                            Intrinsics.checkExpressionValueIsNotNull(language, "getDefault().language");
                                                                            safedkStartActivity(fragmentActivity,
                                                                                    CategoryDetailActivity.IntentFactory.createIntent(fragmentActivity, categoryKey, categoryItem.getName() != null ? categoryItem.getName().localize(language) : null));
                                                                            libraryCategoryFragment.pendingCategoryKey = null;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Cleared whether or not a match was found, so a
                                                            // pending key is tried against only one loaded list.
                                                            libraryCategoryFragment.pendingCategoryKey = null;
                                                            return;
                                                        }
                                                        return;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("categoryListAdapter");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("empty");
                            throw null;
                        } else if (loadState == LoadState.ERROR) {
                            libraryCategoryFragment.reload();
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("libraryTaskListViewModel");
                        throw null;
                    }
                }
                return;
            case 3:
                FbEventListFragment fbEventListFragment = (FbEventListFragment) this.target;
                Resource resource2 = (Resource) obj;
                Intrinsics.checkParameterIsNotNull(fbEventListFragment, "this$0");
                Objects.toString(resource2 != null ? resource2.status : null);
                if (resource2 != null) {
                    PagedList pagedList = (PagedList) resource2.data;
                    if (pagedList != null) {
                        pagedList.size();
                    }
                }
                // A null resource or a null status changes nothing.
                if (resource2 != null) {
                    LoadState loadState3 = resource2.status;
                    if (loadState3 != null) {
                        if (loadState3 == LoadState.SUCCESS) {
                            PagedList pagedList2 = (PagedList) resource2.data;
                            // SUCCESS with a null or empty paged list is shown as empty, the same
                            // outcome as ERROR.
                            if (pagedList2 == null || pagedList2.isEmpty()) {
                                fbEventListFragment.showEmpty();
                                return;
                            }
                            FbEventListAdapter fbEventListAdapter = fbEventListFragment.adapter;
                            if (fbEventListAdapter != null) {
                                // The list is submitted before the views switch. The list then
                                // becomes visible, and the loading and empty views are hidden.
                                fbEventListAdapter.submitList(pagedList2);
                                View view5 = fbEventListFragment.rvFbEventList;
                                if (view5 != null) {
                                    view5.setVisibility(0);
                                    View view6 = fbEventListFragment.loadingView;
                                    if (view6 != null) {
                                        view6.setVisibility(8);
                                        View view7 = fbEventListFragment.emptyView;
                                        if (view7 != null) {
                                            view7.setVisibility(8);
                                            SwipeRefreshLayout swipeRefreshLayout = fbEventListFragment.swipeLayout;
                                            if (swipeRefreshLayout != null) {
                                                // setRefreshing(false) stops the spinner, and
                                                // setEnabled(false) blocks further pull gestures
                                                // once a non-empty list has loaded.
                                                swipeRefreshLayout.setRefreshing(false);
                                                SwipeRefreshLayout swipeRefreshLayout2 = fbEventListFragment.swipeLayout;
                                                if (swipeRefreshLayout2 != null) {
                                                    swipeRefreshLayout2.setEnabled(false);
                                                    // hasLoaded is set to true here, so a later
                                                    // LOADING emission keeps the loaded list uncovered.
                                                    fbEventListFragment.hasLoaded = true;
                                                    return;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("rvFbEventList");
                                throw null;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("fbEventListAdapter");
                                throw null;
                            }
                        } else if (loadState3 == LoadState.ERROR) {
                            fbEventListFragment.showEmpty();
                        } else if (loadState3 == LoadState.LOADING) {
                            View view8 = fbEventListFragment.rvFbEventList;
                            if (view8 != null) {
                                view8.setVisibility(0);
                                View view9 = fbEventListFragment.emptyView;
                                if (view9 != null) {
                                    view9.setVisibility(8);
                                    // Read only here. Once it is true, the loading view keeps the
                                    // GONE state the success branch gave it.
                                    if (!fbEventListFragment.hasLoaded) {
                                        View view10 = fbEventListFragment.loadingView;
                                        if (view10 != null) {
                                            view10.setVisibility(0);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("rvFbEventList");
                                throw null;
                            }
                        }
                    }
                    return;
                }
                return;
            case 4:
                PromotionStoreDialogs promotionStoreDialogs = (PromotionStoreDialogs) this.target;
                Intrinsics.checkParameterIsNotNull(promotionStoreDialogs, "this$0");
                // A subscription closes the store (the state's first emission, not subscribed, keeps it).
                if (Boolean.TRUE.equals(obj)) promotionStoreDialogs.dismissAllowingStateLoss();
                return;
            case 5:
                RankingFragment rankingFragment = (RankingFragment) this.target;
                Set set = (Set) obj;
                Intrinsics.checkParameterIsNotNull(rankingFragment, "this$0");
                // The set is cleared and refilled rather than replaced, so every holder of the
                // same shownTaskIds instance sees the new contents. An empty emission leaves it
                // empty.
                rankingFragment.shownTaskIds.clear();
                Set set2 = rankingFragment.shownTaskIds;
                Intrinsics.checkExpressionValueIsNotNull(set, "set");
                set2.addAll(set);
                return;
            case 6:
                SwimEventFragment swimEventFragment = (SwimEventFragment) this.target;
                Intrinsics.checkParameterIsNotNull(swimEventFragment, "this$0");
                // A null emission is ignored and keeps the previous count.
                if (obj != null) {
                    int intValue = ((Integer) obj).intValue();
                    // The count is stored before the views are checked, so it is kept even when
                    // tvShellCount is null and the case throws.
                    swimEventFragment.shellCount = Integer.valueOf(intValue);
                    TextView textView = swimEventFragment.tvShellCount;
                    if (textView != null) {
                        // For example, a count of 42 shows "Yours:42 " with a trailing space.
                        textView.setText("Yours:" + intValue + ' ');
                        // The flag turns true at 300 or more: 299 gives false and 300 gives true.
                        // The same value goes to pendingFlag and to setButtonBackground for the
                        // start button.
                        if (intValue >= 300) {
                            z = true;
                        }
                        swimEventFragment.pendingFlag = z;
                        TextView textView2 = swimEventFragment.tvStart;
                        if (textView2 != null) {
                            swimEventFragment.setButtonBackground(textView2, z, true);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tvStart");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tvShellCount");
                        throw null;
                    }
                }
                return;
            case 7:
                UgcListFragment ugcListFragment = (UgcListFragment) this.target;
                Boolean isSubscribed = (Boolean) obj;
                Intrinsics.checkParameterIsNotNull(ugcListFragment, "this$0");
                Intrinsics.checkExpressionValueIsNotNull(isSubscribed, "isSubscribed");
                // A null Boolean fails the non-null check and throws. Otherwise the flag is stored
                // on the fragment before the adapter check, so it survives a throw for a missing
                // adapter.
                boolean subscribed = ugcListFragment.isSubscribed = isSubscribed.booleanValue();
                UgcListAdapter ugcListAdapter = ugcListFragment.ugcListAdapter;
                if (ugcListAdapter != null) {
                    ugcListAdapter.setSubscribed(subscribed);
                    // The whole list is rebound so every row can redraw with the new flag.
                    ugcListAdapter.notifyDataSetChanged();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("ugcListAdapter");
                    throw null;
                }
            default:
                StoreBannerView storeBannerView = (StoreBannerView) this.target;
                Resource resource3 = (Resource) obj;
                Intrinsics.checkParameterIsNotNull(storeBannerView, "this$0");
                List bannerData = (List) resource3.data;
                if (bannerData != null) {
                    // Only the first banner entry is used. A null list, an empty list or a null
                    // key ends the case silently.
                    LibraryTaskData libraryTaskData = (LibraryTaskData) CollectionsKt.firstOrNull(new ArrayList<>(bannerData));
                    if (libraryTaskData != null) {
                        String key = libraryTaskData.getKey();
                        if (key != null) {
                            // Three things are needed from the banner's surroundings: a
                            // ViewModelStoreOwner from the view tree, an Application reached
                            // through an Activity context, and a LifecycleOwner context. If any is
                            // missing, the emission is dropped without error.
                            ViewModelStoreOwner viewModelStoreOwner = ViewTreeViewModelStoreOwner.get(storeBannerView);
                            if (viewModelStoreOwner != null) {
                                Context context = storeBannerView.getContext();
                                // Only a context that is itself an Activity is accepted. A
                                // wrapping context yields no Application and ends the case.
                                Activity activity = context instanceof Activity ? (Activity) context : null;
                                Application application = activity != null ? activity.getApplication() : null;
                                if (application != null) {
                                    Context context2 = storeBannerView.getContext();
                                    LifecycleOwner lifecycleOwner = context2 instanceof LifecycleOwner ? (LifecycleOwner) context2 : null;
                                    if (lifecycleOwner != null) {
                                        // ViewModelProvider caches by the banner key, so each key
                                        // gets its own ThemeViewModel built by this factory. Every
                                        // qualifying emission adds one more observer.
                                        ThemeViewModel.data(new ViewModelProvider(viewModelStoreOwner, new ThemeViewModelFactory(application, key, "store", false)).get(key, ThemeViewModel.class)).observe(lifecycleOwner, new LiveDataObserver(storeBannerView, 10));
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Logs the call first, then returns on a null intent. Otherwise it reports the intent to
     * BrandSafetyUtils.detectAdClick under "bolts" and starts it from the given context.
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
