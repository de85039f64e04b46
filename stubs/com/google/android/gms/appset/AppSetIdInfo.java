// Stand-in for Google Play services' app set ID result (play-services-appset is not served): a
// type that an ad SDK's merged callback receives; nothing here ever produces one.
package com.google.android.gms.appset;

public class AppSetIdInfo {
}
