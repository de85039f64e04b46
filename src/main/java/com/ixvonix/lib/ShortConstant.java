/*
 * A short constant whose type resolves to the module's primitive SHORT type and whose text is
 * Kotlin source, so -3 prints as -3.toShort().
 */
package com.ixvonix.lib;

public final class ShortConstant extends IntegralConstant {
   public ShortConstant(short value) {
      super(Short.valueOf(value));
   }

   @Override
   public final TypeDescriptor resolveType(Declaration module) {
      Intrinsics.checkNotNullParameter(module, "module");
      SimpleTypeDescriptor type = module.getType().getPrimitiveType(PrimitiveKind.SHORT);
      if(type != null) {
         return type;
      } else {
         // With no SHORT primitive, the null is reported and the call ends in a throw, so it never
         // returns null.
         ResourceHolder.reportNull(57);
         throw null;
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(((Number)this.value).intValue());
      builder.append(".toShort()");
      return builder.toString();
   }
}
