/*
 * Turns numeric and string codes for orders, payments, shipping, invoices and refunds into Chinese
 * display labels, and formats or compares server timestamps against the device's current time. The
 * two getShippingStatus overloads pick a label from an item's status code. They prefix a short
 * month/day, taken from the matching timestamp through formatStrUTCToDateStr2, or from
 * GetTodayDate when that timestamp is empty. The validity helpers strip timestamps to digit-only
 * strings so that plain string comparison follows time order. A login flag in the "mapp2"
 * preferences file and the shipment list in memberGlobal.mecShipmentUrl are the only stored state
 * the class reads or writes.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybenix.momapp.data.model.MEC_ORDER_DETAIL;
import com.sybenix.momapp.data.model.MEC_SHIPMENT_URL;
import com.sybenix.momapp.ui.common.MappLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The type Util mec define.
 */
public class UtilMecDefine {


    /**
     * Get my order status string.
     *
     * @param nInt the n int
     * @return the string
     */
    public static String getMyOrderStatus(int nInt)
    {
        // Codes without a branch, such as 3, 9 or any negative value, fall through and return this
        // empty string.
        String myOrderstatus = "";

        if(nInt==0)
            myOrderstatus = "訂單未完成";
        else if(nInt==1)
            myOrderstatus = "訂單成立(待付款)";
        else if(nInt==2)
            myOrderstatus = "訂單成立(已付款)";
        else if(nInt==4)
            myOrderstatus = "訂單完成";
        else if(nInt==5)
            myOrderstatus = "取消申請";
        else if(nInt==6)
            myOrderstatus = "退貨處理中";
        else if(nInt==7)
            myOrderstatus = "退貨商品已確認";
        else if(nInt==8)
            myOrderstatus = "退貨完成";
        else if(nInt==10)
            myOrderstatus = "ATM付款逾期";
        else if(nInt==11)
            myOrderstatus = "已到店";


        return myOrderstatus;
    }

    /**
     * Gets order type.
     *
     * @param nInt the n int
     * @return the order type
     */
    public static String getOrderType(int nInt)
    {
        String orderType = "";

        // Only 0 and 1 have labels; every other code returns an empty string.
        if(nInt==0)
            orderType = "一般訂單";
        else if(nInt==1)
            orderType = "預購訂單";
        else
            orderType="";



        return orderType;
    }

    /**
     * 付款方式 (1:信用卡, 2:信用卡分期, 3:ATM 付款, 4:禮券全額折抵, 5:LINE Pay)
     *
     * @param nInt   the n int
     * @param Period the period
     * @return the payment method
     */
    public static String getPaymentMethod(String nInt,String Period)
    {
        String paymentMethod = "";

        // Code "2" needs a Period of exactly "3" or "6"; instalments with any other period, such
        // as "12", reach the final else and give an empty string.
        if(nInt.equals("1"))
            paymentMethod = "信用卡";
        else if(nInt.equals("2")&&Period.equals("3"))
            paymentMethod = "信用卡分期（三期）";
        else if(nInt.equals("2")&&Period.equals("6"))
            paymentMethod = "信用卡分期（六期）";
        else if(nInt.equals("3"))
            paymentMethod = "ATM 付款";
        else if(nInt.equals("4"))
            paymentMethod = "禮券全額折抵";
        else if(nInt.equals("5"))
            paymentMethod = "LINE Pay";
        else
            paymentMethod = "";

        return paymentMethod;
    }

    /**
     * Gets shipping method.
     *
     * @param nInt the n int
     * @return the shipping method
     */
    public static String getShippingMethod(int nInt)
    {
        String shippingMethod = "";

        if(nInt==1)
            shippingMethod = "宅配";
        else if(nInt==2)
            shippingMethod = "到店取貨";
        else if(nInt==3)
            shippingMethod = "7-11 超商取貨";
        else
            shippingMethod = "";

        return shippingMethod;
    }


    /**
     * 發票 (1:捐贈發票, 其他:發票名稱)
     *
     * @param InvoiceType the invoice type
     * @param InvoiceName the invoice name
     * @return the invoice method
     */
    public static String getInvoiceMethod(String InvoiceType,String InvoiceName)
    {
        String InvoiceMethod = "";

        // Any type other than "1", including an empty one, shows the caller's InvoiceName
        // unchanged, so a null name yields null.
        if(InvoiceType.equals("1"))
            InvoiceMethod = "捐贈發票";
        else
            InvoiceMethod = InvoiceName;

        return InvoiceMethod;
    }


    /**
     * Gets shipping status.
     *
     * @param item the item
     * @return the shipping status
     */
    public static String getShippingStatus(MEC_ORDER_DETAIL.PRODUCT_ITEM item) {

        String rtnvalue = "";
        String ShippingStatus = "";

        // The cancel flag takes precedence over every status code, so a cancelled item never shows
        // a date.
        if(item.isCancelShippment){
            rtnvalue ="取消出貨";
        }else {
            // A null status yields an empty string; an empty status is shown with the pending
            // label and dated from ShippmentAt.
            if (item.ShippingStatus != null) {

                if (item.ShippingStatus.length() == 0) {
                    // Dating follows the same scheme in every dated branch: null omits the date,
                    // empty uses today's MM/dd, and anything else is converted from UTC; if that
                    // conversion fails it returns "" and the label keeps a leading space.
                    if (item.ShippmentAt == null) {
                        rtnvalue = "待出貨";
                    } else if (item.ShippmentAt.length() == 0) {
                        ShippingStatus = GetTodayDate();
                        rtnvalue = ShippingStatus + " 待出貨";
                    } else {
                        ShippingStatus = UtilMecDefine.formatStrUTCToDateStr2(item.ShippmentAt);
                        rtnvalue = ShippingStatus + " 待出貨";
                    }
                } else if (!item.ShippingStatus.isEmpty()) {
                    int nShipingStatus = 0;

                    // The status must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException otherwise, and nothing here catches it.
                    nShipingStatus = Integer.parseInt(item.ShippingStatus);

                    // Each code reads its own timestamp: 6 and 7 use ShippmentAt, 8 uses ArrivedAt
                    // and 9 uses PickupAt; 0 and 5 are undated, and any other code leaves the
                    // result empty.
                    switch (nShipingStatus) {
                        case 0:     //待出貨
                            rtnvalue = "待出貨";
                            break;
                        case 5:     //退貨中
                            rtnvalue = "退貨中";
                            break;
                        case 6:
                            if (item.ShippmentAt == null) {
                                rtnvalue = "已出貨";
                            } else if (item.ShippmentAt.length() == 0) {
                                ShippingStatus = GetTodayDate();
                                rtnvalue = ShippingStatus + " 已出貨";
                            } else {
                                ShippingStatus = UtilMecDefine.formatStrUTCToDateStr2(item.ShippmentAt);
                                rtnvalue = ShippingStatus + " 已出貨";
                            }
                            break;

                        case 7:
                            if (item.ShippmentAt == null) {
                                rtnvalue = "退貨完成";
                            } else if (item.ShippmentAt.length() == 0) {
                                ShippingStatus = GetTodayDate();
                                rtnvalue = ShippingStatus + " 退貨完成";
                            } else {
                                ShippingStatus = UtilMecDefine.formatStrUTCToDateStr2(item.ShippmentAt);
                                rtnvalue = ShippingStatus + " 退貨完成";
                            }
                            break;
                        case 8:
                            if (item.ArrivedAt == null) {
                                rtnvalue = "已到店";
                            } else if (item.ArrivedAt.length() == 0) {
                                ShippingStatus = GetTodayDate();
                                rtnvalue = ShippingStatus + " 已到店";
                            } else {
                                ShippingStatus = UtilMecDefine.formatStrUTCToDateStr2(item.ArrivedAt);
                                rtnvalue = ShippingStatus + " 已到店";
                            }
                            break;
                        case 9:
                            if (item.PickupAt == null) {
                                rtnvalue = "已配達";
                            } else if (item.PickupAt.length() == 0) {
                                ShippingStatus = GetTodayDate();
                                rtnvalue = ShippingStatus + " 已配達";
                            } else {
                                ShippingStatus = UtilMecDefine.formatStrUTCToDateStr2(item.PickupAt);
                                rtnvalue = ShippingStatus + " 已配達";
                            }
                            break;
                        default:
                            break;

                    }
                }
            }
        }
        return rtnvalue;
    }


    /**
     * 退貨狀態
     *
     * @param item the item
     * @return the shipping status
     */
    public static String getShippingStatus(MEC_ORDER_DETAIL.REFUND_DETAIL_ITEM item) {
        String rtnvalue = "";

        String ShippingStatus = "";

        // Same scheme as the product overload with fewer codes: an empty status gets the receiving
        // label, only 5 and 7 have labels, and every date comes from Shippment.
        if (item.ShippmentStatus != null){

            if (item.ShippmentStatus.length() == 0){
                if(item.Shippment == null){
                    rtnvalue = "收貨中";
                }else if(item.Shippment.length() == 0){
                    ShippingStatus = GetTodayDate();
                    rtnvalue = ShippingStatus + " 收貨中";
                }else{
                    ShippingStatus = UtilMecDefine.formatStrUTCToDateStr2(item.Shippment);
                    rtnvalue = ShippingStatus + " 收貨中";
                }
            } else if (!item.ShippmentStatus.isEmpty()) {
                int nShipingStatus = 0;
                // As above, a non-numeric status makes Integer.parseInt throw
                // NumberFormatException.
                nShipingStatus = Integer.parseInt(item.ShippmentStatus);

                switch (nShipingStatus) {
                    case 5:     //退貨中
                        rtnvalue = "退貨中";
                        break;

                    case 7:
                        if(item.Shippment == null){
                            rtnvalue = "退貨完成";
                        }else if(item.Shippment.length() == 0){
                            ShippingStatus = GetTodayDate();
                            rtnvalue = ShippingStatus + " 退貨完成";
                        }else{
                            ShippingStatus = UtilMecDefine.formatStrUTCToDateStr2(item.Shippment);
                            rtnvalue = ShippingStatus + " 退貨完成";
                        }
                        break;
                    default:
                        rtnvalue = "";
                        break;

                }
            }
        }
        return rtnvalue;
    }

    /**
     * Two-digit month and day in the device's default time zone, the same shape
     * formatStrUTCToDateStr2 produces, so status labels look alike whichever source supplies the
     * date.
     */
    public static String GetTodayDate()
    {
        SimpleDateFormat dateDisplayFormat;
        Date date = null;
        dateDisplayFormat = new SimpleDateFormat("MM/dd", Locale.US);
        date = Calendar.getInstance().getTime();

        String strTodayDate = dateDisplayFormat.format(date);

        return strTodayDate;
    }

    /**
     * Zero-padded year-month-day, so plain string comparison in CompareToday orders dates
     * correctly.
     */
    public static String GetTodayDate2()
    {
        SimpleDateFormat dateDisplayFormat;
        Date date = null;
        dateDisplayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date = Calendar.getInstance().getTime();

        String strTodayDate = dateDisplayFormat.format(date);

        return strTodayDate;
    }

    /**
     * The function is to compare the today date with compareTime
     * @param compareTime
     * @return
     */
    public static boolean CompareToday(String compareTime)
    {
        boolean bIsOverDueDate = false;
        String strTodayDate = "";

        strTodayDate = GetTodayDate2();

        // Lexicographic comparison: true only when today sorts strictly after compareTime, so the
        // due day itself is not overdue. compareTime must use the same yyyy-MM-dd layout; a value
        // that also carries a time sorts after today's bare date on the same day.
        if(strTodayDate.compareTo(compareTime)>0)
            bIsOverDueDate = true;

        return bIsOverDueDate;
    }

    /**
     * The function is to compare the today date between startTime and endTime
     * @param strStartTime
     * @param strFinishTime
     * @return
     */
    public static boolean isEffectiveTime(String strStartTime, String strFinishTime) {
        //開始時間及結束時間長度不一致時
        if (strStartTime.length() != strFinishTime.length()) {
            // Both bounds are cut using the start's length branch, so unequal lengths are rejected
            // rather than compared at mixed precision.
            return false;
        }

        SimpleDateFormat dateDisplayFormat;
        String strToleranceStartTime = "";
        String strToleranceFinishTime = "";

        // Sixteen characters cover the date plus hours and minutes; deleting every non-digit,
        // including the T, leaves a 12-digit yyyyMMddHHmm string that sorts in time order.
        if (strStartTime.length() >= 16)
        {
            strToleranceStartTime = strStartTime.substring(0, 16);
            //軟體還是無法解析出「日期」跟「時間」中間綁了一個「T」符號，把它給替換掉
            strToleranceStartTime = strToleranceStartTime.replaceAll("[^0-9]", "");
            strToleranceFinishTime = strFinishTime.substring(0, 16);
            //軟體還是無法解析出「日期」跟「時間」中間綁了一個「T」符號，把它給替換掉
            strToleranceFinishTime = strToleranceFinishTime.replaceAll("[^0-9]", "");
            dateDisplayFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        }
        else if (strStartTime.length() >= 10)
        {
            // Ten characters cover only the date and give an 8-digit yyyyMMdd string; input
            // shorter than ten characters returns false below.
            strToleranceStartTime = strStartTime.substring(0, 10);
            strToleranceStartTime = strToleranceStartTime.replaceAll("[^0-9]", "");
            strToleranceFinishTime = strFinishTime.substring(0, 10);
            strToleranceFinishTime = strToleranceFinishTime.replaceAll("[^0-9]", "");
            dateDisplayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        }
        else{
            return false;
        }

        // Today is formatted with the same pattern as the bounds, so all three strings have equal
        // length and compare digit by digit.
        String strToday = dateDisplayFormat.format(Calendar.getInstance().getTime());

        // Both ends are inclusive: in the date-only branch, a window whose start and finish fall
        // on the same day includes that whole day.
        return (strToday.compareTo(strToleranceStartTime) >= 0) && (strToday.compareTo(strToleranceFinishTime) <= 0);
    }

    /**
     * The function is to check whether today has reached the given date
     * @param strFinishTime
     * @return
     */
    public static boolean isEffectiveDate(String strFinishTime) {
        boolean isDate = false;
        SimpleDateFormat dateDisplayFormat;
        String strToleranceFinishTime = "";

        // Truncation mirrors isEffectiveTime; input shorter than ten characters returns false.
        if (strFinishTime.length() >= 16)
        {

            strToleranceFinishTime = strFinishTime.substring(0, 16);

            strToleranceFinishTime = strToleranceFinishTime.replaceAll("[^0-9]", "");

            dateDisplayFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        }
        else if (strFinishTime.length() >= 10)
        {

            strToleranceFinishTime = strFinishTime.substring(0, 10);

            strToleranceFinishTime = strToleranceFinishTime.replaceAll("[^0-9]", "");

            dateDisplayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        }
        else{
            return isDate;
        }

        String strToday = dateDisplayFormat.format(Calendar.getInstance().getTime());

        // True once the current time reaches the finish value, the finish itself included; at
        // minute precision, equality means the same minute.
        if(strToday.compareTo(strToleranceFinishTime) >=0){
            isDate = true;

        }



        return isDate;
    }


    /**
     * The function is to format the validity period text from the start time and the end time
     * @param strStartTime
     * @param strFinishTime
     * @return
     */
    public static String formatEffectiveDate(String strStartTime, String strFinishTime) {


        // Holds how many leading characters of each timestamp are shown: 16 keeps date and
        // minutes, 10 keeps the date, 0 shows none.
        int dateRange = 0;//判斷日期到分或日
        String  strAppendDate  = "有效期限";
        // Both bounds must reach a length for it to be used, so a 16-character start with a
        // 10-character finish shows both at 10. When both are null, or only the finish is null,
        // the bare label is returned.
        if(strStartTime !=null && strFinishTime !=null){
            //開始及結束時間長度判斷
            if (strStartTime.length() >= 16 && strFinishTime.length() >= 16)
            {
                dateRange = 16;
            }
            else if (strStartTime.length() >= 10 && strFinishTime.length() >= 10 )
            {
                dateRange = 10;
            } else {
                dateRange = 0;
            }

            if(dateRange > 0)
            {
                // Characters are copied as given, so a T between date and time stays in the
                // displayed text.
                strAppendDate += " " + strStartTime.substring(0, dateRange);
                strAppendDate += " ~ ";
                strAppendDate += strFinishTime.substring(0, dateRange);
            }
        }
        // 判斷開始時間為NULL, 結束時間不為NULL
        else if(strFinishTime != null){
            //結束時間長度判斷
            if (strFinishTime.length() >= 16 )
            {
                dateRange = 16;
            }
            else if (strFinishTime.length() >= 10)
            {
                dateRange = 10;
            } else {
                dateRange = 0;
            }


            // With no start, only the finish is appended; a finish shorter than ten characters
            // leaves the bare label.
            if(dateRange > 0)
            {
                strAppendDate += " " + strFinishTime.substring(0, dateRange);
            }
        }

        return strAppendDate;
    }


    static public String formatStrUTCToDateStr(String strUTCTDateStr)
    {
        SimpleDateFormat utcFormat= null;
        SimpleDateFormat outputDateFormat = null;
        Date parsedDate = null;
        String strOutputDate = "";

        // The pattern reads only up to seconds; DateFormat.parse(String) ignores trailing text
        // such as fractional seconds or a zone suffix.
        utcFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss", Locale.US );
        outputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {

            // Input is read as UTC while outputDateFormat keeps the device's default zone, so the
            // printed time is shifted to local time.
            utcFormat.setTimeZone( TimeZone.getTimeZone("UTC") );
            parsedDate = utcFormat.parse(strUTCTDateStr);
            if (parsedDate != null)
                strOutputDate = outputDateFormat.format(parsedDate);
        } catch (ParseException e) {
            // Unparseable input is logged and yields an empty string instead of an exception.
            strOutputDate = "";
            MappLog.debug( e);
        }

        return strOutputDate;
    }


    /**
     * Parses the same way as formatStrUTCToDateStr but prints only MM/dd in the device zone, so
     * the day can shift: 20:00 UTC shows the next day in a zone eight hours ahead.
     */
    static public String formatStrUTCToDateStr2(String strUTCTDateStr)
    {
        SimpleDateFormat utcFormat= null;
        SimpleDateFormat outputDateFormat = null;
        Date parsedDate = null;
        String strOutputDate = "";

        utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US );



        outputDateFormat = new SimpleDateFormat("MM/dd", Locale.US);
        try {

            utcFormat.setTimeZone( TimeZone.getTimeZone("UTC") );

            parsedDate = utcFormat.parse(strUTCTDateStr);
            if (parsedDate != null)
                strOutputDate = outputDateFormat.format(parsedDate);

        } catch (ParseException e) {
            strOutputDate = "";
            MappLog.debug( e);
        }

        return strOutputDate;
    }



    /**
     * The flag is read only after saveFromMecLogin has written the Data marker; before that, false
     * is returned.
     */
    public static boolean checkFromMecLogin(Context context) {
        SharedPreferences saveAccount = context.getSharedPreferences("mapp2", Context.MODE_PRIVATE);
        boolean isShow = false;
        if (saveAccount.contains("Data")) {
            isShow = saveAccount.getBoolean("FromMecLogin", false);
        }
        return isShow;
    }

    public static void saveFromMecLogin(Context context, boolean isShow) {
        SharedPreferences saveAccount = context.getSharedPreferences("mapp2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editPoint = saveAccount.edit();
        // The Data marker is written with the flag so checkFromMecLogin will read it; apply()
        // saves asynchronously.
        editPoint.putBoolean("Data", true);
        editPoint.putBoolean("FromMecLogin", isShow);
        editPoint.apply();
    }


    /**
     * Check shipment url boolean.
     *
     * @param strName the str name
     * @return the boolean
     */
    public static boolean checkShipUrl(String strName) {
        boolean blnRet = false;
        // Depends on memberGlobal.mecShipmentUrl being loaded elsewhere; while it is null, no name
        // matches.
        if (memberGlobal.mecShipmentUrl == null) {
            blnRet = false;
        } else {
            if (strName == null || strName.length() <= 0) {
                blnRet = false;
            } else {
                //搜尋詳細資料
                ArrayList<MEC_SHIPMENT_URL.SHIPMENT_ITEM> shipmentItemArray = memberGlobal.mecShipmentUrl.ShipmentList;
                // Scans the whole list without stopping, so duplicate names do not change the
                // result; any Name equal to strName makes it true.
                for (int i = 0; i < shipmentItemArray.size(); i++) {
                    if (strName.equals(shipmentItemArray.get(i).Name)) {
                        blnRet = true;
                    }
                }
            }
        }
        return blnRet;
    }

    /**
     * Gets shipment url.
     *
     * @param strName the str name
     * @return the shipment url
     */
    public static String getShipUrl(String strName){
        String url = "";

        if (memberGlobal.mecShipmentUrl == null) {

        } else {
            if (strName == null || strName.length() <= 0) {

            } else {
                //搜尋詳細資料
                ArrayList<MEC_SHIPMENT_URL.SHIPMENT_ITEM> shipmentItemArray = memberGlobal.mecShipmentUrl.ShipmentList;
                // Returns the URL of the first entry whose Name matches exactly; with no match, a
                // null cache or an empty name, the result stays empty.
                for (int i = 0; i < shipmentItemArray.size(); i++) {
                    if (strName.equals(shipmentItemArray.get(i).Name)) {
                        url = shipmentItemArray.get(i).URL;
                        break;
                    }
                }
            }
        }
        return url;
    }

}
