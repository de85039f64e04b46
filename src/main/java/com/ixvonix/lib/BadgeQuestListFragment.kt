/*
 * Lists badges in a single-column vertical RecyclerView and opens a detail dialog for the tapped
 * badge. Each dismissal of that dialog is relayed to detailClosedListener. When the view is
 * created, the list is shown with the loading view visible, then badge info from a fragment-scoped
 * ViewModel is observed through BadgeInfoObserver. The explore button switches the activity to its
 * explore tab.
 */
package com.ixvonix.lib

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R

class BadgeQuestListFragment : Fragment() {

    lateinit var rvList: RecyclerView
    lateinit var adapter: BadgeQuestAdapter

    /**
     * Optional. It is notified each time a detail dialog opened from this list is dismissed, and a
     * null value means those dismissals are ignored.
     */
    @JvmField var detailClosedListener: OnDetailClosedListener? = null

    lateinit var badgeInfoViewModel: BadgeInfoViewModel
    lateinit var badgeListViewModel: BadgeListViewModel

    lateinit var noDataView: View
    lateinit var exploreMoreButton: View
    lateinit var loadingView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badge_quest_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity ?: return

        rvList = view.findViewById(R.id.rv_item_list)
        noDataView = view.findViewById(R.id.cl_no_data)
        exploreMoreButton = view.findViewById(R.id.cl_explore_more_button)
        // Made transparent so the loading indicator overlays the list without hiding it.
        loadingView = view.findViewById<View>(R.id.loading_view).apply { setBackgroundColor(Color.TRANSPARENT) }

        adapter = BadgeQuestAdapter(activity).apply {

            itemClickListener = BadgeQuestItemClickListener(activity, this@BadgeQuestListFragment)
        }

        rvList.adapter = adapter
        // A GridLayoutManager with one span behaves as a plain vertical list.
        rvList.layoutManager = GridLayoutManager(context, 1).apply {
            this.orientation = RecyclerView.VERTICAL
        }

        exploreMoreButton.setOnClickListener {
            this.exploreMore(activity)
        }

        // The list is made visible and the loading view shown before any data arrives.
        // BadgeInfoObserver receives the fragment when the data comes in.
        this.activity?.also { a ->

            showList()
            loadingView.visibility = View.VISIBLE

            // create view models
            run {

                // Both ViewModels are fragment-scoped and built with the application and 0.
                badgeInfoViewModel = ViewModelProvider(this, ViewModelFactory(a.application, 0)).get(BadgeInfoViewModel::class.java)
                badgeListViewModel = ViewModelProvider(this, BadgeListViewModelFactory(a.application, 0)).get(BadgeListViewModel::class.java)
            }

            // observe badge info
            run {

                // Using viewLifecycleOwner removes the observer when the view is destroyed, even
                // if the fragment instance is kept.
                badgeInfoViewModel.getBadgeInfoList().observe(viewLifecycleOwner, Observer(BadgeInfoObserver(this)))
            }
        }

        Analytics.logEvent("BadgeListPage_onCreate")
    }

    /**
     * Logs the tap, clears pending CoroutineExecutor callbacks, then after 200 ms clicks
     * tab_explore inside tab_quest_horizontal. If either view is missing from the activity,
     * nothing is clicked.
     */
    fun exploreMore(activity: Activity) {

        Analytics.logEvent("BadgeListPage_explore")

        activity.also {

            CoroutineExecutor.removeCallbacksAndMessages(null)
            CoroutineExecutor.postDelayed(
                200,
                {
                    (activity.findViewById<View>(R.id.tab_quest_horizontal)?.findViewById<View>(
                        R.id.tab_explore
                    ))?.performClick()
                }
            )
        }
    }

    fun showList() {
        rvList.visibility = View.VISIBLE
        noDataView.visibility = View.GONE
    }

    companion object {
        /** Set for the collected badges' page (BadgeQuestPagerAdapter). */
        const val ARG_COLLECTED = "collected"
    }

    interface OnDetailClosedListener {

        fun onDetailClosed()
    }

    /**
     * Opens a BadgeQuestDetailFragment for the tapped badge with the flag false, tagged
     * "badge_quest_detail". It attaches a listener that forwards the dismissal to the list
     * fragment.
     */
    class BadgeQuestItemClickListener(
        private val activity: FragmentActivity,
        private val fragment: BadgeQuestListFragment
    ) : BadgeQuestAdapter.OnItemClickListener {

        override fun onItemClick(badge: Badge2) {

            val detailFragment = BadgeQuestDetailFragment.BadgeDetailFactory.newInstance(badge, false)
            detailFragment.listener = BadgeQuestDetailDismissListener(fragment)
            detailFragment.show(activity.supportFragmentManager, "badge_quest_detail")
        }

        /**
         * Reads detailClosedListener when the dialog is dismissed, not when it opens, so a
         * listener set later still gets the callback.
         */
        class BadgeQuestDetailDismissListener(private val fragment: BadgeQuestListFragment) : BadgeQuestDetailFragment.DismissListener {

            override fun onDismiss() {
                fragment.detailClosedListener?.onDetailClosed()
            }
        }
    }
}
