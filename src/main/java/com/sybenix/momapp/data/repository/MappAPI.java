/*
 * A static facade over one shared HttpsDataClient that the rest of the app uses to call the
 * member, points, coupon, credit-card, Instagram, shop and lottery services. Most request methods
 * package their input as a REQUEST_* object, a REQUEST_DATA key/value set, a query string or a
 * bare id, then pass it with an HttpsClientDefine endpoint constant to DataClient.ReadData.
 * getDataClient must run first: until then DataClient is null and most calls quietly do nothing.
 * Three Message callbacks are held in static fields and exposed through getters. UpdatePicture and
 * Ads can also build a reply Message locally and send it straight through one of those callbacks.
 * Ads caches its data under a date-and-slot version computed by getAdsDateVersion.
 */
package com.sybenix.momapp.data.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;

import com.sybenix.momapp.data.model.ADS_DATA;
import com.sybenix.momapp.data.model.CITY_DATA;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.IG_MEDIA;
import com.sybenix.momapp.data.model.IG_MEDIA_VER_COUNT;
import com.sybenix.momapp.data.model.REQUEST_COUPONS_TRANSFER;
import com.sybenix.momapp.data.model.REQUEST_CREDIT_PWD_SET;
import com.sybenix.momapp.data.model.REQUEST_DATA;
import com.sybenix.momapp.data.model.REQUEST_FEEDBACK;
import com.sybenix.momapp.data.model.REQUEST_FORGET_PWD;
import com.sybenix.momapp.data.model.REQUEST_IG_MEDIA;
import com.sybenix.momapp.data.model.REQUEST_LOGIN_DATA;
import com.sybenix.momapp.data.model.REQUEST_MEC_LOGIN;
import com.sybenix.momapp.data.model.REQUEST_MODIFY_PROFILE_DATA;
import com.sybenix.momapp.data.model.REQUEST_REGIST_DATA;
import com.sybenix.momapp.data.model.REQUEST_RESET_PWD;
import com.sybenix.momapp.data.model.SERVER_ERROR;
import com.sybenix.momapp.data.remote.https.HttpsClientDefine;
import com.sybenix.momapp.data.remote.https.HttpsDataClient;
import com.sybenix.momapp.ui.itemgame.GameData;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Mapp Definition
 */
public class MappAPI {
    public static int INT_NULL_VALUE = Integer.MIN_VALUE;

    /**
     * Receives results as android.os.Message objects; the messages built in this class put the
     * message id in what, a status in arg1 and the payload or a SERVER_ERROR in obj.
     */
    public interface OnMessageCallback {
        void onMessage(Message msg);
    }

    /**
     * These getters return whatever callback was registered last, which is null until the matching
     * setter has run.
     */
    public static OnMessageCallback getMainCallback() {
        return MainCallback;
    }

    public static OnMessageCallback getMsgCallback() {
        return MsgCallback;
    }

    public static OnMessageCallback getServiceCallback() {
        return ServiceCallback;
    }

    /**
     * MainCallback is set by getDataClient and swapped by MainMsgCallback, and Ads answers through
     * it; MsgCallback is set by MessageCallback and carries the local error from UpdatePicture;
     * ServiceCallback is only set and read through its getter here.
     */
    private static OnMessageCallback MainCallback;
    private static OnMessageCallback MsgCallback;
    private static OnMessageCallback ServiceCallback;
    /**
     * Created once, on the first getDataClient call, and kept in this static field afterwards; it
     * is never set back to null in this class.
     */
    private static HttpsDataClient DataClient = null;

    /**
     * Drops a trailing ":00" seconds part from a "yyyy-MM-dd HH:mm:ss" shaped value. The value
     * must be at least 19 characters long, have a space at index 10, and its tail from index 16
     * must equal ":00" exactly. A longer string therefore fails the last test and is returned
     * unchanged. For example, a date followed by " 14:30:00" becomes the date followed by "
     * 14:30", while " 14:30:15" is left as is. A null argument throws at length().
     */
    public static String RegularDateTime(String strDateTime) {
        StringBuilder strData = new StringBuilder();
        if (strDateTime.length() < 19 || strDateTime.substring(10, 11).compareTo(" ") != 0 || strDateTime.substring(16).compareTo(":00") != 0)
            strData.append(strDateTime);
        else
            strData.append(strDateTime.substring(0, 16));
        return strData.toString();
    }

    /**
     * Only the first call creates the client, so later calls keep the first Context. Every call,
     * however, replaces MainCallback with the given callback, so the caller that ran last receives
     * Ads replies.
     */
    public static void getDataClient(Context context, OnMessageCallback callback) {
        if(DataClient == null)
            DataClient = new HttpsDataClient(context);
        MainCallback = callback;
    }

    /**
     * Works as a compare-and-swap by reference: MainCallback moves to descCallback only while it
     * still equals srcCallback. A caller that is no longer the current holder therefore cannot
     * overwrite a newer registration.
     */
    public static void MainMsgCallback(OnMessageCallback srcCallback,OnMessageCallback descCallback){
        if(MainCallback==srcCallback)
            MainCallback = descCallback;
    }

    public static void MessageCallback(OnMessageCallback callback) {
        MsgCallback = callback;
    }

    public static void ServiceMsgCallback(OnMessageCallback callback) {
        ServiceCallback = callback;
    }

    /**
     * Get the DATA_INFO object from the data client.
     *
     * @return DATA_INFO, or null when there is no data client
     */
    public static DATA_INFO getDataInfo() {
        // Without a client this returns null, and IgMediaUpdateRecord relies on that to stop
        // early.
        return (DataClient != null) ? DataClient.getDataInfo() : null;
    }

    /**
     * Store the DATA_INFO object in the data client.
     *
     * @param Info DATA_INFO
     */
    public static void setDataInfo(DATA_INFO Info) {
        if (DataClient != null) DataClient.setDataInfo(Info);
    }

    /**
     * Write the location switch flag.
     *
     * @param bflag boolean
     */
    public static void setLocationFlag(boolean bflag) {
        if (DataClient != null) DataClient.WriteLocation(bflag);
    }

    /**
     * GameData is cleared first and unconditionally, so game state is reset even when no client
     * exists yet.
     */
    public static void Logout() {
        GameData.ClearData();
        if (DataClient != null) DataClient.Logout();
    }

    /**
     * Returns an empty string rather than null when there is no client, so callers can use the
     * result without a null check.
     */
    public static String ReadWebUrl() {
        return (DataClient != null) ? DataClient.getURL() : "";
    }

    /**
     * Regist a new member account
     *
     * @param Request REQUEST_REGIST_DATA
     */
    public static void Regist(REQUEST_REGIST_DATA Request) {
        // Country code, language and time zone are overwritten with fixed values whatever the
        // caller set. The request is written to before the client check, so a null Request throws
        // even when no client exists.
        Request.CountryCode = "TW";
        Request.Language = "en";
        Request.TimeZone = -480;
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.MEMBER_REGIST, Request);
    }

    /**
     * Login with an account
     *
     * @param Request REQUEST_LOGIN_DATA
     */
    public static void Login(REQUEST_LOGIN_DATA Request) {
        // The same fixed locale fields as in Regist are forced onto the login request before it is
        // sent.
        Request.CountryCode = "TW";
        Request.Language = "en";
        Request.TimeZone = -480;
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.MEMBER_LOGIN, Request);
    }

    /**
     * Check phone no. exists or not
     *
     * @param strPhoneNo String
     */
    public static void CheckPhoneNo(String strPhoneNo) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.MEMBER_CHECK_PHONE, strPhoneNo);
    }

    /**
     * Request a verify code when member register
     *
     * @param strPhoneNo String
     */
    public static void RegistVerifyCode(String strPhoneNo) {
        // Uses the same MEMBER_VERIFY_CODE endpoint as ForgetPwdVerifyCode; the two differ only in
        // the "func" value, which here is "register".
        REQUEST_DATA RegistData = new REQUEST_DATA();
        RegistData.addData("phone", strPhoneNo);
        RegistData.addData("func", "register");
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.MEMBER_VERIFY_CODE, RegistData);
    }

    /**
     * Request a verify code when member forget password
     *
     * @param strPhoneNo String
     */
    public static void ForgetPwdVerifyCode(String strPhoneNo) {
        REQUEST_DATA RegistData = new REQUEST_DATA();
        RegistData.addData("phone", strPhoneNo);
        RegistData.addData("func", "forgetPassword");
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.MEMBER_VERIFY_CODE, RegistData);
    }

    /**
     * Read verify code to matching exists or not
     *
     * @param strPhoneNo String
     * @param strVerifyCode String
     */
    public static void Authentication(String strPhoneNo, String strVerifyCode) {
        // Sends the phone number and the code the user typed to MEMBER_AUTHENTICATION so the
        // server can match them.
        REQUEST_DATA AuthenticationData = new REQUEST_DATA();
        AuthenticationData.addData("phone", strPhoneNo);
        AuthenticationData.addData("authCode", strVerifyCode);
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.MEMBER_AUTHENTICATION, AuthenticationData);
    }

    /**
     * Re set a new password when member forget password
     *
     * @param strPhoneNo String
     * @param strVerifyCode String
     * @param strPassword String
     */
    public static void ForgetPwd(String strPhoneNo, String strVerifyCode, String strPassword) {
        REQUEST_FORGET_PWD ForgetPwd = new REQUEST_FORGET_PWD();
        ForgetPwd.PhoneNo = strPhoneNo;
        ForgetPwd.VerifyCode = strVerifyCode;
        ForgetPwd.Password = strPassword;
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.MEMBER_FORGET_PASSWORD, ForgetPwd);
    }

    /**
     * Re set a new password when member want to change password
     *
     * @param strOldPassword String
     * @param strNewPassword String
     */
    public static void ResetPwd(String strOldPassword, String strNewPassword) {
        // Reuses the name ForgetPwd for a REQUEST_RESET_PWD object, which carries only the old and
        // new passwords and no phone number or verify code.
        REQUEST_RESET_PWD ForgetPwd = new REQUEST_RESET_PWD();
        ForgetPwd.OldPassword = strOldPassword;
        ForgetPwd.NewPassword = strNewPassword;
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.MEMBER_RESET_PASSWORD, ForgetPwd);
    }

    /**
     * Reads the city table from the client as a JSON string and stores it into the given object.
     * Java passes the reference by value, so the CITY_DATA created here for a null argument is
     * never seen by the caller. A caller therefore receives data only when it passes a non-null
     * object and a client exists.
     */
    public static void ReadCityTable(CITY_DATA cityData) {
        String jsonCity;
        if (DataClient != null) {
            if (cityData == null) cityData = new CITY_DATA();
            jsonCity = DataClient.ReadCityTable();
            cityData.setJsonString(jsonCity);
        }
    }

    /**
     * Read member profile
     */
    public static void RequestProfile() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_PROFILE, null);
    }

    /**
     * Modify member profile
     *
     * @param ModifyData REQUEST_MODIFY_PROFILE_DATA
     */
    public static void ModifyProfile(REQUEST_MODIFY_PROFILE_DATA ModifyData) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_MODIFY_PROFILE, ModifyData);
    }

    /**
     * Upload picture to remote server
     *
     * @param filename String
     */
    public static void UpdatePicture(String filename) {
        // A null filename throws at isEmpty(), and an empty one returns silently without sending
        // any message. When the file exists, its path string, not the File, is handed to the
        // client. When it is missing, a DATA_EXCEPTION_ERROR reply with a fixed error text is
        // built and sent through MsgCallback. That error reply does not depend on DataClient, so
        // it is sent even before getDataClient has run.
        if (filename.isEmpty()) return;
        File file = new File(filename);
        if (file.exists()) {
            if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_UPDATE_PICTURE2, filename);
        } else {
            if (MsgCallback != null) {
                // Message.obtain takes a Message from Android's recycled pool instead of
                // allocating a new one.
                Message DataMsg = Message.obtain();
                DataMsg.what = MessageDefine.DATA_ME_UPDATE_PICTURE2;
                DataMsg.arg1 = MessageDefine.DATA_EXCEPTION_ERROR;
                DataMsg.arg2 = 0;
                SERVER_ERROR resError = new SERVER_ERROR();
                resError.errorMsg = "找不到圖像檔案";
                DataMsg.obj = resError;
                MsgCallback.onMessage(DataMsg);
            }
        }
    }

    /**
     * Send feedback
     *
     * @param strType String
     * @param strContent String
     */
    public static void Feedback(String strType, String strContent) {
        REQUEST_FEEDBACK FeedbackData = new REQUEST_FEEDBACK();
        FeedbackData.Type = strType;
        FeedbackData.Content = strContent;
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_FEED_BACK, FeedbackData);
    }

    /**
     * Upload the device token to remote server
     *
     * @param strToken String
     */
    public static void UpdateToken(String strToken) {
        // The device field is always "android", so the server can tell which push platform the
        // token belongs to.
        REQUEST_DATA TokenData = new REQUEST_DATA();
        TokenData.addData("device", "android");
        TokenData.addData("token", strToken);
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_TOKEN, TokenData);
    }

    public static void UploadVersion() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_VERSION, null);
    }

    /**
     * Read member cards
     */
    public static void MeCards() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_CARDS, null);
    }

    /**
     * Read card consumption information
     */
    public static void MeCardConsumption() {
        // Card consumption is requested for the "MMEM" card type, the same literal as the MMEM
        // constant at the end of this class.
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_CARD_CONSUMPTION, "MMEM");
    }

    /**
     * Needs the client to already hold a DATA_INFO, because its PhoneNo is read directly and
     * passed as the request payload.
     */
    public static void UserDeleteInfo() {
        if (DataClient != null) {
            DATA_INFO dataInfo = DataClient.getDataInfo();
            DataClient.ReadData(HttpsClientDefine.ME_USER_DELETE, dataInfo.PhoneNo);
        }
    }

    public static void RequestPoints() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.POINTS_CARD_TYPE, "MMEM");
    }

    /**
     * Reward points to exchange coupons
     *
     * @param eventId int
     * @param points int
     */
    public static void PointsExchange(int eventId, int points) {
        // The userId comes from the stored DATA_INFO, so a member session must exist before this
        // is called. Unlike CrossPointsExchange, this request also sends exchangeType "coupon" and
        // targets POINTS_EXCHANGE.
        if (DataClient != null) {
            DATA_INFO dataInfo = DataClient.getDataInfo();
            REQUEST_DATA ExchangeData = new REQUEST_DATA();
            ExchangeData.addData("userId", dataInfo.UserId);
            ExchangeData.addData("cardType", "MMEM");
            ExchangeData.addData("exchangeType", "coupon");
            ExchangeData.addData("couponEventId", eventId);
            ExchangeData.addData("points", points);
            DataClient.ReadData(HttpsClientDefine.POINTS_EXCHANGE, ExchangeData);
        }
    }

    /**
     * Reward points to exchange cross coupon
     *
     * @param eventId int
     * @param points int
     */
    public static void CrossPointsExchange(int eventId, int points) {
        // Builds the same payload as PointsExchange but without exchangeType, and sends it to
        // CROSS_POINTS_EXCHANGE.
        if (DataClient != null) {
            DATA_INFO dataInfo = DataClient.getDataInfo();
            REQUEST_DATA ExchangeData = new REQUEST_DATA();
            ExchangeData.addData("userId", dataInfo.UserId);
            ExchangeData.addData("cardType", "MMEM");
            ExchangeData.addData("couponEventId", eventId);
            ExchangeData.addData("points", points);
            DataClient.ReadData(HttpsClientDefine.CROSS_POINTS_EXCHANGE, ExchangeData);
        }
    }

    /**
     * Use cross coupon
     *
     * @param convertId String
     */
    public static void CrossCouponsUse(String convertId) {
        // CrossCouponsUse and CouponsUse both send the bare convert id; only the endpoint differs.
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CROSS_COUPONS_USE, convertId);
    }

    /**
     * Use coupon
     *
     * @param convertId String
     */
    public static void CouponsUse(String convertId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.COUPONS_USE, convertId);
    }

    /**
     * Read all credit card information
     */
    public static void CreditCards() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_CARDS, null);
    }

    /**
     * Read all manage credit card information
     */
    public static void ManageCards() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_MANAGE_CARDS, null);
    }

    /**
     * Set up credit card password
     *
     * @param strPassword String
     * @param strQuestion String
     * @param strAnswer String
     */
    public static void CreditPwdSet(String strPassword, String strQuestion, String strAnswer) {
        // CreditPwdModify builds the same payload type but also sets bModify and uses a different
        // endpoint.
        REQUEST_CREDIT_PWD_SET CardPwdSetData = new REQUEST_CREDIT_PWD_SET();
        CardPwdSetData.Password = strPassword;
        CardPwdSetData.Question = strQuestion;
        CardPwdSetData.Answer = strAnswer;
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_PWD_SET, CardPwdSetData);
    }

    /**
     * Bind credit card information
     */
    public static void CreditBind() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_BIND, null);
    }

    /**
     * read card barcode
     */
    public static void CreditBarcode(int bindId) {
        // The bind id is wrapped in REQUEST_DATA here, while CreditTradeList and CreditUnbind pass
        // it as a bare int, so the payload shape the client expects depends on the endpoint.
        REQUEST_DATA BarcodeData = new REQUEST_DATA();
        BarcodeData.addData("bindId", bindId);
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_BARCODE, BarcodeData);
    }

    /**
     * read card pay list
     */
    public static void CreditTradeList(int bindId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_TRADE_LIST, bindId);
    }

    public static void CreditTradeDetail(int tradeId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_TRADE_DETAIL, tradeId);
    }

    public static void CreditPwdCheck(String strPassword) {
        REQUEST_DATA PwdCheckData = new REQUEST_DATA();
        PwdCheckData.addData("password", strPassword);
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_PWD_CHECK, PwdCheckData);
    }

    public static void CreditPwdModify(String strPassword, String strQuestion, String strAnswer) {
        REQUEST_CREDIT_PWD_SET CardPwdModifyData = new REQUEST_CREDIT_PWD_SET();
        CardPwdModifyData.Password = strPassword;
        CardPwdModifyData.Question = strQuestion;
        CardPwdModifyData.Answer = strAnswer;
        // This flag is the only difference in the payload from CreditPwdSet.
        CardPwdModifyData.bModify = true;
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_PWD_MODIFY, CardPwdModifyData);
    }

    /**
     * The new card name is sent together with the bind id so the server can tell which bound card
     * to rename.
     */
    public static void CreditModify(int bindId, String strName) {
        REQUEST_DATA CreditModifyData = new REQUEST_DATA();
        CreditModifyData.addData("bindId", bindId);
        CreditModifyData.addData("cardName", strName);
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_MODIFY, CreditModifyData);
    }

    public static void CreditUnbind(int bindId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_UNBIND, bindId);
    }

    public static void CreditPwdForgot() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_PWD_FORGOT, null);
    }

    public static void CreditQuestionCheck(String strAnswer) {
        REQUEST_DATA QuestionCheckData = new REQUEST_DATA();
        QuestionCheckData.addData("answer", strAnswer);
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_QUESTION_CHECK, QuestionCheckData);
    }

    public static void CreditUnbindAll() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.CREDIT_UNBINDALL, null);
    }

    /**
     * Read ig media data from remote server
     *
     * @param igData REQUEST_IG_MEDIA
     */
    public static void IgMedia(REQUEST_IG_MEDIA igData) {
        // A non-empty IgId selects the per-user endpoint; otherwise the general IG_MEDIA endpoint
        // is used. A null igData is ignored, but a null IgId throws at isEmpty().
        if (DataClient != null && igData != null) {
            if (!igData.IgId.isEmpty())
                DataClient.ReadData(HttpsClientDefine.IG_MEDIA_USERID, igData);
            else
                DataClient.ReadData(HttpsClientDefine.IG_MEDIA, igData);
        }
    }

    /**
     * Read ig media data from remote server
     *
     * @param page int
     * @param sVer int
     * @param eVer int
     */
    public static void IgMediaRange(int page, int sVer, int eVer) {
        // A negative page leaves out the page parameter, while page 0 is still sent. For example,
        // page 2 with versions 10 and 20 gives "?page=2&s_version=10&e_version=20", and page -1
        // gives "?s_version=10&e_version=20".
        if (DataClient != null) {
            StringBuilder queryString = new StringBuilder();
            if (page >= 0)
                queryString.append("?page=").append(page).append("&s_version=");
            else
                queryString.append("?s_version=");
            queryString.append(sVer).append("&e_version=").append(eVer);
            DataClient.ReadData(HttpsClientDefine.IG_MEDIA_RANGE, queryString.toString());
        }
    }

    /**
     * Read ig store from remote server
     */
    public static void IgStore(int version) {
        // A version of zero or less sends an empty query string, not null; version 5 gives
        // "?version=5".
        String queryString = "";
        if (version > 0)
            queryString = "?version=" + version;
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.IG_STORE, queryString);
    }

    /**
     * Read ig storeList from remote server
     */
    public static void IgStoreList() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.IG_STORE_LIST, null);
    }

    /**
     * Both version numbers come from the stored DATA_INFO. With IgUpdateRecordVersion 12 and
     * IgDeleteVersion 3, the query is "?id=12&del_id=3". When no client exists, getDataInfo
     * returns null and the method returns before building anything.
     */
    public static void IgMediaUpdateRecord() {
        DATA_INFO dataInfo = getDataInfo();
        if (dataInfo == null) return;
        StringBuilder queryString = new StringBuilder();
        queryString.append("?id=").append(dataInfo.IgUpdateRecordVersion).append("&del_id=").append(dataInfo.IgDeleteVersion);
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.IG_MEDIA_UPDATE_RECORD, queryString.toString());
    }

    /**
     * Read all shop store information
     */
    public static void ShopStore() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.SHOP_STORE, null);
    }

    /**
     * Read shop store information for banner
     */
    public static void ShopStoreForBanner() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.SHOP_STORE_BANNER, null);
    }

    /**
     * Selectors for Shelf; SHELF_TYPE_ALL has no case there and so sends no shelfType filter.
     */
    public static final int SHELF_TYPE_ALL = 0;
    public static final int SHELF_TYPE_PRODUCT = 1;
    public static final int SHELF_TYPE_ACTIVITY = 2;
    public static final int SHELF_TYPE_JUKSY = 3;
    public static final int SHELF_TYPE_KENLU = 4;

    /**
     * Read shelf data information
     *
     * @param nShelfType int
     */
    public static void Shelf(int nShelfType) {
        String strQueryString = "";
        // SHELF_TYPE_ALL and any value without a case keep the empty query, which requests shelves
        // without a shelfType filter.
        switch (nShelfType) {
            case SHELF_TYPE_PRODUCT:
                strQueryString = "?shelfType=PRODUCT";
                break;
            case SHELF_TYPE_ACTIVITY:
                strQueryString = "?shelfType=ACTIVITY";
                break;
            case SHELF_TYPE_JUKSY:
                strQueryString = "?shelfType=JUKSY";
                break;
            case SHELF_TYPE_KENLU:
                strQueryString = "?shelfType=KENLU";
                break;
        }
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.SHELF, strQueryString);
    }

    /**
     * read shelf data information
     *
     * @param nShelfId int
     */
    public static void ShelfByShelfId(int nShelfId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.SHELF_BY_SHELFID, nShelfId);
    }

    /**
     * read fans page links
     */
    public static void FansLink() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.FANS_LINK, null);
    }

    /**
     * Clears the in-memory ads cache and the private SharedPreferences file named after the
     * ADS_DATA class. Nothing is cleared, not even the stored preferences, when no client exists.
     */
    public static void ClearAds(Context context) {
        if (DataClient != null) {
            DataClient.mAdsData.clear();
            SharedPreferences sharedPreferences = context.getSharedPreferences(ADS_DATA.class.getName(), Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().apply();
        }
    }

    /**
     * Read advertisement information
     */
    public static void Ads() {
        // Compares the current time-slot version with the version of the cached ads. When they
        // match, no request is made; the cached data is cloned and sent at once through
        // MainCallback, with what set to the ME_ADS message id and arg1 set to 0. If MainCallback
        // is null at that point, the call does nothing. When the versions differ, the ads are
        // fetched again through ReadData.
        if (DataClient == null) return;
        int nAdsDateVersion = getAdsDateVersion();
        if (nAdsDateVersion == DataClient.mAdsData.mDateVersion) {
            if (MainCallback != null) {
                Message DataMsg = Message.obtain();
                DataMsg.what = HttpsClientDefine.ME_ADS.getMessageID();
                DataMsg.arg1 = 0;
                DataMsg.arg2 = 0;
                DataMsg.obj = DataClient.mAdsData.clone();
                MainCallback.onMessage(DataMsg);
            }
        } else {
            DataClient.ReadData(HttpsClientDefine.ME_ADS, null);
        }
    }

    public static void Banner() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.BANNER, null);
    }

    /**
     * The lottery calls pass a bare int: the *LotteryId variants and LotteryRecord take a lottery
     * id, and the others take a user id.
     */
    public static void LotteryRecord(int nLotteryId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.LOTTERY_RECORD, nLotteryId);
    }

    public static void LotteryPoint(int nUserId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.LOTTERY_POINT, nUserId);
    }

    public static void LotteryPointLotteryId(int nLotteryId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.LOTTERY_POINT_LOTTERYID, nLotteryId);
    }

    public static void LotteryPointRun(int nUserId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.LOTTERY_POINT_RUN, nUserId);
    }

    public static void LotterySales(int nUserId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.LOTTERY_SALES, nUserId);
    }

    public static void LotterySalesLotteryId(int nLotteryId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.LOTTERY_SALES_LOTTERYID, nLotteryId);
    }

    public static void LotterySalesRun(int nUserId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.LOTTERY_SALES_RUN, nUserId);
    }

    public static void Lottery(int nUserId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.LOTTERY, nUserId);
    }

    public static void LotteryLotteryId(int nLotteryId) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.LOTTERY_LOTTERYID, nLotteryId);
    }

    public static void QrcodeEventGuid(String strGuid) {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.QRCODE_EVENT_GUID, strGuid);
    }

    public static void QrcodeEventCoupon(String strEventId, int nCouponId) {
        // Builds a path-style query: event "E1" with coupon 7 gives "E1/coupon/7". Locale.US keeps
        // the digits ASCII whatever the device locale is.
        String strQuery = String.format(Locale.US, "%s/coupon/%d", strEventId, nCouponId);
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.QRCODE_EVENT_COUPON, strQuery);
    }

    public static void EdenredBrand() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.EDENRED_BRAND, null);
    }

    public static void EdenredBrandId(int nBrandId) {
        // The id is formatted with Locale.US so the digits stay ASCII even under locales that use
        // other numerals.
        String strQuery = String.format(Locale.US, "%d", nBrandId);
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.EDENRED_BRANDID, strQuery);
    }

    public static void EdenredDetail(int nEdenredId) {
        String strQuery = String.format(Locale.US, "%d", nEdenredId);
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.EDENRED_DETAIL, strQuery);
    }

    public static void EdenredExchange(int nEdenredId) {
        // Exchanges against the "MMEM" card type, the same literal as the MMEM constant.
        REQUEST_DATA EdenredExchangeData = new REQUEST_DATA();
        EdenredExchangeData.addData("edenredId", nEdenredId);
        EdenredExchangeData.addData("cardType", "MMEM");
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.EDENRED_EXCHANGE, EdenredExchangeData);
    }

    public static void EdenredOrder() {
        // Sends an empty REQUEST_DATA rather than null as the payload.
        REQUEST_DATA EdenredExchangeData = new REQUEST_DATA();
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.EDENRED_ORDER, EdenredExchangeData);
    }

    public static void MeSignin() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.ME_SIGNIN_ADD, null);
    }

    public static void MeSigninRecord() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.ME_SIGNIN_RECORD, null);
    }

    public static void RewardWalk() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.REWARD_WALK, null);
    }

    /**
     * eventDate is passed through exactly as given, with no format check in this method.
     */
    public static void RewardWalkAdd(String eventDate, int eventValue) {
        REQUEST_DATA RewardWalkAddData = new REQUEST_DATA();
        RewardWalkAddData.addData("eventDate", eventDate);
        RewardWalkAddData.addData("eventValue", eventValue);
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.REWARD_WALK_ADD, RewardWalkAddData);
    }

    public static void RewardWalkPoint() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.REWARD_WALK_POINT, null);
    }

    public static void RewardWalkSpecialAdd() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.REWARD_WALK_SPECIAL_ADD, null);
    }

    public static void RewardWalkSpecial() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.REWARD_WALK_SPECIAL, null);
    }

    /**
     * The receiver is identified by phone number, and the amount is sent as an int under "points".
     */
    public static void PointsTransfer(String strPhoneNo, int nPoint) {
        REQUEST_DATA PointsTransferData = new REQUEST_DATA();
        PointsTransferData.addData("phoneNumber", strPhoneNo);
        PointsTransferData.addData("points", nPoint);
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.POINTS_TRANSFER, PointsTransferData);
    }

    public static void Donation() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.DONATION, null);
    }

    public static void DonationDetail(int nDonationId) {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.DONATION_ID, nDonationId);
    }

    public static void DonationDonate(int nDonationId, String strTitle, int nPoints) {
        // Besides the donation id and points, the payload carries the caller's title and the fixed
        // "MMEM" card type.
        REQUEST_DATA DonationDonateData = new REQUEST_DATA();
        DonationDonateData.addData("title", strTitle);
        DonationDonateData.addData("donationId", nDonationId);
        DonationDonateData.addData("cardType", "MMEM");
        DonationDonateData.addData("points", nPoints);
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.DONATION_DONATE, DonationDonateData);
    }

    public static void DonationRecord() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.DONATION_DONATE_RECORD, null);
    }

    public static void PointsAddPurchase() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.POINTS_ADD_PURCHASE, null);
    }

    public static void UpdateMobileBarcode(String strMobileBarCode) {
        REQUEST_DATA UpdateMobileBarCodeData = new REQUEST_DATA();
        UpdateMobileBarCodeData.addData("mobileBarcode", strMobileBarCode);
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.ME_MOBILE_BARCODE, UpdateMobileBarCodeData);
    }

    public static void SpecialsellsList() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.SPECIALSELLS_LIST, null);
    }

    public static void SpecialsellsDetail(int nProductId) {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.SPECIALSELLS_DETAIL, nProductId);
    }

    public static void SpecialsellsQuery(int nTicket) {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.SPECIALSELLS_QUERY, nTicket);
    }

    public static void SpecialsellsAdd(int nProductId) {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.SPECIALSELLS_ADD, nProductId);
    }

    public static void GetPointExchangeList() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.POINTEXCHANGE_LIST, null);
    }

    public static void GetPointExchangeDetail(int nProductId) {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.POINTEXCHANGE_DETAIL, nProductId);
    }

    public static void GetPointExchangeLoginURL(String strProductId) {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.POINTEXCHANGE_LOGIN, strProductId);
    }

    /**
     * The caller's mobile value is sent under the "memberId" key, together with the product id and
     * quantity.
     */
    public static void doPointExchange(int nProductId, String strMobile, int nQuantity) {
        REQUEST_DATA PointExchangeData = new REQUEST_DATA();
        PointExchangeData.addData("int", nProductId);
        PointExchangeData.addData("memberId", strMobile);
        PointExchangeData.addData("quantity", nQuantity);
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.POINTEXCHANGE, PointExchangeData);
    }

    /**
     * Read all coupons information
     */
    public static void Coupons() {
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_COUPONS, null);
    }

    /**
     * Each id array is copied with System.arraycopy into a new array, so later changes to the
     * caller's arrays do not reach the payload. A null or empty array leaves the matching transfer
     * list at the request object's initial value.
     */
    public static void CouponsTransfer(String mobile, String[] id1, String[] id2) {
        REQUEST_COUPONS_TRANSFER TransferData = new REQUEST_COUPONS_TRANSFER();
        TransferData.TransferPhone = mobile;
        if (id1 != null && id1.length > 0) {
            TransferData.TransferList = new String[id1.length];
            System.arraycopy(id1, 0, TransferData.TransferList, 0, id1.length);
        }
        if (id2 != null && id2.length > 0) {
            TransferData.TransferList2 = new String[id2.length];
            System.arraycopy(id2, 0, TransferData.TransferList2, 0, id2.length);
        }
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.ME_COUPONS_TRANSFER, TransferData);
    }

    public static void CouponsList() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.ME_COUPONS_LIST, null);
    }

    /**
     * Read detail coupons information for a coupon
     *
     * @param nEventId int
     */
    public static void CouponsDetail2(int nEventId) {
        // CouponsDetail2 and CouponsDetail send the same Locale.US-formatted id string; only the
        // endpoint differs.
        String strQuery = String.format(Locale.US, "%d", nEventId);
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.ME_COUPONS_DETAIL2, strQuery);
    }

    public static void CouponsDetail(int nEventId) {
        String strQuery = String.format(Locale.US, "%d", nEventId);
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.ME_COUPONS_DETAIL, strQuery);
    }

    public static void AwooSearchKeyword(String keyword) {
        // The keyword is URL-encoded. "shoe" gives "?keyword=shoe".
        String search = "?keyword=" + Uri.encode(keyword);
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.AWOO_SEARCH_KEYWORD, search);
    }

    public static void AwooProducts(String keyword, int page) {
        // The keyword is URL-encoded, and the page size is fixed at 200. For example, keyword "red
        // shoe" with page 2 gives "?text=red%20shoe&page=2&limit=200".
        String search = "?text=" + Uri.encode(keyword) + "&page=" + page + "&limit=200";
        if (DataClient != null) DataClient.ReadData(HttpsClientDefine.AWOO_PRODUCTS, search);
    }

    public static void MecLogin(String username, String password) {
        REQUEST_MEC_LOGIN REQ_MEC = new REQUEST_MEC_LOGIN();
        REQ_MEC.UserName = username;
        REQ_MEC.Password = password;
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.MEC_LOGIN, REQ_MEC);
    }

    /**
     * The store, language and platform values are fixed in the query string; nothing in the
     * request depends on the caller.
     */
    public static void MecOrder() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.MEC_ORDER, "?store_id=1&language_id=1&use_platform=0");
    }

    public static void MecOrderDetail(String strOrderId) {
        // The order id becomes the path segment in front of the query and is not encoded: "A1"
        // gives "A1?store_id=1&language_id=1".
        String search = strOrderId + "?store_id=1&language_id=1";
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.MEC_ORDER_DETAIL, search);
    }

    /**
     * Uses the three-argument ReadData, passing the fixed query and the caller's search value as
     * separate arguments.
     */
    public static void MecStorePhysical(String search) {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.MEC_STORE_PHYSICAL, "?language_id=1&store_id=1", search);
    }

    public static void MecShipmentUrl() {
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.MEC_SHIPMENT_URL, null);
    }

    /**
     * Joins the items with commas and then prefixes "?items=": {"a","b"} gives "?items=a,b", and
     * an empty array gives "?items=". The comma test checks the length built so far, so leading
     * empty items add nothing: {"", "b"} gives "?items=b". A null array throws in the loop.
     */
    public static void VersionLatest(String[] items) {
        StringBuilder search = new StringBuilder("");
        for (String item : items) {
            if (search.length() == 0)
                search.append(item);
            else
                search.append(",").append(item);
        }
        search.insert(0, "?items=");
        if (DataClient != null)
            DataClient.ReadData(HttpsClientDefine.VERSION_LATEST, search.toString());
    }

    /**
     * This call and the IG helpers below bypass ReadData and forward to dedicated client methods;
     * each does nothing when no client exists.
     */
    public static void ReadIGMedia(IG_MEDIA ig, String[] storeIds, String[] hashtags) {
        if (DataClient != null) {
            DataClient.ReadIGMedia(ig, storeIds, hashtags);
        }
    }

    public static void ReadIgVersionTotalCount(IG_MEDIA_VER_COUNT ig) {
        if (DataClient != null) {
            DataClient.ReadIgVersion(ig);
        }
    }

    public static void UpdatePointLuckyReadStatus(int id, int status) {
        if (DataClient != null) {
            DataClient.UpdatePointLuckyReadStatus(id, status);
        }
    }

    public static void CheckIgDataDate() {
        if (DataClient != null) {
            DataClient.CheckIgDataDate();
        }
    }

    public static void WriteIgVersion(int s, int e) {
        if (DataClient != null) {
            DataClient.WriteIgVersion(s, e);
        }
    }

    /**
     * Turns the current local time into a slot version, with two slots per day. nTime is the hour
     * times 100 plus the minute, because the minute is zero-padded: 8:05 gives 805, and 14:30
     * gives 1430. The result is the year, two-digit month and two-digit day followed by the slot
     * digit, a nine-digit value that fits in an int. Ads compares this value with its cache, so
     * the cached ads are reused within a slot and go stale when the slot changes at 08:00 or
     * 20:00.
     */
    public static int getAdsDateVersion() {
        Date curDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        int nTime = Integer.parseInt(String.format(Locale.US, "%d%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
        // From 800 to 1999 the current day gets slot 1; from 2000 to 2359 it gets slot 2. Any
        // earlier time of day falls through to the code below.
        if (nTime >= 800 && nTime < 2000)
            return Integer.parseInt(String.format(Locale.US, "%d%02d%02d1", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
        else if (nTime >= 2000 && nTime < 2400)
            return Integer.parseInt(String.format(Locale.US, "%d%02d%02d2", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
        // Before 08:00 the version belongs to the previous day's evening slot
        cal.add(Calendar.DATE, -1);
        // Calendar.add already rolls the month and year back when needed, so the first day of a
        // month correctly becomes the previous month's last day.
        return Integer.parseInt(String.format(Locale.US, "%d%02d%02d2", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Coupon type strings and flag values; nothing in this class reads them.
     */
    public static final String COUPON_TYPE_GIFT = "gift";
    public static final String COUPON_TYPE_DISCOUNT = "discount";
    public static final String COUPON_TYPE_COOPERATION = "cooperation";
    public static final String COUPON_TYPE_ALLOWANCE = "allowance";
    public static final int COUPON_FLAG_ME = 1;
    public static final int COUPON_FLAG_CROSS = 2;
    /**
     * The same literal is written inline as the card type by MeCardConsumption, RequestPoints,
     * PointsExchange, CrossPointsExchange, EdenredExchange and DonationDonate.
     */
    public static final String MMEM = "MMEM";

}
