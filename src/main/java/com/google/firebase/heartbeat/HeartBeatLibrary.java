package com.google.firebase.heartbeat;

/**
 * Marker that a library wants heartbeats recorded.
 */
public interface HeartBeatLibrary {
}
