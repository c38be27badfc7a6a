/*
 * Static, stateless helpers shared by screens: number formatting, conversion between Unix seconds
 * and local date strings, order payment labels, device names, and avatar cropping, scaling and
 * media-store paths. Date formats are built on each call rather than shared.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.sybenix.momapp.ui.itemmember.UtilMecDefine;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UtilTools {
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // 年月選單,需為伺服器點數紀錄日期 (yyyy-MM-dd...) 的子字串
    private static final String YEAR_MONTH_FORMAT = "yyyy-MM";
    private static final int PREVIEW_SIZE = 500;

    //---------------------------------//
    //數字
    //---------------------------------//
    public static String getDecimalFormat(int value) {
        // Example: 1234567 gives "1,234,567", and 0 gives "0".
        return new DecimalFormat("#,##0").format(value);
    }

    public static boolean isNumeric(String str) {
        // Matches whole integers with an optional leading minus: "-12" is true, while "1.5" and ""
        // are false. There is no range check, so digit strings too long for an int still match.
        return str != null && str.matches("-?[0-9]+");
    }

    //---------------------------------//
    //日期時間
    //---------------------------------//
    /**
     * Unix seconds to "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String getUnixToDateTime(long unixTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        // Seconds are multiplied to milliseconds as a long. Example: 60 gives one minute past the
        // epoch, shown in the device's zone.
        return sdf.format(new Date(unixTime * 1000L));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to Unix seconds; 0 when the text is empty or does not parse.
     */
    public static long getTimestamp(String dateTime) {
        if (dateTime == null || dateTime.isEmpty()) {
            return 0;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
            Date date = sdf.parse(dateTime);
            // Milliseconds are divided down, dropping the fraction. The parse uses the device's
            // time zone, matching getUnixToDateTime, and ignores any text after the seconds.
            return date == null ? 0 : date.getTime() / 1000L;
        } catch (ParseException e) {
            MappLog.debug(e);
            return 0;
        }
    }

    /**
     * Unix seconds of now minus the given number of seconds.
     */
    public static long getTimestamp(int secondsAgo) {
        // Example: 3600 gives the timestamp of one hour ago.
        return System.currentTimeMillis() / 1000L - secondsAgo;
    }

    public static String addAndSubtractMonthByCalendar(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day, so a 31st minus one month lands on the shorter month's last day
        // and no month is skipped.
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat(YEAR_MONTH_FORMAT, Locale.US).format(calendar.getTime());
    }

    //---------------------------------//
    //訂單狀態
    //---------------------------------//
    public static String getMyOrderStatus(int status) {
        return UtilMecDefine.getMyOrderStatus(status);
    }

    public static String getMyOrderPaymentStatus(int cvsStatus) {
        // 0 gives the unpaid label, 1 the paid label, and any other code an empty string.
        if (cvsStatus == 0)
            return "未付款";
        else if (cvsStatus == 1)
            return "已付款";
        return "";
    }

    //---------------------------------//
    //裝置
    //---------------------------------//
    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getModelName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    //---------------------------------//
    //圖片
    //---------------------------------//
    /**
     * Center square crop scaled to the preview size, for the avatar preview.
     */
    public static Bitmap processImage(Bitmap bitmap) {
        // Example: 800x600 gives a 600 square from x=100, y=0, which is then scaled to 500x500.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, size, size);
        return scaleImage(square, PREVIEW_SIZE);
    }

    /**
     * Scales down so that the longer side is at most maxSize, keeping the aspect ratio. A bitmap
     * already within maxSize is returned as is.
     */
    public static Bitmap scaleImage(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        // Example with maxSize 500: 1000x500 has ratio 2 and becomes 500x250, while 300x1200 has
        // ratio 0.25 and becomes 125x500.
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            // The minimum of 1 stops a very thin image from getting a zero side, which
            // createScaledBitmap rejects.
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // Inserts the bitmap into the shared image store under a fixed title and parses the
        // returned location as a Uri.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "my_mapp_temp", null);
        return Uri.parse(path);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = "";
        String[] projection = {MediaStore.Images.Media.DATA};
        // Reads the DATA column of the first row. A null cursor or an empty result gives an empty
        // string, and the finally block closes the cursor on every path.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
