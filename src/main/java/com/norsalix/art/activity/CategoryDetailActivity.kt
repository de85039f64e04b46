/*
 * Shows one category's paintings: the title and key come from intent extras written by
 * createIntent, the title fills the header, and a PaintingTaskListFragment placed in
 * fragment_container lists the tasks for that key. Missing extras become empty strings. The
 * fragment is added only on a fresh start, so a restored activity keeps its previous fragment and
 * does not stack a second one.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * This shows a list of category png.
 */

class CategoryDetailActivity : BaseActivity() {
    lateinit var backButton: View
    lateinit var tvTitle: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or null extra becomes an empty string, so the title and key are never null.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val key = intent.getStringExtra(EXTRA_KEY) ?: ""
        setContentView(R.layout.activity_category_datail)
        tvTitle = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.iv_back)
        backButton.setOnClickListener { finish() }
        tvTitle.text = title

        // On recreation the fragment manager restores the earlier fragment itself, and adding
        // another would stack a duplicate; a layout without the container skips the fragment
        // entirely.
        if (savedInstanceState == null && findViewById<FrameLayout>(R.id.fragment_container) != null) {
            val taskListFragment = PaintingTaskListFragment.newInstance(-1, "gallery")
            val bundle = Bundle()
            bundle.putString("task_list_key", key)
            bundle.putString("task_category_key", key)
            // The same key goes under two argument names, and this bundle replaces any arguments
            // set on the fragment earlier.
            taskListFragment.arguments = bundle
            taskListFragment.onLongClickStateChanged = { _ ->
                // do nothing
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, taskListFragment)
                .commit()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch(
            "bolts",
            ev
        )
        return super.dispatchTouchEvent(ev)
    }

    companion object IntentFactory {
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_KEY = "extra_key"

        /**
         * A null key is still stored; onCreate then reads null and falls back to an empty key.
         */
        fun createIntent(context: Context, key: String?, title: String): Intent {
            val intent = Intent(context, CategoryDetailActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_KEY, key)
            return intent
        }
    }
}
