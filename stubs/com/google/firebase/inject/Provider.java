// Stand-in for Firebase's com.google.firebase.inject.Provider (Firebase components are not served): a lazily given
// value.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
