// Stand-in for Firebase's inject.Provider (the SDK is not served here): gives a value on demand.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
