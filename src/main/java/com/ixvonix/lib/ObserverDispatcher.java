/*
 * Single LiveData observer shared by many screens. The type picks the case; the target is cast to
 * that case's activity or fragment, and the emitted value to whatever that case expects. Each case
 * copies the value into the target's fields or views, and some then ask the target to redraw. Type
 * and target must be paired as the case expects, or the cast fails with ClassCastException. Any
 * type other than 0 to 12 falls to the default branch. Where a case needs a view field that is
 * still null, a guard ends the callback with an exception instead of updating.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.BadgeQuestActivity;
import com.norsalix.art.activity.CoinBonusActivity;
import com.norsalix.art.activity.ModuleEventDetailActivity;
import com.norsalix.art.activity.ModuleThemeActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.EventItemList;
import com.norsalix.art.model.EventState;
import com.norsalix.art.model.ScratchcardInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ObserverDispatcher implements Observer {
    /**
     * Selects the branch in onChanged. It is fixed at construction.
     */
    public final int type;

    /**
     * The screen the branch writes to. Its runtime class must match the case chosen by type.
     */
    public final Object target;

    public ObserverDispatcher(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            // Achievement count. A null value is ignored; otherwise the count is stored before
            // refreshViews, so the redraw sees the new number.
            case 0: {
                // Both casts run on every emission, so a value of another type fails here with
                // ClassCastException rather than later.
                AchievementActivity activity = (AchievementActivity) this.target;
                Integer count = (Integer) obj;
                if (count != null) {
                    activity.count = count;
                    activity.refreshViews();
                }
                return;
            }
            case 1: {
                BadgeQuestActivity activity = (BadgeQuestActivity) this.target;
                Integer hintCount = (Integer) obj;
                if (hintCount != null) {
                    // The view field is copied into a local before the null check, so the same
                    // reference is tested and then used.
                    TextView tvHintCount = activity.tvHintCount;
                    if (tvHintCount == null) {
                        // Reached only when the view field is unset. The branch ends here with an
                        // exception, because throw null raises NullPointerException should the
                        // call before it return.
                        Intrinsics.throwUninitializedPropertyAccessException("tvHintCount");
                        throw null;
                    }
                    // The hint count is shown as plain decimal text, for example 12 shows as 12. A
                    // null count leaves the old text in place.
                    tvHintCount.setText(String.valueOf(hintCount));
                }
                return;
            }
            case 2: {
                CoinBonusActivity activity = (CoinBonusActivity) this.target;
                Integer count = (Integer) obj;
                // Coin count shown as text. If the view has not been created yet, the value is
                // dropped rather than stored anywhere.
                TextView tvCount = activity.tvCount;
                if (tvCount != null) {
                    tvCount.setText(String.valueOf(count));
                }
                return;
            }
            // Replaces the screen's task id set with the emitted one. Clearing first drops ids
            // missing from the new set: an old {a, b} and a new {b, c} leave {b, c}.
            case 3: {
                ModuleEventDetailActivity activity = (ModuleEventDetailActivity) this.target;
                Set set = (Set) obj;
                activity.taskIds.clear();
                Set taskIds = activity.taskIds;
                taskIds.addAll(set);
                return;
            }
            // The same clear-then-add replacement as the previous case, here for the theme screen.
            case 4: {
                ModuleThemeActivity activity = (ModuleThemeActivity) this.target;
                Set set = (Set) obj;
                activity.taskIds.clear();
                Set taskIds = activity.taskIds;
                taskIds.addAll(set);
                return;
            }
            case 5: {
                PaintingTaskListActivity activity = (PaintingTaskListActivity) this.target;
                com.android.billingclient.api.Purchase purchaseInfo = (com.android.billingclient.api.Purchase) obj;
                if (purchaseInfo != null) {
                    List<String> skus = purchaseInfo.getSkus();
                    if (skus != null) {
                        // Subscription state is true once any SKU of the purchase is in the
                        // subscription SKU list. With SKUs [x, y] and only y listed, the result is
                        // true; an empty SKU list gives false. A null purchase or a null SKU list
                        // leaves the screen untouched.
                        boolean isSubscribed = false;
                        if (!skus.isEmpty()) {
                            Iterator<String> iterator = skus.iterator();
                            while (iterator.hasNext()) {
                                String sku = iterator.next();
                                // The subscription list is fetched again for each SKU, and the
                                // loop stops at the first match.
                                if (SkuRepository.getSubscriptionSkus().contains(sku)) {
                                    isSubscribed = true;
                                    break;
                                }
                            }
                        }
                        activity.isSubscribed = isSubscribed;
                        // The flag is written before updateViews, so the redraw reflects it.
                        activity.updateViews();
                    }
                }
                return;
            }
            // Diamond count text, with the view fetched through a getter. If the getter returns
            // null, the update is skipped.
            case 6: {
                TaskFinishedWithRecommendListActivity activity = (TaskFinishedWithRecommendListActivity) this.target;
                Integer count = (Integer) obj;
                TextView tvCount = activity.getDiamondCountView();
                if (tvCount != null) {
                    tvCount.setText(String.valueOf(count));
                }
                return;
            }
            case 7: {
                ThemeDetailActivity activity = (ThemeDetailActivity) this.target;
                Boolean isSubscribed = (Boolean) obj;
                // The Boolean is unboxed here, so a null value throws NullPointerException. The
                // result both sets the screen's flag and decides whether the adapter hides its
                // video labels.
                boolean subscribed = activity.isSubscribed = isSubscribed;
                BaseTaskAdapter paintingTaskAdapter = activity.paintingTaskAdapter;
                // If the adapter is unset, the guard throws after the screen's flag has already
                // been written.
                if (paintingTaskAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
                    throw null;
                }
                paintingTaskAdapter.setHideVideoLabel(subscribed);
                // A full notifyDataSetChanged rebinds every row, because the label setting applies
                // to all items.
                paintingTaskAdapter.notifyDataSetChanged();
                return;
            }
            // Price update for the hint store. It is skipped entirely while the fragment has no
            // activity, and in that case isLoadingPrices keeps its old value.
            case 8: {
                HintStoreFragment fragment = (HintStoreFragment) this.target;
                Map map = (HashMap) obj;
                if (fragment.getActivity() != null) {
                    // The loading flag is cleared before the map is checked, so a null map still
                    // ends the loading state without setting any price.
                    fragment.isLoadingPrices = false;
                    if (map != null) {
                        // Each entry maps a product id to its details. Four known ids each fill
                        // one price view; entries with any other id are ignored.
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            String key = (String) entry.getKey();
                            ProductDetails value = (ProductDetails) entry.getValue();
                            if (Intrinsics.areEqual(key, "1.99usd_12hints")) {
                                TextView hintLeftPrice = fragment.hintLeftPrice;
                                if (hintLeftPrice == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("hintLeftPrice");
                                    throw null;
                                }
                                // The view shows the details' formatted price exactly as given,
                                // with no further formatting here.
                                hintLeftPrice.setText(value.getFormattedPrice());
                                // continue skips the remaining id checks once an entry has been
                                // handled.
                                continue;
                            }
                            if (Intrinsics.areEqual(key, "5.99usd_50hints")) {
                                TextView hintMiddlePrice = fragment.hintMiddlePrice;
                                if (hintMiddlePrice == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("hintMiddlePrice");
                                    throw null;
                                }
                                hintMiddlePrice.setText(value.getFormattedPrice());
                                continue;
                            }
                            if (Intrinsics.areEqual(key, "9.99usd_unlimitedhints")) {
                                TextView hintRightPrice = fragment.hintRightPrice;
                                if (hintRightPrice == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("hintRightPrice");
                                    throw null;
                                }
                                hintRightPrice.setText(value.getFormattedPrice());
                                continue;
                            }
                            // The remove-ads id comes from SkuRepository rather than a literal. It
                            // is checked last, so an entry that matched an earlier literal never
                            // reaches it.
                            if (Intrinsics.areEqual(key, SkuRepository.getPurchaseSku())) {
                                TextView tvRemoveAdsPrice = fragment.tvRemoveAdsPrice;
                                if (tvRemoveAdsPrice == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvRemoveAdsPrice");
                                    throw null;
                                }
                                tvRemoveAdsPrice.setText(value.getFormattedPrice());
                            }
                        }
                    }
                }
                return;
            }
            case 9: {
                TaskListFragment fragment = (TaskListFragment) this.target;
                Set set = (Set) obj;
                // Task id replacement for the list fragment, clearing first exactly as the
                // activity cases do.
                fragment.taskIds.clear();
                Set taskIds = fragment.taskIds;
                taskIds.addAll(set);
                return;
            }
            // Event page load results. The status ordinal picks the path. Ordinal 0 with a
            // non-empty event list fills the whole page. Ordinal 0 with null data or no events
            // only hides the loading view, and so does ordinal 1. Ordinal 2 shows the loading
            // view. A null resource or a null status changes nothing.
            case 10: {
                EventListFragment fragment = (EventListFragment) this.target;
                Resource resource = (Resource) obj;
                Objects.toString(resource != null ? resource.status : null);
                if (resource != null) {
                    EventItemList eventItemList = (EventItemList) resource.data;
                    if (eventItemList != null) {
                        List<EventItem> allEventList = eventItemList.getAllEventList();
                        if (allEventList != null) {
                            allEventList.size();
                        }
                    }
                }
                if (resource != null) {
                    LoadState state = resource.status;
                    if (state != null) {
                        int ordinal = state.ordinal();
                        if (ordinal == 0) {
                            EventItemList eventItemList = (EventItemList) resource.data;
                            if (eventItemList != null && !eventItemList.getAllEventList().isEmpty()) {
                                // The fragment's item list is replaced wholesale by every event in
                                // this result.
                                fragment.items.clear();
                                fragment.items.addAll(eventItemList.getAllEventList());
                                // Card events: the first one fills the fixed card views, and any
                                // others go to the card list adapter. With no card events, the
                                // whole card section is hidden.
                                if (!eventItemList.getCardEventItemList().isEmpty()) {
                                    View cardEventContainer = fragment.cardEventContainer;
                                    if (cardEventContainer == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardEventContainer");
                                        throw null;
                                    }
                                    // setVisibility(0) is View.VISIBLE and setVisibility(8) is
                                    // View.GONE, here and throughout this case.
                                    cardEventContainer.setVisibility(0);
                                    // CollectionsKt.first takes the first card. The non-empty
                                    // check above keeps it from failing on an empty list.
                                    EventItem cardItem = CollectionsKt.first(eventItemList.getCardEventItemList());
                                    View cardFirst = fragment.cardEventFirstContainer;
                                    if (cardFirst == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardFirst");
                                        throw null;
                                    }
                                    // Each child view is looked up inside the first card
                                    // container. All of them must exist in its layout, because
                                    // they are used below without null checks.
                                    AppCompatImageView previewView = (AppCompatImageView) cardFirst.findViewById(R.id.iv_preview);
                                    View cardFirst1 = fragment.cardEventFirstContainer;
                                    if (cardFirst1 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardFirst");
                                        throw null;
                                    }
                                    TextView titleView = (AppCompatTextView) cardFirst1.findViewById(R.id.tv_title);
                                    View cardFirst2 = fragment.cardEventFirstContainer;
                                    if (cardFirst2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardFirst");
                                        throw null;
                                    }
                                    TextView durationView = (AppCompatTextView) cardFirst2.findViewById(R.id.tv_duration);
                                    View cardFirst3 = fragment.cardEventFirstContainer;
                                    if (cardFirst3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardFirst");
                                        throw null;
                                    }
                                    View goButton = cardFirst3.findViewById(R.id.tv_go_button);
                                    View cardFirst4 = fragment.cardEventFirstContainer;
                                    if (cardFirst4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardFirst");
                                        throw null;
                                    }
                                    View calendarView = cardFirst4.findViewById(R.id.iv_calendar);
                                    View cardFirst5 = fragment.cardEventFirstContainer;
                                    if (cardFirst5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardFirst");
                                        throw null;
                                    }
                                    View inProgressView = cardFirst5.findViewById(R.id.cl_state_in_progress);
                                    View cardFirst6 = fragment.cardEventFirstContainer;
                                    if (cardFirst6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardFirst");
                                        throw null;
                                    }
                                    View stateEndView = cardFirst6.findViewById(R.id.tv_state_end);
                                    View cardFirst7 = fragment.cardEventFirstContainer;
                                    if (cardFirst7 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardFirst");
                                        throw null;
                                    }
                                    // A tap on the first card opens that card's event dialog with
                                    // the source event.
                                    cardFirst7.setOnClickListener(v -> fragment.openEventDialog(cardItem, "event"));
                                    String name = cardItem.getName();
                                    titleView.setText(name == null ? "" : name);
                                    // The duration text is the start and end dates placed into the
                                    // string_dash_string format.
                                    durationView.setText(fragment.getString(R.string.string_dash_string,
                                            cardItem.getStartDate(), cardItem.getEndDate()));
                                    // Glide loads the banner image only when the view's context
                                    // passes ActivityUtils.isValidContext.
                                    if (ActivityUtils.isValidContext(previewView.getContext())) {
                                        Glide.with(previewView.getContext()).load(cardItem.getBanner()).into(previewView);
                                    }
                                    EventState eventState = cardItem.getEventState();
                                    // A running event gets the active look; one not started or
                                    // past its end gets the ended look.
                                    switch (eventState == EventState.IN_PROGRESS ? 1 : 2) {
                                        case 1:
                                            goButton.setEnabled(true);
                                            calendarView.setEnabled(true);
                                            inProgressView.setVisibility(0);
                                            stateEndView.setVisibility(8);
                                            break;
                                        case 2:
                                        case 3:
                                            goButton.setEnabled(false);
                                            calendarView.setEnabled(false);
                                            inProgressView.setVisibility(8);
                                            stateEndView.setVisibility(0);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Cards after the first go to the list. With three cards,
                                    // subList(1, 3) passes the second and third, and the list is
                                    // shown. With one card, the list is hidden.
                                    if (eventItemList.getCardEventItemList().size() > 1) {
                                        CardEventListAdapter cardEventAdapter = fragment.cardEventAdapter;
                                        if (cardEventAdapter == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("cardEventListAdapter");
                                            throw null;
                                        }
                                        List<EventItem> list = eventItemList.getCardEventItemList()
                                                .subList(1, eventItemList.getCardEventItemList().size());
                                        Intrinsics.checkNotNullParameter(list, "eventItemList");
                                        // The adapter receives the subList view itself.
                                        // notifyDataSetChanged then rebinds every card row.
                                        cardEventAdapter.setItemList(list);
                                        cardEventAdapter.notifyDataSetChanged();
                                        View cardEventList = fragment.cardEventList;
                                        if (cardEventList == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("rvCardEventList");
                                            throw null;
                                        }
                                        cardEventList.setVisibility(0);
                                    } else {
                                        View cardEventList = fragment.cardEventList;
                                        if (cardEventList == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("rvCardEventList");
                                            throw null;
                                        }
                                        cardEventList.setVisibility(8);
                                    }
                                } else {
                                    View cardEventContainer = fragment.cardEventContainer;
                                    if (cardEventContainer == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clCardEventContainer");
                                        throw null;
                                    }
                                    cardEventContainer.setVisibility(8);
                                }
                                // The theme section is visible only when theme events exist. The
                                // adapter below gets the list either way, so an empty result
                                // clears its rows.
                                if (!eventItemList.getThemeEventItemList().isEmpty()) {
                                    View themeEventContainer = fragment.themeEventContainer;
                                    if (themeEventContainer == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clThemeEventContainer");
                                        throw null;
                                    }
                                    themeEventContainer.setVisibility(0);
                                } else {
                                    View themeEventContainer = fragment.themeEventContainer;
                                    if (themeEventContainer == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clThemeEventContainer");
                                        throw null;
                                    }
                                    themeEventContainer.setVisibility(8);
                                }
                                ThemeEventListAdapter themeEventListAdapter = fragment.themeEventAdapter;
                                if (themeEventListAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("themeEventListAdapter");
                                    throw null;
                                }
                                List<EventItem> themeEventList = eventItemList.getThemeEventItemList();
                                Intrinsics.checkNotNullParameter(themeEventList, "eventItemList");
                                themeEventListAdapter.setItemList(themeEventList);
                                themeEventListAdapter.notifyDataSetChanged();
                                View loadingView = fragment.loadingView;
                                if (loadingView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                                    throw null;
                                }
                                // The loading view is hidden only after both sections are bound.
                                loadingView.setVisibility(8);
                                // Arguments can ask the page to open an event right away. The
                                // source passed to that dialog is key_from if present, otherwise
                                // the fragment's sourceTab, otherwise event.
                                Bundle bundle = fragment.getArguments();
                                if (bundle != null) {
                                    String from = bundle.getString("key_from");
                                    if (from == null) {
                                        from = fragment.sourceTab;
                                    }
                                    String subpageKey = bundle.getString("key_move_to_subpage_key");
                                    // The subpage key is matched against the loaded events and,
                                    // separately, against the scratch card item's id. A match on
                                    // either opens that dialog, so both can open.
                                    EventItem subpageItem = eventItemList.find(subpageKey);
                                    if (subpageItem != null) {
                                        fragment.openEventDialog(subpageItem, from == null ? "event" : from);
                                    }
                                    ScratchcardInfo scratchcardInfo = ScratchcardInfo.INSTANCE;
                                    if (Intrinsics.areEqual(subpageKey, scratchcardInfo.getEventItem().getId())) {
                                        fragment.openEventDialog(scratchcardInfo.getEventItem(), from == null ? "event" : from);
                                    }
                                    // Removing the key after use means later emissions reaching
                                    // this observer find nothing, and the dialog does not reopen.
                                    bundle.remove("key_move_to_subpage_key");
                                    String targetValue = bundle.getString("targetValue");
                                    EventItem targetItem = eventItemList.find(targetValue);
                                    if (targetItem != null) {
                                        // An event found by targetValue opens with the source
                                        // push, while a scratch card match keeps the usual source.
                                        fragment.openEventDialog(targetItem, "push");
                                    }
                                    if (Intrinsics.areEqual(targetValue, scratchcardInfo.getEventItem().getId())) {
                                        fragment.openEventDialog(scratchcardInfo.getEventItem(), from == null ? "event" : from);
                                    }
                                    // targetValue is removed once handled, for the same reason as
                                    // the subpage key.
                                    bundle.remove("targetValue");
                                }
                                // Logs one analytics event per loaded event, each tagged with that
                                // event's id, so a page of five events logs five times.
                                for (EventItem eventItem : eventItemList.getAllEventList()) {
                                    Bundle eventBundle = new Bundle();
                                    eventBundle.putString("eventName", eventItem.getId());
                                    Analytics.Companion.logEvent(eventBundle, "EventPage_Event_show");
                                }
                            } else {
                                // Also reached when the result has data but no events, so an empty
                                // page only loses its loading view.
                                View loadingView = fragment.loadingView;
                                if (loadingView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                                    throw null;
                                }
                                loadingView.setVisibility(8);
                            }
                        } else if (ordinal == 1) {
                            View loadingView = fragment.loadingView;
                            if (loadingView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                                throw null;
                            }
                            loadingView.setVisibility(8);
                        } else if (ordinal == 2) {
                            View loadingView = fragment.loadingView;
                            if (loadingView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                                throw null;
                            }
                            loadingView.setVisibility(0);
                        }
                    }
                }
                return;
            }
            case 11: {
                TaskGridFragment fragment = (TaskGridFragment) this.target;
                // The task grid fragment gets the same clear-then-add replacement as the other
                // task id cases.
                Set set = (Set) obj;
                fragment.taskIds.clear();
                Set taskIds = fragment.taskIds;
                taskIds.addAll(set);
                return;
            }
            case 12: {
                Intrinsics.throwUninitializedPropertyAccessException("playingTimeViewModel");
                throw null;
            }
            // Any other type is handled as the swim event screen's price update, which needs an
            // attached activity and a non-null map.
            default: {
                SwimEventFragment fragment = (SwimEventFragment) this.target;
                Map map = (HashMap) obj;
                if (fragment.getActivity() != null && map != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        String key = (String) entry.getKey();
                        ProductDetails value = (ProductDetails) entry.getValue();
                        // Only the entry keyed 4.99usd_unlimitedhints sets the unlimited price
                        // text. Every other key, including 9.99usd_unlimitedhints, is ignored.
                        if (!Intrinsics.areEqual(key, "9.99usd_unlimitedhints")
                                && Intrinsics.areEqual(key, "4.99usd_unlimitedhints")) {
                            // If the view field is unset, the guard throws even though the
                            // fragment is attached.
                            TextView tvUnlimitedPrice = fragment.tvUnlimitedPrice;
                            if (tvUnlimitedPrice == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvUnlimitedPrice");
                                throw null;
                            }
                            tvUnlimitedPrice.setText(String.valueOf(value.getFormattedPrice()));
                        }
                    }
                }
                return;
            }
        }
    }
}
