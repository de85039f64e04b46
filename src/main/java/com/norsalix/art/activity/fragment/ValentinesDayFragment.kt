/*
 * Shows the event's pictures in a full-screen dialog. Once the view exists it shows a loading text
 * and requests the first page of the event's tasks; the reply, or a failure, goes to showTasks,
 * which lays out one square tile per task. A tap on a tile starts the painting screen for that
 * task.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BaseDialogFragment
import com.ixvonix.lib.BundleUtils
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Event
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.view.EventTaskView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Valentine's Day event: its pictures, as the server lists them under the event's key; a
 * tap opens one to paint.
 */
class ValentinesDayFragment : BaseDialogFragment() {

    /**
     * Both are set in onViewCreated before the request is enqueued, so the reply can always reach
     * them.
     */
    private lateinit var taskContainer: LinearLayout
    private lateinit var statusText: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_valentines_day, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismissAllowingStateLoss does not throw when the close tap comes after the state has
        // been saved.
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        taskContainer = view.findViewById(R.id.ll_tasks)
        statusText = view.findViewById(R.id.tv_status)
        // The loading text stays until showTasks runs.
        statusText.setText(R.string.valentines_day_loading)
        // Only page 1 with up to 20 tasks is asked for; no later pages are requested.
        RequestManager.api.taskListPage(Event.VALENTINES_DAY_2023.key, 1, 20).enqueue(object : Callback<ResultData<PaintingTaskBriefList>> {
            override fun onResponse(call: Call<ResultData<PaintingTaskBriefList>>, response: Response<ResultData<PaintingTaskBriefList>>) {
                // A missing body, data or list counts as an empty list, the same as a failure.
                showTasks(response.body()?.data?.fullList.orEmpty())
            }

            override fun onFailure(call: Call<ResultData<PaintingTaskBriefList>>, t: Throwable) {
                showTasks(emptyList())
            }
        })
        Analytics.logEvent(BundleUtils.bundleOf("from", arguments?.getString("from")), "ValentinesDay_onCreate")
    }

    private fun showTasks(tasks: List<PaintingTaskBrief>) {
        // The reply can arrive after the dialog is gone; without this check requireContext and
        // resources would fail on a detached fragment.
        if (!isAdded) {
            return
        }
        statusText.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
        // The text switches to the empty message in both cases, so the loading text is gone either
        // way and is only seen when there are no tasks.
        statusText.setText(R.string.valentines_day_empty)
        // Clearing first keeps a repeated call from doubling the tiles.
        taskContainer.removeAllViews()
        // Each tile is size by size pixels; with 20 tasks, 20 such tiles are added in list order.
        val size = resources.getDimensionPixelSize(R.dimen.valentines_day_task_size)
        tasks.forEach { task ->
            val tile = EventTaskView(requireContext())
            tile.setTask(task)
            tile.setOnClickListener { openTask(task) }
            taskContainer.addView(tile, LinearLayout.LayoutParams(size, size))
        }
    }

    private fun openTask(task: PaintingTaskBrief) {
        val activity = activity ?: return
        // The source tag tells the painting screen the picture came from this event.
        activity.startActivity(PaintingTaskActivity.createTaskIntent(activity, task.id, "valentines_day"))
        Analytics.logEvent(BundleUtils.bundleOf("taskId", task.id), "ValentinesDay_Task_onClick")
    }
}
