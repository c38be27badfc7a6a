/*
 * A holder for shared string constants. Code that writes a value under one of them and code that
 * reads it back match only on the constant's text.
 */
package com.sybenix.momapp.ui.common;

public class BundleDefine {
    /**
     * What is stored and compared is the string value, "FORM". Any code that writes the literal
     * instead of using FROM must use that same text.
     */
    public static final String FROM = "FORM";
    public static final String TITLE = "TITLE";
    public static final String PHONE_NO = "PHONE_NO";
    /**
     * The value is "PHONE_NUMBER", which differs from the field name. Any code that uses the
     * literal must match the value, not the field name.
     */
    public static final String REST_PASSWORD = "PHONE_NUMBER";
    public static final String AGREE_RM = "AGREE_RM";
    public static final String TRADE_ID = "TRADE_ID";
    public static final String COUPON = "COUPON";
    public static final String COUPON_FLAG = "COUPON_FLAG";
    public static final String BENEFIT = "BENEFIT";
    public static final String RENEW_PASSWORD = "RENEW_PASSWORD";
    public static final String STORE_URL = "STORE_URL";
    public static final String HTTPS_URL = "HTTPS_URL";
    public static final String RSS_URL = "RSS_URL";
    /**
     * Every constant here has a different value, so values stored under two of them never
     * overwrite each other in the same container. Keep that true when adding a new one.
     */
    public static final String ID = "ID";
    public static final String BIND_ID = "BIND_ID";
    public static final String NOTIFICATION = "NOTIFICATION";
    public static final String STRONGHOLD = "STRONGHOLD";
    public static final String PASSWORD = "PASSWORD";
    public static final String ORDER_SN = "ORDER_SN";
    public static final String CARD = "CARD";
    public static final String PAYMENT = "PAYMENT";
    public static final String STORE_ID = "STORE_ID";
    public static final String SCANNER = "SCANNER";
    public static final String STORE_PARTNER = "STORE_PARTNER";
    public static final String ERROR_URL = "ERROR_URL";
    public static final String HTTPS_ERROR_URL = "HTTPS_ERROR_URL";
    public static final String VOUCHER = "VOUCHER";
    public static final String DONATION = "DONATION";
    public static final String PRIVACY = "PRIVACY";
    public static final String POINT_TOTAL = "POINT_TOTAL";
    public static final String PAY_SETTING = "PAY_SETTING";
    /**
     * A separate key from PAY_SETTING, so both values can be stored at the same time.
     */
    public static final String PAY_SETTING2 = "PAY_SETTING2";
    public static final String LUCKY_POINT_DETAIL = "LUCKY_POINT_DETAIL";
    public static final String ITEM_STORE = "ITEM_STORE";
    public static final String ITEM_ON_LINE_SHOP = "ITEM_ON_LINE_SHOP";
    public static final String CARD_SETTING = "CARD_SETTING";
    public static final String CARD_URL = "CARD_URL";
    public static final String STORE_LIST = "STORE_LIST";
    public static final String REGISTER = "REGISTER";
    public static final String NEW_CARD = "NEW_CARD";
    public static final String ITEM_MEMBER = "ITEM_MEMBER"; //官網會員編號
    public static final String ITEM_INFO = "ITEM_INFO"; //會員資訊
    public static final String EXCHANGE_DATA = "EXCHANGE_DATA"; //兌換物資訊
    public static final String RECOMMEND_DATA = "RECOMMEND_DATA"; //兌換物推薦提醒
    public static final String SELECT_DATA = "SELECT_DATA"; //兌換物選擇資訊
    public static final String EXERCISE_BRAND_DATA = "EXERCISE_BRAND_DATA"; //品牌與運動選項
    public static final String SHELF_ID = "SHELF_ID";
    public static final String EXCHANGE_ID = "EXCHANGE_ID";
    public static final String EXCHANGE_NUM = "EXCHANGE_NUM"; //兌換物庫存量
    public static final String MEMBER_INFORMATION = "MEMBER_INFORMATION"; //會員詳細資料
}
