/*
 * Forwards a refresh callback to CardEventDialog2.refreshState and ignores cancel.
 */
package com.ixvonix.lib

class ParentRefreshListener(val dialog: CardEventDialog2) : CardEventDialog.Listener {
    override fun onRefresh() {
        dialog.refreshState()
    }

    override fun onCancel() {

    }
}
