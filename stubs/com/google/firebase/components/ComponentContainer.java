// Stand-in for Firebase's ComponentContainer (the SDK is not served here): where a component
// factory gets its dependencies.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);

    <T> Provider<T> getProvider(Class<T> anInterface);

    <T> Set<T> setOf(Class<T> anInterface);
}
