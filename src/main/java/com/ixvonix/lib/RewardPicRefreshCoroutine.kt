/*
 * Reloads the event fragment's task list through its view model.
 */
package com.ixvonix.lib

suspend fun RewardPicRefreshCoroutine(fragment: SpdEventFragment) {
    fragment.taskListViewModel.refresh()
}
