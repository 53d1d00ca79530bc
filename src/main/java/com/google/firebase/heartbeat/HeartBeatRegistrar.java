/*
 * Contributes one empty HeartBeatLibrary into the component set, so
 * HeartBeatController.sendHeartBeats sees a non-empty set and records.
 */
package com.google.firebase.heartbeat;

import com.google.firebase.components.Component;

public class HeartBeatRegistrar {
    public static Component<?> heartBeatComponent() {
        final HeartBeatLibrary heartBeatLibrary = new HeartBeatLibrary() {
        };
        return Component.intoSet(heartBeatLibrary, HeartBeatLibrary.class);
    }
}
