/*
 * Wraps a Firebase auth user, rejecting null at construction so the field is never null.
 */
package com.ixvonix.lib;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.internal.zzx;

public final class AuthUserHolder {
    public final zzx user;

    public AuthUserHolder(zzx zzxVar) {
        Preconditions.checkNotNull(zzxVar);
        this.user = zzxVar;
    }
}
