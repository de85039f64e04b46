/*
 * Key for a class loader that holds the loader only weakly, so the key does not keep it alive, and
 * that keeps a fixed hash.
 */
package com.ixvonix.lib;

import java.lang.ref.WeakReference;

public final class ClassLoaderKey {

    public final WeakReference<ClassLoader> loaderRef;
    /**
     * Taken at construction, so the hash stays stable after the loader is collected.
     */
    public final int identityHash;

    public ClassLoaderKey(ClassLoader loader) {
        this.loaderRef = new WeakReference<>(loader);
        this.identityHash = System.identityHashCode(loader);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClassLoaderKey)) {
            return false;
        }
        // The two loaders are compared by identity; two keys whose loaders have both been
        // collected compare equal, because both references return null.
        return this.loaderRef.get() == ((ClassLoaderKey) obj).loaderRef.get();
    }

    @Override
    public int hashCode() {
        return this.identityHash;
    }

    @Override
    public String toString() {
        ClassLoader classLoader = this.loaderRef.get();
        String name;
        if (classLoader != null && (name = classLoader.toString()) != null) {
            return name;
        }
        return "<null>";
    }
}
