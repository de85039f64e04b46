/*
 * Shows a badge event as a full-screen dialog that can't be cancelled. It looks up the event by
 * the id in its arguments, loads the background, banner, badge and button images with Glide, and
 * wires the share, download and close buttons. onResume chooses bright or grayed images and
 * enables share and download only once every task of the event is finished. onViewCreated binds
 * the views, then hands the fragment to observers of three sources: the event's LiveData, cached
 * per task-set id in AdListenerHolder.badgeEventCaches, the activity-scoped SharedStateViewModel,
 * and the activity-scoped UnlockTaskViewModel. taskController is enabled while the dialog is
 * resumed and released when its view is destroyed.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.BadgeEventTaskView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BadgeEventFragment : BaseDialogFragment() {

    companion object {

        /**
         * Back presses and outside touches don't dismiss the dialog, so vClose is the way out.
         * Only the event id and the source go into the bundle, and onCreate resolves the id again
         * through BadgeEventInfo.getEvent. A null source means no show analytics is logged.
         */
        fun newInstance(event: EventItem, from: String?): BadgeEventFragment {
            return BadgeEventFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putString("id", event.id)
                    putString("extra_from", from)
                }
            }
        }

        /**
         * Shares on the IO dispatcher only when the activity is an AppCompatActivity and a poster
         * URL exists. Otherwise it shows the share-failed toast. The early return keeps that toast
         * from following a share attempt.
         */
        suspend fun sharePoster(activity: FragmentActivity, posterUrl: String?) {
            if ((activity is AppCompatActivity) && posterUrl != null) {
                withContext(Dispatchers.IO) { shareBadgeBanner(activity, posterUrl) }
                return
            }
            ToastHelper.makeText(activity, R.string.toast_message_share_fail, 0).show()
        }

        /**
         * Inflates the poster layout with no parent and asks Glide to decode posterUrl as a bitmap
         * sized 600x800. It delivers the result to a PosterBitmapTarget built from that layout,
         * with em and rm passed through unchanged.
         */
        fun loadPosterBitmap(activity: Activity, posterUrl: String, em: (Bitmap) -> Unit, rm: () -> Unit) {
            val layout = LayoutInflater.from(activity).inflate(R.layout.layout_badge_event_poster, null, false)
            val simpleTarget: PosterBitmapTarget = PosterBitmapTarget(layout, em, rm)
            Glide.with((activity as Context))
                .asBitmap()
                .load(posterUrl)
                .override(600, 800)
                .into(simpleTarget)
        }

        /** Hides the loading view once an unlock ad has closed or failed (the ad callbacks). */
        @JvmStatic
        fun hideLoading(fragment: BadgeEventFragment) {
            fragment.hideLoading()
        }
    }

    /**
     * Bound in onViewCreated. Reading any of these lateinit views before then, or after
     * onViewCreated returned early for a missing activity or event, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clContainer: ConstraintLayout

    lateinit var vBanner: View
    lateinit var vBadge: View
    lateinit var vShare: View
    lateinit var vDownload: View
    lateinit var clTasks: ConstraintLayout
    lateinit var badgeEventTask1: BadgeEventTaskView
    lateinit var badgeEventTask2: BadgeEventTaskView
    lateinit var badgeEventTask3: BadgeEventTaskView
    lateinit var badgeEventTask4: BadgeEventTaskView
    lateinit var badgeEventTask5: BadgeEventTaskView
    lateinit var badgeEventTask6: BadgeEventTaskView
    lateinit var vClose: View
    lateinit var loadingView: View
    lateinit var eventListViewModel: EventListViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel

    /**
     * Resolved in onCreate from the "id" argument. It stays null for an unknown id, and the dialog
     * then dismisses itself.
     */
    var eventInfo: BadgeEventInfo? = null
    /**
     * startPaintingTask does not launch a task whose id is in this set.
     */
    val shownIds = mutableSetOf<String>()
    var unlockTasks: List<UnlockTaskInfo> = mutableListOf()

    /**
     * Taken from AdManagerRegistry.unlockPresenter when the fragment is constructed. onResume and
     * onPause toggle it, and onDestroyView releases it.
     */
    @JvmField var taskController: EventPresenter = AdManagerRegistry.unlockPresenter.value

    private val hideLoadingTask = Runnable { hideLoading() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in a view callback.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()

        // apply returns the string itself, so eventKey keeps the raw id for analytics while the
        // lookup result goes into eventInfo. With no arguments, getEvent receives null.
        val eventKey = arguments?.getString("id").apply {
            this@BadgeEventFragment.eventInfo = BadgeEventInfo.getEvent(this)
        }

        // Execution continues after this call. onViewCreated then returns early on the null
        // eventInfo, so no views or observers are set up. The AllowingStateLoss variant avoids a
        // crash if the state was already saved.
        if (this.eventInfo == null) {
            dismissAllowingStateLoss()
        }

        // Logs BadgeEvent_show only when a source was given. For example, newInstance(event, null)
        // logs nothing.
        arguments?.getString("extra_from")?.let {

            val bundle = BundleUtils.bundleOf("eventKey", eventKey, "from", it)
            Analytics.logEvent(bundle, "BadgeEvent_show")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badge_event, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        taskController.release()
    }

    override fun onPause() {
        super.onPause()
        // The controller is active only between onResume and onPause.
        taskController.isEnabled = false
    }

    override fun onResume() {
        super.onResume()

        taskController.isEnabled = true

        eventInfo?.also {

            // A single flag drives both the enabled state and which image variant is shown. For
            // example, while tasks remain, vShare is disabled and shows badgeStartButtonUnable.
            val allFinished = it.isFinishedAllTasks
            vShare.isEnabled = allFinished
            vDownload.isEnabled = allFinished

            val poster = if (allFinished) it.badgeStartButton else it.badgeStartButtonUnable
            if (poster != null) {
                // Glide.with is called only when the view's context passes
                // ActivityUtils.isValidContext. A missing URL leaves the layout's default image in
                // place.
                if (ActivityUtils.isValidContext(vShare.context)) {
                    GlideRequestHelper.prepare(Glide.with(vShare.context).asDrawable().load(poster))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(ImageViewTarget(vShare))
                }
            }

            val download = if (allFinished) it.badgeDownloadButton else it.badgeDownloadButtonUnable
            if (download != null) {
                if (ActivityUtils.isValidContext(vDownload.context)) {
                    GlideRequestHelper.prepare(Glide.with(vDownload.context).asDrawable().load(download))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(ImageViewTarget(vDownload))
                }
            }

            val badge = if (allFinished) it.badgeTopImgBright else it.badgeTopImgGray
            if (badge != null) {
                if (ActivityUtils.isValidContext(vBadge.context)) {
                    GlideRequestHelper.prepare(Glide.with(vBadge.context).asDrawable().load(badge))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(ImageViewTarget(vBadge))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns before binding anything when the fragment is detached or the event is unknown.
        val context = activity ?: return
        val eventInfo = this.eventInfo ?: return

        eventInfo.recordShownGuideDialog()

        clContainer = view.findViewById(R.id.cl_container)
        vBanner = view.findViewById(R.id.v_banner)
        vBadge = view.findViewById(R.id.v_badge)
        vShare = view.findViewById(R.id.v_share)
        vDownload = view.findViewById(R.id.v_download)
        clTasks = view.findViewById(R.id.cl_tasks)
        badgeEventTask1 = view.findViewById(R.id.badge_event_task_1)
        badgeEventTask2 = view.findViewById(R.id.badge_event_task_2)
        badgeEventTask3 = view.findViewById(R.id.badge_event_task_3)
        badgeEventTask4 = view.findViewById(R.id.badge_event_task_4)
        badgeEventTask5 = view.findViewById(R.id.badge_event_task_5)
        badgeEventTask6 = view.findViewById(R.id.badge_event_task_6)
        vClose = view.findViewById(R.id.v_close)
        loadingView = view.findViewById(R.id.loading)

        // load dynamic resources
        run {

            // Each dynamic image is optional. A null URL keeps the drawable defined in the layout.
            eventInfo.badgeBg?.also {

                if (ActivityUtils.isValidContext(clContainer.context)) {
                    GlideRequestHelper.prepare(Glide.with(clContainer.context).asDrawable().load(it))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(ImageViewTarget(clContainer))
                }
            }

            eventInfo.badgeTopBg?.also {

                if (ActivityUtils.isValidContext(vBanner.context)) {
                    GlideRequestHelper.prepare(Glide.with(vBanner.context).asDrawable().load(it))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(ImageViewTarget(vBanner))
                }
            }

            eventInfo.badgeBgArea?.also {

                if (ActivityUtils.isValidContext(clTasks.context)) {
                    GlideRequestHelper.prepare(Glide.with(clTasks.context).asDrawable().load(it))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(ImageViewTarget(clTasks))
                }
            }
        }

        // register listeners
        run {

            // The coroutine runs in the host activity's lifecycleScope, not the fragment's. A
            // share or download in progress therefore outlives the dialog and is cancelled only
            // with the activity.
            vShare.setOnClickListener {

                context.lifecycleScope.launch {
                    sharePoster(context, eventInfo.badgeImgPoster)
                }
            }

            vDownload.setOnClickListener {

                context.lifecycleScope.launch {
                    BadgePosterDownloadCoroutine(context, eventInfo)
                }
            }

            vClose.setOnClickListener {

                dismissAllowingStateLoss()
            }
        }

        // observe changes
        this.activity?.also { a ->
            this.eventInfo?.also { eventInfo ->

                // observe event info
                run {
                    val eventInfoViewModelFactory = AdTicketViewModelFactory(
                        a.application,
                        1
                    )
                    // Fragment-scoped ViewModel built through AdTicketViewModelFactory with the
                    // application and 1.
                    eventListViewModel = ViewModelProvider(this, eventInfoViewModelFactory).get(EventListViewModel::class.java)

                    val taskSetId = eventInfo.id

                    // Reopening the dialog for the same task set observes the same cached
                    // LiveData. The first open creates an EventLiveDataHolder and stores it. An
                    // event with a null id observes nothing here.
                    if (taskSetId != null) {
                        val holder = AdListenerHolder.badgeEventCaches[taskSetId]
                        (if (holder != null) {
                            holder.liveData
                        } else {
                            val liveData = EventLiveDataHolder(taskSetId)
                            AdListenerHolder.badgeEventCaches[taskSetId] = liveData
                            liveData.liveData
                        }).observe(this, Observer(BadgeEventObserver(this, a, eventInfo)))
                    }
                }

                // observe processing task sets
                run {

                    // Activity-scoped, so this state is shared with other screens of the same
                    // activity. The observer is tied to this fragment's lifecycle.
                    ViewModelProvider(a).get(SharedStateViewModel::class.java).liveData.observe(this, ProcessingTaskObserver(this))
                }

                // observe unlock tasks
                run {

                    // Also activity-scoped, so the unlock task list outlives this dialog.
                    unlockTaskViewModel = ViewModelProvider(a).get(UnlockTaskViewModel::class.java)
                    unlockTaskViewModel.getUnlockTasks().observe(this, UnlockTaskObserver(this))
                }
            }
        }
    }

    private fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * Does nothing when the fragment is detached or the id is already in shownIds. Otherwise it
     * primes the preload entry, using empty strings for a missing gif or designer and passing true
     * when taskType is 1. It then opens PaintingTaskActivity with the source "badge_event".
     */
    fun startPaintingTask(item: PaintingTaskBrief) {
        val context = activity ?: return

        val id = item.id

        if (!shownIds.contains(id)) {
            PaintingApplication.updatePreloadItem(
                item.gifPreview ?: "",
                item.getPreview(false, false),
                item.designerName ?: "",
                item.taskType == 1
            )

            context.startActivity(
                PaintingTaskActivity.Launcher.createTaskIntent(
                    context,
                    id,
                    "badge_event"
                )
            )
        }
    }
}

/**
 * Mirrors sharePoster for downloading badgeImgPoster. The download runs on the IO dispatcher, and
 * when the activity isn't an AppCompatActivity or the poster URL is null, a download-failed toast
 * is shown instead.
 */
suspend fun BadgePosterDownloadCoroutine(
    activity: FragmentActivity,
    badgeEventInfo: BadgeEventInfo
) {
    val s: String? = badgeEventInfo.badgeImgPoster
    if (activity is AppCompatActivity && s != null) {
        withContext(Dispatchers.IO) { downloadBadgePoster(activity, s) }
        return
    }
    ToastHelper.makeText(activity, R.string.toast_message_download_fail, 0).show()
}
