/*
 * Builds a report for one blocked interval and then notifies listeners. writeReport gathers the
 * log lines stamped strictly inside the interval and fills a BlockInfo with app version, device
 * fields, the cached process name, memory figures, durations and CPU samples from
 * DiagnosticState.cpuMonitor. It then writes those fields into the basic, time, cpu and stack text
 * buffers as "key = value" lines ending in CRLF. State is shared through the DiagnosticState,
 * LogStore, DeviceIds and MemoryStats objects, and their collections are locked while being read.
 * Listeners are called only after every buffer is written.
 */
package com.ixvonix.lib

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.Reader

class BlockReportWriter(@JvmField val appHolder: AppGlobals) : ReportSource.ReportCallback {

    override fun writeReport(startTime: Long, endTime: Long, threadStartTime: Long, threadEndTime: Long) {
        // When no log store is set, message stays null, so stacks is null and no stack section is
        // written. Otherwise only entries whose keys lie strictly between startTime and endTime
        // are kept, each as the formatted time, a blank line, then the text. With bounds 1000 and
        // 2000, entries at 1000 and 2000 are both left out.
        val message = DiagnosticState.logStore?.let {
            val textLogs = ArrayList<String>()
            synchronized(LogStore.logs) {
                for (time in LogStore.logs.keys) {
                    if (startTime < time && time < endTime) {
                        textLogs.add(BlockInfo.DATE_FORMAT.format(time) + "\r\n\r\n" + LogStore.logs[time])
                    }
                }
            }
            textLogs
        }
        val info = BlockInfo().apply {
            AppGlobals.get()
            val appContext = AppGlobals.context
            // Version fields are read from the package manager only while versionName is still
            // empty. Any failure, including a missing package, is logged and leaves them unset.
            if (TextUtils.isEmpty(versionName)) {
                try {
                    var packageInfo: PackageInfo? = null
                    val packageManager = appContext?.packageManager
                    if (appContext != null && packageManager != null) {
                        packageInfo = packageManager.getPackageInfo(
                            appContext.packageName, 0
                        )
                    }
                    packageInfo?.also {
                        versionCode = it.versionCode
                        versionName = it.versionName
                    }
                } catch (exception: Throwable) {
                    Log.e("BlockInfo", "newInstance: ", exception)
                }
            }
            cpuCore = BlockInfo.CPU_CORE
            model = BlockInfo.MODEL
            apiLevel = BlockInfo.API_LEVEL
            qua = BlockInfo.QUA
            AppGlobals.get()
            uid = "uid"
            // The process name is resolved once and cached
            process = DeviceIds.processName ?: synchronized(DeviceIds.lock) {
                DeviceIds.processName ?: run {
                    AppGlobals.get()
                    val processContext = AppGlobals.context
                    DeviceIds.processName = if (processContext != null) DeviceIds.getId(processContext) else null
                    DeviceIds.processName
                }
            }
            AppGlobals.get()
            network = "unknown"
            AppGlobals.get()
            val manager = AppGlobals.context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(memoryInfo)
            // MemoryInfo reports bytes, so dividing by 1024 gives kilobytes. The total goes into
            // the shared MemoryStats so the fallback below can test it and replace it.
            MemoryStats.totalMemory = memoryInfo.totalMem / 1024
            freeMemory = (memoryInfo.availMem / 1024).toString()
            // Fall back to /proc/meminfo when the system reports no total memory
            if (MemoryStats.totalMemory == 0L && Build.VERSION.SDK_INT < 26) {
                var reader: Reader? = null
                var total = -1L
                try {
                    reader = FileReader("/proc/meminfo")
                    val bufferedReader = BufferedReader(reader, 8192)
                    val line: String = bufferedReader.readLine()
                    // Takes the second whitespace-separated token of the first line as the total.
                    // If reading fails, total stays -1 and that value is stored.
                    total = Integer.valueOf(Regex("\\s+").split(line).toTypedArray()[1]).toLong()
                    bufferedReader.close()
                } catch (e: IOException) {
                    Log.e("PerformanceUtils", "getTotalMemory exception = ", e)
                } finally {
                    if (reader != null) {
                        try {
                            reader.close()
                        } catch (e: IOException) {
                            Log.e("PerformanceUtils", "close localFileReader exception = ", e)
                        }
                    }
                }
                MemoryStats.totalMemory = total
            }
            totalMemory = MemoryStats.totalMemory.toString()
            // Each duration is end minus start of its pair, in whatever units the caller passes.
            time = endTime - startTime
            threadTime = threadEndTime - threadStartTime
            timeStart = BlockInfo.DATE_FORMAT.format(startTime)
            timeEnd = BlockInfo.DATE_FORMAT.format(endTime)
            val monitor = DiagnosticState.cpuMonitor
            // Busy when two samples around the start are further apart than the threshold
            cpuBusy = monitor != null && time > monitor.window() && run {
                // The scan range spans one window on each side of startTime, bounds excluded. With
                // window 1000, startTime 5000 and threshold 800, samples at 4200, 4500 and 5800
                // fall inside; the gap 5800 - 4500 = 1300 exceeds 800, so cpuBusy is true. Gaps
                // are measured between consecutive in-range keys in the map's iteration order.
                val value1 = startTime - monitor.window()
                val value2 = monitor.window() + startTime
                synchronized(monitor.samples) {
                    var lastTimestamp: Long = 0
                    for ((key) in monitor.samples) {
                        if (value1 < key && key < value2) {
                            if (lastTimestamp != 0L && key - lastTimestamp > monitor.threshold) {
                                return@run true
                            }
                            lastTimestamp = key
                        }
                    }
                }
                false
            }
            val rateMonitor = DiagnosticState.cpuMonitor
            // Every stored sample is listed, not only those in the interval, as one "time value"
            // line each. A missing monitor gives an empty string.
            cpuRate = if (rateMonitor != null) {
                val builder = StringBuilder()
                synchronized(rateMonitor.samples) {
                    for ((key, value) in rateMonitor.samples) {
                        builder.append(BlockInfo.DATE_FORMAT.format(key)).append(' ').append(value).append(
                            "\r\n"
                        )
                    }
                }
                builder.toString()
            } else {
                ""
            }
        }
        info.stacks = message
        // Trimming runs only after the interval's lines have been copied into message.
        if (DiagnosticState.logStore != null) {
            LogStore.trim()
        }

        info.basicText.append("qua").append(" = ").append(info.qua).append("\r\n")
        info.basicText.append("versionName").append(" = ").append(info.versionName).append("\r\n")
        info.basicText.append("versionCode").append(" = ").append(info.versionCode).append("\r\n")
        info.basicText.append("uid").append(" = ").append(info.uid).append("\r\n")
        info.basicText.append("network").append(" = ").append(info.network).append("\r\n")
        info.basicText.append("model").append(" = ").append(info.model).append("\r\n")
        info.basicText.append("api-level").append(" = ").append(info.apiLevel).append("\r\n")
        info.basicText.append("cpu-core").append(" = ").append(info.cpuCore).append("\r\n")
        info.basicText.append("process").append(" = ").append(info.process).append("\r\n")
        info.basicText.append("freeMemory").append(" = ").append(info.freeMemory).append("\r\n")
        info.basicText.append("totalMemory").append(" = ").append(info.totalMemory).append("\r\n")
        info.timeText.append("time").append(" = ").append(info.time).append("\r\n")
        info.timeText.append("thread-time").append(" = ").append(info.threadTime).append("\r\n")
        info.timeText.append("time-start").append(" = ").append(info.timeStart).append("\r\n")
        info.timeText.append("time-end").append(" = ").append(info.timeEnd).append("\r\n")
        info.cpuText.append("cpu-busy").append(" = ").append(info.cpuBusy).append("\r\n")
        info.cpuText.append("cpu-rate").append(" = ").append(info.cpuRate).append("\r\n")
        // Stack lines are joined with CRLF into a single stack entry. A missing or empty list adds
        // nothing.
        if (info.stacks != null && !info.stacks!!.isEmpty()) {
            val stackSb = StringBuilder()
            for (s in info.stacks!!) {
                stackSb.append(s).append("\r\n")
            }
            info.stackText.append("stack").append(" = ").append(stackSb.toString()).append("\r\n")
        }
        val listeners = DiagnosticState.listeners
        if (listeners.size > 0) {
            for (listener in listeners) {
                listener.notifyReport()
            }
        }
    }
}
