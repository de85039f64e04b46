package com.ixvonix.lib

import com.bumptech.glide.RequestBuilder

/** The options every decorative event image load shares: the image appears without a fade. */
object GlideRequestHelper {
    @JvmStatic
    fun <T> prepare(request: RequestBuilder<T>): RequestBuilder<T> = request.dontAnimate()
}
