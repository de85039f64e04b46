/*
 * Runs once a request has been sent and decides whether the call comes back unchanged or goes on
 * to redirect handling.
 */
package com.ixvonix.lib

// 发送请求后的拦截：开启方法检查且请求方法不在允许集合内时直接返回原调用，否则交给重定向处理
class HttpRedirectInstallCoroutine(
    private val feature: HttpRedirect,
) {
    suspend operator fun invoke(scope: RequestSender, call: ClientCall, context: RequestBuilder): Any? {
        if (feature.b() && call.request().method !in RedirectMethods.allowed) {
            return call
        }

        return HttpRedirect.a.c(scope, context, call, feature.a())
    }
}
