/*
 * Runs the request's call, passes it to CallSaver.save and returns result().
 */
package com.ixvonix.lib

suspend fun executeHttp(request: OutgoingRequest): Any {
    return CallSaver.save(request.call()).result()
}
