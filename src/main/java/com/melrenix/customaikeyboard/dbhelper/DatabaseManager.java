/*
 * Wraps the writable SQLite database from DatabaseHelper with create, read, update and delete
 * methods for keyboard keys and history rows. open must be called first, because it creates the
 * helper and the database handle that every other method uses, and close releases them through the
 * helper. New keys are appended at the current row count, and updatePositions rewrites positions
 * from a reordered list. Id filters concatenate the integer id into the WHERE clause, so each
 * id-based method touches at most the one row with that primary key.
 */
package com.melrenix.customaikeyboard.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melrenix.customaikeyboard.model.CustomButtons;
import com.melrenix.customaikeyboard.model.History;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private static final String TAG = "DatabaseManager";

    /**
     * Null until open runs; every query method dereferences it.
     */
    private SQLiteDatabase sqLiteDatabase;

    private DatabaseHelper databaseHelper;

    private Context context;

    public DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Creates a new helper on each call; getWritableDatabase runs DatabaseHelper.onCreate on first
     * use and throws if the database cannot be opened. Returning this lets a caller chain open()
     * after the constructor.
     */
    public DatabaseManager open() throws SQLDataException {
        databaseHelper = new DatabaseHelper(context);
        sqLiteDatabase = databaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * Valid only after open, because databaseHelper is assigned there.
     */
    public void close(){
        databaseHelper.close();
    }

    public boolean insertNewKey(String text, String action,String color, int position){

        // The stored position is the row count before the insert, so with three keys already saved
        // the new key gets position 3, after positions 0 to 2.
        int insertPosition = getSize();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DatabaseHelper.KEY_TEXT, text);
            contentValues.put(DatabaseHelper.KEY_ACTION, action);
            contentValues.put(DatabaseHelper.KEY_COLOR, color);
            contentValues.put(DatabaseHelper.KEY_POSITION, insertPosition);


            // insert returns the new row id, or -1 when SQLite rejects the row, so any id above
            // zero counts as success.
            boolean didSucceed = sqLiteDatabase.insert(DatabaseHelper.KEYBOARD_TABLE, null, contentValues) > 0;
            return didSucceed;
        }catch (Exception e) {
            Log.d(TAG, "insertNewKey: error " + e.getMessage());
            return false;
        }
    }
    /**
     * Rows come back newest first by KEY_ID, not sorted by KEY_POSITION; an empty table yields an
     * empty list because isAfterLast is true right after moveToFirst.
     */
    public List<CustomButtons> getAllKeys() {

    List<CustomButtons> customButtonsList = new ArrayList<>();


    String[] columns = {
            DatabaseHelper.KEY_ID,
            DatabaseHelper.KEY_TEXT,
            DatabaseHelper.KEY_ACTION,
            DatabaseHelper.KEY_COLOR,
            DatabaseHelper.KEY_POSITION,
    };

    Cursor cursor = sqLiteDatabase.query(DatabaseHelper.KEYBOARD_TABLE, columns,
            null, null, null, null, DatabaseHelper.KEY_ID+" DESC");

    cursor.moveToFirst();

    while (!cursor.isAfterLast()){
        int id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_ID));

        String text = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_TEXT));

        String action = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_ACTION));

        String color = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_COLOR));
        int position = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_POSITION));


        customButtonsList.add(new CustomButtons(id, text,action,color, position));

        cursor.moveToNext();
    }
    cursor.close();

    return customButtonsList;
}

    /**
     * When no row matches, the result is the object from the no-argument constructor with no
     * setters called. The id is not selected, so it is not set on the result either.
     */
    public CustomButtons getButtonInfo(int id){

        String[] columns = {
                DatabaseHelper.KEY_TEXT,
                DatabaseHelper.KEY_ACTION,
                DatabaseHelper.KEY_COLOR,
                DatabaseHelper.KEY_POSITION,

        };

        Cursor cursor = sqLiteDatabase.query(DatabaseHelper.KEYBOARD_TABLE, columns,
                DatabaseHelper.KEY_ID + "=" + id, null, null, null, null);

        CustomButtons customButtons = new CustomButtons();

        if (cursor != null && cursor.moveToLast()) {
            String text = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_TEXT));
            String action = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_ACTION));
            String color = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_COLOR));
            int position = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_POSITION));


            customButtons.setBtnText(text);
            customButtons.setBtnAction(action);
            customButtons.setColor(color);
            customButtons.setPosition(position);
        }
        cursor.close();
        return customButtons;
    }

    /**
     * Replaces all four editable columns of one key; success means exactly one row changed, which
     * for the primary key means the id existed.
     */
    public boolean updateKeys(int id, String text, String action,String color,String position) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(DatabaseHelper.KEY_TEXT,text);
        contentValues.put(DatabaseHelper.KEY_ACTION, action);
        contentValues.put(DatabaseHelper.KEY_COLOR, color);
        contentValues.put(DatabaseHelper.KEY_POSITION, position);

        boolean didSucceed = sqLiteDatabase.update(DatabaseHelper.KEYBOARD_TABLE, contentValues,
                DatabaseHelper.KEY_ID + "=" + id,
                null) == 1;
        return didSucceed;
    }
    public boolean deleteKey(int id) {
        boolean didDelete = sqLiteDatabase.delete(DatabaseHelper.KEYBOARD_TABLE,
                DatabaseHelper.KEY_ID + "=" + id, null) > 0;
        return didDelete;
    }
    /**
     * Changes only KEY_POSITION; returns false when no key has this id.
     */
    public boolean updatePosition(int id, int updatedPosition) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.KEY_POSITION, updatedPosition);

        boolean didSucceed = sqLiteDatabase.update(DatabaseHelper.KEYBOARD_TABLE, contentValues,
                DatabaseHelper.KEY_ID + "=" + id, null) == 1;
        return didSucceed;
    }
 /**
  * Counts keys by loading every row into a cursor and reading its count; insertNewKey uses the
  * result as the new key's position.
  */
 public int getSize() {
        String query = "SELECT  * FROM " + DatabaseHelper.KEYBOARD_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        int keyCount = cursor.getCount();
        cursor.close();
        return keyCount;
    }
/**
 * Writes each key's index in the list as its KEY_POSITION, so the caller's order becomes the
 * stored order; text, action and color are rewritten too. Example: for the list [id 7, id 3], id 7
 * gets 0 and id 3 gets 1.
 */
public boolean updatePositions(List<CustomButtons> customButtons) {
    boolean didSucceed = false;
    for (int i = 0; i < customButtons.size(); i++) {
        int keyId = customButtons.get(i).getId();
        String keyText = customButtons.get(i).getBtnText();
        String keyAction = customButtons.get(i).getBtnAction();
       String keyColor = customButtons.get(i).getColor();
        int updatedPosition = i;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DatabaseHelper.KEY_TEXT, keyText);
            contentValues.put(DatabaseHelper.KEY_ACTION, keyAction);
            contentValues.put(DatabaseHelper.KEY_COLOR, keyColor);
            contentValues.put(DatabaseHelper.KEY_POSITION, updatedPosition);

          // Overwritten on each pass, so the method reports only the last row's update; an empty
          // list returns false, and an exception stops the loop with false, leaving earlier rows
          // already updated.
          didSucceed = sqLiteDatabase.update(DatabaseHelper.KEYBOARD_TABLE, contentValues, DatabaseHelper.KEY_ID + "=" + keyId, null) > 0;
        }catch (Exception e) {
            Log.d(TAG, "updatePositions: error " + e.getMessage());
            return false;
        }
    }
    return didSucceed;
}
    public boolean deleteAllEntries() {

        // A null WHERE clause deletes every key; the result is false when the table was already
        // empty, since delete then reports zero rows.
        boolean didDelete = sqLiteDatabase.delete(DatabaseHelper.KEYBOARD_TABLE, null, null) > 0;

        return didDelete;
    }

    /**
     * The NOT NULL schema requires all five values; a null makes insert return -1 and this method
     * return false.
     */
    public boolean insertNewHistory(String input, String output,String date,String token,String action){

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DatabaseHelper.INPUT, input);
            contentValues.put(DatabaseHelper.OUTPUT, output);
            contentValues.put(DatabaseHelper.DATE, date);
            contentValues.put(DatabaseHelper.TOKEN, token);
            contentValues.put(DatabaseHelper.ACTION_, action);
          



            boolean didSucceed = sqLiteDatabase.insert(DatabaseHelper.HISTORY_TABLE, null, contentValues) > 0;
            return didSucceed;
        }catch (Exception e) {
            Log.d(TAG, "insertNewHistory: error " + e.getMessage());
            return false;
        }
    }
    /**
     * Same cursor walk as getAllKeys, newest history row first by HISTORY_ID; an empty table gives
     * an empty list.
     */
    public List<History> getAllHistory() {

    List<History> historyList = new ArrayList<>();


    String[] columns = {
            DatabaseHelper.HISTORY_ID,
            DatabaseHelper.INPUT,
            DatabaseHelper.OUTPUT,
            DatabaseHelper.DATE,
            DatabaseHelper.TOKEN,
            DatabaseHelper.ACTION_,
    };

    Cursor cursor = sqLiteDatabase.query(DatabaseHelper.HISTORY_TABLE, columns,
            null, null, null, null, DatabaseHelper.HISTORY_ID+" DESC");

    cursor.moveToFirst();

    while (!cursor.isAfterLast()){
        int id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.HISTORY_ID));
        String input = cursor.getString(cursor.getColumnIndex(DatabaseHelper.INPUT));
        String output = cursor.getString(cursor.getColumnIndex(DatabaseHelper.OUTPUT));
        String date = cursor.getString(cursor.getColumnIndex(DatabaseHelper.DATE));
        String token = cursor.getString(cursor.getColumnIndex(DatabaseHelper.TOKEN));
        String action = cursor.getString(cursor.getColumnIndex(DatabaseHelper.ACTION_));
        History history = new History(id, input,output,date, token, action);
        historyList.add(history);

        cursor.moveToNext();
    }
    cursor.close();

    return historyList;
}
    /**
     * Deletes by primary key; false means no history row had this id.
     */
    public boolean deleteHistory(int id) {
        boolean didDelete = sqLiteDatabase.delete(DatabaseHelper.HISTORY_TABLE,
                DatabaseHelper.HISTORY_ID + "=" + id, null) > 0;
        return didDelete;
    }


}
