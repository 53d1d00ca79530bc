package com.google.firebase.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Keeps, per user agent, the days on which a heartbeat was recorded, and when the global
 * heartbeat was last sent, in the app's SharedPreferences for one persistence key.
 */
public class HeartBeatStore {
    /**
     * The only long entry in the file; all set entries are per-agent days.
     */
    private static final String GLOBAL = "fire-global";

    private final SharedPreferences prefs;

    public HeartBeatStore(Context context, String persistenceKey) {
        // Each persistence key gets its own preferences file.
        prefs = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
    }

    private static String formatDay(long millis) {
        // UTC and Locale.US make the day string the same for every device zone and language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /**
     * A day already stored for the agent is not stored again.
     */
    public synchronized void storeHeartBeat(long millis, String userAgent) {
        // Copied, because the set returned by getStringSet must not be modified.
        Set<String> dates = new HashSet<>(prefs.getStringSet(userAgent, new HashSet<>()));
        // add is false for a day already stored, so a second call that day writes nothing.
        if (dates.add(formatDay(millis))) {
            prefs.edit().putStringSet(userAgent, dates).commit();
        }
    }

    public synchronized List<HeartBeatRecord> getAllHeartBeats() {
        List<HeartBeatRecord> records = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Skips the global heartbeat's long entry.
            if (entry.getValue() instanceof Set) {
                List<String> dates = new ArrayList<>();
                for (Object date : (Set<?>) entry.getValue()) {
                    dates.add((String) date);
                }
                // yyyy-MM-dd sorts as text in date order.
                Collections.sort(dates);
                records.add(new HeartBeatRecord(entry.getKey(), dates));
            }
        }
        return records;
    }

    /**
     * Drops the recorded days; the global heartbeat's time stays.
     */
    public synchronized void deleteAllHeartBeats() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    /**
     * True when no global heartbeat was sent yet on the day of millis.
     */
    public synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        // Compares UTC days: 23:59 and 00:01 UTC count as different days.
        return !prefs.contains(GLOBAL) || !formatDay(prefs.getLong(GLOBAL, 0)).equals(formatDay(millis));
    }

    public synchronized void updateGlobalHeartBeat() {
        // Stores the current time, not the millis given to shouldSendGlobalHeartBeat.
        prefs.edit().putLong(GLOBAL, System.currentTimeMillis()).commit();
    }
}
