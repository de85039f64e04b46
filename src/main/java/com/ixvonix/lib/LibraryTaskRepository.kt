/*
 * Loads the library task list and publishes it through taskListLiveData as a Resource that goes
 * from LOADING to SUCCESS, and publishes the badge guide through badgeLiveData. refresh either
 * replays the last server result held in latestLibrary or shows a quick first list and then asks
 * the server. The quick list is the stored or bundled list from loadLibrary, or an empty one. A
 * good server reply is saved as JSON in SharedPreferences so loadLibrary can return it later.
 * Every list goes through observeTasks to the main thread, where one shared observer skips
 * publishing a list that matches what is already shown.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Build
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.tasklist.BadgeImageData
import com.norsalix.art.tasklist.LibraryTaskData
import com.norsalix.art.tasklist.LibraryTaskList
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.Objects
import kotlin.random.Random
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LibraryTaskRepository(val listKey: String = "") {
    /**
     * Last list received from the server; while it is set, refresh without alsoFire reuses it and
     * sends no request.
     */
    var latestLibrary: LibraryTaskList? = null
    /**
     * Bundled default list that loadLibrary parsed from assets; it is cleared after a server
     * success so later fallbacks read the newly stored JSON instead.
     */
    var cachedLibrary: LibraryTaskList? = null

    val taskListLiveData: MutableLiveData<Resource<List<LibraryTaskData>>> = MutableLiveData()
    val badgeLiveData: MutableLiveData<BadgeImageData> = MutableLiveData()

    /**
     * Hands an already built list to the listener on the main thread, which the listener in
     * refresh needs because it assigns LiveData.value.
     */
    fun observeTasks(list: List<LibraryTaskData>, listener: SingleObserver<List<LibraryTaskData>>) {
        Single
                .create(SingleOnSubscribe<List<LibraryTaskData>> {
                    if (!it.isDisposed) {
                        it.onSuccess(list)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener)
    }

    /**
     * Call when you want to refresh library task list data
     *
     * @param context is for getting default/cached library task list
     * @param alsoFire fetch data even it is fetched before
     * @param fastLoad take cached library task list firstly, otherwise it will use empty task list firstly
     */
    @UiThread
    fun refresh(context: Context, alsoFire: Boolean = false, fastLoad: Boolean = false) {
        val value = taskListLiveData.value
        // A LOADING state means an earlier refresh has not emitted yet, so this call returns
        // instead of starting an overlapping fetch.
        if (value?.isLoading() == true) {
            // being fetched
            return
        }
        // The data is null here, so the first list emitted after this always counts as a change
        // and replaces the LOADING state.
        taskListLiveData.value = Resource(LoadState.LOADING, null, null)
        val quarry = object : SingleObserver<List<LibraryTaskData>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(list: List<LibraryTaskData>) {
                val inputData = taskListLiveData.value
                val currentData = inputData?.data

                // check if we really need to update library task list UI
                var needUpdateUI = true
                // A list counts as unchanged only if it has the same size and, item by item, the
                // same key, name for the device language, channels, achievement and preview; other
                // fields are not compared. Example: a reply equal to the list already shown by
                // fastLoad leaves the LiveData untouched, while one extra item forces an update.
                if (currentData != null && list.size == currentData.size) {
                    needUpdateUI = false
                    run compare@{
                        list.forEachIndexed { index, item ->
                            val old = currentData[index]
                            if (old.key != item.key
                                    || old
                                            .getLocalizedName(Locale.getDefault().language)
                                            != item
                                            .getLocalizedName(Locale.getDefault().language)
                                    || old.channels != item.channels
                                    || old.achievement != item.achievement
                                    || old.imgPreview != item.imgPreview) {
                                needUpdateUI = true
                                return@compare
                            }
                        }
                    }
                }

                if (needUpdateUI) {
                    taskListLiveData.value = Resource(LoadState.SUCCESS, list, null)
                }
            }

            override fun onError(e: Throwable) {

            }
        }

        val libraryTaskList = latestLibrary
        if (!alsoFire && libraryTaskList != null) {
            // no force fetch & fetch before -> run
            observeTasks(libraryTaskList.taskList, quarry)
        } else {
            // With fastLoad the stored or bundled list shows at once. Otherwise an empty list
            // shows until the reply arrives, and then the size no longer matches, so the real list
            // replaces it.
            if (fastLoad) {
                observeTasks(loadLibrary(this, context).taskList, quarry)
            } else {
                observeTasks(listOf(), quarry)
            }

            RequestManager.api.getLibraryTaskList(listKey).enqueue(object : Callback<ResultData<LibraryTaskList>> {
                // Request failure, a null body, or a null or empty list all fall back to the
                // stored or bundled list.
                override fun onFailure(call: Call<ResultData<LibraryTaskList>>, t: Throwable) {
                    observeTasks(loadLibrary(this@LibraryTaskRepository, context).taskList, quarry)
                }

                override fun onResponse(call: Call<ResultData<LibraryTaskList>>, response: Response<ResultData<LibraryTaskList>>?) {
                    val body = response?.body()
                    if (body == null) {
                        observeTasks(loadLibrary(this@LibraryTaskRepository, context).taskList, quarry)
                        return
                    }

                    val data: LibraryTaskList? = body.data
                    Objects.toString(data)

                    if (data == null || data.taskList.isEmpty()) {
                        observeTasks(loadLibrary(this@LibraryTaskRepository, context).taskList, quarry)
                        return
                    }

                    // Published before the save below, so the badge updates even if writing the
                    // JSON fails.
                    badgeLiveData.value = data.badgeGuide

                    try {
                        val json = Gson().toJson(data)
                        // Both branches write the key that loadLibrary reads from the same
                        // preferences file; below API 26 the write goes through PrefsUtil.
                        if (Build.VERSION.SDK_INT < 26) {
                            PrefsUtil.putString("misc_prefs", "prefLibraryTaskList", json)
                        } else {
                            val sharedPreferences = context.applicationContext
                                    .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                            sharedPreferences.edit().putString("prefLibraryTaskList", json).apply()
                        }
                    } catch (e: Exception) {
                        e.message
                        val manager = FirebaseRemoteConfigManager.getInstance()
                        // A ratio of 0 or less counts as 100, so every error is reported; a ratio
                        // of 20 reports only when the draw is 0 to 19, about one in five. A failed
                        // save is only reported, and the list is still shown.
                        val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
                        // only a share of the non-fatal errors is reported
                        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }

                    latestLibrary = data
                    // Clearing the bundled default makes the next loadLibrary call read the JSON
                    // just stored.
                    cachedLibrary = null
                    observeTasks(data.taskList, quarry)
                }

            })
        }
    }

    companion object {
        @JvmField
        var cachedListKey: String? = null

        /**
         * Returns the library task list saved in SharedPreferences, or else the default one from assets
         */
        @JvmStatic
        fun loadLibrary(repository: LibraryTaskRepository, context: Context): LibraryTaskList {
            // Sources are tried in order: the repository's cached default, then the JSON stored by
            // refresh, then the asset file. Only the asset result is cached, so stored JSON is
            // parsed again on each call.
            var result = repository.cachedLibrary
            if (result == null) {
                try {
                    val sharedPreferences = context.applicationContext
                            .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    val taskList = sharedPreferences.getString("prefLibraryTaskList", "")
                    if (!taskList.isNullOrEmpty()) {
                        return Gson().fromJson(taskList, LibraryTaskList::class.java)
                    }

                    // load default local json library task list
                    val assetManager = context.assets
                    val inputStream = assetManager.open("default_library_task_list.json")
                    val jsonStringFromAssets = inputStream.bufferedReader().use { it.readText() }
                    val list = Gson().fromJson(jsonStringFromAssets, LibraryTaskList::class.java)
                    repository.cachedLibrary = list
                    return list
                } catch (e: Exception) {
                    e.message
                    val manager = FirebaseRemoteConfigManager.getInstance()
                    val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    result = LibraryTaskList(null)
                }
            }

            return result
        }

    }
}
