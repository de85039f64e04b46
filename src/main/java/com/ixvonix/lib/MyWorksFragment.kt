/*
 * Hosts a two-page ViewPager whose child fragments come from MyWorksPagerAdapter, with two tab
 * containers kept in step with it. Tapping a tab moves the pager, and each page change, whether
 * from a tap or a swipe, reselects the matching tab and logs a show event. The pager must be
 * looked up before its adapter and listener are set, and both tabs must be found before the first
 * explicit tab update.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norsalix.art.coloring.color.number.paint.skull.R

class MyWorksFragment : Fragment() {
    private var container: ViewGroup? = null
    lateinit var pager: ViewPager
    private var pagerAdapter: MyWorksPagerAdapter? = null

    private lateinit var clTabNew: ConstraintLayout
    private lateinit var clTabPopular: ConstraintLayout

    companion object {
        const val NEW_TAB_INDEX = 0
    }

    private val cache = mutableMapOf<Any, Any>()

    /**
     * Returns quietly until onViewCreated has built the adapter, and refreshes only when the
     * current page is a UgcListFragment; other page types are ignored.
     */
    fun refreshCurrentPage() {
        pagerAdapter ?: return
        val item = pagerAdapter!!.getItem(pager.currentItem)
        (item as? UgcListFragment)?.refresh()
    }

    /**
     * Index 0 selects New and 1 selects Popular; any other index leaves both tabs unselected.
     */
    fun updateTabSelection(index: Int) {
        clTabNew.isSelected = index == 0
        clTabPopular.isSelected = index == 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ugc_task_list_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a host activity nothing is built, so the adapter stays null and
        // refreshCurrentPage keeps doing nothing.
        val activityContext = activity ?: return
        initViews(view)
        pagerAdapter = MyWorksPagerAdapter(activityContext, childFragmentManager)
        pager.adapter = pagerAdapter

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
                // Position 1 logs "MyWorks_PopularPage_show"; a position other than 0 or 1 gets no
                // suffix and logs "MyWorks_show".
                val pageSuffix = when (position) {
                    NEW_TAB_INDEX -> "_NewPage"
                    1 -> "_PopularPage"
                    else -> ""
                }
                Analytics.logEvent("MyWorks${pageSuffix}_show")
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        clTabNew = view.findViewById(R.id.tab_new)
        clTabPopular = view.findViewById(R.id.tab_popular)
        clTabNew.setOnClickListener { pager.setCurrentItem(0, true) }
        clTabPopular.setOnClickListener { pager.setCurrentItem(1, true) }
        val tabNewLabel = view.findViewById<AppCompatTextView>(R.id.tv_tab_new_label)
        val tabPopularLabel = view.findViewById<AppCompatTextView>(R.id.tv_tab_popular_label)


        // ViewPager does not report selecting the page it already shows, so the first tab state
        // and show event are set by hand here.
        pager.setCurrentItem(NEW_TAB_INDEX, false)
        updateTabSelection(NEW_TAB_INDEX)
        Analytics.logEvent("MyWorks_NewPage_show")

        val bundle = arguments
        if (bundle != null) {
            // getInt yields 0 when the key is missing, which keeps the New page; any other value
            // switches pages and lets the listener update the tab and log that page's event.
            val subPageId = bundle.getInt("key_move_to_subpage_int")
            pager.setCurrentItem(subPageId, false)
        }
    }

    private fun initViews(view: View) {
        container = view.findViewById(R.id.cl_container)
        pager = view.findViewById(R.id.pager)
    }

}
