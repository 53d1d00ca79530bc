package com.google.firebase.heartbeat;

import java.util.List;

/**
 * The days (yyyy-MM-dd) on which heartbeats were recorded for one user agent.
 */
public class HeartBeatRecord {
    private final String userAgent;
    /**
     * Each date is a yyyy-MM-dd string; HeartBeatStore hands them over sorted.
     */
    private final List<String> dates;

    public HeartBeatRecord(String userAgent, List<String> dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public List<String> getDates() {
        return dates;
    }
}
