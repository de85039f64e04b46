/*
 * Fills the collection hooks of CollectionLikeSerializer for any Collection by casting the value
 * and using its own iterator and size. Subclasses supply the rest, including the builder type B.
 */
package com.ixvonix.lib;

import java.util.Collection;
import java.util.Iterator;

import kotlinx.serialization.KSerializer;

public abstract class CollectionSerializer<E, C extends Collection<? extends E>, B> extends CollectionLikeSerializer {
   public CollectionSerializer(KSerializer element) {
      super(element);
      Intrinsics.checkNotNullParameter(element, "element");
   }

   @Override
   public final Iterator collectionIterator(Object value) {
      // A value that is not a Collection fails this cast with ClassCastException.
      Collection collection = (Collection)value;
      Intrinsics.checkNotNullParameter(collection, "<this>");
      return collection.iterator();
   }

   @Override
   public final int collectionSize(Object value) {
      Collection collection = (Collection)value;
      Intrinsics.checkNotNullParameter(collection, "<this>");
      return collection.size();
   }
}
