/*
 * Shows one user-made picture in a full-screen dialog, with its owner, creation time, like count
 * and a play or download button. The caller builds it with create, which stores the id and preview
 * URL in the arguments. The caller also sets status, downloader and listener before the view is
 * built. onViewCreated loads the picture's brief on an IO thread and stores it in task, which the
 * like and report handlers read later. Like, report and delete each go through a server or
 * saved-data step first, then update the stored brief and refresh the paged lists on the main
 * thread.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.ResourceState
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.ResourceStatus
import com.norsalix.art.request.RequestManager
import com.norsalix.art.view.LoadingView
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * status is read only once, when the brief finishes loading, so changing it afterwards does not
 * relabel the progress button.
 */
@Suppress("LocalVariableName", "MemberVisibilityCanBePrivate", "FunctionName", "FunctionName")
class UgcPreviewDialogFragment: BaseDialogFragment() {

    /**
     * Called from the progress button's click handler. That handler does not dismiss the dialog
     * itself, so any closing is left to the implementer.
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    private lateinit var previewImage: AppCompatImageView
    /**
     * Set only in onViewCreated, so reading this or the other view fields before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressText: AppCompatTextView
    private lateinit var deleteText: AppCompatTextView
    private lateinit var cancelImage: AppCompatImageView
    private lateinit var ownerImage: AppCompatImageView
    private lateinit var ownerName: AppCompatTextView
    private lateinit var createTime: AppCompatTextView
    lateinit var likeImage: AppCompatImageView
    lateinit var likeCount: AppCompatTextView
    private lateinit var reportImage: AppCompatImageView
    private lateinit var shareImage: AppCompatImageView
    private lateinit var progressView: LoadingView

    @JvmField var listener: OnDismissListener? = null

    /**
     * Null until the brief load succeeds. While it is null, tapping like does nothing, and a
     * confirmed report skips the local store write.
     */
    @JvmField
    var task: PaintingTaskBrief? = null
    /**
     * Only its taskLiveData value is read, as the percentage for the Downloading label. A missing
     * downloader or value shows 0.
     */
    @JvmField
    var downloader: PaintingTaskViewModel? = null
    @JvmField
    var status = ResourceStatus.None
    /**
     * Set to true for None and Downloading and false for Downloaded and Ready when the brief
     * loads. Any other status leaves it unchanged.
     */
    @JvmField var downloading = false
    /**
     * Compared against the ACTION constants in the sign-in callbacks and reset to null after
     * either sign-in outcome.
     */
    private var pendingAction: String? = null
    /**
     * Holds the brief-load subscription, which is disposed both on dismissal and in onDestroyView.
     */
    private var disposable: Disposable? = null
    private val cache = LinkedHashMap<Int, View>()

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Hiding the progress view and disposing the load here means a brief that arrives late
        // will not write into views of a dismissed dialog.
        hideProgress()
        disposable?.dispose()
    }

    override fun setFullscreenFlags() {
        // The base flags are applied first and the style after them. onCreate calls this before
        // the dialog exists, because setStyle only takes effect before the dialog is created.
        super.setFullscreenFlags()
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
    }

    fun hideProgress() {
        progressView.visibility = View.GONE
    }

    fun trackButtonClick(buttonText: String) {
        // Nothing is logged when the arguments carry no id.
        val id = arguments?.getString(KEY_ID) ?: return
        Analytics.logEvent(BundleUtils.create("cardName", id, "btn_text", buttonText), "UGC_ImageMessage_onClick")
    }

    /**
     * Passed to SaveGameRepository.fetchSavedData so that the delete confirmation opens only after
     * the saved data has been fetched. It keeps a strong reference to the fragment until then.
     */
    private class ShowDeleteConfirmAction(private val fragment: UgcPreviewDialogFragment,
                                          private val ugcId: String): SaveGameRepository.SavedDataFetchTrigger {
        override fun fetch() {
            fragment.showDeleteConfirm(ugcId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 114 is the request code of the sign-in flow
        if (resultCode == Activity.RESULT_OK && requestCode == 114) {
            val context = activity ?: return
            val ugcId = arguments?.getString(KEY_ID).orEmpty()
            SaveGameRepository.handleSignInResult(context, data, object : SaveGameRepository.LoginCallback {
                override fun onLoginFailed() {
                    ToastHelper.makeText(context, getString(R.string.log_in_failed), 1).show()
                    val bundle = Bundle()
                    bundle.putString("from", if (pendingAction == ACTION_CLICK_UPLOAD) "delete" else "")
                    bundle.putString("result", "fail")
                    Analytics.logEvent(bundle, "Login_onCreate")
                    pendingAction = null
                }

                override fun onLoginSuccess() {
                    // Only a pending delete action continues to the delete confirmation after
                    // sign-in. Any other pending value goes straight on to logging and the sync.
                    if (pendingAction == ACTION_CLICK_DELETE) {
                        SaveGameRepository.fetchSavedData(context,
                            ShowDeleteConfirmAction(this@UgcPreviewDialogFragment, ugcId))
                    }
                    val bundle = Bundle()
                    bundle.putString("from", if (pendingAction == ACTION_CLICK_UPLOAD) "delete" else "")
                    bundle.putString("result", "success")
                    Analytics.logEvent(bundle, "Login_onCreate")
                    pendingAction = null

                    // The state stays SYNCING until the report listener sets SYNCED or FAILED, or
                    // until onSyncFailed sets FAILED without any sync being run.
                    LoginManager.updateSyncState(context, "SYNCING")
                    // The cloud's answer picks the sync: this device's data goes up first, the
                    // cloud's replaces it (saved from another device) or the two join.
                    val report = object : LoginManager.ReportListener {
                        override fun onSuccess() = LoginManager.updateSyncState(context, "SYNCED")

                        override fun onError(error: Throwable) {
                            ToastHelper.makeText(context, context.getString(R.string.log_in_failed), 1).show()
                            LoginManager.updateSyncState(context, "FAILED")
                        }
                    }
                    // All three sync paths finish through the same report listener, so success and
                    // failure are handled the same way whichever path the cloud check picks.
                    LoginManager.checkCloudData(context, object : LoginManager.CloudCheckListener {
                        override fun onSyncFailed(e: Throwable) {
                            ToastHelper.makeText(context, context.getString(R.string.log_in_failed), 1).show()
                            LoginManager.updateSyncState(context, "FAILED")
                        }

                        override fun onSyncRetry() = LoginManager.retryCloudSync(context, report)

                        override fun onSyncStartFirst() = LoginManager.syncWithCloud(context, report, true)

                        override fun onSyncStart() = LoginManager.syncWithCloud(context, report, false)
                    })
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
        Analytics.logEvent("UGC_ImageMessage_onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When container is null, which is usual for a dialog, inflate returns the new layout
        // itself and does not attach it anywhere.
        val view = inflater.inflate(R.layout.dialog_ugc_preview, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment is detached here, no view is bound and none of the click handlers are
        // set.
        val activity = activity ?: return
        previewImage = view.findViewById(R.id.iv_preview)
        progressText = view.findViewById(R.id.tv_progress)
        deleteText = view.findViewById(R.id.tv_delete)
        cancelImage = view.findViewById(R.id.iv_cancel)
        ownerImage = view.findViewById(R.id.iv_owner_image)
        ownerName = view.findViewById(R.id.tv_name)
        createTime = view.findViewById(R.id.tv_create_time)
        likeImage = view.findViewById(R.id.iv_like)
        likeCount = view.findViewById(R.id.tv_like_count)
        reportImage = view.findViewById(R.id.iv_report)
        shareImage = view.findViewById(R.id.iv_share)
        progressView = view.findViewById(R.id.progress_view)

        cancelImage.setOnClickListener { dismissAllowingStateLoss() }

        val id = arguments?.getString(KEY_ID).orEmpty()
        // The brief is built off the main thread, and the result is handled on the main thread,
        // where it is safe to touch views.
        Single.create(PaintingTaskSubscriber2(this, id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<PaintingTaskBrief> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onSuccess(t: PaintingTaskBrief) {
                    task = t
                    // Only the owner sees delete. For the owner, report becomes INVISIBLE rather
                    // than GONE, so it keeps its space in the layout.
                    deleteText.visibility = if (t.ugcOwn) View.VISIBLE else View.GONE
                    reportImage.visibility = if (t.ugcOwn) View.INVISIBLE else View.VISIBLE
                    if (t.ugcLiked) {
                        likeImage.setImageResource(R.drawable.ic_like_liked)
                    } else {
                        likeImage.setImageResource(R.drawable.ic_like_normal)
                    }
                    // The copy of the brief in the paged lists wins when one exists, and its liked
                    // flag adds one to the count. For example, likes 10 with ugcLiked true shows
                    // 11.
                    val resourceState = AdListenerHolder.findBriefInPagedLists(id) ?: t
                    likeCount.text = (resourceState.likes + if (resourceState.ugcLiked) 1 else 0).toString()
                    createTime.text = t.createdTimeFormattedString
                    t.owner?.run {
                        ownerName.text = name
                        // A blank avatar leaves the owner image as laid out. The load is also
                        // skipped when the activity is no longer valid.
                        if (avatar.isNotBlank() && ActivityUtils.isContextValid(activity)) {
                            Glide.with(activity)
                                .load(avatar)
                                .override(ownerImage.width, ownerImage.height)
                                .into(ownerImage)
                        }
                    }
                    when (status) {
                        ResourceStatus.None -> {
                            downloading = true
                            // When nothing is downloaded yet, the owner still sees the play label,
                            // while everyone else sees download.
                            progressText.text = activity.getString(if (t.ugcOwn) R.string.ugc_preview_play else R.string.ugc_preview_download)
                        }
                        ResourceStatus.Downloading -> {
                            downloading = true
                            val percent = downloader?.taskLiveData?.value ?: 0
                            progressText.text = getString(R.string.n_percentage, percent)
                        }
                        ResourceStatus.Downloaded -> {
                            downloading = false
                            progressText.text = activity.getString(R.string.ugc_preview_play)
                        }
                        ResourceStatus.Ready -> {
                            downloading = false
                            progressText.text = activity.getString(R.string.ugc_preview_play)
                        }
                        else -> {

                        }
                    }
                }

                override fun onError(e: Throwable) {

                }
            })

        // This is the preview URL that create stored. An empty value skips the image load.
        val preview = arguments?.getString(KEY_PREVIEW, "") ?: ""
        if (preview.isNotEmpty() && ActivityUtils.isContextValid(activity)) {
            Glide.with(activity)
                .load(preview)
                .override(previewImage.width, previewImage.height)
                .into(previewImage)
        }

        progressText.setOnClickListener(progressClickListener)
        deleteText.setOnClickListener {
            trackButtonClick(deleteText.text?.toString().orEmpty())
            // The confirmation dialog is not shown here directly. It opens from
            // ShowDeleteConfirmAction once fetchSavedData calls fetch.
            SaveGameRepository.fetchSavedData(activity, ShowDeleteConfirmAction(this, id))
        }

        likeImage.setOnClickListener {
            // Tapping like does nothing before the brief has loaded or on the user's own picture.
            val t = task ?: return@setOnClickListener
            if (t.ugcOwn) {
                return@setOnClickListener
            }
            val resourceState = AdListenerHolder.findBriefInPagedLists(t.id) ?: t
            // The new state is the opposite of the paged-list copy's flag, and the server is sent
            // 1 to like or -1 to unlike.
            val shouldLike = !resourceState.ugcLiked
            CoroutineScope(SupervisorJob())
                .launch(Dispatchers.IO) {
                    try {
                        RequestManager.api
                            .likeUgc(t.id, if (shouldLike) 1 else -1)
                            .execute()
                    } catch (e: Exception) {
                        return@launch
                    }

                    likeUgc(t, shouldLike)
                }
        }

        reportImage.setOnClickListener {
            ReportConfirmDialog().run {
                // The listener captures this fragment, so a confirmed report can dismiss this
                // preview.
                listener = ReportListener(id, this@UgcPreviewDialogFragment)
                show(this@UgcPreviewDialogFragment.requireFragmentManager(), "ReportConfirmDialog")
            }
        }

        shareImage.setOnClickListener {
            // The shared text embeds a store-page address built from this app's package name.
            val addr = "https://play.google.com/store/apps/details?id=${activity.packageName}"
            val shareBody = activity.getString(R.string.ugc_share_tips, addr)
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(intent, "이 페이지 공유하기"))
        }
    }

    /**
     * Declared on CoroutineScope so the refresh can be launched as a child of the caller's scope.
     * It rewrites the whole stored row with the new like flag, keeping the stored resource status.
     */
    private suspend fun CoroutineScope.likeUgc(brief: PaintingTaskBrief, like: Boolean) {
        // The stored resource status is read back and saved with the updated brief, so only the
        // liked flag changes.
        BadgeInfoRepository.saveBrief(brief.copy(ugcLiked = like), BadgeInfoRepository.getResourceStatus(brief.id))
        // The paged lists are refreshed on the main thread. After that, findBriefInPagedLists
        // returns the updated brief for the next like tap or count.
        launch(Dispatchers.Main) {
            AdListenerHolder.refreshPagedRepositories(true)
            AdListenerHolder.clearResourceStatus()
        }
    }

    private fun showDeleteConfirm(ugcId: String) {
        val activity = activity ?: return
        val fragmentManager = activity.supportFragmentManager ?: return
        DeleteConfirmDialog().apply {
            // The confirmation cannot be dismissed by back or an outside tap, so the user must
            // pick one of its buttons.
            isCancelable = false
            listener = DeleteUgcDialogListener(activity, this@UgcPreviewDialogFragment, ugcId)
        }.show(fragmentManager, "ugc_delete_confirm")
    }

    /**
     * Logs whichever label the button shows at that moment, which is play, download or a
     * percentage, then hands control to the listener.
     */
    private val progressClickListener: View.OnClickListener = View.OnClickListener {
        trackButtonClick(progressText.text?.toString().orEmpty())
        listener?.onDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        clearCache()
    }

    override fun clearCache() {
        cache.clear()
    }

    /**
     * The request runs in its own scope rather than one tied to the fragment's lifecycle, so it
     * can finish after the view is gone. The stored brief is marked reported only after a call
     * that did not throw. The preview is then dismissed on the main thread.
     */
    class ReportListener(private val ugcId: String, private val fragment: UgcPreviewDialogFragment): ReportConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            CoroutineScope(SupervisorJob())
                .launch(Dispatchers.IO) {
                    try {
                        RequestManager.api
                            .reportUgc(ugcId)
                            .execute()
                    } catch (e: Exception) {
                        return@launch
                    }

                    // When the brief never loaded, the store write is skipped, but the lists are
                    // still refreshed and the dialog still closes.
                    fragment.task?.let {
                        BadgeInfoRepository.saveBrief(it.copy(ugcReported = true), BadgeInfoRepository.getResourceStatus(it.id))
                    }

                    launch(Dispatchers.Main) {
                        AdListenerHolder.refreshPagedRepositories(false)
                        AdListenerHolder.clearResourceStatus()

                        fragment.dismissAllowingStateLoss()
                    }
                }
        }
    }

    companion object {

        /**
         * These are the values pendingAction is compared with after sign-in.
         */
        private const val ACTION_CLICK_DELETE = "click_delete_button"
        private const val ACTION_CLICK_UPLOAD = "click_upload_button"
        private const val KEY_ID = "key_id"
        private const val KEY_PREVIEW = "key_preview"

        /**
         * The dialog is created as not cancelable, so only the cancel icon, a confirmed report or
         * the caller closes it.
         */
        fun create(brief: PaintingTaskBrief): UgcPreviewDialogFragment {
            return UgcPreviewDialogFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putString(KEY_ID, brief.id)
                    putString(KEY_PREVIEW, brief.getPreview(false, true))
                }
            }
        }

    }
}
