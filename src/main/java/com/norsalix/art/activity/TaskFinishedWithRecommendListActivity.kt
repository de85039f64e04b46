package com.norsalix.art.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.AdSwitch
import com.ixvonix.lib.AppViewModelFactory
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.ConstellationFinishDialog
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.FileUtils
import com.ixvonix.lib.JourneyStage
import com.ixvonix.lib.MaxAdHelper
import com.ixvonix.lib.PermissionUtils
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.RecommendListAdapter
import com.ixvonix.lib.SwimRewardDialog
import com.ixvonix.lib.UnlockTaskViewModel
import com.ixvonix.lib.VideoEncoder
import com.ixvonix.lib.a54
import com.ixvonix.lib.a8
import com.ixvonix.lib.jv3
import com.ixvonix.lib.k50
import com.ixvonix.lib.n44
import com.ixvonix.lib.n50
import com.ixvonix.lib.t44
import com.ixvonix.lib.vr0
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.CollectDialogViewModelFactory
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Group
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.model.Xmas2023Level
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.view.WallpaperRecommendListGridLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.random.Random
import android.app.WallpaperManager
import android.widget.Toast
import com.ixvonix.lib.ConstellationsFragment
import com.ixvonix.lib.PuzzleEventDialog
import com.ixvonix.lib.FuriousRacingDialog
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.o50
import com.ixvonix.lib.ActionRunner
import com.ixvonix.lib.ActivityFallbackCallback
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AppViewModel
import com.ixvonix.lib.BadgeInfoRepository
import com.ixvonix.lib.BadgeInfoViewModel
import com.ixvonix.lib.BadgeListViewModelFactory
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.CaseDispatchObserver
import com.ixvonix.lib.ClickDispatcher
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.ConstellationType
import com.ixvonix.lib.ContourBitmapRenderer
import com.ixvonix.lib.DiamondConfirmDialog
import com.ixvonix.lib.DispatchRunnable3
import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.EventListViewModel
import com.ixvonix.lib.FlagHolder2
import com.ixvonix.lib.HintAdHelper
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.ItemDecorationSpacing
import com.ixvonix.lib.LiveDataObserver
import com.ixvonix.lib.LiveDataObserver2
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.ObserverDispatcher
import com.ixvonix.lib.PaintingDataBaseHolder
import com.ixvonix.lib.PaintingTaskViewModel
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.RateUsState
import com.ixvonix.lib.RecommendAdCallback
import com.ixvonix.lib.RefreshModel
import com.ixvonix.lib.RemoveWatermarkDialog
import com.ixvonix.lib.Resource
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.ShareResultObserver
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.StringTable
import com.ixvonix.lib.TaskBriefModel
import com.ixvonix.lib.TaskCompletionChecker
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.TaskListViewModel
import com.ixvonix.lib.TaskResultObserver
import com.ixvonix.lib.TaskUnlockObserver
import com.ixvonix.lib.TaskViewModelFactory
import com.ixvonix.lib.UnlockTaskAction
import com.ixvonix.lib.ViewClickDispatcher
import com.ixvonix.lib.ViewModelFactory
import com.ixvonix.lib.ViewModelFactory2
import com.ixvonix.lib.WatermarkHelper
import android.animation.AnimatorListenerAdapter
import android.os.Environment
import android.transition.Transition
import android.transition.TransitionListenerAdapter
import android.view.animation.Animation
import androidx.core.widget.doAfterTextChanged
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieTask
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.FileOutputStream
import kotlin.math.min

/**
 * This is the task finished screen with recommend task list
 */
class TaskFinishedWithRecommendListActivity : BaseActivity() {

    /**
     * Weak reference to the finished bitmap, read by the replay timer, the video export and
     * setPreviewImage; onDestroy recycles the bitmap it points to and clears the reference.
     */
    var finishImageRef: WeakReference<Bitmap>? = null
    /**
     * Strong reference set beside finishImageRef, so the bitmap behind the weak reference cannot
     * be collected while the activity lives.
     */
    private var finishImageHold: Bitmap? = null
    /**
     * Once true, openRecommendedTask no longer puts an ad in front of a locked recommended
     * picture; launchTask sets it when the way into a picture is settled.
     */
    var isEnterAdShown = false
    var tagLabelView: AppCompatImageView? = null
    /**
     * Set only when showAdThen actually showed the continue ad; onStart then calls navigateNext,
     * so coming back from that ad leaves this screen.
     */
    var watermarkEnlarged = false
    @JvmField var watermarkView: AppCompatImageView? = null
    /** Waits for the unlock ad of a recommended picture (RewardAdPollTimer). */
    @JvmField
    var rewardTimer: CountDownTimer? = null
    var videoControllerView: AppCompatImageView? = null
    @JvmField var pendingBrief: PaintingTaskBrief? = null
    var diamondCountView: AppCompatTextView? = null
    var animDiamondCountView: AppCompatTextView? = null
    /**
     * Set in onCreate from the Easter greeting-card check. While it is true, the header shows the
     * card with its message field, saving moves the watermark, and download, share and video taps
     * log the "thanksgiving" type.
     */
    @JvmField var isThanksgiving = false
    var previewLoaded = false
    /**
     * True between showLoading and hideLoading when the watermark was moved into the corner, so
     * hideLoading restores only a watermark it moved.
     */
    var isWatermarkMoved = false
    var lightView: ImageView? = null
    var hintAnimationLayout: RelativeLayout? = null
    var hintCountView: AppCompatTextView? = null
    var floatingContinueView: AppCompatTextView? = null
    var wholeScreenMaskView: View? = null
    var recommendHeaderLayout: ConstraintLayout? = null
    var scrollHelperView: View? = null
    /**
     * Assigned in onCreate before any listener that scrolls it can run; the gesture listener on
     * the scroll helper view scrolls this list.
     */
    lateinit var rvFinishWithRecommendTaskList: RecyclerView
    /**
     * Assigned in onCreate; while it is visible, onBackPressed ignores the back key.
     */
    lateinit var loadingAdView: LoadingView
    var collectView: ItemClickCollectView? = null
    @JvmField var recommendAdapter: RecommendListAdapter? = null
    var rewardMaskView: View? = null
    var skipUnlockCheck = false
    var badgeQuestGuideView: View? = null
    lateinit var model: PaintingTaskViewModel
    lateinit var billingViewModel: BillingViewModel
    lateinit var diamondViewModel: CollectionViewModel
    var clickCallback: (() -> Unit)? = null
    var questViewModel: AppViewModel? = null
    var finishTaskHelper: TaskCompletionChecker? = null
    lateinit var recommendTaskListViewModel: TaskListViewModel

    /**
     * Set when the entrance animation ends or is cancelled; on the normal screen (finishType 0)
     * the replay does not start before that.
     */
    var animationFinished = false
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * True between onStart and onStop; startPreviewAnimation refuses to start while the screen is
     * not started.
     */
    var activityStarted = false
    var purchaseViewModel: BillingViewModel? = null
    /**
     * From the "extra_type" extra. 1 selects the wallpaper layout and keeps the action views in
     * the activity layout, 2 gives the preview a 4:3 ratio, and 0 is the normal screen.
     */
    @JvmField var finishType = 0
    /**
     * Read for the picture's id, task type and blind flag; analyticsPrefix, the video's end card
     * and the GIF paths depend on it.
     */
    @JvmField var taskBrief: PaintingTaskBrief? = null
    var dailyQuestAnimator: ObjectAnimator? = null
    @JvmField var paintingTask: PaintingTask? = null
    var subscribeDisposable: vr0? = null
    /**
     * Position in sectionList of the next section the replay draws. onTaskData resets it to 0 and
     * stopping the timer keeps it, so a restarted replay continues where it stopped.
     */
    @JvmField var sectionIndex = 0
    /**
     * Published on the main thread only after its contours are loaded; onDestroy releases it and
     * sets it back to null.
     */
    @JvmField var imageRenderer: ContourBitmapRenderer? = null
    var frameCount = 0
    var previewDisposable: vr0? = null
    var groupIndex = 0
    var containerLayout: ConstraintLayout? = null
    var loadDisposable: vr0? = null
    var headerImageView: AppCompatImageView? = null
    var downloadProgressBar: ProgressBar? = null
    var previewBgView: AppCompatImageView? = null
    var previewAnimationView: LottieAnimationView? = null
    /**
     * The video export checks this before every frame; onPause and onDestroy clear it, which ends
     * the export loop and releases its encoder.
     */
    var shareActive = false
    var downloadVideoView: AppCompatImageView? = null
    /**
     * Set when an exported video has been written; afterwards requestShareVideo reuses the cached
     * file and onPause no longer deletes it.
     */
    var videoReady = false
    var continueView: AppCompatTextView? = null
    /**
     * True while the replay timer runs; through refreshPreviewState it also drives the selected
     * state of the video controller.
     */
    var previewRunning = false
    var loadingContinueView: View? = null
    /**
     * Set by onStop when it stopped a running replay, so onStart starts the replay again.
     */
    var pendingRecommendLoad = false
    var moreFeaturesView: AppCompatTextView? = null
    var previewTimer: Timer? = null
    var setWallpaperView: AppCompatTextView? = null
    @JvmField var isResumed = false
    var downloadView: AppCompatImageView? = null
    /**
     * Maintained by RewardStateListener: true from the start to the end of the reward animation it
     * listens to.
     */
    @JvmField var isRewardShowing = false
    var downloadTextView: AppCompatTextView? = null
    /**
     * Keeps showDailyQuestReward from checking the daily quest more than once per activity
     * instance.
     */
    var dailyQuestChecked = false
    var shareView: AppCompatImageView? = null
    /**
     * Together with group and nextTaskBrief it decides whether onContinueClicked skips the
     * continue ad and whether navigateNext opens ModuleEventColorNextActivity.
     */
    @JvmField var moduleKey: String? = null
    @JvmField var cardLayout: ConstraintLayout? = null
    /**
     * Set by onModuleFound to the first picture of the finished picture's group that is neither
     * that picture nor done; null when none is left.
     */
    var nextTaskBrief: PaintingTaskBrief? = null
    @JvmField var leaveMessageView: AppCompatEditText? = null
    var group: Group? = null
    var shareTextView: AppCompatTextView? = null
    /**
     * Set by the scroll listener on the first downward scroll of the list. From then on download
     * and share use the picture's animated GIF, and loadPreviewAnimation only makes its view
     * visible.
     */
    var shareOnResume = false
    var downloadVideoTextView: AppCompatTextView? = null
    /**
     * True when the finish-detail ad was due in onCreate but could not be shown there; showAdThen
     * then offers that ad before the continue ad.
     */
    var finishDetailAdShown = false
    @JvmField var previewImageView: AppCompatImageView? = null
    var previewMaskView: AppCompatImageView? = null
    var dailyQuestLayout: ConstraintLayout? = null
    /**
     * Copy of the task's executed section list, in the order the sections were painted; both the
     * replay and its frame period depend on its size.
     */
    var sectionList = arrayListOf<Int>()
    /**
     * Checked by startPreviewAnimation; a result for request 1001 sets it back to true before the
     * replay is started.
     */
    var previewEnabled = true
    /**
     * Passed on when a recommended picture is opened, both to AdListenerHolder.refreshTaskList
     * and, from launchTask, to openRecommendedTask.
     */
    var sourceTag = ""
    var lastSource = ""
    /**
     * Ids in this set are ignored by openRecommendedTask; as a LinkedHashSet it holds each id
     * once.
     */
    val finishedTaskIds = LinkedHashSet<String>()
    /**
     * A recommended picture whose id appears here skips the ad gate in openRecommendedTask.
     */
    @JvmField var unlockedTasks = arrayListOf<UnlockTaskInfo>()
    /**
     * The "from" extra. Gallery and the two my-works sources send navigateNext to the theme
     * bookkeeping branch, and "journey" makes onContinueClicked skip the continue ad.
     */
    var fromSource = ""
    val itemClickListener = RecommendListClickListener(this)
    var rewardStateListener = RewardStateListener(this)
    /**
     * Empty unless the finished picture is a movie task. In that case a background coroutine in
     * onCreate sets it to a random unfinished movie task, or to "movie_reward" when none is left,
     * and navigateNext reads it.
     */
    @JvmField var nextTaskId = ""
    /**
     * True until a download ad flow has finished once. While it is true, each save waits in
     * deferredAction and requestDownloadAd tries to show an ad first.
     */
    var adDownloadPending = true
    val continueKey = "continue"
    /**
     * Taken from the companion's continueAdLocations when the activity is constructed.
     */
    val activeAdLocations: List<AdType> = continueAdLocations
    /**
     * The save step that waits for the download ad; every place that runs it resets it to an empty
     * lambda, so one save runs at most once.
     */
    var deferredAction: () -> Unit = {}
    lateinit var adTicketViewModel: AdTicketViewModel
    /**
     * Run once and then cleared by RewardStateListener when the reward animation starts.
     */
    @JvmField var shareFlow: (() -> Unit)? = null

    /**
     * Shows the picture's Lottie animation in the preview. After the list has been scrolled, only
     * the view is made visible. Otherwise the JSON is parsed from the task's animation file, with
     * images decoded from its folder, and the view stays hidden when the file is missing or
     * parsing fails.
     */
    fun loadPreviewAnimation(taskId: String) {
        if (shareOnResume) {
            previewAnimationView?.visibility = View.VISIBLE
        } else {
            val file = File(PaintingTask.getAnimData(this, taskId))
            val stream = try {
                FileInputStream(file)
            } catch (e: FileNotFoundException) {
                previewAnimationView?.visibility = View.GONE
                return
            }
            val animImagesFolder = PaintingTask.getAnimImagesFolder(this, taskId)
            // Each image named in the composition is decoded from the picture's image folder by
            // appending its file name to the folder path.
            previewAnimationView?.setImageAssetDelegate { asset -> BitmapFactory.decodeFile(animImagesFolder + asset.fileName) }
            // The task id serves as the cache key, so parsing the same picture again can reuse the
            // composition.
            val compositionTask: LottieTask<LottieComposition> = LottieCompositionFactory.fromJsonInputStream(stream, taskId)
            compositionTask.addListener { composition ->
                previewAnimationView?.setComposition(composition)
                // Loops without end until the view is hidden or the replay replaces it.
                previewAnimationView?.repeatCount = LottieDrawable.INFINITE
                previewAnimationView?.playAnimation()
                previewAnimationView?.visibility = View.VISIBLE
            }
            compositionTask.addFailureListener { previewAnimationView?.visibility = View.GONE }
        }
    }

    /**
     * The finish image is read on the IO dispatcher and held until the activity is destroyed.
     * The follow-up runs in lifecycleScope on Main, which is cancelled if the activity is
     * destroyed first.
     */
    fun setPreviewImage(taskId: String, onLoaded: () -> Unit) {
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
            // Runs on the IO dispatcher; paintingTask may still be null here, and then only the
            // preview file below is used.
            val finishImage = paintingTask?.getFinishImage(this@TaskFinishedWithRecommendListActivity)
            if (finishImage != null) {
                finishImageHold = finishImage
                finishImageRef = WeakReference(finishImage)
            }
            lifecycleScope.launch(Dispatchers.Main) {
                val bitmap = finishImageRef?.get()
                    ?: BitmapFactory.decodeFile(PaintingTask.getPreviewPath(this@TaskFinishedWithRecommendListActivity, taskId))
                if (bitmap != null) {
                    previewImageView?.setImageBitmap(bitmap)
                }
                // Set, and onLoaded called, whether or not a bitmap was found, so the entrance
                // animation or the postponed transition goes on even without a picture.
                previewLoaded = true
                onLoaded()
            }
        }
    }

    /**
     * Opens the share sheet for the exported video; it does nothing once the activity is finishing
     * or gone.
     */
    fun shareVideo(videoPath: String) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        val videoFile = File(videoPath)
        val fileUri = if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(this, "$packageName.fileprovider", videoFile)
        } else {
            Uri.fromFile(videoFile)
        }
        ShareCompat.IntentBuilder.from(this)
            .setStream(fileUri)
            .setType("video/mp4")
            .setChooserTitle("Share video...")
            .startChooser()
    }

    /**
     * Showing this view also makes onBackPressed ignore the back key.
     */
    fun setLoadingVisible(visible: Boolean) {
        loadingAdView.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Shows an interstitial before continuing or before opening a recommended picture, with the
     * caller's callback wrapped in ActivityFallbackCallback. The finish-detail ad left over from
     * onCreate comes first, then the continue ad. Each branch either passes finishCallback to the
     * ad as its listener or calls onAdFinished at once, so the wrapper is reached with or without
     * an ad.
     */
    fun showAdThen(callback: RecommendAdCallback?) {
        val finishCallback = ActivityFallbackCallback(callback, this)
        // With ads switched off, the callback runs at once and no ad state changes.
        if (!AdSwitch.isAdEnabled) {
            finishCallback.onAdFinished()
            return
        }

        if (finishDetailAdShown && AdPrefs.shouldShowAd(this, "ad_finish_detail", true)) {
            // Sources for which isMaxSource holds are checked through RewardAdHelper, the others
            // through HintAdHelper and the finish-detail placements.
            val finishReady = if (HintAdHelper.isMaxSource("finish")) {
                RewardAdHelper.isReady("finish")
            } else {
                HintAdHelper.hasReadyAd(this, PaintingTaskActivity.adLocationFinishDetail)
            }
            if (finishReady) {
                if (HintAdHelper.isMaxSource("finish")) {
                    MaxAdHelper.showAd("finish", listener = finishCallback)
                } else {
                    HintAdHelper.showAd(this, "finish", PaintingTaskActivity.adLocationFinishDetail, finishCallback)
                }
                // Showing the finish-detail ad resets its skip count, and the continue ad is not
                // tried in the same call.
                AdPrefs.resetSkipCount("ad_finish_detail")
                return
            }
        }

        // When the continue ad is not due, or none is ready, onAdFinished runs at once instead.
        if (AdPrefs.shouldShowAd(this, "ad_continue", true)) {
            var shown = false
            if (HintAdHelper.isMaxSource("continue")) {
                if (RewardAdHelper.isReady("continue")) {
                    MaxAdHelper.showAd("continue", listener = finishCallback)
                    shown = true
                }
            } else if (HintAdHelper.hasReadyAd(this, continueAdLocations)) {
                shown = HintAdHelper.showAd(this, "continue", continueAdLocations, finishCallback)
            }
            if (shown) {
                AdPrefs.resetSkipCount("ad_continue")
                // Records that the continue ad was shown, so onStart navigates on when the screen
                // comes back.
                watermarkEnlarged = true
                Analytics.logAdShow("continue")
            } else {
                finishCallback.onAdFinished()
            }
        } else {
            finishCallback.onAdFinished()
        }
    }

    /**
     * Starts the section-by-section replay of the picture over its line art on a Timer. It starts
     * only when the task and renderer exist, no replay is running, the screen is started and
     * alive, and sections remain. The normal screen's entrance animation must also have ended, the
     * device must not be low-end and the preview must be enabled.
     */
    fun startPreviewAnimation(c: PaintingTask?) {
        if (c == null ||
            imageRenderer == null ||
            previewRunning ||
            !activityStarted ||
            sectionIndex >= sectionList.size ||
            !ActivityUtils.isActivityAlive(this) ||
            (finishType == 0 && !animationFinished) ||
            PaintingApplication.isLowEndDevice ||
            !previewEnabled
        ) {
            return
        }

        previewImageView?.alpha = 1.0f
        previewMaskView?.alpha = 1.0f

        // Set before the timer exists, so a second call returns at the guard above.
        previewRunning = true
        runOnUiThread { refreshPreviewState() }

        previewTimer = Timer()

        val size = sectionList.size
        if (size == 0) {
            stopPreviewTimer()
            return
        }
        // keep the whole replay at about 3.33 seconds
        var period = 3330 / size
        // The period is clamped to 20..100 ms. With 50 sections, 3330 / 50 = 66 ms, about 3.3 s in
        // all. With 10 sections, 333 is cut to 100 ms (1 s in all). With 500 sections, 6 is raised
        // to 20 ms (10 s in all).
        if (period > 100) {
            period = 100
        } else if (period < 20) {
            period = 20
        }

        previewAnimationView?.visibility = View.GONE
        // The replay starts from the renderer's current bitmap, which each tick fills further.
        val bitmap = imageRenderer?.bitmap
        previewImageView?.setImageBitmap(bitmap)

        // The TimerTask runs on the timer's own thread, so every view change goes through
        // runOnUiThread. schedule with a period waits that period after each run (fixed delay).
        previewTimer?.schedule(object : TimerTask() {
            override fun run() {
                val activity = this@TaskFinishedWithRecommendListActivity
                // stopPreviewTimer cleared the flag, so the task cancels itself instead of
                // drawing.
                if (!previewRunning) {
                    runOnUiThread { refreshPreviewState() }
                    this.cancel()
                    return
                }
                if (sectionIndex < sectionList.size) {
                    val renderer = imageRenderer
                    var frame: Bitmap? = null
                    if (renderer != null) {
                        // One section per tick, in sectionList order, is passed to the renderer
                        // together with the finished bitmap.
                        val section = sectionList[sectionIndex]
                        // The finish bitmap is null when it could not be read. Rendering then
                        // receives null.
                        frame = renderer.fillSectionWithBitmap(finishImageRef?.get(), section)
                    }
                    sectionIndex++
                    val shown = frame
                    runOnUiThread {
                        // A frame that was recycled in the meantime is skipped rather than drawn.
                        if (shown != null && !shown.isRecycled) {
                            previewImageView?.setImageBitmap(shown)
                            previewImageView?.invalidate()
                        }
                    }

                } else {
                    // All sections are drawn: the replay ends, the timer stops itself, and
                    // DispatchRunnable3 with code 23 is posted to the UI thread with the task.
                    previewRunning = false
                    runOnUiThread { refreshPreviewState() }
                    this.cancel()
                    runOnUiThread(DispatchRunnable3(23, activity, c))
                }
            }
        }, 0L, period.toLong())
    }

    /**
     * Shows the loading view. On the greeting card, when withWatermark is set, it also hides the
     * video controller and locks the message field. If the watermark is visible, it is moved 15 px
     * from the corner with its full image. hideLoading undoes each of these steps.
     */
    fun showLoading(withWatermark: Boolean) {
        setLoadingVisible(true)
        if (isThanksgiving && withWatermark) {
            videoControllerView?.visibility = View.INVISIBLE
            leaveMessageView?.isEnabled = false
            if (watermarkView?.visibility == View.VISIBLE) {
                isWatermarkMoved = true
                watermarkView?.let { view ->
                    val params = view.layoutParams as ConstraintLayout.LayoutParams
                    params.marginEnd = 15
                    params.bottomMargin = 15
                    view.layoutParams = params
                    view.setImageResource(R.drawable.ic_watermark)
                }
            }
        }
    }

    /** The video controller shows pause while the replay runs and play otherwise. */
    fun refreshPreviewState() {
        videoControllerView?.isSelected = previewRunning
    }

    /**
     * Stops the replay without resetting sectionIndex, so a later startPreviewAnimation continues
     * from the next section.
     */
    fun stopPreviewTimer() {
        previewRunning = false
        runOnUiThread { refreshPreviewState() }

        // purge drops cancelled tasks from the timer's queue before the timer is released.
        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
    }

    /**
     * Fades in the action views together and drops the header in with a bounce; on devices that
     * are not low-end, the preview and its mask then dim to 0.2. The end of the set restores full
     * opacity and starts the replay; a cancel restores opacity but starts nothing.
     */
    fun playEntranceAnimation() {
        val animatorSet = AnimatorSet()
        val downloadAnimator = ObjectAnimator.ofFloat(downloadView, "alpha", 0.0f, 1.0f)
        val downloadTextAnimator = ObjectAnimator.ofFloat(downloadTextView, "alpha", 0.0f, 1.0f)
        val shareAnimator = ObjectAnimator.ofFloat(shareView, "alpha", 0.0f, 1.0f)
        val shareTextAnimator = ObjectAnimator.ofFloat(shareTextView, "alpha", 0.0f, 1.0f)
        val downloadVideoAnimator = ObjectAnimator.ofFloat(downloadVideoView, "alpha", 0.0f, 1.0f)
        val downloadVideoTxtAnimator = ObjectAnimator.ofFloat(downloadVideoTextView, "alpha", 0.0f, 1.0f)
        val continueAnimator = ObjectAnimator.ofFloat(continueView, "alpha", 0.0f, 1.0f)
        val builder =
            animatorSet.play(downloadAnimator)
                .with(downloadTextAnimator)
                .with(shareAnimator)
                .with(shareTextAnimator)
                .with(downloadVideoAnimator)
                .with(downloadVideoTxtAnimator)
                .with(continueAnimator)
        // The header's translationY goes -100, -50, 0, -50, 0 px across the set's duration: a drop
        // followed by one bounce.
        headerImageView?.let {
            builder.with(
                ObjectAnimator.ofFloat(it, "alpha", 0.0f, 1.0f, 1.0f, 1.0f)
            ).with(
                ObjectAnimator.ofFloat(it, "translationY", -100.0f, -50.0f, 0.0f, -50.0f, 0.0f)
            )
        }
        previewBgView?.let {
            builder.with(ObjectAnimator.ofFloat(it, "alpha", 0.0f, 1.0f))
        }
        if (!PaintingApplication.isLowEndDevice) {
            val previewAlphaAnimator = ObjectAnimator.ofFloat(previewImageView, "alpha", 1.0f, 0.2f)
            previewAlphaAnimator.duration = 200L
            previewAlphaAnimator.startDelay = 200L
            // before() makes the dimming animators play after the whole group of fades has
            // finished.
            builder.before(previewAlphaAnimator)
            val maskAlphaAnimator = ObjectAnimator.ofFloat(previewMaskView, "alpha", 1.0f, 0.2f)
            maskAlphaAnimator.duration = 200L
            maskAlphaAnimator.startDelay = 200L
            builder.before(maskAlphaAnimator)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationCancel(p0: Animator) {
                animationFinished = true
                previewImageView?.alpha = 1.0f
                previewMaskView?.alpha = 1.0f
            }

            override fun onAnimationEnd(p0: Animator) {
                animationFinished = true
                startPreviewAnimation(paintingTask)
                previewImageView?.alpha = 1.0f
                previewMaskView?.alpha = 1.0f
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }
        })
        // AnimatorSet.setDuration applies to every child, so every part, dimming included, runs
        // 400 ms on the wallpaper screen and 600 ms otherwise; the 200 ms start delays still
        // apply.
        animatorSet.duration = if (finishType == 1) 400L else 600L
        animatorSet.start()
    }

    /**
     * Swaps the arrow icon and shows or hides the download, share, wallpaper and video labels. The
     * more-features tap expands the panel when the download label is hidden, and the wallpaper
     * scroll listener collapses it.
     */
    fun setWallpaperPanelExpanded(expanded: Boolean) {
        val iconRes = if (expanded) {
            R.drawable.ic_wallpaper_finish_collapse
        } else {
            R.drawable.ic_wallpaper_finish_expand
        }
        val expandIcon = AppCompatResources.getDrawable(this, iconRes)
        moreFeaturesView?.setCompoundDrawablesWithIntrinsicBounds(null, null, expandIcon, null)
        val visibleState = if (expanded) {
            View.VISIBLE
        } else {
            View.GONE
        }
        downloadTextView?.visibility = visibleState
        shareTextView?.visibility = visibleState
        setWallpaperView?.visibility = visibleState
        downloadVideoTextView?.visibility = visibleState
    }

    /**
     * Leaves the screen. From most sources it may start the module's next picture, the journey's
     * next stage or the movie flow; from the gallery and my works it stores the picture's theme
     * for the library. Each path ends in finish().
     */
    fun navigateNext() {
        if (fromSource != "gallery" &&
            fromSource != "my_works_restart" &&
            fromSource != "my_works_continue"
        ) {
            val currentGroup = group
            val currentModuleKey = moduleKey
            val nextBrief = nextTaskBrief
            // Taken only when onModuleFound found a group with a next picture and a module key is
            // set.
            if (currentGroup != null && currentModuleKey != null && nextBrief != null) {
                val moduleIntent = Intent(this, ModuleEventColorNextActivity::class.java)
                moduleIntent.putExtra("extra_module_key", currentModuleKey)
                moduleIntent.putExtra("extra_next_task_id", nextBrief.id)
                moduleIntent.putExtra("extra_group_name", currentGroup.name)
                moduleIntent.putExtra("extra_group_finish_count", currentGroup.finishCount)
                moduleIntent.putExtra("extra_group_task_count", currentGroup.taskCount)
                startActivity(moduleIntent)
            }
            val journeyStage = intent.getIntExtra("extra_journey_stage", 0)
            var isJourneyLaunched = false
            // A journey stage that is not finished yet opens JourneyColorNextActivity with the
            // finished task as the last one, and the movie flow below is then skipped.
            if (journeyStage != 0) {
                val stageInfo = JourneyStage.getStage(journeyStage)
                if (stageInfo != null && !stageInfo.isFinished(this)) {
                    val curTaskId = intent.getStringExtra("extra_id")
                    val journeyIntent = Intent(this, JourneyColorNextActivity::class.java)
                    journeyIntent.putExtra("extra_journey_stage", journeyStage)
                    journeyIntent.putExtra("EXTRA_LAST_TASK_ID", curTaskId)
                    startActivity(journeyIntent)
                    isJourneyLaunched = true
                }
            }
            if (!isJourneyLaunched) {
                // nextTaskId is set only for movie tasks: "movie_reward" when all movie tasks are
                // done, otherwise the next movie task's id. An empty id starts nothing.
                if (nextTaskId == "movie_reward") {
                    startActivity(Intent(this, MovieRewardActivity::class.java))
                } else if (nextTaskId.isNotEmpty()) {
                    val nextIntent = Intent(this, MovieNextActivity::class.java)
                    nextIntent.putExtra("next_id", nextTaskId)
                    startActivity(nextIntent)
                }
            }
        } else {
            val currentTheme = intent.getStringExtra("extra_theme_key") ?: ""
            val themeName = intent.getStringExtra("extra_theme_name") ?: ""
            val themeBrief = intent.getStringExtra("extra_theme_brief") ?: ""
            val themeImage = intent.getStringExtra("extra_theme_preivew") ?: ""
            val theModule = intent.getStringExtra("extra_module_key") ?: ""
            // The stored set of theme keys lasts one calendar day: if its saved date falls on
            // another day of the year or in another year, a new empty set replaces it.
            val lastDay = Calendar.getInstance()
            lastDay.timeInMillis = PrefsUtil.getLong(application, "prefLibraryToModuleThemeKeysDate")
            val today = Calendar.getInstance()
            val storedThemes: MutableSet<String> =
                if (lastDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) &&
                    lastDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                ) {
                    PrefsUtil.getStringSet(application, "prefLibraryToModuleThemeKeys")
                } else {
                    LinkedHashSet()
                }
            // Only the first picture of a theme on a given day writes the theme's details; a
            // second picture of the same theme that day leaves them as they are.
            if (!storedThemes.contains(currentTheme)) {
                PrefsUtil.putString(application, "prefLibraryToModuleThemeKey", currentTheme)
                PrefsUtil.putString(application, "prefLibraryToModuleThemeName", themeName)
                PrefsUtil.putString(application, "prefLibraryToModuleThemeBrief", themeBrief)
                PrefsUtil.putString(application, "prefLibraryToModuleThemePreview", themeImage)
                PrefsUtil.putString(application, "prefLibraryToModuleModuleId", theModule)
                storedThemes.add(currentTheme)
            }
            // The set and the current time are written back on every call, so the stored date
            // follows the latest visit.
            PrefsUtil.putStringSet(application, "prefLibraryToModuleThemeKeys", storedThemes)
            PrefsUtil.putLong(application, "prefLibraryToModuleThemeKeysDate", today.timeInMillis)
        }
        finish()
    }

    /**
     * Opens the daily quest reward screen when today's finish count reaches the target of the
     * current level. It is called from onCreate and again when the finish ad closes. While that ad
     * shows it returns, and dailyQuestChecked limits it to one check per screen.
     */
    fun showDailyQuestReward() {
        if (isFinishAdShowing) {
            return
        }
        if (ModuleFlags.enableDailyQuest && !dailyQuestChecked) {
            dailyQuestChecked = true
            val date = SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(Date())
            // A new day (yy_MM_dd in the default locale) clears the shown set and sets today's
            // count and level back to 0; onRecommendHeaderBound performs the same reset.
            if (date != PrefsUtil.getString("prefKeepPaintingTodayDate")) {
                PrefsUtil.putString("prefKeepPaintingTodayDate", date)
                PrefsUtil.putStringSet("prefKeepPaintingShownSet", HashSet<String>())
                PrefsUtil.putInt(0, "prefDailyQuestCount")
                PrefsUtil.putInt(0, "prefDailyQuestLevel")
            }
            val dailyQuestFinishCount = PrefsUtil.getPreferences().getInt("prefDailyQuestCount", 0)
            val dailyQuestLevel = PrefsUtil.getPreferences().getInt("prefDailyQuestLevel", 0)
            // Level 0..2 needs 3 pictures, level 3..4 needs 5, level 5..9 needs 10, and from level
            // 10 on there is no reward (-1).
            var rewardLevel = 10
            if (dailyQuestLevel < 3) {
                rewardLevel = 3
            } else if (dailyQuestLevel < 5) {
                rewardLevel = 5
            } else if (dailyQuestLevel >= 10) {
                rewardLevel = -1
            }
            // The count must equal the target exactly: at level 0 the reward shows when the count
            // is 3, and a fourth picture no longer matches.
            if (rewardLevel > 0 && dailyQuestFinishCount == rewardLevel) {
                val rewardIntent = Intent(this, DiamondRewardFinishActivity::class.java)
                    .putExtra("KEY_FROM", "FROM_DAILY_QUEST")
                    .putExtra("KEY_LEVEL", rewardLevel)
                    .putExtra("KEY_FINISH_COUNT", dailyQuestFinishCount)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // The result comes back to onActivityResult as request 114, carrying the diamonds
                // and hints won.
                startActivityForResult(rewardIntent, 114)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    /**
     * With events enabled and a task id present, TaskResultObserver watches the event list for
     * this picture. The event tasks are then refreshed so the finished picture is counted.
     */
    fun observeRewardState() {
        if (!ModuleFlags.enableEvent) {
            return
        }
        val id = intent.getStringExtra("extra_id") ?: return
        val viewModel = ViewModelProvider(this, AdTicketViewModelFactory(application, 1))[EventListViewModel::class.java]
        viewModel.events.observe(this, TaskResultObserver(this, id))
        EventListViewModel.refreshEventTasks()
    }

    /**
     * Shows the download interstitial, when due and ready, before the save waiting in
     * deferredAction. When the ad finishes, the save runs, adDownloadPending is cleared so later
     * saves run at once, and the continue ad is loaded again.
     */
    fun requestDownloadAd() {
        val callback = object : AdManager.AdCallback2() {
            override fun onAdFinished() {
                adDownloadPending = false
                deferredAction.invoke()
                deferredAction = {}
                loadContinueAd()
            }
        }
        if (adDownloadPending && AdPrefs.shouldShowAd(this, "ad_download_inter", true)) {
            var shown = true
            val ready = if (HintAdHelper.isMaxSource(continueKey)) {
                RewardAdHelper.isReady(continueKey)
            } else {
                HintAdHelper.hasReadyAd(this, activeAdLocations)
            }
            if (ready) {
                if (HintAdHelper.isMaxSource(continueKey)) {
                    if (RewardAdHelper.isReady(continueKey)) {
                        // For such a source the ad counts as shown once it is ready, and the save
                        // runs from the callback.
                        RewardAdHelper.show(callback, continueKey, false)
                    }
                } else if (HintAdHelper.hasReadyAd(this, activeAdLocations)) {
                    shown = HintAdHelper.showAd(this, continueKey, activeAdLocations, callback)
                }
            } else {
                shown = false
            }
            // While the ad is on screen, the save waits for the callback.
            if (shown) {
                AdPrefs.resetSkipCount("ad_download_inter")
                return
            }
            // No ad could be shown, so the save runs now; adDownloadPending stays true, so the
            // next save tries the ad again.
            deferredAction.invoke()
            deferredAction = {}
            return
        }
        // The ad is not due or has already been handled, so the save, if one is waiting, runs at
        // once.
        deferredAction.invoke()
        deferredAction = {}
    }

    /**
     * The exported video lives in the external cache as paintColor.mp4. It is removed on create,
     * on destroy, on pause unless complete, and when the storage permission is requested.
     */
    fun deleteTempVideo() {
        val videoPath = "$externalCacheDir/paintColor.mp4"
        val videoFile = File(videoPath)
        if (videoFile.exists()) {
            videoFile.delete()
        }
    }

    /**
     * Exports the replay as an MP4 and shares it. Without storage permission it asks (request
     * 1002, which calls back here); with a finished video still cached, it shares that file.
     * Otherwise it encodes on the IO scheduler while the progress bar shows, and shares the file
     * on success.
     */
    fun requestShareVideo() {
        val permissions = PermissionUtils.STORAGE_PERMISSIONS
        if (!PermissionUtils.hasPermissions(this, permissions)) {
            Analytics.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(this, permissions, 1002)
            deleteTempVideo()
            return
        }
        val videoPath = "$externalCacheDir/paintColor.mp4"
        if (File(videoPath).exists() && videoReady) {
            shareVideo(videoPath)
            return
        }
        downloadProgressBar?.visibility = View.VISIBLE
        // The video buttons stay disabled during the export; onError and onPause turn them back
        // on.
        shareActive = true
        downloadVideoView?.isEnabled = false
        downloadVideoTextView?.isEnabled = false
        val activity: Activity = this
        val encoderThread = SingleOnSubscribe<String> { emitter ->
            val task = paintingTask ?: run {
                if (!emitter.isDisposed) {
                    emitter.onError(Exception("task is null"))
                }
                return@SingleOnSubscribe
            }
            if (task.isJigsaw) {
                taskBrief?.isBlind
                throw RuntimeException("Should not be here")
            }
            // The export renders at a width of 512 px, and blind pictures keep their blind flag.
            val renderer = ContourBitmapRenderer(task, 512, taskBrief?.isBlind == true)
            val encoder = VideoEncoder()
            try {
                renderer.loadContours(activity)

                // The frame aspect ratio is height over width: a 900 x 1200 picture gives 1.33.
                encoder.start(videoPath, task.getHeight().toFloat() / task.getWidth())

                val bitmap = finishImageRef?.get()

                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.RGB_565
                options.inScaled = false
                options.inJustDecodeBounds = true
                options.inSampleSize = options.outWidth / 512
                options.inJustDecodeBounds = false

                // Without the finished bitmap there is nothing to encode, so the encoder and
                // renderer are released and the Single fails.
                if (bitmap == null) {
                    encoder.release()
                    renderer.release()
                    if (!emitter.isDisposed) {
                        emitter.onError(Exception("bitmap is null"))
                    }
                    return@SingleOnSubscribe
                }

                if (task.isJigsaw) {
                    throw RuntimeException("Should not be here")
                }
                val executedSectionList = task.executedSectionList
                // sections, 30 trailing frames of the painting and 60 frames of the logo
                val totalFrames = executedSectionList.size + 91
                // The first frame is the finished picture itself; the sections are replayed after
                // it.
                encoder.addFrame(bitmap)
                var currentFrame = 0
                // Worked numbers: with 209 sections, totalFrames is 300, so after 150 frames the
                // bar reads 150 * 100 / 300 = 50.
                for (i in 0 until executedSectionList.size) {
                    // Each of the three loops checks shareActive first. Once onPause or onDestroy
                    // clears it, the export releases the encoder and renderer and stops without
                    // success or error.
                    if (!shareActive) {
                        encoder.release()
                        renderer.release()
                        return@SingleOnSubscribe
                    }
                    val section = executedSectionList[i]
                    // Progress moves only for sections the renderer actually drew.
                    if (renderer.renderSection(encoder, section, finishImageRef?.get())) {
                        downloadProgressBar?.progress = currentFrame * 100 / totalFrames
                    }
                    currentFrame++
                }

                // The finished picture is held for 30 frames.
                for (i in 0 until 30) {
                    if (!shareActive) {
                        encoder.release()
                        renderer.release()
                        return@SingleOnSubscribe
                    }
                    downloadProgressBar?.progress = currentFrame * 100 / totalFrames
                    currentFrame++
                    encoder.addFrame(bitmap)
                }

                options.inJustDecodeBounds = true
                options.inSampleSize = 1

                if (!shareActive) {
                    encoder.release()
                    renderer.release()
                    return@SingleOnSubscribe
                }
                val taskType = taskBrief?.taskType
                // The end card depends on the task type: 1 takes the wallpaper card, 2 the
                // landscape card, and any other type the default one.
                val videoDrawableId = if (taskType == 1) {
                    R.drawable.video_finish_wallpaper
                } else if (taskType == 2) {
                    R.drawable.video_finish_land
                } else {
                    R.drawable.video_finish
                }

                BitmapFactory.decodeResource(activity.resources, videoDrawableId, options)
                options.inSampleSize = options.outWidth / 512
                options.inJustDecodeBounds = false

                if (!shareActive) {
                    encoder.release()
                    renderer.release()
                    return@SingleOnSubscribe
                }
                // The end card is decoded with the options set above and repeated for 60 frames.
                val logo = BitmapFactory.decodeResource(activity.resources, videoDrawableId, options)
                for (i in 0 until 60) {
                    if (!shareActive) {
                        encoder.release()
                        renderer.release()
                        return@SingleOnSubscribe
                    }
                    downloadProgressBar?.progress = currentFrame * 100 / totalFrames
                    currentFrame++
                    encoder.addFrame(logo)
                }

                // The file is finished and released before the path is emitted, so the share sheet
                // receives a complete file.
                encoder.finish(true)
                encoder.release()

                emitter.onSuccess(videoPath)
                renderer.release()
            } catch (e: Exception) {
                val manager = FirebaseRemoteConfigManager.getInstance()
                val reportRatio = manager.getLong(
                    manager.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio"
                )
                // non_fatal_report_ratio is a percentage, and 0 or less counts as 100. With 30,
                // nextInt(0, 100) yields 0..99, and 30 of those values are below 30, so about 30%
                // of failures reach Crashlytics.
                if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                encoder.release()
                renderer.release()
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
        // The encoding body runs on the IO scheduler and the observer below runs on the main
        // thread.
        val single: Single<String> = Single.create(encoderThread).subscribeOn(Schedulers.io())
        single.observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : SingleObserver<String> {
                override fun onError(e: Throwable) {
                    e.toString()
                    hideLoading()
                    downloadProgressBar?.visibility = View.GONE
                    downloadVideoView?.isEnabled = true
                    downloadVideoTextView?.isEnabled = true
                    ToastHelper.makeText(
                        this@TaskFinishedWithRecommendListActivity,
                        R.string.toast_message_share_video_fail,
                        0
                    ).show()
                    Analytics.logEvent(
                        BundleUtils.of("type", "Failed to share video"),
                        "ErrorMessage_onCreate"
                    )
                }

                override fun onSubscribe(d: vr0) {
                    // Stored so onDestroy can dispose of the export subscription.
                    subscribeDisposable = d
                }

                // videoReady lets a later tap share the same file without encoding again.
                override fun onSuccess(t: String) {
                    downloadVideoView?.isEnabled = true
                    videoReady = true
                    hideLoading()
                    shareVideo(t)
                }
            }
        )
    }

    /**
     * Saves the finished picture. Without storage permission it asks (request 1001, which calls
     * back here). The save step subscribes SaveResultObserver to the save built around
     * TaskFinishedShareSource, and it runs after the download ad, or at once when that ad has
     * already been handled.
     */
    fun requestRewardAd() {
        val permissions = PermissionUtils.STORAGE_PERMISSIONS
        if (!PermissionUtils.hasPermissions(this, permissions)) {
            Analytics.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(this, permissions, 1001)
            return
        }
        // Because the watermark flag is set, the greeting card's watermark is moved while saving;
        // SaveResultObserver's hideLoading puts it back.
        showLoading(true)
        val saveAction = {
            val single: a54<String> = n44(TaskFinishedShareSource(this)).c(jv3.c)
            t44(single, a8.a()).a(SaveResultObserver(this))
            Unit
        }
        // Stored first so requestDownloadAd can run it after its ad. When the ad is already
        // handled, it runs here and is cleared, and requestDownloadAd then runs only the empty
        // lambda.
        deferredAction = saveAction
        if (!adDownloadPending) {
            saveAction.invoke()
            deferredAction = {}
        }
        requestDownloadAd()
    }

    /**
     * Copies the picture's animated GIF into the public Downloads folder as <id>.gif. It follows
     * the same permission (request 1003) and download-ad order as requestRewardAd, and with no
     * taskBrief it completes without copying.
     */
    fun requestDownloadRecommend() {
        val permissions = PermissionUtils.STORAGE_PERMISSIONS
        if (!PermissionUtils.hasPermissions(this, permissions)) {
            Analytics.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(this, permissions, 1003)
            return
        }
        // The watermark stays where it is for the GIF copy.
        showLoading(false)
        val saveAction = {
            val animTask = taskBrief
            val completable: Completable = Completable.create { emitter ->
                // The animated GIF of the picture goes to the public Downloads folder.
                if (animTask != null) {
                    val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    FileUtils.copyFile(File(PaintingTask.getAnimGif(this, animTask.id)), File(downloads, animTask.id + ".gif"))
                }
                emitter.onComplete()
            }.subscribeOn(Schedulers.io())
            completable.observeOn(AndroidSchedulers.mainThread()).subscribe(SaveResultObserver(this))
            Unit
        }
        deferredAction = saveAction
        if (!adDownloadPending) {
            saveAction.invoke()
            deferredAction = {}
        }
        requestDownloadAd()
    }

    /**
     * Handles the results of the share chooser (112), the daily quest reward screen (114) and
     * request 1001.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 re-enables the preview and restarts the replay.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            previewEnabled = true
            startPreviewAnimation(paintingTask)
        } else if (requestCode == 112) {
            if (pendingShare != null) {
                // Below API 26 the shared flag goes through PrefsUtil; from 26 it goes to
                // misc_prefs. Both paths run only when a share is pending.
                if (Build.VERSION.SDK_INT < 26) {
                    PrefsUtil.putBoolean(this, "prefShared", true)
                } else {
                    val sharedPreferences =
                        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    sharedPreferences.edit().putBoolean("prefShared", true).apply()
                }
            }
            // The pending share is cleared whatever the result, and the loading view is hidden.
            pendingShare = null
            hideLoading()
        } else if (ModuleFlags.enableDailyQuest && requestCode == 114 && resultCode == RESULT_OK) {
            val diamondCount = data?.getIntExtra("KEY_DIAMOND_COUNT", 0) ?: 0
            val diamondView = animDiamondCountView
            if (diamondView != null && diamondCount > 0) {
                diamondView.text = getString(R.string.add_n, diamondCount)
                // The label pulses to 105% twice over one second and is emptied when the pulse
                // ends.
                val scaleXAnimator = ObjectAnimator.ofFloat(diamondView, "scaleX", 1.0f, 1.05f, 1.0f, 1.05f, 1.0f)
                val scaleYAnimator = ObjectAnimator.ofFloat(diamondView, "scaleY", 1.0f, 1.05f, 1.0f, 1.05f, 1.0f)
                val animatorSet = AnimatorSet()
                animatorSet.duration = 1000L
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        diamondView.text = ""
                    }
                })
                animatorSet.play(scaleXAnimator).with(scaleYAnimator)
                animatorSet.start()
            }
            val hintCount = data?.getIntExtra("KEY_HINT_COUNT", 0) ?: 0
            if (hintCount > 0) {
                hintCountView?.text = getString(R.string.achievement_task_list_get_hint_animation, hintCount)
                // The light image is an AnimationDrawable started here; the hint layout shows for
                // the length of the scale animation and is hidden when it ends.
                lightView?.setImageResource(R.drawable.hint_animation_change_image)
                (lightView?.drawable as AnimationDrawable?)?.start()
                hintAnimationLayout?.visibility = View.VISIBLE
                val animation = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        hintAnimationLayout?.visibility = View.GONE
                    }
                })

                hintAnimationLayout?.startAnimation(animation)
            }
        }
    }

    /**
     * Back works like the close button, but is ignored while the loading view covers a save or
     * share.
     */
    override fun onBackPressed() {
        if (loadingAdView.visibility == View.VISIBLE) {
            return
        }
        val prefix = analyticsPrefix() + "_onClick"
        Analytics.logEvent(BundleUtils.of("button", "back"), prefix)
        onContinueClicked(false)
    }

    /**
     * Reads the intent, records the finish in preferences and analytics, builds the list with its
     * adapter and wires the view models. The header views are looked up later, in
     * onRecommendHeaderBound, once the adapter binds the header.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // "Null" stands for a missing id, and the finish bookkeeping below runs only for a real
        // id.
        val id = intent.getStringExtra("extra_id") ?: "Null"
        // Records the picture once under the Christmas key and once under the Thanksgiving key of
        // the shared event set.
        markEventTask("Christmas", id)
        markEventTask("Thanksgiving", id)
        val isMovieTask = PrefsUtil.getStringSet(this, "prefMovieTaskIdSet").contains(id)
        val isSwimTask = PrefsUtil.getStringSet(this, "prefSwimTaskIdSet").contains(id)
        val isEasterTask = PrefsUtil.getString(this, "pref2023EasterGreetingCardTaskId") == id
        if (isMovieTask) {
            // Chosen off the main thread. For example, with movie tasks {a, b, c} and a done, the
            // result is b or c at random; with all three done, it is "movie_reward".
            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                val movieTaskIds = HashSet(PrefsUtil.getStringSet(sharedPreferences, "prefMovieTaskIdSet"))
                val doneTaskIds = BadgeInfoRepository.getExecuteStates(ExecuteStatus.Done).map { it.taskId }
                nextTaskId = movieTaskIds.filter { !doneTaskIds.contains(it) }.randomOrNull(Random) ?: "movie_reward"
            }
        }
        // Finished swim pictures are counted in their own set; nine of them trigger the swim
        // reward dialog further down.
        if (isSwimTask) {
            val swimTaskSet = PrefsUtil.getStringSet(this, "prefSwimTaskFinishedIdSet")
            swimTaskSet.add(id)
            PrefsUtil.putStringSet(this, "prefSwimTaskFinishedIdSet", swimTaskSet)
        }
        isThanksgiving = isEasterTask
        fromSource = intent.getStringExtra("from") ?: ""
        finishType = intent.getIntExtra("extra_type", 0)
        // The flag lives in the companion and outlives earlier instances, so each new screen
        // starts with no finish ad on show.
        isFinishAdShowing = false
        val collectModel =
            ViewModelProviders.of(this, CollectDialogViewModelFactory(application))
                .get(CollectDialogViewModel::class.java)
        // Preloaded now so the continue ad can be ready when the user leaves.
        loadContinueAd()
        if (isMovieTask && markEventTask(id, "MovieEvent")) {
            Analytics.logEvent(BundleUtils.of("cardName", id), "FilmEvent_TaskFinish_onCreate")
        }
        if (id != "Null") {
            val taskIdSet = PrefsUtil.getStringSet(this, "prefTaskFinishIdSet")
            // Each distinct picture is recorded once, up to 80. A repeated picture or a full set
            // leaves the counts as they are, so milestones stop at 80.
            if (taskIdSet.size < 80 && !taskIdSet.contains(id)) {
                taskIdSet.add(id)
                PrefsUtil.putStringSet(this, "prefTaskFinishIdSet", taskIdSet)

                val finishedCount = taskIdSet.size
                // Milestone counts map to StringTable entries: the 3rd distinct picture logs entry
                // 8, and the 6th logs nothing here.
                val milestone = when (finishedCount) {
                    1 -> 6
                    2 -> 7
                    3 -> 8
                    4 -> 9
                    5 -> 10
                    7 -> 12
                    8 -> 13
                    10 -> 14
                    12 -> 15
                    15 -> 16
                    20 -> 17
                    25 -> 18
                    30 -> 19
                    40 -> 20
                    50 -> 21
                    70 -> 22
                    80 -> 23
                    else -> -1
                }
                if (milestone != -1) {
                    val eventName = StringTable.get(milestone)
                    // An empty event name is not logged.
                    if (eventName.isNotEmpty()) {
                        Analytics.logEvent(eventName)
                    }
                }

                // 3600000 ms is one hour. For example, 50 hours after install the 6th picture logs
                // entry 25, which the table above skipped.
                val hoursSinceInstall =
                    ((System.currentTimeMillis() - PaintingApplication.getInstallTime()) / 3600000).toInt()
                if (hoursSinceInstall <= 72) {
                    val earlyMilestone = when (taskIdSet.size) {
                        4 -> 24
                        6 -> 25
                        8 -> 26
                        10 -> 27
                        else -> -1
                    }
                    if (earlyMilestone != -1) {
                        val eventName = StringTable.get(earlyMilestone)
                        if (eventName.isNotEmpty()) {
                            Analytics.logEvent(eventName)
                        }
                    }
                }
            }

            // A constellation picture is recorded. When the last one is finished and the dialog
            // has not been shown yet, a dialog that cannot be dismissed offers to share or
            // download the poster.
            val constellationTask = ConstellationType.values().firstOrNull { it.taskId == id }
            if (constellationTask != null) {
                ConstellationInfo.constellationInfo.recordTaskFinished(id)
                if (ConstellationInfo.constellationInfo.isAllFinished() &&
                    !ConstellationInfo.constellationInfo.shownFinishDialog
                ) {
                    val dialog = ConstellationFinishDialog()
                    dialog.isCancelable = false
                    dialog.arguments = Bundle()
                    dialog.listener = object : ConstellationFinishDialog.Listener {
                        override fun onPositiveClick() {
                            // runBlocking holds the main thread until the poster call returns.
                            runBlocking { sharePainting() }
                        }

                        override fun onNegativeClick() {
                            runBlocking { downloadPainting() }
                        }
                    }
                    dialog.show(supportFragmentManager, "constellations_finish")
                }
            }
        }
        // The wallpaper screen has its own layout; findActionView reads its action views from
        // there instead of from the list header.
        setContentView(
            if (finishType == 1)
                R.layout.activity_wallpaper_task_finished_with_recommend
            else
                R.layout.activity_task_finished_with_recommend
        )
        floatingContinueView = findViewById(R.id.tv_floating_continue)
        // This floating button is the continue path (the onShareClicked overload that takes a
        // Boolean), not the share path.
        floatingContinueView?.setOnClickListener { onShareClicked(false) }
        wholeScreenMaskView = findViewById(R.id.v_whole_screen_mask)
        // The mask only keeps taps from reaching the views under it.
        wholeScreenMaskView?.setOnClickListener { }
        recommendHeaderLayout = findViewById(R.id.cl_wallpaper_recommend_list_header)
        // Without recommendations, the wallpaper list header is hidden.
        recommendHeaderLayout?.visibility =
            if (PaintingApplication.isRecommendEnabled()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Drags and flings on the scroll helper view are passed to the list, so the list scrolls
        // from a view laid over it.
        val onGestureListener =
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // A downward fling has a positive velocityY and must move the list back up,
                    // hence the negated value; scrollBy below uses distanceY, which is already
                    // positive for an upward drag.
                    rvFinishWithRecommendTaskList.fling(0, -velocityY.roundToInt())
                    return super.onFling(e1, e2, velocityX, velocityY)
                }

                override fun onScroll(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    rvFinishWithRecommendTaskList.scrollBy(0, distanceY.roundToInt())
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
            }
        val gestureDetector = GestureDetector(this, onGestureListener)

        scrollHelperView = findViewById(R.id.v_wallpaper_scroll_helper)
        scrollHelperView?.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

        // The Easter tag both changes the adapter and keeps the recommend list from loading.
        val tag =
            if (isEasterTask) {
                "Easter"
            } else {
                null
            }

        recommendAdapter = RecommendListAdapter(
            tag,
            this,
            PaintingApplication.isRecommendEnabled(),
            finishType
        )
        // Two columns on phones, four on tablets.
        val columnCount = if (!DeviceUtils.isTablet(this)) 2 else 4
        val layoutManager =
            if (finishType == 1) {
                WallpaperRecommendListGridLayoutManager(this, columnCount)
            } else {
                GridLayoutManager(this, columnCount)
            }
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // Full-width rows are position 0 and the adapter's full-span items on the wallpaper
        // screen, and also position 1 and the last item elsewhere. For example, with 2 columns and
        // 10 items, positions 0, 1 and 9 take 2 spans and the rest take 1.
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (finishType == 1) {
                        if (position != 0 && recommendAdapter?.isFullSpanItem(position) != true) {
                            return 1
                        }
                        return columnCount
                    }
                    if (position != 0 &&
                        position != 1 &&
                        recommendAdapter?.let { position == it.itemCount - 1 } != true &&
                        recommendAdapter?.isFullSpanItem(position) != true
                    ) {
                        return 1
                    }
                    return columnCount
                }
            }

        rvFinishWithRecommendTaskList = findViewById(R.id.rv_finish_with_recommend_list)
        // The grid and its spacing are set only when an adapter exists.
        if (recommendAdapter != null) {
            rvFinishWithRecommendTaskList.layoutManager = layoutManager
            val spacing = resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
            rvFinishWithRecommendTaskList.addItemDecoration(ItemDecorationSpacing(columnCount, spacing, spacing))
        }
        val adapter = recommendAdapter
        if (adapter != null) {
            adapter.headerListener = object : RecommendListAdapter.HeaderListener {
                override fun onGuideClick() {
                    // The guide scrolls the list by the header container's height, or, when the
                    // container is not found, by the list's height minus how far it has already
                    // scrolled.
                    val height = containerLayout?.height
                        ?: (rvFinishWithRecommendTaskList.height - rvFinishWithRecommendTaskList.computeVerticalScrollOffset())
                    rvFinishWithRecommendTaskList.smoothScrollBy(0, height)
                    Analytics.logEvent("FinishedRecommend_Guide_onClick")
                }

                // The header's views exist only after the adapter binds it, so every header lookup
                // happens in onRecommendHeaderBound.
                override fun onHeaderBound() {
                    onRecommendHeaderBound(adapter)
                }
            }
        }
        rvFinishWithRecommendTaskList.adapter = adapter
        // The wallpaper, card and no-recommend screens drop the side margins and use the tiled
        // background.
        if (finishType == 1 || isThanksgiving || !PaintingApplication.isRecommendEnabled()) {
            val params = rvFinishWithRecommendTaskList.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
            rvFinishWithRecommendTaskList.layoutParams = params
            findViewById<View>(R.id.cl_container).setBackgroundResource(R.drawable.task_finish_tile_bg)
        }
        rvFinishWithRecommendTaskList.addOnScrollListener(RecommendListScrollListener(layoutManager, this))
        // The recommend model is created only here; recordUnlockedTask needs it, so that method
        // works only when recommendations are on and no tag is set.
        if (PaintingApplication.isRecommendEnabled() && tag == null) {
            recommendTaskListViewModel =
                ViewModelProvider(
                    this,
                    TaskViewModelFactory(application, "", "recommend", false)
                )[TaskListViewModel::class.java]
            // Recommendations are loaded for the finished picture's id.
            recommendTaskListViewModel.loadRecommendTasks(id).observe(this, LiveDataObserver(this, 2))
            Analytics.logEvent(BundleUtils.of("from", "finish"), "RecommendList_onCreate")
        }

        // The list of unlocked tasks is observed for the whole life of the screen.
        unlockTaskViewModel = ViewModelProvider(this)[UnlockTaskViewModel::class.java]
        unlockTaskViewModel.getUnlockTasks().observe(this, CaseDispatchObserver(this, 2))
        purchaseViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        adTicketViewModel = ViewModelProvider(this, AdTicketViewModelFactory(application, 0))[AdTicketViewModel::class.java]
        // Shows the unlock-failed toast when invoked.
        clickCallback = UnlockFailToastAction(this)
        loadingAdView = findViewById(R.id.loading_ad)
        collectView = findViewById(R.id.collect_view)
        val hintViewModel = ViewModelProviders.of(this, BadgeListViewModelFactory(application, 1))[HintRewardViewModel::class.java]

        // Once nine swim pictures are finished, the reward dialog shows a single time, and closing
        // it through its callback also closes this screen.
        val isRewardShowed = PrefsUtil.getBoolean(this, "prefKeySwimRewardDialog", false)
        if (PrefsUtil.getStringSet(this, "prefSwimTaskFinishedIdSet").size == 9 && !isRewardShowed) {
            val dialog = SwimRewardDialog()
            dialog.isCancelable = false
            dialog.callback = {
                finish()
            }
            dialog.show(supportFragmentManager, "swim_event_reward")
            PrefsUtil.putBoolean(this, "prefKeySwimRewardDialog", true)
        }
    }

    /**
     * Finds the action views in the header (or in the wallpaper layout), wires their clicks, and
     * sets up the daily quest banner and the picture load. It runs when the adapter reports the
     * header bound.
     */
    private fun onRecommendHeaderBound(adapter: RecommendListAdapter) {
        val activity = this
        // When the extra is missing, taskId falls back to "Null" and previewTaskId to an empty
        // string.
        val taskId = intent.getStringExtra("extra_id") ?: "Null"
        val from = intent.getStringExtra("from")
        val previewTaskId = intent.getStringExtra("extra_id") ?: ""
        val rewardNotifyView = findViewById<RewardNotifyView>(R.id.reward_notify)
        // These views are looked up by name through getIdentifier, which returns 0 when the layout
        // lacks them.
        rewardMaskView = findViewById(resources.getIdentifier("v_reward_mask", "id", packageName))
        val storyRewardView = findViewById<LottieAnimationView>(
            resources.getIdentifier("lottie_story_event_reward", "id", packageName)
        )
        if (isThanksgiving) {
            leaveMessageView = recommendAdapter?.findHeaderView(R.id.tv_leave_message) as AppCompatEditText?
            cardLayout = recommendAdapter?.findHeaderView(R.id.tg_card) as ConstraintLayout?
            // The card's message is part of what is saved and shared, so the picture is drawn
            // again as it changes.
            leaveMessageView?.doAfterTextChanged { cardLayout?.invalidate() }
        }
        val currentAdapter = recommendAdapter
        val headerView = currentAdapter?.headerView
        // Looked up inside the adapter's header, so it stays null when there is no header.
        loadingContinueView = if (currentAdapter != null && headerView != null) {
            headerView.findViewById(
                resources.getIdentifier("loading_continue", "id", packageName)
            )
        } else {
            null
        }
        // Continue and close both reach onContinueClicked; close logs "close" and continue logs
        // "continue".
        continueView = findActionView(R.id.tv_continue) as AppCompatTextView?
        continueView?.setOnClickListener { onShareClicked(false) }
        (findActionView(R.id.iv_close) as AppCompatImageView?)
            ?.setOnClickListener {
                Analytics.logEvent(BundleUtils.of("button", "close"), analyticsPrefix() + "_onClick")
                onContinueClicked(false)
            }
        // The more-features button toggles the label panel based on the download label's current
        // visibility.
        moreFeaturesView = findActionView(R.id.tv_more_features) as AppCompatTextView?
        moreFeaturesView?.setOnClickListener { setWallpaperPanelExpanded(downloadTextView?.visibility != View.VISIBLE) }
        (findActionView(R.id.iv_set_as_wallpaper) as AppCompatImageView?)
            ?.setOnClickListener { onWallpaperClicked() }
        setWallpaperView = findActionView(R.id.tv_set_as_wallpaper) as AppCompatTextView?
        setWallpaperView?.setOnClickListener { onWallpaperClicked() }
        containerLayout = recommendAdapter?.findHeaderView(R.id.cl_container) as ConstraintLayout?
        downloadView = findActionView(R.id.iv_download) as AppCompatImageView?
        downloadView?.isEnabled = paintingTask != null
        // Download and share start disabled while paintingTask is null; onTaskData enables them
        // when the picture arrives.
        downloadView?.setOnClickListener { onDownloadClicked() }
        downloadTextView = findActionView(R.id.tv_download) as AppCompatTextView?
        downloadTextView?.isEnabled = paintingTask != null
        downloadTextView?.setOnClickListener(ClickDispatcher(activity, 11))
        headerImageView = recommendAdapter?.findHeaderView(R.id.iv_header) as AppCompatImageView?
        previewBgView = recommendAdapter?.findHeaderView(R.id.iv_preview_bg) as AppCompatImageView?
        previewAnimationView = findActionView(R.id.lottie_preview_animation) as LottieAnimationView?
        downloadVideoTextView = findActionView(R.id.tv_download_video) as AppCompatTextView?
        downloadVideoView = findActionView(R.id.iv_download_video) as AppCompatImageView?
        downloadVideoView?.setOnClickListener { onVideoClicked() }
        downloadVideoTextView?.setOnClickListener { onVideoClicked() }
        shareView = findActionView(R.id.iv_share) as AppCompatImageView?
        shareView?.isEnabled = paintingTask != null
        shareView?.setOnClickListener { onShareClicked() }
        shareTextView = findActionView(R.id.tv_share) as AppCompatTextView?
        shareTextView?.isEnabled = paintingTask != null
        shareTextView?.setOnClickListener { onShareClicked() }
        // The landscape screen drops the preview background image and gives the preview a 4:3
        // ratio inside the container.
        if (finishType == 2) {
            previewBgView?.setImageResource(0)
            val constraintSet = ConstraintSet()
            constraintSet.clone(containerLayout)
            previewBgView?.let {
                constraintSet.setDimensionRatio(it.id, "4:3")
            }
            constraintSet.applyTo(containerLayout)
        }
        tagLabelView = recommendAdapter?.findHeaderView(R.id.iv_tag_label) as AppCompatImageView?
        watermarkView = recommendAdapter?.findHeaderView(R.id.iv_watermark) as AppCompatImageView?
        if (finishType != 1) {
            // The watermark's close button appears only outside the wallpaper screen and opens
            // RemoveWatermarkDialog.
            Analytics.logEvent("WaterMark_CloseButton_show")
            watermarkView?.setOnClickListener {
                Analytics.logEvent("WaterMark_CloseButton_onClick")
                RemoveWatermarkDialog().show(supportFragmentManager, "remove_watermark")
            }
        }
        videoControllerView = findActionView(R.id.iv_video_controller) as AppCompatImageView?
        videoControllerView?.setOnClickListener(ViewClickDispatcher(2, activity, previewTaskId))
        // The controller starts in the state given by the replay flag.
        runOnUiThread { refreshPreviewState() }
        dailyQuestLayout = findActionView(R.id.daily_quest) as ConstraintLayout?
        badgeQuestGuideView = findViewById(R.id.badge_quest_guide)
        // The diamond store entry is hidden when the store is off; otherwise it opens the
        // promotion store from "finish".
        val diamondAddContainer =
            recommendAdapter?.findHeaderView(R.id.cl_diamond_add_container) as ConstraintLayout?
        if (diamondAddContainer != null) {
            if (!ModuleFlags.enableDiamondStore) {
                diamondAddContainer.visibility = View.GONE
            }
            diamondAddContainer.setOnClickListener {
                PromotionStoreDialogs.StoreDialogHelper.newInstance("finish").show(supportFragmentManager, "promotion_store_dialog")
            }
        }
        diamondCountView = recommendAdapter?.findHeaderView(R.id.tv_diamond_count) as AppCompatTextView?
        animDiamondCountView = recommendAdapter?.findHeaderView(R.id.anim_diamond_count) as AppCompatTextView?
        lightView = recommendAdapter?.findHeaderView(R.id.light) as ImageView?
        hintAnimationLayout = recommendAdapter?.findHeaderView(R.id.hint_animation) as RelativeLayout?
        hintCountView = recommendAdapter?.findHeaderView(R.id.tv_hint_count) as AppCompatTextView?
        if (!ModuleFlags.enableDailyQuest) {
            dailyQuestLayout?.visibility = View.GONE
        } else {
            // The same day reset as in showDailyQuestReward.
            val date = SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(Date())
            if (date != PrefsUtil.getString("prefKeepPaintingTodayDate")) {
                PrefsUtil.putString("prefKeepPaintingTodayDate", date)
                PrefsUtil.putStringSet("prefKeepPaintingShownSet", HashSet<String>())
                PrefsUtil.putInt(0, "prefDailyQuestCount")
                PrefsUtil.putInt(0, "prefDailyQuestLevel")
            }
            // Every header bind adds one to today's count. The target is 3 for counts 1..3, 5 for
            // 4..5 and 10 for 6..10, and past 10 the banner hides; for example, the 4th picture
            // shows "4/5".
            val questCount = PrefsUtil.getPreferences().getInt("prefDailyQuestCount", 0) + 1
            PrefsUtil.putInt(questCount, "prefDailyQuestCount")
            if (questCount <= 10) {
                Analytics.logEvent("DailyTask_Notification_onCreate")
                dailyQuestLayout?.visibility = View.VISIBLE
                val questTarget = if (questCount <= 3) {
                    3
                } else if (questCount > 5) {
                    10
                } else {
                    5
                }
                val descView = dailyQuestLayout?.findViewById<TextView>(R.id.desc)
                val progressView = dailyQuestLayout?.findViewById<TextView>(R.id.tv_progress)
                val progressBar = dailyQuestLayout?.findViewById<ProgressBar>(R.id.daily_progress)
                descView?.text = getString(R.string.daily_quest_des, questTarget)
                progressView?.text = getString(R.string.m_over_n, questCount, questTarget)
                progressBar?.max = questTarget
                progressBar?.progress = questCount
                // The banner stays for 4 s, fades out over 1 s, and then leaves the layout.
                dailyQuestAnimator = ObjectAnimator.ofFloat(dailyQuestLayout as ConstraintLayout, "alpha", 1.0f, 0.0f)
                dailyQuestAnimator?.duration = 1000L
                dailyQuestAnimator?.startDelay = 4000L
                dailyQuestAnimator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        dailyQuestLayout?.visibility = View.GONE
                    }
                })
                dailyQuestAnimator?.start()
            } else {
                dailyQuestLayout?.visibility = View.GONE
            }
        }
        val withTransition = intent.getBooleanExtra("extra_transition", false)
        // When a transition was asked for, the enter transition waits for the picture and the
        // entrance animation plays when it ends; otherwise the animation plays straight after the
        // picture loads.
        if ((finishType == 0 || finishType == 2) && withTransition) {
            supportPostponeEnterTransition()
            window.sharedElementEnterTransition.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    playEntranceAnimation()
                }
            })
        }
        previewImageView = findActionView(R.id.iv_preview_animation) as AppCompatImageView?
        rvFinishWithRecommendTaskList.post {
            // The finished picture is shown first; the entrance animation follows it, or the
            // shared-element transition does when one was asked for.
            setPreviewImage(previewTaskId) {
                if (withTransition) {
                    supportStartPostponedEnterTransition()
                } else {
                    playEntranceAnimation()
                }
            }
        }
        val maskId = resources.getIdentifier("iv_preview_mask", "id", packageName)
        previewMaskView = recommendAdapter?.findHeaderView(maskId) as AppCompatImageView?
        val detailTaskId = intent.getStringExtra("extra_id")
        // With a task id, the picture is loaded and observed; without one, the screen leaves at
        // once through navigateNext.
        if (detailTaskId != null && !TextUtils.isEmpty(detailTaskId)) {
            val progressViewModel = ViewModelProvider(activity)[SharedStateViewModel::class.java]
            model = ViewModelProviders.of(activity, PaintingTaskViewModel.Factory(application, detailTaskId))
                .get(PaintingTaskViewModel::class.java)
            // onTaskData receives each state of the cached task and acts only on success.
            val taskData: LiveData<Resource<PaintingTask>> = model.cacheLiveData
            taskData.observe(activity) { resource -> onTaskData(resource, detailTaskId) }
            observeRewardState()
            downloadProgressBar = recommendAdapter?.findHeaderView(R.id.download_progress) as ProgressBar?
            val executeState: LiveData<Int> = model.taskLiveData
            executeState.observe(activity) { progress ->
                // The picture's files are being fetched again: the bar follows while its id is
                // among the pictures in progress, and goes away when they are ready.
                val loading = progressViewModel.liveData.value?.contains(detailTaskId) == true
                downloadProgressBar?.visibility = if (loading && progress != null && progress < 100) View.VISIBLE else View.GONE
                downloadProgressBar?.progress = progress ?: 0
            }

        } else {
            navigateNext()
        }
        // The badge quest guide shows for a picture that belongs to any badge quest.
        if (ModuleFlags.enableBadgeQuest) {
            val giftTaskId = intent.getStringExtra("extra_id")
            if (giftTaskId != null) {
                ViewModelProvider(activity, ViewModelFactory(application, 0))[BadgeInfoViewModel::class.java]
                    .getBadgeInfoList()
                    .observe(activity) { badges ->
                        // A picture of an opened badge quest points the way back to that quest.
                        val inQuest = badges?.any { it.taskIdList.contains(giftTaskId) } == true
                        badgeQuestGuideView?.visibility = if (inQuest) View.VISIBLE else View.GONE
                    }
            }
        }
        // The continue ad is preloaded when due, and again when remote config asks for preloading.
        if (AdPrefs.shouldShowAd(activity, "ad_continue", false)) {
            if (HintAdHelper.isMaxSource("continue")) {
                MaxAdHelper.loadAd(activity, "continue")
            } else {
                HintAdHelper.preloadInterstitial(activity, "continue", continueAdLocations, false)
            }
        }
        if (FirebaseRemoteConfigManager.getInstance(activity).isContinueAdPreloadEnabled()) {
            MaxAdHelper.loadAd(activity, "continue")
        }
        finishTaskHelper = TaskCompletionChecker(activity, taskId)
        // runBlocking keeps onCreate waiting on the main thread until the completion check has
        // finished.
        runBlocking { finishTaskHelper?.run() }
        val finishAdCallback = object : AdManager.AdCallback2() {
            // The daily quest reward waits for the finish ad to close.
            override fun onAdClosed() {
                isFinishAdShowing = false
                showDailyQuestReward()
            }
        }
        // A finish-detail ad that is due but not ready leaves finishDetailAdShown true, so
        // showAdThen tries it again on continue; once shown, the flag is cleared.
        if (AdPrefs.shouldShowAd(activity, "ad_finish_detail", true)) {
            finishDetailAdShown = true
            val finishReady = if (HintAdHelper.isMaxSource("finish")) {
                RewardAdHelper.isReady("finish")
            } else {
                HintAdHelper.hasReadyAd(activity, PaintingTaskActivity.adLocationFinishDetail)
            }
            if (finishReady) {
                if (HintAdHelper.isMaxSource("finish")) {
                    if (RewardAdHelper.isReady("finish")) {
                        // isFinishAdShowing is set only when an ad is actually shown, which makes
                        // showDailyQuestReward below wait for that ad to close.
                        isFinishAdShowing = true
                        RewardAdHelper.show(finishAdCallback, "finish", false)
                    }
                } else {
                    val finishPlacements = PaintingTaskActivity.adLocationFinishDetail
                    if (HintAdHelper.hasReadyAd(activity, finishPlacements)) {
                        isFinishAdShowing = true
                        HintAdHelper.showAd(activity, "finish", finishPlacements, finishAdCallback)
                    }
                }
                AdPrefs.resetSkipCount("ad_finish_detail")
                finishDetailAdShown = false
                Analytics.logAdShow("finish")
            }
        }
        // Runs at once when no finish ad is on show; otherwise it returns, and onAdClosed runs it
        // again.
        showDailyQuestReward()
        billingViewModel = ViewModelProvider(activity)[BillingViewModel::class.java]
        billingViewModel.purchaseLiveData.observe(activity) { purchase ->
            // A purchase can unlock pictures of the list.
            if (purchase != null) {
                recommendAdapter?.notifyDataSetChanged()
            }
        }
        billingViewModel.isSubscribed.observe(activity, LiveDataObserver2(activity, 4))
        diamondViewModel =
            ViewModelProvider(activity, ViewModelFactory2(application, 1))[CollectionViewModel::class.java]
        diamondViewModel.diamondCount.observe(activity, ObserverDispatcher(activity, 6))
        questViewModel = ViewModelProvider(activity, AppViewModelFactory(application))[AppViewModel::class.java]
        val modelView = ViewModelProviders.of(activity, ViewModelProvider.AndroidViewModelFactory(application))
            .get(TaskBriefModel::class.java)
        modelView.getTaskBrief(taskId).observe(activity, TaskResultObserver(0, activity, taskId))
        // A video left over from an earlier visit is removed.
        deleteTempVideo()
        // The finish is recorded for the journey even when no stage extra was passed.
        JourneyStage.recordTaskFinish(activity, taskId)
        val journeyStage = intent.getIntExtra("extra_journey_stage", 0)
        if (journeyStage != 0) {
            val stageInfo = JourneyStage.getStage(journeyStage)
            if (stageInfo != null) {
                val bundle = Bundle()
                bundle.putString("extra_theme_name", stageInfo.name)
                bundle.putString("cardName", taskId)
                Analytics.logEvent(bundle, "HalloweenJourney_TaskFinish_onCreate")
            }
        }
        // Which module the picture belongs to: its next picture can follow it.
        @Suppress("UNCHECKED_CAST")
        val moduleLookup = ActionRunner(0, activity, taskId) as SingleOnSubscribe<Array<String>>
        // The module lookup runs on the IO scheduler; a result reaches onModuleFound on the main
        // thread, and errors are dropped.
        val taskSingle: Single<Array<String>> = Single.create(moduleLookup).subscribeOn(Schedulers.io())
        loadDisposable = taskSingle.observeOn(AndroidSchedulers.mainThread()).subscribe({ found -> onModuleFound(found, taskId) }, { })
        // Finishes from collect, gallery and badge quest also count toward the Christmas 2023
        // levels.
        when (from) {
            "collect", "gallery", "badge_quest" -> Xmas2023Level.recordTaskFinish(activity, taskId)
        }
        val finishEventName = StringTable.get(5)
        if (finishEventName.isNotEmpty()) {
            Analytics.logEvent(finishEventName)
        }
        // The event name joins source, suffix and "_onCreate": from "gallery" it is
        // "Gallery_TaskFinishedActivity_onCreate", and from "easter" it is
        // "EasterEvent_TaskFinish_onCreate". Unknown sources log nothing.
        val sourceName = when (from) {
            "module_detail" -> "Collection"
            "easter" -> "EasterEvent"
            "theme_detail" -> "Theme"
            "movie_event" -> "FilmEvent"
            "badge_event" -> "BadgeEvent"
            "badge_quest" -> "CollectionCategory"
            "voting" -> "VoteEvent"
            "puzzle_event" -> "PuzzleEvent"
            "gallery" -> "Gallery"
            "constellations" -> "GachaEvent"
            "spd" -> "StPatrickEvent"
            "ugc" -> "UGC"
            "daily" -> "Daily"
            "scratch_card_event" -> "HalloweenScratch"
            "princess_event" -> "PrincessEvent"
            "card_event" -> "CardEvent"
            "furious_racing" -> "RacingEvent"
            "mothers_day" -> "MothersdayEvent"
            "swim_event" -> "BikiniEvent"
            else -> null
        }
        val eventSuffix = when (from) {
            "module_detail", "voting", "gallery", "spd", "ugc", "daily" -> "_TaskFinishedActivity"
            else -> "_TaskFinish"
        }
        if (sourceName != null) {
            val eventName = "$sourceName${eventSuffix}_onCreate"
            val bundle = BundleUtils.of("cardName", taskId)
            when (from) {
                "theme_detail" -> {
                    bundle.putString("themeKey", intent.getStringExtra("extra_theme_key") ?: "")
                }
                "badge_event" -> {
                    // The bundle gets the id of the badge event that holds the picture; when
                    // several hold it, the last one wins.
                    for (info in BadgeEventInfo.badgeInfoMap.values) {
                        if (info.resList.map { it.id }.contains(taskId)) {
                            bundle.putString("eventKey", info.id ?: "")
                        }
                    }
                }
                "puzzle_event" -> {
                    // Only puzzle events that come from the server are searched.
                    for (info in PuzzleEventInfo.puzzleInfoMap.values) {
                        if (info.isFromServer) {
                            if (info.resList.map { it.id }.contains(taskId)) {
                                bundle.putString("eventKey", info.id ?: "")
                            }
                        }
                    }
                }
                "card_event" -> {
                    // Each card event that holds the picture logs its own event, apart from the
                    // main one.
                    for (info in CardEventInfo.cardInfoMap.values) {
                        if (info.resList.map { it.id }.contains(taskId)) {
                            val cardBundle = Bundle()
                            cardBundle.putString("eventKey", info.id ?: "")
                            Analytics.logEvent(cardBundle, "CardEvent_PaintingTask_onCreate")
                        }
                    }
                }
            }
            Analytics.logEvent(bundle, eventName)
        }
        // Item clicks are wired only at the end of onCreate.
        adapter?.listener = itemClickListener

        Analytics.logEvent("FinishedRecommend_Guide_onCreate")
    }

    /**
     * Releases things in this order: the banner animator, the Rx subscriptions, the cached video,
     * the export loop (through shareActive), the timers, the renderer and the finished bitmap.
     */
    override fun onDestroy() {
        super.onDestroy()
        dailyQuestAnimator?.cancel()
        subscribeDisposable?.dispose()
        previewDisposable?.dispose()
        loadDisposable?.dispose()
        deleteTempVideo()
        shareActive = false
        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
        rewardTimer?.cancel()
        imageRenderer?.release()
        imageRenderer = null
        // The timer and the export loop are stopped above before the bitmap they draw from is
        // recycled.
        finishImageRef?.get()?.recycle()
        finishImageRef = null
    }

    /**
     * Leaving the screen stops the export and removes an unfinished video, and the progress bar
     * and video buttons are reset for the next try.
     */
    override fun onPause() {
        super.onPause()
        shareActive = false
        if (!videoReady) {
            deleteTempVideo()
        }
        downloadProgressBar?.visibility = View.GONE
        downloadProgressBar?.progress = 0
        downloadVideoView?.isEnabled = true
        downloadVideoTextView?.isEnabled = true
    }

    /**
     * Each granted request reruns the action that asked for it: 1001 the picture download, 1002
     * the video, 1003 the GIF download. A denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1001 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestRewardAd()
                }
            }
            1002 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestShareVideo()
                }
            }
            1003 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestDownloadRecommend()
                }
            }
        }
    }

    /**
     * After the continue ad (watermarkEnlarged), the screen leaves as soon as it is started again.
     */
    override fun onStart() {
        super.onStart()
        activityStarted = true
        if (watermarkEnlarged) {
            navigateNext()
            return
        }

        // A replay stopped by onStop resumes here.
        if (pendingRecommendLoad) {
            startPreviewAnimation(paintingTask)
        }
    }

    /**
     * Stopping pauses the replay, so its timer does not draw while the screen is hidden.
     */
    override fun onStop() {
        super.onStop()
        activityStarted = false
        if (previewRunning) {
            stopPreviewTimer()
            pendingRecommendLoad = true
        }
    }

    /**
     * Leaves the screen. The rate-us dialog comes first while it has not been shown and remote
     * config enables it. Otherwise a continue ad stands before leaving, unless the journey or the
     * module's next picture takes over.
     */
    fun onContinueClicked(disableAd: Boolean) {
        PrefsUtil.putBoolean(this, "prefAppContinueClicked", true)

        if (!PrefsUtil.getBoolean(this, "prefRateUsDialogShowed", false)) {
            val manager = FirebaseRemoteConfigManager.getInstance()
            // The remote value falls back to the entry in the defaults table.
            val shouldShowRateUs = manager.getBoolean(
                "enable_rate_us_dialog",
                manager.defaults["enable_rate_us_dialog"] as Boolean
            )
            if (shouldShowRateUs) {
                RateUsState.show(this, "type_shared_preference")
                navigateNext()
                return
            }
        }

        // Journey finishes and pictures with a known next module picture go straight to
        // navigateNext; all others pass through showAdThen with no callback of their own.
        if (fromSource != "journey" &&
            (group == null ||
                moduleKey == null ||
                nextTaskBrief == null)
        ) {
            showAdThen(null)
        } else {
            navigateNext()
        }
    }

    /**
     * On the wallpaper screen the action views are in the activity layout; on the others they are
     * in the list header and are null until it is bound.
     */
    fun findActionView(viewId: Int): View? {
        return if (finishType == 1) {
            findViewById(viewId)
        } else {
            recommendAdapter?.findHeaderView(viewId)
        }
    }

    /**
     * Wallpaper pictures (task type 1) log under their own prefix.
     */
    fun analyticsPrefix(): String {
        return if (taskBrief?.taskType == 1) {
            "Wallpaper_TaskFinishedActivity"
        } else {
            "TaskFinishedActivity"
        }
    }

    /**
     * Opens a recommended picture in PaintingTaskActivity and closes this screen. Pictures in
     * finishedTaskIds are ignored. With ads on, until an entry ad has been settled, a picture that
     * is not unlocked goes through showAdThen with RecommendAdCallback instead.
     */
    fun openRecommendedTask(position: Int, task: PaintingTaskBrief, source: String?) {
        val taskId = task.id

        if (finishedTaskIds.contains(taskId)) {
            return
        }

        AdListenerHolder.refreshTaskList(taskId, sourceTag, false, 0, false)

        if (!isEnterAdShown) {
            val isUnlocked = unlockedTasks.any { it.taskId == taskId }
            if (!isUnlocked && AdSwitch.isAdEnabled) {
                showAdThen(RecommendAdCallback(this, task, taskId))
                return
            }
        }
        // Jigsaw pictures are not expected here, and reaching this point with one throws.
        if (task.isJigsaw) {
            task.jigsawIsLandscape
            throw RuntimeException("Should not be here")
        }
        // The gif preview, preview, designer name and wallpaper flag are passed to
        // PaintingApplication before the painting screen starts; missing strings become empty.
        PaintingApplication.updatePreloadItem(
            task.gifPreview ?: "",
            task.getPreview(false, false),
            task.designerName ?: "",
            task.taskType == 1
        )
        startActivity(PaintingTaskActivity.createTaskIntent(this, taskId, "recommend"))
        finish()
    }

    /**
     * A tap outside the focused text field (the card message) clears its focus and hides the
     * keyboard; the tap is still dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            if (currentFocus is AppCompatEditText) {
                val rect = Rect()
                currentFocus.getGlobalVisibleRect(rect)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    currentFocus.clearFocus()
                    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hides the loading view and, on the greeting card, brings back the controller and the message
     * field. A watermark moved by showLoading returns to zero margins and its thumbnail image.
     */
    fun hideLoading() {
        setLoadingVisible(false)
        if (isThanksgiving) {
            videoControllerView?.visibility = View.VISIBLE
            leaveMessageView?.isEnabled = true
            if (isWatermarkMoved) {
                watermarkView?.let { view ->
                    val params = view.layoutParams as ConstraintLayout.LayoutParams
                    params.marginEnd = 0
                    params.bottomMargin = 0
                    view.layoutParams = params
                    view.setImageResource(R.drawable.ic_watermark_thumbnail)
                }
                isWatermarkMoved = false
            }
        }
    }

    /**
     * Sources for which isMaxSource holds load through MaxAdHelper; the others preload an
     * interstitial for the continue placements.
     */
    fun loadContinueAd() {
        if (HintAdHelper.isMaxSource(continueKey)) {
            MaxAdHelper.loadAd(this, continueKey)
        } else {
            HintAdHelper.preloadInterstitial(this, continueKey, activeAdLocations, false)
        }
    }

    /**
     * Despite its name, this overload is the continue action: it logs the continue button and
     * calls onContinueClicked.
     */
    fun onShareClicked(disableAd: Boolean) {
        val prefix = analyticsPrefix() + "_onClick"
        Analytics.logEvent(BundleUtils.of("button", "continue"), prefix)
        onContinueClicked(disableAd)
    }

    /**
     * Before the list has been scrolled, the finished picture is saved; after that, the animated
     * GIF is copied. "sign" records whether the card message has text.
     */
    fun onDownloadClicked() {
        if (shareOnResume) {
            requestDownloadRecommend()
        } else {
            requestRewardAd()
        }
        val prefix = analyticsPrefix() + "_onClick"
        val bundle = BundleUtils.of("button", "download")
        if (isThanksgiving) {
            bundle.putString("type", "thanksgiving")
            val length = leaveMessageView?.text?.length ?: 0
            bundle.putString("sign", if (length > 0) "yes" else "no")
        }
        Analytics.logEvent(bundle, prefix)
        val id = intent.getStringExtra("extra_id")
        Analytics.logCardEvent("TaskFinishedActivity_Download_onClick", id ?: "Null")
    }

    /**
     * Sets the finished picture as wallpaper at the display's real size, system bars included;
     * nothing happens before the picture has loaded.
     */
    fun onWallpaperClicked() {
        val task = paintingTask ?: return
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val size = Point(0, 0)
        windowManager?.defaultDisplay?.getRealSize(size)
        // setWallpaper reads and scales the bitmap, so it runs off the main thread.
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) { setWallpaper(task, size) }

        val prefix = analyticsPrefix() + "_onClick"
        Analytics.logEvent(BundleUtils.of("button", "wallpaper"), prefix)
    }

    /**
     * Shares the animated GIF once the list has been scrolled, and otherwise the finished picture
     * as a PNG; both run on the IO scheduler and end in ShareResultObserver.
     */
    fun onShareClicked() {
        if (shareOnResume) {
            val brief = taskBrief
            if (brief != null) {
                showLoading(false)
                val animPath = PaintingTask.getAnimGif(this, brief.id)
                val completable: Completable = Completable.create { emitter ->
                    share(File(animPath), "image/gif")
                    emitter.onComplete()
                }.subscribeOn(Schedulers.io())
                completable.observeOn(AndroidSchedulers.mainThread()).subscribe(ShareResultObserver(this))
            }
        } else {
            val task = paintingTask
            if (task != null) {
                showLoading(true)
                val sharePath = Ref.ObjectRef<String>()
                val completable: Completable = Completable.create { emitter ->
                    // The finished picture is shared as a PNG, with the watermark while it shows.
                    val image = task.getFinishImage(this)
                    // A picture that cannot be read makes the share fail with its id.
                    if (image == null) {
                        emitter.onError(FileNotFoundException(task.id))
                        return@create
                    }
                    if (watermarkView?.visibility == View.VISIBLE) {
                        WatermarkHelper.drawWatermark(this, image, finishType)
                    }
                    val file = File(cacheDir, "share.png")
                    // PNG is lossless, so the quality value has no effect.
                    FileOutputStream(file).use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    image.recycle()
                    sharePath.element = file.path
                    // share switches to the UI thread itself before opening the chooser.
                    share(file, "image/png")
                    emitter.onComplete()
                }.subscribeOn(Schedulers.io())
                completable.observeOn(AndroidSchedulers.mainThread()).subscribe(ShareResultObserver(this))
            }
        }

        val prefix = analyticsPrefix() + "_onClick"
        val bundle = BundleUtils.of("button", "share")
        if (isThanksgiving) {
            bundle.putString("type", "thanksgiving")
            val length = leaveMessageView?.text?.length ?: 0
            bundle.putString("sign", if (length > 0) "yes" else "no")
        }
        Analytics.logEvent(bundle, prefix)
        val id = intent.getStringExtra("extra_id")
        Analytics.logCardEvent("TaskFinishedActivity_Share_onClick", id ?: "Null")
    }

    /**
     * Starts the video export and logs the tap, adding the card's "sign" on the greeting card.
     */
    fun onVideoClicked() {
        requestShareVideo()
        val prefix = analyticsPrefix() + "_onClick"
        val bundle = BundleUtils.of("button", "video")
        if (isThanksgiving) {
            bundle.putString("type", "thanksgiving")
            val length = leaveMessageView?.text?.length ?: 0
            bundle.putString("sign", if (length > 0) "yes" else "no")
        }
        Analytics.logEvent(bundle, prefix)
        val id = intent.getStringExtra("extra_id")
        Analytics.logCardEvent("TaskFinishedActivity_ShareVideo_onClick", id ?: "Null")
    }

        /**
         * The constellation dialog's download button saves the poster through
         * ConstellationsFragment.
         */
        private suspend fun downloadPainting() {
            ConstellationsFragment.downloadPoster(this)
        }

        /**
         * The constellation dialog's share button shares the poster through
         * ConstellationsFragment.
         */
        private suspend fun sharePainting() {
            ConstellationsFragment.sharePoster(this)
        }

        /**
         * Follows the list scroll. It shows the floating continue button once the header has left
         * the screen, switches download and share to the GIF on the first downward scroll, and on
         * the wallpaper screen moves the header along with the scroll.
         */
        class RecommendListScrollListener(
            private val manager: GridLayoutManager,
            private val activity: TaskFinishedWithRecommendListActivity
        ) : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 如果滑走了大Header就出现悬浮的小按钮
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()

                // Position 0 is the header; from position 1 on, the floating button stands in for
                // the header's continue button, except on the wallpaper screen.
                activity.floatingContinueView?.visibility = if (firstVisibleItemPosition > 0 && activity.finishType != 1) View.VISIBLE else View.GONE

                // Only the first downward scroll switches the actions and logs the event.
                if (!activity.shareOnResume && dy > 0) {
                    activity.shareOnResume = true
                    Analytics.logEvent("FinishedRecommendList_onCreate")
                }

                if (activity.finishType == 1) {
                    // 未滑动时显示继续按钮
                    val offsetY = recyclerView.computeVerticalScrollOffset()
                    val offShow = if (offsetY > 0) View.GONE else View.VISIBLE
                    activity.continueView?.visibility = offShow
                    // 下载壁纸按钮在滑动后隐藏
                    activity.downloadTextView?.let {
                        if (it.visibility == View.VISIBLE) {
                            activity.setWallpaperPanelExpanded(false)
                        }
                    }
                    // header 动画
                    val displayHeight = activity.resources.displayMetrics.heightPixels
                    // The header may move up by at most the display height minus 220 dp. For
                    // example, on a 2000 px screen where 220 dp is 605 px, the header stops at
                    // -1395 px however far the list scrolls.
                    val maxTranslationY = displayHeight - DisplayUtils.dpToPx(220f).roundToInt()

                    activity.recommendHeaderLayout?.translationY = -min(offsetY, maxTranslationY).toFloat()
                    // Selected while scrolled, so the header's drawables can change with the
                    // selected state.
                    activity.recommendHeaderLayout?.isSelected = offsetY > 0
                    activity.wholeScreenMaskView?.visibility = if (offsetY > 0) View.VISIBLE else View.GONE
                }
            }
        }







        /**
         * Runs on the IO dispatcher, called from onWallpaperClicked. A missing picture shows a
         * failure toast on the main thread and logs the failure. Otherwise the picture is
         * stretched to the display size and set through WallpaperManager, and WallpaperSetObserver
         * receives the result.
         */
        private fun setWallpaper(painting: PaintingTask, expectSize: Point) {
                val finishImage = painting.getFinishImage(this)
                if (finishImage == null) {

                    lifecycleScope.launch(Dispatchers.Main) {
                        ToastHelper.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_set_failed, Toast.LENGTH_LONG).show()
                    }

                    Analytics.logEvent(Bundle().apply {
                        putString("result", "fail")
                        putString("from", "sharewindow")
                    }, "Wallpaper_SetWallpaper_onClick")
                    return
                }
                // createScaledBitmap fills both dimensions, so a picture with another aspect ratio
                // is stretched.
                val bitmap = Bitmap.createScaledBitmap(finishImage, expectSize.x, expectSize.y, true)
                val completable = k50 {
                    WallpaperManager.getInstance(this).setBitmap(bitmap)
                }.j0(jv3.c)
                n50(completable, a8.a()).h0(WallpaperSetObserver(this))

        }

    /**
     * Used as the activity's clickCallback and on the error path of the diamond unlock.
     */
    class UnlockFailToastAction(
        private val activity: TaskFinishedWithRecommendListActivity
    ) : () -> Unit {
        override fun invoke() {
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports the wallpaper result from the finished page with a toast and an analytics event.
     */
    class WallpaperSetObserver(
        private val activity: TaskFinishedWithRecommendListActivity
    ) : o50 {
        override fun onComplete() {
            ToastHelper.makeText(activity, R.string.toast_message_set_complete, Toast.LENGTH_LONG).show()
            Analytics.logEvent(Bundle().apply {
                putString("result", "success")
                putString("from", "finishedpage")
            }, "Wallpaper_SetWallpaper_onClick")
        }

        override fun onError(e: Throwable) {
            ToastHelper.makeText(activity, R.string.toast_message_set_failed, Toast.LENGTH_LONG).show()
            Analytics.logEvent(Bundle().apply {
                putString("result", "fail")
                putString("from", "finishedpage")
            }, "Wallpaper_SetWallpaper_onClick")
        }

        override fun onSubscribe(d: vr0) {
            // Kept in loadDisposable, which onDestroy disposes of.
            activity.loadDisposable = d
        }
    }

    /**
     * The event dialog's go button unlocks the event's picture on the IO dispatcher and then, if
     * the picture's brief is found, opens it on the main thread.
     */
    class EventRewardClickListener(
        private val activity: TaskFinishedWithRecommendListActivity,
        private val eventId: String
    ) : PuzzleEventDialog.Callback {
        override fun onGoClicked() {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val briefData = AdListenerHolder.findBriefById(eventId)
                UnlockTaskViewModel.unlockTask(eventId, "event")
                if (briefData != null) {
                    launch(Dispatchers.Main) { activity.openRecommendedTask(0, briefData, null) }
                }
            }
        }
    }

    /**
     * Works like EventRewardClickListener, but for one fixed event picture id.
     */
    class DefaultEventUnlockListener(
        private val activity: TaskFinishedWithRecommendListActivity
    ) : FuriousRacingDialog.Callback {
        override fun onAction() {
            val defaultEventId = "4GAiqBUUQQ"
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val briefData = AdListenerHolder.findBriefById(defaultEventId)
                UnlockTaskViewModel.unlockTask(defaultEventId, "event")
                if (briefData != null) {
                    launch(Dispatchers.Main) { activity.openRecommendedTask(0, briefData, null) }
                }
            }
        }
    }

    /**
     * Set by share when the chooser opens; onActivityResult for 112 marks sharing as done only
     * while it is set, and then clears it.
     */
    var pendingShare: Uri? = null

    /** Records that a picture of [event] was finished; true the first time the pair is recorded. */
    private fun markEventTask(event: String, taskId: String): Boolean {
        val recorded = PrefsUtil.getStringSet(this, "prefEventTaskFinishSet")
        // Pairs are stored as "event:taskId", for example "Christmas:" followed by the id; nothing
        // is written for a pair already present.
        if (!recorded.add("$event:$taskId")) {
            return false
        }
        PrefsUtil.putStringSet(this, "prefEventTaskFinishSet", recorded)
        return true
    }

    /** Hands [file] to the share sheet; onActivityResult (112) records that the user shared. */
    fun share(file: File, type: String) {
        // Uses the same FileProvider authority as shareVideo; the read grant lets the receiving
        // app open the content URI.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType(type)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // share is called from IO completables, so the pending URI and the chooser are set on the
        // UI thread.
        runOnUiThread {
            pendingShare = uri
            startActivityForResult(Intent.createChooser(send, getString(R.string.task_detail_share)), 112)
        }
    }

    /**
     * The finished picture is loaded: the replay is prepared (the painted sections in order over
     * the line art), the finished image is shown and the actions that need the picture turn on.
     */
    fun onTaskData(resource: Resource<PaintingTask>?, taskId: String) {
        if (resource?.status != LoadState.SUCCESS) {
            return
        }
        val task = resource.data ?: return
        // The same task object delivered again changes nothing.
        if (paintingTask === task) {
            return
        }
        paintingTask = task
        downloadView?.isEnabled = true
        downloadTextView?.isEnabled = true
        shareView?.isEnabled = true
        shareTextView?.isEnabled = true
        // A copy, so the replay's list stays as it was when the task loaded.
        sectionList = ArrayList(task.executedSectionList)
        sectionIndex = 0
        // The replay renders at the screen width, unlike the 512 px video export.
        val renderer = ContourBitmapRenderer(task, resources.displayMetrics.widthPixels, taskBrief?.isBlind == true)
        // Contours load on the IO dispatcher; only afterwards, on the main thread, does the
        // renderer become visible to startPreviewAnimation.
        lifecycleScope.launch(Dispatchers.IO) {
            renderer.loadContours(this@TaskFinishedWithRecommendListActivity)
            launch(Dispatchers.Main) {
                imageRenderer = renderer
                loadPreviewAnimation(taskId)
                setPreviewImage(taskId) { startPreviewAnimation(task) }
            }
        }
    }

    /** A picture of an event module ("0") leads on to the next picture of its group. */
    fun onModuleFound(found: Array<String>, taskId: String) {
        // Only a result with at least two entries, whose first entry is "0", is used; the second
        // entry goes to RefreshModel.
        if (found.size < 2 || found[0] != "0") {
            return
        }
        // The event is loaded again: its pictures' states now count the one just finished.
        ViewModelProvider(this, RefreshModel.Factory(application, found[1]))[RefreshModel::class.java]
            .also { it.refresh() }.liveData.observe(this) { resource ->
                val groups = resource?.data?.groupList ?: return@observe
                // Picks the group holding the finished picture. For example, with a (done), b
                // (this picture) and c (not done), nextTaskBrief becomes c.
                val current = groups.firstOrNull { g -> g.coloringList.any { it.id == taskId } } ?: return@observe
                group = current
                nextTaskBrief = current.coloringList.firstOrNull { it.id != taskId && it.executeStatus != ExecuteStatus.Done }
            }
    }

    /** Reports a download (the picture or its animation) when it is written or has failed. */
    class SaveResultObserver(
        private val activity: TaskFinishedWithRecommendListActivity
    ) : SingleObserver<String>, CompletableObserver {
        /**
         * Stored so onDestroy can dispose of the save.
         */
        override fun onSubscribe(d: Disposable) {
            activity.subscribeDisposable = d
        }

        /**
         * A Single success ends the same way as a completed Completable.
         */
        override fun onSuccess(t: String) = onComplete()

        override fun onComplete() {
            activity.hideLoading()
            ToastHelper.makeText(activity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT).show()
        }

        override fun onError(e: Throwable) {
            activity.hideLoading()
            ToastHelper.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
            Analytics.logEvent(BundleUtils.of("type", "Download painting to SD card failed"), "ErrorMessage_onCreate")
        }
    }

    /** Marks the reward animation as showing and runs what waited for it ([shareFlow]). */
    class RewardStateListener(
        private val activity: TaskFinishedWithRecommendListActivity
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            activity.isRewardShowing = true
            // Cleared after running, so each assigned shareFlow runs at most once.
            activity.shareFlow?.invoke()
            activity.shareFlow = null
        }

        override fun onAnimationEnd(animation: Animator) {
            activity.isRewardShowing = false
        }
    }

    /**
     * Taps on the recommended pictures: each tap reads how the picture unlocks (task_info) and
     * TaskUnlockObserver picks the way in (diamonds, an ad, the watch-ad dialog or straight in).
     */
    class RecommendListClickListener(
        @JvmField val activity: TaskFinishedWithRecommendListActivity
    ) : BaseTaskAdapter.TaskActionListener {

        /** How long the unlock ad may take to load. */
        @JvmField
        val countdownMillis = 7000L

        override fun onItemLongPress(position: Int, item: PaintingTaskBrief) {
            // Room's task LiveData is observed, and TaskUnlockObserver decides from the stored
            // unlock state.
            val taskInfo = PaintingDataBaseHolder.getInstance().getRoomDao().getTaskLiveData(item.id)
            taskInfo.observe(activity, TaskUnlockObserver(taskInfo, activity, item, this, activity))
            Analytics.logEvent(BundleUtils.of("from", "recommend"), "Image_onClick")
            Analytics.logEvent(BundleUtils.of("cardName", item.id), "FinishedRecommendList_Image_onClick")
            Analytics.countClick(item.id)
        }

        fun launchTask(brief: PaintingTaskBrief) {
            // The way in is settled, so no further ad stands before the picture.
            activity.isEnterAdShown = true
            activity.openRecommendedTask(0, brief, activity.sourceTag)
        }

        /**
         * Animated pictures and other cards use separate unlock keys.
         */
        fun getAdUnlockType(brief: PaintingTaskBrief): String = if (brief.isAnimTask) "ad_unlock_anim" else "ad_special_card"

        /**
         * Unless the record flag is on or force is set, every picture counts as not yet shown.
         */
        fun isShownEnterAd(taskId: String, force: Boolean): Boolean {
            if (!ModuleFlags.enterAdRecordEnabled && !force) {
                return false
            }
            return HashSet(PrefsUtil.getStringSet(activity, "prefTaskIdSetShownEnterAd")).contains(taskId)
        }

        /**
         * Recording happens when the local flag, force or the remote config flag allows it; the
         * set is then synced through LoginManager.
         */
        fun markEnterAdShown(taskId: String, force: Boolean) {
            if (!ModuleFlags.enterAdRecordEnabled && !force &&
                !FirebaseRemoteConfigManager.getInstance(activity).isEnterAdRecordEnabled()
            ) {
                return
            }
            val shown = PrefsUtil.getStringSet(activity, "prefTaskIdSetShownEnterAd")
            shown.add(taskId)
            PrefsUtil.putStringSet(activity, "prefTaskIdSetShownEnterAd", shown)
            LoginManager.syncData(activity, "type_shared_preference")
        }

        fun recordUnlockedTask(taskId: String) {
            // recommendTaskListViewModel exists only when onCreate loaded recommendations.
            activity.recommendTaskListViewModel.markUnlocking(taskId)
        }

        fun showTaskDetailDialog(taskId: String) {
            TaskDetailDialog.newInstance(taskId).show(activity.supportFragmentManager, "task_detail_dialog")
        }

        fun showDiamondConfirm(price: Int, brief: PaintingTaskBrief) {
            val dialog = DiamondConfirmDialog.Factory.newInstance(price)
            dialog.listener = object : DiamondConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // When spending fails, the dialog does nothing more. On success the unlock
                    // runs on the IO scheduler, and then either the picture opens or the failure
                    // toast shows.
                    if (!activity.diamondViewModel.spendDiamonds(price)) {
                        return
                    }
                    Completable.create(UnlockTaskAction(activity, brief, 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ launchTask(brief) }, { UnlockFailToastAction(activity).invoke() })
                }
            }
            dialog.show(activity.supportFragmentManager, "diamond_confirm")
        }

        /** A rewarded unlock ad can be shown now. */
        fun hasUnlockAccess(): Boolean = if (HintAdHelper.isMaxSource("unlock")) {
            RewardAdHelper.isReady("unlock")
        } else {
            HintAdHelper.hasReadyAd(activity, unlockAdLocations)
        }

        /**
         * Readiness is not checked here; hasUnlockAccess reports it.
         */
        fun showRewardVideoUnlock(context: Activity, brief: PaintingTaskBrief) {
            val callback = RewardedAdCallback(activity, activity, FlagHolder2(), this, brief, brief.id)
            RewardAdHelper.show(callback, "unlock")
            Analytics.logAdShow("unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        }

        /** A new picture ("unlock_new") opens after its entry ad when one is due and ready. */
        fun handleNewCardTap(unlockType: Int, brief: PaintingTaskBrief, sourceTag: String?) {
            // When the ad is due but not ready, it is preloaded for the next new picture and this
            // picture opens at once; a failed show also opens it at once.
            if (ModuleFlags.newCardAdEnabled && !isShownEnterAd(brief.id, false)) {
                val locations = AppMonetizationHelper.getAdPlacements("ad_location_enter_new")
                if (HintAdHelper.hasReadyAd(activity, locations)) {
                    val callback = object : AdManager.AdCallback2() {
                        override fun onAdClosed() {
                            launchTask(brief)
                        }
                    }
                    // A shown ad opens the picture from onAdClosed and records that this picture
                    // has had its entry ad.
                    if (HintAdHelper.showAd(activity, "unlock_new", locations, callback)) {
                        AdPrefs.resetSkipCount("ad_new_card")
                        markEnterAdShown(brief.id, false)
                        return
                    }
                } else {
                    HintAdHelper.preloadInterstitial(activity, "unlock_new", locations, false)
                }
            }
            launchTask(brief)
        }
    }

    /**
     * Holds state shared by all instances: the finish-ad flag and the placement lists.
     */
    companion object Launcher {
        /**
         * Static, so an ad started by one instance is seen by the next; onCreate resets it and the
         * finish ad's close callback clears it.
         */
        @JvmField
        var isFinishAdShowing = false

        /**
         * The placement lists are read once, when the companion is first loaded.
         */
        @JvmField
        val unlockAdLocations: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_unlock")

        @JvmField
        val continueAdLocations: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_continue")

        /**
         * @param id To which painting task to launch
         * @param from Which screen does this request come from
         * @param type 0 is normal finish screen, 1 is wallpaper finish screen
         * @return Intent to start TaskFinishedWithRecommendListActivity
         */
        fun createIntent(
            context: Context,
            id: String,
            from: String?,
            type: Int,
            themeKey: String?,
            themeName: String?,
            themeBrief: String?,
            themePreview: String?,
            moduleKey: String?
        ): Intent {
            val intent = Intent(context, TaskFinishedWithRecommendListActivity::class.java)
            intent.putExtra("extra_id", id)
            intent.putExtra("extra_type", type)
            intent.putExtra("from", from)
            // Intents built here never ask for the shared-element transition.
            intent.putExtra("extra_transition", false)
            intent.putExtra("extra_theme_key", themeKey)
            intent.putExtra("extra_module_key", moduleKey)
            intent.putExtra("extra_theme_name", themeName)
            intent.putExtra("extra_theme_brief", themeBrief)
            // The key is spelled exactly as navigateNext reads it, so both must change together.
            intent.putExtra("extra_theme_preivew", themePreview)
            return intent
        }
    }
}
