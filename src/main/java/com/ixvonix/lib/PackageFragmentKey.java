/*
 * An ElementSource keyed by a LazyPackageFragment, whose attach does nothing. Its string form is
 * the fragment's own text, then ": ", then the key set of the fragment's binary-class map, such as
 * "...: [A, B]".
 */
package com.ixvonix.lib;

import java.util.Map;

public final class PackageFragmentKey implements ElementSource {
   public final LazyPackageFragment packageFragment;

   public PackageFragmentKey(LazyPackageFragment packageFragment) {
      Intrinsics.checkNotNullParameter(packageFragment, "packageFragment");
      this.packageFragment = packageFragment;
   }

   @Override
   public final void attach() {
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.packageFragment);
      builder.append(": ");
      builder.append(((Map)CommonUtils.getLazyValue(this.packageFragment.binaryClasses, LazyPackageFragment.delegatedProperties[0])).keySet());
      return builder.toString();
   }
}
