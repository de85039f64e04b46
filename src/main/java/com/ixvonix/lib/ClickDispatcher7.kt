/*
 * Routes clicks from many screens through one listener: the integer kind given at construction
 * picks a branch, and that branch casts the stored target to the type it needs and acts on it.
 * Most branches hand the click to the target itself, such as a fragment, dialog, view or holder,
 * and then log an analytics event. Two branches start background work: one through an Rx
 * Completable and one through an IO coroutine. The Facebook branch goes through the companion
 * helper, which logs and passes the intent to the ad-click check before starting the activity.
 */
package com.ixvonix.lib

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.material.appbar.AppBarLayout
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.AchievementReturnDayView
import com.norsalix.art.view.ConstellationsStarView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import com.vungle.ads.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 多个页面共用的点击监听，clickType 决定执行哪一个动作
class ClickDispatcher7(@JvmField val target: Any?, @JvmField val clickType: Int) : View.OnClickListener {
    /**
     * Keeps no state of its own: every click reads target and clickType again. Because each branch
     * casts target, a target of a different type than the branch expects throws ClassCastException
     * on click.
     */
    override fun onClick(view: View) {
        when (clickType) {
            // If the view has no app_bar child, findViewById returns null and the click does
            // nothing.
            0 -> {
                (target as View).findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(false)
            }

            1 -> {
                target as MovieUnlockFragment
                val activity = target.activity
                // Without an attached activity no share work starts, but the "share" click below
                // is still logged. The picture is written on the io scheduler and the result is
                // delivered on the main thread (the same work as ClickDispatcher4 kind 23).
                if (activity != null) {
                    target.setLoadingVisible(true)
                    io.reactivex.Completable.create(ImageExportTask(activity, "share.jpg", LiveDataHolder(), target, 1))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(ImageExportObserver(target, false))
                }
                Analytics.logEvent(BundleUtils.bundleOf("button", "share"), "FilmEvent_onClick")
            }

            2 -> {
                target as RefreshListFragment
                target.swipeLayout.autoRefresh()
            }

            3 -> {
                // Any DialogFragment works here. dismissAllowingStateLoss still dismisses after
                // the host state was saved, where dismiss() would throw.
                target as androidx.fragment.app.DialogFragment
                target.dismissAllowingStateLoss()
            }

            4 -> {
                target as ChristmasGuideDialog
                // The listener is told first, then the dialog goes and the click is logged. With
                // no listener, only the dismissal and the log happen.
                target.listener?.onGoClick()
                target.dismissAllowingStateLoss()
                Analytics.logEvent(BundleUtils.bundleOf("button", "go"), "ChristmasEvent_GuideDialog_onClick")
            }

            5 -> {
                target as AchievementReturnDayView
            }

            6 -> {
                target as BadgeQuestTaskViewHolder
                target.infoContainer.visibility = View.VISIBLE
                // The scope is made for this one launch and is not kept, so nothing here can
                // cancel DelayedHideTask once it starts. It runs on the IO dispatcher and gets the
                // holder.
                CoroutineScope(Dispatchers.IO).launch(block = DelayedHideTask(target, null))
                val bundle = BundleUtils.bundleOf("button", "guide")
                bundle.putString("badgeKey", target.badgeId)
                Analytics.logEvent(bundle, "BadgeDetailPage_Button_onClick")
            }

            7 -> {
                target as ConstellationsStarView
                // Once everything is redeemed, the click does nothing. Otherwise the 400-star
                // check runs before consumeStar, so the cost is taken only when the check passes;
                // then the listener hears of the redemption and the view refreshes. A failed check
                // only calls onNeedMoreStars.
                if (!ConstellationInfo.constellationInfo.isAllRedeemed()) {
                    if (ConstellationInfo.constellationInfo.hasEnoughStar(400)) {
                        ConstellationInfo.constellationInfo.consumeStar(400)
                        target.listener?.onRedeem()
                        target.refresh()
                    } else {
                        target.listener?.onNeedMoreStars()
                    }
                }
            }

            8 -> {
                target as GifBannerController
                // getOrNull turns an out-of-range currentIndex or an empty list into a no-op. Each
                // known gifType maps to one listener call. An unknown type returns from onClick
                // before the log line, so only handled types are logged with the gif id.
                target.gifList.getOrNull(target.currentIndex)?.let {
                    when (it.gifType) {
                        1 -> {
                            target.listener?.onDefaultClick()
                        }

                        2 -> {
                            target.listener?.onChildClick(it.referenceKey, it.parentKey)
                        }

                        3 -> {
                            target.listener?.onUrlClick(it.url)
                        }

                        11 -> {
                            target.listener?.onThemeClick(it.theme.title, it.theme.swapUrl, it.theme.bannerImg2, it.theme.brief, it.theme.description)
                        }

                        16 -> {
                            target.listener?.onReferenceClick(it.referenceKey)
                        }

                        17 -> {
                            target.listener?.onReferenceDetailClick(it.referenceKey)
                        }

                        18 -> {
                            target.listener?.onReferencePageClick(it.referenceKey)
                        }

                        else -> return
                    }
                    Analytics.logEvent(Bundle().apply { putString("gifKey", it.id) }, "Gallery_Gif_onClick")
                }
            }

            // The cast allows null, so a null target makes the click do nothing.
            9 -> {
                (target as EventDetailAdapter.EventDetailListener?)?.onBannerClick()
            }

            10 -> {
                target as Context
                val manager = FirebaseRemoteConfigManager.getInstance()
                // The link comes from remote config, and the registered default for the same key
                // is passed as the fallback.
                val link = manager.getString("gift_fb_group_link", manager.defaults["gift_fb_group_link"] as String)
                try {
                    if (!AppUtils.isFacebookApp(target)) {
                        AppUtils.openUrl(target, link)
                    } else {
                        if (link.contains("permalink")) {
                            // 用 Facebook 应用打开帖子链接，失败时静默忽略
                            try {
                                val intent = Intent()
                                intent.setAction("android.intent.action.VIEW")
                                val uri = Uri.parse(link)
                                intent.setData(uri)
                                intent.setPackage("com.facebook.katana")
                                startActivityTracked(target, intent)
                            } catch (e: Exception) {
                            }
                        } else if (link.contains("123456789012345")) {
                            val success: Boolean = AppUtils.openUrl(target, "fb://page/123456789012345")
                            if (!success) {
                                AppUtils.openUrl(target, link)
                            }
                        } else {
                            AppUtils.openUrl(target, link)
                        }
                    }
                } catch (anf: ActivityNotFoundException) {
                    // Reached only when an ActivityNotFoundException escapes the branches above;
                    // the inner permalink try catches its own exceptions.
                    ToastHelper.makeText(target, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
                }
                Analytics.logEvent("Facebook_Giftbutton_onClick")
            }

            else -> {
                // Every clickType outside 0 to 10, negative ones included, treats target as a
                // NativeAd and passes it with the clicked view to NativeAd.e.
                NativeAd.e(target as NativeAd, view)
            }
        }
    }

    companion object {
        // 启动 Activity 前记录日志并上报广告点击检测
        @JvmStatic
        fun startActivityTracked(context: Context, intent: Intent?) {
            // The log line is written before the null check, so it appears even for a null intent,
            // which then starts nothing. A non-null intent goes to detectAdClick with the "bolts"
            // tag before startActivity, and any exception from startActivity reaches the caller.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
