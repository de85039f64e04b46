/*
 * Rebuilds a zzr from a Parcel in SafeParcelable format. It reads field headers up to the object's
 * end position and fills fields 1, 2 and 3 through the matching CREATORs. Any other field id is
 * skipped. The three values go to the zzr constructor, and each one is null when its field is
 * absent from the parcel.
 */
package com.ixvonix.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.internal.zzp;
import com.google.firebase.auth.internal.zzr;
import com.google.firebase.auth.internal.zzx;
import com.google.firebase.auth.zze;

public final class AuthResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the parcel position where this object's data ends, and the
        // loop reads headers only up to that position.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        zzx user = null;
        zzp userInfo = null;
        zze credential = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(readHeader);
            if (fieldId == 1) {
                user = (zzx) SafeParcelReader.createParcelable(parcel, readHeader, zzx.CREATOR);
            } else if (fieldId == 2) {
                userInfo = (zzp) SafeParcelReader.createParcelable(parcel, readHeader, zzp.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                credential = (zze) SafeParcelReader.createParcelable(parcel, readHeader, zze.CREATOR);
            }
        }
        // This fails if reading stopped anywhere other than the end position computed at the
        // start.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzr(user, userInfo, credential);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzr[i];
    }
}
