/*
 * Supplies the encoded heartbeat header asynchronously, as a Task of String.
 */
package com.google.firebase.heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatHeaders {
    Task<String> getHeartBeatsHeader();
}
