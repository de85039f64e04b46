/*
 * Value object holding a SKU id, a purchase type and the merchandise it buys, with equality,
 * hashing and text all built from those three fields.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.Merchandise;

public final class PurchaseInfo {

    public final String skuId;

    public final String type;

    public final Merchandise merchandise;

    public PurchaseInfo(String skuId, String type, Merchandise merchandise) {
        this.skuId = skuId;
        this.type = type;
        this.merchandise = merchandise;
    }

    @Override
    public final String toString() {
        StringBuilder j = new StringBuilder("Purchase(skuId=");
        j.append(this.skuId);
        j.append(", type=");
        j.append(this.type);
        j.append(", merchandise=");
        j.append(this.merchandise);
        j.append(')');
        return j.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseInfo)) {
            return false;
        }
        PurchaseInfo purchaseInfo = (PurchaseInfo) obj;
        return Intrinsics.areEqual(this.skuId, purchaseInfo.skuId) && Intrinsics.areEqual(this.type, purchaseInfo.type) && Intrinsics.areEqual(this.merchandise, purchaseInfo.merchandise);
    }

    @Override
    public final int hashCode() {
        String str = this.skuId;
        // Combines as (h(skuId) * 31 + h(type)) * 31 + merchandise.hashCode(), a null string
        // counting as 0; for example string hashes 1 and 2 with merchandise hash 5 give (31 + 2) *
        // 31 + 5 = 1028.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.type;
        return this.merchandise.hashCode() + ((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31);
    }
}
