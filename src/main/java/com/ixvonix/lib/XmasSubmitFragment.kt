/*
 * A full-screen dialog that collects an email address for the Christmas 2023 event. onViewCreated
 * wires the close, clear and submit buttons, and GiftDialogSubmitListener receives this fragment
 * together with the views. A successful request locks the form through showThankYou and stores the
 * address in Xmas2023SaveInfo. When the dialog is reopened, a saved non-blank address puts the
 * form straight into the locked state. Each view creation records that the dialog was shown and
 * logs an analytics event.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Event
import com.norsalix.art.model.Xmas2023SaveInfo
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.math.roundToInt
import kotlin.random.Random

class XmasSubmitFragment: BaseDialogFragment()  {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A detached fragment gets no listeners; the activity is also needed by the submit
        // listener and by the save calls.
        val activity = activity ?: return
        val iconReset: View = view.findViewById(R.id.iv_reset)
        val emailInput: AppCompatEditText = view.findViewById(R.id.et_congratulation_email)
        val buttonSubmit: AppCompatTextView = view.findViewById(R.id.tv_button)

        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        iconReset.setOnClickListener {
            // Only empties the field; an address that was already stored is not affected.
            emailInput.text = null
        }
        buttonSubmit.setOnClickListener(GiftDialogSubmitListener(emailInput, this, activity, buttonSubmit, iconReset))

        val savedSubmittedEmail = Xmas2023SaveInfo.saveInfo.submittedEmail
        // isNotBlank treats a whitespace-only value as no submission, so the form stays editable
        // in that case.
        if (savedSubmittedEmail.isNotBlank()) {
            showThankYou(savedSubmittedEmail, emailInput, buttonSubmit, iconReset)
        }
        // Runs on every view creation, including when the locked thank-you state has just been
        // restored.
        Xmas2023SaveInfo.saveInfo.saveShownSubmitDialog(activity)

        Analytics.logEvent("ChristmasTree_GiftDialog_show")
    }

    /**
     * Sends the email the user typed for the Christmas gift; success locks the form with it and
     * stores it, a failure says so. The submit button's listener (GiftDialogSubmitListener) checks
     * the address first.
     */
    fun submitEmail(email: String, emailInput: AppCompatEditText, buttonSubmit: AppCompatTextView, iconReset: View) {
        val activity = activity ?: return
        // The coroutine only enqueues the Retrofit call, and the result arrives through the
        // callback rather than by suspension. Cancelling lifecycleScope therefore does not cancel
        // the request.
        lifecycleScope.launch {
            RequestManager.api.eventEmail(
                Event.XMAS_2023.key,
                email
            ).enqueue(object : Callback<ResultData<Any>> {
                // Covers network or conversion failures. The report is sampled by the same ratio
                // rule, where a ratio of 0 reports every failure, and the form stays editable so
                // the user can retry.
                override fun onFailure(call: Call<ResultData<Any>>, t: Throwable) {
                    // Only a sampled share of non-fatal errors is reported
                    val manager = FirebaseRemoteConfigManager.getInstance()
                    val ratio = manager.getLong(
                        manager.defaults["non_fatal_report_ratio"] as Long,
                        "non_fatal_report_ratio"
                    )
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                    ToastHelper.makeText(activity, R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<ResultData<Any>>,
                    response: Response<ResultData<Any>>
                ) {
                    if (response.isSuccessful) {
                        // The response can arrive after the dialog is gone, so the views are
                        // touched only while the fragment is added. The email is saved either way.
                        if (isAdded) {
                            showThankYou(email, emailInput, buttonSubmit, iconReset)
                        }
                        Xmas2023SaveInfo.saveInfo.saveSubmitEmail(activity, email)
                    } else {
                        // An HTTP error is wrapped with its error body and status message so that
                        // the recorded exception carries the server's reason.
                        val excp = Throwable("Post email failed: ${response.errorBody()?.string()} ${response.message()}")
                        val manager = FirebaseRemoteConfigManager.getInstance()
                        val ratio = manager.getLong(
                            manager.defaults["non_fatal_report_ratio"] as Long,
                            "non_fatal_report_ratio"
                        )
                        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(excp)
                        }
                        ToastHelper.makeText(activity, R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    fun showThankYou(
        savedSubmittedEmail: String,
        emailInput: AppCompatEditText,
        buttonSubmit: AppCompatTextView,
        iconReset: View
    ) {
        emailInput.setText(savedSubmittedEmail)
        emailInput.isEnabled = false
        // The padding is 10f run through dpToPx and rounded to whole pixels, and it is applied to
        // the left and right edges only.
        val padding = 10f.dpToPx.roundToInt()
        emailInput.setPadding(padding, 0, padding, 0)
        buttonSubmit.isEnabled = false
        buttonSubmit.text = getString(R.string.thank_you)
        // Hiding the reset icon prevents the locked address from being cleared.
        iconReset.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_xmas2023_submit, container)

        dialog?.window?.apply {
            Helpers.configureWindow(0, this, 1)
        }

        return rootView
    }

    companion object {
        @JvmField
        val initialFlag = 0
    }
}
