package com.norsalix.art.activity

import com.ixvonix.lib.BadgeListViewModelFactory
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AchievementAdapter
import com.ixvonix.lib.AchievementListViewModel
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.CaseDispatchObserver
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.LiveDataObserver2
import com.ixvonix.lib.ObserverDispatcher
import com.ixvonix.lib.ViewModelFactory2
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The user's achievements, one row each under a header with the hint count. Opened from the My
 * Works tab; the extra "key_achievement_type" asks to scroll to one achievement.
 */
class AchievementActivity : BaseActivity() {

    @JvmField
    var achievementAdapter: AchievementAdapter? = null

    @JvmField
    var rvAchievementList: RecyclerView? = null

    @JvmField
    var emptyView: View? = null

    /** The user's hints, shown in the header row. */
    @JvmField
    var count = 0

    @JvmField
    var isUnlimitedHint = false

    @JvmField
    var hasPremium = false

    /** Set while the list failed to load, so it is loaded again on resume. */
    @JvmField
    var loadingMore = false

    private lateinit var achievementListViewModel: AchievementListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        emptyView = findViewById(R.id.tv_empty)
        val adapter = AchievementAdapter(this)
        achievementAdapter = adapter
        rvAchievementList = findViewById<RecyclerView>(R.id.rv_achievement_list).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        hasPremium = BillingViewModel.hasPremium(this)

        achievementListViewModel = ViewModelProvider(this, ViewModelFactory2(application, 0))[AchievementListViewModel::class.java]
        achievementListViewModel.achievements.observe(this, LiveDataObserver2(this, 0))
        val hintViewModel = ViewModelProvider(this, BadgeListViewModelFactory(application, 1))[HintRewardViewModel::class.java]
        hintViewModel.hintCount.observe(this, ObserverDispatcher(this, 0))
        hintViewModel.unlimitedHint.observe(this, CaseDispatchObserver(this, 0))
        Analytics.logEvent("Achievement_onCreate")
    }

    override fun onResume() {
        super.onResume()
        hasPremium = BillingViewModel.hasPremium(this)
        if (loadingMore) {
            achievementListViewModel.load()
        }
    }

    /** Shows the latest hint count in the header row. */
    fun refreshViews() {
        val adapter = achievementAdapter ?: return
        adapter.count = count
        adapter.notifyItemChanged(0)
    }

    /** Hints count as unlimited for a premium user too. */
    fun updateUi() {
        val adapter = achievementAdapter ?: return
        adapter.showHint = isUnlimitedHint || hasPremium
        adapter.notifyItemChanged(0)
    }

    companion object {
        @JvmField
        val requestCode = 0

        @JvmField
        val defaultFlag = 0

        const val ACHIEVEMENT_ID = 0
    }
}
