/*
 * Shows a full-screen dialog whose camera and album buttons both end in cropping a chosen picture.
 * The album path sends a chooser for content limited to JPEG and PNG. The camera path first asks
 * for storage permissions if they are missing, then has the camera write to a cache file shared
 * through the app's file provider and keeps that Uri in cacheUri. Both results arrive in
 * onActivityResult, which passes the picture's Uri to startCrop; startCrop launches CropActivity
 * from the host activity and dismisses the dialog. A granted permission request comes back through
 * onRequestPermissionsResult, which resumes the gallery or camera path by its request code.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.BaseActivity
import com.norsalix.art.activity.CropActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import java.io.File
import java.io.IOException

class UgcUploadDialog : BaseDialogFragment() {

    /**
     * These request codes tell apart the picker and camera results, and the two permission
     * requests, in the callbacks below.
     */
    companion object {
        private const val REQUEST_CODE_SELECT_PICTURE = 1001
        private const val REQUEST_CODE_OPEN_CAMERA = 1002
        private const val REQUEST_CODE_PERMISSION_GALLERY = 1003
        private const val REQUEST_CODE_PERMISSION_CAMERA = 1004
    }

    /**
     * Uri the camera was told to write to. It is set from openCamera's return value and read when
     * the camera result arrives, and it is null if the camera could not be started.
     */
    var cacheUri: Uri? = null

    fun openGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        // Set on BaseActivity before handing off to another app; openCamera does the same.
        BaseActivity.isPicking = true
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE_SELECT_PICTURE)
    }

    fun startCrop(uri: Uri) {
        val currentActivity = activity ?: return
        // Output always goes to the same file in the cache folder, so each crop replaces the last
        // one.
        val destinationUri =
            Uri.fromFile(File(currentActivity.cacheDir, "SampleCropImage.webp"))
        val intent = Intent()
        val options = Bundle()
        options.putParcelable("com.yalantis.ucrop.InputUri", uri)
        options.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri)
        // The keys are uCrop's extra names, so CropActivity can read them as uCrop options: zero
        // aspect ratio values, a limit of 2048 pixels per side and WebP output.
        options.putFloat("com.yalantis.ucrop.AspectRatioX", 0f)
        options.putFloat("com.yalantis.ucrop.AspectRatioY", 0f)
        options.putInt("com.yalantis.ucrop.MaxSizeX", 2048)
        options.putInt("com.yalantis.ucrop.MaxSizeY", 2048)
        val uCropOptions = Bundle()
        uCropOptions.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.WEBP.name)
        uCropOptions.putBoolean("com.yalantis.ucrop.HideBottomControls", false)
        uCropOptions.putBoolean("com.yalantis.ucrop.FreeStyleCrop", false)
        options.putAll(uCropOptions)
        intent.setClass(currentActivity, CropActivity::class.java)
        intent.putExtras(options)
        // Started from the activity rather than the fragment, so the result for request code 69
        // goes to the activity's onActivityResult. The dialog is dismissed right after, allowing
        // state loss in case state is already saved.
        currentActivity.startActivityForResult(intent, 69)
        dismissAllowingStateLoss()
    }

    fun openCamera(activity: FragmentActivity): Uri? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var uri: Uri? = null
        try {
            // If no app can take the picture, or external storage is not mounted, no file is made
            // and null is returned.
            if (intent.resolveActivity(activity.packageManager) != null) {
                val file = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    createTempFileForCamera(activity)
                } else {
                    return null
                }
                // The file is deleted and recreated so the camera writes into a fresh, empty file.
                if (file!!.exists()) {
                    file.delete()
                }
                file.createNewFile()
                // Context comes from the first available of ContextRef, AppContextHolder and
                // PaintingApplication, and its package name forms the provider authority.
                val context: Context = ContextRef.contextRef?.get() ?: AppContextHolder.application ?: PaintingApplication.appContext!!
                // From Android N a content Uri from the file provider is used; earlier versions
                // get a plain file Uri.
                uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        context,
                        context.packageName + ".fileprovider",
                        file
                    )
                } else {
                    Uri.fromFile(file)
                }
                BaseActivity.isPicking = true
                // The second intent carries EXTRA_OUTPUT, so the camera saves the full image to
                // that Uri instead of returning it in the result.
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(cameraIntent, REQUEST_CODE_OPEN_CAMERA)
            }
        } catch (e: IOException) {
            // An IOException from creating the file is printed, and the Uri built so far, possibly
            // null, is returned.
            e.printStackTrace()
        }
        return uri
    }

    /** The file the camera writes the photo to, in the cache folder that the file provider shares. */
    private fun createTempFileForCamera(context: Context): File = File(context.cacheDir, "ugc_camera_capture.jpg")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val currentActivity = this.activity ?: return
        when (requestCode) {
            REQUEST_CODE_SELECT_PICTURE -> {
                // The picker's result code is not checked here; a cancelled pick has no data and
                // so shows the toast.
                val result = data?.data
                if (result != null) {
                    startCrop(result)
                } else {
                    Toast.makeText(currentActivity, "Cannot retrieve selected image", Toast.LENGTH_SHORT).show()
                }
            }
            REQUEST_CODE_OPEN_CAMERA -> {
                // The photo is read from cacheUri rather than from the result intent, because the
                // camera saved it to that Uri.
                if (resultCode == Activity.RESULT_CANCELED) {
                    return
                }
                if (cacheUri != null) {
                    startCrop(cacheUri!!)
                } else {
                    ToastHelper.makeText(currentActivity, R.string.ugc_upload_failed_message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_ugc_upload, container) as View
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return rootView
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        val currentActivity = this.activity ?: return
        when (requestCode) {
            REQUEST_CODE_PERMISSION_GALLERY -> {
                // A denial, or an empty result array as when the request is interrupted, does
                // nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                }
            }
            REQUEST_CODE_PERMISSION_CAMERA -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cacheUri = openCamera(currentActivity)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentActivity = this.activity ?: return
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(ClickDispatcher(this, 29))
        view.findViewById<ConstraintLayout>(R.id.cl_camera_btn).setOnClickListener {
            // As the album button: without the storage permissions they are asked for first, and
            // the granted result opens the camera.
            if (!PermissionUtils.hasPermissions(currentActivity, PermissionUtils.STORAGE_PERMISSIONS)) {
                requestPermissions(PermissionUtils.STORAGE_PERMISSIONS, REQUEST_CODE_PERMISSION_CAMERA)
            } else {
                cacheUri = openCamera(currentActivity)
            }
        }
        view.findViewById<ConstraintLayout>(R.id.cl_album_btn).setOnClickListener(
            TransferClickListener(11, currentActivity, this)
        )
    }
}
