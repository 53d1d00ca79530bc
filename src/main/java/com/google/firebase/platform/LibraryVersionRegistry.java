/*
 * Keeps one eagerly created, process-wide set of library name and version pairs; registration and
 * reads are synchronized on it.
 */
package com.google.firebase.platform;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of library versions registered outside the component container.
 */
public class LibraryVersionRegistry {
    private static final LibraryVersionRegistry INSTANCE = new LibraryVersionRegistry();

    private final Set<LibraryVersion> versions = new HashSet<>();

    public static LibraryVersionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerVersion(String libraryName, String version) {
        versions.add(LibraryVersion.create(libraryName, version));
    }

    public synchronized Set<LibraryVersion> getRegisteredVersions() {
        // Returns an unmodifiable snapshot copy, so later registrations don't change a set already
        // handed out.
        return Collections.unmodifiableSet(new HashSet<>(versions));
    }
}
