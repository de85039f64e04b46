package com.ixvonix.lib

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Runtime permissions: the storage pair that saving a picture to the gallery asks for. */
object PermissionUtils {

    @JvmField
    val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    @JvmStatic
    fun getPermissions(): Array<String> = STORAGE_PERMISSIONS

    /** True when every one of [permissions] is granted. */
    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
