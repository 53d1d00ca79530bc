/*
 * Reports which kind of heartbeat is due for a tag, as a result that carries a fixed integer value
 * from 0 to 3.
 */
package com.google.firebase.heartbeat;

public interface HeartBeatChecker {

    enum HeartBeatResult {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int value;

        HeartBeatResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    HeartBeatResult checkHeartBeat(String heartBeatTag);
}
