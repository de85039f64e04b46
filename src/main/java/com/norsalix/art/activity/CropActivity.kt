/*
 * Reads the input and output Uris, the maximum size, the compression format and the quality from
 * the intent extras and hands them to uCrop's GestureCropImageView. The ratio toggles, the three
 * ratio boxes, the rotate buttons and the two bottom items are wired to dispatcher listeners that
 * call back into this activity. startCrop shows the loading view, sets cropping so that back
 * presses are ignored, and gives cropImage a CropResultCallback. TermsAcceptListener is how the
 * terms dialog reaches startCrop, or hides the loading view on cancel.
 */
package com.norsalix.art.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.ActionClickListener2
import com.ixvonix.lib.ClickDispatcher
import com.ixvonix.lib.ClickDispatcher2
import com.ixvonix.lib.ClickDispatcher4
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickListenerDispatcher
import com.ixvonix.lib.CropResultCallback
import com.ixvonix.lib.UploadTermsDialog
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.yalantis.ucrop.view.GestureCropImageView

/**
 * The upload's crop step: it shows the picked picture with a crop frame of the chosen ratio, turns
 * it, and writes the framed part to the output the caller gave (the extras of the upload dialog's
 * intent), returning it under EXTRA_OUTPUT_URI. The upload terms are asked once before the first
 * crop.
 */
class CropActivity : BaseActivity() {

    /** Carries on with the crop once the upload terms are agreed. */
    class TermsAcceptListener(private val activity: CropActivity) : UploadTermsDialog.Listener {
        override fun onAgreed() = activity.startCrop()

        /**
         * On cancel no crop starts, so only the loading view is hidden; cropping keeps its value.
         */
        override fun onCancelled() {
            activity.vLoading?.visibility = View.GONE
        }
    }

    @JvmField
    var mGestureCropImageView: GestureCropImageView? = null

    @JvmField
    var vLoading: View? = null

    @JvmField
    var tvRatio1_1: View? = null

    @JvmField
    var tvRatio4_3: View? = null

    /** The ratio choices, each a box whose first child is its AspectRatioTextView. */
    @JvmField
    val cropRatioViews = ArrayList<ViewGroup>()

    @JvmField
    val aspectRatioViews = ArrayList<ViewGroup>()

    @JvmField
    var cropping = false

    @JvmField
    var compressFormat: Bitmap.CompressFormat = COMPRESS_FORMAT

    @JvmField
    var compressQuality = DEFAULT_COMPRESS_QUALITY

    private var ratioPanel: View? = null
    private var rotatePanel: View? = null
    private val bottomItems = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        val extras = intent.extras
        val inputUri: Uri? = extras?.getParcelable(EXTRA_INPUT_URI)
        val outputUri: Uri? = extras?.getParcelable(EXTRA_OUTPUT_URI)
        // The format is matched by exact enum name, so an unknown or missing name falls back to
        // JPEG instead of throwing as valueOf would. For example "PNG" gives PNG, but "png" gives
        // JPEG.
        compressFormat = extras?.getString(EXTRA_COMPRESSION_FORMAT_NAME)
            ?.let { name -> Bitmap.CompressFormat.values().firstOrNull { it.name == name } } ?: COMPRESS_FORMAT
        // getInt already returns the default for a missing key; the elvis only covers a null
        // extras bundle.
        compressQuality = extras?.getInt(EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESS_QUALITY) ?: DEFAULT_COMPRESS_QUALITY

        val cropView: GestureCropImageView = findViewById(R.id.crop_view)
        mGestureCropImageView = cropView
        vLoading = findViewById(R.id.v_loading)
        findViewById<View>(R.id.iv_back).setOnClickListener(ClickDispatcher5(this, 6))
        findViewById<View>(R.id.tv_confirm).setOnClickListener(ClickDispatcher4(this, 5))

        tvRatio1_1 = findViewById<View>(R.id.tv_ratio_1_1).apply { setOnClickListener(ActionClickListener(this@CropActivity, 3)) }
        // The 4:3 toggle acts only while it is unselected: it selects itself, clears the 1:1
        // toggle and clicks index 1 of cropRatioViews, the crop_ratio_4_3 box. That list is filled
        // by the loop below before any click can run.
        tvRatio4_3 = findViewById<View>(R.id.tv_ratio_4_3).apply {
            setOnClickListener {
                if (!isSelected) {
                    isSelected = true
                    tvRatio1_1?.isSelected = false
                    cropRatioViews.getOrNull(1)?.performClick()
                }
            }
        }
        // Both lists get the same three boxes in this order, so index 0 is 1:1, index 1 is 4:3 and
        // index 2 is the original ratio.
        for (id in intArrayOf(R.id.crop_ratio_1_1, R.id.crop_ratio_4_3, R.id.crop_ratio_original)) {
            val box: ViewGroup = findViewById(id)
            cropRatioViews.add(box)
            aspectRatioViews.add(box)
            box.setOnClickListener(ClickDispatcher(this, 5))
        }

        ratioPanel = findViewById(R.id.layout_aspect_ratio)
        rotatePanel = findViewById(R.id.layout_rotate)
        findViewById<View>(R.id.iv_rotate_90).setOnClickListener(ActionClickListener2(this, 5))
        findViewById<View>(R.id.iv_reset_rotate).setOnClickListener(ClickListenerDispatcher(this, 4))
        for (id in intArrayOf(R.id.state_aspect_ratio, R.id.state_rotate)) {
            val item: View = findViewById(id)
            bottomItems.add(item)
            item.setOnClickListener(ClickDispatcher2(this, 3))
        }

        // Missing Uris are raised as an exception so they share the failure path of setImageUri: a
        // toast, finish, and a return before any panel is selected.
        try {
            if (inputUri == null || outputUri == null) throw IllegalArgumentException("no picture to crop")
            cropView.setImageUri(inputUri, outputUri, extras?.getInt(EXTRA_MAX_SIZE_X, 0) ?: 0, extras?.getInt(EXTRA_MAX_SIZE_Y, 0) ?: 0)
        } catch (e: Exception) {
            Toast.makeText(this, R.string.crop_failed, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The screen opens on the ratio panel, and the 1:1 toggle's click handler runs once.
        onItemSelected(R.id.state_aspect_ratio)
        tvRatio1_1?.performClick()
    }

    /** Shows the panel of the chosen bottom item: the ratios or the rotation. */
    fun onItemSelected(id: Int) {
        // Only the item whose id matches is selected. An id that is neither item deselects both
        // items and hides both panels.
        for (item in bottomItems) {
            item.isSelected = item.id == id
        }
        ratioPanel?.visibility = if (id == R.id.state_aspect_ratio) View.VISIBLE else View.GONE
        rotatePanel?.visibility = if (id == R.id.state_rotate) View.VISIBLE else View.GONE
    }

    /** Writes the framed part; CropResultCallback hands it back. */
    fun startCrop() {
        val cropView = mGestureCropImageView ?: return
        vLoading?.visibility = View.VISIBLE
        // From here on onBackPressed ignores back presses.
        cropping = true
        cropView.cropImage(compressFormat, compressQuality, CropResultCallback(this))
    }

    override fun onBackPressed() {
        // A crop being written finishes the screen itself.
        if (!cropping) {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * The keys carry the com.yalantis.ucrop names, those of the uCrop library whose crop view
         * this screen uses.
         */
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_OUTPUT_WIDTH = "com.yalantis.ucrop.ImageWidth"
        const val EXTRA_OUTPUT_HEIGHT = "com.yalantis.ucrop.ImageHeight"
        const val EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX"
        const val EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY"
        const val EXTRA_COMPRESSION_FORMAT_NAME = "com.yalantis.ucrop.CompressionFormatName"
        const val EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality"
        /**
         * Quality is the 0 to 100 hint for Bitmap.compress; lossless PNG ignores it.
         */
        const val DEFAULT_COMPRESS_QUALITY = 90

        /**
         * All three format constants are JPEG, the fallback when the intent names no known format.
         */
        @JvmField
        val COMPRESS_FORMAT: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG

        @JvmField
        val DEFAULT_COMPRESS_FORMAT: Bitmap.CompressFormat = COMPRESS_FORMAT

        @JvmField
        val FORMAT: Bitmap.CompressFormat = COMPRESS_FORMAT
    }
}
