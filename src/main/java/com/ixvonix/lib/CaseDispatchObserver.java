/*
 * Routes the values of a LiveData stream to one of several screens, picked by the case index given
 * at construction. On each change the target is cast to the screen type that index expects, and
 * the emitted value is cast to that branch's payload type. Each branch then copies the value into
 * the target's fields or adapters and refreshes the affected views. Target and index are fixed for
 * the life of the object, so one instance serves one observed stream of one screen. A target or
 * value of the wrong type fails with a ClassCastException when the first value arrives.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.BaseHintStoreActivity;
import com.norsalix.art.activity.SearchActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.fragment.JourneyTaskListFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.ModuleContentItems;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.RankingItem;
import com.norsalix.art.model.RankingList;
import com.norsalix.art.view.JourneyStageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Nothing is checked at construction, so a mismatched target and case index only shows up inside
 * onChanged.
 */
public final class CaseDispatchObserver implements Observer {
    /**
     * Picks the branch in onChanged: 0 to 8 select named branches, and any other value, negative
     * ones included, goes to the default branch.
     */
    public final int caseIndex;
    /**
     * The screen or dialog that the branch writes into; its runtime type must match the type that
     * caseIndex expects.
     */
    public final Object target;

    public CaseDispatchObserver(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    /**
     * LiveData calls this with each new value, on the main thread when the observer is added
     * through observe.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object changedValue) {
        switch (this.caseIndex) {
            case 0: {
                AchievementActivity achievementActivity = (AchievementActivity) this.target;
                Boolean isUnlimitedHint = (Boolean) changedValue;
                Intrinsics.checkNotNullParameter(achievementActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(isUnlimitedHint, "isUnlimitedHint");
                achievementActivity.isUnlimitedHint = isUnlimitedHint.booleanValue();
                AchievementAdapter achievementAdapter = achievementActivity.achievementAdapter;
                if (achievementAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("achievementAdapter");
                    throw null;
                }
                // Hints show when either unlimited hints or premium is held; notifyDataSetChanged
                // then rebinds every row with the new setting.
                achievementAdapter.setShowHint(achievementActivity.isUnlimitedHint || achievementActivity.hasPremium);
                achievementAdapter.notifyDataSetChanged();
                achievementActivity.updateUi();
                return;
            }
            case 1: {
                SearchActivity searchActivity = (SearchActivity) this.target;
                Set set = (Set) changedValue;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                // The existing set is cleared and refilled in place rather than replaced, so any
                // other holder of this set object sees the new locked ids.
                searchActivity.lockedTaskIds.clear();
                Set lockedTaskIds = searchActivity.lockedTaskIds;
                Intrinsics.checkNotNullExpressionValue(set, "set");
                lockedTaskIds.addAll(set);
                return;
            }
            case 2: {
                TaskFinishedWithRecommendListActivity recommendActivity = (TaskFinishedWithRecommendListActivity) this.target;
                List tasks = (List) changedValue;
                Intrinsics.checkNotNullParameter(recommendActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(tasks, "it");
                // The emitted list is copied into a new ArrayList owned by the activity, so later
                // changes to the emitted list do not reach it.
                ArrayList unlockedTasks = new ArrayList<>(tasks);
                recommendActivity.unlockedTasks = unlockedTasks;
                BaseTaskAdapter recommendAdapter = recommendActivity.recommendAdapter;
                // The adapter may not exist yet; the copy is stored on the activity either way.
                if (recommendAdapter != null) {
                    recommendAdapter.setUnlockTasks(unlockedTasks);
                }
                // A brief that was waiting for the unlocked list is opened now at position 0; a
                // jigsaw brief is not expected here and throws instead.
                PaintingTaskBrief pendingBrief = recommendActivity.pendingBrief;
                if (pendingBrief != null) {
                    if (pendingBrief.isJigsaw()) {
                        FragmentManager supportFragmentManager = recommendActivity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                        throw new RuntimeException("Should not be here");
                    }
                    // Cleared only after opening succeeds, so each pending brief opens at most
                    // once; if openRecommendedTask throws, the brief stays pending.
                    recommendActivity.openRecommendedTask(0, pendingBrief, null);
                    recommendActivity.pendingBrief = null;
                }
                return;
            }
            case 3: {
                DailyListFragment dailyListFragment = (DailyListFragment) this.target;
                Resource resource = (Resource) changedValue;
                Intrinsics.checkNotNullParameter(dailyListFragment, "this$0");
                Objects.toString(resource != null ? resource.status : null);
                if (resource != null) {
                    PagedList curList = (PagedList) resource.data;
                    if (curList != null) {
                        curList.size();
                    }
                }
                // A null resource or a null status leaves the fragment unchanged.
                if (resource != null) {
                    LoadState state = resource.status;
                    if (state != null) {
                        // Branches by the ordinal of the load state
                        int ordinal = state.ordinal();
                        // Ordinal 0 hands a non-empty page list to a LoadTask dispatched through
                        // BadgeInfoRepository, and shows loading when the list is null or empty;
                        // refreshing ends in both cases.
                        if (ordinal == 0) {
                            PagedList pagedList = (PagedList) resource.data;
                            if (pagedList != null && !pagedList.isEmpty()) {
                                BadgeInfoRepository.dispatch(true, new DailyListFragment.LoadTask(dailyListFragment, pagedList));
                            } else {
                                dailyListFragment.showLoading();
                            }
                            dailyListFragment.isRefreshing = false;
                        } else if (ordinal == 1) {
                            // Ordinal 1 shows loading and marks a refresh as in progress.
                            dailyListFragment.showLoading();
                            dailyListFragment.isRefreshing = true;
                        } else if (ordinal == 2) {
                            // Ordinal 2 shows the list (visibility 0 is VISIBLE), hides the empty
                            // view (8 is GONE), and shows the loading view only when no load is
                            // pending; ordinals above 2 change nothing.
                            View rvDailyList = dailyListFragment.rvDailyList;
                            if (rvDailyList == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("rvDailyList");
                                throw null;
                            }
                            rvDailyList.setVisibility(0);
                            View emptyView = dailyListFragment.emptyView;
                            if (emptyView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                                throw null;
                            }
                            emptyView.setVisibility(8);
                            if (!dailyListFragment.hasPendingLoad) {
                                View loadingView = dailyListFragment.loadingView;
                                if (loadingView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                                    throw null;
                                }
                                loadingView.setVisibility(0);
                            }
                            dailyListFragment.isRefreshing = false;
                        }
                    }
                }
                return;
            }
            case 4: {
                XmasJourneyDialog journeyDialog = (XmasJourneyDialog) this.target;
                Resource resource = (Resource) changedValue;
                Intrinsics.checkNotNullParameter(journeyDialog, "this$0");
                // Only a resource whose status is SUCCESS is handled; a null resource, LOADING and
                // every other status leave the dialog as it is.
                if (resource != null) {
                    LoadState state = resource.status;
                    if (state != null && state != LoadState.LOADING && state == LoadState.SUCCESS) {
                        ModuleContentItems contentItems = (ModuleContentItems) resource.data;
                        if (contentItems != null) {
                            Iterable items = contentItems.getItems();
                            if (items != null) {
                                for (PaintingTaskBrief brief : (Iterable<PaintingTaskBrief>) items) {
                                    List<JourneyStage> stages = JourneyStage.STAGES;
                                    String id = brief.getId();
                                    Intrinsics.checkNotNullParameter(id, "key");
                                    JourneyStage.Companion companion = (JourneyStage.Companion) null;
                                    JourneyStage stage = companion.find(id);
                                    // The stage matched to this brief's id takes the brief's
                                    // preview and description, with a null description stored as
                                    // an empty string.
                                    if (stage != null) {
                                        String preview = brief.getPreview();
                                        Intrinsics.checkNotNullParameter(preview, "<set-?>");
                                        stage.preview = preview;
                                        String description = brief.getDescription();
                                        if (description == null) {
                                            description = "";
                                        }
                                        stage.description = description;
                                    }
                                    JourneyStageView journeyStageView = journeyDialog.journeyStageView;
                                    if (journeyStageView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("journeyStageView");
                                        throw null;
                                    }
                                    // The stage view is refreshed once per brief, including briefs
                                    // with no matching stage.
                                    journeyStageView.refresh();
                                }
                            }
                        }
                        // Once the stages are filled, the stage named by the targetValue argument
                        // gets its task list shown as a child dialog tagged journey_task_list.
                        Bundle arguments = journeyDialog.getArguments();
                        if (arguments != null) {
                            String targetStage = arguments.getString("targetValue");
                            if (targetStage != null) {
                                JourneyStage.Companion companion = (JourneyStage.Companion) null;
                                JourneyStage stage = companion.find(targetStage);
                                if (stage != null) {
                                    BaseDialogFragment taskListDialog = JourneyTaskListFragment.Companion.newInstance(stage);
                                    FragmentManager childFragmentManager = journeyDialog.getChildFragmentManager();
                                    Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                                    taskListDialog.show(childFragmentManager, "journey_task_list");
                                }
                                // The argument is removed even when no stage matches, so a later
                                // SUCCESS emission does not open the list again.
                                Bundle remainingArguments = journeyDialog.getArguments();
                                if (remainingArguments != null) {
                                    remainingArguments.remove("targetValue");
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                ModuleListFragment moduleListFragment = (ModuleListFragment) this.target;
                Boolean isSubscribed = (Boolean) changedValue;
                Intrinsics.checkNotNullParameter(moduleListFragment, "this$0");
                ModuleListAdapter moduleListAdapter = moduleListFragment.moduleListAdapter;
                if (moduleListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moduleListAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(isSubscribed, "isSubscribed");
                // The flag is set on the adapter before notifyDataSetChanged, so the redraw binds
                // every row with the new subscription state.
                moduleListAdapter.isSubscribed = isSubscribed.booleanValue();
                RecyclerView.Adapter adapter = moduleListFragment.moduleListAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moduleListAdapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 6: {
                PromotionStoreDialogs storeDialog = (PromotionStoreDialogs) this.target;
                Map map = (HashMap) changedValue;
                Intrinsics.checkNotNullParameter(storeDialog, "this$0");
                // Nothing happens while the dialog is detached from its activity; while it is
                // attached, billingReady is reset to false on every emission, even one with a null
                // map.
                if (storeDialog.getActivity() != null) {
                    storeDialog.billingReady = false;
                    if (map != null) {
                        // Each entry maps a product SKU to its details; the entries are handled
                        // one at a time and in any order.
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            String productSku = (String) entry.getKey();
                            ProductDetails productDetails = (ProductDetails) entry.getValue();
                            // Coin and diamond SKUs write their formatted price into the matching
                            // text view and go on to the next entry, unlimited-hint SKUs break out
                            // to the shared block below, and any other SKU is skipped.
                            switch (productSku) {
                                case "5.99usd_2000coins": {
                                    TextView textView = storeDialog.coins2000PriceText;
                                    if (textView != null) {
                                        textView.setText(productDetails.getFormattedPrice());
                                    }
                                    continue;
                                }
                                case "4.99usd_unlimitedhint":
                                    break;
                                case "9.99usd_unlimitedhints":
                                    break;
                                case "1.99usd_300diamonds": {
                                    TextView textView2 = storeDialog.price300Text;
                                    if (textView2 != null) {
                                        textView2.setText(productDetails.getFormattedPrice());
                                    }
                                    continue;
                                }
                                case "0.99usd_100diamonds": {
                                    TextView textView3 = storeDialog.price100Text;
                                    if (textView3 != null) {
                                        textView3.setText(productDetails.getFormattedPrice());
                                    }
                                    continue;
                                }
                                case "6.99usd_unlimitedhints_xmas":
                                    break;
                                case "1.99usd_400coins": {
                                    TextView textView4 = storeDialog.coins400PriceText;
                                    if (textView4 != null) {
                                        textView4.setText(productDetails.getFormattedPrice());
                                    }
                                    continue;
                                }
                                case "3.99usd_800diamonds": {
                                    TextView textView5 = storeDialog.price800Text;
                                    if (textView5 != null) {
                                        textView5.setText(productDetails.getFormattedPrice());
                                    }
                                    continue;
                                }
                                case "3.99usd_1000coins": {
                                    TextView textView6 = storeDialog.coins1000PriceText;
                                    if (textView6 != null) {
                                        textView6.setText(productDetails.getFormattedPrice());
                                    }
                                    continue;
                                }
                                case "3.99usd_unlimitedhints":
                                    break;
                                default:
                                    continue;
                            }
                            BillingPreferences billingPreferences = BillingPreferences.INSTANCE;
                            // Only the 9.99usd_unlimitedhints SKU sets the unlimited-hints price,
                            // the original price and the layout visibility.
                            if (Intrinsics.areEqual(productSku, "9.99usd_unlimitedhints")) {
                                TextView textView7 = storeDialog.unlimitedHintsPriceText;
                                if (textView7 != null) {
                                    textView7.setText(productDetails.getFormattedPrice());
                                }
                                String formatPrice;
                                // For USD the original price comes from a fixed string resource;
                                // every other currency gets a computed price.
                                if (Intrinsics.areEqual(productDetails.getCurrencyCode(), "USD")) {
                                    formatPrice = storeDialog.getString(R.string.promotion_store_unlimited_hints_original_price_USD);
                                } else {
                                    // Micros are cut to whole currency units before tripling, so
                                    // fractions are lost: 9,990,000 micros becomes 9, which gives
                                    // 27.0, and a null amount gives 0.
                                    Long priceAmountMicros = productDetails.getPriceAmountMicros();
                                    // The original price shown is three times the current price
                                    Float originalPrice = (float) (3 * (priceAmountMicros != null ? priceAmountMicros.longValue() / 1000000L : 0L));
                                    formatPrice = BaseHintStoreActivity.PromotionStoreHelper.formatPrice(productDetails.getCurrencyCode(), originalPrice);
                                }
                                Intrinsics.checkNotNullExpressionValue(formatPrice, "if (productDetails.price\u2026                        }");
                                TextView textView8 = storeDialog.unlimitedHintsOriginPriceText;
                                if (textView8 != null) {
                                    textView8.setText(formatPrice);
                                }
                                // An empty formatted result falls back to the USD original-price
                                // string, so the original-price text is never left blank.
                                if (TextUtils.isEmpty(formatPrice)) {
                                    TextView textView9 = storeDialog.unlimitedHintsOriginPriceText;
                                    if (textView9 != null) {
                                        textView9.setText(storeDialog.getString(R.string.promotion_store_unlimited_hints_original_price_USD));
                                    }
                                }
                                // The unlimited-hints offer is hidden (8) when the user already
                                // has unlimited hints, and shown (0) otherwise.
                                BillingViewModel billingViewModel = storeDialog.mBillingViewModel;
                                if (billingViewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                                    throw null;
                                } else if (billingViewModel.hasUnlimitedHints()) {
                                    View view = storeDialog.unlimitedHintsLayout;
                                    if (view != null) {
                                        view.setVisibility(8);
                                    }
                                } else {
                                    View view2 = storeDialog.unlimitedHintsLayout;
                                    if (view2 != null) {
                                        view2.setVisibility(0);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 7: {
                RankingFragment rankingFragment = (RankingFragment) this.target;
                Resource rankingListData = (Resource) changedValue;
                Intrinsics.checkNotNullParameter(rankingFragment, "this$0");
                // A null resource or a null status leaves the ranking fragment unchanged.
                if (rankingListData != null) {
                    LoadState loadState = rankingListData.status;
                    if (loadState != null) {
                        RankingList data = (RankingList) rankingListData.data;
                        // The list is read before the status is checked and is null when the
                        // resource carries no data.
                        List<RankingItem> rankingList = data != null ? data.getRankingList() : null;
                        if (loadState == LoadState.LOADING) {
                            rankingFragment.setLoadingVisible(true);
                        } else if (loadState == LoadState.SUCCESS && rankingList != null && !rankingList.isEmpty()) {
                            // Only SUCCESS with a non-empty list fills the titles; SUCCESS with no
                            // items and every other status just hide loading.
                            rankingFragment.setLoadingVisible(false);
                            RankingTitleAdapter rankingTitleAdapter = rankingFragment.rankingTitleAdapter;
                            if (rankingTitleAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("rankingTitleAdapter");
                                throw null;
                            }
                            Intrinsics.checkNotNullParameter(rankingList, "list");
                            rankingTitleAdapter.items = rankingList;
                            // The first title is selected when nothing is, and an existing
                            // selection is kept across updates.
                            if (rankingTitleAdapter.getSelectedPosition() == null) {
                                rankingTitleAdapter.setSelectedPosition(0);
                            }
                            Integer num = rankingTitleAdapter.getSelectedPosition();
                            // getOrNull guards a stale selection: with position 5 and a new list
                            // of 3 items it yields null, and the listener is not called.
                            RankingItem rankingItem = (RankingItem) CollectionsKt.getOrNull(rankingList, num != null ? num.intValue() : 0);
                            if (rankingItem != null) {
                                RankingTitleAdapter.OnItemSelectedListener listener = rankingTitleAdapter.getSelectListener();
                                if (listener != null) {
                                    listener.onItemSelected(rankingItem, false);
                                }
                            }
                            // The redraw comes last, after the items and the selection have both
                            // been updated.
                            rankingTitleAdapter.notifyDataSetChanged();
                        } else {
                            rankingFragment.setLoadingVisible(false);
                        }
                    }
                }
                return;
            }
            case 8: {
                TaskDetailDialog taskDetailDialog = (TaskDetailDialog) this.target;
                com.android.billingclient.api.Purchase purchase = (com.android.billingclient.api.Purchase) changedValue;
                Intrinsics.checkNotNullParameter(taskDetailDialog, "this$0");
                return;
            }
            default: {
                // Every case index outside 0 to 8 ends up here and needs a UgcListFragment target
                // and a Set value; the tag set is cleared and refilled in place, as in case 1.
                UgcListFragment ugcListFragment = (UgcListFragment) this.target;
                Set set = (Set) changedValue;
                Intrinsics.checkNotNullParameter(ugcListFragment, "this$0");
                ugcListFragment.pendingTags.clear();
                Set pendingTags = ugcListFragment.pendingTags;
                Intrinsics.checkNotNullExpressionValue(set, "set");
                pendingTags.addAll(set);
                return;
            }
        }
    }
}
