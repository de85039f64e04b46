package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.model.PaintingTask
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.Callable
import java.util.zip.ZipInputStream

/**
 * Content packs: pictures whose content ships inside the app (assets/packs/ID.zip). At start the
 * packs not yet on the device ([pendingItems]) are unpacked into their content folders ([Task]);
 * a picture whose folder holds the pack's "finished" mark is a pack ([isPack]) and
 * [PaintingTaskLoader] reads it without a download.
 */
object PackCheck {
    private const val PACK_DIR = "packs"
    private const val FINISHED_MARK = "finished"

    /** The shipped packs that are not on the device yet. */
    @JvmStatic
    val pendingItems: MutableList<String> by lazy {
        val context = appContext() ?: return@lazy ArrayList<String>()
        (context.assets.list(PACK_DIR) ?: emptyArray())
            .filter { it.endsWith(".zip") }
            .map { it.removeSuffix(".zip") }
            .filterNot { File(folder(context, it), FINISHED_MARK).exists() }
            .toMutableList()
    }

    /** Set while (or once) the start-up unpacking runs. */
    @JvmStatic
    var isStarted = false

    @JvmStatic
    fun isPack(taskId: String): Boolean {
        val context = appContext() ?: return false
        return File(folder(context, taskId), FINISHED_MARK).exists()
    }

    private fun appContext(): Context? = ContextRef.contextRef?.get() ?: AppContextHolder.application

    private fun folder(context: Context, taskId: String): File = File(PaintingTask.getConfigPath(context, taskId)).parentFile!!

    /** Unpacks every pending pack; true when all are on the device. */
    class Task(context: Context) : Callable<Boolean> {
        private val context = context.applicationContext

        override fun call(): Boolean {
            var all = true
            for (id in ArrayList(pendingItems)) {
                val target = folder(context, id).also { it.mkdirs() }
                val ok = runCatching {
                    ZipInputStream(context.assets.open("$PACK_DIR/$id.zip")).use { zip ->
                        generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
                            File(target, File(entry.name).name).outputStream().use { zip.copyTo(it) }
                        }
                    }
                    File(target, FINISHED_MARK).createNewFile()
                }.isSuccess
                if (ok) {
                    synchronized(pendingItems) { pendingItems.remove(id) }
                } else {
                    all = false
                }
            }
            return all
        }
    }

    /** Ends the start-up unpacking; packs that failed are tried again at the next start. */
    class Observer : SingleObserver<Boolean> {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(allDone: Boolean) {
            isStarted = false
        }

        override fun onError(e: Throwable) {
            isStarted = false
        }
    }
}
