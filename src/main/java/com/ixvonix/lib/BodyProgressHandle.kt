package com.ixvonix.lib

internal suspend fun fa3<lk1, ji1>.handleBodyProgress(response: lk1) {
    // Without a listener under this key, the response is left untouched.
    val listener = context.c().attributes.b(fq.b) ?: return
    val content = context.d().b().q(
        context.coroutineContext,
        context.d().headers["Content-Length"]?.toLong(),
        listener
    )

    // Swap the call's request and response for the ones reading the observed content
    val newCall = xk0(context.b(), content, context)
    context.d = newCall.d()
    context.c = newCall.c()

    C(context.d())
}
