// Stand-in for Firebase's components.Component (the SDK is not served here): the interfaces a
// component provides, the dependencies it needs, and the factory that builds it from a container.
package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Component<T> {

    private final Set<Class<? super T>> providedInterfaces;
    private final Set<Dependency> dependencies;
    private final ComponentFactory<T> factory;
    private final boolean intoSet;

    private Component(Set<Class<? super T>> providedInterfaces, Set<Dependency> dependencies,
                      ComponentFactory<T> factory, boolean intoSet) {
        this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
        this.intoSet = intoSet;
    }

    @SafeVarargs
    public static <T> Builder<T> builder(Class<T> anInterface, Class<? super T>... more) {
        return new Builder<>(anInterface, more, false);
    }

    /** A component that adds its instance to the set of anInterface instead of being the one value. */
    public static <T> Builder<T> intoSetBuilder(Class<T> anInterface) {
        return new Builder<T>(anInterface, null, true);
    }

    public static <T> Component<T> intoSet(final T value, Class<T> anInterface) {
        return intoSetBuilder(anInterface).factory(new ComponentFactory<T>() {
            @Override
            public T create(ComponentContainer container) {
                return value;
            }
        }).build();
    }

    public Set<Class<? super T>> getProvidedInterfaces() {
        return providedInterfaces;
    }

    public Set<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    /** True when the component provides one value; false when it contributes to a set. */
    public boolean isValue() {
        return !intoSet;
    }

    public static final class Builder<T> {
        private final Set<Class<? super T>> providedInterfaces = new LinkedHashSet<>();
        private final Set<Dependency> dependencies = new HashSet<>();
        private final boolean intoSet;
        private ComponentFactory<T> factory;

        private Builder(Class<T> anInterface, Class<? super T>[] more, boolean intoSet) {
            providedInterfaces.add(anInterface);
            if (more != null) {
                Collections.addAll(providedInterfaces, more);
            }
            this.intoSet = intoSet;
        }

        public Builder<T> add(Dependency dependency) {
            // No check here; the SDK's builder throws when a component depends on an interface it
            // provides itself.
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Component has no factory");
            }
            return new Component<>(new LinkedHashSet<>(providedInterfaces),
                    new HashSet<>(dependencies), factory, intoSet);
        }
    }
}
