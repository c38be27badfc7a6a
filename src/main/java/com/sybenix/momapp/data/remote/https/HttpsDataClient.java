/*
 * Keeps the signed-in user's session state and cached counters, builds the URL and body for each
 * HttpsClientDefine operation, and hands parsed results back to the app. ReadData picks a helper
 * for each operation. The helper may stash outgoing values in mTempData, joins a base URL chosen
 * by ProjectDefine.mDebugMode with the operation path, and passes both to
 * HttpsEncDecClient.encData. WriteData takes a parsed response, copies pending values into
 * mDataInfo, updates the Mapp2DB cache or the stored ad data, and calls SendMessage, which picks a
 * MappAPI callback from the message ID and error code. mDataInfo is saved to SharedPreferences by
 * SaveData and restored by LoadData in the constructor; mSaveFlag defers one save to the end of
 * WriteData.
 */
package com.sybenix.momapp.data.remote.https;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Message;
import android.util.Base64;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MomApplication;
import com.sybenix.momapp.data.database.Mapp2DB;
import com.sybenix.momapp.data.helper.DataHelper;
import com.sybenix.momapp.data.model.ADS_DATA;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.EncBaseData;
import com.sybenix.momapp.data.model.IG_MEDIA;
import com.sybenix.momapp.data.model.IG_MEDIA_CHECK_DELETE;
import com.sybenix.momapp.data.model.IG_MEDIA_RANGE;
import com.sybenix.momapp.data.model.IG_MEDIA_VER_COUNT;
import com.sybenix.momapp.data.model.IG_STORE;
import com.sybenix.momapp.data.model.IG_STORE_LIST;
import com.sybenix.momapp.data.model.LOTTERY_POINT;
import com.sybenix.momapp.data.model.MEC_LOGIN;
import com.sybenix.momapp.data.model.MEC_SHIPMENT_URL;
import com.sybenix.momapp.data.model.MEMBER_DATA;
import com.sybenix.momapp.data.model.ME_CARDS;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.model.ME_COUPONS_LIST;
import com.sybenix.momapp.data.model.ME_PROFILE;
import com.sybenix.momapp.data.model.ME_SIGNIN_RECORD;
import com.sybenix.momapp.data.model.POINTS_CARD_TYPE;
import com.sybenix.momapp.data.model.RECV_ADS;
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
import com.sybenix.momapp.data.model.REWARD_WALK_POINT;
import com.sybenix.momapp.data.model.VERSION_LATEST;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.project.ProjectDefine;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.itemgame.GameData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class HttpsDataClient {
    private final Resources mResources;
    private final SharedPreferences sp;
    /**
     * Loaded through DataHelper, under the ADS_DATA class name, when the object is built. The
     * ME_ADS branch of WriteData replaces its interval, date version and list and writes it back
     * with WriteAdsData.
     */
    public ADS_DATA mAdsData;
    /**
     * Set by write helpers that change mDataInfo without saving it themselves; WriteData saves
     * once at its end and clears the flag. If such a helper is called directly instead of through
     * WriteData, the flag stays set and the change is saved only at the next WriteData or direct
     * SaveData call.
     */
    private boolean mSaveFlag = false;
    private final HttpsEncDecClient mEncDecClient;
    /**
     * Live session and counter state; every value SaveData writes comes from this object, and
     * LoadData fills it back in.
     */
    private final DATA_INFO mDataInfo;
    /**
     * Holds values from an outgoing request (phone, password, barcode, pay password, question,
     * answer) until WriteData commits them on success. It keeps one value per field, so a second
     * request of the same kind sent before the first response arrives overwrites the pending
     * value.
     */
    private final DATA_INFO mTempData;
    private final Mapp2DB mMapp2DB;
    private final DataHelper rw_helper;
    private String getString(int id) { return mResources.getString(id);}

    /**
     * Hands back a new DATA_INFO built from mDataInfo, so callers do not hold the shared instance
     * that SaveData writes from.
     */
    public DATA_INFO getDataInfo(){return new DATA_INFO(mDataInfo);}
    /**
     * Counters are taken only when non-negative, so a caller passes -1 for any counter it wants
     * left alone; for example, MyPoint 120 with every other counter at -1 changes only the points
     * before saving.
     */
    public void setDataInfo(DATA_INFO data){
        if(data.MyPoint >= 0)
            mDataInfo.MyPoint = data.MyPoint;
        if(data.Coupons >= 0)
            mDataInfo.Coupons = data.Coupons;
        if(data.CouponsActive >= 0)
            mDataInfo.CouponsActive = data.CouponsActive;
        if(data.Edenred >= 0)
            mDataInfo.Edenred = data.Edenred;
        if(data.EdenredActive >= 0)
            mDataInfo.EdenredActive = data.EdenredActive;
        SaveData();
    }
    /**
     * State is reset first, then saved and the database cleared. The encryption client is then
     * given whatever Token and MecToken values logOut left, so later requests use those.
     */
    public void Logout(){
        mDataInfo.logOut();

        SaveData();
        ClearDB();

        if(mEncDecClient!= null) {
            mEncDecClient.setToken(mDataInfo.Token);
            mEncDecClient.setMecToken(mDataInfo.MecToken);
        }
    }
    public void ClearDB(){
        if(mMapp2DB!=null){
            mMapp2DB.ClearDB();
        }
    }

    /**
     * The url is appended with no separator, so the operation path from datadef.getUrl() must
     * supply any slash the joined address needs.
     */
    private String getApiURL(String url){
        return getString(ProjectDefine.mDebugMode ? R.string.TEST_API_URL : R.string.ONLINE_API_URL) + url;
    }
    public String getURL(){
        return getString(ProjectDefine.mDebugMode ? R.string.TEST_WEB_URL : R.string.ONLINE_WEB_URL);
    }
    /**
     * Message ID 1730 uses one base resource and every other ID uses the V3 base; unlike the other
     * URL builders, this choice ignores the debug flag.
     */
    public String getAwooHttpsURL(int messageID, String url) {
        if(messageID == 1730)
            return getString(R.string.ONLINE_AWOO_API_URL) + url;
        return getString(R.string.ONLINE_AWOO_API_URL_V3) + url;
    }
    private String getMecApiURL(String url){
        return getString(ProjectDefine.mDebugMode ? R.string.TEST_MEC_URL : R.string.ONLINE_MEC_URL) + url;
    }


    /**
     * mEncDecClient is created before LoadData runs. The tokens and city code version are pushed
     * to it afterwards, so its first requests carry the persisted values.
     */
    public HttpsDataClient(Context mContext) {
        mResources = mContext.getResources();
        sp = mContext.getSharedPreferences("httpsstoredataclient",
                Context.MODE_PRIVATE);

        mEncDecClient = new HttpsEncDecClient(this,mContext);
        mDataInfo = new DATA_INFO();
        mTempData = new DATA_INFO();
        // Must run before the three setter calls below; otherwise they would pass the empty
        // defaults of a fresh DATA_INFO.
        LoadData();
        mEncDecClient.setToken(mDataInfo.Token);
        mEncDecClient.setMecToken(mDataInfo.MecToken);
        mEncDecClient.setCityCode(mDataInfo.CityCodeVer);

        mMapp2DB =Mapp2DB.getInstance(mContext);

        rw_helper = new DataHelper(mContext, ADS_DATA.class.getName());
        // The ad data comes from whatever JSON DataHelper saved on an earlier WriteAdsData call.
        mAdsData = new ADS_DATA(rw_helper.LoadJSONObject());
    }

    //---------------------------------//
    //ReadData
    //---------------------------------//
    public void ReadData(HttpsClientDefine datadef, String innerUrl, String params){
        // This overload handles only MEC_STORE_PHYSICAL; any other operation passed here sends
        // nothing and produces no message. innerUrl is joined after the operation path, and params
        // is sent as the body.
        switch(datadef){
            case MEC_STORE_PHYSICAL:
                if (mEncDecClient != null)
                    mEncDecClient.encData(datadef, getMecApiURL(datadef.getUrl() + innerUrl), params);
                break;
        }
    }
    public void ReadData(HttpsClientDefine datadef, Object dataclass){
        // Each case casts dataclass to the type its helper expects, so passing the wrong type
        // throws ClassCastException. Operations with no case fall to default, which sends a
        // request with an empty body.
        switch(datadef){
            case MEMBER_VERIFY_CODE:
            case MEMBER_AUTHENTICATION:
            case CREDIT_BARCODE:
            case CREDIT_PWD_CHECK:
            case CREDIT_MODIFY:
            case CREDIT_QUESTION_CHECK:
            case ME_TOKEN:
            case EDENRED_EXCHANGE:
            case EDENRED_ORDER:
            case REWARD_WALK_ADD:
            case POINTS_EXCHANGE:
            case CROSS_POINTS_EXCHANGE:
            case POINTS_TRANSFER:
            case DONATION_DONATE:
            case ME_COUPONS_TRANSFER:
            case POSITION_LOCATION:
                // These operations send the request object serialized to JSON as the body, to the
                // main API base.
                ReadCommon(datadef, (EncBaseData) dataclass);
                break;
            case POINTEXCHANGE:
                // Used when the request object carries an "int" entry that belongs in the URL path
                // instead of the body.
                ReadCommonWithUrlParamsForInt(datadef, (EncBaseData) dataclass);
                break;
            case MEMBER_REGIST:
                ReadRegister(datadef, (REQUEST_REGIST_DATA) dataclass);
                break;
            case MEMBER_LOGIN:
                ReadLogin(datadef, (REQUEST_LOGIN_DATA) dataclass);
                break;


            case MEMBER_CHECK_PHONE:
            case IG_STORE:
            case IG_MEDIA_UPDATE_RECORD:
            case IG_MEDIA_RANGE:
            case IG_MEDIA_CHECK_DELETE:
            case SHELF:
            case QRCODE_EVENT_GUID:
            case QRCODE_EVENT_COUPON:
            case EDENRED_BRANDID:
            case EDENRED_DETAIL:
            case ME_CARD_CONSUMPTION:
            case ME_USER_DELETE:
            case POINTS_CARD_TYPE:
            case COUPONS_CARD_TYPE:
            case VERSION_LATEST: //edenred
            case POINTEXCHANGE_LOGIN:
            case ME_COUPONS_DETAIL:
            case ME_COUPONS_DETAIL2:
            case COUPONS_USE:
            case CROSS_COUPONS_USE:
                // Here dataclass is a string appended straight onto the operation path, and the
                // body is empty.
                ReadUrlParamsForStr(datadef, (String) dataclass);
                break;
            case AWOO_SEARCH_KEYWORD:
            case AWOO_PRODUCTS:
                AwooUrlParamsForStr(datadef, (String) dataclass);
                break;
            case MEMBER_FORGET_PASSWORD:
                ReadForgetPwd(datadef, (REQUEST_FORGET_PWD) dataclass);
                break;
            case MEMBER_RESET_PASSWORD:
                ReadResetPwd(datadef, (REQUEST_RESET_PWD) dataclass);
                break;
            case ME_MODIFY_PROFILE:
                ReadModifyProfile(datadef, (REQUEST_MODIFY_PROFILE_DATA) dataclass);
                break;
            case ME_MOBILE_BARCODE:
                // The barcode is stashed before the request goes out, because WriteMobileBarcode
                // later copies mTempData.MobileBarcode into the saved state.
                ReadMobileBarcode((REQUEST_DATA) dataclass);
                ReadCommon(datadef, (EncBaseData) dataclass);
                break;


            case ME_UPDATE_PICTURE2:
                // Here dataclass is a local file path whose contents are encoded and uploaded,
                // while ME_UPDATE_PICTURE below sends the given string itself as the body.
                ReadUploadPicture(datadef, (String) dataclass);
                break;
            case ME_UPDATE_PICTURE:
                ReadCommon(datadef, (String) dataclass);
                break;
            case ME_FEED_BACK:
                ReadFeedBack(datadef, (REQUEST_FEEDBACK) dataclass);
                break;
            case MEC_LOGIN:
                ReadMecLogin(datadef, (REQUEST_MEC_LOGIN) dataclass);
                break;
            case MEC_ORDER:
            case MEC_ORDER_DETAIL:
                MecUrlParamsForStr(datadef, (String) dataclass);
                break;
            case MEC_SHIPMENT_URL:
                MecUrlNoParams(datadef);
                break;
            case CREDIT_TRADE_LIST:
            case CREDIT_TRADE_DETAIL:
            case CREDIT_UNBIND:
            case SHELF_BY_SHELFID:

            case LOTTERY_RECORD:
            case LOTTERY_POINT_LOTTERYID:
            case LOTTERY_POINT_RUN:
            case LOTTERY_SALES_LOTTERYID:
            case LOTTERY_SALES_RUN:
            case LOTTERY_LOTTERYID:

            //特賣
            case SPECIALSELLS_DETAIL:
            case SPECIALSELLS_QUERY:
            case SPECIALSELLS_ADD:
            //兌點
            case POINTEXCHANGE_DETAIL:
            //捐贈
            case DONATION_ID:

                // dataclass is unboxed from Integer and appended as a number, so a null value
                // throws NullPointerException before any request is made.
                ReadUrlParamsForInt(datadef, (Integer) dataclass);
                break;
            case CREDIT_PWD_SET:
            case CREDIT_PWD_MODIFY:
                ReadPayPwdSet(datadef, (REQUEST_CREDIT_PWD_SET) dataclass);
                break;
            case IG_MEDIA:
            case IG_MEDIA_USERID:
                ReadIgMedia(datadef, (REQUEST_IG_MEDIA) dataclass);
                break;
            case ME_VERSION:
                ReadVersion(datadef);
                break;

            case LOTTERY_POINT:
            case LOTTERY_SALES:
            case LOTTERY:
                // With a version number, the cached list in the database is tried first; if it
                // returns nothing, a network request is sent and a message with a null payload is
                // posted at once. For example, version 3 with no stored rows sends the request and
                // immediately notifies with obj null.
                if(dataclass!=null) {
                    if (!ReadPointLuckyData(datadef.getMessageID(), (Integer) dataclass)) {
                        ReadNoParams(datadef);
                        SendMessage(datadef.getMessageID(), 0, 0, null);
                    }
                }else{
                    ReadNoParams(datadef);
                    SendMessage(datadef.getMessageID(), 0, 0, null);
                }
                break;
            default:
                // Any operation not listed above gets a request to the main API base with an empty
                // body.
                ReadNoParams(datadef);
                break;

        }
    }

    //---------------------------------//
    //WriteData Need_Persistent
    //---------------------------------//
    public void WriteData(HttpsClientDefine datadef, Object dataclass){
        // The default label sits among the cases. The four cases just above it share its body, and
        // the cases after it are still matched by their own labels, so only operations with no
        // label here simply forward dataclass unchanged.
        switch(datadef){
            case MEMBER_REGIST:
            case MEMBER_LOGIN:
            case MEMBER_FORGET_PASSWORD:
                // All three operations commit through WriteMember, which picks which pending
                // fields to copy by message ID.
                WriteMember(datadef.getMessageID(), (MEMBER_DATA) dataclass);
                break;
            case MEMBER_RESET_PASSWORD:
                WriteResetPassword(datadef.getMessageID());
                break;


            case MEMBER_CHECK_PHONE:
            case QRCODE_EVENT_GUID:
            case QRCODE_EVENT_COUPON:
            case EDENRED_EXCHANGE:
            default:
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case ME_PROFILE:
                WriteProfile(datadef.getMessageID(), (ME_PROFILE) dataclass);
                break;
            case ME_MOBILE_BARCODE:
                WriteMobileBarcode(datadef.getMessageID());
                break;
            case ME_MODIFY_PROFILE:
                WriteModifyProfile(datadef.getMessageID());
                break;
            case ME_FEED_BACK:
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;
            case CREDIT_PWD_SET:
            case CREDIT_PWD_MODIFY:
                WriteCreditPwdSet(datadef.getMessageID());
                break;

            case MEC_LOGIN:
                WriteMECLogin(datadef.getMessageID(), (MEC_LOGIN) dataclass);
                break;
            case MEC_SHIPMENT_URL:
                TempMECShipment(datadef.getMessageID(), (MEC_SHIPMENT_URL) dataclass);
                break;
            case SHELF:
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case IG_STORE_LIST:
                WriteStoreListToDB(datadef.getMessageID(), (IG_STORE_LIST) dataclass);
                break;
            case IG_STORE:
                WriteStore(datadef.getMessageID(), (IG_STORE) dataclass);
                break;
            case IG_MEDIA_RANGE:
                WriteIGMediaRangToDB(datadef.getMessageID(), (IG_MEDIA_RANGE) dataclass);
                break;
            case IG_MEDIA_CHECK_DELETE:
                WriteIGMediaDeleteToDB(datadef.getMessageID(), (IG_MEDIA_CHECK_DELETE) dataclass);
                break;

            case IG_MEDIA_USERID:
                WriteUserPostToDB(datadef.getMessageID(), (IG_MEDIA) dataclass);
                break;
            case IG_MEDIA:
            case IG_MEDIA_UPDATE_RECORD:
                WriteIGMediaToDB(datadef.getMessageID(), (IG_MEDIA) dataclass);
                break;
            case ME_ADS:
                // A null result leaves the stored ad data unchanged but still sends a clone of it,
                // so listeners always get the current ads and never the shared object.
                if(dataclass!=null){
                    mAdsData.mintervalTime = ((RECV_ADS)dataclass).mintervalTime;
                    mAdsData.mDateVersion = MappAPI.getAdsDateVersion();
                    mAdsData.mAdsList = new ArrayList<>(((RECV_ADS)dataclass).mAdsList);
                    WriteAdsData();
                }
                SendMessage(datadef.getMessageID(), 0, 0, mAdsData.clone());
                break;

            case LOTTERY_POINT:
            case LOTTERY_SALES:
            case LOTTERY:
                // All three lottery variants share one writer, which picks the version field to
                // update by message ID.
                WriteLottery(datadef.getMessageID(), (LOTTERY_POINT) dataclass);
                break;

            case ME_SIGNIN_RECORD:
                if(dataclass!=null){
                    WriteSignInPoint((ME_SIGNIN_RECORD) dataclass);
                }
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case REWARD_WALK_POINT:
                if(dataclass!=null){
                    WriteWalkPoint((REWARD_WALK_POINT) dataclass);
                }
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case ME_COUPONS:
                if(dataclass!=null){
                    WriteCoupons((ME_COUPONS) dataclass);
                }
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case EDENRED_ORDER:
                SendMessage(datadef.getMessageID(),0,0, dataclass);
                break;

            case POINTS_CARD_TYPE:
                if(dataclass!=null){
                    // Passing -1 as the level keeps the stored CardLevel; only the point total
                    // changes.
                    WriteMyPoint(((POINTS_CARD_TYPE)dataclass).CumulativePoints,-1);
                }
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case ME_CARDS:
                if(dataclass!=null){
                    ME_CARDS cards = (ME_CARDS)dataclass;
                    // Only the first card's points and level are recorded, and an empty list
                    // leaves both unchanged.
                    if(!cards.CardList.isEmpty()) {
                        ME_CARDS.CARD_ITEM item = cards.CardList.get(0);
                        WriteMyPoint(item.Points, item.CardLevel);
                    }
                }
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case COUPONS_CARD_TYPE:
                if(dataclass!=null){
                    WriteMyPoint(((ME_COUPONS_LIST)dataclass).CumulativePoints,-1);
                }
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case EDENRED_BRAND:
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case EDENRED_BRANDID:
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;

            case VERSION_LATEST:
                // Each counter is written only when its key is present; the value is cast to
                // Integer, so it must arrive as an integer in the VERSION_LATEST data.
                if(dataclass!=null){
                    Object value;
                    VERSION_LATEST data = (VERSION_LATEST)dataclass;
                    value = data.getValue("vouchers");
                    if(value!= null)
                        WriteEdenred((Integer)value );
                    value = data.getValue("vouchers_active");
                    if(value!= null)
                        WriteEdenredActive((Integer)value );
                }
                SendMessage(datadef.getMessageID(), 0, 0, dataclass);
                break;
        }
        // One save covers every helper above that set mSaveFlag; branches that call SaveData
        // themselves do not depend on this.
        if(mSaveFlag){
            SaveData();
            mSaveFlag = false;
        }

    }

    private void WriteAdsData() {
        // Writes the whole ad object as JSON through the same DataHelper key it was loaded from in
        // the constructor.
        rw_helper.SaveJSONObject(mAdsData.toJSONObject());
    }

    /**
     * Returns the stored city JSON, which is DEFAULT_CITY_DATA until a profile response brings a
     * newer CityList.
     */
    public String ReadCityTable() { return mDataInfo.CityData;}

    //---------------------------------//
    //ReadData功能實作
    //---------------------------------//
    public static final String DEFAULT_CITY_DATA = "{\"version\":0,\"city\":[\"\u81fa\u5317\u5e02\",\"\u65b0\u5317\u5e02\",\"\u6843\u5712\u5e02\",\"\u81fa\u4e2d\u5e02\",\"\u81fa\u5357\u5e02\",\"\u9ad8\u96c4\u5e02\",\"\u57fa\u9686\u5e02\",\"\u65b0\u7af9\u5e02\",\"\u5609\u7fa9\u5e02\",\"\u65b0\u7af9\u7e23\",\"\u82d6\u6817\u7e23\",\"\u5f70\u5316\u7e23\",\"\u5357\u6295\u7e23\",\"\u96f2\u6797\u7e23\",\"\u5609\u7fa9\u7e23\",\"\u5c4f\u6771\u7e23\",\"\u5b9c\u862d\u7e23\",\"\u82b1\u84ee\u7e23\",\"\u81fa\u6771\u7e23\",\"\u6f8e\u6e56\u7e23\",\"\u91d1\u9580\u7e23\",\"\u9023\u6c5f\u7e23\"],\"area\":[[\"\u4e2d\u6b63\u5340\",\"\u5927\u540c\u5340\",\"\u4e2d\u5c71\u5340\",\"\u677e\u5c71\u5340\",\"\u5927\u5b89\u5340\",\"\u842c\u83ef\u5340\",\"\u4fe1\u7fa9\u5340\",\"\u58eb\u6797\u5340\",\"\u5317\u6295\u5340\",\"\u5167\u6e56\u5340\",\"\u5357\u6e2f\u5340\",\"\u6587\u5c71\u5340\"],[\"\u677f\u6a4b\u5340\",\"\u65b0\u838a\u5340\",\"\u4e2d\u548c\u5340\",\"\u6c38\u548c\u5340\",\"\u571f\u57ce\u5340\",\"\u6a39\u6797\u5340\",\"\u4e09\u5cfd\u5340\",\"\u9daf\u6b4c\u5340\",\"\u4e09\u91cd\u5340\",\"\u8606\u6d32\u5340\",\"\u4e94\u80a1\u5340\",\"\u6cf0\u5c71\u5340\",\"\u6797\u53e3\u5340\",\"\u516b\u91cc\u5340\",\"\u6de1\u6c34\u5340\",\"\u4e09\u829d\u5340\",\"\u77f3\u9580\u5340\",\"\u91d1\u5c71\u5340\",\"\u842c\u91cc\u5340\",\"\u6c50\u6b62\u5340\",\"\u745e\u82b3\u5340\",\"\u8ca2\u5bee\u5340\",\"\u5e73\u6eaa\u5340\",\"\u96d9\u6eaa\u5340\",\"\u65b0\u5e97\u5340\",\"\u6df1\u5751\u5340\",\"\u77f3\u7887\u5340\",\"\u576a\u6797\u5340\",\"\u70cf\u4f86\u5340\"],[\"\u6843\u5712\u5340\",\"\u4e2d\u58e2\u5340\",\"\u5e73\u93ae\u5340\",\"\u516b\u5fb7\u5340\",\"\u694a\u6885\u5340\",\"\u8606\u7af9\u5340\",\"\u5927\u6eaa\u5340\",\"\u9f8d\u6f6d\u5340\",\"\u9f9c\u5c71\u5340\",\"\u5927\u5712\u5340\",\"\u89c0\u97f3\u5340\",\"\u65b0\u5c4b\u5340\",\"\u5fa9\u8208\u5340\"],[\"\u4e2d\u5340\",\"\u6771\u5340\",\"\u5357\u5340\",\"\u897f\u5340\",\"\u5317\u5340\",\"\u5317\u5c6f\u5340\",\"\u897f\u5c6f\u5340\",\"\u5357\u5c6f\u5340\",\"\u592a\u5e73\u5340\",\"\u5927\u91cc\u5340\",\"\u9727\u5cf0\u5340\",\"\u70cf\u65e5\u5340\",\"\u8c50\u539f\u5340\",\"\u540e\u91cc\u5340\",\"\u77f3\u5ca1\u5340\",\"\u6771\u52e2\u5340\",\"\u65b0\u793e\u5340\",\"\u6f6d\u5b50\u5340\",\"\u5927\u96c5\u5340\",\"\u795e\u5ca1\u5340\",\"\u5927\u809a\u5340\",\"\u6c99\u9e7f\u5340\",\"\u9f8d\u4e95\u5340\",\"\u68a7\u68f2\u5340\",\"\u6e05\u6c34\u5340\",\"\u5927\u7532\u5340\",\"\u5916\u57d4\u5340\",\"\u5927\u5b89\u5340\",\"\u548c\u5e73\u5340\"],[\"\u4e2d\u897f \u5340\",\"\u6771\u5340\",\"\u5357\u5340\",\"\u5317\u5340\",\"\u5b89\u5e73\u5340\",\"\u5b89\u5357\u5340\",\"\u6c38\u5eb7\u5340\",\"\u6b78\u4ec1\u5340\",\"\u65b0\u5316\u5340\",\"\u5de6\u93ae\u5340\",\"\u7389\u4e95\u5340\",\"\u6960\u897f\u5340\",\"\u5357\u5316\u5340\",\"\u4ec1\u5fb7\u5340\",\"\u95dc\u5edf\u5340\",\"\u9f8d\u5d0e\u5340\",\"\u5b98\u7530\u5340\",\"\u9ebb\u8c46\u5340\",\"\u4f73\u91cc\u5340\",\"\u897f\u6e2f\u5340\",\"\u4e03 \u80a1\u5340\",\"\u5c07\u8ecd\u5340\",\"\u5b78\u7532\u5340\",\"\u5317\u9580\u5340\",\"\u65b0\u71df\u5340\",\"\u5f8c\u58c1\u5340\",\"\u767d\u6cb3\u5340\",\"\u6771\u5c71\u5340\",\"\u516d\u7532\u5340\",\"\u4e0b\u71df\u5340\",\"\u67f3\u71df\u5340\",\"\u9e7d\u6c34\u5340\",\"\u5584\u5316\u5340\",\"\u5927\u5167\u5340\",\"\u5c71\u4e0a\u5340\",\"\u65b0\u5e02\u5340\",\"\u5b89\u5b9a\u5340\"],[\"\u6960\u6893\u5340\",\"\u5de6\u71df\u5340\",\"\u9f13\u5c71\u5340\",\"\u4e09\u6c11\u5340\",\"\u9e7d\u57d5\u5340\",\"\u524d\u91d1\u5340\",\"\u65b0\u8208\u5340\",\"\u82d3\u96c5\u5340\",\"\u524d\u93ae\u5340\",\"\u65d7\u6d25\u5340\",\"\u5c0f\u6e2f\u5340\",\"\u9cf3\u5c71\u5340\",\"\u5927\u5bee\u5340\",\"\u9ce5\u677e\u5340\",\"\u6797\u5712\u5340\",\"\u4ec1\u6b66\u5340\",\"\u5927\u6a39\u5340\",\"\u5927\u793e\u5340\",\"\u5ca1\u5c71\u5340\",\"\u8def\u7af9\u5340\",\"\u6a4b\u982d\u5340\",\"\u6893\u5b98\u5340\",\"\u5f4c\u9640\u5340\",\"\u6c38\u5b89\u5340\",\"\u71d5\u5de2\u5340\",\"\u7530\u5bee\u5340\",\"\u963f\u84ee\u5340\",\"\u8304\u8423\u5340\",\"\u6e56\u5167\u5340\",\"\u65d7\u5c71\u5340\",\"\u7f8e\u6fc3\u5340\",\"\u5167\u9580\u5340\",\"\u6749\u6797\u5340\",\"\u7532\u4ed9\u5340\",\"\u516d\u9f9c\u5340\",\"\u8302\u6797\u5340\",\"\u6843\u6e90\u5340\",\"\u90a3\u746a\u590f\u5340\"],[\"\u4ec1\u611b\u5340\",\"\u4e2d\u6b63\u5340\",\"\u4fe1\u7fa9\u5340\",\"\u4e2d\u5c71\u5340\",\"\u5b89\u6a02\u5340\",\"\u6696\u6696\u5340\",\"\u4e03\u5835\u5340\"],[\"\u6771\u5340\",\"\u5317\u5340\",\"\u9999\u5c71\u5340\"],[\"\u6771\u5340\",\"\u897f\u5340\"],[\"\u7af9\u5317\u5e02\",\"\u7af9\u6771\u93ae\",\"\u65b0\u57d4\u93ae\",\"\u95dc\u897f\u93ae\",\"\u6e56\u53e3\u9109\",\"\u65b0\u8c50\u9109\",\"\u5ce8\u7709\u9109\",\"\u5bf6\u5c71\u9109\",\"\u5317\u57d4\u9109\",\"\u828e\u6797\u9109\",\"\u6a6b\u5c71\u9109\",\"\u5c16\u77f3\u9109\",\"\u4e94\u5cf0\u9109\"],[\"\u82d7\u6817\u5e02\",\"\u982d\u4efd\u5e02\",\"\u7af9\u5357\u93ae\",\"\u5f8c\u9f8d\u93ae\",\"\u901a\u9704\u93ae\",\"\u82d1\u88e1\u93ae\",\"\u5353\u862d\u93ae\",\"\u9020\u6a4b\u9109\",\"\u897f\u6e56\u9109\",\"\u982d\u5c4b\u9109\",\"\u516c\u9928\u9109\",\"\u9285\u947c\u9109\",\"\u4e09\u7fa9\u9109\",\"\u5927\u6e56\u9109\",\"\u7345\u6f6d\u9109\",\"\u4e09\u7063\u9109\",\"\u5357\u5e84\u9109\",\"\u6cf0\u5b89\u9109\"],[\"\u5f70\u5316\u5e02\",\"\u54e1\u6797\u5e02\",\"\u548c\u7f8e\u93ae\",\"\u9e7f\u6e2f\u93ae\",\"\u6eaa\u6e56\u93ae\",\"\u4e8c\u6797\u93ae\",\"\u7530\u4e2d\u93ae\",\"\u5317\u6597\u93ae\",\"\u82b1\u58c7\u9109\",\"\u82ac\u5712\u9109\",\"\u5927\u6751\u9109\",\"\u6c38\u9756\u9109\",\"\u4f38\u6e2f\u9109\",\"\u7dda\u897f\u9109\",\"\u798f\u8208\u9109\",\"\u79c0\u6c34\u9109\",\"\u57d4\u5fc3\u9109\",\"\u57d4\u9e7d\u9109\",\"\u5927\u57ce\u9109\",\"\u82b3\u82d1\u9109\",\"\u7af9\u5858\u9109\",\"\u793e\u982d\u9109\",\"\u4e8c\u6c34\u9109\",\"\u7530\u5c3e\u9109\",\"\u57e4\u982d\u9109\",\"\u6eaa\u5dde\u9109\"],[\"\u5357\u6295\u5e02\",\"\u57d4\u91cc\u93ae\",\"\u8349\u5c6f\u93ae\",\"\u7af9\u5c71\u93ae\",\"\u96c6\u96c6\u93ae\",\"\u540d\u9593\u9109\",\"\u9e7f\u8c37\u9109\",\"\u4e2d\u5bee\u9109\",\"\u9b5a\u6c60\u9109\",\"\u570b\u59d3\u9109\",\"\u6c34\u91cc\u9109\",\"\u4fe1\u7fa9\u9109\",\"\u4ec1\u611b\u9109\"],[\"\u6597\u516d\u5e02\",\"\u6597\u5357\u93ae\",\"\u864e\u5c3e\u93ae\",\"\u897f\u87ba\u93ae\",\"\u571f\u5eab\u93ae\",\"\u5317\u6e2f\u93ae\",\"\u6797\u5167\u9109\",\"\u53e4\u5751\u9109\",\"\u5927\u57e4\u9109\",\"\u83bf\u6850\u9109\",\"\u8912\u5fe0\u9109\",\"\u4e8c\u5d19\u9109\",\"\u5d19\u80cc\u9109\",\"\u9ea5\u5bee\u9109\",\"\u81fa\u897f\u9109\",\"\u6771\u52e2\u9109\",\"\u5143\u9577\u9109\",\"\u56db\u6e56\u9109\",\"\u53e3\u6e56\u9109\",\"\u6c34\u6797\u9109\"],[\"\u592a\u4fdd\u5e02\",\"\u6734\u5b50\u5e02\",\"\u5e03\u888b\u93ae\",\"\u5927\u6797\u93ae\",\"\u6c11\u96c4\u9109\",\"\u6eaa\u53e3\u9109\",\"\u65b0\u6e2f\u9109\",\"\u516d\u8173\u9109\",\"\u6771\u77f3\u9109\",\"\u7fa9\u7af9\u9109\",\"\u9e7f\u8349\u9109\",\"\u6c34\u4e0a\u9109\",\"\u4e2d\u57d4\u9109\",\"\u7af9\u5d0e\u9109\",\"\u6885\u5c71\u9109\",\"\u756a\u8def\u9109\",\"\u5927\u57d4\u9109\",\"\u963f\u91cc\u5c71\u9109\"],[\"\u5c4f\u6771\u5e02\",\"\u6f6e\u5dde\u93ae\",\"\u6771\u6e2f\u93ae\",\"\u6046\u6625\u93ae\",\"\u842c\u4e39\u9109\",\"\u9577\u6cbb\u9109\",\"\u9e9f\u6d1b\u9109\",\"\u4e5d\u5982\u9109\",\"\u91cc\u6e2f\u9109\",\"\u9e7d\u57d4\u9109\",\"\u9ad8\u6a39\u9109\",\"\u842c\u5dd2\u9109\",\"\u5167\u57d4\u9109\",\"\u7af9\u7530\u9109\",\"\u65b0\u57e4\u9109\",\"\u678b\u5bee\u9109\",\"\u65b0\u5712\u9109\",\"\u5d01\u9802\u9109\",\"\u6797\u908a\u9109\",\"\u5357\u5dde\u9109\",\"\u4f73\u51ac\u9109\",\"\u7409\u7403\u9109\",\"\u8eca\u57ce\u9109\",\"\u6eff\u5dde\u9109\",\"\u678b\u5c71\u9109\",\"\u9727\u81fa\u9109\",\"\u746a\u5bb6\u9109\",\"\u6cf0\u6b66\u9109\",\"\u4f86\u7fa9\u9109\",\"\u6625\u65e5\u9109\",\"\u7345\u5b50\u9109\",\"\u7261\u4e39\u9109\",\"\u4e09\u5730\u9580\u9109\"],[\"\u5b9c\u862d\u5e02\",\"\u982d\u57ce\u93ae\",\"\u7f85\u6771\u93ae\",\"\u8607\u6fb3\u93ae\",\"\u7901\u6eaa\u9109\",\"\u58ef\u570d\u9109\",\"\u54e1\u5c71\u9109\",\"\u51ac\u5c71\u9109\",\"\u4e94\u7d50\u9109\",\"\u4e09\u661f\u9109\",\"\u5927\u540c\u9109\",\"\u5357\u6fb3\u9109\"],[\"\u82b1\u84ee\u5e02\",\"\u9cf3\u6797\u93ae\",\"\u7389\u91cc\u93ae\",\"\u65b0\u57ce\u9109\",\"\u5409\u5b89\u9109\",\"\u58fd\u8c50\u9109\",\"\u5149\u5fa9\u9109\",\"\u8c50\u6ff1\u9109\",\"\u745e\u7a57\u9109\",\"\u5bcc\u91cc\u9109\",\"\u79c0\u6797\u9109\",\"\u842c\u69ae\u9109\",\"\u5353\u6eaa\u9109\"],[\"\u81fa\u6771\u5e02\",\"\u6210\u529f\u93ae\",\"\u95dc\u5c71\u93ae\",\"\u9577\u6ff1\u9109\",\"\u6c60\u4e0a\u9109\",\"\u6771\u6cb3\u9109\",\"\u9e7f\u91ce\u9109\",\"\u5351\u5357\u9109\",\"\u5927\u6b66\u9109\",\"\u7da0\u5cf6\u9109\",\"\u592a\u9ebb\u91cc\u9109\",\"\u6d77\u7aef\u9109\",\"\u5ef6\u5e73\u9109\",\"\u91d1\u5cf0\u9109\",\"\u9054\u4ec1\u9109\",\"\u862d\u5dbc\u9109\"],[\"\u99ac\u516c\u5e02\",\"\u6e56\u897f\u9109\",\"\u767d\u6c99\u9109\",\"\u897f\u5dbc\u9109\",\"\u671b\u5b89\u9109\",\"\u4e03\u7f8e\u9109\"],[\"\u91d1\u57ce\u93ae\",\"\u91d1\u6e56\u93ae\",\"\u91d1\u6c99\u93ae\",\"\u91d1\u5be7\u9109\",\"\u70c8\u5dbc\u9109\",\"\u70cf\u5775\u9109\"],[\"\u5357\u7aff\u9109\",\"\u5317\u7aff\u9109\",\"\u8392\u5149\u9109\",\"\u6771\u5f15\u9109\"]]}";

    private void ReadRegister(HttpsClientDefine datadef, REQUEST_REGIST_DATA data){
        // Phone, password, locale and barcode wait in mTempData; WriteMember copies them into the
        // saved state only when the registration response comes back.
        mTempData.PhoneNo = data.Phone;
        mTempData.Password = data.Password;
        mTempData.CountryCode = data.CountryCode;
        mTempData.Language = data.Language;
        mTempData.TimeZone = data.TimeZone;
        mTempData.MobileBarcode = data.MobileBarcode;
        String params;
        params = data.getDataToJson().toString();
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    private void ReadLogin(HttpsClientDefine datadef, REQUEST_LOGIN_DATA data){
        // Same stash as registration except for the barcode; WriteMember leaves MobileBarcode
        // unchanged for message 1002.
        mTempData.PhoneNo = data.PhoneNo;
        mTempData.Password = data.Password;
        mTempData.CountryCode = data.CountryCode;
        mTempData.Language = data.Language;
        mTempData.TimeZone = data.TimeZone;
        String params;
        params = data.getDataToJson().toString();
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    private void ReadForgetPwd(HttpsClientDefine datadef, REQUEST_FORGET_PWD data){
        // Only the new password is kept pending; WriteMember copies it for message 1006 and then
        // blanks the pending copy.
        mTempData.newPassword = data.Password;
        String params;
        params = data.getDataToJson().toString();
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    private void ReadResetPwd(HttpsClientDefine datadef, REQUEST_RESET_PWD data){
        // WriteResetPassword takes this pending value, copies it to the saved password, and then
        // blanks it.
        mTempData.newPassword = data.NewPassword;
        String params;
        params = data.getDataToJson().toString();
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    private void ReadModifyProfile(HttpsClientDefine datadef, REQUEST_MODIFY_PROFILE_DATA data){
        // WriteModifyProfile compares this pending barcode against the stored one after the
        // response arrives.
        mTempData.MobileBarcode = data.MobileBarcode;
        String params;
        params = data.getDataToJson().toString();
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    private void ReadMobileBarcode(REQUEST_DATA data){
        // The value is cast to String, so the "mobileBarcode" entry must hold a string; no request
        // is sent here.
        mTempData.MobileBarcode = (String)data.getData("mobileBarcode");
    }

    private void ReadNoParams(HttpsClientDefine datadef){
        String params;
        // An empty string is sent as the body for operations that need no parameters.
        params = "";
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    /**
     * The string is used as the body exactly as given, with no JSON wrapping.
     */
    private void ReadCommon(HttpsClientDefine datadef, String data) {
        String params;
        params = data;
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    /**
     * Builds a JSON body with fileType and a data-URI fileData entry holding the file's bytes in
     * Base64 with no line wrapping.
     */
    private void ReadUploadPicture(HttpsClientDefine datadef, String params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("fileType", "jpg");

            try (InputStream inputStream = new FileInputStream(params)) {
                File file = new File(params);
                long size = file.length();

                // The buffer is sized from File.length(), and fileData is added only when one read
                // call fills it exactly. A short read or a missing file leaves fileData out, which
                // leads to the error path below.
                byte[] buffer = new byte[(int)size];
                int len = inputStream.read(buffer);
                if(len == size){
                    String encText = Base64.encodeToString(buffer, Base64.NO_WRAP);
                    obj.put("fileData", String.format(Locale.US, "data: image/jpeg;base64,%s", encText));
                }
            }
        }catch(Exception e){
            MappLog.debug(e);
        }
        // A missing fileData entry sends a DATA_UPLOAD_ERROR message with a SERVER_ERROR payload
        // and no request. Because arg1 is non-zero, SendMessage routes it to the message callback.
        if(!obj.has("fileData")) {
            SERVER_ERROR error = new SERVER_ERROR();
            error.errorCode = MessageDefine.DATA_UPLOAD_ERROR;
            error.errorMsg = "Update file error";
            SendMessage(datadef.getMessageID(), MessageDefine.DATA_UPLOAD_ERROR, 0, error);
            return;
        }

        if(mEncDecClient!= null){
            try {
                mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), obj.toString());
            }catch(Exception e){
                MappLog.debug(e);
            }
        }
    }

    /**
     * Overload used for JSON request objects; its choice over the String overload is made at
     * compile time by the argument's declared type.
     */
    private void ReadCommon(HttpsClientDefine datadef, EncBaseData data) {
        String params;
        params = data.getDataToJson().toString();
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    // The "int" entry is taken out of the body and appended to the URL instead
    private void ReadCommonWithUrlParamsForInt(HttpsClientDefine datadef, EncBaseData data){
        JSONObject obj = data.getDataToJson();
        if(obj ==null)
            return;
        // The "int" entry is removed from the object and must hold an Integer. For example,
        // {"int":42,"qty":2} is sent to the operation path plus "42" with body {"qty":2}. With no
        // such entry, nothing is sent and no message is posted.
        Object urlStr = obj.remove("int");
        if(urlStr!=null) {
            int id = (int) urlStr;
            String params = obj.toString();
            if (mEncDecClient != null)
                mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()) + id, params);
        }
    }

    private void ReadFeedBack(HttpsClientDefine datadef, REQUEST_FEEDBACK data){
        String params;
        // Sends the request's own string form instead of a JSON object built here.
        params = data.getDataToString();
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    private void ReadMecLogin(HttpsClientDefine datadef, REQUEST_MEC_LOGIN data){
        String params;
        // Uses the MEC base URL instead of the main API base, with the request's string form as
        // the body.
        params = data.getDataToString();
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getMecApiURL(datadef.getUrl()), params);
    }

    private void ReadUrlParamsForStr(HttpsClientDefine datadef, String urlStr){
        // The string goes into the path right after the operation path; with urlStr "/5", for
        // example, the request goes to base plus path plus "/5" with an empty body.
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(String.format("%s%s",datadef.getUrl(),urlStr)),"");
    }

    private void ReadUrlParamsForInt(HttpsClientDefine datadef, int id){
        // The id is appended in decimal with no separator, so the operation path must end where
        // the id belongs.
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()+id),"");
    }

    private void AwooUrlParamsForStr(HttpsClientDefine datadef, String urlStr) {
        // The message ID, not the operation, picks between the two base URLs in getAwooHttpsURL.
        if(mEncDecClient != null)
            mEncDecClient.encData(datadef,
                    getAwooHttpsURL(datadef.getMessageID(), datadef.getUrl() + urlStr), "");
    }

    private void MecUrlParamsForStr(HttpsClientDefine datadef, String urlStr){
        // MEC base plus operation path plus urlStr, with an empty body.
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getMecApiURL(datadef.getUrl()+urlStr),"");
    }

    private void MecUrlNoParams(HttpsClientDefine datadef){
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getMecApiURL(datadef.getUrl()),"");
    }

    private void ReadPayPwdSet(HttpsClientDefine datadef, REQUEST_CREDIT_PWD_SET data){
        // Password, question and answer wait here until WriteCreditPwdSet copies all three on
        // success.
        mTempData.PayPassword = data.Password;
        mTempData.Question = data.Question;
        mTempData.Answer = data.Answer;

        String params;
        params = data.getDataToJson().toString();
        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
    }

    private void ReadIgMedia(HttpsClientDefine datadef, REQUEST_IG_MEDIA data){
        String params = "";
        // The request object supplies only a URL suffix; nothing goes in the body.
        String urlStr = datadef.getUrl()+data.getUrl();

        if(mEncDecClient!= null)
            mEncDecClient.encData(datadef, getApiURL(urlStr), params);
    }

    private void ReadVersion(HttpsClientDefine datadef) {
        String params = "";
        REQUEST_DATA request = new REQUEST_DATA();
        // Reports the app's version name and code, the platform, and the SDK level as a decimal
        // string, so the server can answer with version data.
        request.addData("apVersionName",MomApplication.mVersionName);
        request.addData("apVersionCode",String.valueOf(MomApplication.mVersionCode));
        request.addData("platform","android");
        request.addData("platformVersion",String.format(Locale.US,"%d", Build.VERSION.SDK_INT));
        params = request.getDataToJson().toString();

        if(mEncDecClient!= null){
            mEncDecClient.encData(datadef, getApiURL(datadef.getUrl()), params);
        }
    }

    /**
     * Returns true only when the database holds entries for this message. In that case it has
     * already sent them with the requested version in Latest, and the caller skips the network
     * request.
     */
    private boolean ReadPointLuckyData(int messageid, int ver) {
        if(mMapp2DB == null)
            return false;

        LOTTERY_POINT lucky = new LOTTERY_POINT();
        lucky.Latest = ver;

        mMapp2DB.ReadPointLuckyAll(messageid, lucky);

        if(!lucky.PointList.isEmpty()){
            SendMessage(messageid, 0, 0, lucky);
            return true;
        }
        return false;
    }

    //---------------------------------//
    //ReadData from DB
    //---------------------------------//
    public void ReadIGMedia(IG_MEDIA igmedia, String[] storeIds, String[] hashtags) {
        // Fills the caller's igmedia object from the database using the store and hashtag filters;
        // nothing happens without a database.
        if(mMapp2DB != null){
            mMapp2DB.ReadIGMedia(igmedia, storeIds, hashtags);
        }
    }

    public void ReadIgVersion(IG_MEDIA_VER_COUNT igmedia) {
        // Fills the caller's object with the stored version and count data.
        if(mMapp2DB != null){
            mMapp2DB.ReadIgVersion(igmedia);
        }
    }

    public void UpdatePointLuckyReadStatus(int type, int messageid){
        // Passes the type and message ID straight to the database to update stored read flags for
        // lottery entries.
        if(mMapp2DB != null){
            mMapp2DB.UpdatePointLuckyReadStatus(type, messageid);
        }
    }

    public void CheckIgDataDate(){
        // Delegates the date check of cached media entirely to Mapp2DB.
        if(mMapp2DB != null){
            mMapp2DB.CheckIgDataDate();
        }
    }
    //---------------------------------//
    //SendMessage
    //---------------------------------//
    public void SendMessage(int messageid,  int arg1, int arg2, Object obj){
        // Message.obtain reuses a pooled Message, and the listener is called directly on the
        // current thread instead of through a Handler.
        Message msg = Message.obtain();
        msg.what = messageid;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        // Ad messages always go to the main callback, whatever arg1 holds.
        if (messageid == MessageDefine.DATA_ADS) {
            MappAPI.OnMessageCallback cb = MappAPI.getMainCallback();
            if (cb != null)
                cb.onMessage(msg);
        }else if(arg1 == 0){
            if(messageid == MessageDefine.DATA_POSITION_RULE || messageid == MessageDefine.DATA_POSITION_LOCATION) {
                MappAPI.OnMessageCallback cb = MappAPI.getServiceCallback();
                if (cb != null)
                    cb.onMessage(msg);
            }else {
                MappAPI.OnMessageCallback cb = MappAPI.getMsgCallback();
                if (cb != null)
                    cb.onMessage(msg);
            }
        }else if(arg1 == MessageDefine.DATA_NOAUTH_ERROR || arg1 == MessageDefine.DATA_NETWORK_ERROR){
            MappAPI.OnMessageCallback cb = MappAPI.getMainCallback();
            if (cb != null) {
                cb.onMessage(msg);
                if (arg1 == MessageDefine.DATA_NOAUTH_ERROR && mDataInfo != null) {
                    mDataInfo.LoginOK = false;
                    mDataInfo.Token = "";
                    SaveData();
                }
            }
        }else{
            // Any other error goes to the message callback. A token error first blanks only the
            // MEC token, leaving the main Token and login flag as they were.
            if(arg1 == MessageDefine.DATA_TOKEN_ERROR && mDataInfo != null) {
                mDataInfo.MecToken = "";
                SaveData();
            }
            MappAPI.OnMessageCallback cb = MappAPI.getMsgCallback();
            if (cb != null)
                cb.onMessage(msg);
        }

    }


    /**
     * Marks the session logged in and takes token, user ID and date from the response. The message
     * ID then decides which pending request values are committed; the save happens at the end of
     * WriteData through mSaveFlag.
     */
    public void WriteMember(int messid,  MEMBER_DATA data){
        mSaveFlag = true;
        mDataInfo.LoginOK = true;

        mDataInfo.Token = data.Token;
        mDataInfo.UserId = data.UserId;
        mDataInfo.MomentumLbs = data.MomentumLbs;
        mDataInfo.Date = data.Date;


        // For 1006 only the new password is copied and its pending copy blanked. 1001 and 1002
        // copy phone, password and locale, and 1001 also copies the barcode; any other ID copies
        // none of these.
        if(messid == 1006){
            mDataInfo.Password = mTempData.newPassword;
            mTempData.newPassword = "";
        }else if(messid == 1002 || messid == 1001){
            mDataInfo.PhoneNo = mTempData.PhoneNo;
            mDataInfo.Password = mTempData.Password;
            mDataInfo.CountryCode = mTempData.CountryCode;
            mDataInfo.Language = mTempData.Language;
            mDataInfo.TimeZone = mTempData.TimeZone;

            if(messid == 1001)
                mDataInfo.MobileBarcode = mTempData.MobileBarcode;
        }

        SendMessage(messid, 0, 0, data);
    }

    public void WriteResetPassword(int messid){
        mSaveFlag = true;
        // The pending password is copied even if it is empty, and is blanked after use so a later
        // commit cannot reuse it.
        mDataInfo.Password = mTempData.newPassword;
        mTempData.newPassword = "";

        SendMessage(messid, 0, 0, null);
    }

    public void WriteProfile(int messid,  ME_PROFILE obj) {
        // A CityList version of -1 means no new city table came with the profile, so the stored
        // table is copied into the outgoing object and listeners always see one.
        if(obj.CityList.Version != -1){
            mSaveFlag = true;
            mDataInfo.CityCodeVer = obj.CityList.Version;
            mDataInfo.CityData = obj.CityList.strJson;
        }else{
            obj.CityList.setJsonString(mDataInfo.CityData);
        }
        // A barcode that differs from the stored one is taken from the profile and saved; an equal
        // one causes no save.
        if(!mDataInfo.MobileBarcode.equals(obj.MobileBarcode)){
            mSaveFlag = true;
            mDataInfo.MobileBarcode = obj.MobileBarcode;
        }

        SendMessage(messid, 0, 0, obj);
    }

    public void WriteModifyProfile(int messid){

        // The pending barcode is committed and blanked only when it differs; when it matches, it
        // stays in mTempData.
        if(!mDataInfo.MobileBarcode.equals(mTempData.MobileBarcode)){
            mSaveFlag = true;
            mDataInfo.MobileBarcode = mTempData.MobileBarcode;
            mTempData.MobileBarcode = "";
        }

        SendMessage(messid, 0, 0, null);
    }

    public void WriteMobileBarcode(int messid){
        mSaveFlag = true;
        // The stash made by ReadMobileBarcode is committed without comparison and left in
        // mTempData.
        mDataInfo.MobileBarcode = mTempData.MobileBarcode;

        SendMessage(messid, 0, 0, null);
    }

    public void WriteCreditPwdSet(int messid){
        mSaveFlag = true;
        // All three pending values are copied together; mTempData keeps them afterwards.
        mDataInfo.PayPassword = mTempData.PayPassword;
        mDataInfo.Question = mTempData.Question;
        mDataInfo.Answer = mTempData.Answer;

        SendMessage(messid, 0, 0, null);
    }
    public void WriteMECLogin(int messid,  MEC_LOGIN data) {
        // Saves at once instead of through mSaveFlag, and updates the encryption client so later
        // MEC requests carry the new token.
        mDataInfo.MecToken = data.AccessToken;
        mEncDecClient.setMecToken(mDataInfo.MecToken);
        SaveData();
        SendMessage(messid, 0, 0, data);
    }
    public void TempMECShipment(int messid,  MEC_SHIPMENT_URL data) {
        // Kept in memory only: SaveData does not write MecShipmentJsonStr, so the value is lost
        // when this object is rebuilt.
        mDataInfo.MecShipmentJsonStr = data.strJson;
        SendMessage(messid, 0, 0, data);
    }

    //---------------------------------//
    //IG DB update
    //---------------------------------//
    public void WriteIgVersion(int version, int count) {
        // Stores a version and count pair directly in the database; nothing happens without a
        // database.
        if(mMapp2DB != null){
            mMapp2DB.WriteIgVersion(version, count);
        }
    }
    public void WriteIGMediaToDB(int messid, IG_MEDIA data) {
        if(mMapp2DB != null){
            switch (messid){
                // The media list is written with false as its last argument, while the
                // update-record path below passes true. The version and total are stored only for
                // the first page (NextPage 1 or less) and when TotalCount is not negative.
                case MessageDefine.DATA_IG_MEDIA:
                    if(!data.MediaList.isEmpty())
                        mMapp2DB.WriteIGMedia(data.MediaList, "IgEntity", false);
                    if (data.NextPage <=1  && data.TotalCount >= 0)
                        mMapp2DB.WriteIgVersion(data.CurrentVersion, data.TotalCount);
                    break;

                case MessageDefine.DATA_IG_MEDIA_UPDATE_RECORD:
                    if(!data.MediaList.isEmpty())
                        mMapp2DB.WriteIGMedia(data.MediaList, "IgEntity", true);

                    boolean updateFlag = false;
                    // The latest record ID and, when deletions arrive, the delete ID are tracked
                    // in mDataInfo; SaveData runs only if one of them changed.
                    if(mDataInfo.IgUpdateRecordVersion != data.LatestId) {
                        mDataInfo.IgUpdateRecordVersion = data.LatestId;
                        updateFlag = true;
                    }

                    if(!data.DeleteList.isEmpty()){
                        // The deleted entries and the version list are written before the delete
                        // ID advances, so the saved ID never gets ahead of the database.
                        mMapp2DB.WriteIGMediaDelete(data.DeleteList, "IgEntity");
                        mMapp2DB.WriteIgVersion(data.VersionList);

                        mDataInfo.IgDeleteVersion = data.DelLatestId;
                        updateFlag = true;
                    }
                    if(updateFlag)
                        SaveData();
                    break;
            }
        }
        SendMessage(messid, 0, 0, data);
    }

    public void WriteIGMediaRangToDB(int messid,  IG_MEDIA_RANGE data) {
        if(mMapp2DB != null){
            // The version list is written after the media, even when the media list is empty.
            mMapp2DB.WriteIGMedia(data.MediaList, "IgEntity", false);
            mMapp2DB.WriteIgVersion(data.VersionList);
        }
        SendMessage(messid, 0, 0, data);
    }

    public void WriteIGMediaDeleteToDB(int messid,  IG_MEDIA_CHECK_DELETE data) {
        if(mMapp2DB != null){
            mMapp2DB.WriteIGMediaDelete(data.DeleteList, "IgEntity");
            mMapp2DB.WriteIgVersion(data.VersionList);

            // The delete ID is updated and saved only when a database exists; the message is sent
            // either way.
            mDataInfo.IgDeleteVersion = data.LatestId;
            SaveData();
        }
        SendMessage(messid, 0, 0, data);
    }


    public void WriteStore(int messid,  IG_STORE data) {
        // A Version above zero is a new store table and is saved. Otherwise the stored JSON is
        // loaded into data, so listeners receive the cached table.
        if(data.Version > 0){
            mDataInfo.IgStoreVersion = data.Version;
            mDataInfo.IgStoreJson = data.DataStr;
            SaveData();
        }else{
            data.setJsonString(mDataInfo.IgStoreJson);
        }
        SendMessage(messid, 0, 0, data);
    }
    //---------------------------------//
    //IG DB update
    //---------------------------------//
    public void WriteStoreListToDB(int messid, IG_STORE_LIST data) {
        if(mMapp2DB != null){
            // The list version is saved before the list itself goes to the database.
            mDataInfo.IgStoreListVersion = data.Version;
            SaveData();

            mMapp2DB.WriteStoreList(data);
        }
        SendMessage(messid, 0, 0, data);
    }

    public void WriteUserPostToDB(int messid,  IG_MEDIA data) {
        // User posts are not cached; the result is only forwarded.
        SendMessage(messid, 0, 0, data);
    }


    //---------------------------------//
    //Point Lucky DB update
    //---------------------------------//
    public void WriteLottery(int messid, LOTTERY_POINT data) {
        // Message 1401 updates the point version, 1405 the sales version, and any other ID the
        // lottery version, so a new lottery ID lands in the last field.
        if(messid == 1401)
            mDataInfo.PointLuckyPoint_ver = data.Latest;
        else if(messid == 1405)
            mDataInfo.PointLuckySales_ver = data.Latest;
        else
            mDataInfo.PointLuckyLottery_ver = data.Latest;
        SaveData();

        // ReadPointLuckyStatus runs before WritePointLucky, so whatever it fills into data is
        // present when the list is written.
        if(mMapp2DB != null){
            mMapp2DB.ReadPointLuckyStatus(messid, data);
            mMapp2DB.WritePointLucky(messid, data);
        }

        SendMessage(messid, 0, 0, data);
    }

    /**
     * A negative level keeps the stored CardLevel; the point total always changes and is saved at
     * once.
     */
    public void WriteMyPoint(int point, int carlevel){
        mDataInfo.MyPoint= point;
        if(carlevel >= 0)
            mDataInfo.CardLevel = carlevel;
        SaveData();
    }

    public void WriteCoupons(ME_COUPONS coupons){
        // An active coupon is one neither used nor expired; for example, three coupons with one
        // used and one expired give Coupons 3 and CouponsActive 1.
        int couponCnt = coupons.CouponsList.size();
        int activeCnt = 0;
        for(int i =0; i <couponCnt; i++){
            if(!coupons.CouponsList.get(i).Used && !coupons.CouponsList.get(i).Expired )
                activeCnt ++;
        }
        mDataInfo.Coupons = couponCnt;
        mDataInfo.CouponsActive = activeCnt;
        SaveData();
    }
    public void WriteEdenred(int vouchers){
        // Each counter setter saves at once instead of through mSaveFlag.
        mDataInfo.Edenred = vouchers;
        SaveData();
    }
    public void WriteEdenredActive(int vouchers){
        mDataInfo.EdenredActive= vouchers;
        SaveData();
    }

    public void WriteLocation(boolean locationflag){
        // Saved at once so the flag survives a restart.
        mDataInfo.LocationFlag = locationflag;
        SaveData();
    }

    public void WriteWalkPoint(REWARD_WALK_POINT point) {
        // Walk points and sign-in records are stored through GameData, not in mDataInfo, so
        // SaveData does not cover them.
        GameData.saveWalkPoint(point.ReceivePoint);
    }

    public void WriteSignInPoint(ME_SIGNIN_RECORD signIn){
        GameData.saveSignInRecord(signIn);
    }

    //---------------------------------//
    //SaveData
    //---------------------------------//
    private void SaveData() {
        // Every save stamps version 2, which is the only version LoadData reads back.
        mDataInfo.Version = 2;

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("Version", mDataInfo.Version);
        editor.putBoolean("LoginOK", mDataInfo.LoginOK);
        editor.putInt("TokenDate", mDataInfo.TokenDate);
        editor.putString("Token", mDataInfo.Token);
        editor.putString("MecToken", mDataInfo.MecToken);
        editor.putInt("UserId", mDataInfo.UserId);
        editor.putInt("MomentumLbs", mDataInfo.MomentumLbs);
        editor.putInt("Date", mDataInfo.Date);

        editor.putString("PhoneNo", mDataInfo.PhoneNo);
        editor.putString("Password", mDataInfo.Password);
        editor.putString("CountryCode", mDataInfo.CountryCode);
        editor.putString("Language", mDataInfo.Language);
        editor.putInt("TimeZone", mDataInfo.TimeZone);

        editor.putString("MobileBarcode", mDataInfo.MobileBarcode);
        editor.putString("PayPassword", mDataInfo.PayPassword);
        editor.putString("Question", mDataInfo.Question);
        editor.putString("Answer", mDataInfo.Answer);

        editor.putInt("CityCodeVer", mDataInfo.CityCodeVer);
        editor.putString("CityData", mDataInfo.CityData);

        editor.putInt("IgStoreListVersion", mDataInfo.IgStoreListVersion);
        editor.putInt("IgUpdateRecordVersion", mDataInfo.IgUpdateRecordVersion);
        editor.putInt("IgStoreVersion", mDataInfo.IgStoreVersion);
        editor.putString("IgStoreJson", mDataInfo.IgStoreJson);
        editor.putInt("IgDeleteVersion", mDataInfo.IgDeleteVersion);

        editor.putInt("PointLuckyPoint", mDataInfo.PointLuckyPoint_ver);
        editor.putInt("PointLuckySales", mDataInfo.PointLuckySales_ver);
        editor.putInt("PointLuckyLotter", mDataInfo.PointLuckyLottery_ver);
        editor.putInt("MyPoint", mDataInfo.MyPoint);
        editor.putInt("CardLevel", mDataInfo.CardLevel);
        editor.putInt("Coupons", mDataInfo.Coupons);
        editor.putInt("CouponsActive", mDataInfo.CouponsActive);
        editor.putInt("Edenred", mDataInfo.Edenred);
        editor.putInt("EdenredActive", mDataInfo.EdenredActive);
        editor.putBoolean("LocationFlag", mDataInfo.LocationFlag);
        // apply writes in the background and returns at once, so a crash right after a save can
        // lose that write.
        editor.apply();
    }

    private void LoadData() {
        mDataInfo.Version = sp.getInt("Version", 0);
        // Values are read only when the stored version is 2. Any other value, including the 0 of a
        // fresh install, leaves defaults and resets the city table to DEFAULT_CITY_DATA.
        if (mDataInfo.Version == 2) {
            mDataInfo.LoginOK= sp.getBoolean("LoginOK", false);
            mDataInfo.TokenDate = sp.getInt("TokenDate", 0);
            mDataInfo.Token= sp.getString("Token", "");
            mDataInfo.MecToken = sp.getString("MecToken", "");
            mDataInfo.UserId = sp.getInt("UserId", 0);
            mDataInfo.MomentumLbs = sp.getInt("MomentumLbs", 0);
            mDataInfo.Date = sp.getInt("Date", 0);

            mDataInfo.PhoneNo = sp.getString("PhoneNo", "");
            mDataInfo.Password = sp.getString("Password", "");
            mDataInfo.CountryCode = sp.getString("CountryCode", "");
            mDataInfo.Language = sp.getString("Language", "");
            mDataInfo.TimeZone = sp.getInt("TimeZone", 0);

            mDataInfo.MobileBarcode = sp.getString("MobileBarcode", "");
            mDataInfo.PayPassword = sp.getString("PayPassword", "");
            mDataInfo.Question = sp.getString("Question", "");
            mDataInfo.Answer = sp.getString("Answer", "");

            mDataInfo.CityCodeVer = sp.getInt("CityCodeVer", 0);
            mDataInfo.CityData = sp.getString("CityData", DEFAULT_CITY_DATA);

            mDataInfo.IgStoreListVersion = sp.getInt("IgStoreListVersion", 0);
            mDataInfo.IgUpdateRecordVersion = sp.getInt("IgUpdateRecordVersion", 0);
            mDataInfo.IgStoreVersion = sp.getInt("IgStoreVersion", 0);
            mDataInfo.IgStoreJson = sp.getString("IgStoreJson", "");
            mDataInfo.IgDeleteVersion = sp.getInt("IgDeleteVersion", 0);

            mDataInfo.PointLuckyPoint_ver = sp.getInt("PointLuckyPoint", 0);
            mDataInfo.PointLuckySales_ver = sp.getInt("PointLuckySales", 0);
            mDataInfo.PointLuckyLottery_ver = sp.getInt("PointLuckyLotter", 0);

            // Counters default to -1, meaning not yet known, which matches setDataInfo's rule of
            // ignoring negative values.
            mDataInfo.MyPoint = sp.getInt("MyPoint", -1);
            mDataInfo.CardLevel = sp.getInt("CardLevel", -1);
            mDataInfo.Coupons = sp.getInt("Coupons", -1);
            mDataInfo.CouponsActive = sp.getInt("CouponsActive", -1);
            mDataInfo.Edenred = sp.getInt("Edenred", -1);
            mDataInfo.EdenredActive = sp.getInt("EdenredActive", -1);
            mDataInfo.LocationFlag = sp.getBoolean("LocationFlag", false);
        }else {
            mDataInfo.CityCodeVer = 0;
            mDataInfo.CityData = DEFAULT_CITY_DATA;
        }
    }
}
