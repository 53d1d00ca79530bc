/*
 * Opens the "FitDB" SQLite database and holds the table and column names used by BillingHelper. On
 * first creation it makes the exc_day and inapp_day tables with the same four columns; rows are
 * inserted later by BillingHelper. Whenever the stored schema version is lower than
 * DATABASE_VERSION, onUpgrade checks exc_day for the cycles column. If it is missing, the column
 * is added and each "Day i" row is filled with its cycle array from resources, encoded as JSON
 * keyed by index.
 */
package com.evnonex.weightloss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnonex.weightloss.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DbKeys extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version saved in the database file and calls
     * onUpgrade when it is higher.
     */
    private static int DATABASE_VERSION = 4; //Increment this value to upgrade database version
    private static String DATABASE_NAME = "FitDB";
    public static String EXC_DAY_TABLE = "exc_day";
    public static String INAPP_DAY_TABLE = "inapp_day";
    /**
     * Package-private, so only classes in this package, such as BillingHelper, can build queries
     * with these names.
     */
    static String COLUMN_DAY = "day";
    static String COLUMN_PROGRESS = "progress";
    static String COLUMN_COUNTER = "counter";
    static String COLUMN_CYCLES = "cycles";
    
    //holds a row for each day of the beginner plan
    private static String CREATE_EXC_TABLE = "CREATE TABLE "
            + EXC_DAY_TABLE
            + " ("
            + COLUMN_DAY + " TEXT, "
            + COLUMN_PROGRESS + " REAL, "
            + COLUMN_COUNTER + " INTEGER, "
            + COLUMN_CYCLES +" TEXT)";
    
    //holds a row for each day of the other plans
    public static String CREATE_INAPP_TABLE = "CREATE TABLE "
            + INAPP_DAY_TABLE
            + " ("
            + COLUMN_DAY + " TEXT, "
            + COLUMN_PROGRESS + " REAL, "
            + COLUMN_COUNTER + " INTEGER, "
            + COLUMN_CYCLES +" TEXT)";


    /**
     * Kept so that onUpgrade can read the cycle array resources.
     */
    private Context context;
    /**
     * The same 30 resources, in the same order, as dayCycles in BillingHelper, so upgraded rows
     * get the same cycles as freshly seeded ones.
     */
    private int[] DAY_CYCLE_ARRAYS = new int[]{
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

    DbKeys(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the tables are created here; they start empty until BillingHelper's insert methods
        // run.
        try {
            db.execSQL(CREATE_EXC_TABLE);
            db.execSQL(CREATE_INAPP_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are ignored; every upgrade runs addCyclesColumn, which does nothing
        // when the column already exists.
        addCyclesColumn(db);
    }

    private void addCyclesColumn(SQLiteDatabase db) {
        // The query is only used to read the column list; getColumnIndex returns -1 when cycles is
        // absent.
        String selectQuery = "select * from " + EXC_DAY_TABLE;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getColumnIndex(COLUMN_CYCLES) == -1) {
            // This runs outside the try, so a failed ALTER TABLE escapes onUpgrade instead of
            // being printed.
            String alterTable = "ALTER TABLE " + EXC_DAY_TABLE + " ADD COLUMN " + COLUMN_CYCLES + " TEXT";
            db.execSQL(alterTable);
            try {
                for (int i = 1; i <= 30; i++) {
                    JSONObject obj = new JSONObject();
                    int[] cyclesArray = context.getResources().getIntArray(DAY_CYCLE_ARRAYS[i - 1]);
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
                    values.put(COLUMN_CYCLES, obj.toString());
                    try {
                        // Rows are matched by their literal label; for i = 3 the clause is
                        // day='Day 3'. Rows without such a label keep a null cycles value.
                        db.update(EXC_DAY_TABLE, values, COLUMN_DAY + "='" + "Day " + i +
                                "'", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            cursor.close();
        }
    }
}
