// Stand-in for Firebase's components.Dependency (the SDK is not served here): what a component
// needs, and whether it is required, a set, or an optional provider.
package com.google.firebase.components;

import java.util.Objects;

public final class Dependency {

    private final Class<?> anInterface;
    private final boolean required;
    private final boolean set;
    private final boolean provider;

    /**
     * A null anInterface is accepted here and only fails later in equals; the Firebase constructor
     * rejects it at once with a NullPointerException.
     */
    private Dependency(Class<?> anInterface, boolean required, boolean set, boolean provider) {
        this.anInterface = anInterface;
        this.required = required;
        this.set = set;
        this.provider = provider;
    }

    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, true, false, false);
    }

    public static Dependency setOf(Class<?> anInterface) {
        return new Dependency(anInterface, false, true, false);
    }

    public static Dependency optionalProvider(Class<?> anInterface) {
        return new Dependency(anInterface, false, false, true);
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isSet() {
        return set;
    }

    public boolean isProvider() {
        return provider;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Dependency)) {
            return false;
        }
        Dependency other = (Dependency) o;
        return anInterface.equals(other.anInterface) && required == other.required
                && set == other.set && provider == other.provider;
    }

    @Override
    public int hashCode() {
        return Objects.hash(anInterface, required, set, provider);
    }
}
