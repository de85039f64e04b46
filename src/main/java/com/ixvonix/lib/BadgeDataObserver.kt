package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Badge

/**
 * A badge quest's badge as it loads from the server: the loading view shows while it loads, the
 * badge and its pictures fill the page, a failed load says so.
 */
class BadgeDataObserver(
    private val activity: FragmentActivity,
    private val fragment: BadgeQuestDetailFragment
) : Observer<Resource<Badge>> {

    override fun onChanged(value: Resource<Badge>) {
        when (value.status) {
            LoadState.LOADING -> fragment.loadingView.visibility = View.VISIBLE
            LoadState.ERROR -> {
                fragment.loadingView.visibility = View.GONE
                ToastHelper.makeText(activity, R.string.toast_message_failed_to_fetch_picture, Toast.LENGTH_SHORT).show()
            }
            LoadState.SUCCESS -> {
                fragment.loadingView.visibility = View.GONE
                fragment.badge = value.data
                fragment.adapter.badge = value.data
            }
        }
    }
}
