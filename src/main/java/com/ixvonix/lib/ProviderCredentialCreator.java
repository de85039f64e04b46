/*
 * Rebuilds zzp objects from a Parcel written in the SafeParcelable layout. It reads the object
 * header to find where the object ends, then reads fields by id until that point: 1 and 2 are
 * strings, 3 is a boolean, and any other id is skipped. Fields that are absent keep null or false.
 */
package com.ixvonix.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.internal.zzp;

public final class ProviderCredentialCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // A typed zzp array lets Parcel fill arrays of this type.
        return new zzp[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int endPosition = SafeParcelReader.validateObjectHeader(in);
        String email = null;
        String providerId = null;
        boolean isNewUser = false;
        // Fields can come in any order, and skipping unknown ids lets parcels with extra fields
        // still be read.
        while (in.dataPosition() < endPosition) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    email = SafeParcelReader.createString(in, header);
                    break;
                case 2:
                    providerId = SafeParcelReader.createString(in, header);
                    break;
                case 3:
                    isNewUser = SafeParcelReader.readBoolean(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Throws if reading went past the end the header gave, so a bad parcel fails here rather
        // than returning a partly read object.
        SafeParcelReader.ensureAtEnd(in, endPosition);
        return new zzp(email, providerId, isNewUser);
    }
}
