package com.norsalix.art.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/*
 * Content format. A picture's content is one zip (downloaded from the brief's url to
 * getContentZipPath, unzipped into the content folder <filesDir>/paintings/<id>/) holding:
 *  - config       JSON: {"width": 64, "height": 64,
 *                        "groups": [{"id": 1, "color": "#8FD3FF"}, ...],
 *                        "regions": [{"id": 1, "group": 1, "rects": [[x, y, w, h], ...]}, ...]}
 *                 Units are picture pixels, origin top left. A region (section) is the union of
 *                 its rectangles and names its colour group; ids are ints, unique per kind.
 *  - contour.png  the line art, width x height, drawn over the colours.
 * Painted regions are kept in executedSectionsInfo as region ids in painting order joined by
 * commas ("3,1,2"), as execute_state.executed_regions stores them; progress is painted / total.
 * getContentCryptPath names where the encrypted-pack mode keeps the content file; this code
 * decrypts nothing and reads only the plain zip's files.
 */

/**
 * The picture being painted: its regions (sections) grouped by colour, the active colour group,
 * and which regions are painted. [context] is the application context callers hold; paths take
 * a context per call, so it is not kept.
 */
class PaintingTask(@Suppress("UNUSED_PARAMETER") context: Context, val id: String, val title: String) {

    enum class Status { NONE, READY, ERROR }

    /** One region of the picture. */
    class Section(val id: Int, val groupId: Int, private val rects: List<Rect>) {
        /** Bounds of the region. */
        val regionRect = RectF()

        /** Where the region's number sits: the centre of its largest rectangle. */
        val labelPos = PointF()

        private val shape = Path()

        init {
            var largest = rects.first()
            for (rect in rects) {
                regionRect.union(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat())
                shape.addRect(RectF(rect), Path.Direction.CW)
                if (rect.width() * rect.height() > largest.width() * largest.height()) {
                    largest = rect
                }
            }
            labelPos.set(largest.exactCenterX(), largest.exactCenterY())
        }

        /** The region's outline, a new copy on each read: callers transform the path they get. */
        val path: Path
            get() = Path(shape)

        internal fun contains(x: Int, y: Int): Boolean = rects.any { it.contains(x, y) }
    }

    /** The regions of one colour. */
    class SectionGroup(val id: Int, val delegateColor: Int) {
        val sectionList = ArrayList<Section>()
    }

    var resourceStatus: ResourceStatus = ResourceStatus.None
    var executeStatus: ExecuteStatus = ExecuteStatus.None
    var needLockColor: Boolean = false

    /** Jigsaw pictures have no region content; callers treat them as unreachable. */
    var isJigsaw: Boolean = false

    /** READY once the config is parsed, ERROR when it could not be. */
    var sectionInfoStatus: Status = Status.NONE
        private set

    /** Id of the colour group being painted, null before one is chosen. */
    var activatedGroup: Int? = null

    val sectionGroupSet = LinkedHashSet<SectionGroup>()

    private val sections = LinkedHashMap<Int, Section>()
    private val executed = LinkedHashSet<Int>()
    private var width = 0
    private var height = 0

    fun getWidth(): Int = width

    fun getHeight(): Int = height

    /** Painted region ids, in painting order. */
    val executedSectionList: List<Int>
        get() = executed.toList()

    var executedSectionsInfo: String
        get() = executed.joinToString(",")
        set(value) {
            executed.clear()
            value.split(',').mapNotNullTo(executed) { it.trim().toIntOrNull() }
        }

    val sectionCount: Int
        get() = sections.size

    /** Painted share, 0 to 1. */
    val progress: Float
        get() = if (sections.isEmpty()) 0f else executed.count { it in sections } / sections.size.toFloat()

    private fun sectionAt(x: Int, y: Int): Section? =
        sections.values.firstOrNull { it.regionRect.contains(x.toFloat(), y.toFloat()) && it.contains(x, y) }

    /** Colour group of the region at (x, y), in picture pixels; null outside every region. */
    fun findGroupId(x: Int, y: Int): Int? = sectionAt(x, y)?.groupId

    /** The region at (x, y) when it belongs to the active colour group, else null. */
    fun handleTouch(x: Int, y: Int): Section? = sectionAt(x, y)?.takeIf { it.groupId == activatedGroup }

    fun isSectionExecuted(section: Section): Boolean = section.id in executed

    fun getSectionGroupById(id: Int?): SectionGroup? = sectionGroupSet.firstOrNull { it.id == id }

    fun randomlySelectUnexecutedSection(): Section? = sections.values.filter { it.id !in executed }.randomOrNull()

    /**
     * Marks the region painted; false when it already was. The status becomes Done with the last
     * region, Processing before.
     */
    fun executeSection(section: Section): Boolean {
        if (!executed.add(section.id)) {
            return false
        }
        executeStatus = if (executed.count { it in sections } >= sections.size) ExecuteStatus.Done else ExecuteStatus.Processing
        return true
    }

    /** Drops the parsed regions; parseTask reads them again. */
    fun release() {
        sectionGroupSet.clear()
        sections.clear()
        sectionInfoStatus = Status.NONE
    }

    fun getContourSvgImagePath(context: Context): String = getContourSvgImagePath(context, id)

    /**
     * The finished picture: the downloaded finished image when there is one, else every region in
     * its colour under the line art, scaled by a whole factor to about 1024 pixels. Null when the
     * regions are not parsed.
     */
    fun getFinishImage(context: Context): Bitmap? {
        val finished = File(getFinishedImagePath(context, id))
        if (finished.exists()) {
            BitmapFactory.decodeFile(finished.path)?.let { return it }
        }
        if (sectionInfoStatus != Status.READY) {
            return null
        }
        val scale = maxOf(1, FINISH_IMAGE_SIZE / maxOf(width, height))
        val bitmap = Bitmap.createBitmap(width * scale, height * scale, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.scale(scale.toFloat(), scale.toFloat())
        val paint = Paint()
        for (group in sectionGroupSet) {
            paint.color = group.delegateColor
            for (section in group.sectionList) {
                canvas.drawPath(section.path, paint)
            }
        }
        BitmapFactory.decodeFile(getContourImagePath(context, id))?.let { contour ->
            canvas.drawBitmap(contour, null, Rect(0, 0, width, height), Paint())
            contour.recycle()
        }
        return bitmap
    }

    companion object {
        private const val FINISH_IMAGE_SIZE = 1024

        /** <filesDir>/paintings, made when missing: downloads and unzips write below it. */
        private fun root(context: Context): File = File(context.filesDir, "paintings").also { it.mkdirs() }

        /** The content folder, with a trailing separator. */
        private fun folder(context: Context, id: String): String = File(root(context), id).path + File.separator

        fun getContentZipPath(context: Context, id: String): String = File(root(context), "$id.zip").path

        fun getContentCryptPath(context: Context, id: String): String = File(root(context), "$id.crypt").path

        fun getConfigPath(context: Context, id: String): String = folder(context, id) + "config"

        fun getContourImagePath(context: Context, id: String): String = folder(context, id) + "contour.png"

        fun getContourPdfImagePath(context: Context, id: String): String = folder(context, id) + "contour.pdf"

        fun getContourSvgImagePath(context: Context, id: String): String = folder(context, id) + "contour.svg"

        /** The painted state as the painting screen saves it. */
        fun getExecutedPath(context: Context, id: String): String = folder(context, id) + "executed.png"

        fun getExecuted565Path(context: Context, id: String): String = folder(context, id) + "executed565.png"

        /** The finished image downloaded from the brief's finish URL. */
        fun getFinishedImagePath(context: Context, id: String): String = folder(context, id) + "finished.png"

        /** The picture as painted so far, shown by the lists. */
        fun getPreviewPath(context: Context, id: String): String = folder(context, id) + "preview.png"

        fun getPreviewWithThumbnailPath(context: Context, id: String): String = folder(context, id) + "preview_thumbnail.png"

        fun getAnimGif(context: Context, id: String): String = folder(context, id) + "anim.gif"

        fun getAnimZipPath(context: Context, id: String): String = File(root(context), "${id}_anim.zip").path

        /** The unzipped finish animation, with a trailing separator. */
        fun getAnimFolder(context: Context, id: String): String = File(root(context), "${id}_anim").path + File.separator

        fun getAnimConfig(context: Context, id: String): String = getAnimFolder(context, id) + "config"

        /** The animation's Lottie JSON. */
        fun getAnimData(context: Context, id: String): String = getAnimFolder(context, id) + "data.json"

        fun getAnimImagesFolder(context: Context, id: String): String = getAnimFolder(context, id) + "images" + File.separator

        /**
         * Reads a config (format at the top of this file) into the task: READY on success, ERROR
         * with no regions when the text is not a valid config.
         */
        fun parseTask(task: PaintingTask, content: String) {
            task.release()
            try {
                val json = JSONObject(content)
                val width = json.getInt("width")
                val height = json.getInt("height")
                require(width > 0 && height > 0) { "Bad size $width x $height" }
                val groups = LinkedHashMap<Int, SectionGroup>()
                val groupArray = json.getJSONArray("groups")
                for (i in 0 until groupArray.length()) {
                    val group = groupArray.getJSONObject(i)
                    val id = group.getInt("id")
                    groups[id] = SectionGroup(id, Color.parseColor(group.getString("color")))
                }
                val regionArray = json.getJSONArray("regions")
                for (i in 0 until regionArray.length()) {
                    val region = regionArray.getJSONObject(i)
                    val groupId = region.getInt("group")
                    val group = requireNotNull(groups[groupId]) { "Unknown group $groupId" }
                    val section = Section(region.getInt("id"), groupId, parseRects(region.getJSONArray("rects")))
                    require(task.sections.put(section.id, section) == null) { "Repeated region ${section.id}" }
                    group.sectionList.add(section)
                }
                require(task.sections.isNotEmpty()) { "No regions" }
                task.width = width
                task.height = height
                task.sectionGroupSet.addAll(groups.values)
                task.sectionInfoStatus = Status.READY
            } catch (e: JSONException) {
                task.release()
                task.sectionInfoStatus = Status.ERROR
            } catch (e: IllegalArgumentException) {
                task.release()
                task.sectionInfoStatus = Status.ERROR
            }
        }

        /** A pack's animation folder carries a config of the same format. */
        fun parseAnimConfig(task: PaintingTask, content: String) {
            parseTask(task, content)
        }

        private fun parseRects(array: JSONArray): List<Rect> {
            require(array.length() > 0) { "Region without rects" }
            return (0 until array.length()).map { i ->
                val r = array.getJSONArray(i)
                val x = r.getInt(0)
                val y = r.getInt(1)
                val w = r.getInt(2)
                val h = r.getInt(3)
                require(w > 0 && h > 0) { "Empty rect" }
                Rect(x, y, x + w, y + h)
            }
        }
    }
}
