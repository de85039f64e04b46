/*
 * Reads the module id, title and type from the intent built by newIntent, then asks a daily-task
 * view model, made by its factory from those values, for the module's items and shows them in a
 * two-column grid. Every state change of that live data sets the loading and empty views, and a
 * success replaces the adapter's whole list. Tapping a theme starts ThemeDetailActivity and logs
 * the module and theme ids, while tapping the empty view asks the model to refresh. A shared-state
 * view model is observed as well, and the screen's opening is logged.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ClickDispatcher2
import com.ixvonix.lib.DailyTaskViewModel
import com.ixvonix.lib.DailyTaskViewModelFactory
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.ModuleThemeListAdapter
import com.ixvonix.lib.ObserverDispatcher
import com.ixvonix.lib.SharedStateViewModel
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Module

/**
 * A module whose items are themes: their covers in a grid; a tap opens the theme's page.
 */
class ModuleThemeActivity : BaseActivity() {

    lateinit var moduleThemeListAdapter: ModuleThemeListAdapter

    /** The pictures whose stored state is being processed. */
    @JvmField
    val taskIds = LinkedHashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_theme)
        val moduleId = intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        findViewById<View>(R.id.iv_back).setOnClickListener(ClickDispatcher2(this, 9))
        findViewById<AppCompatTextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_MODULE_TITLE)
        val loading: View = findViewById(R.id.loading)
        val empty: View = findViewById(R.id.empty)
        moduleThemeListAdapter = ModuleThemeListAdapter(this).apply {
            listener = ModuleThemeListAdapter.Listener { theme ->
                startActivity(ThemeDetailActivity.createIntent(this@ModuleThemeActivity, theme.id))
                Analytics.logEvent(Bundle().apply {
                    putString("key", moduleId)
                    putString("themeKey", theme.id)
                }, "Explorer_ThemePage_Theme_onClick")
            }
        }
        findViewById<RecyclerView>(R.id.rv_theme_list).apply {
            // Two columns, so covers fill the grid two to a row.
            layoutManager = GridLayoutManager(this@ModuleThemeActivity, 2)
            adapter = moduleThemeListAdapter
        }
        // The factory receives the module id and type, so the model loads this module's items, and
        // a missing type falls back to 1. ViewModelProvider keeps the same model across
        // configuration changes.
        val model = ViewModelProvider(this, DailyTaskViewModelFactory(application, moduleId, intent.getIntExtra(EXTRA_MODULE_TYPE, 1), 1))
            .get(DailyTaskViewModel::class.java)
        // A null resource has a null status, which counts as not loading: the spinner hides, and
        // the empty view shows if the adapter holds no items.
        model.liveData.observe(this) { resource ->
            loading.visibility = if (resource?.status == LoadState.LOADING) View.VISIBLE else View.GONE
            if (resource?.status == LoadState.SUCCESS) {
                // Clear then add replaces the list instead of appending, so a repeated success
                // never duplicates themes. A success with null data leaves the grid empty.
                moduleThemeListAdapter.items.clear()
                moduleThemeListAdapter.items.addAll(resource.data?.items ?: emptyList())
                moduleThemeListAdapter.notifyDataSetChanged()
            }
            // For example, the empty view stays hidden while loading, even with no items. After an
            // error with nothing loaded, the count is 0, so the empty view appears and a tap on it
            // refreshes. Items from an earlier success stay on screen after an error, because only
            // a success touches the list.
            empty.visibility = if (resource?.status != LoadState.LOADING && moduleThemeListAdapter.itemCount == 0) View.VISIBLE else View.GONE
        }
        empty.setOnClickListener { model.refresh(true) }
        ViewModelProvider(this).get(SharedStateViewModel::class.java).liveData.observe(this, ObserverDispatcher(this, 4))
        Analytics.logEvent(Bundle().apply { putString("key", moduleId) }, "Explorer_ThemePage_onCreate")
    }

    companion object {
        const val DEFAULT_FLAG = 0
        private const val EXTRA_MODULE_ID = "extra_module_id"
        private const val EXTRA_MODULE_TITLE = "extra_module_title"
        private const val EXTRA_MODULE_TYPE = "extra_module_type"
        private const val EXTRA_THEME_ID = "extra_module_theme_id"

        /** The themes of a module; themeId, when given, is the theme the caller came for. */
        @JvmStatic
        fun newIntent(context: Context, module: Module, themeId: String?): Intent =
            Intent(context, ModuleThemeActivity::class.java)
                .putExtra(EXTRA_MODULE_ID, module.id)
                .putExtra(EXTRA_MODULE_TITLE, module.title)
                .putExtra(EXTRA_MODULE_TYPE, module.moduleType)
                .putExtra(EXTRA_THEME_ID, themeId)
    }
}
