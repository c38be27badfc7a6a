package com.sybenix.momapp.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybenix.momapp.data.model.NOTIFICATION_DATA;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.List;

public class NotificationItem {
    private SQLiteDatabase mDB = null;
    public static final String TABLE_NAME = "Notification";
    public static final String MSG_ID = "MsgID"; // 訊息ID
    public static final String CHECK_FLAG = "CheckFlag"; // 勾選刪除旗標(新增時為0)
    public static final String READ_FLAG = "ReadFlag";  // 已讀旗標(0:未讀)
    public static final String DATE = "Date"; // 綜合日期時間
    public static final String TIME = "Time"; // 綜合日期時間
    public static final String MILLI_SEC = "MilliSec"; // 綜合日期時間
    public static final String DATE_TIME = "DateTime";
    public static final String TITLE = "Title"; // 訊息標題
    public static final String MESSAGE = "Message"; // 訊息內容
    public static final String Q_URL = "QUrl"; // 訊息連結
    public static final String URL = "Url"; // 訊息連結網址

    /**
     * Column order matters: GetDate reads the fields by position 0 to 10.
     */
    public static final String CREATE_TABLE =
        "CREATE TABLE " + TABLE_NAME + " (" +
                MSG_ID + " TEXT, " +
                CHECK_FLAG + " INTEGER, " +
                READ_FLAG + " INTEGER, " +
                DATE + " INTEGER, " +
                TIME + " INTEGER, " +
                MILLI_SEC + " INTEGER, " +
                DATE_TIME + " TEXT, " +
                TITLE + " TEXT, " +
                MESSAGE + " TEXT, " +
                Q_URL + " TEXT, " +
                URL + " TEXT" +
                ")";

    public NotificationItem(Context context) {
        mDB = NotificationDB.getDatabase(context);
    }

    /**
     * Closes the connection shared by every instance. getDatabase opens a new one for instances
     * created later.
     */
    public void close() {
        mDB.close();
    }

    /**
     * CheckFlag is always written as 0, on update too. An update changes every row with this
     * MsgID, and one matching no row stores nothing.
     */
    public void InsertData(NOTIFICATION_DATA indata, boolean Update) {
        ContentValues cv = new ContentValues();
        cv.put(MSG_ID, indata.MsgID);
        cv.put(CHECK_FLAG, 0);
        cv.put(READ_FLAG, indata.ReadFlag);
        cv.put(DATE, indata.Date);
        cv.put(TIME, indata.Time);
        cv.put(MILLI_SEC, indata.MilliSec);
        cv.put(DATE_TIME, indata.DateTime);
        cv.put(TITLE, indata.Title);
        cv.put(MESSAGE, indata.Message);
        cv.put(Q_URL, indata.QUrl);
        cv.put(URL, indata.Url);
        mDB.beginTransaction();
        try {
            if (Update) {
                String where= MSG_ID+"=?";
                mDB.update(TABLE_NAME, cv, where, new String[]{indata.MsgID});
            }else {
                mDB.insert(TABLE_NAME, null, cv);
            }
            mDB.setTransactionSuccessful();
        }catch (Exception e) {
            MappLog.debug(e);
        }finally {
            mDB.endTransaction();
        }
    }

    /**
     * Removes every row in the table.
     */
    public void Delete() {
        mDB.delete(NotificationItem.TABLE_NAME, null, null);
    }
    public void DeleteMsgID(String MsgID) {
        // 空ID不會對應任何資料
        if (MsgID == null) {
            return;
        }
        String where= MSG_ID+"=?";
        mDB.delete(NotificationItem.TABLE_NAME, where, new String[]{MsgID});
    }

    public void GetDate(List<NOTIFICATION_DATA> outData) {
        // Only rows with Date above 0 are returned, in no guaranteed order, since there is no
        // ORDER BY.
        String sql = DATE + ">0";
        Cursor cursor = mDB.query(TABLE_NAME, null, sql, null, null, null, null, null);
        while (cursor.moveToNext()) {
            NOTIFICATION_DATA notification = new NOTIFICATION_DATA();
            notification.MsgID = cursor.getString(0);
            notification.CheckFlag = cursor.getInt(1);
            notification.ReadFlag = cursor.getInt(2);
            notification.Date = cursor.getInt(3);
            notification.Time = cursor.getInt(4);
            notification.MilliSec = cursor.getInt(5);
            notification.DateTime = cursor.getString(6);
            notification.Title = cursor.getString(7);
            notification.Message = cursor.getString(8);
            notification.QUrl = cursor.getString(9);
            notification.Url = cursor.getString(10);
            outData.add(notification);
        }
        cursor.close();
    }

    /**
     * Counts unread rows, those with ReadFlag 0. Returns 0 when there is no database.
     */
    public int GetReadCount() {
        if (mDB == null) {
            return 0;
        }
        int iCount = 0;
        // 找到ReadFlag=0為未讀
        String sql = READ_FLAG + "=0";
        Cursor cursor =mDB.query(TABLE_NAME, null, sql, null, null, null, null, null);
        // An empty result leaves the count at 0.
        if (cursor.moveToNext()) {
            iCount = cursor.getCount();
        }
        cursor.close();
        return iCount;
    }
}
