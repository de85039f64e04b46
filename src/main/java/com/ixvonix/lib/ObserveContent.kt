/*
 * Writes the delegate into this scope's channel; only WriteChannelContent passes the cast.
 */
package com.ixvonix.lib

suspend fun WriterScope.observeContent(delegate: OutgoingContent) {
    (delegate as OutgoingContent.WriteChannelContent).writeTo(channel)
}
