/*
 * Routes a view click to one of three handlers chosen by caseId, each casting the three untyped
 * fields to the types it needs. Case 0 handles a hint store button: it reads the clicked view's
 * tag, logs an analytics event labelled from the sku, then launches a purchase, grants hints at
 * once, or goes through a rewarded ad path. Case 1 opens a link, trying app-specific URIs before
 * the plain URL, then logs the card key. Any other caseId runs an optional callback and then the
 * task adapter's item listener.
 */
package com.ixvonix.lib;

import kotlin.text.StringsKt;

import kotlin.Unit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.BaseHintStoreActivity;
import com.norsalix.art.activity.HintAdDecisionListener;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Objects;

public final class ClickRouter implements View.OnClickListener {
	/**
	 * Picks the branch in onClick, so the constructor must pair it with objects of the types that
	 * branch casts to, or onClick throws ClassCastException.
	 */
	public final int caseId;
	public final Object first, second, third;

	public ClickRouter(Object first, Object second, Object third, int caseId) {
		this.caseId = caseId;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void onClick(View view) {
		switch (caseId) {
			case 0: {
				BaseHintStoreActivity baseHintStoreActivity = (BaseHintStoreActivity) first;
				String sku = (String) second;
				Merchandise merchandise = (Merchandise) third;
				Intrinsics.checkNotNullParameter(baseHintStoreActivity, "this$0");
				Intrinsics.checkNotNullParameter(merchandise, "$it");
				// The tag sets the flow: a PurchaseInfo leads to a purchase, a RewardMerchandise
				// to the hint reward path, and anything else only logs.
				Object tag = view.getTag();
				Objects.toString(tag);
				PurchaseInfo purchaseInfo = tag instanceof PurchaseInfo ? (PurchaseInfo) tag : null;
				// && binds tighter than ||, so the click is dropped when a purchase is in
				// progress, or when the tag is a PurchaseInfo and premium access is held; a reward
				// tag with premium access still goes on.
				if (purchaseInfo != null && baseHintStoreActivity.hasPremiumAccess() || baseHintStoreActivity.purchaseInProgress) {
					return;
				}
				// Label of the clicked product for analytics
				String buttonText = "unknown";
				// A null sku labels the event "video" and an unlisted sku keeps "unknown"; for
				// example "1.99usd_12hints" logs btn_text=12hints, while several price variants
				// share one label such as "year".
				if (sku != null) {
					switch (sku) {
						case "1.99usd_week_discount":
							buttonText = "week";
							break;
						case "5.99usd_50hints":
							buttonText = "50hints";
							break;
						case "4.99usd_unlimitedhint":
							buttonText = "unlimitedHints";
							break;
						case "9.99usd_unlimitedhints":
							buttonText = "unlimitedHints";
							break;
						case "4.99usd_week":
							buttonText = "week";
							break;
						case "4.99usd_week_discount":
							buttonText = "week";
							break;
						case "5.99usd_month_discount":
							buttonText = "month";
							break;
						case "6.99usd_unlimitedhints_xmas":
							buttonText = "unlimitedHints";
							break;
						case "6.99_remove_ads":
							buttonText = "remove_ad";
							break;
						case "89.99usd_year":
							buttonText = "year";
							break;
						case "":
							buttonText = "month";
							break;
						case "59.99usd_year_discount":
							buttonText = "year";
							break;
						case "5.99usd_removeads":
							buttonText = "remove_ad";
							break;
						case "39.99usd_year_xmas":
							buttonText = "year";
							break;
						case "9.99usd_year_discount":
							buttonText = "year";
							break;
						case "1.99usd_12hints":
							buttonText = "12hints";
							break;
						case "3.99usd_unlimitedhints":
							buttonText = "unlimitedHints";
							break;
						case "12.99usd_month":
							buttonText = "month";
							break;
					}
				} else {
					buttonText = "video";
				}
				Context analyticsContext = Analytics.context;
				String eventName = baseHintStoreActivity.getScreenName() + "_onClick";
				Bundle bundle = BundleUtils.of("btn_text", buttonText);
				Unit unit = Unit.INSTANCE;
				((Analytics.AnalyticsLogger) null).log(bundle, eventName);
				if (purchaseInfo != null) {
					baseHintStoreActivity.launchPurchase(purchaseInfo);
					return;
				}
				// A tag that is neither PurchaseInfo nor RewardMerchandise ends the click after
				// logging.
				RewardMerchandise hintPurchaseInfo = tag instanceof RewardMerchandise ? (RewardMerchandise) tag : null;
				if (hintPurchaseInfo == null) {
					return;
				}
				AdPrefs.instance.getClass();
				// When shouldShowAd reports no ad for "ad_hint", the default hint count is granted
				// at once with no ad.
				if (!AdPrefs.shouldShowAd(baseHintStoreActivity, "ad_hint", true)) {
					HintRewardViewModel hintRewardViewModel = baseHintStoreActivity.hintRewardViewModel;
					// The Intrinsics call or the throw after it ends the method, so a missing view
					// model never reaches addHints.
					if (hintRewardViewModel == null) {
						Intrinsics.throwUninitializedPropertyAccessException("hintRewardViewModel");
						throw null;
					}
					HintCounterHolder.instance.getClass();
					int hints = HintCounterHolder.defaultHints;
					hintRewardViewModel.addHints(hints);
					baseHintStoreActivity.onHintsGranted(hints);
					// A caller that started the store with immediate_result gets the reward back
					// as RESULT_OK (-1) carrying make_reward and the merchandise, and the store
					// closes.
					if (baseHintStoreActivity.getIntent().getBooleanExtra("immediate_result", false)) {
						Intent intent = new Intent();
						intent.putExtra("make_reward", true);
						intent.putExtra("merchandise_info", merchandise);
						baseHintStoreActivity.setResult(-1, intent);
						baseHintStoreActivity.finish();
						return;
					}
					return;
				}
				BillingViewModel billingViewModel = baseHintStoreActivity.billingViewModel;
				if (billingViewModel == null) {
					Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
					throw null;
				} else if (billingViewModel.hasUnlimitedHints()) {
					ToastHelper.makeText(baseHintStoreActivity, R.string.toast_message_already_unlimited_hints, 0).show();
				} else {
					HintAdHelper hintAdHelper = HintAdHelper.instance;
					hintAdHelper.getClass();
					// Availability comes from RemoteAdConfig when HintAdHelper enables "hint",
					// otherwise from isAdAvailable over adLocations; the same flag then picks
					// requestHintReward over requestHintAd.
					if (HintAdHelper.isEnabled("hint") ? RemoteAdConfig.isEnabled("hint") : HintAdHelper.isAdAvailable(baseHintStoreActivity, BaseHintStoreActivity.adLocations)) {
						hintAdHelper.getClass();
						if (HintAdHelper.isEnabled("hint")) {
							baseHintStoreActivity.requestHintReward(hintPurchaseInfo);
							return;
						} else {
							baseHintStoreActivity.requestHintAd(hintPurchaseInfo);
							return;
						}
					} else {
						// With no ad available, a dialog is shown whose HintAdDecisionListener
						// receives the activity and the original tag.
						FragmentManager supportFragmentManager = baseHintStoreActivity.getSupportFragmentManager();
						Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
						UnlockRewardDialog dialog = UnlockRewardDialog.newInstance("hint_store");
						dialog.listener = new HintAdDecisionListener(baseHintStoreActivity, tag);
						dialog.show(supportFragmentManager, "hint");
						return;
					}
				}
				return;
			}
			case 1: {
				Context context = (Context) this.first;
				String url = (String) this.second;
				String key = (String) this.third;
				Intrinsics.checkNotNullParameter(context, "$context");
				Intrinsics.checkNotNullParameter(url, "$url");
				Intrinsics.checkNotNullParameter(key, "$key");
				try {
					// The URL opens directly unless isFacebookApp is true; any
					// ActivityNotFoundException from the outer attempts shows the no-browser
					// toast.
					if (!AppUtils.isFacebookApp(context)) {
						AppUtils.openUrl(context, url);
					} else if (StringsKt.contains(url, "permalink", false)) {
						// This catch swallows every exception from the explicit-package intent, so
						// a failed permalink shows no toast and has no fallback.
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(Uri.parse(url));
							intent.setPackage("com.facebook.katana");
							startActivityWithBrandSafety(context, intent);
						} catch (Exception ignored) {
						}
					} else if (StringsKt.contains(url, "123456789012345", false)) {
						if (!AppUtils.openUrl(context, "fb://page/123456789012345") && !AppUtils.openUrl(context, "fb://facewebmodal/f?href=" + url)) {
							AppUtils.openUrl(context, url);
						}
					} else {
						if (!AppUtils.openUrl(context, "fb://facewebmodal/f?href=" + url)) {
							AppUtils.openUrl(context, url);
						}
					}
				} catch (ActivityNotFoundException e) {
					ToastHelper.makeText(context, R.string.toast_message_no_browser, 0).show();
				}
				// The card click is logged after every outcome of the open attempt, the toast path
				// included, with key as cardName.
				Context analyticsContext = Analytics.context;
				Bundle bundle = BundleUtils.of("cardName", key);
				Unit unit = Unit.INSTANCE;
				((Analytics.AnalyticsLogger) null).log(bundle, "Event_Card_onClick");
				return;
			}
			default: {
				Function0 function0 = (Function0) first;
				BaseTaskAdapter.PaintingTaskViewHolder holder = (BaseTaskAdapter.PaintingTaskViewHolder) second;
				PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) third;
				Intrinsics.checkNotNullParameter(holder, "this$0");
				Intrinsics.checkNotNullParameter(paintingTaskBrief, "$taskBrief");
				if (function0 != null) {
					function0.invoke();
				}
				BaseTaskAdapter.TaskActionListener listener = holder.getListener();
				if (listener != null) {
					// The position is read at click time, so the listener gets the holder's
					// current adapter position.
					listener.onItemAction(holder.getBindingAdapterPosition(), paintingTaskBrief);
				}
				return;
			}
		}
	}

	/**
	 * Logs the call, returns for a null intent, and passes the intent to
	 * BrandSafetyUtils.detectAdClick before starting it from context.
	 */
	public static void startActivityWithBrandSafety(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		BrandSafetyUtils.detectAdClick(intent, "bolts");
		context.startActivity(intent);
	}
}
