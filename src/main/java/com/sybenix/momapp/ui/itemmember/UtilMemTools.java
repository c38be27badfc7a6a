/*
 * Keeps locally cached member balances and stored coupon IDs in step. CountPoint adds deltas to
 * the point, coupon and Edenred counts of the DATA_INFO held by MappAPI and stores it back,
 * logging values before, after and on re-read. The other methods clear, read and write two ID
 * strings in the "mapp2" preferences file, which UtilMecDefine also uses for its login flag. Type
 * 1 selects the plain ID and type 2 the cross ID.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.MappLog;

/**
 * The type Util mem tools.
 */
public class UtilMemTools {

    private static final String NAME_CANCEL_COUPON_ID = "mapp2";
    private static final String KEY_CANCEL_COUPON_ID = "CancelCouponID";
    private static final String KEY_CANCEL_CROSS_COUPON_ID = "CancelCrossCouponID";
    /**
     * The function is to store the point data from DATA_INFO with nPoint, nCoupon,
     * and nEdenred to instantiate from class MappAPI.
     *
     * @param nPoint  the n point
     * @param nCoupon the n coupon
     * @param nEdenred the n edenred
     */
    public static void CountPoint(int nPoint, int nCoupon, int nEdenred)
    {
        // Without cached info there is nothing to update, so the deltas are dropped.
        DATA_INFO cDataInfo = MappAPI.getDataInfo();
        if (cDataInfo == null)
            return;

        int nTempPoint = cDataInfo.MyPoint;
        int nTempCoupon = cDataInfo.Coupons;
        int nTempEdenred = cDataInfo.Edenred;
        int nTempCouponActive = cDataInfo.CouponsActive;
        int nTempEdenredActive = cDataInfo.EdenredActive;


        MappLog.d("Member", "[MyPoints][1]" + cDataInfo.MyPoint);
        MappLog.d("Member", "[MyCoupons][1]" + cDataInfo.Coupons);
        MappLog.d("Member", "[MyEdenred][1]" + cDataInfo.Edenred);

        // Any int delta is added, so negative values lower the counts. Coupon and Edenred deltas
        // also move the matching Active counts: Coupons 3 and CouponsActive 2 with nCoupon 1
        // become 4 and 3.
        cDataInfo.MyPoint = nTempPoint + nPoint;
        cDataInfo.Coupons = nTempCoupon + nCoupon;
        cDataInfo.Edenred = nTempEdenred + nEdenred;
        cDataInfo.CouponsActive = nTempCouponActive+ nCoupon;
        cDataInfo.EdenredActive = nTempEdenredActive + nEdenred;

        MappLog.d("Member", "[MyPoints][2]" + cDataInfo.MyPoint);
        MappLog.d("Member", "[MyCoupons][2]" + cDataInfo.Coupons);
        MappLog.d("Member", "[MyEdenred][2]" + cDataInfo.Edenred);
        MappAPI.setDataInfo(cDataInfo);


        // Re-reads from MappAPI to log what it now returns; this needs getDataInfo to be non-null
        // right after setDataInfo.
        cDataInfo = MappAPI.getDataInfo();
        MappLog.d("Member", "[MyPoints][3]" + cDataInfo.MyPoint);
        MappLog.d("Member", "[MyCoupons][3]" + cDataInfo.Coupons);
        MappLog.d("Member", "[MyEdenred][3]" + cDataInfo.Edenred);



        return;
    }

    public static void cleanCancelCouponID(Context context){
        if(context != null){
            SharedPreferences saveAccount = context.getSharedPreferences(NAME_CANCEL_COUPON_ID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editPoint = saveAccount.edit();
            // Both IDs are overwritten with empty strings rather than removed, so
            // loadCancelCouponID returns "" for either type.
            editPoint.putString(KEY_CANCEL_COUPON_ID,"");
            editPoint.putString(KEY_CANCEL_CROSS_COUPON_ID,"");
            editPoint.apply();
        }

    }

    /**
     * Returns null only when context is null; a type other than 1 or 2 returns an empty string.
     */
    public static String loadCancelCouponID(Context context,int type) {
        String data = null;
        if(context != null){
            SharedPreferences saveAccount = context.getSharedPreferences(NAME_CANCEL_COUPON_ID, Context.MODE_PRIVATE);
            data = "";

            if(type==1){
                data = saveAccount.getString(KEY_CANCEL_COUPON_ID, "");
            }else if(type==2){
                data = saveAccount.getString(KEY_CANCEL_CROSS_COUPON_ID, "");
            }
        }
        return data;
    }


    public static void saveCancelCouponID(Context context,int type,String cancelCouponID) {
        if(context != null){
            SharedPreferences saveAccount = context.getSharedPreferences(NAME_CANCEL_COUPON_ID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editPoint = saveAccount.edit();
            // A type other than 1 or 2 stages no change, so apply() then writes nothing new.
            if(type==1){
                editPoint.putString(KEY_CANCEL_COUPON_ID,cancelCouponID);
            }else if(type==2){
                editPoint.putString(KEY_CANCEL_CROSS_COUPON_ID,cancelCouponID);
            }
            editPoint.apply();
        }

    }

}
