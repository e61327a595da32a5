/*
 * Keeps a local SQLite copy of a list of app entries in one table, TBL_MORE_APP, inside the
 * database file named CricketScore at schema version 1. Callers write rows one at a time with
 * insertApp, empty the table with deleteAll, and read every row back as MoreAppItem objects with
 * getAllApps. Each of these methods opens the database into the shared database field and closes
 * it again in its finally block, so no connection stays open between calls.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MoreAppItem;

import java.util.ArrayList;

public class MoreAppDatabase extends SQLiteOpenHelper {

    /**
     * Set by each public method to the handle it opens, and closed by that same method before it
     * returns, so it holds no open connection between calls.
     */
    public SQLiteDatabase database;

    public MoreAppDatabase(Context context) {
        super(context, "CricketScore", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except MA_ID is declared varchar, so priority and entry date are stored and
        // read back as text; MA_ID, the integer primary key, must be unique per row.
        db.execSQL("create table TBL_MORE_APP ( MA_ID integer primary key, MA_ASSIGN_PACKAGE varchar, MA_APP_NAME varchar, MA_APP_PACKAGE varchar, MA_APP_LINK varchar, MA_APP_ICON varchar, MA_PRIORITY_ID varchar, MA_DESCRIPTION varchar, MA_ENTRY_DATE varchar );");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns 1 when the row was written and 0 otherwise. SQLiteDatabase.insert returns -1 on
     * failure, for example for a second row with an MA_ID already in the table, and any exception
     * is printed and also gives 0.
     */
    public int insertApp(int appId, String strAssignPackage, String strName, String strPackageName, String strLink, String strIcon,
                         String strPriorityId, String strDescription, String strEntryDate) {
        try {
            database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("MA_ID", appId);
            contentValues.put("MA_ASSIGN_PACKAGE", strAssignPackage);
            contentValues.put("MA_APP_NAME", strName);
            contentValues.put("MA_APP_PACKAGE", strPackageName);
            contentValues.put("MA_APP_LINK", strLink);
            contentValues.put("MA_APP_ICON", strIcon);
            contentValues.put("MA_PRIORITY_ID", strPriorityId);
            contentValues.put("MA_DESCRIPTION", strDescription);
            contentValues.put("MA_ENTRY_DATE", strEntryDate);

            if (database.insert("TBL_MORE_APP", null, contentValues) <= 0) {
                return 0;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            database.close();
        }
    }

    public void deleteAll() {
        try {
            database = getWritableDatabase();
            // A null where clause removes every row, but the table itself stays.
            database.delete("TBL_MORE_APP", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }


    }

    public ArrayList<MoreAppItem> getAllApps() {
        ArrayList<MoreAppItem> arrayList = new ArrayList<>();
        Cursor res = null;
        try {
            database = getWritableDatabase();
            // The query has no ORDER BY, so rows come back in whatever order SQLite returns them
            // and MA_PRIORITY_ID is not applied here.
            res = database.rawQuery(" select * from TBL_MORE_APP", null);
            res.moveToFirst();
            do {
                MoreAppItem appItem = new MoreAppItem();
                appItem.assignAppId = res.getInt(res.getColumnIndex("MA_ID"));
                // Each text column that is SQL NULL becomes an empty string, so text fields of a
                // returned item are never null. An exception part way through leaves the items
                // already added in the returned list.
                appItem.assignAppPackage = res.getString(res.getColumnIndex("MA_ASSIGN_PACKAGE")) != null ? res.getString(res.getColumnIndex("MA_ASSIGN_PACKAGE")) : "";
                appItem.appName = res.getString(res.getColumnIndex("MA_APP_NAME")) != null ? res.getString(res.getColumnIndex("MA_APP_NAME")) : "";
                appItem.appPackage = res.getString(res.getColumnIndex("MA_APP_PACKAGE")) != null ? res.getString(res.getColumnIndex("MA_APP_PACKAGE")) : "";
                appItem.appLink = res.getString(res.getColumnIndex("MA_APP_LINK")) != null ? res.getString(res.getColumnIndex("MA_APP_LINK")) : "";
                appItem.appIcon = res.getString(res.getColumnIndex("MA_APP_ICON")) != null ? res.getString(res.getColumnIndex("MA_APP_ICON")) : "";
                appItem.priorityId = res.getString(res.getColumnIndex("MA_PRIORITY_ID")) != null ? res.getString(res.getColumnIndex("MA_PRIORITY_ID")) : "";
                appItem.description = res.getString(res.getColumnIndex("MA_DESCRIPTION")) != null ? res.getString(res.getColumnIndex("MA_DESCRIPTION")) : "";
                appItem.entryDate = res.getString(res.getColumnIndex("MA_ENTRY_DATE")) != null ? res.getString(res.getColumnIndex("MA_ENTRY_DATE")) : "";
                arrayList.add(appItem);
            } while (res.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
            database.close();
        }
        return arrayList;
    }

}
