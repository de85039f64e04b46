/*
 * Saves this app's game data to a cloud backend and loads it back for a signed-in user. Most entry
 * points first check the module flag and the repository's login state, and report a failure
 * through the caller's listener; the work then goes to SaveGameRepository or, for uploads, to
 * postSaveData, which serializes, gzips and posts one data type at a time. The device's identity
 * is a UUID kept in preferences. Comparing it with the deviceId in the cloud's "type_device_info"
 * shows whether the cloud data came from this device, another device, or none. Per-type counters
 * are changed inside synchronized blocks, and progress and sync state go out through two lazily
 * created view models.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bluelinelabs.logansquare.LoganSquare
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.EventReportResult
import com.norsalix.art.model.SaveGameBaseData
import com.norsalix.art.model.SaveGameDeviceInfo
import com.norsalix.art.request.RequestManager
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPOutputStream
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * As a singleton object, it shares the counters and lazy view models below with every caller in
 * the process.
 */
object LoginManager {
    /**
     * Reports the outcome of a cloud load or sync. The early checks in this object call onError
     * with a Throwable whose message names the check that failed.
     */
    interface ReportListener {
        fun onSuccess()
        fun onError(error: Throwable)
    }

    /**
     * The SyncStateViewModel is created on the first read of value, so updateSyncState and every
     * reader share that one instance.
     */
    val syncStateLazy = lazy { SyncStateViewModel() }
    /**
     * Shared the same way as the sync state; updateProgress is the writer in this object.
     */
    val progressLazy = lazy { ProgressViewModel() }
    /**
     * Counts syncData calls per type string, such as "type_hint". A plain HashMap is not
     * thread-safe, so every access here is made inside synchronized(pendingCounts).
     */
    val pendingCounts = HashMap<String, Int>()

    @JvmStatic
    fun syncData(context: Context, type: String){
        val pendingCounts = LoginManager.pendingCounts
        // The count rises before the login checks, so calls rejected below still count. For
        // example, two calls for "type_hint" leave 2.
        synchronized(pendingCounts) { pendingCounts[type] = (pendingCounts[type] ?: 0) + 1 }

        // One callback object handles both the early rejections and the background result for this
        // type.
        val callback = SyncFailCallback(type, context)
        if (!isLoginEnabled()) {
            callback.onError(Throwable("Log in not enabled"))
            return
        }
        if (!SaveGameRepository.isLoggedIn(context)) {
            callback.onError(Throwable("Not log in yet"))
            return
        }
        // This device's data of the type is saved to the cloud in the background.
        CoroutineScope(Dispatchers.IO).launch {
            val data = ContextTaskSource.collect(context, type)
            // A null from collect means there is nothing to upload for this type, so success is
            // reported without any request.
            if (data == null) {
                callback.onSuccess()
            } else {
                // postSaveData blocks on this IO coroutine's thread. It calls onFinish only when
                // the server answers with errorCode 0, so on any other outcome callback.onSuccess
                // is not reached from here.
                postSaveData(context, type, data, object : SaveGameRepository.ReportFinishListener {
                    override fun onFinish() = callback.onSuccess()
                })
            }
        }
    }

    fun loadCloudData(activity: FragmentActivity, callback: ReportListener, delay: Boolean) {
        if (!isLoginEnabled()) {
            callback.onError(Throwable("Log in not enabled"))
            return
        }
        if (!SaveGameRepository.isLoggedIn(activity)) {
            callback.onError(Throwable("Not log in yet"))
            return
        }
        // Progress starts at 0. Off the main thread, updateProgress falls back to postValue, so
        // this reset may arrive later.
        updateProgress(0)
        // This differs from loadCloudDataWithClear only in the last two LoadAllCallback arguments:
        // delay is passed through and the final flag is false.
        SaveGameRepository.loadAllData(activity, LoadAllCallback(activity, callback, delay, false))
    }

    fun loadCloudDataWithClear(activity: FragmentActivity, callback: ReportListener) {
        if (!isLoginEnabled()) {
            callback.onError(Throwable("Log in not enabled"))
            return
        }
        if (!SaveGameRepository.isLoggedIn(activity)) {
            callback.onError(Throwable("Not log in yet"))
            return
        }
        updateProgress(0)
        // The checks and progress reset match loadCloudData, but delay is always false and the
        // final LoadAllCallback flag is true.
        SaveGameRepository.loadAllData(activity, LoadAllCallback(activity, callback, false, true))
    }

    /**
     * Uploads one data type synchronously by blocking on call.execute(). Android forbids network
     * calls on the main thread, so this must run elsewhere; syncData uses Dispatchers.IO. Nothing
     * happens when the user is not logged in.
     */
    fun postSaveData(c: Context, type: String, t: SaveGameBaseData, tt: SaveGameRepository.ReportFinishListener) {
        Objects.toString(t)
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        if (SaveGameRepository.isLoggedIn(c)) {
            t.toString()
            try {
                // The JSON text is what most types post directly. The gzip bytes below are used
                // only for the multipart part.
                val dataString = LoganSquare.serialize(t)
                var call: Call<EventReportResult>? = null
                // For null or empty text, bytes stays null, so the write below throws and control
                // goes to the catch block before any request is made.
                val bytes: ByteArray? = if (dataString != null && dataString.length != 0) {
                    val byteStream = ByteArrayOutputStream()
                    val gzipStream = GZIPOutputStream(byteStream)
                    gzipStream.write(dataString.toByteArray(StandardCharsets.UTF_8))
                    gzipStream.close()
                    byteStream.toByteArray()
                } else {
                    null
                }
                val savedFile = File(c.filesDir, "saved_$type")
                // The type is appended to the saved_ path a second time, giving for example
                // filesDir/saved_type_resourcetype_resource. The file is overwritten on each call.
                val uploadFile = File(savedFile.absolutePath + type)
                val fileStream = FileOutputStream(uploadFile)
                fileStream.write(bytes!!)
                fileStream.flush()
                fileStream.close()
                val body = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), uploadFile)
                // Only "type_resource" and "type_execute" send this gzip file, as form field
                // "value". The other types post dataString.
                val part = MultipartBody.Part.createFormData("value", uploadFile.name, body)
                when (type) {
                    "type_settings" -> call = RequestManager.api.postSetting("type_settings", dataString)
                    "type_shared_preference" -> call = RequestManager.api.postSharedPreference("type_shared_preference", dataString)
                    "type_achievement" -> call = RequestManager.api.postAchievement("type_achievement", dataString)
                    "type_ad_ticket" -> call = RequestManager.api.postAdTicketCount("type_ad_ticket", dataString)
                    "type_device_info" -> call = RequestManager.api.postDeviceInfo("type_device_info", dataString)
                    "type_gift" -> call = RequestManager.api.postGift("type_gift", dataString)
                    "type_hint" -> call = RequestManager.api.postHints("type_hint", dataString)
                    "type_diamond" -> call = RequestManager.api.postDiamondCount("type_diamond", dataString)
                    "type_resource" -> call = RequestManager.api.postResourceState("type_resource", part)
                    "type_unlock_task" -> call = RequestManager.api.postUnlockTaskInfo("type_unlock_task", dataString)
                    "type_execute" -> call = RequestManager.api.postExecuteStates("type_execute", part)
                }
                // Types missing from the when, such as "type_my_work", return here before the
                // requestCounts increment. The return leaves the try block, so the decrement after
                // the catch is skipped too, and the count stays balanced.
                if (call == null) {
                    return
                }
                // The count rises just before the blocking request and falls after the try/catch,
                // so requestCounts[type] tracks requests in flight for that type.
                val counts = SaveGameRepository.requestCounts
                synchronized(counts) {
                    counts[type] = (counts[type] ?: 0) + 1
                }
                val response = call.execute()
                // A non-2xx response, a null body or a non-zero errorCode ends the call without
                // calling tt and without any error callback.
                if (!response.isSuccessful) {
                    response.code()
                    response.message()
                } else {
                    val result = response.body()
                    if (result == null) {
                        response.toString()
                    } else if (result.errorCode == 0) {
                        tt.onFinish()
                    } else {
                        result.toString()
                    }
                }
            } catch (e: Exception) {
                e.message
                // Failures go to Crashlytics for a sampled share. The ratio is a percentage: with
                // 30, a record is made when nextInt(0, 100) returns 0 to 29, about 30% of the
                // time. A value of 0 or below counts as 100, so every failure is recorded.
                val manager = FirebaseRemoteConfigManager.getInstance()
                val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            // One request of this type is done; the count never goes below zero
            val counts = SaveGameRepository.requestCounts
            synchronized(counts) {
                val count = (counts[type] ?: 0) - 1
                counts[type] = if (count >= 0) count else 0
            }
        }
    }

    /**
     * Fetches one type from the cloud. SaveGameLoadCallback gets the result together with the
     * inFavorite and inMyWork flags and the caller's listener.
     */
    fun fetchType(c: Context, callback: ReportListener, type: String, inFavorite: Boolean, inMyWork: Boolean) {
        if (!isLoginEnabled()) {
            callback.onError(Throwable("Log in not enabled"))
            return
        }
        if (!SaveGameRepository.isLoggedIn(c)) {
            callback.onError(Throwable("Not log in yet"))
            return
        }
        SaveGameRepository.fetchData(c, type, SaveGameLoadCallback(c, callback, type, inFavorite, inMyWork))
    }

    fun updateProgress(progress: Int) {
        val instance = progressLazy.value

        // A direct value set throws when made off the main thread. The catch then uses postValue,
        // which delivers the value to the main thread later.
        try {
            instance.progress.value = (progress)
        } catch (e: Exception) {
            instance.progress.postValue(progress)
        }
    }

    fun updateSyncState(c: Context, state: String) {
        val instance = syncStateLazy.value

        try {
            // "SYNCED" stamps the current time using pattern yyyy-MM-dd HH:mm in the default
            // locale. Any other state reuses the string stored under prefLastSyncTimeString in
            // "misc_prefs".
            val formattedDate = if (state == "SYNCED") {
                val locale = Locale.getDefault()
                val formatDate = "yyyy-MM-dd HH:mm"
                SimpleDateFormat(formatDate, locale).format(System.currentTimeMillis())
            } else {
                val sharedPreferences = c.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                sharedPreferences.getString("prefLastSyncTimeString", "") ?: ""
            }
            // Each preference is written only when it differs from what PrefsUtil returns now.
            if(PrefsUtil.getString(c, "prefLastSyncState") != state){
                PrefsUtil.putString(c, "prefLastSyncState", state)
            }
            if(PrefsUtil.getString(c, "prefLastSyncTimeString") != formattedDate){
                PrefsUtil.putString(c, "prefLastSyncTimeString", formattedDate)
            }
            // The preferences are written before the view model is updated, so they are kept even
            // if this step throws. Any exception in the method is dropped without a trace.
            instance.state.value = (SyncState(state, formattedDate))

        } catch (e: Exception) {
        }
    }

    /** What the cloud holds for a newly signed-in account. */
    interface CloudCheckListener {
        /** Nothing yet: this device's data goes up first. */
        fun onSyncStartFirst()

        /** Saved from another device: the cloud's data replaces this device's. */
        fun onSyncRetry()

        /**
         * This is also called when the module flag or the login check fails, with the message "Not
         * log in yet" in both cases.
         */
        fun onSyncFailed(e: Throwable)

        /** Saved from this device: the two are joined. */
        fun onSyncStart()
    }

    /**
     * Compares the cloud's stored deviceId with getDeviceId: missing or empty calls
     * onSyncStartFirst, different calls onSyncRetry, and equal calls onSyncStart. Data of any
     * class other than SaveGameDeviceInfo counts as missing.
     */
    fun checkCloudData(activity: FragmentActivity, listener: CloudCheckListener) {
        if (!isLoginEnabled() || !SaveGameRepository.isLoggedIn(activity)) {
            listener.onSyncFailed(Throwable("Not log in yet"))
            return
        }
        SaveGameRepository.fetchData(activity, "type_device_info", object : SaveGameRepository.SaveDataListener {
            override fun onDataFetched(data: SaveGameBaseData?) {
                val deviceId = (data as? SaveGameDeviceInfo)?.deviceId
                when {
                    deviceId.isNullOrEmpty() -> listener.onSyncStartFirst()
                    // getDeviceId creates and stores a UUID the first time it runs. A device with
                    // no stored id therefore differs from any non-empty cloud id.
                    deviceId != getDeviceId(activity) -> listener.onSyncRetry()
                    else -> listener.onSyncStart()
                }
            }

            override fun onFetchFailed(e: RuntimeException) = listener.onSyncFailed(e)
        })
    }

    /** The first sync saves this device's data; later ones join it with the cloud's. */
    fun syncWithCloud(activity: FragmentActivity, callback: ReportListener, isFirst: Boolean) {
        // The first sync calls saveAll with both flags false and maps onComplete to onSuccess. A
        // later sync loads the cloud data with delay false.
        if (isFirst) {
            saveAll(activity, object : SaveGameRepository.SyncCompleteListener {
                override fun onComplete() = callback.onSuccess()
            }, false, false)
        } else {
            loadCloudData(activity, callback, false)
        }
    }

    /**
     * Same as loadCloudDataWithClear: the cloud's data is loaded with the final LoadAllCallback
     * flag set.
     */
    fun retryCloudSync(activity: FragmentActivity, callback: ReportListener) = loadCloudDataWithClear(activity, callback)

    /**
     * Checked first by the load, sync and device-check entry points. When ModuleFlags.enableLogIn
     * is false, they make no repository call.
     */
    fun isLoginEnabled(): Boolean {
        return ModuleFlags.enableLogIn
    }

    /**
     * Outcomes of checkDeviceLogin. The early checks in this object use only onError, and the
     * other three are not called in this object.
     */
    interface SyncEventListener {
        fun onError(error: Throwable)
        fun onNotLoggedIn()
        fun onUnavailable()
        fun onDifferentDevice()
    }

    // Fetch "type_device_info"
    fun checkDeviceLogin(c: Context, listener: SyncEventListener) {
        if (!isLoginEnabled()) {
            listener.onError(Throwable("Log in not enabled"))
            return
        }
        if (!SaveGameRepository.isLoggedIn(c)) {
            listener.onError(Throwable("Not log in yet"))
            return
        }

        if (SaveGameRepository.isLoggedIn(c)){
            SaveGameRepository.fetchData(c, "type_device_info", DeviceLoginCallback(c, listener))
        } else {
            listener.onError(Throwable("Log in failed"))
        }
    }

    /**
     * On a different device, shows a ConflictDialog when ConflictDialog.canShow allows it, and a
     * long toast otherwise. Every other outcome, errors included, falls back to syncData for the
     * given type.
     */
    fun checkDeviceAndSyncWithDialog(a: AppCompatActivity, type: String){
        checkDeviceLogin(a, object : SyncEventListener {
            override fun onDifferentDevice() {
                if (ConflictDialog.canShow(a)) {
                    val d = ConflictDialog()
                    // Not cancelable, so back presses and outside taps leave the dialog open.
                    d.setCancelable(false)
                    d.listener = object : ConflictDialog.ConflictDialogListener {
                        override fun onConflictConfirmed() {
                            // Confirming loads the cloud data with delay false; both outcomes are
                            // ignored.
                            loadCloudData(a, object : ReportListener {
                                override fun onSuccess() {
                                }

                                override fun onError(error: Throwable) {
                                }
                            }, false)
                        }

                        override fun onDismissClick() {
                            // Dismissing keeps this device's data: it saves everything, then sets
                            // the sync state to "NONE".
                            checkAndSaveAll(a, object : SaveGameRepository.SyncCompleteListener {
                                override fun onComplete() {
                                    updateSyncState(a, "NONE")
                                }
                            })
                        }
                    }
                    d.show(a.supportFragmentManager, "log_in_on_different_device")
                } else {
                    ToastHelper.makeText(a, R.string.log_in_on_different_device, Toast.LENGTH_LONG).show()
                }
            }

            override fun onError(error: Throwable) {
                syncData(a, type)
            }

            override fun onNotLoggedIn() {
                syncData(a, type)
            }

            override fun onUnavailable() {
                syncData(a, type)
            }

        })
    }

    /**
     * The version without a dialog. On a different device it starts checkAndSaveAll and shows the
     * toast at once, without waiting for the save; the state becomes "NONE" when the save
     * completes.
     */
    fun checkDeviceAndSync(context: Context, type: String){
        checkDeviceLogin(context, object : SyncEventListener {
            override fun onDifferentDevice() {
                checkAndSaveAll(context, object : SaveGameRepository.SyncCompleteListener {
                    override fun onComplete() {
                        updateSyncState(context, "NONE")
                    }
                })
                ToastHelper.makeText(context, R.string.log_in_on_different_device, Toast.LENGTH_LONG).show()
            }

            override fun onError(error: Throwable) {
                syncData(context, type)
            }

            override fun onNotLoggedIn() {
                syncData(context, type)
            }

            override fun onUnavailable() {
                syncData(context, type)
            }

        })
    }

    /**
     * Refreshes ten types in this order through refreshType. "type_execute" and "type_resource",
     * which refreshType also handles, are not in the list.
     */
    fun refreshAll() {
        listOf(
            "type_device_info",
            "type_hint",
            "type_diamond",
            "type_ad_ticket",
            "type_unlock_task",
            "type_my_work",
            "type_settings",
            "type_achievement",
            "type_gift",
            "type_shared_preference"
        ).forEach {
            refreshType(it)
        }
    }

    /**
     * Builds a task from SaveTask with the fomo and gift flags and passes its end to
     * SaveDoneCallback, which wraps callBack. The result is observed on the Android main-thread
     * scheduler.
     */
    fun saveAll(
        context: Context,
        callBack: SaveGameRepository.SyncCompleteListener,
        fomo: Boolean,
        gift: Boolean
    ) {
        FirebaseAuth.getInstance().b()
        val completable = k50(
            SaveTask(
                context,
                fomo,
                gift
            )
        ).j0(jv3.c)
        n50(completable, AndroidSchedulers.mainThread())
            .h0(SaveDoneCallback(callBack))
    }

    /**
     * Runs SyncCallbackTask first so it can set the two holders' flags, then calls saveAll with
     * them.
     */
    fun checkAndSaveAll(context: Context, callBack: SaveGameRepository.SyncCompleteListener){
        val fomoTask = AdLoadCallbackHolder()
        val giftTask = AdLoadCallbackHolder()
        val completable = k50(
            SyncCallbackTask(giftTask, context, fomoTask)
        ).j0(jv3.c)
        n50(completable, AndroidSchedulers.mainThread())
         .h0(object : o50 {
            override fun onSubscribe(vr: vr0) {
            }

            override fun onComplete() {
                saveAll(context, callBack, fomoTask.flag, giftTask.flag)
            }

            // An error also leads to saveAll, so the save runs whether or not the check succeeds,
            // using whatever flags were set by then.
            override fun onError(e: Throwable) {
                saveAll(context, callBack, fomoTask.flag, giftTask.flag)
            }
        })


    }

    /**
     * Pushes the stored values of one type into in-memory holders. Types with an empty branch, and
     * unknown types, do nothing.
     */
    fun refreshType(type: String) {
        when (type) {
            "type_device_info" -> {
            }
            "type_hint" -> {
                val instance = HintCounterHolder.counterLazy.value

                val i: Int = PrefsUtil.getPrefs().getInt("prefRewardHintCount", 0)
                // The hint count uses postValue, which queues the update, while the diamond count
                // below is set directly.
                instance.hintCount.postValue(i)
            }
            "type_diamond" -> {
                val instance = DiamondCounterHolder.counterLazy.value

                val i: Int = PrefsUtil.getPrefs().getInt("prefDiamondCount", 0)
                instance.diamondCount.setValue(i)
            }
            "type_unlock_task" -> {
                // Reloads the module list, then every cached module's content and events, each
                // with true, and then clears the repositories.
                AdListenerHolder.getModuleListRepository().loadModules(true)

                for ((_, value) in AdListenerHolder.moduleContentCaches) {
                    value.loadContent(true)
                }
                for ((_, value) in AdListenerHolder.moduleEventCaches) {
                    value.reload(true)
                }
                AdListenerHolder.clearRepositories()
            }
            "type_my_work" -> {
                AdListenerHolder.clearRepositories()
            }
            "type_settings" -> {
            }
            "type_achievement" -> {
                // The achievement screens read achievement_info on each load; nothing is cached.
            }
            "type_gift" -> {
                AdListenerHolder.refreshAllPagedLists()
            }
            "type_shared_preference" -> {
            }
            "type_execute" -> {
                AdListenerHolder.clearRepositories()
            }
            "type_resource" -> {
                AdListenerHolder.clearRepositories()
            }
        }
    }

    /**
     * Returns the stored id. On the first call it creates a random UUID and stores it, so later
     * calls return the same value. A stored null reads as an empty string.
     */
    fun getDeviceId(context: Context): String{
        var deviceId: String

        if (PrefsUtil.contains(context, "prefSavedGameDeviceId")) {
            deviceId = PrefsUtil.getString(context, "prefSavedGameDeviceId") ?: ""
        } else {
            deviceId = UUID.randomUUID().toString()
            PrefsUtil.putString(context,"prefSavedGameDeviceId", deviceId)
        }
        return deviceId
    }

    /**
     * Bridges a repository fetch to a CountDownLatch. The flag is set to true when data came back
     * and false when it was null, while a failure leaves it unchanged. Either callback counts down
     * once, so a waiter on a latch of one is released.
     */
    class LatchLoadCallback(private val holder: AdLoadCallbackHolder, private val latch: CountDownLatch) : SaveGameRepository.SaveDataListener{
        override fun onDataFetched(data: SaveGameBaseData?) {
            holder.flag = data != null
            latch.countDown()
        }

        override fun onFetchFailed(e: RuntimeException) {
            latch.countDown()
        }
    }

    /**
     * Behaves exactly like LatchLoadCallback: it sets the flag from whether data is null and
     * counts down in both callbacks.
     */
    class LatchSaveCallback(private val holder: AdLoadCallbackHolder, private val latch: CountDownLatch) : SaveGameRepository.SaveDataListener{
        override fun onDataFetched(data: SaveGameBaseData?) {
            holder.flag = data != null
            latch.countDown()
        }

        override fun onFetchFailed(e: RuntimeException) {
            latch.countDown()
        }
    }

}
