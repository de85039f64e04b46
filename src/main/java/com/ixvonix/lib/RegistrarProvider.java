/*
 * Wraps a Firebase common registrar as a component, and get returns the registrar given at
 * construction on every call.
 */
package com.ixvonix.lib;

import com.google.firebase.FirebaseCommonRegistrar;

public final class RegistrarProvider implements ComponentProvider {
    public final RegistrarComponent component;

    @Override
    public Object get() {
        return this.component;
    }

    public RegistrarProvider(FirebaseCommonRegistrar registrar) {
        this.component = registrar;
    }
}
