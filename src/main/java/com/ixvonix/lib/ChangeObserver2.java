/*
 * Routes LiveData updates to one of four UI reactions, picked by kind: a purchase-sync count in a
 * painting task list, the account sync panel of a fragment, a module list load, and a task detail
 * load. The two constructor objects are cast for that kind only when a value arrives, so the
 * observer must be built with the pair its kind expects, or onChanged throws ClassCastException.
 * Kind 2 opens the theme screen through safedkStartActivity, which reports the intent before
 * starting it. Each branch reads and writes fields of the objects it was given and keeps no state
 * of its own.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.model.GoToThemeIntentType;
import com.norsalix.art.model.ModuleList;
import com.norsalix.art.model.PaintingTask;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class ChangeObserver2 implements Observer {
    /**
     * Selects the branch in onChanged: 0, 1 and 2 have their own cases, and any other value falls
     * to the task detail branch.
     */
    public final int kind;
    /**
     * Kind 0: the list activity; kind 1: the host activity; kind 2: the module list fragment; any
     * other kind: the host activity of the dialog.
     */
    public final Object first;
    /**
     * Kind 0: a holder whose value is the observer to detach; kind 1: the sync fragment; kind 2:
     * the host activity; any other kind: the task detail dialog.
     */
    public final Object second;

    public ChangeObserver2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                PaintingTaskListActivity listActivity = (PaintingTaskListActivity) this.first;
                LiveDataHolder observer = (LiveDataHolder) this.second;
                Integer num = (Integer) obj;
                // A null count is ignored. The first non-null count marks purchases as synced and
                // refreshes hint rewards for the current startup mode. It then detaches the
                // observer kept in the holder from the hint count LiveData, so that observer gets
                // no later counts.
                if (num != null) {
                    listActivity.isPurchaseSynced = true;
                    HintRewardViewModel hintRewardViewModel = listActivity.getHintRewardViewModel();
                    hintRewardViewModel.refresh(listActivity.startupMode);
                    Observer observer2 = (Observer) observer.value;
                    if (observer2 != null) {
                        HintRewardViewModel hintRewardViewModel2 = listActivity.getHintRewardViewModel();
                        hintRewardViewModel2.getHintCount().removeObserver(observer2);
                    }
                }
                return;
            case 1:
                FragmentActivity parentActivity = (FragmentActivity) this.first;
                SyncFragment syncFragment = (SyncFragment) this.second;
                SyncState syncState = (SyncState) obj;
                // Login and sync availability are checked before the state is read. A logged-out
                // user or an unavailable sync therefore shows the login prompt whatever state
                // arrives.
                if (!SaveGameRepository.isLoggedIn(parentActivity) || !SaveGameRepository.isSyncAvailable(parentActivity)) {
                    syncFragment.showLoginPrompt();
                    return;
                }
                String str = syncState.state;
                switch (str) {
                    // A failed sync shows the same synced-account panel as a successful one, with
                    // the time of the last sync.
                    case "SYNCED":
                    case "FAILED":
                        syncFragment.showSyncedAccount(syncState.lastSyncTime);
                        return;
                    case "SYNCING":
                        FragmentActivity activity = syncFragment.getActivity();
                        // A fragment no longer attached to an activity has no context for the
                        // syncing text, so the update is dropped.
                        if (activity == null) {
                            return;
                        }
                        View syncingView = syncFragment.llLogInSyncing;
                        // 0 is View.VISIBLE. When the syncing panel already shows, the avatar load
                        // and text update are skipped, so repeated SYNCING values do no repeated
                        // work.
                        if (syncingView != null && syncingView.getVisibility() == 0) {
                            return;
                        }
                        syncFragment.loadAccountAvatar();
                        String syncingText = SaveGameRepository.getSyncingText(activity);
                        TextView textView = syncFragment.tvSyncingAccountName;
                        if (textView != null) {
                            textView.setText(syncingText);
                        }
                        View view = syncFragment.llNotLogIn;
                        if (view != null) {
                            // 4 is View.INVISIBLE, which keeps the panel's space in the layout; of
                            // the four panels, only the syncing one ends visible.
                            view.setVisibility(4);
                        }
                        View view2 = syncFragment.llLogInSyncing;
                        if (view2 != null) {
                            view2.setVisibility(0);
                        }
                        View view3 = syncFragment.clLogInSynced;
                        if (view3 != null) {
                            view3.setVisibility(4);
                        }
                        View view4 = syncFragment.llLogInLoggingOut;
                        if (view4 != null) {
                            view4.setVisibility(4);
                        }
                        View view5 = syncFragment.tvClickToSync;
                        if (view5 != null) {
                            // 8 is View.GONE, so the tap-to-sync hint and the done count take no
                            // space while syncing.
                            view5.setVisibility(8);
                        }
                        View view6 = syncFragment.tvTabDoneCount;
                        view6.setVisibility(8);
                        return;
                    case "LOGGING_OUT":
                        FragmentActivity activity2 = syncFragment.getActivity();
                        if (activity2 == null) {
                            return;
                        }
                        View syncingView2 = syncFragment.llLogInLoggingOut;
                        // Same guard as the syncing case, for the logging-out panel: a second
                        // LOGGING_OUT while that panel shows does nothing.
                        if (syncingView2 != null && syncingView2.getVisibility() == 0) {
                            return;
                        }
                        syncFragment.loadAccountAvatar();
                        String syncingText2 = SaveGameRepository.getSyncingText(activity2);
                        TextView textView2 = syncFragment.tvLoggingOutAccountName;
                        if (textView2 != null) {
                            textView2.setText(syncingText2);
                        }
                        View view7 = syncFragment.llNotLogIn;
                        if (view7 != null) {
                            view7.setVisibility(4);
                        }
                        View view8 = syncFragment.llLogInSyncing;
                        if (view8 != null) {
                            view8.setVisibility(4);
                        }
                        View view9 = syncFragment.clLogInSynced;
                        if (view9 != null) {
                            view9.setVisibility(4);
                        }
                        View view10 = syncFragment.llLogInLoggingOut;
                        if (view10 != null) {
                            view10.setVisibility(0);
                        }
                        View view11 = syncFragment.tvClickToSync;
                        if (view11 != null) {
                            view11.setVisibility(8);
                        }
                        View view12 = syncFragment.tvTabDoneCount;
                        view12.setVisibility(8);
                        return;
                    // NONE shows the login prompt, as a logged-out user does above; any other
                    // state string leaves the panels as they are.
                    case "NONE":
                        syncFragment.showLoginPrompt();
                        return;
                    default:
                        return;
                }
            case 2:
                ModuleListFragment moduleListFragment = (ModuleListFragment) this.first;
                FragmentActivity parentActivity2 = (FragmentActivity) this.second;
                Resource resource = (Resource) obj;
                Objects.toString(resource != null ? resource.status : null);
                Objects.toString(resource != null ? (ModuleList) resource.data : null);
                // A null resource or a null status changes nothing.
                if (resource != null) {
                    LoadState loadState = resource.status;
                    if (loadState != null) {
                        if (loadState == LoadState.SUCCESS) {
                            List<com.norsalix.art.model.Module> list = null;
                            ModuleList moduleList = (ModuleList) resource.data;
                            if (moduleList != null) {
                                list = moduleList.getModulesList();
                            }
                            // A success with a null module list or with no modules is shown as the
                            // empty state.
                            if (list != null && !list.isEmpty()) {
                                String subpageKey = moduleListFragment.subpageKey;
                                // A pending subpage or sub-theme key means the fragment should
                                // jump into a theme. The theme intents are built from the loaded
                                // modules, and only the Process intent is started.
                                if (subpageKey != null || moduleListFragment.subThemeKey != null) {
                                    LinkedHashMap intents = PaintingTaskListActivity.NavigationIntents.getThemeIntents(
                                            parentActivity2, list, moduleListFragment.subThemeKey, subpageKey);
                                    GoToThemeIntentType type = GoToThemeIntentType.Process;
                                    if (intents.containsKey(type)) {
                                        safedkStartActivity(moduleListFragment, (Intent) intents.get(type));
                                    }
                                    // Both keys are cleared whether or not a Process intent was
                                    // found, so later successful loads do not navigate again.
                                    moduleListFragment.subpageKey = null;
                                    moduleListFragment.subThemeKey = null;
                                }
                                // Badge info is loaded for every non-empty success; the callback
                                // is given the fragment and the loaded module list.
                                BadgeInfoRepository.load(new ModuleListFragment.ModuleLoadCallback(moduleListFragment, list));
                            } else {
                                moduleListFragment.showEmptyState();
                            }
                            // Either kind of success clears pendingRefresh; only ERROR sets it.
                            moduleListFragment.pendingRefresh = false;
                        } else if (loadState == LoadState.ERROR) {
                            moduleListFragment.showEmptyState();
                            moduleListFragment.pendingRefresh = true;
                        } else if (loadState == LoadState.LOADING) {
                            View view13 = moduleListFragment.rvModuleList;
                            view13.setVisibility(0);
                            View view14 = moduleListFragment.emptyView;
                            view14.setVisibility(8);
                            // The loading view is shown only when the fragment is not already
                            // loading, as isLoadingData records.
                            if (!moduleListFragment.isLoadingData) {
                                View view15 = moduleListFragment.loadingView;
                                view15.setVisibility(0);
                            }
                            moduleListFragment.pendingRefresh = false;
                        }
                    }
                }
                return;
            default:
                FragmentActivity taskActivity = (FragmentActivity) this.first;
                TaskDetailDialog taskDetailDialog = (TaskDetailDialog) this.second;
                Resource resource2 = (Resource) obj;
                Objects.toString(resource2 != null ? resource2.status : null);
                Objects.toString(resource2 != null ? (PaintingTask) resource2.data : null);
                // Progress is hidden only on success. Task data is applied whenever the resource
                // carries it, which is checked apart from success, so a non-success resource with
                // data updates the dialog but leaves the progress showing.
                if (resource2 != null && resource2.isSuccess()) {
                    taskDetailDialog.showProgress(false);
                }
                if (resource2 != null) {
                    PaintingTask paintingTask = (PaintingTask) resource2.data;
                    if (paintingTask != null && resource2.hasData()) {
                        taskDetailDialog.task = paintingTask;
                        View view16 = taskDetailDialog.ivPreviewAnimation;
                        // The runnable is posted to the preview view's message queue, so it runs
                        // on the UI thread after the current pass, with the task field already
                        // set.
                        view16.post(new TaggedRunnable(taskDetailDialog, 28));
                        taskDetailDialog.onTaskLoaded();
                    }
                }
                return;
        }
    }

    /**
     * Starts the intent from the fragment after passing it to detectAdClick. A null intent is
     * dropped silently, so a missing theme intent ends the call without starting anything. The log
     * line is written before the null check.
     */
    public static void safedkStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }
}
