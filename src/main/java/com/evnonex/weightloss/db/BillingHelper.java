/*
 * Reads and writes per-day workout rows in the local SQLite database opened through DbKeys. The
 * "Exc_type" preference is read once in the constructor and chooses the table for every later
 * call: "beginner" in any letter case uses the exc_day table, and any other value uses inapp_day.
 * insertExcDays and insertInappDays seed the rows, each with its cycle list stored as JSON text.
 * The update methods each change one column of the rows whose day matches, and the getters read
 * those rows back. Every method stores its connection in the shared db field, and most of them
 * close it before returning.
 */
package com.evnonex.weightloss.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.adapters.WorkoutItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper {
    /**
     * Opens the database; the helper is created once per BillingHelper and reused by every method.
     */
    private DbKeys dbHelper;
    /**
     * Reassigned by each call, so two overlapping calls on one instance would share and close the
     * same handle.
     */
    private SQLiteDatabase db;
    private SharedPreferences prefs;
    /**
     * Fixed at construction, so a later change to the preference is only seen by a new
     * BillingHelper.
     */
    private String excType;
    private Context context;

    /**
     * Entry i-1 holds the cycle array resource for "Day i"; insertExcDays walks all 30 entries in
     * order.
     */
    private int[] dayCycles = new int[]{
            R.array.day1_cycles,
            R.array.day2_cycles,
            R.array.day3_cycles,
            R.array.day4_cycles,
            R.array.day5_cycles,
            R.array.day6_cycles,
            R.array.day7_cycles,
            R.array.day8_cycles,
            R.array.day9_cycles,
            R.array.day10_cycles,
            R.array.day11_cycles,
            R.array.day12_cycles,
            R.array.day13_cycles,
            R.array.day14_cycles,
            R.array.day15_cycles,
            R.array.day16_cycles,
            R.array.day17_cycles,
            R.array.day18_cycles,
            R.array.day19_cycles,
            R.array.day20_cycles,
            R.array.day21_cycles,
            R.array.day22_cycles,
            R.array.day23_cycles,
            R.array.day24_cycles,
            R.array.day25_cycles,
            R.array.day26_cycles,
            R.array.day27_cycles,
            R.array.day28_cycles,
            R.array.day29_cycles,
            R.array.day30_cycles,
    };

    /**
     * Four resources for inapp_day; entry i-1 becomes the row labelled "Day i", so Day 1 takes the
     * first array.
     */
    private int[] bodyPartCycles = new int[]{
            R.array.immunity_cycles,
            R.array.belly_cycles,
            R.array.thigh_cycles,
            R.array.buttocks_cycles
    };

    /**
     * helper class for accessing database
     */
    public BillingHelper(Context context) {
        this.context = context;
        dbHelper = new DbKeys(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to "beginner" when the preference has never been written, so a fresh install
        // reads and writes exc_day.
        excType = prefs.getString("Exc_type", "beginner");
    }

    // returns 1 if the table has at least one row, else 0
    public int checkTableHasRows(String tableName) {
        int count = 0;
        db = dbHelper.getWritableDatabase();

        // SQL placeholders cannot bind a table name, so tableName is spliced in and must name an
        // existing table; otherwise rawQuery throws.
        String sqlQuery = "SELECT count(*) FROM " + tableName;
        Cursor cursor = db.rawQuery(sqlQuery, null);
        // count(*) always returns exactly one row, even for an empty table, so moveToFirst
        // succeeds and getInt(0) reads 0.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        if (count > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public void createInappTable() {
        try {
            // CREATE_INAPP_TABLE has no IF NOT EXISTS, so calling this when inapp_day already
            // exists throws inside execSQL; the error is printed and swallowed.
            dbHelper.getWritableDatabase().execSQL(DbKeys.CREATE_INAPP_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets progress on every row whose day equals the argument, for example "Day 3"; if no row
     * matches, nothing changes and no error is raised.
     */
    public void updateProgress(String day, float progress) {
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DbKeys.COLUMN_PROGRESS, progress);
            try {
                if (db != null) {
                    // equalsIgnoreCase means "Beginner" or "BEGINNER" also select exc_day.
                    if (excType.equalsIgnoreCase("beginner")) {
                        db.update(DbKeys.EXC_DAY_TABLE, values, DbKeys.COLUMN_DAY + "=?", new String[]{String.valueOf(day)});
                    } else {
                        db.update(DbKeys.INAPP_DAY_TABLE, values, DbKeys.COLUMN_DAY + "=?", new String[]{String.valueOf(day)});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The inner catch has already absorbed update failures, so this close still runs after
            // a failed update.
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }

    /**
     * Same flow as updateProgress, but it writes the counter column of the matching day.
     */
    public void updateCounter(String day, int counter) {
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DbKeys.COLUMN_COUNTER, counter);
            try {
                if (db != null) {
                    if (excType.equalsIgnoreCase("beginner")) {
                        db.update(DbKeys.EXC_DAY_TABLE, values, DbKeys.COLUMN_DAY + "=?", new String[]{String.valueOf(day)});
                    } else {
                        db.update(DbKeys.INAPP_DAY_TABLE, values, DbKeys.COLUMN_DAY + "=?", new String[]{String.valueOf(day)});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }

    /**
     * cyclesArrayString should keep the JSON object form written by the insert methods, for
     * example {"0":12,"1":8}, because getCycles returns it unchanged.
     */
    public void updateCycles(String day, String cyclesArrayString) {
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DbKeys.COLUMN_CYCLES, cyclesArrayString);
            try {
                if (db != null) {
                    if (excType.equalsIgnoreCase("beginner")) {
                        db.update(DbKeys.EXC_DAY_TABLE, values, DbKeys.COLUMN_DAY + "=?", new String[]{String.valueOf(day)});
                    } else {
                        db.update(DbKeys.INAPP_DAY_TABLE, values, DbKeys.COLUMN_DAY + "=?", new String[]{String.valueOf(day)});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }

    /**
     * Returns the stored cycles JSON for one day, or "" when no row matches or the query throws.
     */
    public String getCycles(String day) {
        String arrayString = "";
        db = dbHelper.getReadableDatabase();
        try {
            if (db != null) {
                String selectQuery;
                Cursor cursor;
                if (excType.equalsIgnoreCase("beginner")) {
                    selectQuery = "select * from " + DbKeys.EXC_DAY_TABLE + " where " + DbKeys.COLUMN_DAY + " = ?";
                    cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
                } else {
                    selectQuery = "select * from " + DbKeys.INAPP_DAY_TABLE + " where " + DbKeys.COLUMN_DAY + " = ?";
                    cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
                }

                // moveToFirst is false when no row matches, leaving arrayString as "".
                if (cursor != null && cursor.moveToFirst()) {
                    arrayString = cursor.getString(cursor.getColumnIndex(DbKeys.COLUMN_CYCLES));
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayString;
    }

    /**
     * Builds one WorkoutItem per row, using the day as text and progress as scale; an empty table
     * gives an empty list.
     */
    public List<WorkoutItem> getAllDays() {
        List<WorkoutItem> dayItems = new ArrayList<>();
        db = dbHelper.getReadableDatabase();
        try {
            if (db != null) {
                String selectQuery;
                Cursor cursor;
                if (excType.equalsIgnoreCase("beginner")) {
                    selectQuery = "select * from " + DbKeys.EXC_DAY_TABLE;
                    cursor = db.rawQuery(selectQuery, null);
                } else {
                    selectQuery = "select * from " + DbKeys.INAPP_DAY_TABLE;
                    cursor = db.rawQuery(selectQuery, null);
                }

                // moveToFirst is false for an empty table, so the loop is skipped and the empty
                // list is returned.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        WorkoutItem dayItem = new WorkoutItem();
                        dayItem.setText(cursor.getString(cursor.getColumnIndex(DbKeys.COLUMN_DAY)));
                        dayItem.setScale(cursor.getFloat(cursor.getColumnIndex(DbKeys.COLUMN_PROGRESS)));
                        // Advancing before add is fine since dayItem is already filled; the loop
                        // ends once past the last row.
                        cursor.moveToNext();
                        dayItems.add(dayItem);
                    }
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayItems;
    }

    /**
     * Returns 0.0 when no row matches. There is no try/catch here, so a failing query reaches the
     * caller, unlike in getCycles.
     */
    public float getProgress(String selDay) {
        float progress = 0.0f;
        db = dbHelper.getReadableDatabase();
        if (db != null) {
            String selectQuery;
            Cursor cursor;
            if (excType.equalsIgnoreCase("beginner")) {
                selectQuery = "select * from " + DbKeys.EXC_DAY_TABLE + " where " + DbKeys.COLUMN_DAY + " = ?";
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(selDay)});
            } else {
                selectQuery = "select * from " + DbKeys.INAPP_DAY_TABLE + " where " + DbKeys.COLUMN_DAY + " = ?";
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(selDay)});
            }

            if (cursor.moveToFirst()) {
                progress = cursor.getFloat(cursor.getColumnIndex(DbKeys.COLUMN_PROGRESS));
            }
            cursor.close();
            db.close();
        }
        return progress;
    }

    /**
     * Inserts 30 rows "Day 1".."Day 30" with progress 0, counter 0 and cycles from dayCycles. The
     * table has no unique key, so a second call adds duplicates; checkTableHasRows can guard it.
     */
    public void insertExcDays() {
        try {
            db = dbHelper.getWritableDatabase();
            JSONObject obj;
            for (int i = 1; i <= 30; i++) {
                obj = new JSONObject();
                int[] cyclesArray = context.getResources().getIntArray(dayCycles[i - 1]);
                int j = 0;
                // Turns the int array into a JSON object keyed by position, so an array of 10, 20,
                // 30 becomes {"0":10,"1":20,"2":30}.
                for (int cycle : cyclesArray) {
                    try {
                        obj.put(String.valueOf(j), cycle);
                        // j only advances after a successful put, so the keys stay contiguous from
                        // "0".
                        j++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ContentValues values = new ContentValues();
                values.put(DbKeys.COLUMN_DAY, "Day " + i);
                values.put(DbKeys.COLUMN_PROGRESS, 0d);
                values.put(DbKeys.COLUMN_COUNTER, 0);
                values.put(DbKeys.COLUMN_CYCLES, obj.toString());
                // A failed insert is printed and skipped, so the loop still tries the remaining
                // days.
                try {
                    if (db != null) {
                        db.insert(DbKeys.EXC_DAY_TABLE, null, values);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }

    /**
     * Same seeding as insertExcDays, but it writes four rows "Day 1".."Day 4" into inapp_day from
     * bodyPartCycles.
     */
    public void insertInappDays() {
        try {
            db = dbHelper.getWritableDatabase();
            JSONObject obj;
            for (int i = 1; i <= 4; i++) {
                obj = new JSONObject();
                int[] cyclesArray = context.getResources().getIntArray(bodyPartCycles[i - 1]);
                int j = 0;
                for (int cycle : cyclesArray) {
                    try {
                        obj.put(String.valueOf(j), cycle);
                        j++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ContentValues values = new ContentValues();
                values.put(DbKeys.COLUMN_DAY, "Day " + i);
                values.put(DbKeys.COLUMN_PROGRESS, 0d);
                values.put(DbKeys.COLUMN_COUNTER, 0);
                values.put(DbKeys.COLUMN_CYCLES, obj.toString());
                try {
                    if (db != null) {
                        db.insert(DbKeys.INAPP_DAY_TABLE, null, values);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }


    public boolean tableExists(String tableName) {
        // A local variable that shadows the db field, so this check leaves the shared handle
        // untouched.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null name or an unusable connection is reported as a missing table rather than an
        // error.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // sqlite_master lists schema objects; filtering on type "table" excludes indexes or views
        // with the same name, and binding the name avoids splicing it into the SQL.
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }
}
