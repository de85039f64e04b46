/*
 * Lets a graph traversal move from a classifier node to its supertypes: it reads the node's type
 * constructor supertypes and maps each through SupertypeMapper. One shared stateless instance
 * serves all calls, and any node that is not a ClassifierNode throws ClassCastException.
 */
package com.ixvonix.lib;

import java.util.Collection;

public final class SupertypeProvider<N> implements GraphTraversal.NeighborProvider {
  public static final SupertypeProvider INSTANCE;

  static {
    SupertypeProvider supertypeProvider = new SupertypeProvider();
    INSTANCE = supertypeProvider;
  }

  @Override
  public final Iterable neighborsOf(Object object) {
    Collection supertypes = ((ClassifierNode)object).getTypeConstructor().getSupertypes();
    KotlinIntrinsics.checkNotNullExpressionValue(supertypes, "it.typeConstructor.supertypes");
    return new SequenceIterable(SequenceUtils.map(ListUtils.asSequence(supertypes), SupertypeMapper.INSTANCE));
  }
}
