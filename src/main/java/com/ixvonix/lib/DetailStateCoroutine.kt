/*
 * Top-level helper that starts the dialog's preview animation for the dialog's own task.
 */
package com.ixvonix.lib

internal fun detailState(dialog: TaskDetailDialog) {
    dialog.startPreviewAnimation(dialog.task)
}
