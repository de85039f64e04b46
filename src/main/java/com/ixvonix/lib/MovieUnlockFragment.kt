/*
 * Shows a full-screen dialog with five picture slots for a movie event and unlocks sharing and
 * downloading once every picture is finished. On creation it applies a transparent no-title style
 * and hands the host activity to AdHelper. After the view exists it observes a paged list from a
 * fragment-scoped ThemeViewModel. Each success result saves the item ids to preferences, fills the
 * preview slots, wires each slot to open its painting task and toggles the two buttons. A second,
 * activity-scoped UnlockTaskViewModel feeds unlockTasks. The resumed flag, exposed through
 * isActive, tracks whether the fragment sits between onResume and onPause.
 */
package com.ixvonix.lib

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import java.io.File

class MovieUnlockFragment : BaseDialogFragment(), LoadingHost {

    private lateinit var loadingView: View
    /**
     * Ordered map keyed by string; the fragment's own code only ever empties it, in clearCache.
     */
    private var taskCache: MutableMap<String, PaintingTask> = LinkedHashMap()
    private var resumed = false
    var unlockTasks: List<UnlockTaskInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style and theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
        activity?.also {
            AdHelper.show(it, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_movie, container, false)
    }

    /**
     * True only from an onResume that found an attached activity until the next onPause.
     */
    override fun isActive(): Boolean {
        return resumed
    }

    override fun hideLoading() {
        setLoadingVisible(false)
    }

    override fun showLoading() {
        setLoadingVisible(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        // Without an activity, resumed stays false, so isActive keeps reporting inactive.
        if (activity ==  null) {
            return
        }

        resumed = true
    }

    /**
     * loadingView is lateinit and assigned in onViewCreated, so showLoading and hideLoading throw
     * if called before then.
     */
    fun setLoadingVisible(visible: Boolean) {
        loadingView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun clearCache() {
        taskCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties taskCache whenever the view is torn down; the fragment object itself may outlive
        // its view.
        clearCache()
    }

    private lateinit var btnClose: ImageView
    private lateinit var preview1: ImageView
    private lateinit var preview2: ImageView
    private lateinit var preview3: ImageView
    private lateinit var preview4: ImageView
    private lateinit var preview5: ImageView
    private lateinit var movieBg1: View
    private lateinit var movieBg2: View
    private lateinit var movieBg3: View
    private lateinit var movieBg4: View
    private lateinit var movieBg5: View
    private lateinit var tvShare: TextView
    private lateinit var tvDownload: TextView
    var countDownTimer: CountDownTimer? = null

    /** The movie event's pictures. */
    lateinit var model: ThemeViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        btnClose = view.findViewById(R.id.btn_back)
        preview1 = view.findViewById<View>(R.id.movie_item_1).findViewById(R.id.iv_preview)
        preview2 = view.findViewById<View>(R.id.movie_item_2).findViewById(R.id.iv_preview)
        preview3 = view.findViewById<View>(R.id.movie_item_3).findViewById(R.id.iv_preview)
        preview4 = view.findViewById<View>(R.id.movie_item_4).findViewById(R.id.iv_preview)
        preview5 = view.findViewById<View>(R.id.movie_item_5).findViewById(R.id.iv_preview)
        movieBg1 = view.findViewById(R.id.bg_movie1)
        movieBg2 = view.findViewById(R.id.bg_movie2)
        movieBg3 = view.findViewById(R.id.bg_movie3)
        movieBg4 = view.findViewById(R.id.bg_movie4)
        movieBg5 = view.findViewById(R.id.bg_movie5)
        loadingView = view.findViewById(R.id.loading)
        tvShare = view.findViewById(R.id.tv_share)
        tvDownload = view.findViewById(R.id.tv_download)

        btnClose.setOnClickListener { dismissAllowingStateLoss() }
        // Scoped to this fragment, so the ViewModel and its paged list survive configuration
        // changes but not the dialog's removal.
        val viewModel = ViewModelProvider(
            this,
            ThemeViewModelFactory(activity.application, "IHjPYg_PvL", "")
        )[ThemeViewModel::class.java]
        model = viewModel
        // Tied to viewLifecycleOwner, so the observer detaches in onDestroyView and never touches
        // the lateinit views of a destroyed layout. Only SUCCESS is handled; any other state
        // leaves the last rendered UI unchanged.
        viewModel.pagedList.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                LoadState.SUCCESS -> {
                    // Stores the loaded ids as a set, so duplicate ids collapse into one entry.
                    result.data?.snapshot()
                        ?.map { brief -> brief.id }
                        ?.also {
                            val idSet = it.toSet()
                            val context: Context = activity
                            // Below API 26 the set goes through PrefsUtil; from 26 up it is
                            // written straight to "misc_prefs" under the same key, and apply()
                            // commits it asynchronously.
                            if (Build.VERSION.SDK_INT < 26) {
                                PrefsUtil.putStringSet(idSet, "prefMovieTaskIdSet")
                            } else {
                                context.applicationContext
                                    .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                                    .edit().putStringSet("prefMovieTaskIdSet", idSet).apply()
                            }
                        }

                    run {
                        var i = 0
                        for (item in result.data ?: emptyList<PaintingTaskBrief>()) {
                            // Positions 0 to 3 fill the first four slots; every later position
                            // maps to preview5 and movieBg5.
                            val imageView = when (i) {
                                0 -> preview1
                                1 -> preview2
                                2 -> preview3
                                3 -> preview4
                                else -> preview5
                            }

                            val hostActivity = this.activity
                            // Picks the first existing local file. The preview path is tried
                            // first, then the contour image, otherwise null. For example, if only
                            // the contour file exists on disk, that path is returned.
                            val previewPath = if (hostActivity != null) {
                                val tempPath = PaintingTask.getPreviewPath(hostActivity, item.id)
                                val contourPath = PaintingTask.getContourImagePath(hostActivity, item.id)
                                if (!TextUtils.isEmpty(tempPath) && File(tempPath).exists()) {
                                    tempPath
                                } else if (!TextUtils.isEmpty(contourPath) && File(contourPath).exists()) {
                                    contourPath
                                } else {
                                    null
                                }
                            } else {
                                null
                            }

                            // The Glide loads below are bound to this fragment, so they start only
                            // while ActivityUtils reports it alive.
                            if (ActivityUtils.isFragmentAlive(this)) {
                                // Done shows the finished image and None shows the clean preview.
                                // Processing prefers the local in-progress file and falls back to
                                // the clean preview. Any other status leaves the slot's image
                                // untouched.
                                when (item.executeStatus) {
                                    ExecuteStatus.Done ->
                                        Glide.with(this).load(item.previewFinish).into(imageView)
                                    ExecuteStatus.Processing ->
                                        if (previewPath != null && File(previewPath).exists()) {
                                            Glide.with(this).load(previewPath).into(imageView)
                                        } else {
                                            Glide.with(this).load(item.previewClean).into(imageView)
                                        }
                                    ExecuteStatus.None ->
                                        Glide.with(this).load(item.previewClean).into(imageView)
                                    else -> {}
                                }
                            }
                            val movieBg = when (i) {
                                0 -> movieBg1
                                1 -> movieBg2
                                2 -> movieBg3
                                3 -> movieBg4
                                else -> movieBg5
                            }
                            // Each slot's background captures its own item, so a tap opens that
                            // slot's task.
                            movieBg.setOnClickListener {
                                openMovieTask(item)
                            }

                            i++
                        }
                    }

                    // A null list gives false. An empty list gives true, because all() holds
                    // vacuously, so both buttons become enabled.
                    val allDone = result.data?.let {
                        it.all { it.executeStatus == ExecuteStatus.Done }
                    } ?: false
                    val btnTextColor = resources.getColor(
                        if (allDone) R.color.movie_btn_text_enable_color else R.color.movie_btn_text_not_enable_color
                    )
                    val btnBg =
                        if (allDone) R.drawable.movie_btn_bg else R.drawable.movie_btn_bg_not_enable
                    tvShare.setBackgroundResource(btnBg)
                    tvShare.setTextColor(btnTextColor)
                    tvShare.isEnabled = allDone

                    tvDownload.isEnabled = allDone
                    tvDownload.setBackgroundResource(btnBg)
                    tvDownload.setTextColor(btnTextColor)
                }
                else -> {}
            }
        }

        // Scoped to the activity, so the list is shared with other fragments of the host. Null
        // emissions are ignored and the previous list is kept.
        ViewModelProvider(activity)[UnlockTaskViewModel::class.java].getUnlockTasks().observe(
            this
        ) {
            if (it != null) {
                unlockTasks = it
            }
        }

        // Copies a fixed link as plain text labelled "MOVIE" and confirms it with a toast centred
        // on screen.
        tvShare.setOnClickListener {
            var share = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
            val clip = ClipData.newPlainText("MOVIE", "https://play.google.com/store/apps/details?id=com.example.movieapp")
            share!!.setPrimaryClip(clip)
            val toast = Toast.makeText(requireContext(), "Done! Copied link to your clipboard.", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        tvDownload.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Logged once per view creation; "from" is null when the arguments lack it.
        Analytics.logEvent(bundleOf("from" to arguments?.getString("from")), "FilmEvent_show")
    }

    /**
     * Opens the painting screen for one movie item, tagged with the "movie_event" source and the
     * item's theme and module fields.
     */
    fun openMovieTask(item: PaintingTaskBrief) {
        val taskId: String = item.id
        // Does nothing while this task id is present in AdListenerHolder.loadingIds.
        if (AdListenerHolder.loadingIds.contains(taskId)) {
            return
        }
        // The preload entry is updated before the activity starts. Missing gif and designer values
        // become empty strings, and the last flag is true only when taskType is 1.
        activity?.also { activity ->
            PaintingApplication.updatePreloadItem(
                item.gifPreview ?: "", item.getPreview(false, false), item.designerName ?: "",
                item.taskType == 1
            )
            startActivityLogged(
                activity,
                PaintingTaskActivity.createTaskIntent(
                    activity,
                    taskId,
                    "movie_event",
                    item.themeKey,
                    item.themeName,
                    item.themeBrief,
                    item.themePreview,
                    item.moduleKey
                )
            )
        }
    }

    companion object {
        // Logs the launch and reports the intent for ad-click detection before starting it.
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns after the log line, so nothing is started or reported.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
