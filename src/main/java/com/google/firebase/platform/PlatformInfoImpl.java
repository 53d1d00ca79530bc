/*
 * Builds the user agent string that heartbeats record. It joins the LibraryVersion set gathered by
 * the component container with any versions held in the LibraryVersionRegistry singleton. The
 * container part is formatted once in the constructor, while the registry part is read again on
 * every call.
 */
package com.google.firebase.platform;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class PlatformInfoImpl implements PlatformInfo {

    private final String librariesUserAgent;

    private final LibraryVersionRegistry versionRegistry;

    PlatformInfoImpl(Set<LibraryVersion> libraryVersions, LibraryVersionRegistry versionRegistry) {
        this.librariesUserAgent = toUserAgent(libraryVersions);
        this.versionRegistry = versionRegistry;
    }

    /**
     * Writes name/version pairs separated by single spaces, in the set's iteration order. Two
     * entries give "name1/ver1 name2/ver2", and an empty set gives "".
     */
    private static String toUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = libraryVersions.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = it.next();
            sb.append(libraryVersion.getLibraryName());
            sb.append('/');
            sb.append(libraryVersion.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static Component<PlatformInfo> component() {
        Component.Builder builder = Component.builder(PlatformInfo.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(container -> new PlatformInfoImpl(container.setOf(LibraryVersion.class), LibraryVersionRegistry.getInstance()));
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // With nothing in the registry the cached string is returned alone. Otherwise the
        // registry's pairs are formatted fresh and appended after one space.
        if (this.versionRegistry.getRegisteredVersions().isEmpty()) {
            return this.librariesUserAgent;
        }
        return this.librariesUserAgent + ' ' + toUserAgent(this.versionRegistry.getRegisteredVersions());
    }
}
