package com.ixvonix.lib

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The current date and time as "yyyy-MM-dd HH:mm", updated each minute and whenever the date,
 * time or time zone changes, so screens can refresh what depends on the day.
 */
class DateTimeViewModel(application: Application) : AndroidViewModel(application) {

    val dateLiveData = MutableLiveData(now())

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dateLiveData.value = now()
        }
    }

    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        application.registerReceiver(receiver, filter)
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
}
