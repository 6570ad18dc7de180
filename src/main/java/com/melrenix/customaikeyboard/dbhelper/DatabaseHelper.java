/*
 * Defines the SQLite schema for two tables, one for custom keyboard keys and one for request
 * history, and creates them through SQLiteOpenHelper when the database is first opened. The
 * column-name constants are public so DatabaseManager can build ContentValues and queries with the
 * same names the CREATE statements use.
 */
package com.melrenix.customaikeyboard.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "KEYBOARD_DB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened.
     */
    static final int DATABASE_VERSION = 1;
    public static final String KEYBOARD_TABLE = "KEYBOARD_TABLE";
    public static final String HISTORY_TABLE = "HISTORY_TABLE";
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_TEXT = "KEY_TEXT";
  public static final String ACTION_ = "ACTION_";
    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_COLOR = "KEY_COLOR";
    public static final String HISTORY_ID = "HISTORY_ID";
    public static final String INPUT = "INPUT";
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String OUTPUT = "OUTPUT";
    public static final String DATE = "DATE";
    public static final String TOKEN = "TOKEN";

    /**
     * KEY_POSITION is the only column without NOT NULL, so a key row may be stored without a
     * position.
     */
    private static final String CREATE_KEYBOARD_TABLE_QUERY =
            "CREATE TABLE " + KEYBOARD_TABLE + " ( " +
                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_TEXT + " TEXT NOT NULL, " +
                    KEY_ACTION + " TEXT NOT NULL," +
                    KEY_COLOR + " TEXT NOT NULL," +
                    KEY_POSITION + " INTEGER "+
                    ");";
    /**
     * Every history column is NOT NULL, so an insert with any null value is rejected.
     */
    private static final String CREATE_HISTORY_TABLE_QUERY =
            "CREATE TABLE " + HISTORY_TABLE + " ( " +
                    HISTORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    INPUT + " TEXT NOT NULL, " +
                    OUTPUT + " TEXT NOT NULL," +
                    DATE + " TEXT NOT NULL," +
                    TOKEN + " TEXT NOT NULL," +
                    ACTION_ + " TEXT NOT NULL "+
                    ");";

    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_KEYBOARD_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_HISTORY_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String query= "DROP TABLE IF EXISTS";
        sqLiteDatabase.execSQL(query + " " + KEYBOARD_TABLE);
        sqLiteDatabase.execSQL(query + " " + HISTORY_TABLE);
        onCreate(sqLiteDatabase);
    }
}
