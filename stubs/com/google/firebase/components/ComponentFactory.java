// Stand-in for Firebase's ComponentFactory (the SDK is not served here): builds a component's
// instance from its dependencies.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
