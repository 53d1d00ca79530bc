/*
 * Builds components that add a LibraryVersion to the set PlatformInfoImpl turns into the user
 * agent. The version is either a fixed string or one computed from the Context.
 */
package com.google.firebase.platform;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionRegistrar {

    public interface Extractor<T> {
        String extract(T t);
    }

    public static Component<?> libraryComponent(String libraryName, Extractor<Context> extractor) {
        Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.add(Dependency.required(Context.class));
        // The extractor runs inside the factory, so it reads the container's Context at creation
        // time rather than at registration.
        builder.factory(container -> LibraryVersion.create(libraryName, extractor.extract(container.get(Context.class))));
        return builder.build();
    }

    public static Component<?> libraryComponent(String libraryName, String version) {
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }
}
