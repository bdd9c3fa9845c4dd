/*
 * Reads categories and their texts from a SQLite database named shayridb at version 1, through
 * SQLiteAssetHelper. Each query opens the database, copies every cursor row into a new list, and
 * closes both cursor and database before returning, so no handle outlives a call.
 */
package mobi.almenex.photopeshayari.tool.AppContent.Classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CategoryLoader extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {
    public CategoryLoader(Context context) {
        super(context, "shayridb", null, 1);
    }

    public ArrayList<Category> getCategories(String tableName) {
        // Each row of tableName becomes a Category built from its cat_id and cat_name columns. An
        // empty table gives an empty list, not null.
        ArrayList<Category> cats = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        if (cursor.moveToFirst()) {
            do {
                cats.add(new Category(cursor.getString(cursor.getColumnIndex("cat_id")), cursor.getString(cursor.getColumnIndex("cat_name"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cats;
    }

    public ArrayList<String> getStatuses(String tablename, int catId) {
        ArrayList<String> al = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        // The text column is message for the punjabi_status table and status for every other
        // table. The same choice sets both the descending sort key and the column read below. For
        // example, table punjabi_status with catId 3 returns the message column of rows whose
        // cat_id is 3.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tablename + " where cat_id = '" + catId + "'Order by " + ((tablename.equals("punjabi_status")) ? "message" : "status") + " desc", null);
        if (cursor.moveToFirst()) {
            do {
                al.add(cursor.getString(cursor.getColumnIndex(tablename.equals("punjabi_status")?"message":"status")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return al;
    }
}
