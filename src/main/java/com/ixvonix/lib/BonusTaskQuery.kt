package com.ixvonix.lib

import java.util.concurrent.Callable

/**
 * A "bonus" link gives the user its picture: it is stored as unlocked (by "bonus") and the id is
 * answered.
 */
class BonusTaskQuery(private val taskId: String, private val kind: Int) : Callable<String> {
    override fun call(): String {
        UnlockTaskViewModel.unlockTask(taskId, "bonus")
        return taskId
    }
}
