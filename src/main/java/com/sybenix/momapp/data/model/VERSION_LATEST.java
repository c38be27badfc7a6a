/*
 * Parses a data object of per-feature numbers plus two optional mission objects, and serves them
 * through getValue by key. setJsonToData clears, copies each KeyArray key present in the payload
 * into textMap as an Integer, then builds SignData and SpecialWalkData only when their keys exist.
 * getValue routes the two mission keys to those objects and every other key to textMap, returning
 * null for anything not parsed. A JSONException is logged and stops parsing, keeping whatever was
 * stored before it.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VERSION_LATEST extends DecBaseData {

    public static class MISSION_SIGN_ITEM {
        public int UserId;
        public String ServerDate;
        public boolean SignInToday;
        public int ConsectiveCount;
    }

    public static class MISSION_SPECIAL_WALK_ITEM {
        public int RequestTimestamp;
        public boolean ReceivePoint;
        public int WalkMinValue;
    }


    public static final String POINTS = "points";
    public static final String VOUCHERS = "vouchers";
    public static final String VOUCHERS_ACTIVE = "vouchers_active";
    public static final String COUPONS = "coupons";
    public static final String UTC = "utc_timestamp";
    public static final String LOTTERY_P = "lottery_p_latest";
    public static final String LOTTERY_S = "lottery_s_latest";
    public static final String LOTTERY = "lottery_latest";
    public static final String VOUCHER = "voucher_latest";
    public static final String VOUCHER_B = "voucher_b_latest";
    public static final String SHOP_STORE = "shopstore_latest";
    public static final String SHELF = "shelf_latest";
    public static final String DONATION = "donation_latest";
    public static final String POINTS_ADD_PURCHASE = "pointsaddpurchase_latest";
    public static final String IG_STORE = "igstore_latest";
    public static final String IG_MEDIA = "igmedia_latest";
    public static final String IG_MEDIA_OLD = "igmedia_oldest";
    public static final String FANS = "fans_latest";
    public static final String COUPONS_LATEST = "coupon_latest";

    public static final String MISSION_SIGN = "mission_sign";
    public static final String MISSION_SPECIAL_WALK = "mission_special_walk";



    /**
     * Only Integer values are stored here, though the map is typed as Object.
     */
    private final Map<String, Object> textMap = new HashMap<>();


    /**
     * Only these keys are copied into textMap; any other payload key, including the two mission
     * keys, is ignored by the loop.
     */
    private final String[] KeyArray = {
            POINTS,
            VOUCHERS,
            VOUCHERS_ACTIVE,
            COUPONS,
            UTC,
            LOTTERY_P,
            LOTTERY_S,
            LOTTERY,
            VOUCHER,
            VOUCHER_B,
            SHOP_STORE,
            SHELF,
            DONATION,
            POINTS_ADD_PURCHASE,
            IG_STORE,
            IG_MEDIA,
            IG_MEDIA_OLD,
            FANS,
            COUPONS_LATEST,

    };

    private MISSION_SIGN_ITEM SignData=null;
    private MISSION_SPECIAL_WALK_ITEM SpecialWalkData=null;

    @Override
    public void clear() {
        textMap.clear();
        SignData = null;
        SpecialWalkData = null;
    }

    @Override
    public void setJsonToData(JSONObject jdata) {
        clear();

        try {
            // A missing or non-object data key throws here, so the empty state left by clear is
            // all that remains.
            JSONObject _jdata = jdata.getJSONObject("data");


            for( String key : KeyArray){
                // Absent keys are skipped, so getValue returns null for them rather than a number.
                if( !_jdata.has(key))
                    continue;

                int value = getInt(_jdata, key,-1);
                textMap.put(key, value);

            }

            // Parsed after the numeric keys, so a failure here keeps textMap filled but leaves
            // SpecialWalkData null.
            if( _jdata.has(MISSION_SIGN))
            {
                JSONObject _signObj = _jdata.getJSONObject(MISSION_SIGN);
                SignData = new MISSION_SIGN_ITEM();

                SignData.UserId = getInt(_signObj,"userId");
                SignData.ServerDate = getString(_signObj, "serverDate");
                SignData.SignInToday = getBoolean(_signObj, "signInToday");
                SignData.ConsectiveCount = getInt(_signObj, "consectiveCount");

            }

            if( _jdata.has(MISSION_SPECIAL_WALK))
            {
                JSONObject _specialWalkObj = _jdata.getJSONObject(MISSION_SPECIAL_WALK);
                SpecialWalkData = new MISSION_SPECIAL_WALK_ITEM();
                SpecialWalkData.RequestTimestamp = getInt(_specialWalkObj, "requestTimestamp");
                SpecialWalkData.ReceivePoint = getBoolean(_specialWalkObj, "receivePoint");
                SpecialWalkData.WalkMinValue = getInt(_specialWalkObj, "walkMinValue");
            }

        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }

    public Object getValue(final String key) {

        // Switching on a String throws NullPointerException for a null key. Callers cast the
        // result: MISSION_SIGN_ITEM or MISSION_SPECIAL_WALK_ITEM for the two mission keys, Integer
        // for KeyArray keys, and null means the key was absent or never reached.
        switch (key)
        {
            case MISSION_SIGN:
                return SignData;
            case MISSION_SPECIAL_WALK:
                return SpecialWalkData;
            default:
                return textMap.get(key);
        }
    }
}
