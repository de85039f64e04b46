/*
 * Base for full-screen dialogs. Once the dialog window is shown, it hides the status and
 * navigation bars. It reports detach through an optional listener. If the normal show throws
 * IllegalStateException, it adds itself with a commit that tolerates state loss. The dialogs shown
 * here call setFullscreenFlags from onCreate and rely on this class's onViewCreated running before
 * their own view setup.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BaseDialogFragment : DialogFragment() {

    /**
     * Called from onDetach, so it fires whenever the fragment leaves its host, whether it was
     * closed by close(), by a button inside it or by the system.
     */
    var dismissListener: DismissListener? = null

    /**
     * Sets FLAG_FULLSCREEN on the host activity's window, not on the dialog's own window, and does
     * nothing while the fragment is not attached.
     */
    open fun setFullscreenFlags() {
        activity?.let {
            it.window?.run {
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
    }

    /** Closes the dialog, also after its state was saved. */
    fun close() {
        dismissAllowingStateLoss()
    }

    // 公开接口
    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Final so that no subclass can skip the listener callback, which runs after the framework's
     * own detach work.
     */
    final override fun onDetach() {
        super.onDetach()
        dismissListener?.onDismiss() // 在此回调通知
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            dialog?.setOnShowListener {
                WindowCompat.setDecorFitsSystemWindows(window, false)
                WindowInsetsControllerCompat(window, view).let { controller ->
                    controller.hide(WindowInsetsCompat.Type.statusBars())
                    controller.hide(WindowInsetsCompat.Type.navigationBars())
                    // Swiping from a screen edge shows the bars only briefly, and they hide again
                    // on their own.
                    controller.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        }
    }

    /**
     * When super.show throws IllegalStateException, for example after state was saved, the private
     * dismissed and shown-by-me flags are set by reflection to the values show would give them.
     * The fragment is then added with a commit that tolerates state loss.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            val mDismissField = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissField.isAccessible = true
            mDismissField.setBoolean(this, false)
            val mShownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField.setBoolean(this, true)
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    private val cache = mutableMapOf<Int, View?>()

    open fun clearCache() {
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
