package com.ixvonix.lib

/**
 * Validates the response of [call] with [validator] and passes the call on unchanged.
 */
internal suspend fun validateCallResponse(validator: HttpCallValidator, call: ClientCall): ClientCall {
    // Any exception thrown during validation propagates and the call is not returned.
    HttpCallValidator.b(validator, call.response)
    return call
}
