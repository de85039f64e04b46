/*
 * Builds a 3x2 picture by hand, packs its config into the content zip and unpacks it into the
 * content folder, then parses the file. It then plays one tap sequence: the tapped colour becomes
 * active, and a touch on a pixel of that colour returns its region. Painting that region updates
 * progress, the saved region list and the status.
 */
package com.norsalix.art.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class PaintingTaskTest {

    @Test
    fun aTouchOnTheActiveColourPaintsThatRegionAndCountsTowardsProgress() {
        val context = RuntimeEnvironment.getApplication()
        val id = "tiny"
        // 3x2 pixels:  1 1 2  (region 1 red, an L shape; regions 2 and 3 blue)
        //              1 3 2
        val config = """{"width": 3, "height": 2,
            "groups": [{"id": 1, "color": "#FF0000"}, {"id": 2, "color": "#0000FF"}],
            "regions": [{"id": 1, "group": 1, "rects": [[0, 0, 2, 1], [0, 1, 1, 1]]},
                        {"id": 2, "group": 2, "rects": [[2, 0, 1, 2]]},
                        {"id": 3, "group": 2, "rects": [[1, 1, 1, 1]]}]}"""
        val zipPath = PaintingTask.getContentZipPath(context, id)
        // The zip holds a single entry named config at the path PaintingTask derives from the id.
        ZipOutputStream(FileOutputStream(zipPath)).use {
            it.putNextEntry(ZipEntry("config"))
            it.write(config.toByteArray())
        }
        // unzipped into the content folder, as PaintingTaskResource.extractContentZip does
        val configFile = File(PaintingTask.getConfigPath(context, id))
        configFile.parentFile!!.mkdirs()
        ZipInputStream(FileInputStream(zipPath)).use { zip ->
            generateSequence { zip.nextEntry }.forEach { File(configFile.parentFile, it.name).writeBytes(zip.readBytes()) }
        }

        val task = PaintingTask(context, id, "Tiny")
        PaintingTask.parseTask(task, configFile.readText())
        assertEquals(PaintingTask.Status.READY, task.sectionInfoStatus)

        // a tap selects the tapped region's colour, as PaintingTouchListener.onGroupTap does
        task.activatedGroup = task.findGroupId(2, 0)
        assertEquals(2, task.activatedGroup)
        // (0, 0) is in red region 1, so with blue active the touch finds no region.
        assertNull(task.handleTouch(0, 0))
        // (1, 1) lies inside region 1's bounds but belongs to region 3
        val section = task.handleTouch(1, 1)!!
        assertEquals(3, section.id)

        // Painting one of three regions gives progress 1/3, and executedSectionsInfo lists the
        // painted ids, here only 3.
        assertTrue(task.executeSection(section))
        assertTrue(task.isSectionExecuted(section))
        assertEquals(1f / 3, task.progress, 1e-6f)
        assertEquals("3", task.executedSectionsInfo)
        assertEquals(ExecuteStatus.Processing, task.executeStatus)
    }
}
