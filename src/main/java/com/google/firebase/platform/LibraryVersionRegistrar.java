package com.google.firebase.platform;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionRegistrar {

    public interface Extractor<T> {
        String extract(T t);
    }

    /**
     * The version is read from the Context when the container builds this component, not when the
     * component is declared.
     */
    public static Component<?> libraryComponent(String str, Extractor<Context> extractor) {
        Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(container -> LibraryVersion.create(str, extractor.extract(container.get(Context.class))));
        return builder.build();
    }

    /**
     * Name and version are fixed at registration time.
     */
    public static Component<?> libraryComponent(String str, String str2) {
        return Component.intoSet(LibraryVersion.create(str, str2), LibraryVersion.class);
    }
}
