package com.google.firebase.platform;

/**
 * Describes the libraries in use as a user agent string.
 */
public interface PlatformInfo {
    /**
     * The text returned depends on the libraries registered.
     */
    String getUserAgent();
}
