/*
 * Moves each new frame of a SurfaceTexture into its GL texture on the thread of a given Handler.
 * onFrameAvailable only posts this object to the handler, and run calls updateTexImage there.
 * updateTexImage must run on the thread whose GL context holds the texture, so posting keeps every
 * update on the handler's thread.
 */
package com.ixvonix.lib;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(17)
public final class SurfaceTextureUpdater implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    public static final int[] CONFIG_ATTRIBS = new int[]{
            12352, 4,
            12324, 8,
            12323, 8,
            12322, 8,
            12321, 8,
            12325, 0,
            12327, 12344,
            12339, 4,
            12344
    };
    public final Handler handler;
    public final int[] textureIdHolder;
    @Nullable
    public EGLDisplay eglDisplay;
    @Nullable
    public EGLContext eglContext;
    @Nullable
    public EGLSurface eglSurface;
    @Nullable
    public SurfaceTexture surfaceTexture;

    public SurfaceTextureUpdater(Handler handler) {
        this.handler = handler;
        this.textureIdHolder = new int[1];
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.handler.post(this);
    }

    @Override
    public final void run() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        // Nothing happens until surfaceTexture is set. A RuntimeException from updateTexImage
        // skips that frame, and the next frame-available callback posts a fresh attempt.
        if (surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (RuntimeException e) {
            }
        }

    }
}
