/*
 * Builds a hidden developer screen. onCreate first compares a remotely configured version code
 * with the installed one and closes the screen when the remote value is larger. Otherwise it
 * inflates the layout, binds every view to a lateinit field and wires each control. A password
 * overlay stays on top until the entered text matches the expected value, which sets the
 * process-wide isAdminEnabled flag. Switches mirror companion flags, application fields or
 * PrefsUtil booleans. sendStylePush builds a push-message JSON for one style and passes it to
 * PushMsgManager, and it can be called statically without an activity instance.
 */
package com.norsalix.art.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.Toast
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.MobileAds
import com.ixvonix.lib.Helpers
import com.ixvonix.lib.DeveloperClickListener
import com.ixvonix.lib.DeveloperClickListener2
import com.ixvonix.lib.DeveloperClickListener3
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.PrefsUtil
import com.norsalix.art.service.LocalPushJobService
import com.ixvonix.lib.ShellCountViewModel
import com.ixvonix.lib.UidCopyToggleListener
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PushMsgItem
import com.norsalix.art.model.Xmas2023CheckInDay
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.smartcross.app.pushmsg.PushMsgManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Random

/**
 * Every view field is lateinit and is assigned in onCreate only after setContentView. Reading one
 * before that, or after the early finish path has returned, throws
 * UninitializedPropertyAccessException.
 */
class DeveloperActivity : BaseActivity() {
    lateinit var clPassword: ConstraintLayout
    lateinit var etPassword: AppCompatEditText
    lateinit var switchTestEvent: SwitchCompat
    lateinit var switchFastFinish: SwitchCompat
    lateinit var tvEnterPassword: AppCompatTextView
    lateinit var tvTestTheme: AppCompatTextView
    lateinit var etThemeId: AppCompatEditText
    lateinit var tvTestCardEvent: AppCompatTextView
    lateinit var tvTestCardEventAdd: AppCompatTextView
    lateinit var tvTestCardEventAd: AppCompatTextView
    lateinit var tvTestCardEventGuide: AppCompatTextView
    lateinit var tvTestCardEventDone: AppCompatTextView
    lateinit var etCardEventKey: AppCompatEditText
    lateinit var tvTestPuzzleEvent: AppCompatTextView
    lateinit var etPuzzleEventKey: AppCompatEditText
    lateinit var tvTestPuzzleGuideEventAd: AppCompatTextView
    lateinit var tvTestPuzzleUnlockEventAd: AppCompatTextView
    lateinit var tvTestPuzzleRewardEventAd: AppCompatTextView
    lateinit var tvTestPuzzleEventDone: AppCompatTextView
    lateinit var tvTestBadgeEvent: AppCompatTextView
    lateinit var etBadgeEventKey: AppCompatEditText
    lateinit var tvTestBadgeGuideEventAd: AppCompatTextView
    lateinit var tvTestBadgePosterEventAd: AppCompatTextView
    lateinit var tvTestBadgeShareEventAd: AppCompatTextView
    lateinit var tvTestScratchcardEvent: AppCompatTextView
    lateinit var spinnerTestChannel: Spinner
    lateinit var etListKey: AppCompatEditText
    lateinit var tvShowAdId: AppCompatTextView
    lateinit var tvShowAdmobAdInspector: AppCompatTextView
    lateinit var tvShowFirebase: AppCompatTextView
    lateinit var tvShowPushTaskList: AppCompatTextView
    lateinit var tvTestPushOnline: AppCompatTextView
    lateinit var tvTestPushStyle1: AppCompatTextView
    lateinit var tvTestPushStyle2: AppCompatTextView
    lateinit var tvTestPushStyle3: AppCompatTextView
    lateinit var tvTestPushStyle4: AppCompatTextView
    lateinit var tvTestPushStyle5: AppCompatTextView
    lateinit var tvTestPushStyle7: AppCompatTextView
    lateinit var tvTestLocalPush: AppCompatTextView
    lateinit var tvTestGetHint: AppCompatTextView
    lateinit var tvTestGetAdTicket: AppCompatTextView
    lateinit var tvTestGetCardEventCoupon: AppCompatTextView
    lateinit var tvTestGetCoin: AppCompatTextView
    lateinit var switchLowDevice: SwitchCompat
    lateinit var switchCheckServerData: SwitchCompat
    lateinit var switchTestList: SwitchCompat
    lateinit var switchPaintGroup: SwitchCompat
    lateinit var tvCopyFcmId: AppCompatTextView
    lateinit var switchReportEvent: SwitchCompat
    lateinit var ivOpenReportEventList: AppCompatImageView
    lateinit var tvShowVuid: AppCompatTextView
    lateinit var tvEnableAutoAccomplish: AppCompatTextView
    lateinit var tvShowUnlockRewardLoadingDialog: AppCompatTextView
    lateinit var tvShowHintRewardLoadingDialog: AppCompatTextView
    lateinit var tvShowNetworkErrorDialog: AppCompatTextView
    lateinit var tvShowLogOutDialog: AppCompatTextView
    lateinit var tvShowLogInOnDifferenceDeviceDialog: AppCompatTextView

    @JvmField
    var pushMsgItem = PushMsgItem()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the version gate. The first argument is the value read from the bundled defaults
        // map. The cast to Long throws if that map lacks the key or holds another type there. For
        // example, a remote 120 against an installed 118 closes the screen, while equal values
        // keep it open.
        FirebaseRemoteConfigManager.getInstance(this).let { firebaseRemoteConfigManager ->
            val adminVersionCode = firebaseRemoteConfigManager.getLong(
                firebaseRemoteConfigManager.defaults["admin_version_code"] as Long,
                "admin_version_code"
            )
            val currentVersionCode = DeviceUtils.getVersionCode(this)
            if (adminVersionCode > currentVersionCode) {
                // finish only schedules closing and does not end onCreate. Without the return that
                // follows, the layout would still be inflated and every control wired on a
                // finishing activity.
                finish()
                return
            }
        }

        // This must run before every findViewById below. Otherwise the lookups find nothing, and
        // assigning a null to the non-null lateinit fields throws.
        setContentView(R.layout.activity_developer)

        clPassword = findViewById(R.id.cl_password)
        // The overlay is made visible on every creation, whatever isAdminEnabled already holds. A
        // correct password from an earlier visit therefore still brings the overlay back.
        clPassword.visibility = View.VISIBLE
        etPassword = findViewById(R.id.et_password)
        switchTestEvent = findViewById(R.id.switch_test_event)
        switchFastFinish = findViewById(R.id.switch_fast_finish)
        tvEnterPassword = findViewById(R.id.tv_enter_password)
        tvTestTheme = findViewById(R.id.tv_test_theme)
        etThemeId = findViewById(R.id.et_theme_id)
        tvTestCardEvent = findViewById(R.id.tv_test_card_event)
        tvTestCardEventAdd = findViewById(R.id.tv_test_card_event_add)
        tvTestCardEventAd = findViewById(R.id.tv_test_card_event_ad)
        tvTestCardEventGuide = findViewById(R.id.tv_test_card_event_guide)
        tvTestCardEventDone = findViewById(R.id.tv_test_card_event_done)
        etCardEventKey = findViewById(R.id.et_card_event_key)
        tvTestPuzzleEvent = findViewById(R.id.tv_test_puzzle_event)
        etPuzzleEventKey = findViewById(R.id.et_puzzle_event_key)
        tvTestPuzzleGuideEventAd = findViewById(R.id.tv_test_puzzle_event_guide)
        tvTestPuzzleUnlockEventAd = findViewById(R.id.tv_test_puzzle_event_unlock)
        tvTestPuzzleRewardEventAd = findViewById(R.id.tv_test_puzzle_event_reward)
        tvTestPuzzleEventDone = findViewById(R.id.tv_test_puzzle_event_done)
        tvTestBadgeEvent = findViewById(R.id.tv_test_badge_event)
        etBadgeEventKey = findViewById(R.id.et_badge_event_key)
        tvTestBadgeGuideEventAd = findViewById(R.id.tv_test_badge_event_guide)
        tvTestBadgePosterEventAd = findViewById(R.id.tv_test_badge_event_poster)
        tvTestBadgeShareEventAd = findViewById(R.id.tv_test_badge_event_share)
        tvTestScratchcardEvent = findViewById(R.id.tv_test_scratchcard_event)
        spinnerTestChannel = findViewById(R.id.spinner_test_channel)
        etListKey = findViewById(R.id.et_list_key)
        tvShowAdId = findViewById(R.id.tv_show_ad_id)
        tvShowAdmobAdInspector = findViewById(R.id.tv_admob_ad_inspector)
        tvShowFirebase = findViewById(R.id.tv_show_firebase)
        tvShowPushTaskList = findViewById(R.id.tv_show_push_task_list)
        tvTestPushOnline = findViewById(R.id.tv_test_push_online)
        tvTestPushStyle1 = findViewById(R.id.tv_test_push_style_1)
        tvTestPushStyle2 = findViewById(R.id.tv_test_push_style_2)
        tvTestPushStyle3 = findViewById(R.id.tv_test_push_style_3)
        tvTestPushStyle4 = findViewById(R.id.tv_test_push_style_4)
        tvTestPushStyle5 = findViewById(R.id.tv_test_push_style_5)
        tvTestPushStyle7 = findViewById(R.id.tv_test_push_style_7)
        tvTestLocalPush = findViewById(R.id.tv_test_local_push)
        tvTestGetHint = findViewById(R.id.tv_test_get_hint)
        tvTestGetAdTicket = findViewById(R.id.tv_test_get_ad_ticket)
        tvTestGetCardEventCoupon = findViewById(R.id.tv_test_get_card_event_coupon)
        tvTestGetCoin = findViewById(R.id.tv_test_get_coin)
        switchLowDevice = findViewById(R.id.switch_low_device)
        switchCheckServerData = findViewById(R.id.switch_check_server_data)
        switchTestList = findViewById(R.id.switch_test_list)
        switchPaintGroup = findViewById(R.id.switch_paint_group)
        tvCopyFcmId = findViewById(R.id.tv_copy_fcm_id)
        ivOpenReportEventList = findViewById(R.id.iv_open_report_event_list)
        switchReportEvent = findViewById(R.id.switch_report_event)
        tvShowVuid = findViewById(R.id.tv_show_vuid)
        tvEnableAutoAccomplish = findViewById(R.id.tv_enable_auto_accomplish)
        tvShowUnlockRewardLoadingDialog = findViewById(R.id.tv_show_unlock_reward_loading_dialog)
        tvShowHintRewardLoadingDialog = findViewById(R.id.tv_show_hint_reward_loading_dialog)
        tvShowNetworkErrorDialog = findViewById(R.id.tv_show_network_error_dialog)
        tvShowLogOutDialog = findViewById(R.id.tv_show_log_out_dialog)
        tvShowLogInOnDifferenceDeviceDialog = findViewById(R.id.tv_show_log_in_on_different_device_dialog)

        // The empty click listener makes the overlay clickable, so taps that land on it are
        // consumed instead of reaching views beneath it.
        clPassword.setOnClickListener {}
        tvEnterPassword.setOnClickListener {
            // password
            val password = etPassword.text.toString().trim()
            // The input is trimmed first, so leading or trailing spaces still match. The
            // comparison itself is exact and case-sensitive.
            if ("<PASSWORD>" == password) {
                // isAdminEnabled lives in the companion object, so it outlives this activity. It
                // stays true for the rest of the process, because nothing in this class sets it
                // back to false.
                isAdminEnabled = true
                clPassword.visibility = View.GONE
                toastCenter("adminEnable：$isAdminEnabled")
                // The early return skips the error toast below, so a correct entry shows exactly
                // one toast.
                return@setOnClickListener
            }
            toastCenter("password error!!!")
        }

        switchTestEvent.setOnCheckedChangeListener { _, isChecked ->
            Xmas2023CheckInDay.debug = isChecked
        }
        // The stored value is applied after the listener is attached. The listener fires only if
        // the state actually changes, and then it writes back the same value it was read from.
        switchTestEvent.isChecked = Xmas2023CheckInDay.debug

        // This has the same effect as assigning isChecked directly to fastFinishEnabled. The flag
        // sits in the companion object, so it can be read without an instance of this activity.
        switchFastFinish.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // 快速完成游戏
                fastFinishEnabled = true
            } else {
                fastFinishEnabled = false
            }
        }
        switchFastFinish.isChecked = fastFinishEnabled

        tvTestTheme.setOnClickListener {
            // For example, " 42 " trims to "42" and opens theme 42. An entry of "4a" or an empty
            // field shows the illegal-themeId toast instead.
            val text = etThemeId.text.toString().trim()
            // isDigitsOnly rules out signs and spaces but not length. A digit string above
            // Int.MAX_VALUE, such as "3000000000", is rejected by toIntOrNull.
            val themeId = text.toIntOrNull()
            // toIntOrNull alone would accept a leading minus sign, as in "-5". The isDigitsOnly
            // check is what rejects that case here.
            if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text) && themeId != null) {
                // The theme page of that id.
                startActivity(ThemeDetailActivity.createIntent(this, themeId.toString()))
            } else {
                // The trimmed raw text is echoed back, so a non-numeric or out-of-range entry is
                // visible in the toast.
                toastCenter("Illegal themeId：$text")
            }
        }

        // card event
        tvTestCardEventAdd.setOnClickListener { }
        tvTestCardEventAd.setOnClickListener { }
        tvTestCardEventGuide.setOnClickListener { }
        // The same listener class is reused for several rows, told apart only by the integer
        // passed with the activity. The values used here are 3, 0, 1 and 2.
        tvTestCardEventDone.setOnClickListener(DeveloperClickListener(this, 3))
        tvTestCardEvent.setOnClickListener { }

        // puzzle event
        tvTestPuzzleEvent.setOnClickListener(DeveloperClickListener(this, 0))
        tvTestPuzzleGuideEventAd.setOnClickListener {}
        tvTestPuzzleUnlockEventAd.setOnClickListener {}
        tvTestPuzzleRewardEventAd.setOnClickListener {}
        tvTestPuzzleEventDone.setOnClickListener {}

        // badge event
        tvTestBadgeEvent.setOnClickListener(DeveloperClickListener2(this, 0))
        tvTestBadgeGuideEventAd.setOnClickListener { }
        tvTestBadgePosterEventAd.setOnClickListener { }
        tvTestBadgeShareEventAd.setOnClickListener { }

        // Both a tap and a long press open the scratch card screen.
        tvTestScratchcardEvent.setOnClickListener { it.context.startActivity(Intent(it.context, ScratchcardEventActivity::class.java)) }
        tvTestScratchcardEvent.setOnLongClickListener {
            it.context.startActivity(Intent(it.context, ScratchcardEventActivity::class.java))
            // Returning true consumes the long press, so no click is delivered after it and the
            // screen is not opened twice.
            return@setOnLongClickListener true
        }

        // The spinner entries come from a string-array resource and use the platform's simple
        // spinner item layout.
        val adapter = ArrayAdapter.createFromResource(this, R.array.channel_array, android.R.layout.simple_spinner_item)
        spinnerTestChannel.adapter = adapter
        spinnerTestChannel.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
            }
        }

        // falls back to the stored list key when no install campaign is saved
        var campaign = PrefsUtil.getString("pref_install_campaign")
        // Only a null result leads to the fallback. If PrefsUtil returns an empty string, that
        // empty string is shown as it is.
        if (campaign == null) {
            val sharedPreferences: SharedPreferences =
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            // The elvis covers a stored null from getString, so the field always receives a
            // non-null string.
            campaign = sharedPreferences.getString("fb_list_key", "") ?: ""
        }
        etListKey.setText(campaign)
        // This watcher is registered after the setText above, so loading the field does not
        // write the shown value back to pref_install_campaign.
        etListKey.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Every edit rewrites the preference, so the stored campaign follows the field
                // keystroke by keystroke. Emptying the field stores an empty string rather than
                // removing the key.
                PrefsUtil.putString("pref_install_campaign", editable.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // auto accomplish
        tvEnableAutoAccomplish.setOnClickListener(DeveloperClickListener(this, 1))

        // ViewModelProviders.of scopes the model to this activity, so the same instance is
        // returned across configuration changes. Here the reference is kept only as a local.
        val shellCountViewModel = ViewModelProviders.of(this).get(ShellCountViewModel::class.java)

        tvShowAdId.setOnClickListener { }

        // openAdInspector is given this activity as its context. The callback ignores
        // adInspectorError, so a failed inspector produces no message on screen.
        tvShowAdmobAdInspector.setOnClickListener {
            // Ad Inspector
            MobileAds.openAdInspector(this
            ) { adInspectorError -> // Error will be non-null if ad inspector closed due to an error.
            }
        }

        tvShowFirebase.setOnClickListener { }

        // Each row is built as "type: title" from LocalPushJobService.pushMessages at the moment
        // of the tap. An empty list yields a dialog with only the OK button. Passing null as the
        // item listener leaves the rows without any action.
        tvShowPushTaskList.setOnClickListener {
            // The local pushes of the remote list, one a line.
            AlertDialog.Builder(this@DeveloperActivity)
                .setItems(LocalPushJobService.pushMessages.map { "${it.type}: ${it.title}" }.toTypedArray(), null)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        tvTestPushOnline.setOnClickListener {  }
        // Each style button calls the same companion builder. Only the style number changes, and
        // it is inserted both into the title and into the JSON style field.
        tvTestPushStyle1.setOnClickListener { sendStylePush(1) }
        tvTestPushStyle2.setOnClickListener { sendStylePush(2) }
        tvTestPushStyle3.setOnClickListener { sendStylePush(3) }
        tvTestPushStyle4.setOnClickListener { sendStylePush(4) }
        tvTestPushStyle5.setOnClickListener { sendStylePush(5) }
        tvTestPushStyle7.setOnClickListener { sendStylePush(7) }
        // This row uses a third listener class, again built from the activity and an integer.
        tvTestLocalPush.setOnClickListener(DeveloperClickListener3(this, 2))

        tvTestGetHint.setOnClickListener { }
        tvTestGetAdTicket.setOnClickListener {
        }
        tvTestGetCardEventCoupon.setOnClickListener { }
        tvTestGetCoin.setOnClickListener { }

        // This switch only writes the in-memory field and stores nothing through PrefsUtil,
        // unlike the switches below.
        switchLowDevice.setOnCheckedChangeListener { _, isChecked -> PaintingApplication.isLowEndDevice = isChecked }
        // The field is read back after the listener is attached. An unchanged state triggers
        // nothing, and a changed one writes the same value again.
        switchLowDevice.isChecked = PaintingApplication.isLowEndDevice
        switchCheckServerData.setOnCheckedChangeListener { _, isChecked ->
            PrefsUtil.putBoolean(this, "prefCheckServerData", isChecked)
        }
        // The defaults differ between switches. Server-data checking reads as on when nothing is
        // stored, while the test list and paint group read as off.
        switchCheckServerData.isChecked = PrefsUtil.getBoolean(this, "prefCheckServerData", true)
        switchTestList.setOnCheckedChangeListener { _, isChecked ->
            PrefsUtil.putBoolean(
                this,
                "prefShowTestList",
                isChecked
            )
        }
        switchTestList.isChecked = PrefsUtil.getBoolean(this, "prefShowTestList", false)
        switchPaintGroup.setOnCheckedChangeListener { _, isChecked ->
            PrefsUtil.putBoolean(this, "prefPaintGroup", isChecked)
        }
        switchPaintGroup.isChecked = PrefsUtil.getBoolean(this, "prefPaintGroup", false)

        tvCopyFcmId.setOnClickListener { }
        tvShowVuid.setOnClickListener { }
        ivOpenReportEventList.setOnClickListener {
            startActivity(Intent(this@DeveloperActivity, EventReportActivity::class.java))
        }

        // Unlike the switches above, the stored state is applied before the listener is attached.
        // Loading it therefore never reaches UidCopyToggleListener; only later user toggles do.
        switchReportEvent.isChecked = PrefsUtil.getBoolean(this, "prefEventReportToServer", false)
        switchReportEvent.setOnCheckedChangeListener(UidCopyToggleListener(this))

        // These two rows use different listener classes, each built from the activity and its own
        // integer.
        tvShowUnlockRewardLoadingDialog.setOnClickListener(DeveloperClickListener(this, 2))
        tvShowHintRewardLoadingDialog.setOnClickListener { }
        tvShowNetworkErrorDialog.setOnClickListener(DeveloperClickListener2(this, 3))
        tvShowLogOutDialog.setOnClickListener {
        }
        tvShowLogInOnDifferenceDeviceDialog.setOnClickListener { }

        // Passing Dispatchers.IO to launch overrides the scope's Main dispatcher, so the block
        // runs on a background thread.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.IO) {
        }
    }

    /** A short toast in the middle of the screen. */
    private fun toastCenter(text: String) {
        // apply sets the gravity on the toast before show is called, and the zero offsets keep it
        // centred.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
    }

    /**
     * Every touch is handed to DetectTouchUtils under the tag "bolts" before normal dispatch. The
     * super call's result is returned unchanged, so this hook neither consumes nor alters any
     * event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Both flags are plain static fields. They are shared by every instance of the screen and
     * reset only when the process restarts.
     */
    companion object {
        @JvmField
        var isAdminEnabled = false
        @JvmField
        var fastFinishEnabled = false

        @JvmStatic
        fun sendStylePush(style: Int) {
            // For example, style 3 gives a title that starts with "style3", followed by the fixed
            // text.
            val title = "style" + style + " February Blessings Thread✨🦋💕✨"
            val coverImg7 =
                "https://cdn.app.example/push/online/20230131/C8XRoMGVnw-1675154952.png"
            val coverImg6 =
                "https://cdn.app.example/push/online/20230113/PddpPXWsAC-1673607586.png"
            val coverImg5 =
                "https://cdn.app.example/push/online/20230131/C8XRoMGVnw-1675154952.png"
            val coverImg4 =
                "https://cdn.app.example/push/online/20230131/C8XRoMGVnw-1675154952.png"
            val coverImg3 =
                "https://cdn.app.example/push/online/20230131/C8XRoMGVnw-1675154952.png"
            val coverImg2 =
                "https://cdn.app.example/push/online/20230131/C8XRoMGVnw-1675154952.png"
            val icon = "https://cdn.app.example/terminal/online/20230131/omHwvx7eUq-pre-finish"
            val coverImg1 =
                "https://cdn.app.example/push/online/20230131/C8XRoMGVnw-1675154952.png"
            // The payload is assembled by plain concatenation with no escaping. Any value inserted
            // must not contain a double quote or backslash, or the JSON breaks. pubId is a fresh
            // Random().nextInt() on each call and may be negative, so repeated taps of the same
            // style still produce payloads with different ids.
            val androidJson =
                "{\"data\":{\"content\":{\"notification\":{\"force\":0,\"icon\":\"" + icon + "\",\"img1\":\"" + coverImg1 + "\",\"img2\":\"" + coverImg2 + "\",\"img3\":\"" + coverImg3 + "\",\"img4\":\"" + coverImg4 + "\",\"img5\":\"" + coverImg5 + "\",\"img6\":\"" + coverImg6 + "\",\"img7\":\"" + coverImg7 + "\",\"remindRing\":0,\"remindShock\":0,\"style\":" + style + ",\"subTitle\":\"" + "Click to meet Your Guardian Angel 💘\nClick to meet Your Guardian Angel 💘" + "\",\"targetInfo\":{\"targetThemeInfo\":{\"themeKey\":\"\"},\"targetType\":" + 103 + ",\"targetValue\":\"" + "Lf_htWWCt6" + "\"},\"title\":\"" + title + "\"}},\"endTime\":\"" + "2030-01-01 00:00:00" + "\",\"groupId\":\"11111111111111111111111111111111\",\"msgType\":1,\"preCondition\":{\"kbActive\":3,\"network\":4},\"pubId\":" + Random().nextInt() + ",\"startTime\":\"" + "2020-01-01 00:00:00" + "\",\"trigCondition\":101,\"trigConditionExtra\":{},\"trigDelay\":0},\"errorCode\":0,\"errorMsg\":\"ok\"}"
            val bundle = Bundle()
            // The JSON travels as the "msg" string of a Bundle. PushMsgManager.onAction receives
            // it together with the action name action_reg_msg.
            bundle.putString("msg", androidJson)
            // sendStylePush returns nothing and catches nothing. Whether the message registers is
            // not reported back to the caller, and any exception from onAction reaches the click
            // handler.
            PushMsgManager.onAction("action_reg_msg", bundle)
        }
    }

}
