/*
 * Pairs a socket address with a file request as the request type of an et0 over q31. Both fields
 * are mutable and default to the wildcard address on port 0 and a default FileRequest.
 */
package com.ixvonix.lib

import com.tonyodev.fetch2core.server.FileRequest
import java.net.InetSocketAddress

interface FileServerDownloader : et0<q31, FileServerDownloader.TransporterRequest> {
    data class TransporterRequest(var inetSocketAddress: InetSocketAddress = InetSocketAddress(0),
                                  var fileRequest: FileRequest = FileRequest())
}
