// Stand-in for an ad SDK's internal class com.ixvonix.lib.InMobiTask (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.ixvonix.lib;

public class InMobiTask {
}
