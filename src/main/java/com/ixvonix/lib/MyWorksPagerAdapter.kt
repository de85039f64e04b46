package com.ixvonix.lib

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The two pages of the uploads tab: the newest pictures (0) and the most liked (1). Each page is
 * made once, so getItem hands back the page the pager shows.
 */
class MyWorksPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = arrayOfNulls<Fragment>(2)

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment = pages[position] ?: UgcListFragment().apply {
        arguments = Bundle().apply { putInt("extra_page", position) }
    }.also { pages[position] = it }

    override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { if (it is Fragment) pages[position] = it }
}
