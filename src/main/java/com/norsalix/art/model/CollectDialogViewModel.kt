package com.norsalix.art.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.ixvonix.lib.PrefsUtil

/**
 * Decides when the hint that teaches collecting a picture may show. The hint shows at most once
 * per install, and never while a collect dialog or hint is starting to show.
 */
class CollectDialogViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Records whether a collect dialog or hint is starting to show. The state is shared by every
     * instance, since the screens that hold one show their dialogs over each other.
     */
    fun setStartShowing(showing: Boolean) {
        startShowing = showing
    }

    /**
     * True at most once per install: the first time it answers true it records the hint as shown
     * (preference "prefCollectHintShown") and marks a showing as started. False while a showing
     * is started.
     */
    fun canShowCollectHint(): Boolean {
        if (startShowing) {
            return false
        }
        val prefs = PrefsUtil.getPrefs(getApplication())
        if (prefs.getBoolean(PREF_COLLECT_HINT_SHOWN, false)) {
            return false
        }
        prefs.edit().putBoolean(PREF_COLLECT_HINT_SHOWN, true).apply()
        startShowing = true
        return true
    }

    private companion object {
        const val PREF_COLLECT_HINT_SHOWN = "prefCollectHintShown"

        @Volatile
        var startShowing = false
    }
}
