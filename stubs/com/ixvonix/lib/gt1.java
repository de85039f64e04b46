// Stand-in for an obfuscated Firebase components type (gt1, com.google.firebase.inject.Provider
// in Firebase's own naming), which the recovered build placed in this package: the supertype of
// the app's ValueProvider, with no members of its own.
package com.ixvonix.lib;

public interface gt1 {
}
