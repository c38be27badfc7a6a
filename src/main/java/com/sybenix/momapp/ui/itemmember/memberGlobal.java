package com.sybenix.momapp.ui.itemmember;

import com.sybenix.momapp.data.model.COUPON_ITEM_DATA;
import com.sybenix.momapp.data.model.DONATION;
import com.sybenix.momapp.data.model.EDENRED_BRAND;
import com.sybenix.momapp.data.model.EDENRED_BRANDID;
import com.sybenix.momapp.data.model.EDENRED_DETAIL;
import com.sybenix.momapp.data.model.EDENRED_ORDER;
import com.sybenix.momapp.data.model.MEC_ORDER;
import com.sybenix.momapp.data.model.MEC_SHIPMENT_URL;
import com.sybenix.momapp.data.model.ME_CARDS;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.model.ME_COUPONS_LIST;
import com.sybenix.momapp.data.model.ME_PROFILE;
import com.sybenix.momapp.data.model.POINTS_ADD_PURCHASE;
import com.sybenix.momapp.data.model.POINTS_CARD_TYPE;
import com.sybenix.momapp.data.model.VERSION_LATEST;

import java.util.ArrayList;

/**
 * The type Member global.
 */
public class memberGlobal {

    /**
     * The constant meProfile.
     */
    static public ME_PROFILE meProfile = null;

    /**
     * The constant meCards.
     */
    static public ME_CARDS meCards = null;

    /**
     * The constant meCoupons.
     */
    static public ME_COUPONS meCoupons = null;

    /**
     * The constant versionLatest.
     */
    static public VERSION_LATEST versionLatest = null;

    /**
     * The constant versionLatestVouger.
     */
    static public VERSION_LATEST versionLatestVouger = null;

    /**
     * The constant poiontsCardType.
     */
    static public POINTS_CARD_TYPE poiontsCardType = null;

    /**
     * The constant edenredBrand.
     */
    static public EDENRED_BRAND edenredBrand = null;

    /**
     * The constant meCouponsList.
     */
    static public ME_COUPONS_LIST meCouponsList = null;

    /**
     * The constant edenredOrder.
     */
    static public EDENRED_ORDER edenredOrder = null;

    /**
     * The constant edenredBrandID.
     */
    static public EDENRED_BRANDID edenredBrandID = null;

    /**
     * The constant pointsAddPurchase.
     */
    static public POINTS_ADD_PURCHASE pointsAddPurchase = null;

    /**
     * The constant edenredDetail.
     */
    static public EDENRED_DETAIL edenredDetail = null;

    /**
     * The constant mecShipmentUrl.
     */
    static public MEC_SHIPMENT_URL mecShipmentUrl = null;

    /**
     * The constant mecOrder.
     */
    static public MEC_ORDER mecOrder = null;

    /**
     * The constant donation.
     */
    static public DONATION donation = null;

    /**
     * The constant ACCOUNT.
     */
    static public String ACCOUNT = "";

    /**
     * The constant manageUsefulData.
     */
    static public ArrayList<COUPON_ITEM_DATA> manageUsefulData =  null;
    /**
     * The constant manageExpireData.
     */
    static public ArrayList<COUPON_ITEM_DATA> manageExpireData =  null;


    /**
     * Clears points-related data.
     */
    static public void clearPoints()
    {

        // meCoupons is kept here and is cleared separately by clearMyCoupons.
        poiontsCardType = null;
        meCards = null;
        meCouponsList = null;

    }

    /**
     * Clears coupons-related data.
     */
    static public void clearMyCoupons()
    {

        meCoupons = null;

    }

    /**
     * The function is Reset all data
     */
    static public void clear()
    {
        // This resets every shared field, and any new static field should be reset here too.
        // ACCOUNT returns to "" rather than null, so string comparisons on it need no null check.
        // These fields are process-wide static state with no synchronization.
        meProfile = null;
        meCards = null;
        meCoupons = null;
        versionLatest = null;
        versionLatestVouger = null;
        poiontsCardType = null;
        edenredBrand = null;
        meCouponsList = null;
        edenredOrder = null;
        edenredBrandID = null;
        pointsAddPurchase = null;
        edenredDetail = null;

        mecShipmentUrl = null;

        mecOrder = null;

        donation = null;

        ACCOUNT = "";
        manageUsefulData = null;
        manageExpireData = null;


    }

}
