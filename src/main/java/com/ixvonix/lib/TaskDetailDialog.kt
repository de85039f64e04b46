/*
 * A dialog fragment for one picture, keyed by the id kept in its arguments. onViewCreated gets the
 * view models, binds views and clicks, shows the loading view and observes the picture's resource
 * through ChangeObserver2. startPreviewAnimation shows a still image, then loads the contours on
 * the dialog's single background thread and posts back to the main thread to start a Timer that
 * steps through the painted sections. Restart and delete use that same thread, while share,
 * download and video use Rx io; each shows the loading view first and reports back on the main
 * thread through a callback object. resetState stops the replay; onDestroyView and onDestroy
 * cancel the timers and shut down the executor.
 */
package com.ixvonix.lib

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.graphics.Point
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.PaintingApplication
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.PaintingTaskBrief
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.concurrent.Executors

/**
 * The detail of one picture: its preview, and continue, restart, delete, share and download.
 * Created by [Factory.newInstance] with the picture's id, its brief when the caller has it, and
 * the caller's kind.
 */
class TaskDetailDialog : DialogFragment() {

    /**
     * newInstance keeps brief only in a field, not in the arguments, so a dialog rebuilt from its
     * arguments starts with a null brief until onTaskLoaded looks it up by id.
     */
    companion object Factory {
        const val EXTRA_ID = "extra_id"
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_FROM = "from"

        /**
         * Read once, when the companion is first initialised, and shared by every dialog.
         */
        @JvmField
        val continueAdLocations: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_continue")

        @JvmStatic
        @JvmOverloads
        fun newInstance(taskId: String, brief: PaintingTaskBrief? = null, type: Int = 0): TaskDetailDialog =
            TaskDetailDialog().apply {
                this.brief = brief
                // The theme extras are copied from the brief so that openContinueTask can hand
                // them on. For example, newInstance("abc") stores id "abc", type 0 and five null
                // theme strings.
                arguments = Bundle().apply {
                    putString(EXTRA_ID, taskId)
                    putInt(EXTRA_TYPE, type)
                    putString(PaintingTaskActivity.EXTRA_THEME_KEY, brief?.themeKey)
                    putString(PaintingTaskActivity.EXTRA_THEME_NAME, brief?.themeName)
                    putString(PaintingTaskActivity.EXTRA_THEME_BRIEF, brief?.themeBrief)
                    putString(PaintingTaskActivity.EXTRA_THEME_PREVIEW, brief?.themePreview)
                    putString(PaintingTaskActivity.EXTRA_MODULE_KEY, brief?.moduleKey)
                }
            }
    }

    /**
     * briefModel is scoped to this dialog; the other four view models come from the activity's
     * store and are shared with it.
     */
    lateinit var briefModel: TaskBriefModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    lateinit var billingViewModel: BillingViewModel
    lateinit var diamondViewModel: CollectionViewModel
    lateinit var adTicketViewModel: AdTicketViewModel
    lateinit var lottiePreviewView: LottieAnimationView
    lateinit var ivPreviewAnimation: ImageView
    /**
     * Private and checked with isInitialized in showProgress and hideProgress, so those calls are
     * harmless before the view exists.
     */
    private lateinit var loadingView: View

    // The actions and marks that TaggedRunnable (case 28) shows for the loaded picture: the
    // finished-only ones (download, video, wallpaper, the finished mark) and the ones always shown.
    lateinit var tvContinue: TextView
    lateinit var tvRestart: TextView
    var ivRestart: ImageView? = null
    lateinit var tvDelete: TextView
    var ivDelete: ImageView? = null
    lateinit var tvDownloadImage: TextView
    var ivDownloadImage: ImageView? = null
    lateinit var tvDownloadVideo: TextView
    var ivDownloadVideo: ImageView? = null
    var optionIcon: ImageView? = null
    var optionLabel: TextView? = null
    var finishedIcon: ImageView? = null
    var finishedLabel: TextView? = null
    var finishedBadge: ImageView? = null
    var ivFinishedMark: ImageView? = null
    lateinit var ivWaterMark: ImageView
    /**
     * Shown by removeCurrentTask and hidden again by confirmDelete just before deleting.
     */
    private lateinit var deleteConfirmView: View

    /**
     * Null when the caller gave none; onTaskLoaded then fills it from AdListenerHolder.
     */
    var brief: PaintingTaskBrief? = null

    /** The picture, once its brief and painting are read. */
    @JvmField var task: PaintingTask? = null

    @JvmField
    var useLottiePreview = false

    /**
     * Set true by startPreviewAnimation and false by resetState. The posted timer start checks it,
     * so a replay that is stopped while its contours load never starts.
     */
    @JvmField
    var previewRunning = false

    /**
     * Reset to 0 each time a replay's timer is started.
     */
    @JvmField
    var progressIndex = 0

    /**
     * Assigned only after loadContours has finished, and on the main thread.
     */
    @JvmField
    var previewRenderer: ContourBitmapRenderer? = null
    /**
     * A fresh Timer for each replay; resetState cancels it and clears it.
     */
    private var previewTimer: Timer? = null

    /**
     * Held weakly, so share and download do nothing once the bitmap has been collected.
     */
    @JvmField
    var previewBitmapRef: WeakReference<Bitmap>? = null

    @JvmField
    var autoCloseTimer: CountDownTimer? = null

    @JvmField
    var hasAnimated = false

    @JvmField
    var messageInput: EditText? = null

    @JvmField
    var downloadDisposable: Any? = null

    @JvmField
    var shareDisposable: Any? = null

    /** Where the picture was opened from; handed on to the painting screen. */
    @JvmField
    var sourceTag: String = "detail"

    /** The pictures unlocked so far, as the unlock view model reports them. */
    @JvmField
    var mUnlockedTasks: List<UnlockTaskInfo> = emptyList()

    /** Pictures whose enter ad was shown while this dialog is open. */
    @JvmField
    val shownTaskIds = HashSet<String>()

    /** Counts down the wait for a rewarded unlock ad. */
    @JvmField
    var rewardTimer: CountDownTimer? = null

    /**
     * The same value as sourceTag and eventSource().
     */
    val referrer: String
        get() = sourceTag

    /**
     * One thread, so contour loading, restart and delete run in the order they are submitted.
     */
    private val background = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    /**
     * Falls back to an empty id when there are no arguments.
     */
    private val taskId: String
        get() = arguments?.getString(EXTRA_ID) ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_task_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // newInstance never puts EXTRA_FROM, so "detail" stays unless a caller adds that key.
        sourceTag = arguments?.getString(EXTRA_FROM) ?: sourceTag
        val factory = ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        // Dialog scope: this model's own executor is shut down in its onCleared when the dialog
        // goes away.
        briefModel = ViewModelProvider(this, factory)[TaskBriefModel::class.java]
        val activityModels = ViewModelProvider(requireActivity(), factory)
        unlockTaskViewModel = activityModels[UnlockTaskViewModel::class.java]
        billingViewModel = activityModels[BillingViewModel::class.java]
        diamondViewModel = activityModels[CollectionViewModel::class.java]
        adTicketViewModel = activityModels[AdTicketViewModel::class.java]
        // Observed with the view's lifecycle; a null list is stored as an empty one.
        unlockTaskViewModel.getUnlockTasks().observe(viewLifecycleOwner) { mUnlockedTasks = it ?: emptyList() }
        lottiePreviewView = view.findViewById(R.id.lottie_preview_animation)
        ivPreviewAnimation = view.findViewById(R.id.iv_preview_animation)
        loadingView = view.findViewById(R.id.loading)
        tvContinue = view.findViewById(R.id.tv_continue)
        tvRestart = view.findViewById(R.id.tv_restart)
        ivRestart = view.findViewById(R.id.iv_restart)
        tvDelete = view.findViewById(R.id.tv_delete)
        ivDelete = view.findViewById(R.id.iv_delete)
        tvDownloadImage = view.findViewById(R.id.tv_download)
        ivDownloadImage = view.findViewById(R.id.iv_download)
        tvDownloadVideo = view.findViewById(R.id.tv_download_video)
        ivDownloadVideo = view.findViewById(R.id.iv_download_video)
        optionIcon = view.findViewById(R.id.iv_set_as_wallpaper)
        optionLabel = view.findViewById(R.id.tv_set_as_wallpaper)
        finishedIcon = view.findViewById(R.id.iv_finished_icon)
        finishedLabel = view.findViewById(R.id.tv_finished_label)
        finishedBadge = view.findViewById(R.id.iv_finished_badge)
        ivFinishedMark = view.findViewById(R.id.iv_finished_mark)
        ivWaterMark = view.findViewById(R.id.iv_watermark)
        deleteConfirmView = view.findViewById(R.id.tv_delete_confirm)
        val activity = requireActivity()
        // dismissAllowingStateLoss also works after the activity has saved its state.
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        tvContinue.setOnClickListener { continueAfterAd(activity) }
        tvRestart.setOnClickListener { restartTask() }
        tvDelete.setOnClickListener(ClickDispatcher2(this, 12))
        deleteConfirmView.setOnClickListener(ClickListenerDispatcher(this, 28))
        view.findViewById<View>(R.id.tv_share).setOnClickListener { sharePicture() }
        tvDownloadImage.setOnClickListener { downloadPicture() }
        tvDownloadVideo.setOnClickListener(ActionClickListener(this, 29))
        optionLabel?.setOnClickListener { setAsWallpaper(activity) }
        view.setOnTouchListener(OutsideTouchListener(this, activity))
        // Stays visible until onTaskLoaded hides it.
        showProgress(true)
        // The picture's resource reports its state here (ChangeObserver2): once it is loaded,
        // TaggedRunnable (case 28) shows its preview and the actions that fit its state.
        ViewModelProvider(this, PaintingTaskViewModel.Factory(activity.application, taskId))[PaintingTaskViewModel::class.java]
            .cacheLiveData.observe(viewLifecycleOwner, ChangeObserver2(3, activity, this))
        showRecommendations(view, activity)
    }

    /**
     * Pictures like this one under the actions, when recommendations are on: a tap goes through
     * [RecommendTaskListener] (its unlock: diamonds, an ad or the watch-ad dialog, then the
     * picture opens and the dialog closes).
     */
    private fun showRecommendations(view: View, activity: FragmentActivity) {
        // With recommendations off, the title and list keep their inflated state and no model is
        // created.
        if (!PaintingApplication.isRecommendEnabled()) return
        val title = view.findViewById<View>(R.id.tv_recommend_title)
        val list = view.findViewById<RecyclerView>(R.id.rv_recommend)
        val adapter = PaintingTaskAdapter(activity.applicationContext).apply {
            listener = RecommendTaskListener(this@TaskDetailDialog)
        }
        list.layoutManager = GridLayoutManager(activity, 2)
        list.adapter = adapter
        val model = ViewModelProvider(this, TaskViewModelFactory(activity.application, "", "recommend", false))[TaskListViewModel::class.java]
        model.loadRecommendTasks(taskId).observe(viewLifecycleOwner) { resource ->
            val pictures = resource?.data?.fullList?.filter { it.id != taskId }.orEmpty()
            // An empty result leaves the title and list as inflated; only a non-empty one makes
            // them visible.
            if (pictures.isEmpty()) return@observe
            adapter.applyFilteredList(pictures)
            adapter.notifyDataSetChanged()
            title.visibility = View.VISIBLE
            list.visibility = View.VISIBLE
        }
    }


    /** The picture's resource is loaded ([task] is set). */
    fun onTaskLoaded() {
        hideProgress()
        // A brief from newInstance takes precedence; the lookup by id runs only when the field is
        // null.
        brief = brief ?: AdListenerHolder.findBriefById(taskId)
    }

    fun showProgress(show: Boolean) = if (show) showProgress() else hideProgress()

    /** Tablets lay the actions out beside the picture. */
    fun isWideLayout(): Boolean = DeviceUtils.isTablet(context)

    /** Where the dialog was opened from, as its events name it. */
    fun eventSource(): String = sourceTag

    /** A finished picture: its replay, then the finished picture. */
    fun showFinished(task: PaintingTask) = startPreviewAnimation(task)

    /**
     * Uses the task field, which may still be null; then only a still image is shown and no replay
     * starts.
     */
    fun startPreviewAnimation() = startPreviewAnimation(task)

    /** The continue interstitial (when one is due and ready) comes before the picture. */
    private fun continueAfterAd(activity: FragmentActivity) {
        // showAd is tried only when shouldShowAd agrees. When the ad shows, the skip count is
        // reset and openContinueTask is not called on this path.
        if (AdPrefs.shouldShowAd(activity, "ad_my_work_continue", true) &&
            HintAdHelper.showAd(activity, "continue", continueAdLocations, RefreshListener(this))
        ) {
            AdPrefs.resetSkipCount("ad_my_work_continue")
            return
        }
        // No ad is due or none was shown, so the picture opens at once.
        openContinueTask()
    }

    /** Asks before the picture is deleted. */
    fun removeCurrentTask() {
        deleteConfirmView.visibility = View.VISIBLE
    }

    fun confirmDelete() {
        deleteConfirmView.visibility = View.GONE
        deleteTask()
    }

    /** Saves the picture's animation to Downloads (ActionRunner, kind 1). */
    fun onVideoClick() {
        val activity = activity ?: return
        showProgress()
        // ActionRunner runs on an io thread. Either outcome hides the progress and shows a toast
        // on the main thread.
        Completable.create(ActionRunner(1, this, activity))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideProgress()
                ToastHelper.makeText(activity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT).show()
            }, {
                hideProgress()
                ToastHelper.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
            })
    }

    private fun setAsWallpaper(activity: FragmentActivity) {
        // Does nothing until the picture is loaded.
        val picture = task ?: return
        // getRealSize gives the full display size, including the system bars.
        val size = Point()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealSize(size)
        // Runs on the IO dispatcher in the fragment's lifecycleScope, so it is cancelled if the
        // fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { setWallpaper(picture, activity, this@TaskDetailDialog, size) }
    }

    /**
     * Shows the picture as painted so far (or its preview image), then replays its painting: the
     * painted sections in order over the line art ([FrameTimerTask]), about three seconds long.
     */
    fun startPreviewAnimation(task: PaintingTask?) {
        val context = context ?: return
        // With no task, the id from the arguments names the files.
        val id = task?.id ?: taskId
        val preview = File(PaintingTask.getPreviewPath(context, id))
        // The saved preview takes precedence. If that file exists but cannot be decoded,
        // getFinishImage is not tried, and the brief's preview is loaded instead.
        val bitmap = if (preview.exists()) BitmapFactory.decodeFile(preview.path) else task?.getFinishImage(context)
        if (bitmap != null) {
            previewBitmapRef = WeakReference(bitmap)
            ivPreviewAnimation.setImageBitmap(bitmap)
        } else {
            brief?.let { ImageLoader.load(ivPreviewAnimation, it.preview, null) }
        }
        // Set before the early returns below, so it stays true even when no replay starts, until
        // resetState clears it.
        previewRunning = true
        // An animated picture plays its own animation over the preview.
        val animData = File(PaintingTask.getAnimData(context, id))
        if (animData.exists()) {
            // The picture's id is used as the cache key for the parsed composition.
            LottieCompositionFactory.fromJsonInputStream(FileInputStream(animData), id)
                .addListener(LottieResultHandler(this, PaintingTask.getAnimImagesFolder(context, id)))
        }
        val activity = activity ?: return
        val sections = task?.executedSectionList ?: return
        // A replay needs the activity, a decoded bitmap and at least one painted section;
        // otherwise the still image stays.
        if (bitmap == null || sections.isEmpty()) {
            return
        }
        // The renderer is sized to the bitmap's width; the blind flag comes from the brief and is
        // false when there is none.
        val renderer = ContourBitmapRenderer(task, bitmap.width, brief?.isBlind == true)
        background.execute {
            renderer.loadContours(activity)
            main.post {
                // Skipped if the dialog was removed or the replay was stopped while the contours
                // loaded.
                if (!isAdded || !previewRunning) return@post
                previewRenderer = renderer
                progressIndex = 0
                // 3330 ms is split over the sections and clamped. 100 sections give 33 ms (about
                // 3.3 s); 10 give 333 clamped to 100 (1 s); 500 give 6 clamped to 20 (10 s). So
                // the length is about three seconds only for about 34 to 166 sections.
                val period = (3330L / sections.size).coerceIn(20L, 100L)
                // Starts at once, with no delay; the Timer runs FrameTimerTask on its own thread.
                previewTimer = Timer().apply { schedule(FrameTimerTask(this@TaskDetailDialog, activity, sections, task), 0L, period) }
            }
        }
    }

    /** Stops the replay where it is. */
    fun resetState() {
        previewRunning = false
        // A cancelled Timer cannot be reused; the next replay creates a new one.
        previewTimer?.cancel()
        previewTimer = null
    }

    /** Shows the finished picture again (after the replay or when it stopped). */
    fun showFinishedImage() {
        // Only if the bitmap is still in memory and not recycled.
        previewBitmapRef?.get()?.takeIf { !it.isRecycled }?.let { ivPreviewAnimation.setImageBitmap(it) }
    }

    fun showProgress() {
        if (::loadingView.isInitialized) loadingView.visibility = View.VISIBLE
    }

    fun hideProgress() {
        if (::loadingView.isInitialized) loadingView.visibility = View.GONE
    }

    /** Opens the picture where it was left. */
    fun openContinueTask() {
        // The theme extras are whatever newInstance copied, so they are null when no brief was
        // given.
        val activity = activity ?: return
        val args = arguments
        activity.startActivity(
            PaintingTaskActivity.createTaskIntent(
                activity, taskId, sourceTag,
                args?.getString(PaintingTaskActivity.EXTRA_THEME_KEY), args?.getString(PaintingTaskActivity.EXTRA_THEME_NAME),
                args?.getString(PaintingTaskActivity.EXTRA_THEME_BRIEF), args?.getString(PaintingTaskActivity.EXTRA_THEME_PREVIEW),
                args?.getString(PaintingTaskActivity.EXTRA_MODULE_KEY)
            )
        )
        dismissAllowingStateLoss()
    }

    /** Opens [brief] from the recommendations. */
    fun openRecommendedTask(position: Int, brief: PaintingTaskBrief, referrer: String?) {
        val activity = activity ?: return
        // Without a referrer, the recommendation source is used.
        activity.startActivity(PaintingTaskActivity.createTaskIntent(activity, brief.id, referrer ?: "recommend"))
        dismissAllowingStateLoss()
    }

    /** Forgets the painting and opens the picture afresh ([RestartTaskCallback]). */
    private fun restartTask() {
        val activity = activity ?: return
        // Restart does nothing before the picture is loaded.
        val picture = task ?: return
        showProgress()
        background.execute {
            // Any exception makes ok false. File.delete returns false rather than throwing, so a
            // missing file still counts as success.
            val ok = runCatching {
                BadgeInfoRepository.resetTask(picture.id)
                File(PaintingTask.getPreviewPath(activity, picture.id)).delete()
                File(PaintingTask.getExecutedPath(activity, picture.id)).delete()
            }.isSuccess
            main.post {
                hideProgress()
                // Cleared on the main thread whether or not the reset succeeded.
                picture.executedSectionsInfo = ""
                RestartTaskCallback(picture, activity, parentFragmentManager, this).onResult(ok)
            }
        }
    }

    /** Forgets the picture and its painting ([DeleteTaskCallback]). */
    private fun deleteTask() {
        val activity = activity ?: return
        // The id is read on the main thread, before the job runs.
        val id = taskId
        showProgress()
        background.execute {
            val ok = runCatching {
                BadgeInfoRepository.removeTask(id)
                // Only the preview file is removed in this step.
                File(PaintingTask.getPreviewPath(activity, id)).delete()
            }.isSuccess
            main.post {
                hideProgress()
                DeleteTaskCallback(this, activity).onResult(ok)
            }
        }
    }

    private fun pictureBitmap(): Bitmap? = previewBitmapRef?.get()

    /** Shares the picture as a PNG ([ShareObserver] reports the outcome). */
    private fun sharePicture() {
        val activity = activity ?: return
        // Share and download need the still bitmap from the preview.
        val bitmap = pictureBitmap() ?: return
        showProgress()
        Completable.fromAction {
            // A fixed name in the cache directory, so each share overwrites the last file.
            val file = File(activity.cacheDir, "share.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws and the error goes to ShareObserver.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(send, getString(R.string.task_detail_share)))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ShareObserver(this, activity))
    }

    /** Saves the picture as a PNG among the app's pictures ([DownloadCallback] reports it). */
    private fun downloadPicture() {
        val activity = activity ?: return
        val bitmap = pictureBitmap() ?: return
        showProgress()
        Single.fromCallable {
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // files are used then.
            val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
            // Named by id, so downloading again overwrites the earlier file.
            val file = File(dir, "$taskId.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The saved path is what DownloadCallback receives.
            file.path
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(DownloadCallback(this, activity))
    }

    override fun onStart() {
        super.onStart()
        // the dialog stays full screen whenever the system bars come back
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener(this))
    }

    override fun onDestroyView() {
        // Stops the replay timer and both countdowns before the views they update are gone.
        resetState()
        autoCloseTimer?.cancel()
        rewardTimer?.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Jobs already queued still run; new ones are refused.
        background.shutdown()
        super.onDestroy()
    }
}
