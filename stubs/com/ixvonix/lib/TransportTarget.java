// Stand-in for Google datatransport's TransportContext (where a batch of analytics events goes), which the recovered
// build renamed into this package. Analytics go nowhere here.
package com.ixvonix.lib;

public final class TransportTarget {
}
