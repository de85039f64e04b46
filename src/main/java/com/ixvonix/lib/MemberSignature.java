/*
 * A name and descriptor pair with two value subclasses that differ only in their string form, and
 * toString returns asString. Both subclasses reject null parts. Equality compares name and
 * descriptor only within the same subclass, so a PrefixedSignature and a ColonSignature with equal
 * parts are never equal.
 */
package com.ixvonix.lib;

public abstract class MemberSignature {
    @Override
    public final String toString() {
        return this.asString();
    }

    public abstract String asString();

    public abstract String getDesc();

    public abstract String getName();

    public static final class PrefixedSignature extends MemberSignature {
        public final String desc;
        public final String name;

        public PrefixedSignature(String name, String desc) {
            super();
            // A null name or desc fails here. This is what lets hashCode call hashCode on both
            // fields without null checks.
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(desc, "desc");
            this.name = name;
            this.desc = desc;
        }

        @Override
        public final String asString() {
            // The helper gets desc first and name second. Swapping the order would change the
            // string of every signature.
            return Intrinsics.k(this.desc, this.name);
        }

        @Override
        public final String getDesc() {
            return this.desc;
        }

        @Override
        public final String getName() {
            return this.name;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // The instanceof test names the exact subclass, so a ColonSignature with the same name
            // and desc returns false.
            if (!(object instanceof PrefixedSignature)) {
                return false;
            }
            object = (PrefixedSignature)object;
            if (!Intrinsics.areEqual(this.name, ((PrefixedSignature)object).name)) {
                return false;
            }
            return Intrinsics.areEqual(this.desc, ((PrefixedSignature)object).desc);
        }

        @Override
        public final int hashCode() {
            // The hash is the name hash times 31 plus the desc hash, built from the same two
            // fields that equals compares. For example, a name hash of 1 and a desc hash of 2 give
            // 33.
            int n = this.name.hashCode();
            return n * 31 + this.desc.hashCode();
        }
    }

    public static final class ColonSignature extends MemberSignature {
        public final String desc;
        public final String name;

        public ColonSignature(String name, String desc) {
            super();
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(desc, "desc");
            this.name = name;
            this.desc = desc;
        }

        @Override
        public final String asString() {
            StringBuilder stringBuilder = new StringBuilder();
            // For name "foo" and desc "()V", this yields "foo:()V".
            stringBuilder.append(this.name);
            stringBuilder.append(':');
            stringBuilder.append(this.desc);
            return stringBuilder.toString();
        }

        @Override
        public final String getDesc() {
            return this.desc;
        }

        @Override
        public final String getName() {
            return this.name;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof ColonSignature)) {
                return false;
            }
            object = (ColonSignature)object;
            if (!Intrinsics.areEqual(this.name, ((ColonSignature)object).name)) {
                return false;
            }
            return Intrinsics.areEqual(this.desc, ((ColonSignature)object).desc);
        }

        @Override
        public final int hashCode() {
            int n = this.name.hashCode();
            return n * 31 + this.desc.hashCode();
        }
    }
}
