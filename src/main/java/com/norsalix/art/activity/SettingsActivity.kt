/*
 * Runs the settings screen, which reads its stored choices and binds a listener to each row in
 * onCreate. Most rows are switches backed by the "misc_prefs" preferences. Each switch is set from
 * its stored value before its listener is attached, and each change is written back through
 * saveSwitch. The skin and highlight-pattern rows are picked in single-choice dialogs. A listener
 * on "misc_prefs" keeps those two thumbnails current while the screen is open; it is registered in
 * onCreate and removed in onDestroy. Clearing the cache runs on an IO coroutine and reports the
 * kilobytes removed in a toast on the main thread.
 */
package com.norsalix.art.activity

import android.content.SharedPreferences
import com.ixvonix.lib.RateUsState
import com.ixvonix.lib.FillAnimationSettingsDialog
import com.ixvonix.lib.ClickDispatcher2
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.BadgeInfoRepository
import androidx.appcompat.app.AlertDialog
import android.net.Uri
import android.content.Intent
import android.content.ActivityNotFoundException
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ActionClickListener2
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.ClickDispatcher4
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickListenerDispatcher
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.SaveGameRepository
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.VibrationSwitchListener
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.VipCouponList
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.random.Random

/**
 * Several rows are shown or hidden by ModuleFlags, billing state and install state, so the layout
 * holds more rows than a given build displays.
 */
class SettingsActivity : BaseActivity() {

    /**
     * measureAndDelete sits here because it needs no activity state; initialValue only seeds its
     * running total.
     */
    companion object {
        private val initialValue = 0
        const val initState = 0

        // Deletes the file or directory tree and returns the number of bytes removed
        private fun measureAndDelete(dir_file: File): Long = when {
            // A file counts as whatever FileInputStream.available() reports and is then deleted;
            // an IOException from opening it travels up to the catch in clearCache.
            dir_file.isFile -> {
                dir_file.name
                FileInputStream(dir_file).use { it.available() }.toLong().also {
                    dir_file.delete()
                }
            }
            else -> {
                // listFiles() returns null for anything that is neither a readable directory nor a
                // file, and such an entry counts as 0 bytes. Directories are walked but left in
                // place, so clearing cacheDir empties it without removing it.
                val fs = dir_file.listFiles() ?: return 0
                // Recursion through fold adds each child's total, so a tree holding files of 10
                // and 20 bytes in a subfolder yields 30.
                fs.fold(initialValue.toLong(), { sum, f -> sum + measureAndDelete(f) })
            }
        }
    }

    /**
     * Obtained through ViewModelProvider in onCreate before isPremium() is queried, so the
     * instance survives configuration changes.
     */
    private lateinit var billingViewModel: BillingViewModel

    /**
     * The views are nullable because findViewById gives null when the layout lacks the id, and
     * every use goes through ?. so a missing row is skipped. The lateinit rows below are used
     * directly and must exist in the layout.
     */
    private var backButton: AppCompatImageView? = null
    private var toolbar: Toolbar? = null

    private var skinText: AppCompatTextView? = null

    private var skinThumb: AppCompatImageView? = null

    private var highlightAreasText: AppCompatTextView? = null

    private var highlightAreasThumb: AppCompatImageView? = null

    private var vibrationSwitch: SwitchCompat? = null

    private var autoChangeColorText: AppCompatTextView? = null

    private var autoChangeColorSwitch: SwitchCompat? = null

    private var doubleHintsText: AppCompatTextView? = null
    private var doubleHintsSwitch: SwitchCompat? = null

    private var starsText: AppCompatTextView? = null
    private var starsSwitch: SwitchCompat? = null

    private var orientationText: AppCompatTextView? = null
    private var orientationSwitch: SwitchCompat? = null

    private var showCompleteSwitch: SwitchCompat? = null

    private var effectText: AppCompatTextView? = null
    private var effectThumb: LottieAnimationView? = null

    private var removeAdsText: AppCompatTextView? = null
    private var vipThumb: AppCompatImageView? = null
    private var removeAdsGo: AppCompatImageView? = null

    private var remainCouponsText: AppCompatTextView? = null
    private var remainCouponsGo: AppCompatImageView? = null

    private var sectionDivider: View? = null

    private var musicSwitch: SwitchCompat? = null

    private lateinit var clearCacheText: AppCompatTextView

    private lateinit var rateUsText: AppCompatTextView

    private lateinit var contactUsText: AppCompatTextView

    private lateinit var privacyPolicyText: AppCompatTextView

    private lateinit var termsOfServiceText: AppCompatTextView

    private lateinit var logOutText: AppCompatTextView

    private lateinit var versionText: AppCompatTextView

    /**
     * Keeps the effect analytics event to one log per activity instance.
     */
    private var animEffectLogged = false

    /**
     * Every exit, whether by the back button, the toolbar or finish(), reports RESULT_OK to the
     * caller.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * Two kinds of file are removed: content.zip in every picture folder, and the preview and
     * executed images only in folders whose name is the taskId of a task stored as Done. The
     * contents of cacheDir are removed as well.
     */
    private fun clearCache() {
        // The pictures' content folders, as PaintingTask keeps them.
        val assetsRoot = File(filesDir, "paintings")
        // The scan and deletion run on Dispatchers.IO to keep disk work off the main thread; the
        // scope is created per call, so repeated taps start independent jobs.
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
            try {
                // Folders of unfinished tasks keep their preview and progress images, so only
                // finished pictures lose their rendered state.
                val cleanStatusSet = BadgeInfoRepository.getExecuteStates(ExecuteStatus.Done)
                val cleanGroupIDSet = cleanStatusSet.map { it.taskId }

                val filesToBeDeleted = mutableListOf<File>()
                assetsRoot.listFiles()?.forEach { file ->
                    if (file.isDirectory) {
                        val isCleanGroup = cleanGroupIDSet.contains(file.name)
                        // content.zip is collected whether or not the task is finished.
                        file.listFiles()?.forEach { f ->
                            if (isCleanGroup && (f.name == "preview" || f.name == "previewWithThumbnail" ||
                                            f.name == "previewTmp" || f.name == "executed" ||
                                            f.name == "executed565" || f.name == "executedTmp")) {
                                filesToBeDeleted.add(f)
                            }
                            if (f.name == "content.zip") {
                                filesToBeDeleted.add(f)
                            }
                        }
                    }
                }
                // cacheDir is always included; filter { it.exists() } then drops anything already
                // gone.
                filesToBeDeleted.add(cacheDir)

                var totalClear = 0
                filesToBeDeleted.filter { it.exists() }.forEach {
                    // Each entry is rounded down to whole KiB on its own before being added. Three
                    // 1000-byte entries add 0 + 0 + 0 = 0, while one 3000-byte entry adds 2.
                    totalClear += ((measureAndDelete(it) / 1024).toInt())
                }

                // The toast is posted on Dispatchers.Main because widgets can only be touched from
                // the main thread.
                CoroutineScope(SupervisorJob()).launch(Dispatchers.Main) {
                    val message = resources.getString(R.string.settings_clear_cache_message, totalClear)
                    ToastHelper.makeText(this@SettingsActivity, message, Toast.LENGTH_SHORT).show()
                }
            } catch (e: IOException) {
                // The remote value falls back to the local default stored under the same key; the
                // cast requires that default to be a Long.
                val manager = FirebaseRemoteConfigManager.getInstance()
                var ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio")
                // A ratio of 0 or below is treated as 100, which reports every failure.
                if (ratio <= 0) ratio = 100
                // Random.nextInt(0, 100) gives 0..99, so the ratio acts as a percentage: 30
                // reports when the draw is 0..29, about 30 of 100 failures, and any ratio of 100
                // or more always reports.
                if (ratio.toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    private fun setupHighlightAreas() {
        // This runs again after every pick and preference change; it replaces the listener rather
        // than adding another.
        highlightAreasText?.setOnClickListener { chooseHighlightPattern() }

        // Pattern 3 is the default when nothing is stored, so a fresh install shows the blue grid.
        when (PrefsUtil.getInt(applicationContext, 3, "prefHighlightAreaPattern")) {
            1 -> {
                highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_gray)
            }
            3 -> {
                highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_blue)
            }
            4 -> {
                highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_pink)
            }
            else -> {
                // An unknown stored value is handed to PrefsUtil.reset with the default 3, and the
                // thumbnail keeps its current image.
                applicationContext.run {
                    PrefsUtil.reset(this, 3, "prefHighlightAreaPattern")
                }
            }
        }
    }

    private fun setupShowComplete() {
        // The stored value is applied before the listener is attached, so loading the screen
        // writes nothing and logs no click.
        showCompleteSwitch?.apply {
            val show = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    .getBoolean("prefShowCompleteInLibrary", false)
            isChecked = show
        }
        showCompleteSwitch?.setOnCheckedChangeListener { _, isChecked -> saveSwitch("prefShowCompleteInLibrary", isChecked, "show complete") }
    }

    private fun setupEffect() {
        effectText?.setOnClickListener { FillAnimationSettingsDialog().show(supportFragmentManager, "fill_animation_settings") }

        // The effect preview is a Lottie file chosen by the stored flag. When nothing is stored,
        // the default comes from ModuleFlags.paintAnimEffect.
        val assetFolderName = resources.getString(R.string.settings_asset_folder_name)
        val prefEnable = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefAnimEffectThumbnail", ModuleFlags.paintAnimEffect)
        val file = when (prefEnable) {
            false -> resources.getString(R.string.settings_effect_off_file)
            true -> resources.getString(R.string.settings_effect_on_file)
        }
        // imageAssetsFolder is set before playAnimation so that images referenced by the animation
        // are found under the configured folder.
        effectThumb?.apply {
            setAnimation(file)
            imageAssetsFolder = assetFolderName
            playAnimation()
        }

        if (!animEffectLogged) {
            animEffectLogged = true
            Analytics.logEvent("SettingsPaintAnimEffect_onCreate")
        }
    }

    private fun setupVibration() {
        val pref = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        val enableVibration = pref.getBoolean("prefFinishedVibration", false)
        // The stored state is set before the listener so that the initial value does not reach
        // VibrationSwitchListener.
        vibrationSwitch?.isChecked = enableVibration
        vibrationSwitch?.setOnCheckedChangeListener(VibrationSwitchListener(this))
    }

    private fun setupAutoChangeColor() {
        // When the flag is off, both the label and the switch are hidden and no listener is
        // attached, so the stored value (default true) stays unchanged.
        if (ModuleFlags.switchAutoChangeColor) {
            autoChangeColorText?.visibility = View.VISIBLE
            autoChangeColorSwitch?.apply {
                visibility = View.VISIBLE
                val saveAutoChangeColor = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                        .getBoolean("prefAutoChangeColor", true)
                isChecked = saveAutoChangeColor

                setOnCheckedChangeListener { _, isChecked -> saveSwitch("prefAutoChangeColor", isChecked, "auto change color") }
            }
        } else {
            autoChangeColorText?.visibility = View.GONE
            autoChangeColorSwitch?.visibility = View.GONE
        }
    }

    private fun setupDoubleHints() {
        // Same pattern as auto change color: the flag decides visibility, and the stored value
        // defaults to true.
        if (ModuleFlags.doubleHints) {
            doubleHintsSwitch?.visibility = View.VISIBLE
            doubleHintsText?.visibility = View.VISIBLE

            val saveAutoChangeColor = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    .getBoolean("prefShowDoubleHints", true)
            doubleHintsSwitch?.isChecked = saveAutoChangeColor

            doubleHintsSwitch?.setOnCheckedChangeListener { _, isChecked -> saveSwitch("prefShowDoubleHints", isChecked, "double hints") }
        } else {
            doubleHintsSwitch?.visibility = View.GONE
            doubleHintsText?.visibility = View.GONE
        }
    }

    private fun setupStars() {
        // The stars animation row depends on the treasure chest flag and defaults to on.
        if (ModuleFlags.enableTreasureChest) {
            starsSwitch?.visibility = View.VISIBLE
            starsText?.visibility = View.VISIBLE

            val saved = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    .getBoolean("prefShowStarsAnimation", true)
            starsSwitch?.isChecked = saved

            starsSwitch?.setOnCheckedChangeListener { _, isChecked -> saveSwitch("prefShowStarsAnimation", isChecked, "stars") }
        } else {
            starsSwitch?.visibility = View.GONE
            starsText?.visibility = View.GONE
        }
    }

    /** Saves a settings switch and logs the click. */
    private fun saveSwitch(key: String, isChecked: Boolean, button: String) {
        // apply() writes asynchronously, and every key shares "misc_prefs". sharedPrefsListener
        // receives each write but acts only on the skin and highlight keys.
        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, isChecked).apply()
        Analytics.logEvent(BundleUtils.create("btn_text", button), "Settings_onClick")
    }

    /** The highlight of the unpainted areas: gray (1), blue grid (3) or pink grid (4). */
    private fun chooseHighlightPattern() {
        val patterns = intArrayOf(1, 3, 4)
        // indexOf gives -1 when the stored value is not 1, 3 or 4, and the dialog then opens with
        // no item checked.
        val current = patterns.indexOf(PrefsUtil.getInt(applicationContext, 3, "prefHighlightAreaPattern"))
        AlertDialog.Builder(this)
            .setSingleChoiceItems(resources.getStringArray(R.array.settings_highlight_patterns), current) { dialog, which ->
                PrefsUtil.putInt(applicationContext, patterns[which], "prefHighlightAreaPattern")
                setupHighlightAreas()
                dialog.dismiss()
            }
            .show()
        Analytics.logEvent(BundleUtils.create("btn_text", "highlight areas"), "Settings_onClick")
    }

    /** The app's skin: the default (0) or Halloween (1); the main screen restarts with it. */
    private fun chooseSkin() {
        // The dialog position is stored directly as the skin value, so the order of settings_skins
        // must match the skin numbers.
        AlertDialog.Builder(this)
            .setSingleChoiceItems(resources.getStringArray(R.array.settings_skins), PrefsUtil.getInt(applicationContext, 0, "prefSkin")) { dialog, which ->
                PrefsUtil.putInt(applicationContext, which, "prefSkin")
                skinThumb?.setImageResource(if (which == 1) R.drawable.img_settings_skin_halloween else R.drawable.img_settings_skin_default)
                dialog.dismiss()
            }
            .show()
        Analytics.logEvent(BundleUtils.create("btn_text", "skin"), "Settings_onClick")
    }

    private fun openTermsOfService() {
        // ActivityNotFoundException means no app can open the page, and the user gets a toast
        // instead of a crash.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://terms.example/paint_color_terms.html")))
        } catch (e: ActivityNotFoundException) {
            ToastHelper.makeText(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_settings_grouped)

        backButton = findViewById(R.id.iv_back)
        toolbar = findViewById(R.id.toolbar)

        skinText = findViewById(R.id.tv_skin)
        skinThumb = findViewById(R.id.iv_skin_thumb)

        highlightAreasText = findViewById(R.id.tv_highlight_areas)
        highlightAreasThumb = findViewById(R.id.iv_highlight_areas_thumb)

        vibrationSwitch = findViewById(R.id.vibration_switch)

        autoChangeColorText = findViewById(R.id.tv_auto_change_color)
        autoChangeColorSwitch = findViewById(R.id.auto_change_color_switch)

        doubleHintsText = findViewById(R.id.tv_double_hints)
        doubleHintsSwitch = findViewById(R.id.switch_double_hints)

        starsText = findViewById(R.id.tv_stars)
        starsSwitch = findViewById(R.id.switch_stars)

        orientationText = findViewById(R.id.tv_orientation)
        orientationSwitch = findViewById(R.id.switch_orientation)

        showCompleteSwitch = findViewById(R.id.switch_show_complete)

        effectText = findViewById(R.id.tv_effect)
        effectThumb = findViewById(R.id.tv_effect_thumb)

        removeAdsText = findViewById(R.id.tv_remove_ads)
        vipThumb = findViewById(R.id.iv_vip_thumb)
        removeAdsGo = findViewById(R.id.iv_remove_ads_go)

        remainCouponsText = findViewById(R.id.tv_remain_coupons)
        remainCouponsGo = findViewById(R.id.iv_remain_coupons_go)

        sectionDivider = findViewById(R.id.section_divider)

        musicSwitch = findViewById(R.id.music_switch)

        clearCacheText = findViewById(R.id.tv_clear_cache)

        rateUsText = findViewById(R.id.tv_rate_us)

        contactUsText = findViewById(R.id.tv_contact_us)

        privacyPolicyText = findViewById(R.id.tv_private_policy)

        termsOfServiceText = findViewById(R.id.tv_terms_of_service)

        logOutText = findViewById(R.id.tv_log_out)

        versionText = findViewById(R.id.tv_version)

        // The back arrow and the toolbar navigation both lead away from the screen, and either way
        // finish() reports RESULT_OK.
        backButton?.setOnClickListener(ClickDispatcher2(this, 11))

        toolbar?.apply {
            setSupportActionBar(this)
            setNavigationOnClickListener { onBackPressed() }
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_settings_back)
            setDisplayShowTitleEnabled(false)
        }

        // With the flag off, the skin row keeps its layout visibility and gets no click listener.
        if (ModuleFlags.skinEnabled) {
            skinText?.visibility = View.VISIBLE
            skinText?.setOnClickListener { chooseSkin() }

            skinThumb?.visibility = View.VISIBLE

            // Unknown stored skins are handed to PrefsUtil.reset with default 0, as the highlight
            // row does with 3.
            when (PrefsUtil.getInt(applicationContext, 0, "prefSkin")) {
                0 -> {
                    skinThumb?.setImageResource(R.drawable.img_settings_skin_default)
                }
                1 -> {
                    skinThumb?.setImageResource(R.drawable.img_settings_skin_halloween)
                }
                else -> {
                    applicationContext.run {
                        PrefsUtil.reset(this, 0, "prefSkin")
                    }
                }
            }
        }

        setupHighlightAreas()
        setupVibration()
        setupAutoChangeColor()
        setupDoubleHints()
        setupStars()

        // The orientation row is always hidden, and its switch never gets a listener.
        orientationSwitch?.visibility = View.GONE
        orientationText?.visibility = View.GONE

        setupShowComplete()
        musicSwitch?.apply {
            val pref = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val enable = pref.getBoolean("prefPlayMusic", false)
            isChecked = enable
        }
        musicSwitch?.setOnCheckedChangeListener { _, isChecked -> saveSwitch("prefPlayMusic", isChecked, "music") }

        // On low-end devices the Lottie preview is never loaded, which also skips its analytics
        // event.
        if (!PaintingApplication.isLowEndDevice)
            setupEffect()
        else {
            effectText?.visibility = View.GONE
            effectThumb?.visibility = View.GONE
        }

        // removeAds
        if (!billingViewModel.isPremium()) {
            // Only non-premium users get a click handler; for premium users the row shows the VIP
            // badge instead of the arrow.
            removeAdsText?.setOnClickListener(ClickListenerDispatcher(this, 13))
            vipThumb?.visibility = View.GONE
            removeAdsGo?.visibility = View.VISIBLE
        } else {
            vipThumb?.visibility = View.VISIBLE
            removeAdsGo?.visibility = View.GONE
        }

        // These two checks run after the premium check and override it, hiding the whole row when
        // billing is disabled or on a fresh install.
        if (ModuleFlags.disableIAB) {
            removeAdsText?.visibility = View.GONE
            vipThumb?.visibility = View.GONE
            removeAdsGo?.visibility = View.GONE
        }

        if (PaintingApplication.isFreshInstall) {
            removeAdsText?.visibility = View.GONE
            vipThumb?.visibility = View.GONE
            removeAdsGo?.visibility = View.GONE
        }

        // Both coupon views are hidden when the list is empty. The click listener is attached
        // either way but cannot be reached while the row is gone.
        remainCouponsText?.visibility = if (VipCouponList.vipCouponList.couponList.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        remainCouponsGo?.visibility = if (VipCouponList.vipCouponList.couponList.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        remainCouponsText?.setOnClickListener(ActionClickListener2(this, 13))

        // other properties
        clearCacheText.setOnClickListener { clearCache() }
        rateUsText.setOnClickListener { RateUsState.show(this) }
        contactUsText.setOnClickListener(ClickDispatcher4(this, 11))
        privacyPolicyText.setOnClickListener(ClickDispatcher5(this, 17))
        termsOfServiceText.setOnClickListener { openTermsOfService() }

        versionText.setOnClickListener { Analytics.logEvent(BundleUtils.create("btn_text", "version"), "Settings_onClick") }

        logOutText.setOnClickListener { SaveGameRepository.logOut(this) }

        // A failed package lookup hides the version row rather than showing an empty label.
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            val name = info.versionName
            versionText.text = getString(R.string.version_n, name)
        } catch (e: Exception) {
            versionText.visibility = View.GONE
        }

        // sharedPrefsListener is held in a field because SharedPreferences keeps registered
        // listeners only weakly; a listener made inline could be collected and stop firing.
        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(sharedPrefsListener)

        Analytics.logEvent("Settings_onCreate")
    }

    /**
     * The matching unregister keeps the preferences from calling back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(sharedPrefsListener)
    }

    /**
     * Property initializers run when the activity is constructed, so this listener exists before
     * onCreate registers it, even though it is declared below.
     */
    private val sharedPrefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        // The skin and highlight rows follow their preferences however they are changed.
        when (key) {
            "prefSkin" -> skinThumb?.setImageResource(
                if (PrefsUtil.getInt(applicationContext, 0, "prefSkin") == 1) R.drawable.img_settings_skin_halloween
                else R.drawable.img_settings_skin_default
            )
            "prefHighlightAreaPattern" -> setupHighlightAreas()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A clearCache run follows only for request 1001 with the first permission granted; an
        // empty result, as on a cancelled request, does nothing.
        when {
            (requestCode == 1001) && (grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) -> {
                clearCache()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so logging in or finishing the report on another screen shows
        // the row on return. The row appears only when both conditions hold.
        logOutText.visibility = if (SaveGameRepository.isLoggedIn(this)) {
            if (SaveGameRepository.isReportFinished(this)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            View.GONE
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        // Every touch is passed to DetectTouchUtils first, and normal dispatch then decides the
        // return value.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
}
