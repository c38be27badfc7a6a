/*
 * Keeps an in-memory copy of the daily game state in static fields and writes it to the
 * "UI_Config" SharedPreferences file. LoadData must be given a context first; until then SaveData
 * does nothing. The day-bound values are tied to SignInDate, a yyyymmdd integer, and checkData
 * resets them the first time any of its callers runs on a new local day. Each save method writes
 * only after changing memory, and most return early when the value is the same.
 */
package com.sybenix.momapp.ui.itemgame;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybenix.momapp.data.model.ME_SIGNIN_RECORD;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.UIConfig;

import java.util.Calendar;

public class GameData {
    private static final UIConfig mUIConfig = new UIConfig();
    /**
     * Set by LoadData or readWalkPoint(Context); while it is null, nothing is persisted.
     */
    private static Context mContext = null;
    private static int WalkMinValue = 0;

    public static void SaveData() {
        if (mContext==null) return;

        SharedPreferences sharedPreferences= mContext.getSharedPreferences("UI_Config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        // Version 1 is the marker LoadData checks before it trusts any stored value.
        editor.putInt("Version", 1);
        editor.putBoolean("NotifyStatus", mUIConfig.NotifyStatus);
        editor.putInt("SignInDate", mUIConfig.SignInDate);
        editor.putBoolean("WalkPoint", mUIConfig.WalkPoint);
        editor.putInt("UserId", mUIConfig.UserId);
        editor.putString("SignDate", mUIConfig.SignDate);
        editor.putBoolean("SignInToday", mUIConfig.SignInToday);
        editor.putInt("ConsectiveCount", mUIConfig.ConsectiveCount);
        editor.putInt("WalkMinValue", WalkMinValue);
        editor.apply();
    }

    /**
     * Starts the walk reward and sign-in record requests; nothing they return is read here.
     */
    public static void QueryGameTaskAPI() {
        MappAPI.RewardWalkPoint();//每日步行執行
        MappAPI.MeSigninRecord();//用戶連續簽到紀錄
    }

    /**
     * Resets every field first, then restores NotifyStatus when the stored version is 1, and
     * restores the day-bound values only if they were saved today.
     */
    public static void LoadData(Context context) {
        if (context != null) mContext = context;
        if (mContext==null) return;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("UI_Config",Context.MODE_PRIVATE);
        //Context.MODE_PRIVATE：為默認操作模式，代表該檔案是私有數據，只能被應用本身訪問。
        mUIConfig.Version = sharedPreferences.getInt("Version", 0);
        mUIConfig.NotifyStatus=true;
        //重置數據
        mUIConfig.SignInDate = getCurrentDate();
        mUIConfig.WalkPoint = false;
        mUIConfig.UserId = 0;
        mUIConfig.SignDate = "";
        mUIConfig.SignInToday = false;
        mUIConfig.ConsectiveCount = 0;
        WalkMinValue = 0;
        if (mUIConfig.Version==1) {
            mUIConfig.NotifyStatus=sharedPreferences.getBoolean("NotifyStatus",true);

            mUIConfig.SignInDate=sharedPreferences.getInt("SignInDate",0);  //本地化時間
            // A missing key reads as 0, so the positive test keeps a file without a saved date
            // from matching.
            if ((mUIConfig.SignInDate > 0) && (mUIConfig.SignInDate == getCurrentDate())) {
                //資料取得
                mUIConfig.WalkPoint=sharedPreferences.getBoolean("WalkPoint",false);
                mUIConfig.UserId=sharedPreferences.getInt("UserId",0);
                mUIConfig.SignDate=sharedPreferences.getString("SignDate","");
                mUIConfig.SignInToday=sharedPreferences.getBoolean("SignInToday",false);
                mUIConfig.ConsectiveCount=sharedPreferences.getInt("ConsectiveCount",0);
                WalkMinValue=sharedPreferences.getInt("WalkMinValue",0);
            }
        }
    }

    //取得目前的年月日
    public static int getCurrentDate() {
        Calendar aCalendar = Calendar.getInstance();
        int year = aCalendar.get(Calendar.YEAR);
        int month = aCalendar.get(Calendar.MONTH) + 1; //Calendar.Month初始值是0，所以要+1
        int day = aCalendar.get(Calendar.DAY_OF_MONTH);
        // Packs the date as yyyymmdd, so the values compare in calendar order.
        return (year*10000) + (month * 100) + day;
    }

    public static boolean readNotifyStatus() { //取得推播通知狀態
        return mUIConfig.NotifyStatus;
    }

    public static void saveNotifyStatus(boolean status) { //儲存推播通知狀態
        if (mUIConfig.NotifyStatus == status) return;
        mUIConfig.NotifyStatus=status;
        SaveData();
    }

    private static void checkData() { //檢查儲存時間
        // Compares against today's date; on a new day it clears the day-bound values and saves at
        // once, while NotifyStatus stays.
        if (mUIConfig.SignInDate == getCurrentDate()) return;

        //重置數據
        mUIConfig.SignInDate = getCurrentDate();
        mUIConfig.WalkPoint = false;
        mUIConfig.UserId = 0;
        mUIConfig.SignDate = "";
        mUIConfig.SignInToday = false;
        mUIConfig.ConsectiveCount = 0;
        WalkMinValue = 0;
        SaveData();
    }

    public static boolean readSignInPoint() { //取得今日是否簽到
        checkData();
        return mUIConfig.SignInToday;
    }

    public static void saveSignInPoint(ME_SIGNIN_RECORD data) { //儲存簽到紀錄
        checkData();
        // Expects non-null data; it skips the write when the signed-in flag is unchanged and a
        // date is already stored, so an empty SignDate forces a write.
        if (mUIConfig.SignInToday == data.SignInToday && mUIConfig.SignDate.length() > 0) return; //与今天相同

        mUIConfig.UserId = data.UserId;
        mUIConfig.SignDate = data.SignDate;
        mUIConfig.SignInToday = data.SignInToday;
        mUIConfig.ConsectiveCount = data.ConsectiveCount;
        SaveData();
    }

    /**
     * Also records the context, so the checkData save that follows can reach storage.
     */
    public static boolean readWalkPoint(Context context) {
        if (context != null) mContext = context;
        return readWalkPoint();
    }

    public static boolean readWalkPoint() { //取得今日是否步行完成
        checkData();
        return mUIConfig.WalkPoint;
    }

    public static void saveWalkPoint(boolean status) { //儲存今日步行狀態
        checkData();
        if (mUIConfig.WalkPoint == status) return; //与今天相同

        mUIConfig.WalkPoint = status;
        SaveData();
    }

    public static ME_SIGNIN_RECORD readSignInRecord() { //取得簽到紀錄
        checkData();

        // Returns a new object, so changes made by the caller do not touch the stored state.
        ME_SIGNIN_RECORD data = new ME_SIGNIN_RECORD();
        data.UserId = mUIConfig.UserId;
        data.SignDate = mUIConfig.SignDate;
        data.SignInToday = mUIConfig.SignInToday;
        data.ConsectiveCount = mUIConfig.ConsectiveCount;
        return data;
    }

    /**
     * Unlike saveSignInPoint, this always overwrites and saves whenever data is non-null.
     */
    public static void saveSignInRecord(ME_SIGNIN_RECORD data) { //儲存簽到紀錄
        if (data == null) return;

        checkData();
        mUIConfig.UserId = data.UserId;
        mUIConfig.SignDate = data.SignDate;
        mUIConfig.SignInToday = data.SignInToday;
        mUIConfig.ConsectiveCount = data.ConsectiveCount;
        SaveData();
    }

    /**
     * Clears the day-bound values and marks them as today's; NotifyStatus is left as it is.
     */
    public static void ClearData() { //清除記錄
        //重置數據
        mUIConfig.SignInDate = getCurrentDate();
        mUIConfig.WalkPoint = false;
        mUIConfig.UserId = 0;
        mUIConfig.SignDate = "";
        mUIConfig.SignInToday = false;
        mUIConfig.ConsectiveCount = 0;
        WalkMinValue = 0;
        SaveData();
    }

    public static int readWalkMinValue() { //步行分鐘數值
        // Returns the value in memory without the day check that the other readers run first.
        return WalkMinValue;
    }

    public static void saveWalkMinValue(int minValue) { //儲存分鐘數值
        checkData();
        if (WalkMinValue == minValue) return;

        WalkMinValue = minValue;
        SaveData();
    }

}
