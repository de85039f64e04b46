/*
 * Checks a list of components for duplicate providers and dependency cycles, throwing on either.
 * Components are first indexed by each interface they provide, keyed by the class plus a flag that
 * is true when the component's mode is nonzero. Each dependency whose required value is 0 is then
 * linked to every provider under the matching key. Nodes that nothing depends on are peeled away
 * repeatedly; if fewer nodes are peeled than there are components, the remaining linked nodes are
 * reported in a CircularDependencyException.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class DependencyGraphValidator {
    public static void validate(ArrayList arrayList) {
        // Maps each key to the set of nodes providing it; a component gets one node, shared by all
        // of its interfaces.
        HashMap hashMap = new HashMap(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Component component = (Component) it.next();
            GraphNode graphNode = new GraphNode(component);
            Iterator interfaceIterator = component.interfaces.iterator();
            while (interfaceIterator.hasNext()) {
                Class next = (Class) interfaceIterator.next();
                // A nonzero mode allows any number of providers under one key; with mode 0, a
                // second provider for the same class and flag throws.
                boolean isSet = !(component.mode == 0);
                DependencyKey dependencyKey = new DependencyKey(next, isSet);
                if (!hashMap.containsKey(dependencyKey)) {
                    hashMap.put(dependencyKey, new HashSet());
                }
                Set set = (Set) hashMap.get(dependencyKey);
                // Example: two mode-0 components listing the same interface share one key; the
                // first is added, and the second finds the set non-empty and triggers the
                // exception.
                if (set.isEmpty() || isSet) {
                    set.add(graphNode);
                } else {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", next));
                }
            }
        }
        // Edges are stored in both directions: node.dependencies holds the providers a node needs,
        // and provider.dependents holds the nodes that need it.
        Iterator valueIterator = hashMap.values().iterator();
        while (valueIterator.hasNext()) {
            for (GraphNode node : (Set<GraphNode>) valueIterator.next()) {
                Iterator<Dependency> dependencyIterator = node.component.dependencies.iterator();
                while (dependencyIterator.hasNext()) {
                    Dependency dependency = dependencyIterator.next();
                    if (dependency.required == 0) {
                        // The lookup flag is true only for injection value 2, so such a dependency
                        // matches only providers whose mode was nonzero.
                        Set providers = (Set) hashMap.get(new DependencyKey(dependency.componentClass, dependency.injection == 2));
                        // A dependency with no registered provider adds no edge and raises no
                        // error here.
                        if (providers != null) {
                            Iterator providerIterator = providers.iterator();
                            while (providerIterator.hasNext()) {
                                GraphNode provider = (GraphNode) providerIterator.next();
                                node.dependencies.add(provider);
                                provider.dependents.add(node);
                            }
                        }
                    }
                }
            }
        }
        // Collects the distinct nodes; the set drops repeats from components that provide several
        // interfaces.
        HashSet allNodes = new HashSet();
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            allNodes.addAll(nodes);
        }
        HashSet pending = new HashSet();
        Iterator nodeIterator = allNodes.iterator();
        while (nodeIterator.hasNext()) {
            GraphNode node = (GraphNode) nodeIterator.next();
            if (node.dependents.isEmpty()) {
                pending.add(node);
            }
        }
        // Peel off nodes without dependents; anything left afterwards is part of a cycle.
        int processed = 0;
        while (!pending.isEmpty()) {
            GraphNode node = (GraphNode) pending.iterator().next();
            pending.remove(node);
            processed++;
            // Removing a node deletes its edge from each provider; a provider whose last dependent
            // is gone becomes ready to peel.
            for (GraphNode dependency : (HashSet<GraphNode>) node.dependencies) {
                dependency.dependents.remove(node);
                if (dependency.dependents.isEmpty()) {
                    pending.add(dependency);
                }
            }
        }
        // Example: if A needs B and B needs A, both have a dependent, nothing is pending, and
        // processed stays 0 against a size of 2, so the exception is thrown.
        if (processed != arrayList.size()) {
            ArrayList cycleComponents = new ArrayList();
            Iterator remainingIterator = allNodes.iterator();
            while (remainingIterator.hasNext()) {
                GraphNode node = (GraphNode) remainingIterator.next();
                // Only nodes that still have both a dependent and a dependency are reported, which
                // leaves out providers that the cycle needs but that need nothing themselves.
                if (!node.dependents.isEmpty() && !node.dependencies.isEmpty()) {
                    cycleComponents.add(node.component);
                }
            }
            throw new CircularDependencyException(cycleComponents);
        }
    }

    /**
     * Map key pairing a provided class with the provider flag; two keys are equal only when both
     * parts match, so one class can have separate entries for each flag value.
     */
    public static final class DependencyKey {
        public final Class<?> componentClass;
        public final boolean direct;

        public DependencyKey(Class cls, boolean direct) {
            this.componentClass = cls;
            this.direct = direct;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean equal = false;
            if (!(obj instanceof DependencyKey)) {
                return false;
            }
            DependencyKey dependencyKey = (DependencyKey) obj;
            if (dependencyKey.componentClass.equals(this.componentClass) && dependencyKey.direct == this.direct) {
                equal = true;
            }
            return equal;
        }

        @Override
        public final int hashCode() {
            // Mixes the class hash and the flag hash using the multiplier 1000003, based on the
            // same two fields equals compares.
            return ((this.componentClass.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(this.direct).hashCode();
        }

        public DependencyKey() {
            throw null;
        }
    }

    /**
     * One node per component, holding both edge directions; its dependents set is emptied during
     * peeling.
     */
    public static final class GraphNode {
        public final Component<?> component;
        public final HashSet dependencies = new HashSet();
        public final HashSet dependents = new HashSet();

        public GraphNode(Component<?> component) {
            this.component = component;
        }
    }
}
