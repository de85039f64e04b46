/*
 * Parcelable creator that rebuilds a Firebase zzbb from a SafeParcel. It reads field headers up to
 * the object's end, takes field 1 as a typed list of PhoneMultiFactorInfo and skips every other
 * field.
 */
package com.ixvonix.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.internal.zzbb;

import java.util.ArrayList;

public final class MultiFactorInfoListCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null when field 1 is absent, and zzbb is then built with null.
        ArrayList arrayList = null;
        // validateObjectHeader returns the end position of the object, so the loop stops there. If
        // field 1 appears twice, the last list read wins.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(readHeader) != 1) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                arrayList = SafeParcelReader.createTypedList(parcel, readHeader, PhoneMultiFactorInfo.CREATOR);
            }
        }
        // Confirms the reads ended exactly at that position and throws on a mismatch.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzbb(arrayList);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i2) {
        return new zzbb[i2];
    }
}
