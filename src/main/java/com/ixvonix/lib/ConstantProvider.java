/*
 * An InstanceFactory that ignores the container and returns the value given at construction, the
 * same object on every create call.
 */
package com.ixvonix.lib;

public final class ConstantProvider implements InstanceFactory {
   public final Object value;

   public ConstantProvider(Object value) {
      this.value = value;
   }

   @Override
   public final Object create(DependencyContainer container) {
      return this.value;
   }
}
