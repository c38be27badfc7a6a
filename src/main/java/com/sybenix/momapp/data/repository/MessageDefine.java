/*
 * Holds only static int constants: two status values, six error codes copied from ErrorDefine
 * entries, and request identifiers grouped by feature into numbered blocks from 1001 to 1900.
 * Every request identifier here is distinct from every other. Values inside a block are not always
 * declared in ascending order, so check the whole block before choosing a new number.
 */
package com.sybenix.momapp.data.repository;

public class MessageDefine {
    /**
     * DATA_OK and DATA_MSG_ERROR are compile-time constants, so unlike the ErrorDefine-based
     * values below they can be used as switch case labels.
     */
    public static final int DATA_OK = 0;
    public static final int DATA_MSG_ERROR = 1;

    /**
     * Each of these six is set by a method call, so it is not a constant expression. It cannot be
     * a case label and is not inlined into other classes. Reading any of them initializes
     * MessageDefine, whose static initializer in turn initializes ErrorDefine.
     */
    public static final int DATA_WEB_RESPONSE_ERROR = ErrorDefine.ERROR_WEB.getErrorCode();
    public static final int DATA_UPLOAD_ERROR = ErrorDefine.ERROR_002.getErrorCode();
    public static final int DATA_TOKEN_ERROR = ErrorDefine.ERROR_003.getErrorCode();
    public static final int DATA_NETWORK_ERROR = ErrorDefine.ERROR_004.getErrorCode();
    public static final int DATA_EXCEPTION_ERROR = ErrorDefine.ERROR_005.getErrorCode();
    public static final int DATA_NOAUTH_ERROR = ErrorDefine.ERROR_901.getErrorCode();

    /**
     * DATA_DEF_ERROR has the same value as DATA_OK, so an equality test cannot tell the two apart
     * and a switch cannot list both as case labels.
     */
    public static final int DATA_DEF_ERROR = 0;

    /**
     * 會員
     **/
    public static final int DATA_MEMBER_REGIST = 1001;
    public static final int DATA_MEMBER_LOGIN = 1002;
    public static final int DATA_MEMBER_CHECK_PHONE = 1003;
    public static final int DATA_MEMBER_VERIFY_CODE = 1004;
    public static final int DATA_MEMBER_AUTHENTICATION = 1005;

    /**
     * The password codes continue the member block at 1006 and 1007; 1008 is the next unused value
     * in it.
     */
    public static final int DATA_MEMBER_FORGET_PASSWORD = 1006;
    public static final int DATA_MEMBER_RESET_PASSWORD = 1007;

    /**
     * ME
     **/
    public static final int DATA_ME_PROFILE = 1050;
    public static final int DATA_ME_MODIFY_PROFILE = 1051;
    public static final int DATA_ME_UPDATE_PICTURE = 1052;
    public static final int DATA_ME_FEED_BACK = 1053;
    public static final int DATA_ME_TOKEN = 1054;
    public static final int DATA_ME_VERSION = 1055;
    public static final int DATA_ME_CARDS = 1056;
    public static final int DATA_ME_CARD_CONSUMPTION = 1057;
    public static final int DATA_ME_USER_DELETE = 1058;
    public static final int DATA_ME_MOBILE_BARCODE = 1059;
    /**
     * The ME block runs from 1050 through 1060 with no gaps.
     */
    public static final int DATA_ME_UPDATE_PICTURE2 = 1060;


    /**
     * Coupons
     **/
    public static final int DATA_COUPONS_CARD_TYPE = 1090;
    public static final int DATA_COUPONS_USE = 1091;

    /**
     * The two cross codes share the coupons block, so DATA_CROSS_POINTS_EXCHANGE is 1093 rather
     * than a value in the points block.
     */
    public static final int DATA_CROSS_COUPONS_USE = 1092;
    public static final int DATA_CROSS_POINTS_EXCHANGE = 1093;

    /**
     * Points
     **/
    public static final int DATA_POINTS_CARD_TYPE = 1080;
    /**
     * The points block at 1080 is numerically below the coupons block at 1090 even though it is
     * declared after it.
     */
    public static final int DATA_POINTS_EXCHANGE = 1081;


    /**
     * credit
     **/
    public static final int DATA_CREDIT_CARDS = 1100;
    public static final int DATA_CREDIT_MANAGE_CARDS = 1101;

    public static final int DATA_CREDIT_PWD_SET = 1102;
    public static final int DATA_CREDIT_BIND = 1103;
    /**
     * Credit values skip 1104, 1106 and 1115 and are declared out of order: 1109 and 1110 come
     * before 1105, and 1112 comes before 1111.
     */
    public static final int DATA_CREDIT_PWD_CHECK = 1109;
    public static final int DATA_CREDIT_PWD_MODIFY = 1110;

    public static final int DATA_CREDIT_BARCODE = 1105;
    public static final int DATA_CREDIT_TRADE_LIST = 1107;
    public static final int DATA_CREDIT_TRADE_DETAIL = 1108;


    public static final int DATA_CREDIT_UNBIND = 1112;
    public static final int DATA_CREDIT_MODIFY = 1111;
    public static final int DATA_CREDIT_PWD_FORGOT = 1113;
    public static final int DATA_CREDIT_QUESTION_CHECK = 1114;
    public static final int DATA_CREDIT_UNBINDALL = 1116;

    /**
     * Shop Store
     **/
    public static final int DATA_SHOP_STORE = 1200;
    public static final int DATA_SHOP_STORE_BANNER = 1201;

    /**
     * DATA_ADS takes 1310, next to the fans link code 1300 declared below it, rather than a value
     * in the shop store block.
     */
    public static final int DATA_ADS = 1310;

    /**
     * 粉絲連結
     **/
    public static final int DATA_FANS_LINK = 1300;

    /**
     * IG貼文
     **/
    public static final int DATA_IG_MEDIA = 1150;
    /**
     * IG values span 1150 to 1156 but are declared out of order.
     */
    public static final int DATA_IG_MEDIA_UPDATE_RECORD = 1154;
    public static final int IG_MEDIA_CHECK_DELETE = 1156;
    public static final int DATA_IG_MEDIA_USERID = 1151;
    public static final int DATA_IG_STORE = 1152;
    public static final int DATA_IG_STORE_LIST = 1153;
    public static final int DATA_IG_MEDIA_RANGE = 1155;

    /**
     * 商品
     **/
    public static final int DATA_SHELF = 1250;
    public static final int DATA_SHELF_BY_SHELFID = 1251;

    /**
     * DATA_BANNER at 1350 is separate from DATA_SHOP_STORE_BANNER at 1201.
     */
    public static final int DATA_BANNER = 1350;

    /**
     * 抽獎
     **/
    public static final int DATA_LOTTERY_RECORD = 1400;
    public static final int DATA_LOTTERY_POINT = 1401;
    public static final int DATA_LOTTERY_POINT_LOTTERYID = 1402;
    public static final int DATA_LOTTERY_POINT_RUN = 1403;
    /**
     * 1404 is skipped between the point lottery codes 1400 to 1403 and the sales codes 1405 to
     * 1407.
     */
    public static final int DATA_LOTTERY_SALES = 1405;
    public static final int DATA_LOTTERY_SALES_LOTTERYID = 1406;
    public static final int DATA_LOTTERY_SALES_RUN = 1407;

    public static final int DATA_LOTTERY = 1450;
    public static final int DATA_LOTTERY_LOTTERYID = 1451;

    /**
     * EDENRED_BRAND
     **/
    public static final int DATA_EDENRED_BRAND = 1550;
    public static final int DATA_EDENRED_BRANDID = 1551;
    public static final int DATA_EDENRED_DETAIL = 1552;
    public static final int DATA_EDENRED_EXCHANGE = 1553;
    public static final int DATA_EDENRED_ORDER = 1554;
    /**
     * 1555 is skipped in this block.
     */
    public static final int DATA_EDENRED_NOTIFY_STATUS = 1556;

    /**
     * SignIn
     **/
    public static final int DATA_ME_SIGNIN_ADD = 1600;
    public static final int DATA_ME_SIGNIN_RECORD = 1601;

    /**
     * REWARD WALK SPECIAL
     **/
    public static final int DATA_REWARD_WALK_SPECIAL_ADD = 1630;
    public static final int DATA_REWARD_WALK_SPECIAL = 1631;
    /**
     * The plain walk codes use 1620 to 1622, while the special codes above use 1630 and 1631.
     */
    public static final int DATA_REWARD_WALK = 1620;
    public static final int DATA_REWARD_WALK_ADD = 1621;
    public static final int DATA_REWARD_WALK_POINT = 1622;

    /**
     * 點數兌換
     **/
    public static final int DATA_POINTS_TRANSFER = 1641;
    /**
     * By value, 1660 falls between the donation block at 1650 and the special sells block at 1670.
     */
    public static final int DATA_POINTS_ADD_PURCHASE = 1660;

    /**
     * 優惠券轉讓
     **/
    public static final int DATA_ME_COUPONS_TRANSFER = 1702;
    /**
     * 1701 is unused, and the transfer code 1702 is declared before the base code 1700.
     */
    public static final int DATA_ME_COUPONS = 1700;
    public static final int DATA_ME_COUPONS_LIST = 1703;
    public static final int DATA_ME_COUPONS_DETAIL = 1704;
    public static final int DATA_ME_COUPONS_DETAIL2 = 1705;

    /**
     * 點數兌換商城
     **/
    public static final int DATA_POINTEXCHANGE = 1683;
    /**
     * The point exchange values 1680 to 1683 and the special sells values 1670 to 1673 below are
     * each complete but declared out of order.
     */
    public static final int DATA_POINTEXCHANGE_DETAIL = 1681;
    public static final int DATA_POINTEXCHANGE_LIST = 1680;
    public static final int DATA_POINTEXCHANGE_LOGIN = 1682;

    /**
     * 專賣店
     **/
    public static final int DATA_SPECIALSELLS_ADD = 1673;
    public static final int DATA_SPECIALSELLS_DETAIL = 1671;
    public static final int DATA_SPECIALSELLS_LIST = 1670;
    public static final int DATA_SPECIALSELLS_QUERY = 1672;

    /**
     * 專賣店 awoo
     **/
    public static final int DATA_AWOO_SEARCH_KEYWORD = 1730;
    public static final int DATA_AWOO_PRODUCTS = 1731;


    /**
     * 公益信託
     **/
    public static final int DATA_DONATION = 1650;
    public static final int DATA_DONATION_ID = 1651;
    public static final int DATA_DONATION_DONATE = 1652;
    public static final int DATA_DONATION_RECORD = 1653;


    /**
     * 版本更新
     **/
    public static final int DATA_VERSION_LATEST = 1900;

    /**
     * mec
     **/
    public static final int DATA_MEC_LOGIN = 1750;
    /**
     * The mec block runs from 1750 to 1754 with no gaps.
     */
    public static final int DATA_MEC_ORDER = 1751;
    public static final int DATA_MEC_ORDER_DETAIL = 1752;
    public static final int DATA_MEC_STORE_PHYSICAL = 1753;
    public static final int DATA_MEC_SHIPMENT_URL = 1754;


    /*******************************************************
     *
     * QRCode
     *
     **/
    public static final int DATA_QRCODE_EVENT_GUID = 1500;
    /**
     * The QR code block at 1500 sits below the EDENRED block at 1550 by value, though it is
     * declared after later blocks.
     */
    public static final int DATA_QRCODE_EVENT_COUPON = 1501;


    /*******************************************************
     *
     * 簽到
     *
     **/
    public static final int DATA_POSITION_RULE = 1800;
    /**
     * The position codes use 1800 and 1801, just below DATA_VERSION_LATEST at 1900.
     */
    public static final int DATA_POSITION_LOCATION = 1801;
}
