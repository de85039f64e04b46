package com.ixvonix.lib

import androidx.fragment.app.Fragment

/** The daily quest page: its refresh button (ClickDispatcher kind 18) reloads the day's list. */
class DailyQuestFragment : Fragment() {

    lateinit var dailyListViewModel: DailyTaskViewModel

    var isRefreshing = false
}
