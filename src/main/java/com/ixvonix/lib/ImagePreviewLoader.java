/*
 * Loads an image into a preview view with Glide while a separate loading view is shown, in one of
 * two modes fixed by the constructor used. Mode 0 loads a GIF from a file path and first makes the
 * loading view visible; mode 1 loads a preview path through PreviewTransformation with memory and
 * disk caching off. Both modes do nothing when the view's context fails
 * ActivityUtils.isContextValid, cap the requested size at a 512 pixel square, and hide the loading
 * view through hideWhenDone once the load ends either way.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

public final class ImagePreviewLoader implements Runnable {
    /**
     * 0 for the GIF file load, 1 for the transformed preview; set only by the constructors.
     */
    public final int type;
    public final AppCompatImageView previewView;
    public final View loadingView;
    public final String path;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AppCompatImageView appCompatImageView = this.previewView;
                View loading = this.loadingView;
                String filePath = this.path;
                Intrinsics.checkNotNullParameter(appCompatImageView, "$ivPreview");
                Intrinsics.checkNotNullParameter(loading, "$ivLoading");
                Intrinsics.checkNotNullParameter(filePath, "$path");
                if (ActivityUtils.isContextValid(appCompatImageView.getContext())) {
                    // 0 is View.VISIBLE; mode 1 does not show the loading view itself.
                    loading.setVisibility(0);
                    BaseRequestOptions options = Glide.with(appCompatImageView.getContext()).asGif().addListener(hideWhenDone(loading))
                            .load(new File(filePath));
                    Intrinsics.checkNotNullExpressionValue(options, "ivLoading: View, path: S\u2026        .load(File(path))");
                    // An 800 pixel wide view requests 512 by 512 and a 300 pixel one 300 by 300;
                    // the 1.0 height factor keeps the request square.
                    if (appCompatImageView.getWidth() > 0) {
                        int size = Math.min(appCompatImageView.getWidth(), 512);
                        ((RequestBuilder) options.override(size, (int) (size * 1.0F))).into(appCompatImageView);
                    } else {
                        ((RequestBuilder) options).into(appCompatImageView);
                    }
                }
                return;
            }
            default: {
                AppCompatImageView appCompatImageView = this.previewView;
                String previewPath = this.path;
                View loading = this.loadingView;
                Intrinsics.checkNotNullParameter(appCompatImageView, "$ivPreview");
                Intrinsics.checkNotNullParameter(previewPath, "$previewPath");
                Intrinsics.checkNotNullParameter(loading, "$ivLoading");
                if (ActivityUtils.isContextValid(appCompatImageView.getContext())) {
                    // skipMemoryCache and DiskCacheStrategy.NONE make Glide decode the path again
                    // on every run and store nothing, so the file at that path is read as it is
                    // now.
                    BaseRequestOptions options = ((RequestBuilder) ((RequestBuilder) Glide.with(appCompatImageView.getContext()).load(previewPath).transform(new PreviewTransformation()))
                            .addListener(hideWhenDone(loading)).skipMemoryCache(true))
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Intrinsics.checkNotNullExpressionValue(options, "ivLoading: View, preview\u2026y(DiskCacheStrategy.NONE)");
                    RequestBuilder builder = (RequestBuilder) options;
                    // As in type 0, this request still starts when the width is 0, just without a
                    // size override.
                    if (appCompatImageView.getWidth() > 0) {
                        int size = Math.min(appCompatImageView.getWidth(), 512);
                        builder = (RequestBuilder) builder.override(size, (int) (size * 1.0F));
                    }
                    builder.into(appCompatImageView);
                }
                return;
            }
        }
    }

    /** Hides the loading view once the image is shown or cannot be had. */
    private static <T> com.bumptech.glide.request.RequestListener<T> hideWhenDone(View loading) {
        // Both callbacks return false, so Glide still delivers the image or the error to the
        // target after the loading view is hidden.
        return new com.bumptech.glide.request.RequestListener<T>() {
            @Override
            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<T> target, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(T resource, Object model, com.bumptech.glide.request.target.Target<T> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                return false;
            }
        };
    }

    /**
     * Parameter order picks the mode: the loading view before the path gives mode 0, the path
     * before the loading view gives mode 1.
     */
    public ImagePreviewLoader(AppCompatImageView previewView, AppCompatImageView loadingView, String path) {
        this.type = 0;
        this.previewView = previewView;
        this.loadingView = loadingView;
        this.path = path;
    }

    public ImagePreviewLoader(AppCompatImageView previewView, String path, AppCompatImageView loadingView) {
        this.type = 1;
        this.previewView = previewView;
        this.path = path;
        this.loadingView = loadingView;
    }
}
