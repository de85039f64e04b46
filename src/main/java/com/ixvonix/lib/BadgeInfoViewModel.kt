package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

/** The badge quests the user has opened, as kept in badge_info, for the badge lists. */
class BadgeInfoViewModel(application: Application) : AndroidViewModel(application) {

    private val badgeInfoList: LiveData<List<Badge2>> = BadgeInfoRepository.getBadgeInfoList()

    fun getBadgeInfoList(): LiveData<List<Badge2>> = badgeInfoList
}
