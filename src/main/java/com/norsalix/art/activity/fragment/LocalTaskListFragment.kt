package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ChangeObserver
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.PaintingTaskAdapter
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.TaskBriefListRepository
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.ixvonix.lib.TabInfo
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * One page of My Works: the user's pictures in progress (type 0) or finished (type 1), read from
 * the device. A tap opens the picture, or a finished one's details; while a picture's stored state
 * is being processed it opens nothing.
 */
class LocalTaskListFragment : Fragment() {

    /** Told when the list scrolls, so the host can show its scroll-to-top button. */
    interface ScrollListener {
        fun onScrolled()
    }

    interface OnListScrollListener {
        fun onListScrolled()
    }

    @JvmField
    var mRvPaintingTaskList: RecyclerView? = null

    @JvmField
    var mLoadingView: View? = null

    @JvmField
    var mEmptyView: View? = null

    @JvmField
    var mLoadingAdView: View? = null

    @JvmField
    var mPaintingTaskAdapter: PaintingTaskAdapter? = null

    @JvmField
    var halfPrice = false

    /** A picture bought with diamonds while signed out, kept for the sign-in prompt. */
    @JvmField
    var pendingBrief: PaintingTaskBrief? = null

    lateinit var diamondViewModel: CollectionViewModel

    var scrollListener: ScrollListener? = null

    /** Told when the long-press highlight starts (true) and ends (false). */
    var selectModeCallback: ((Boolean) -> Unit)? = null

    @JvmField
    val processingTaskIds = LinkedHashSet<String>()

    val taskClickListener = LocalTaskClickListener(this)

    val type: Int
        get() = arguments?.getInt(KEY_TYPE) ?: TYPE_IN_PROGRESS

    /** The My Works page this list is, as the events name it. */
    val source: String
        get() = if (type == TYPE_DONE) "achieve" else "in progress"

    private val repository: TaskBriefListRepository
        get() = if (type == TYPE_DONE) AdListenerHolder.getBadgeRepository() else AdListenerHolder.getTaskListRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parentActivity = activity ?: return
        diamondViewModel = ViewModelProvider(parentActivity).get(CollectionViewModel::class.java)
        ViewModelProvider(parentActivity).get(SharedStateViewModel::class.java).liveData.observe(this) { ids ->
            processingTaskIds.clear()
            processingTaskIds.addAll(ids)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_local_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity ?: return
        mLoadingView = view.findViewById(R.id.loading)
        mEmptyView = view.findViewById(R.id.empty)
        mLoadingAdView = view.findViewById(R.id.loading_ad)
        view.findViewById<View>(R.id.tv_action).setOnClickListener { onActionButtonClicked() }
        mPaintingTaskAdapter = PaintingTaskAdapter(parentActivity.applicationContext).apply {
            listener = taskClickListener
        }
        mRvPaintingTaskList = view.findViewById<RecyclerView>(R.id.rv_painting_task_list).apply {
            layoutManager = GridLayoutManager(parentActivity, 2)
            adapter = mPaintingTaskAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollListener?.onScrolled()
                }
            })
        }
        repository.state.observe(viewLifecycleOwner, ChangeObserver(this, 8))
    }

    override fun onResume() {
        super.onResume()
        repository.refresh()
    }

    /** The empty page's button: to the library, the main screen's first tab. */
    fun onActionButtonClicked() {
        (activity as? PaintingTaskListActivity)?.switchTab(TabInfo.values().first())
        Analytics.logEvent(if (type == TYPE_DONE) "MyWorks_AchievePage_Empty_onClick" else "MyWorks_InprogressPage_Empty_onClick")
    }

    companion object {
        const val TYPE_IN_PROGRESS = 0
        const val TYPE_DONE = 1
        private const val KEY_TYPE = "type"

        @JvmStatic
        fun newInstance(type: Int): LocalTaskListFragment = LocalTaskListFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }

        @JvmStatic
        fun setLoadingAdVisible(fragment: LocalTaskListFragment, visible: Boolean) {
            fragment.mLoadingAdView?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /** Opens the painting screen for the picture, unless its state is being processed. */
        @JvmStatic
        fun openPaintingTask(fragment: LocalTaskListFragment, brief: PaintingTaskBrief) {
            val parentActivity = fragment.activity ?: return
            if (fragment.processingTaskIds.contains(brief.id)) return
            fragment.startActivity(PaintingTaskActivity.createTaskIntent(parentActivity, brief.id, "my_works"))
        }
    }
}
