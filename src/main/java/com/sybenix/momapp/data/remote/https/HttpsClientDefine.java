/*
 * Lists the app's remote API calls as enum constants, each bundling a numeric message ID, a path
 * with no host, an HTTP method name and a Content-Type header value. All four values are fixed
 * when the constant is built and are read back through four getters. Three constants use a
 * multipart type whose boundary parameter comes from BOUNDARY. lineStart and lineEnd both hold the
 * CRLF line break that multipart bodies need. The enum holds no mutable state.
 */
package com.sybenix.momapp.data.remote.https;

public enum HttpsClientDefine
{
    //member
    MEMBER_LOGIN(1002, "/member/login", "POST", "application/json"),
    /**
     * MEMBER_LOGIN (1002) is declared before this 1001 entry, and later groups break the sequence
     * too, so ordinal() and values() order do not follow message IDs.
     */
    MEMBER_REGIST(1001, "/member/register", "POST", "application/json"),
    /**
     * Same resource as MEMBER_REGIST, but with a trailing slash and GET instead of POST.
     */
    MEMBER_CHECK_PHONE(1003, "/member/register/", "GET", "application/json"),
    MEMBER_VERIFY_CODE(1004, "/member/code", "POST", "application/json"),
    MEMBER_AUTHENTICATION(1005, "/member/authentication", "POST", "application/json"),
    MEMBER_FORGET_PASSWORD(1006, "/member/password", "POST", "application/json"),
    MEMBER_RESET_PASSWORD(1007, "/member/resetPassword", "PUT", "application/json"),
    //me
    ME_PROFILE(1050, "/me/profile", "GET", ""),
    /**
     * Same path as ME_PROFILE above, told apart only by PUT versus GET. ME_PROFILE is the only
     * constant with an empty content type.
     */
    ME_MODIFY_PROFILE(1051, "/me/profile", "PUT", "application/json"),
    /**
     * The version-2 picture upload sends JSON, while ME_UPDATE_PICTURE below keeps the multipart
     * form. Its ID 1060 sits out of sequence between 1051 and 1052.
     */
    ME_UPDATE_PICTURE2(1060, "/v2/me/picture", "PUT", "application/json"),
    /**
     * BOUNDARY is declared after the constants, yet it is read here. This works only because it is
     * a compile-time constant, so its value is folded into the string. Enum constants are
     * initialised before later static fields, so a computed BOUNDARY would be read as null here.
     */
    ME_UPDATE_PICTURE(1052, "/me/picture", "PUT", "multipart/form-data; boundary="+HttpsClientDefine.BOUNDARY),
    ME_FEED_BACK(1053, "/me/log", "POST", "multipart/form-data; boundary="+HttpsClientDefine.BOUNDARY),
    ME_TOKEN(1054, "/v2/me/token", "PUT", "application/json"),
    ME_VERSION(1055, "/me/version", "POST", "application/json"),
    ME_CARDS(1056, "/me/cards", "GET", "application/json"),
    /**
     * getUrl returns this path with its trailing slash unchanged, so any further segment has to
     * come from the caller.
     */
    ME_CARD_CONSUMPTION(1057, "/v2/me/card/consumption/", "GET", "application/json"),
    ME_USER_DELETE(1058, "/v2/me/user/delete/", "DELETE", "application/json"),
    ME_MOBILE_BARCODE(1059, "/v2/me/mobileBarcode", "PUT", "application/json"),
    //points(card-asset)
    POINTS_CARD_TYPE(1080, "/v2/points/", "GET", "application/json"),
    POINTS_EXCHANGE(1081, "/points/exchange", "PUT", "application/json"),
    //coupons(card-asset)
    COUPONS_CARD_TYPE(1090, "/coupons/", "GET", "application/json"),
    CREDIT_CARDS(1100, "/credit/cards", "GET", "application/json"),
    CREDIT_MANAGE_CARDS(1101, "/credit/manage/cards", "GET", "application/json"),
    CREDIT_PWD_SET(1102, "/credit/password/set", "POST", "application/json"),
    CREDIT_BIND(1103, "/credit/bind", "GET", "application/json"),
    CREDIT_BARCODE(1105, "/credit/barcode", "PUT", "application/json"),
    CREDIT_TRADE_LIST(1107, "/credit/trade/list/", "GET", "application/json"),
    CREDIT_TRADE_DETAIL(1108, "/credit/trade/detail/", "GET", "application/json"),
    CREDIT_PWD_CHECK(1109, "/credit/password/check", "PUT", "application/json"),
    CREDIT_PWD_MODIFY(1110, "/credit/password/modify", "PUT", "application/json"),
    CREDIT_MODIFY(1111, "/credit/modify", "PUT", "application/json"),   //修改信用卡餘額
    CREDIT_UNBIND(1112, "/credit/unbind/", "DELETE", "application/json"),     //解除綁定
    CREDIT_PWD_FORGOT(1113, "/credit/password/forgot", "GET", "application/json"),     //忘記密碼 - 取得推播訊息
    CREDIT_QUESTION_CHECK(1114, "/credit/question/check", "PUT", "application/json"),     //忘記密碼-驗證
    CREDIT_UNBINDALL(1116, "/credit/unbindall", "DELETE", "application/json"),    //解除綁定全部
    IG_MEDIA(1150, "/v2/ig/media", "GET", "application/json"),     //取得全部
    /**
     * Identical path, method and content type to IG_MEDIA; only message ID 1151 distinguishes the
     * two.
     */
    IG_MEDIA_USERID(1151, "/v2/ig/media", "GET", "application/json"),     //取得單一user
    IG_STORE(1152, "/v2/ig/store", "GET", "application/json"),
    IG_STORE_LIST(1153, "/v2/ig/store/list", "GET", "application/json"),
    IG_MEDIA_UPDATE_RECORD(1154, "/v2/ig/media/updaterecord", "GET", "application/json"),
    IG_MEDIA_RANGE(1155, "/v2/ig/media/range", "GET", "application/json"),
    IG_MEDIA_CHECK_DELETE(1156, "/v2/ig/media/deleterecord", "GET", "application/json"),
    SHOP_STORE(1200, "/v2/shopStore", "GET", "application/json"),
    SHOP_STORE_BANNER(1201, "/v2/shopStoreProduct/banner", "GET", "application/json"),
    SHELF(1250, "/v2/shelf", "GET", "application/json"),     //取得全部
    SHELF_BY_SHELFID(1251, "/v2/shelf/", "GET", "application/json"),
    FANS_LINK(1300, "/v2/fansLink", "GET", "application/json"),
    BANNER(1350, "/banner/", "GET", "application/json"),
    LOTTERY_RECORD(1400, "/v2/lottery/instant/record/", "GET", "application/json"),
    LOTTERY_POINT(1401, "/v2/lottery/instant/point", "GET", "application/json"),
    LOTTERY_POINT_LOTTERYID(1402, "/v2/lottery/instant/point/", "GET", "application/json"),
    LOTTERY_POINT_RUN(1403, "/v2/lottery/instant/point/run/", "GET", "application/json"),   //點點樂中獎尾數
    LOTTERY_SALES(1405, "/v2/lottery/instant/sales", "GET", "application/json"),
    LOTTERY_SALES_LOTTERYID(1406, "/v2/lottery/instant/sales/", "GET", "application/json"),
    LOTTERY_SALES_RUN(1407, "/v2/lottery/instant/sales/run/", "GET", "application/json"),   //刮刮樂中獎尾數
    LOTTERY(1450, "/v2/lottery", "GET", "application/json"),     //取得全部
    LOTTERY_LOTTERYID(1451, "/v2/lottery/", "GET", "application/json"),     //取得單筆
    QRCODE_EVENT_GUID(1500, "/v2/qrcodeEvent/", "GET", "application/json"),     //取得QrCode CouponWb連結
    /**
     * Same path as QRCODE_EVENT_GUID, told apart by POST instead of GET.
     */
    QRCODE_EVENT_COUPON(1501, "/v2/qrcodeEvent/", "POST", "application/json"),     //取得QrCode券連結
    EDENRED_BRAND(1550, "/v2/edenred/brand", "GET", "application/json"),     //1550取得商品類別資訊
    EDENRED_BRANDID(1551, "/v2/edenred/", "GET", "application/json"),       //1551取得類別商品資訊
    EDENRED_DETAIL(1552, "/v2/edenred/detail/", "GET", "application/json"), //1552取得商品資訊
    EDENRED_EXCHANGE(1553, "/v2/edenred/exchange", "PUT", "application/json"), //1553點數兌換確認
    EDENRED_ORDER(1554, "/v2/edenred/order", "POST", "application/json"), //1554點數兌換線上儲值&線上儲值確認
    EDENRED_NOTIFY_STATUS(1556, "/v2/edenred/notify/status", "POST", "application/json"),

    ME_SIGNIN_ADD(1600, "/v2/me/signIn", "POST", "application/json"), //1600簽到
    ME_SIGNIN_RECORD(1601, "/v2/me/signIn", "GET", "application/json"), //1601簽到紀錄
    REWARD_WALK(1620, "/v2/reward/walk", "GET", "application/json"), //1620取得昨日走步數
    REWARD_WALK_ADD(1621, "/v2/reward/walk", "POST", "application/json"), //1621上傳今日累計步數
    REWARD_WALK_POINT(1622, "/v2/reward/walkPoint", "POST", "application/json"), //1622計算步數抵點
    REWARD_WALK_SPECIAL_ADD(1630, "/v2/reward/walkSpecial", "POST", "application/json"), //1630取得今日和昨日紀錄
    /**
     * The signIn, walk and walkSpecial paths are each shared by one GET constant and one POST
     * constant, so the method must be checked along with the path.
     */
    REWARD_WALK_SPECIAL(1631, "/v2/reward/walkSpecial", "GET", "application/json"), //1631取得別人活動紀錄
    POINTS_TRANSFER(1641, "/v2/points/transfer", "PUT", "application/json"), //1641點數轉贈
    
    DONATION(1650, "/v2/donation", "GET", "application/json"), //取得公益組織列表
    DONATION_ID(1651, "/v2/donation/", "GET", "application/json"), //取得指定公益組織資訊
    DONATION_DONATE(1652, "/v2/donation/donate", "PUT", "application/json"), //捐點
    DONATION_DONATE_RECORD(1653, "/v2/donation/donate/record", "GET", "application/json"), //取得組織捐款總額及全台排名
    POINTS_ADD_PURCHASE(1660, "/v2/pointsAddPurchase", "GET", "application/json"),
    SPECIALSELLS_LIST(1670, "/v2/specialsells/list", "GET", "application/json"),
    SPECIALSELLS_DETAIL(1671, "/v2/specialsells/", "GET", "application/json"),
    SPECIALSELLS_QUERY(1672, "/v2/specialsells/query/", "GET", "application/json"),
    SPECIALSELLS_ADD(1673, "/v2/specialsells/", "POST", "application/json"),
    POINTEXCHANGE_LIST(1680, "/v2/pointExchange", "GET", "application/json"),
    POINTEXCHANGE_DETAIL(1681, "/v2/pointExchange/", "GET", "application/json"),
    /**
     * The only constant with an empty path, so getUrl returns an empty string for it.
     */
    POINTEXCHANGE_LOGIN(1682, "", "GET", "application/json"),
    POINTEXCHANGE(1683, "/v2/pointExchange/", "POST", "application/json"),
    /**
     * ID 1704 is declared before 1700, 1702 and 1703, another break in ID order.
     */
    ME_COUPONS_DETAIL(1704, "/v2/coupons/couponDetail/", "GET", "application/json"),
    ME_COUPONS(1700, "/v2/me/crossCoupons", "GET", "application/json"), //取得會員持有的抵用券
    ME_COUPONS_TRANSFER(1702, "/v2/me/crossCoupons/transfer", "PUT", "application/json"), //抵用券轉贈
    ME_COUPONS_LIST(1703, "/v2/crossCoupons/crossCouponList", "GET", "application/json"), //取得會員持有的抵用券
    ME_COUPONS_DETAIL2(1705, "/v2/crossCoupons/crossCouponDetail/", "GET", "application/json"), //取得單一抵用券內容

    /**
     * IDs 1310, 1091, 1092 and 1093 belong numerically to earlier groups but are declared here.
     */
    ME_ADS(1310, "/v2/popupad", "GET", "application/json"), //取得登入後首頁廣告資訊
    COUPONS_USE(1091, "/coupons/use/", "PUT", "application/json"), //使用優惠券
    CROSS_COUPONS_USE(1092, "/v2/me/crossCoupons/use/", "PUT", "application/json"), //使用統一券
    /**
     * Same method and resource name as POINTS_EXCHANGE (1081), but under /v2 and with its own ID.
     */
    CROSS_POINTS_EXCHANGE(1093, "/v2/points/exchange", "PUT", "application/json"), //點點兌換

    AWOO_SEARCH_KEYWORD(1730, "/termSuggestions", "GET", "application/json"), //Awoo搜尋關鍵字
    AWOO_PRODUCTS(1731, "/products", "GET", "application/json"), //Awoo商品

    //物流
    MEC_LOGIN(1750, "/v1/login", "POST", "multipart/form-data; boundary="+HttpsClientDefine.BOUNDARY),    //MEC登入
    MEC_ORDER(1751, "/v1/customer/order", "GET", "application/json"),    //MEC取得我的訂單
    MEC_ORDER_DETAIL(1752, "/v1/customer/order-detail/", "GET", "application/json"),    //MEC取得我的訂單明細
    MEC_STORE_PHYSICAL(1753, "/v1/store/physical", "GET", "application/json"),    //MEC取得實體商品
    MEC_SHIPMENT_URL(1754, "/v1/order/shipment-url", "GET", "application/json"),    //MEC取得訂單貨態連結

    POSITION_RULE(1800, "/position/rule", "GET", "application/json"),
    POSITION_LOCATION(1801, "/position/v2/location", "POST", "application/json"),
    VERSION_LATEST(1900, "/v2/version/latest", "GET", "application/json");



    // HTTP 多段請求間常量宣告
    public final static String BOUNDARY = "---------------------------123821742118716";
    /**
     * A multipart body must open each part with two dashes plus BOUNDARY, so the body matches the
     * multipart content types above. Both line constants are CRLF, so lineStart and lineEnd are
     * interchangeable.
     */
    public final static String lineStart ="\r\n";
    public final static String lineEnd ="\r\n";

    /**
     * Each field is final and set once per constant, so every getter returns exactly what the
     * constructor received.
     */
    private final int mMessageID;
    private final String mURL;
    private final String mMethod;
    private final String mContentType;

    /**
     * Enum constructors are implicitly private. Values are stored as given, with no check that the
     * method is a real HTTP verb or that an ID is unused.
     */
    HttpsClientDefine (final int messageID, final String url, final String method, final String contentType)
    {
        this.mMessageID = messageID;
        this.mURL = url;
        this.mMethod = method;
        this.mContentType = contentType;
    }

    /**
     * No two shown constants share an ID, but nothing in the enum enforces this when a constant is
     * added.
     */
    public int getMessageID () {
        return mMessageID;
    }

    /**
     * Returns only the path; no stored value includes a scheme or host.
     */
    public String getUrl () {
        return mURL;
    }

    public String getMethod () {
        return mMethod;
    }

    /**
     * May be empty (ME_PROFILE). The multipart values already carry their boundary parameter.
     */
    public String getContentType () {
        return mContentType;
    }
}
