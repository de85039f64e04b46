package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.SaveGameBaseData

/**
 * The signed-in account and its cloud saves: signing in with Google (a Firebase account), the
 * account's name, signing out, and fetching each kind of saved data from the content server.
 */
object SaveGameRepository {

    /** One fetch of saved data: the data (null when the cloud has none) or the failure. */
    interface SaveDataListener {
        fun onDataFetched(data: SaveGameBaseData?)
        fun onFetchFailed(e: RuntimeException)
    }

    /** What to do once saved data may be fetched (the user is signed in). */
    interface SavedDataFetchTrigger {
        fun fetch()
    }

    interface LoginCallback {
        fun onLoginSuccess()
        fun onLoginFailed()
    }

    /** A save was accepted by the server. */
    interface ReportFinishListener {
        fun onFinish()
    }

    interface SyncCompleteListener {
        fun onComplete()
    }

    /** The request code of the sign-in screen. */
    const val REQUEST_SIGN_IN = 9002

    /** The kinds of data kept in the cloud. */
    @JvmField
    val dataTypes = listOf(
        "type_device_info", "type_hint", "type_diamond", "type_ad_ticket", "type_unlock_task", "type_my_work",
        "type_settings", "type_achievement", "type_gift", "type_shared_preference", "type_execute", "type_resource"
    )

    /** Saves being sent, by kind of data. */
    @JvmField
    val requestCounts = HashMap<String, Int>()

    @JvmStatic
    fun isLoggedIn(context: Context): Boolean = FirebaseAuth.getInstance().currentUser != null

    /** Cloud saves work when signing in is on and the user is signed in. */
    @JvmStatic
    fun isSyncAvailable(context: Context): Boolean = LoginManager.isLoginEnabled() && isLoggedIn(context)

    /** No save is being sent. */
    @JvmStatic
    fun isReportFinished(context: Context): Boolean = synchronized(requestCounts) { requestCounts.values.all { it <= 0 } }

    @JvmStatic
    fun getAccountName(context: Context): String = FirebaseAuth.getInstance().currentUser?.displayName ?: ""

    /** "Syncing n%" with the progress of the load in course. */
    @JvmStatic
    fun getSyncingText(context: Context): String =
        context.getString(R.string.log_in_syncing, LoginManager.progressLazy.value.progress.value ?: 0)

    private fun signInClient(activity: Activity): GoogleSignInClient = GoogleSignIn.getClient(
        activity,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
    )

    /** Opens Google's sign-in screen; its answer comes to the fragment under requestCode. */
    @JvmStatic
    fun signIn(fragment: Fragment, activity: Activity, requestCode: Int) {
        fragment.startActivityForResult(signInClient(activity).signInIntent, requestCode)
    }

    @JvmStatic
    fun startSignIn(fragment: Fragment, activity: Activity) = signIn(fragment, activity, REQUEST_SIGN_IN)

    /**
     * The sign-in screen's answer: the Google account signs in to Firebase. Any failure on the way
     * is told to the callback as a failed login.
     */
    @JvmStatic
    fun handleSignInResult(context: Context, data: Intent?, callback: LoginCallback) {
        GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener { accountTask ->
            val account = if (accountTask.isSuccessful) accountTask.result else null
            if (account == null) {
                callback.onLoginFailed()
            } else {
                val credential = GoogleAuthProvider.getCredential(account.idToken, null)
                FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener { authTask ->
                    if (authTask.isSuccessful && FirebaseAuth.getInstance().currentUser != null) {
                        callback.onLoginSuccess()
                    } else {
                        callback.onLoginFailed()
                    }
                }
            }
        }
    }

    /** Asks the user to confirm logging out; the dialog's confirm signs out. */
    @JvmStatic
    fun logOut(activity: FragmentActivity) {
        LogOutDialogFragment.Factory.newInstance("settings").show(activity.supportFragmentManager, "log_out_dialog")
    }

    /** Signs out of Firebase and of the Google account. */
    @JvmStatic
    fun signOut(activity: Activity) {
        FirebaseAuth.getInstance().signOut()
        signInClient(activity).signOut()
    }

    /** Fetches one kind of saved data of the signed-in account. */
    @JvmStatic
    fun fetchData(context: Context, type: String, listener: SaveDataListener) {
        if (!isLoggedIn(context)) {
            listener.onFetchFailed(RuntimeException("Not log in yet"))
            return
        }
        SavedDataFetchTask(type, listener).fetch()
    }

    /** Fetches every kind of saved data. */
    @JvmStatic
    fun loadAllData(activity: Activity, listener: SaveDataListener) {
        dataTypes.forEach { fetchData(activity, it, listener) }
    }

    /** Runs the trigger when saved data may be fetched. */
    @JvmStatic
    fun fetchSavedData(context: Context, trigger: SavedDataFetchTrigger) {
        if (isLoggedIn(context)) trigger.fetch()
    }
}
