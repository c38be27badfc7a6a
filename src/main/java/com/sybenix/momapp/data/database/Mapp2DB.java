/*
 * Keeps app data in one local SQLite file, reached through a single shared instance: store
 * accounts, media entries and their versions, and lottery point entries for each page. Each public
 * operation takes a reentrant lock, opens a fresh writable connection, does its work, and releases
 * the lock in a finally block. Writes run inside one transaction, and every method except
 * ReadIGMedia closes the connection in that finally block. Reads fill model objects that the
 * caller supplies instead of returning new ones. The inner helper creates six tables, and on any
 * schema version change, up or down, it drops and recreates all of them, so stored data is lost.
 */
package com.sybenix.momapp.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybenix.momapp.data.helper.KernelLog;
import com.sybenix.momapp.data.model.IG_MEDIA;
import com.sybenix.momapp.data.model.IG_MEDIA_CHECK_DELETE;
import com.sybenix.momapp.data.model.IG_MEDIA_RANGE;
import com.sybenix.momapp.data.model.IG_MEDIA_VER_COUNT;
import com.sybenix.momapp.data.model.IG_STORE_LIST;
import com.sybenix.momapp.data.model.LOTTERY_POINT;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Mapp2DB {
	/**
	 * Changing this value in either direction makes the helper drop and recreate every table,
	 * wiping all stored rows.
	 */
	private static final int DB_VERSION = 2;
	/**
	 * Matches the table name that the SQL statements below use literally.
	 */
	public static final String TABLE_NAME_IG_MEDIA = "IgEntity";
	private final String DATABASE_NAME = "Mapp2Db.db";

	/**
	 * Held for the whole of each public operation, from before open() until after the work is
	 * done, so calls from different threads on the shared instance never use the connection at the
	 * same time.
	 */
	private final Lock DBLock = new ReentrantLock();

	private final DBHelper m_DbHelper;
	/**
	 * Set by open() and reset to null by close(), so it is non-null only while a locked call is
	 * using it.
	 */
	private SQLiteDatabase m_sqliteDb;

	/**
	 * The single instance that getInstance creates on its first call.
	 */
	private static Mapp2DB mMapp2DB = null;

	private Mapp2DB(Context context) {
		this.m_DbHelper = new DBHelper(context);
	}

	/**
	 * Synchronized so that two threads cannot both see null and build two instances with two
	 * separate locks. Only the Context from the first call is kept; later contexts are ignored.
	 */
	public static synchronized Mapp2DB getInstance(Context context) {
		if (mMapp2DB == null) {
			mMapp2DB = new Mapp2DB(context);
		}
		return mMapp2DB;
	}

	/**
	 * Closes any connection left from before so that each call starts with its own connection. If
	 * anything throws, getWritableDatabase is tried once more, and a second failure propagates to
	 * the caller.
	 */
	public void open() throws SQLException {
		try {
			if (m_sqliteDb != null) {
				close();
			}
			m_sqliteDb = m_DbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			m_sqliteDb = m_DbHelper.getWritableDatabase();
		}
	}

	/**
	 * Setting the field to null makes repeated close() calls harmless, and it tells open() that
	 * nothing is open.
	 */
	public void close() {
		if (m_sqliteDb != null) {
			m_sqliteDb.close();
			m_sqliteDb = null;
		}
	}

	/**
	 * Empties all six tables created by onCreate but keeps their schema. If any DELETE throws,
	 * setTransactionSuccessful is skipped, and endTransaction rolls every delete back.
	 */
	public void ClearDB() {
		try {
			DbLock(true);
			open();
			m_sqliteDb.beginTransaction();

			KernelLog.d("ClearDB");
			m_sqliteDb.execSQL("DELETE FROM IgAccountInfoEntity");
			m_sqliteDb.execSQL("DELETE FROM IgEntity");
			m_sqliteDb.execSQL("DELETE FROM IgUserPostEntity");
			m_sqliteDb.execSQL("DELETE FROM IgVersionEntity");
			m_sqliteDb.execSQL("DELETE FROM NewsEntity");
			m_sqliteDb.execSQL("DELETE FROM PointLuckyEntity");

			m_sqliteDb.setTransactionSuccessful();
		} finally {
			// The null check covers the case where open() threw. Because the transaction was not
			// marked successful in that path, endTransaction discards any partial work.
			if (m_sqliteDb != null)
				m_sqliteDb.endTransaction();
			close();
			DbLock(false);
		}
	}

	/**
	 * Replaces the whole account table with the given list. Every row is stamped with the list's
	 * Version.
	 */
	public void WriteStoreList(IG_STORE_LIST mIG_STORE_LIST) {
		try {
			DbLock(true);
			open();
			m_sqliteDb.beginTransaction();

			KernelLog.d(String.format(Locale.US, "Write Store List, version:%d, array_size:%d",
					mIG_STORE_LIST.Version, mIG_STORE_LIST.StoreList.size()));
			// The table is cleared first, so accounts missing from the new list are removed and do
			// not linger.
			m_sqliteDb.execSQL("DELETE FROM IgAccountInfoEntity");
			ContentValues Values = new ContentValues();
			for (IG_STORE_LIST.STORE_ITEM item : mIG_STORE_LIST.StoreList) {
				// One ContentValues object is reused for every row, so it is cleared before each
				// item.
				Values.clear();
				Values.put("UserId", item.UserId);
				Values.put("NickName", item.NickName);
				Values.put("Url", item.Url);
				Values.put("Pic", item.ImagePath);
				Values.put("StoreId", item.StoreId);
				Values.put("City", item.City);
				Values.put("Phone", item.Phone);
				Values.put("FbUrl", item.FbUrl);
				Values.put("ID", item.ID);
				Values.put("Version", mIG_STORE_LIST.Version);
				// replace() relies on UNIQUE(UserId): if two items share a UserId, the row written
				// last is the one that stays.
				m_sqliteDb.replace("IgAccountInfoEntity", null, Values);
			}
			m_sqliteDb.setTransactionSuccessful();
		} finally {
			if (m_sqliteDb != null)
				m_sqliteDb.endTransaction();
			close();
			DbLock(false);
		}
	}

	/**
	 * Writes media rows into whichever table tableName names. With editMode set, it only updates
	 * existing rows matched by ID. Otherwise it inserts each row or overwrites the row with the
	 * same ID.
	 */
	public void WriteIGMedia(ArrayList<IG_MEDIA.IG_MEDIA_ITEM> ig_media_ver_array, String tableName, boolean editMode) {
		try {
			DbLock(true);
			open();
			m_sqliteDb.beginTransaction();

			if (editMode)
				KernelLog.d(String.format(Locale.US, "Update Ig Media TableName:%s, array_size:%d", tableName, ig_media_ver_array.size()));
			else
				KernelLog.d(String.format(Locale.US, "Write Ig Media TableName:%s, array_size:%d", tableName, ig_media_ver_array.size()));

			ContentValues Values = new ContentValues();
			for (IG_MEDIA.IG_MEDIA_ITEM item : ig_media_ver_array) {

				Values.clear();
				Values.put("UserId", item.UserId);
				Values.put("UserName", item.UserName);
				Values.put("NickName", item.NickName);
				Values.put("Url", item.Url);
				Values.put("MediaId", item.MediaId);
				Values.put("MediaUrl", item.MediaUrl);
				Values.put("MediaUrl_m", item.MediaUrl_m);
				Values.put("Permalink", item.Permalink);
				Values.put("Type", item.Type);
				Values.put("Caption", item.Caption);
				Values.put("MediaTimestamp", item.MediaTimestamp);
				Values.put("MediaDatetime", item.MediaDatetime);
				Values.put("CreateDatetime", item.CreateDatetime);
				Values.put("UpdateDatetime", item.UpdateDatetime);
				Values.put("Version", item.Version);
				Values.put("Pic", item.Pic);
				Values.put("StoreId", item.StoreId);
				Values.put("City", item.City);
				Values.put("Phone", item.Phone);
				Values.put("FbUrl", item.FbUrl);
				Values.put("ID", item.Id);
				Values.put("Hashtag", item.Hashtag);
				Values.put("Children", item.ChildrenStr);
				Values.put("CellHeight", item.CellHeight);
				if (editMode) {
					// The update touches only a row that already has this ID. If no row matches,
					// the item is silently not stored.
					String WhereString = "ID=" + item.Id;
					m_sqliteDb.update(tableName, Values, WhereString, null);
				} else {
					// When a row conflicts with UNIQUE(ID), replace() deletes the old row and
					// inserts the new one.
					m_sqliteDb.replace(tableName, null, Values);
				}
			}
			m_sqliteDb.setTransactionSuccessful();
		} finally {
			if (m_sqliteDb != null)
				m_sqliteDb.endTransaction();
			close();
			DbLock(false);
		}
	}

	/**
	 * Fills mIG_MEDIA with media rows, each merged with its store account. Store and hashtag
	 * filters are joined with OR, so a row matches if it passes any one of them. If both arrays
	 * are null or empty, every row is returned.
	 */
	public void ReadIGMedia(IG_MEDIA mIG_MEDIA, String[] StoreIds, String[] Hashtags) {
		if (mIG_MEDIA == null)
			return;

		int Count = 0;
		try {
			DbLock(true);
			open();
			StringBuilder storeIdStr = new StringBuilder();
			StringBuilder hashtagStr = new StringBuilder();
			ArrayList<String> selectionArgs = new ArrayList<>();

			// 處理商店過濾
			if (StoreIds != null) {
				// Each store id adds one placeholder and one bound argument. Arguments are added
				// in the same order as the placeholders, which binding requires.
				for (String storeId : StoreIds) {
					if (storeIdStr.length() > 0) {
						storeIdStr.append(" OR IgEntity.StoreId = ?");
					} else {
						storeIdStr.append(" IgEntity.StoreId = ?");
					}
					selectionArgs.add(String.valueOf(storeId));
				}
			}

			// 處理標籤過濾
			if (Hashtags != null) {
				for (String item : Hashtags) {
					// The OR prefix is needed whenever a store condition already exists. For
					// example, StoreIds {"3","5"} and Hashtags {"sale"} produce " IgEntity.StoreId
					// = ? OR IgEntity.StoreId = ? OR IgEntity.Hashtag LIKE ?" with the arguments
					// ["3","5","%sale%"].
					if(storeIdStr.length() > 0 || hashtagStr.length() > 0)
						hashtagStr.append(" OR IgEntity.Hashtag LIKE ?");
					else
						hashtagStr.append(" IgEntity.Hashtag LIKE ?");
					// Wrapping the tag in % makes it a substring match, so "sale" also matches a
					// Hashtag value such as "#summersale".
					selectionArgs.add("%" + item + "%");
				}
			}

			// 最後組總的查詢條件

			String selectmax =
					"SELECT "
							+ "IgEntity.UserId, "
							+ "IgEntity.UserName, "
							+ "IgEntity.NickName, "
							+ "IgEntity.Url, "
							+ "IgEntity.MediaId, "
							+ "IgEntity.MediaUrl, "
							+ "IgEntity.MediaUrl_m, "
							+ "IgEntity.Permalink, "
							+ "IgEntity.Type, "
							+ "IgEntity.Caption, "
							+ "IgEntity.MediaDatetime, "
							+ "IgEntity.CreateDatetime, "
							+ "IgEntity.UpdateDatetime, "
							+ "IgEntity.Version, "
							+ "IgEntity.Pic, "
							+ "IgEntity.StoreId, "
							+ "IgEntity.City, "
							+ "IgEntity.Phone, "
							+ "IgEntity.FbUrl, "
							+ "IgEntity.ID, "
							+ "IgEntity.Hashtag, "
							+ "IgEntity.Children, "
							+ "IgEntity.CellHeight, "
							+ "IgAccountInfoEntity.NickName AS 'NickName_B', "
							+ "IgAccountInfoEntity.Url AS 'Url_B', "
							+ "IgAccountInfoEntity.Pic AS 'Pic_B', "
							+ "IgAccountInfoEntity.StoreId AS 'StoreId_B', "
							+ "IgAccountInfoEntity.City AS 'City_B', "
							+ "IgAccountInfoEntity.Phone AS 'Phone_B', "
							+ "IgAccountInfoEntity.FbUrl AS 'FbUrl_B', "
							+ "IgAccountInfoEntity.ID AS 'ID_B' "
							+ " FROM [IgEntity]"
							+ " LEFT JOIN [IgAccountInfoEntity]"
							+ " ON "
							+ "IgEntity.UserId = IgAccountInfoEntity.UserId "
							;

			// 處理商店與標籤都沒有時 不要加上"WHERE"
			if (storeIdStr.length() == 0 && hashtagStr.length() == 0)
				selectmax += "";
			else
				selectmax += "WHERE" + storeIdStr + hashtagStr;

			// Higher versions come first. The order of rows within the same version is not
			// specified.
			selectmax += " order by IgEntity.Version DESC";

			// With no filters this binds an empty argument array, which matches the query having
			// no placeholders.
			Cursor Mediacursor = m_sqliteDb.rawQuery(selectmax, selectionArgs.toArray(new String[0]));
			Count = Mediacursor.getCount();
			// The target list is cleared only after the query has run, so if the query throws, the
			// caller's previous contents stay in place.
			mIG_MEDIA.clear();
			if (Count > 0) {
				Mediacursor.moveToFirst();

				for (int i = 0; i < Count; i++) {
					IG_MEDIA.IG_MEDIA_ITEM item = new IG_MEDIA.IG_MEDIA_ITEM();
					// Indexes follow the order of the SELECT list, and MediaTimestamp is not
					// selected. Adding or moving a selected column shifts every later index.
					item.UserId = Mediacursor.getString(0);
					item.UserName = Mediacursor.getString(1);
					item.NickName = Mediacursor.getString(2);
					item.Url = Mediacursor.getString(3);
					item.MediaId = Mediacursor.getString(4);
					item.MediaUrl = Mediacursor.getString(5);
					item.MediaUrl_m = Mediacursor.getString(6);
					item.Permalink = Mediacursor.getString(7);
					item.Type = Mediacursor.getString(8);
					item.Caption = Mediacursor.getString(9);
					item.MediaDatetime = Mediacursor.getString(10);
					item.CreateDatetime = Mediacursor.getString(11);
					item.UpdateDatetime = Mediacursor.getString(12);
					item.Version = Mediacursor.getInt(13);
					item.Pic = Mediacursor.getString(14);
					item.StoreId = Mediacursor.getString(15);
					item.City = Mediacursor.getString(16);
					item.Phone = Mediacursor.getString(17);
					item.FbUrl = Mediacursor.getString(18);
					item.Id = Mediacursor.getInt(19);
					item.Hashtag = Mediacursor.getString(20);
					item.ChildrenStr = Mediacursor.getString(21);
					item.CellHeight = Mediacursor.getFloat(22);
					// The LEFT JOIN gives NULL in columns 23 to 30 when no account has this
					// UserId, and the media row's own values are kept. When an account exists, its
					// values override the media values, including Id.
					if (!Mediacursor.isNull(23))
						item.NickName = Mediacursor.getString(23);
					if (!Mediacursor.isNull(24))
						item.Url = Mediacursor.getString(24);
					if (!Mediacursor.isNull(25))
						item.Pic = Mediacursor.getString(25);
					if (!Mediacursor.isNull(26))
						item.StoreId = Mediacursor.getString(26);
					if (!Mediacursor.isNull(27))
						item.City = Mediacursor.getString(27);
					if (!Mediacursor.isNull(28))
						item.Phone = Mediacursor.getString(28);
					if (!Mediacursor.isNull(29))
						item.FbUrl = Mediacursor.getString(29);
					if (!Mediacursor.isNull(30))
						item.Id = Mediacursor.getInt(30);

					mIG_MEDIA.MediaList.add(item);

					Mediacursor.moveToNext();
				}

				// readChildren is called only when at least one row was read.
				mIG_MEDIA.readChildren();
			}

			Mediacursor.close();
			close();
		} finally {
			// Count stays 0 if the query failed before getCount ran.
			KernelLog.d(String.format(Locale.US, "read IG Media For Count:%d", Count));
			DbLock(false);
		}
	}

	/**
	 * Deletes each listed item with its own statement inside one transaction, so either all
	 * deletes commit or none do. SQLite identifiers ignore case, so "id" refers to the ID column.
	 */
	public void WriteIGMediaDelete(ArrayList<IG_MEDIA_CHECK_DELETE.IG_MEDIA_DELETE_ITEM> ig_media_ver_array, String tableName) {
		try {
			DbLock(true);
			open();
			m_sqliteDb.beginTransaction();

			KernelLog.d(String.format(Locale.US, "Write IG Media Delete:%s, array_size:%d", tableName, ig_media_ver_array.size()));

			for (IG_MEDIA_CHECK_DELETE.IG_MEDIA_DELETE_ITEM item : ig_media_ver_array) {
				m_sqliteDb.execSQL("DELETE FROM " + tableName + " WHERE id = " + item.Id);
			}
			m_sqliteDb.setTransactionSuccessful();
		} finally {
			if (m_sqliteDb != null)
				m_sqliteDb.endTransaction();
			close();
			DbLock(false);
		}
	}

	/**
	 * Deletes media whose MediaTimestamp is below the value UtilTools.getTimestamp returns for 30
	 * days (2,592,000 seconds). The log shows that cutoff converted to a date-time.
	 */
	public void CheckIgDataDate() {
		try {
			DbLock(true);
			open();
			m_sqliteDb.beginTransaction();

			long timeStamp = UtilTools.getTimestamp(60 * 60 * 24 * 30);//30天

			KernelLog.d(String.format(Locale.US, "DELETE FROM IgEntity WHERE MediaTimestamp < %s", UtilTools.getUnixToDateTime(timeStamp)));
			m_sqliteDb.execSQL("DELETE FROM IgEntity WHERE MediaTimestamp < " + timeStamp);

			m_sqliteDb.setTransactionSuccessful();
		} finally {
			if (m_sqliteDb != null)
				m_sqliteDb.endTransaction();
			close();
			DbLock(false);
		}
	}

	/**
	 * A non-positive version is logged and rejected before the lock is taken, so nothing is
	 * opened. For a valid version, replace() on UNIQUE(Version) overwrites the stored Total.
	 */
	public void WriteIgVersion(int MaxVersion, int ImgCount) {

		if (MaxVersion <= 0) {
			KernelLog.e(String.format(Locale.US, "IgVersion ver:%d ", MaxVersion));
			return;
		}

		try {
			DbLock(true);
			open();
			m_sqliteDb.beginTransaction();
			KernelLog.d(String.format(Locale.US, "update IgVersion ver:%d, total:%d", MaxVersion, ImgCount));
			ContentValues Values = new ContentValues();

			Values.clear();
			Values.put("Version", MaxVersion);
			Values.put("Total", ImgCount);
			m_sqliteDb.replace("IgVersionEntity", null, Values);

			m_sqliteDb.setTransactionSuccessful();
		} finally {
			if (m_sqliteDb != null)
				m_sqliteDb.endTransaction();
			close();
			DbLock(false);
		}
	}

	/**
	 * Entries with a non-positive Version are logged and skipped while the others still commit.
	 * The size logged in finally counts the skipped entries too.
	 */
	public void WriteIgVersion(ArrayList<IG_MEDIA_RANGE.VERSION_ITEM> ReplyMsg) {
		try {
			DbLock(true);
			open();
			m_sqliteDb.beginTransaction();

			ContentValues Values = new ContentValues();
			for (IG_MEDIA_RANGE.VERSION_ITEM item : ReplyMsg) {

				Values.clear();
				if (item.Version > 0) {
					Values.put("Version", item.Version);
					Values.put("Total", item.Total);
					m_sqliteDb.replace("IgVersionEntity", null, Values);
				} else
					KernelLog.e(String.format(Locale.US, "IgVersion ver:%d", item.Version));

			}
			m_sqliteDb.setTransactionSuccessful();
		} finally {
			if (m_sqliteDb != null)
				m_sqliteDb.endTransaction();
			KernelLog.d(String.format(Locale.US, "Write Ig Version Size:%d", ReplyMsg.size()));
			close();
			DbLock(false);
		}
	}

	/**
	 * Returns, for each stored version and newest first, the expected Total and the number of
	 * media rows that carry that version. For example, version 7 with Total 20 and 12 matching
	 * IgEntity rows gives TotalCount 20 and CurrentCount 12. A version with no media gives 0,
	 * because count() ignores the NULLs that the LEFT JOIN produces.
	 */
	public void ReadIgVersion(IG_MEDIA_VER_COUNT mIG_MEDIA_VER_COUNT) {
		try {
			DbLock(true);
			open();

			String select = "SELECT "
					+ "IgVersionEntity.Version, "
					+ "IgVersionEntity.Total, "
					+ "count(IgEntity.Version)"
					+ " FROM IgVersionEntity"
					+ " LEFT JOIN IgEntity"
					+ " ON IgVersionEntity.Version = IgEntity.Version"
					+ " Group By IgVersionEntity.Version"
					+ " Order By IgVersionEntity.Version DESC";

			Cursor cursor = m_sqliteDb.rawQuery(select, null);
			int count = cursor.getCount();
			cursor.moveToFirst();

			mIG_MEDIA_VER_COUNT.VerCountList.clear();
			if (count > 0) {
				cursor.moveToFirst();

				for (int i = 0; i < count; i++) {
					// Rows with a NULL version are skipped, but the cursor still moves forward so
					// the loop stays aligned with count.
					if (!cursor.isNull(0)) {
						IG_MEDIA_VER_COUNT.VER_COUNT_ITEM item = new IG_MEDIA_VER_COUNT.VER_COUNT_ITEM();

						item.Version = cursor.getInt(0);
						item.TotalCount = cursor.getInt(1);
						item.CurrentCount = cursor.getInt(2);

						mIG_MEDIA_VER_COUNT.VerCountList.add(item);
					}

					cursor.moveToNext();
				}
			}

			cursor.close();
		} finally {
			// Here close() runs in finally, so the connection is released even if the query
			// throws.
			close();
			KernelLog.d(String.format(Locale.US, "Read Ig Version Array Size:%d", mIG_MEDIA_VER_COUNT.VerCountList.size()));
			DbLock(false);
		}
	}

	/**
	 * Replaces this page's lottery rows with pointLucky.PointList and stamps each row with
	 * pointLucky.Latest as its Version. Each item's Read flag is stored as 1 or 0.
	 */
	public void WritePointLucky(int PageId, LOTTERY_POINT pointLucky) {
		try {
			DbLock(true);
			open();
			m_sqliteDb.beginTransaction();
			KernelLog.d(String.format(Locale.US, "WritePointLucky, PageId:%d,Latest:%d,count:%d", PageId, pointLucky.Latest, pointLucky.PointList.size()));
			// Read flags stored earlier for this page are deleted here. They survive only if the
			// items already carry them, for example after ReadPointLuckyStatus has filled them in.
			m_sqliteDb.execSQL("DELETE FROM PointLuckyEntity WHERE PageID = " + PageId);

			ContentValues Values = new ContentValues();
			for (LOTTERY_POINT.POINT_ITEM item : pointLucky.PointList) {
				Values.clear();

				Values.put("PageID", PageId);

				if (item.Read)
					Values.put("Read", 1);
				else
					Values.put("Read", 0);

				Values.put("ID", item.LotteryId);
				Values.put("Version", pointLucky.Latest);
				Values.put("Title", item.Title);
				Values.put("StartDatetime", item.StartDatetime);
				Values.put("EndDatetime", item.EndDatetime);
				Values.put("Picture", item.Picture);

				// replace() relies on UNIQUE(PageID, ID), so a duplicate LotteryId within the list
				// keeps the row written last.
				m_sqliteDb.replace("PointLuckyEntity", null, Values);
			}
			m_sqliteDb.setTransactionSuccessful();
		} finally {
			if (m_sqliteDb != null)
				m_sqliteDb.endTransaction();
			close();
			DbLock(false);
		}
	}

	/**
	 * Runs one query per item and copies the stored Read flag into it. Items with no stored row
	 * keep their current Read value. The count that gets logged reflects only the last item's
	 * query.
	 */
	public void ReadPointLuckyStatus(int PageId, LOTTERY_POINT pointLucky) {
		if(pointLucky == null)
			return;
		int count = 0;
		try {
			DbLock(true);
			open();

			for (LOTTERY_POINT.POINT_ITEM item : pointLucky.PointList) {
				String select = "SELECT Read FROM ["
						+ "PointLuckyEntity] WHERE "
						+ "PageId = " + PageId + " And "
						+ "ID = " + item.LotteryId;

				Cursor cursor = m_sqliteDb.rawQuery(select, null);
				count = cursor.getCount();

				// UNIQUE(PageID, ID) allows at most one matching row, so a count of 1 means the
				// row was found.
				if (count == 1) {
					cursor.moveToFirst();
					item.Read = cursor.getInt(0) > 0;
				}
				cursor.close();
			}

		} finally {
			close();
			KernelLog.d(String.format(Locale.US, "read PointLucky Status PageId:%d, for count:%d", PageId, count));
			DbLock(false);
		}
	}

	/**
	 * Rebuilds PointList from rows whose Version equals pointLucky.Latest, so Latest must be set
	 * before the call. SELECT * returns columns in CREATE TABLE order: 0 PageID, 1 Read, 2 ID, 3
	 * Title, 4 StartDatetime, 5 EndDatetime, 6 Picture, 7 Version. PageID and Version are not
	 * copied into the items.
	 */
	public void ReadPointLuckyAll(int PageId, LOTTERY_POINT pointLucky) {
		if(pointLucky == null)
			return;
		int count = 0;
		try {
			DbLock(true);
			open();

			pointLucky.PointList.clear();
			String select = "SELECT * FROM ["
					+ "PointLuckyEntity] WHERE "
					+ "PageId = " + PageId + " AND "
					+ "Version = " + pointLucky.Latest;
			Cursor cursor = m_sqliteDb.rawQuery(select, null);

			// On an empty result, moveToFirst returns false and count is 0, so the loop never
			// reads from the cursor.
			cursor.moveToFirst();
			count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				LOTTERY_POINT.POINT_ITEM item = new LOTTERY_POINT.POINT_ITEM();
				item.Read = cursor.getInt(1) > 0;
				item.LotteryId = cursor.getInt(2);
				item.Title = cursor.getString(3);
				item.StartDatetime = cursor.getString(4);
				item.EndDatetime = cursor.getString(5);
				item.Picture = cursor.getString(6);
				pointLucky.PointList.add(item);
				cursor.moveToNext();
			}
			cursor.close();

		} finally {
			close();
			KernelLog.d(String.format(Locale.US, "read PointLuckyData PageId:%d, for count:%d", PageId, count));
			DbLock(false);
		}
	}

	/**
	 * Marks one lottery entry as read. If no row matches the page and ID, nothing changes and no
	 * error is raised.
	 */
	public void UpdatePointLuckyReadStatus(int PageId, int ID) {
		try {
			DbLock(true);
			open();
			m_sqliteDb.beginTransaction();

			KernelLog.d(String.format(Locale.US, "UpdatePointLuckyReadStatus, PageId:%d,ID:%d", PageId, ID));
			m_sqliteDb.execSQL("UPDATE [PointLuckyEntity]"
					+ " SET Read = 1 WHERE "
					+ "PageId = " + PageId + " And "
					+ "ID = " + ID);

			m_sqliteDb.setTransactionSuccessful();
		} finally {
			if (m_sqliteDb != null)
				m_sqliteDb.endTransaction();
			close();
			DbLock(false);
		}
	}

	/**
	 * Each lock(true) must be paired with a lock(false) on the same thread. Unlocking a
	 * ReentrantLock that the current thread does not hold throws IllegalMonitorStateException.
	 */
	private void DbLock(boolean lock) {
		if(lock)
			DBLock.lock();
		else
			DBLock.unlock();
	}

	/**
	 * An inner class, so it reads DATABASE_NAME from the enclosing instance.
	 */
	class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			KernelLog.d("create 6 tables");
			// These UNIQUE constraints are what the replace() calls above depend on to overwrite
			// rows instead of duplicating them.
			db.execSQL("CREATE TABLE [IgAccountInfoEntity] ( [UserId] [String] NOT NULL,  [NickName] [String] NOT NULL, [Url] [String] NOT NULL, [Pic] [String] NOT NULL, [StoreId] [String] NOT NULL, [City] [String] NOT NULL, [Phone] [String] NOT NULL, [FbUrl] [String] NOT NULL, [ID] [INTEGER] NOT NULL, [Version] [INTEGER] NOT NULL,  UNIQUE (UserId))");
			db.execSQL("CREATE TABLE [IgEntity] ( [UserId] [String] NOT NULL,  [UserName] [String] NOT NULL, [NickName] [String] NOT NULL, [Url] [String] NOT NULL, [MediaId] [String] NOT NULL, [MediaUrl] [String] NOT NULL, [MediaUrl_m] [String] NOT NULL, [Permalink] [String] NOT NULL, [Type] [String] NOT NULL, [Caption] [String] NOT NULL, [MediaTimestamp] [INTEGER] NOT NULL, [MediaDatetime] [String] NOT NULL, [CreateDatetime] [String] NOT NULL, [UpdateDatetime] [String] NOT NULL, [Version] [INTEGER] NOT NULL, [Pic] [String] NOT NULL, [StoreId] [String] NOT NULL, [City] [String] NOT NULL, [Phone] [String] NOT NULL, [FbUrl] [String] NOT NULL, [ID] [INTEGER] NOT NULL, [Hashtag] [String] NOT NULL, [Children] [String] NOT NULL, [CellHeight] [Float] NOT NULL, UNIQUE (ID))");
			db.execSQL("CREATE TABLE [IgUserPostEntity] ( [UserId] [String] NOT NULL,  [UserName] [String] NOT NULL, [NickName] [String] NOT NULL, [Url] [String] NOT NULL, [MediaId] [String] NOT NULL, [MediaUrl] [String] NOT NULL, [MediaUrl_m] [String] NOT NULL, [Permalink] [String] NOT NULL, [Type] [String] NOT NULL, [Caption] [String] NOT NULL, [MediaTimestamp] [INTEGER] NOT NULL, [MediaDatetime] [String] NOT NULL, [CreateDatetime] [String] NOT NULL, [UpdateDatetime] [String] NOT NULL, [Version] [INTEGER] NOT NULL, [Pic] [String] NOT NULL, [StoreId] [String] NOT NULL, [City] [String] NOT NULL, [Phone] [String] NOT NULL, [FbUrl] [String] NOT NULL, [ID] [INTEGER] NOT NULL, [Hashtag] [String] NOT NULL, [Children] [String] NOT NULL, [CellHeight] [Float] NOT NULL, UNIQUE (ID))");
			db.execSQL("CREATE TABLE [IgVersionEntity] ( [Version] [INTEGER] NOT NULL, [Total] [INTEGER] NOT NULL, UNIQUE (Version))");
			db.execSQL("CREATE TABLE [NewsEntity] ( [ID] [String] NOT NULL, [Read] [INTEGER] NOT NULL, [Alert] [String] NOT NULL, [StartDate] [String] NOT NULL, [SendDate] [String] NOT NULL, [EndDate] [String] NOT NULL, [Subject] [String] NOT NULL, [Title] [String] NOT NULL, [Url] [String] NOT NULL, UNIQUE (ID))");
			db.execSQL("CREATE TABLE [PointLuckyEntity] ( [PageID] [INTEGER] NOT NULL, [Read] [INTEGER] NOT NULL, [ID] [INTEGER] NOT NULL, [Title] [String] NOT NULL, [StartDatetime] [String] NOT NULL, [EndDatetime] [String] NOT NULL, [Picture] [String] NOT NULL, [Version] [INTEGER] NOT NULL, UNIQUE (PageID, ID))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			KernelLog.d(String.format(Locale.US, "onUpgrade oldVersion:%d, newVersion:%d", oldVersion, newVersion));
			// There is no migration: all tables are dropped and recreated, so every stored row is
			// lost.
			initDB(db);
		}
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			KernelLog.d(String.format(Locale.US, "onDowngrade oldVersion:%d, newVersion:%d", oldVersion, newVersion));
			initDB(db);
		}
		/**
		 * IF EXISTS lets the rebuild succeed even when some tables are missing, and onCreate then
		 * recreates all six tables.
		 */
		public void initDB(SQLiteDatabase db){
			db.execSQL("DROP TABLE IF EXISTS IgAccountInfoEntity");
			db.execSQL("DROP TABLE IF EXISTS IgEntity");
			db.execSQL("DROP TABLE IF EXISTS IgUserPostEntity");
			db.execSQL("DROP TABLE IF EXISTS IgVersionEntity");
			db.execSQL("DROP TABLE IF EXISTS NewsEntity");
			db.execSQL("DROP TABLE IF EXISTS PointLuckyEntity");

			onCreate(db);
		}
	}
}
