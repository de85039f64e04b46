package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardList
import com.norsalix.art.model.GoToThemeIntentType
import com.norsalix.art.request.RequestManager
import com.norsalix.art.tasklist.BadgeImageData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.flow.FlowCollector
import kotlin.random.Random

/**
 * Pushes each emitted card list into the fragment's card list view. If the fragment has no such
 * view, the emission is dropped.
 */
class CardListCollector<T>(
    private val fragment: PaintingTaskListContainerFragment
) : FlowCollector<CardList> {
    override suspend fun emit(value: CardList) {
        val listView: CardListView = fragment.cardListView ?: return
        // An empty list falls through to the GONE below, so cards from an earlier emission are
        // never left showing.
        if (!value.cardList.isEmpty()) {
            listView.visibility = View.VISIBLE
            listView.cardList = value.cardList
            listView.listener = fragment.bannerListenerStub
            // Assigning cardList can still leave cards empty. In that case the view is hidden and
            // no constraints are touched.
            if (listView.cards.isEmpty()) {
                listView.visibility = View.GONE
            } else {
                // The view's constraints are captured before any card view is made and are applied
                // once after the loop.
                val baseParams = ConstraintSet()
                baseParams.clone(listView)
                for (card in listView.cards) {
                    val layoutType = card.oriLayout
                    var cardLayoutType: CardLayoutType? = null
                    // A card whose layout matches no CardLayoutType, or whose type has no entry in
                    // layoutIds, gets no view.
                    for (next in CardLayoutType.values()) {
                        if (next.layout == layoutType) {
                            cardLayoutType = next
                            break
                        }
                    }
                    if (cardLayoutType != null) {
                        val resId = CardListView.layoutIds[cardLayoutType]
                        if (resId != null) {
                            val inflated = LayoutInflater.from(listView.context)
                                .inflate(resId, null)
                            if (inflated == null) {
                                Analytics.logBundleEvent(card.reportBundle, "Gallery_Card_onCreate")
                            } else {
                                // Null keys and names become empty strings, so the click listener
                                // always receives non-null values.
                                val referenceKey = card.referenceKey ?: ""
                                val referenceName = card.referenceName ?: ""
                                val moduleKey = card.moduleKey ?: ""
                                inflated.setOnClickListener(
                                    CardClickListener(
                                        card,
                                        listView,
                                        referenceKey,
                                        moduleKey,
                                        referenceName
                                    )
                                )
                                val cardImageView = inflated.findViewById<ImageView>(R.id.iv_card)
                                val url = card.card
                                if (url != null) {
                                    Glide.with(listView.context).load(url).into(cardImageView)
                                }

                                // ConstraintSet addresses views by id, so each inflated card needs
                                // a unique one.
                                inflated.id = View.generateViewId()
                                throw NullPointerException()
                            }
                        }
                    }
                }

                baseParams.applyTo(listView)
                listView.requestLayout()
                listView.invalidate()
            }
            // This runs whether or not any card got a view. One deferred action is queued per
            // card, keyed like the click listener.
            for (card in listView.cards) {
                val referenceKey = card.referenceKey ?: ""
                val moduleKey = card.moduleKey ?: ""
                listView.listener?.postDeferredAction(referenceKey, moduleKey)
            }

            listView.invalidate()
            return
        }
        listView.visibility = View.GONE
    }
}

internal fun showHint(fragment: PaintingTaskListFragment) {
    fragment.collectReady.value = true
}

class HomeCardListener(val fragment: PaintingTaskListContainerFragment) : CardListView.Listener {

    /**
     * A key the adapter cannot find, or an adapter that is not a TabPagerAdapter, leaves the
     * current tab unchanged.
     */
    override fun selectTab(key: String) {
        val tabPagerAdapter = fragment.pager.adapter as? TabPagerAdapter
        val tabIndex = tabPagerAdapter?.indexOfTab(key) ?: -1
        if (tabIndex != -1) {
            fragment.selectLibraryTab(tabIndex, true)
        }
    }

    /**
     * The action runs when this thread's message queue next goes idle, not immediately.
     */
    override fun postDeferredAction(referenceKey: String, moduleKey: String) {
        Looper.myQueue().addIdleHandler(
            PostDeferredActionHandler(
                fragment,
                referenceKey,
                moduleKey
            )
        )
    }

    override fun startSearch(keyword: String) {
        val fragmentActivity = fragment.activity ?: return
        // Nothing opens for an empty keyword or when the fragment has no activity.
        if (keyword == "") {
            return
        }
        val intent = Intent(fragmentActivity, SearchActivity::class.java)
        intent.putExtra("keyword", keyword)
        intent.putExtra("enable_search", false)
        startContextActivity(fragmentActivity, intent)
    }

    /**
     * Intents are cached under "referenceKey,moduleKey", for example "a,b". A cache miss yields
     * null, which startFragmentActivity ignores.
     */
    override fun openDirectIntent(referenceKey: String, moduleKey: String) {
        val targetIntentType =
            (fragment.intentCache["$referenceKey,$moduleKey"]
                ?.get(GoToThemeIntentType.Direct))
        startFragmentActivity(fragment, targetIntentType)
    }

    /**
     * A missing brief turns every field into an empty string or 0. The dialog then shows only if
     * the fragment is added and both the download URL and the preview are non-empty.
     */
    override fun showTaskDialog(key: String) {
        val brief = AdListenerHolder.resourceFacade.findBriefById(key)
        val briefTitle = brief?.title ?: ""
        val thumbnail: String = brief?.preview ?: ""
        val downloadUrl = brief?.gpUrl ?: ""
        val statsTag: Int = brief?.downloadNum ?: 0
        val description: String? = brief?.description
        val action: String? = brief?.brief
        if (fragment.isAdded) {
            if (downloadUrl.isNotEmpty() && thumbnail.isNotEmpty()) {
                val fragmentActivity = fragment.activity ?: return
                // Any dialog already held is dismissed first, so the fragment tracks at most one
                // hint dialog.
                fragment.hintDialog?.dismiss()
                val promoDialog = PromoDialog(
                    fragmentActivity,
                    briefTitle,
                    statsTag,
                    downloadUrl,
                    thumbnail,
                    action,
                    description,
                    "card"
                )
                promoDialog.dismissCallback = DialogDismissCallback(fragment)
                promoDialog.dialog?.show()
                fragment.hintDialog = promoDialog
            }
        }
    }

    companion object {
        /**
         * Both helpers ignore a null intent and pass every intent through
         * BrandSafetyUtils.detectAdClick before starting it.
         */
        @JvmStatic
        fun startContextActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }

        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            fragment.startActivity(intent)
        }
    }
}

/**
 * Both dismiss and cancel clear the fragment's reference, so a closed dialog is never kept.
 */
class DialogDismissCallback(val fragment: PaintingTaskListContainerFragment) : PromoDialog.Listener {
    override fun onDismiss() {
        fragment.hintDialog = null
    }

    override fun onCancel() {
        fragment.hintDialog = null
    }
}

internal class HalloweenHintUpdater(
    private val activity: FragmentActivity,
    private val fragment: PaintingTaskListContainerFragment
) :
    (Int?) -> Unit {
    /**
     * The Int argument is unused. The hint count comes from preferences and defaults to 0;
     * picsCount is the size of the stored id set.
     */
    override fun invoke(integer: Int?) {
        val prefShown = PrefsUtil.getInt(activity, 0, "prefHalloweenCompleteHintCount")
        val names = PrefsUtil.getStringSet(activity, "prefHalloweenCompleteIdSet")

        val taskBannerView =
            fragment.colorTaskBannerView ?: return
        taskBannerView.hintCount = prefShown
        taskBannerView.picsCount = names.size
    }
}

internal class BadgeImageBinder(private val targetView: View?) :
    (BadgeImageData?) -> Unit {
    /**
     * The view becomes visible even for null data. A GIF wins over a static image, and the
     * quest-library badge is the fallback in every branch.
     */
    override fun invoke(data: BadgeImageData?) {
        targetView?.visibility = View.VISIBLE
        when {
            data?.guideGif != null -> (targetView as? ImageView)?.apply {
                val url = data.guideGif ?: ""
                val defaultId: Int? =
                    R.drawable.ic_badge_quest_library
                // Glide loads only when the context passes isContextValid. Otherwise the view
                // keeps whatever image it had.
                if (DimenUtils.isContextValid(context)) {
                    Glide.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .load(url)
                        .error(defaultId ?: 0).into(this)
                }
            }
            data?.guideImg != null -> (targetView as? ImageView)?.let {
                ImageLoader.load(
                    it,
                    data.guideImg ?: "",
                    R.drawable.ic_badge_quest_library
                )
            }
            else -> (targetView as? ImageView)?.setImageResource(R.drawable.ic_badge_quest_library)
        }
    }
}

class SearchButtonBinder(
    private val searchIconView: ImageView?,
    private val outer: PaintingTaskListContainerFragment,
    private val rootView: View?,
    private val activity: FragmentActivity
) : (Boolean) -> Unit {
    override fun invoke(support: Boolean) {
        // Search appears only when support is true and the app has been installed for at least 24
        // days. Otherwise the icon is hidden.
        if (support && PaintingApplication.helper.getInstallDays() >= 24) {
            searchIconView?.setImageResource(R.drawable.ic_search)
            searchIconView?.visibility = View.VISIBLE
            searchIconView?.setOnClickListener(CloseClickListener(activity, 4))

            // search views are looked up by resource name
            outer.pendingView = rootView?.findViewById<View>(
                outer.resources.getIdentifier("cl_search", "id", activity.packageName)
            )
            outer.hotWordView =
                rootView?.findViewById<View>(
                    outer.resources.getIdentifier("tv_search", "id", activity.packageName)
                ) as TextView?
            outer.pendingView?.visibility = View.VISIBLE
            outer.pendingView?.setOnClickListener(SearchClickListener(activity, 1))

            Analytics.logEvent("Library_SearchButton_onCreate")
            SearchInitializer()
            // A failure to enqueue the hot-words request is caught, so the search views stay set
            // up.
            try {
                RequestManager.api.getHotWordsList()
                    .enqueue(ContextRef())
            } catch (e: Throwable) {
                // only a sampled share of non-fatal errors is reported
                val manager = FirebaseRemoteConfigManager.getInstance()
                val ratio = manager.getLong(
                    manager.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio"
                )
                // The ratio is a percentage. With 30, an error is reported when nextInt(0, 100) is
                // below 30, about 30% of the time. Zero or negative counts as 100, meaning always
                // report.
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } else {
            searchIconView?.visibility = View.GONE
        }
    }
}
