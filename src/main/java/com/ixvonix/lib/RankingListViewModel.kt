package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.norsalix.art.model.RankingList
import com.norsalix.art.model.RankingTaskList

/** The rankings screen's data: the rankings and the pictures of the one shown (AdListenerHolder.rankingCache). */
class RankingListViewModel(application: Application) : AndroidViewModel(application) {

    val rankingTitleList: LiveData<Resource<RankingList>> = AdListenerHolder.rankingCache.titleState

    val rankingTaskList: LiveData<Resource<RankingTaskList>> = AdListenerHolder.rankingCache.taskState

    init {
        AdListenerHolder.rankingCache.load("", false)
    }
}
