package com.ixvonix.lib

import androidx.fragment.app.Fragment
import com.norsalix.art.activity.fragment.RankingFragment
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The pages of the main screen, in tab bar order: the name (logged as "Tab<name>_onClick"), the
 * id of the tab's button (0 for the Christmas page, which only its intent opens), and its
 * fragment. The first is the library (home) page.
 */
enum class TabInfo(@JvmField val tabName: String, @JvmField val buttonId: Int) {
    HOME("Home", R.id.tab_home),
    DAILY("Daily", R.id.tab_daily),
    EXPLORE("Explore", R.id.tab_explore),
    EVENT("Event", R.id.tab_event),
    RANKING("Ranking", R.id.tab_ranking),
    MY_WORKS("MyWorks", R.id.tab_my_works),
    MINE("Mine", R.id.tab_mine),
    XMAS("Xmas", 0);

    /** Whether this build shows the page: explore needs modules, events need the event flag. */
    val isEnabled: Boolean
        get() = when (this) {
            EXPLORE -> ModuleFlags.enableModule
            EVENT -> ModuleFlags.enableEvent
            else -> true
        }

    fun newFragment(): Fragment = when (this) {
        HOME -> PaintingTaskListContainerFragment()
        DAILY -> DailyLegacyFragment()
        EXPLORE -> ModuleListFragment()
        EVENT -> EventListFragment()
        RANKING -> RankingFragment()
        MY_WORKS -> MyWorksFragment()
        MINE -> SyncFragment()
        XMAS -> XmasCheckInFragment()
    }
}
