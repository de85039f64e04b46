/*
 * A JSON primitive whose content is the body's toString. Flag b decides whether toString passes
 * the text through w94.a or returns it as is. Equality needs the same class through tn3, the same
 * flag and equal text.
 */
package com.ixvonix.lib;

import kotlinx.serialization.json.JsonPrimitive;

public final class qy1 extends JsonPrimitive {

    public final boolean b;
    public final String c;

    public qy1(Object obj, boolean z) {
        super();
        ks1.f(obj, "body");
        this.b = z;
        // The text is captured once here, so later changes to the body are not seen.
        this.c = obj.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !ks1.a(tn3.a(qy1.class), tn3.a(obj.getClass()))) {
            return false;
        }
        qy1 other = (qy1) obj;
        if (this.b != other.b) {
            return false;
        }
        return ks1.a(this.c, other.c);
    }

    @Override
    public final String f() {
        return this.c;
    }

    @Override
    public final int hashCode() {
        // The flag adds 1231 or 1237, the values Boolean.hashCode uses, times 31.
        return this.c.hashCode() + ((this.b ? 1231 : 1237) * 31);
    }

    @Override
    public final String toString() {
        if (!this.b) {
            return this.c;
        }
        StringBuilder sb = new StringBuilder();
        w94.a(this.c, sb);
        String sb2 = sb.toString();
        ks1.e(sb2, "StringBuilder().apply(builderAction).toString()");
        return sb2;
    }
}
