/*
 * Records the theme as having shown its gift notice, then fills the title and reward lines from
 * the theme view model once the theme has loaded, and logs the showing.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ThemeViewModel2
import com.ixvonix.lib.ThemeViewModelFactory
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The theme's gift notice, shown once per theme (prefThemeRewardIdSet): the rewards a theme gives
 * for finishing its pictures. The button closes it.
 */
class ThemeRewardActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_reward)
        val themeId = intent.getStringExtra("extra_theme_id") ?: ""
        val prefs = PrefsUtil.getPrefs(this)
        // The set from getStringSet must not be modified in place, so it is copied before the id
        // is added and the copy is stored back.
        val shown = HashSet(prefs.getStringSet("prefThemeRewardIdSet", emptySet()) ?: emptySet())
        shown.add(themeId)
        // The id is saved before any content loads, so the notice counts as shown even if it is
        // closed at once.
        prefs.edit().putStringSet("prefThemeRewardIdSet", shown).apply()

        val title: AppCompatTextView = findViewById(R.id.tv_title)
        val rewards: AppCompatTextView = findViewById(R.id.tv_reward)
        ViewModelProvider(this, ThemeViewModelFactory(application, themeId)).get(ThemeViewModel2::class.java)
            .themeLiveData.observe(this) { resource ->
                val theme = resource?.takeIf { it.status == LoadState.SUCCESS }?.data?.theme ?: return@observe
                title.text = theme.title
                // One line per reward, each formatted from the multiply_n string with that
                // reward's count; for example, counts 5 and 10 give two lines.
                rewards.text = theme.rewards.joinToString("\n") { getString(R.string.multiply_n, it.rewardCount) }
            }
        findViewById<View>(R.id.tv_button).setOnClickListener(ActionClickListener(this, 10))
        Analytics.logEvent(Bundle().apply { putString("themeKey", themeId) }, "Theme_GiftDialog_show")
    }
}
