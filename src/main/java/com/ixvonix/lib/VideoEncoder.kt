/*
 * Encodes bitmaps into an MP4 file. start configures an H.264 MediaCodec and creates a MediaMuxer.
 * Each addFrame scales the frame into one reused bitmap, converts it to YUV in the codec's input
 * image and drains any encoded output into the muxer. The muxer gets its track and starts only
 * when the codec reports its output format. The expected order is start, frames, finish(true),
 * then release.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer

/**
 * Writes the finish screen's replay as an H.264 MP4: each frame handed in (by [addFrame] or by the
 * renderer through [onRendered]) is scaled to the video size and encoded at [FRAME_RATE] frames a
 * second.
 */
class VideoEncoder : RenderCallback {
    /**
     * Both stay null before start and after release; addFrame, finish and drain return early while
     * they are.
     */
    private var codec: MediaCodec? = null
    private var muxer: MediaMuxer? = null
    private var track = -1
    private var muxerStarted = false
    /**
     * Counts queued frames and sets each one's timestamp in microseconds: frame 3 is at 3 *
     * 1_000_000 / 30 = 100_000.
     */
    private var frameIndex = 0L
    private var width = WIDTH
    private var height = WIDTH
    private val info = MediaCodec.BufferInfo()
    private var scaled: Bitmap? = null

    /** [ratio] is the picture's height over its width; the video is [WIDTH] pixels wide. */
    fun start(path: String, ratio: Float) {
        width = WIDTH
        // Rounds down to an even height because 4:2:0 chroma halves both dimensions: a ratio of
        // 1.3 gives 665, then 664.
        height = ((WIDTH * ratio).toInt() / 2) * 2
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
        // Four bits per pixel each second: 512 x 512 gives 1,048,576 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        codec = encoder
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        encoder.start()
        muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    override fun onRendered(frame: Bitmap) = addFrame(frame)

    fun addFrame(frame: Bitmap) {
        val encoder = codec ?: return
        val target = scaled ?: return
        // A null source rectangle stretches the whole frame to the video size, with no regard for
        // its aspect ratio.
        Canvas(target).drawBitmap(frame, null, Rect(0, 0, width, height), null)
        val index = encoder.dequeueInputBuffer(TIMEOUT_US)
        // If no input buffer frees within 10 ms, the frame is dropped and frameIndex stays, but
        // output is still drained.
        if (index >= 0) {
            val image = encoder.getInputImage(index)
            if (image != null) {
                writeYuv(target, image)
            }
            // A 4:2:0 frame takes one and a half bytes per pixel: 512 x 768 gives 589,824.
            encoder.queueInputBuffer(index, 0, width * height * 3 / 2, frameIndex * 1_000_000L / FRAME_RATE, 0)
            frameIndex++
        }
        drain(false)
    }

    /** Ends the stream; with [endOfStream] false nothing more is written. */
    fun finish(endOfStream: Boolean) {
        val encoder = codec ?: return
        if (!endOfStream) return
        var index = encoder.dequeueInputBuffer(TIMEOUT_US)
        // Waits for a free input buffer, draining output meanwhile so the codec can return
        // buffers.
        while (index < 0) {
            drain(false)
            index = encoder.dequeueInputBuffer(TIMEOUT_US)
        }
        encoder.queueInputBuffer(index, 0, 0, frameIndex * 1_000_000L / FRAME_RATE, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
        // With untilEnd set, drain keeps polling through empty timeouts until the end-of-stream
        // buffer comes out.
        drain(true)
    }

    fun release() {
        // Each step sits in runCatching, so a failing stop does not skip the releases after it.
        runCatching { codec?.stop() }
        runCatching { codec?.release() }
        codec = null
        // MediaMuxer.stop throws on a muxer that never started, so it is only called once drain
        // has started it.
        if (muxerStarted) {
            runCatching { muxer?.stop() }
        }
        runCatching { muxer?.release() }
        muxer = null
        muxerStarted = false
        scaled?.recycle()
        scaled = null
    }

    private fun drain(untilEnd: Boolean) {
        val encoder = codec ?: return
        val out = muxer ?: return
        while (true) {
            val index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
            // Without untilEnd, drain returns as soon as no output is ready.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) return
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = out.addTrack(encoder.outputFormat)
                out.start()
                muxerStarted = true
            } else if (index >= 0) {
                val data = encoder.getOutputBuffer(index)
                // Codec-config buffers are skipped because the muxer takes that data from the
                // output format passed to addTrack.
                if (data != null && info.size > 0 && muxerStarted && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                    data.position(info.offset)
                    data.limit(info.offset + info.size)
                    out.writeSampleData(track, data, info)
                }
                encoder.releaseOutputBuffer(index, false)
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
            }
        }
    }

    /** ARGB to YUV 4:2:0 (BT.601), into whatever plane layout the codec gives. */
    private fun writeYuv(bitmap: Bitmap, image: android.media.Image) {
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val planes = image.planes
        for (y in 0 until height) {
            for (x in 0 until width) {
                val c = pixels[y * width + x]
                val r = (c shr 16) and 0xff
                val g = (c shr 8) and 0xff
                val b = c and 0xff
                val luma = ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
                // Indexing by rowStride and pixelStride writes correctly into both planar and
                // interleaved plane layouts.
                planes[0].buffer.put(y * planes[0].rowStride + x * planes[0].pixelStride, luma.toByte())
                // Each 2x2 block gets one U and one V, taken from its top-left pixel.
                if (y % 2 == 0 && x % 2 == 0) {
                    val u = ((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128
                    val v = ((112 * r - 94 * g - 18 * b + 128) shr 8) + 128
                    val cx = x / 2
                    val cy = y / 2
                    planes[1].buffer.put(cy * planes[1].rowStride + cx * planes[1].pixelStride, u.toByte())
                    planes[2].buffer.put(cy * planes[2].rowStride + cx * planes[2].pixelStride, v.toByte())
                }
            }
        }
    }

    companion object {
        const val WIDTH = 512
        const val FRAME_RATE = 30
        private const val TIMEOUT_US = 10_000L
    }
}
