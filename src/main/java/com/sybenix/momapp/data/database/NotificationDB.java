/*
 * Opens the notification SQLite database and keeps one shared writable connection in a static
 * field. The table comes from NotificationItem on first use and is dropped and recreated on a
 * version change.
 */
package com.sybenix.momapp.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDB extends SQLiteOpenHelper {
    public static final String NOTIFICATION_DB_NAME = "Notification.db";
    public static final int NOTIFICATION_DB_VERSION = 3;

    private static SQLiteDatabase mDB = null;

    public NotificationDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static SQLiteDatabase getDatabase(Context context) {
        // Builds a new helper only when there is no connection or the cached one was closed;
        // otherwise callers share the same instance.
        if (mDB== null || !mDB.isOpen()) {
            mDB = new NotificationDB(context, NOTIFICATION_DB_NAME, null, NOTIFICATION_DB_VERSION).getWritableDatabase();
        }
        return mDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NotificationItem.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored notifications rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS "+NotificationItem.TABLE_NAME);
        onCreate(db);
    }
}
