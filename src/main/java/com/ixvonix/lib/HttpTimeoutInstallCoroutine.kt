/*
 * Applies per-request timeouts in the request pipeline. It looks up the timeout attributes in the
 * engine capabilities map of the request context and creates them when the plugin config sets any
 * value. It then fills unset values from the config and starts a coroutine that cancels the
 * request once the request timeout has passed.
 */
package com.ixvonix.lib

// 在请求管线中读取超时配置：需要时写入引擎能力属性，并在请求超时后取消执行上下文
class HttpTimeoutInstallCoroutine(
    private val config: HttpTimeout,
    private val clientScope: ClientScope
) {
    suspend operator fun invoke(pipeline: InterceptorContext<Any, RequestBuilder>, subject: Any) {
        val key = HttpTimeout.d
        val capabilitiesKey = EngineCapabilities.key
        val capabilities = pipeline.getContext().attributes.getOrNull(capabilitiesKey) as Map<*, *>?
        var data = capabilities?.get(key) as HttpTimeout.b?
        if (data == null) {
            if (config.a != null ||
                config.b != null ||
                config.c != null
            ) {
                data = HttpTimeout.b()
                pipeline.getContext().attributes
                    .computeIfAbsent(capabilitiesKey) { mutableMapOf<Any, Any>() }
                    .put(key, data)
            }
        }
        data?.let { timeoutAttributes ->
            // 未设置的值使用插件配置的默认值
            val properties = HttpTimeout.b.d
            val firstTimeout = timeoutAttributes.b() ?: config.b
            HttpTimeout.b.a(firstTimeout)
            timeoutAttributes.b.setValue(timeoutAttributes, properties[1], firstTimeout)
            val secondTimeout = timeoutAttributes.d() ?: config.c
            HttpTimeout.b.a(secondTimeout)
            timeoutAttributes.c.setValue(timeoutAttributes, properties[2], secondTimeout)
            val requestTimeout = timeoutAttributes.c() ?: config.a
            HttpTimeout.b.a(requestTimeout)
            timeoutAttributes.a.setValue(timeoutAttributes, properties[0], requestTimeout)

            val killTimeout = timeoutAttributes.c() ?: config.a

            // Long.MAX_VALUE counts as no limit, so no cancelling coroutine starts. For a finite
            // value, the request's execution context is cancelled with RequestTimeoutException
            // after that delay, unless the request ends first.
            if (killTimeout != null && killTimeout != Long.MAX_VALUE) {
                val executionContext = pipeline.getContext().executionContext
                val killer = AppUtils.launch(clientScope, block = {
                    CoroutineDelays.delay(killTimeout)
                    executionContext.cancel(RequestTimeoutException(pipeline.getContext()))
                })
                // Completing the request cancels the waiting coroutine, so it does not outlive the
                // request.
                pipeline.getContext().executionContext.invokeOnCompletion {
                    killer.cancel(null)
                }
            }
        }
    }
}
