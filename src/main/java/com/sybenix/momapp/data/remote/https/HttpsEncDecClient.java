/*
 * Sends the app's HTTPS API requests and turns their JSON replies into model objects or
 * SERVER_ERROR values for the owning HttpsDataClient. encData checks connectivity, packs the
 * command, URL and body into a REQ_DATA and hands it to a worker thread. On that thread
 * SendHttpsURLConnection sets headers by command group, writes the body or an uploaded file, and
 * reads the reply. A 200 reply goes to DecodeJSON, which sends AWOO and MEC commands to their own
 * decoders and decodes the rest by a success flag and a per-command switch. Models reach mParent
 * through WriteData, and failures and a few special replies go through SendMessage.
 */
package com.sybenix.momapp.data.remote.https;

import android.content.Context;

import com.sybenix.momapp.MyNetworkInfo;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.helper.KernelLog;
import com.sybenix.momapp.data.model.AWOO_PRODUCTS;
import com.sybenix.momapp.data.model.AWOO_SEARCH_KEYWORD;
import com.sybenix.momapp.data.model.BANNER;
import com.sybenix.momapp.data.model.COUPONS_CARD_TYPE;
import com.sybenix.momapp.data.model.CREDIT_BARCODE;
import com.sybenix.momapp.data.model.CREDIT_CARDS;
import com.sybenix.momapp.data.model.CREDIT_MANAGE_CARDS;
import com.sybenix.momapp.data.model.CREDIT_PWD_CHECK;
import com.sybenix.momapp.data.model.CREDIT_PWD_FORGOT;
import com.sybenix.momapp.data.model.CREDIT_TRADE_DETAIL;
import com.sybenix.momapp.data.model.CREDIT_TRADE_LIST;
import com.sybenix.momapp.data.model.DONATION;
import com.sybenix.momapp.data.model.DONATION_DONATE_RECORD;
import com.sybenix.momapp.data.model.DONATION_ID;
import com.sybenix.momapp.data.model.DecBaseData;
import com.sybenix.momapp.data.model.EDENRED_BRAND;
import com.sybenix.momapp.data.model.EDENRED_BRANDID;
import com.sybenix.momapp.data.model.EDENRED_DETAIL;
import com.sybenix.momapp.data.model.EDENRED_EXCHANGE;
import com.sybenix.momapp.data.model.EDENRED_ORDER;
import com.sybenix.momapp.data.model.FANS_LINK;
import com.sybenix.momapp.data.model.IG_MEDIA;
import com.sybenix.momapp.data.model.IG_MEDIA_CHECK_DELETE;
import com.sybenix.momapp.data.model.IG_MEDIA_RANGE;
import com.sybenix.momapp.data.model.IG_STORE;
import com.sybenix.momapp.data.model.IG_STORE_LIST;
import com.sybenix.momapp.data.model.LOTTERY_POINT;
import com.sybenix.momapp.data.model.LOTTERY_POINT_LOTTERYID;
import com.sybenix.momapp.data.model.LOTTERY_POINT_RUN;
import com.sybenix.momapp.data.model.LOTTERY_RECORD;
import com.sybenix.momapp.data.model.MEC_LOGIN;
import com.sybenix.momapp.data.model.MEC_ORDER;
import com.sybenix.momapp.data.model.MEC_ORDER_DETAIL;
import com.sybenix.momapp.data.model.MEC_SHIPMENT_URL;
import com.sybenix.momapp.data.model.MEC_STORE_PHYSICAL;
import com.sybenix.momapp.data.model.MEMBER_CHECK_PHONE;
import com.sybenix.momapp.data.model.MEMBER_DATA;
import com.sybenix.momapp.data.model.ME_CARDS;
import com.sybenix.momapp.data.model.ME_CARD_CONSUMPTION;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.model.ME_COUPONS_DETAIL;
import com.sybenix.momapp.data.model.ME_COUPONS_LIST;
import com.sybenix.momapp.data.model.ME_PROFILE;
import com.sybenix.momapp.data.model.ME_SIGNIN_ADD;
import com.sybenix.momapp.data.model.ME_SIGNIN_RECORD;
import com.sybenix.momapp.data.model.ME_VERSION;
import com.sybenix.momapp.data.model.POINTEXCHANGE_DETAIL;
import com.sybenix.momapp.data.model.POINTEXCHANGE_LIST;
import com.sybenix.momapp.data.model.POINTEXCHANGE_LOGIN;
import com.sybenix.momapp.data.model.POINTS_ADD_PURCHASE;
import com.sybenix.momapp.data.model.POINTS_CARD_TYPE;
import com.sybenix.momapp.data.model.POSITION_RULE;
import com.sybenix.momapp.data.model.QRCODE_EVENT_COUPON;
import com.sybenix.momapp.data.model.QRCODE_EVENT_GUID;
import com.sybenix.momapp.data.model.RECV_ADS;
import com.sybenix.momapp.data.model.REQUEST_FILE_PATH;
import com.sybenix.momapp.data.model.REWARD_WALK;
import com.sybenix.momapp.data.model.REWARD_WALK_POINT;
import com.sybenix.momapp.data.model.REWARD_WALK_SPECIAL;
import com.sybenix.momapp.data.model.SERVER_ERROR;
import com.sybenix.momapp.data.model.SHELF;
import com.sybenix.momapp.data.model.SHELF_BY_SHELFID;
import com.sybenix.momapp.data.model.SHOP_STORE;
import com.sybenix.momapp.data.model.SHOP_STORE_BANNER;
import com.sybenix.momapp.data.model.SPECIALSELLS_ADD;
import com.sybenix.momapp.data.model.SPECIALSELLS_DETAIL;
import com.sybenix.momapp.data.model.SPECIALSELLS_LIST;
import com.sybenix.momapp.data.model.SPECIALSELLS_QUERY;
import com.sybenix.momapp.data.model.VERSION_LATEST;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.MappLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpsEncDecClient {
    /**
     * Session token sent in the access-token header on every command outside the AWOO and MEC
     * groups, except MEMBER_REGIST and MEMBER_LOGIN. setToken writes it, and so does any 200 reply
     * that carries a non-empty access-token header.
     */
    private String mToken = "";
    /**
     * Bearer token for MEC_ORDER, MEC_ORDER_DETAIL, MEC_STORE_PHYSICAL and MEC_SHIPMENT_URL. Only
     * setMecToken writes it, so it must be set before those commands are sent; until then the
     * header is "Bearer " with nothing after it.
     */
    private String mMecToken = "";
    private final ThreadLocal<String> mStorePhysical = new ThreadLocal<>();
    /**
     * Version number sent in the district-version header of ME_PROFILE requests. It starts at 0,
     * and decMeProfile replaces it with the version from each profile reply unless that version is
     * -1.
     */
    private int mCityCode = 0;
    /**
     * 60 * 1000 = 60000 milliseconds, used as both the connect timeout and the read timeout, so
     * one request can wait up to about a minute in each phase.
     */
    public static final int TIME_OUT_60 = 60 * 1000;
    private final HttpsDataClient mParent;
    private final Context mContext;
    /**
     * Registered with the Context in the constructor and unregistered in finalize; encData asks it
     * for connectivity before each request.
     */
    private final MyNetworkInfo myNetworkInfo = new MyNetworkInfo();
    /**
     * Lookup from numeric server error code to its ErrorDefine. CreateErrorMap fills it in the
     * constructor, and DecodeJSON reads it when a reply has success false.
     */
    private Map<Integer, ErrorDefine> errorMap = null;

    /**
     * Holds one request while it moves from encData to the worker thread: the command that picks
     * headers, method and decoder, the target URL, and the body text or the upload file path.
     */
    public static class REQ_DATA
    {
        public HttpsClientDefine Cmd;
        public String Url;
        public String Data;
    }

    /**
     * Registers for network changes and builds the error map before any request can be sent. That
     * matters because DecodeJSON reads errorMap without checking it for null.
     */
    public HttpsEncDecClient(HttpsDataClient client, Context context)
    {
        mParent = client;
        mContext = context;
        myNetworkInfo.register(context);
        CreateErrorMap();
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        myNetworkInfo.unregister();
    }

    public void setToken(String value)
    {
        mToken = value;
    }
    public void setMecToken(String value)
    {
        mMecToken = value;
    }
    public void setCityCode(int value)
    {
        mCityCode = value;
    }
    /**
     * Entry point for every request. It returns at once, and the result arrives later through
     * mParent on a worker thread.
     */
    public void encData(HttpsClientDefine cmd, String url, String data)
    {
        // When there is no connection, no thread is started. The caller gets DATA_NETWORK_ERROR as
        // both message code and error code, with arg 1, under the command's message ID.
        if (!myNetworkInfo.isConnected())
        {
            SERVER_ERROR error = new SERVER_ERROR();
            error.errorCode = MessageDefine.DATA_NETWORK_ERROR;
            error.errorMsg = "Network disConnected";
            mParent.SendMessage(cmd.getMessageID(), MessageDefine.DATA_NETWORK_ERROR, 1, error);
            KernelLog.e("encData: Not NetworkIsConnected");
            return;
        }

        REQ_DATA info = new REQ_DATA();
        info.Cmd = cmd;
        info.Url = url;
        info.Data = data;

        HttpConnection(info);
    }
    private void HttpConnection(final REQ_DATA info)
    {
        // Every request gets its own new thread, and all replies reach mParent through SendMessage
        // or WriteData on that worker thread, not on the caller's thread. mToken and mCityCode are
        // also written from these threads; mStorePhysical keeps a value per thread.
        new Thread(() -> SendHttpsURLConnection(info)).start();
    }

    /**
     * Reads the authorization value from a string resource on each call, using the Context given
     * to the constructor.
     */
    public String getAwooAuthorization() {
        return mContext.getResources().getString(R.string.ONLINE_AWOO_AUTHORIZATION);
    }

    /**
     * Runs on the worker thread. It builds the connection, writes the request, reads the reply and
     * sends exactly one result to mParent on each path it handles, except when a 200 reply has no
     * input stream.
     */
    private void SendHttpsURLConnection(final REQ_DATA info)
    {
        // A missing REQ_DATA or command cannot be sent. The error is reported under
        // DATA_EXCEPTION_ERROR as the message ID, because there is no command ID to use.
        if (info != null && info.Cmd != null)
        {
            HttpsClientDefine cmd = info.Cmd;
            String url = info.Url;
            String data = info.Data;

            try {
                String contentType = cmd.getContentType();

                KernelLog.d(String.format(Locale.US, "api:%d,url:%s,data:%s", cmd.getMessageID(), url, data));

                URL urlBase = new URL(url);
                HttpsURLConnection conn = (HttpsURLConnection) urlBase.openConnection();
                // Socket factory and hostname verifier both come from SSLSocketClient, so
                // certificate handling for every request is decided there and not by the platform
                // defaults.
                conn.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
                conn.setHostnameVerifier(SSLSocketClient.getHostnameVerifier());
                // An empty content type from the command means no Content-Type header is sent at
                // all.
                if (!contentType.isEmpty())
                {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                // Headers depend on the command group. The AWOO commands get Accept and
                // Authorization from the resource, MEC_LOGIN gets a user identity header, the
                // other MEC commands get the bearer token, and all remaining commands get the
                // session token.
                if (cmd == HttpsClientDefine.AWOO_SEARCH_KEYWORD || cmd == HttpsClientDefine.AWOO_PRODUCTS)
                {
                    conn.setRequestProperty("Accept",contentType);
                    conn.setRequestProperty("Authorization", getAwooAuthorization());
                }
                else if (cmd == HttpsClientDefine.MEC_LOGIN) {
                    conn.setRequestProperty("user_identity", "YOUR_USER_IDENTITY");
                }
                else if (cmd == HttpsClientDefine.MEC_ORDER || cmd == HttpsClientDefine.MEC_ORDER_DETAIL || cmd == HttpsClientDefine.MEC_STORE_PHYSICAL || cmd == HttpsClientDefine.MEC_SHIPMENT_URL) {
                    conn.setRequestProperty("Authorization", "Bearer " + mMecToken);
                    if (cmd == HttpsClientDefine.MEC_STORE_PHYSICAL)
                    {
                        // The request body is kept here so MecDecodeJSON can attach it to the
                        // MEC_STORE_PHYSICAL model when the reply arrives. It is kept per worker
                        // thread, so overlapping requests each attach their own data.
                        mStorePhysical.set(data);
                    }
                }
                else {
                    // Register and login are sent without the session token; a new token can come
                    // back in the reply header and is stored at the 200 branch below.
                    if (cmd != HttpsClientDefine.MEMBER_REGIST && cmd != HttpsClientDefine.MEMBER_LOGIN) {
                        conn.setRequestProperty("liquid-life-access-token", mToken);
                    }
                    if (cmd == HttpsClientDefine.ME_PROFILE) {
                        // Concatenating with "" turns the int into text. With mCityCode 7 the
                        // header value is "7", and before any profile reply it is "0".
                        conn.setRequestProperty("Administrative-District-Version", "" + mCityCode);
                    }
                }
                // Connect and read timeouts must be set before the connection is opened by
                // getOutputStream or getResponseCode below.
                conn.setConnectTimeout(TIME_OUT_60);
                conn.setReadTimeout(TIME_OUT_60);
                conn.setRequestMethod(cmd.getMethod());
                conn.setUseCaches(false);
                // For ME_UPDATE_PICTURE the data field is a file path, not a body.
                // REQUEST_FILE_PATH writes the file content into the request stream.
                if (cmd == HttpsClientDefine.ME_UPDATE_PICTURE) {
                    conn.setRequestProperty("Connection", "keep-alive");

                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    REQUEST_FILE_PATH request = new REQUEST_FILE_PATH();
                    request.Path = data;
                    // When the file cannot be streamed, the stream is closed, an upload error is
                    // sent and the request ends there.
                    if (request.getDataToStream(dos)) {
                        dos.flush();
                        dos.close();
                    } else {
                        KernelLog.e("fail to upload image file");
                        dos.close();
                        SERVER_ERROR error = new SERVER_ERROR();
                        error.errorCode = MessageDefine.DATA_UPLOAD_ERROR;
                        error.errorMsg = "Update file error";
                        mParent.SendMessage(cmd.getMessageID(), MessageDefine.DATA_UPLOAD_ERROR, 0, error);
                        return;
                    }
                } else {
                    // Only non-GET commands send a body; data is written as UTF-8 bytes. A null
                    // data here throws inside getBytes, and the catch below reports it as an
                    // exception error.
                    if (!cmd.getMethod().equals("GET")) {
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        DataOutputStream printout = new DataOutputStream(conn.getOutputStream());
                        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
                        printout.write(bytes);
                        printout.flush();
                        printout.close();
                    }
                }

                // getResponseCode sends the request if it has not been sent yet and blocks until
                // the status line arrives or the read timeout ends.
                int responseCode = conn.getResponseCode();
                KernelLog.d(String.format(Locale.US, "api:%d,ResponseCode:%d", cmd.getMessageID(), responseCode));
                // Only status 200 counts as success. Any other 2xx code, such as 201 or 204, goes
                // to an error branch.
                if (responseCode == HttpURLConnection.HTTP_OK) {//200
                    InputStream is = conn.getInputStream();
                    if (is != null) {
                        // Reads the whole body into memory in 1024-byte chunks until read returns
                        // -1. The bytes are then turned into text with the platform default
                        // charset by toString.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] data_bytes = new byte[1024];
                        int length;
                        while ((length = is.read(data_bytes)) != -1) {
                            bos.write(data_bytes, 0, length);
                        }

                        is.close();
                        bos.close();
                        KernelLog.d(String.format(Locale.US, "api:%d,reply:%s", cmd.getMessageID(), bos.toString()));

                        // The token header is applied before DecodeJSON runs, so decMember copies
                        // the newly issued token into MEMBER_DATA within this same reply.
                        String replyToken = conn.getHeaderField("liquid-life-access-token");
                        if (replyToken != null && !replyToken.isEmpty()) {
                            mToken = replyToken;
                        }

                        // A body that is not a JSON object throws here. The catch below then
                        // reports DATA_EXCEPTION_ERROR instead of a decoded result.
                        JSONObject ParsedJSON = new JSONObject(bos.toString());
                        DecodeJSON(ParsedJSON, cmd);
                    }
                } else if (cmd == HttpsClientDefine.MEC_LOGIN || cmd == HttpsClientDefine.MEC_ORDER || cmd == HttpsClientDefine.MEC_ORDER_DETAIL || cmd == HttpsClientDefine.MEC_STORE_PHYSICAL) {
                    InputStream is = conn.getErrorStream();
                    if (is != null) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] data_bytes = new byte[1024];

                        int count = 0;
                        while ((count = is.read(data_bytes)) != -1) {
                            bos.write(data_bytes, 0, count);
                        }

                        is.close();
                        bos.close();
                        KernelLog.e(String.format(Locale.US, "api:%d,error:%s", cmd.getMessageID(), bos.toString()));
                        // An error body that is not JSON throws here and ends in the exception
                        // branch, not the web-error message below.
                        JSONObject ParsedJSON = new JSONObject(bos.toString());
                        // Only a body with "errors" is handed to MecDecodeJSON. A body without it,
                        // or no error stream at all, falls through to the generic web error.
                        if (ParsedJSON.has("errors")) {
                            MecDecodeJSON(ParsedJSON, cmd);
                            return;
                        }
                    }
                    // Generic web error: the HTTP status is both the message code and the third
                    // argument. For status 404 the text is the ERROR_WEB format filled with 404.
                    SERVER_ERROR error = new SERVER_ERROR();
                    error.errorCode = responseCode;
                    error.errorTitle = ErrorDefine.ERROR_WEB.getErrorTitle();
                    error.errorMsg = String.format(Locale.US, ErrorDefine.ERROR_WEB.getErrorMsg(), responseCode);
                    mParent.SendMessage(cmd.getMessageID(), MessageDefine.DATA_WEB_RESPONSE_ERROR, responseCode, error);
                } else {
                    // The error body for other commands is only logged. The caller gets the
                    // generic web error with the HTTP status whatever the body holds.
                    InputStream is = conn.getErrorStream();
                    if (is != null) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] data_bytes = new byte[1024];

                        int count = 0;
                        while ((count = is.read(data_bytes)) != -1) {
                            bos.write(data_bytes, 0, count);
                        }

                        is.close();
                        bos.close();
                        KernelLog.e(String.format(Locale.US, "api:%d,return_message:%s", cmd.getMessageID(), bos.toString()));
                    }

                    SERVER_ERROR error = new SERVER_ERROR();
                    error.errorCode = responseCode;
                    error.errorTitle = ErrorDefine.ERROR_WEB.getErrorTitle();
                    error.errorMsg = String.format(Locale.US, ErrorDefine.ERROR_WEB.getErrorMsg(), responseCode);
                    mParent.SendMessage(cmd.getMessageID(), MessageDefine.DATA_WEB_RESPONSE_ERROR, responseCode, error);
                }
            } catch (Exception e) {
                // Catches malformed URLs, I/O and timeout failures, JSON parse failures of the
                // reply, and runtime errors such as a null body. The message code is
                // DATA_EXCEPTION_ERROR with arg 1 and the exception text in errorMsg.
                MappLog.debug(e);
                SERVER_ERROR error = new SERVER_ERROR();
                error.errorCode = MessageDefine.DATA_EXCEPTION_ERROR;
                error.errorMsg = "Exception: " + e.getMessage();
                mParent.SendMessage(cmd.getMessageID(), MessageDefine.DATA_EXCEPTION_ERROR, 1, error);
                KernelLog.e(String.format(Locale.US, "api:%d,exception:%s", cmd.getMessageID(), e.getMessage()));
            }
        }
        else
        {
            SERVER_ERROR error = new SERVER_ERROR();
            error.errorCode = MessageDefine.DATA_EXCEPTION_ERROR;
            error.errorMsg = "Exception: Data error";
            mParent.SendMessage(MessageDefine.DATA_EXCEPTION_ERROR, MessageDefine.DATA_EXCEPTION_ERROR, 1, error);
        }
    }
    /**
     * Decodes a 200 reply. It first picks the reply format by command group, and for the general
     * format it uses the success flag to choose between the model switch and the error switch.
     */
    private void DecodeJSON(JSONObject json, HttpsClientDefine cmd)
    {
        String error_msg = "";

        try {
            boolean rtn = false;
            if (cmd == HttpsClientDefine.AWOO_SEARCH_KEYWORD || cmd == HttpsClientDefine.AWOO_PRODUCTS) { //awoo format
                AwooDecodeJSON(json, cmd);
                return;
            }
            else if (cmd == HttpsClientDefine.MEC_LOGIN || cmd == HttpsClientDefine.MEC_ORDER || cmd == HttpsClientDefine.MEC_ORDER_DETAIL || cmd == HttpsClientDefine.MEC_STORE_PHYSICAL || cmd == HttpsClientDefine.MEC_SHIPMENT_URL) { //ec-mall format
                MecDecodeJSON(json, cmd);
                return;
            }
            else {
                // A reply without a "success" key is treated as a failure and takes the error path
                // below.
                if (json.has("success")) {
                    rtn = json.getBoolean("success");
                }

                if (rtn) {
                    // Most commands map to a model class filled by objectToData. Several commands
                    // share a model, for example the three LOTTERY variants that all use
                    // LOTTERY_POINT.
                    switch (cmd) {
                        case MEMBER_REGIST:
                        case MEMBER_LOGIN:
                        case MEMBER_FORGET_PASSWORD:
                            // Register, login and forgot-password all produce MEMBER_DATA carrying
                            // the current session token.
                            decMember(json, cmd);
                            break;
                        case MEMBER_VERIFY_CODE:
                            decMemberVerifyCode(json, cmd);
                            break;
                        case ME_PROFILE:
                            decMeProfile(json, cmd);
                            break;
                        case ME_CARD_CONSUMPTION:
                            objectToData(json, cmd, new ME_CARD_CONSUMPTION());
                            break;
                        case ME_CARDS:
                            objectToData(json, cmd, new ME_CARDS());
                            break;
                        case SHELF:
                            objectToData(json, cmd, new SHELF());
                            break;
                        case QRCODE_EVENT_GUID:
                            objectToData(json, cmd, new QRCODE_EVENT_GUID());
                            break;
                        case EDENRED_BRAND:
                            objectToData(json, cmd, new EDENRED_BRAND());
                            break;
                        case EDENRED_BRANDID:
                            objectToData(json, cmd, new EDENRED_BRANDID());
                            break;
                        case EDENRED_DETAIL:
                            objectToData(json, cmd, new EDENRED_DETAIL());
                            break;
                        case EDENRED_EXCHANGE:
                            objectToData(json, cmd, new EDENRED_EXCHANGE());
                            break;
                        case REWARD_WALK:
                            objectToData(json, cmd, new REWARD_WALK());
                            break;
                        case REWARD_WALK_POINT:
                            objectToData(json, cmd, new REWARD_WALK_POINT());
                            break;
                        case REWARD_WALK_SPECIAL:
                            objectToData(json, cmd, new REWARD_WALK_SPECIAL());
                            break;
                        case IG_STORE:
                            objectToData(json, cmd, new IG_STORE());
                            break;
                        case IG_STORE_LIST:
                            objectToData(json, cmd, new IG_STORE_LIST());
                            break;
                        case FANS_LINK:
                            objectToData(json, cmd, new FANS_LINK());
                            break;
                        case IG_MEDIA:
                        case IG_MEDIA_USERID:
                        case IG_MEDIA_UPDATE_RECORD:
                            objectToData(json, cmd, new IG_MEDIA());
                            break;
                        case IG_MEDIA_RANGE:
                            objectToData(json, cmd, new IG_MEDIA_RANGE());
                            break;
                        case IG_MEDIA_CHECK_DELETE:
                            objectToData(json, cmd, new IG_MEDIA_CHECK_DELETE());
                            break;
                        case VERSION_LATEST:
                            objectToData(json, cmd, new VERSION_LATEST());
                            break;
                        case ME_COUPONS:
                            objectToData(json, cmd, new ME_COUPONS());
                            break;
                        case ME_COUPONS_LIST:
                            objectToData(json, cmd, new ME_COUPONS_LIST());
                            break;
                        case ME_COUPONS_DETAIL:
                        case ME_COUPONS_DETAIL2:
                            objectToData(json, cmd, new ME_COUPONS_DETAIL());
                            break;
                        case SHOP_STORE:
                            objectToData(json, cmd, new SHOP_STORE());
                            break;
                        case SHOP_STORE_BANNER:
                            objectToData(json, cmd, new SHOP_STORE_BANNER());
                            break;
                        case BANNER:
                            objectToData(json, cmd, new BANNER());
                            break;
                        case SHELF_BY_SHELFID:
                            objectToData(json, cmd, new SHELF_BY_SHELFID());
                            break;
                        case SPECIALSELLS_LIST:
                            objectToData(json, cmd, new SPECIALSELLS_LIST());
                            break;
                        case SPECIALSELLS_DETAIL:
                            objectToData(json, cmd, new SPECIALSELLS_DETAIL());
                            break;
                        case SPECIALSELLS_QUERY:
                            objectToData(json, cmd, new SPECIALSELLS_QUERY());
                            break;
                        case SPECIALSELLS_ADD:
                            objectToData(json, cmd, new SPECIALSELLS_ADD());
                            break;
                        case POSITION_RULE:
                        case POSITION_LOCATION:
                            objectToData(json, cmd, new POSITION_RULE());
                            break;
                        case POINTEXCHANGE_DETAIL:
                            objectToData(json, cmd, new POINTEXCHANGE_DETAIL());
                            break;
                        case POINTEXCHANGE_LIST:
                            objectToData(json, cmd, new POINTEXCHANGE_LIST());
                            break;
                        case POINTEXCHANGE_LOGIN:
                            objectToData(json, cmd, new POINTEXCHANGE_LOGIN());
                            break;
                        case DONATION:
                            objectToData(json, cmd, new DONATION());
                            break;
                        case DONATION_DONATE_RECORD:
                            objectToData(json, cmd, new DONATION_DONATE_RECORD());
                            break;
                        case DONATION_ID:
                            objectToData(json, cmd, new DONATION_ID());
                            break;
                        case ME_VERSION:
                            objectToData(json, cmd, new ME_VERSION());
                            break;
                        case MEMBER_CHECK_PHONE:
                            objectToData(json, cmd, new MEMBER_CHECK_PHONE());
                            break;
                        case CREDIT_CARDS:
                            objectToData(json, cmd, new CREDIT_CARDS());
                            break;
                        case CREDIT_MANAGE_CARDS:
                            objectToData(json, cmd, new CREDIT_MANAGE_CARDS());
                            break;
                        case CREDIT_BIND:
                            decCreditBind(json, cmd);
                            break;
                        case CREDIT_BARCODE:
                            objectToData(json, cmd, new CREDIT_BARCODE());
                            break;
                        case CREDIT_TRADE_LIST:
                            objectToData(json, cmd, new CREDIT_TRADE_LIST());
                            break;
                        case CREDIT_TRADE_DETAIL:
                            objectToData(json, cmd, new CREDIT_TRADE_DETAIL());
                            break;
                        case CREDIT_PWD_CHECK:
                            objectToData(json, cmd, new CREDIT_PWD_CHECK());
                            break;
                        case CREDIT_PWD_FORGOT:
                            objectToData(json, cmd, new CREDIT_PWD_FORGOT());
                            break;
                        case ME_ADS:
                            objectToData(json, cmd, new RECV_ADS());
                            break;
                        case LOTTERY_RECORD:
                            objectToData(json, cmd, new LOTTERY_RECORD());
                            break;
                        case LOTTERY_POINT:
                        case LOTTERY_SALES:
                        case LOTTERY:
                            objectToData(json, cmd, new LOTTERY_POINT());
                            break;
                        case LOTTERY_POINT_RUN:
                        case LOTTERY_SALES_RUN:
                            objectToData(json, cmd, new LOTTERY_POINT_RUN());
                            break;
                        case LOTTERY_POINT_LOTTERYID:
                        case LOTTERY_SALES_LOTTERYID:
                        case LOTTERY_LOTTERYID:
                            objectToData(json, cmd, new LOTTERY_POINT_LOTTERYID());
                            break;
                        case QRCODE_EVENT_COUPON:
                            objectToData(json, cmd, new QRCODE_EVENT_COUPON());
                            break;
                        case EDENRED_ORDER:
                            objectToData(json, cmd, new EDENRED_ORDER());
                            break;
                        case ME_SIGNIN_ADD:
                            objectToData(json, cmd, new ME_SIGNIN_ADD());
                            break;
                        case ME_SIGNIN_RECORD:
                            objectToData(json, cmd, new ME_SIGNIN_RECORD());
                            break;
                        case REWARD_WALK_SPECIAL_ADD:
                            decWalkSpecialAdd(json, cmd);
                            break;
                        case COUPONS_CARD_TYPE:
                            objectToData(json, cmd, new COUPONS_CARD_TYPE());
                            break;
                        case POINTS_CARD_TYPE:
                            objectToData(json, cmd, new POINTS_CARD_TYPE());
                            break;
                        case POINTS_ADD_PURCHASE:
                            objectToData(json, cmd, new POINTS_ADD_PURCHASE());
                            break;
                        // A successful command that has no case here still gets a reply: WriteData
                        // with null data.
                        default:
                            NoResponse(cmd);
                            break;
                    }
                } else {
                    // When the reply has no "errorCode", the ERROR_000 code is used, so the
                    // generic error text is shown.
                    int rtnCode = ErrorDefine.ERROR_000.getErrorCode();   //初始化
                    SERVER_ERROR error = new SERVER_ERROR();
                    if (json.has("errorCode")) {
                        rtnCode = json.getInt("errorCode");
                    }

                    // Known codes take their title and message from ErrorDefine. For an unknown
                    // code, such as 42, the error keeps 42 as its code, uses ERROR_000's title and
                    // fills ERROR_000's message format with 42.
                    ErrorDefine info = errorMap.get(rtnCode);
                    if (info != null) {
                        error.errorCode = info.getErrorCode();
                        error.errorTitle = info.getErrorTitle();
                        // If the looked-up entry is ERROR_000 itself, its message is a format that
                        // expects the code, so it is filled in rather than used as is.
                        if (error.errorCode == ErrorDefine.ERROR_000.getErrorCode())    //送錯誤碼輸出
                        {
                            error.errorMsg = String.format(ErrorDefine.ERROR_000.getErrorMsg(), rtnCode);
                        }
                        else
                        {
                            error.errorMsg = info.getErrorMsg();
                        }
                    } else {
                        error.errorCode = rtnCode;
                        error.errorTitle = ErrorDefine.ERROR_000.getErrorTitle();
                        error.errorMsg = String.format(ErrorDefine.ERROR_000.getErrorMsg(), rtnCode);
                    }


                    // case labels are HttpsClientDefine ordinals
                    switch (cmd.ordinal()) {
                        case 0:
                            // For code 114 on this command, the server's errorMsg replaces the
                            // mapped text (empty if the key is missing), and arg 1 marks that.
                            // Every other code is sent with the mapped error and arg 0.
                            if (rtnCode == 114) {
                                if (json.has("errorMsg")) {
                                    error_msg = json.getString("errorMsg");
                                }
                                error.errorCode = rtnCode;
                                error.errorTitle = "登入失敗";
                                error.errorMsg = error_msg;
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 1, error);
                            } else {
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 0, error);
                            }
                            break;
                        case 1:
                            // Same pattern for code 115 on this command: the server text with arg
                            // 1, otherwise the mapped error with arg 0.
                            if (rtnCode == 115) {
                                if (json.has("errorMsg")) {
                                    error_msg = json.getString("errorMsg");
                                }

                                error.errorCode = rtnCode;
                                error.errorTitle = "註冊失敗";
                                error.errorMsg = error_msg;
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 1, error);
                            } else {
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 0, error);
                            }
                            break;
                        case 3:
                            // When the failed reply still carries "sec", the caller gets code 0
                            // and the integer seconds as the object instead of a SERVER_ERROR,
                            // matching what decMemberVerifyCode passes on success.
                            if (json.has("sec")) {
                                int sec = json.getInt("sec");
                                mParent.SendMessage(cmd.getMessageID(), 0, 0, sec);
                            } else {
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 0, error);
                            }
                            break;
                        case 85:
                            // A present but empty errorMsg is treated like a missing one, so the
                            // mapped message is kept and arg 0 is sent.
                            if (json.has("errorMsg") && !json.getString("errorMsg").isEmpty())
                            {
                                error.errorMsg = json.getString("errorMsg");
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 1, error);
                            }
                            else
                            {
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 0, error);
                            }
                            break;
                        case 22:
                        case 24:
                        case 25:
                        case 31:
                            // These commands read the server text from "rtnMessage" instead of
                            // "errorMsg"; arg 1 means the server text is used.
                            if (json.has("rtnMessage")) {
                                error.errorMsg = json.getString("rtnMessage");
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 1, error);
                            } else {
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 0, error);
                            }
                            break;
                        case 57:
                        case 58:
                            // errorInt repeats the server code so the receiver can read it from
                            // the error object as well as from the message code.
                            error.errorInt = rtnCode;
                            if (json.has("errorMsg")) {
                                error.errorMsg = json.getString("errorMsg");
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 1, error);
                            } else {
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 0, error);
                            }
                            break;
                        case 28:
                            // For these two commands errorInt carries a repeat count from the
                            // reply ("pwRepeat" or "qaRepeat") instead of the error code. Arg 1
                            // means the count is present.
                            if (json.has("pwRepeat")) {
                                int nrepeat = json.getInt("pwRepeat");
                                error.errorInt = nrepeat;
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 1, error);
                            } else {
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 0, error);
                            }
                            break;
                        case 33:
                            if (json.has("qaRepeat")) {
                                int nrepeat = json.getInt("qaRepeat");
                                error.errorInt = nrepeat;
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 1, error);
                            } else {
                                mParent.SendMessage(cmd.getMessageID(), rtnCode, 0, error);
                            }
                            break;
                        default:
                            mParent.SendMessage(cmd.getMessageID(), rtnCode, 0, error);
                            break;
                    }
                }
            }
        }// try
        catch (JSONException e)
        {
            // A missing or mistyped key in any branch above ends here. It is only logged, and
            // mParent gets no message for that reply.
            MappLog.debug(e);
        }
    }

    /**
     * Decodes the AWOO reply format, which signals failure with a non-zero "errcode" rather than a
     * success flag.
     */
    private void AwooDecodeJSON(JSONObject json, HttpsClientDefine cmd)
    {
        try {
            int nCode = 0;
            String error_msg = "";

            if (json.has("errcode")) {
                nCode = json.getInt("errcode");
            }

            if (json.has("errmsg")) {
                error_msg = json.getString("errmsg");
            }

            // A missing "errcode" counts as 0, so the reply is decoded as data. A non-zero code is
            // sent as both the message code and errorInt, with the server's "errmsg" and arg 1.
            if (nCode != 0) {
                SERVER_ERROR error = new SERVER_ERROR();
                error.errorInt = nCode;
                error.errorMsg = error_msg;
                mParent.SendMessage(cmd.getMessageID(), nCode, 1, error);
            } else {
                // Only the two AWOO commands reach this method, so no default case is needed to
                // send a reply.
                switch (cmd) {
                    case AWOO_SEARCH_KEYWORD:
                        objectToData(json, cmd, new AWOO_SEARCH_KEYWORD());
                        break;
                    case AWOO_PRODUCTS:
                        objectToData(json, cmd, new AWOO_PRODUCTS());
                        break;
                }
            }
        }// try
        catch (JSONException e)
        {
            MappLog.debug(e);
        }

        return;
    }

    /**
     * Decodes MEC replies, both successful 200 bodies and error bodies from the non-200 branch. An
     * "errors" array means failure whatever the HTTP status was.
     */
    private void MecDecodeJSON(JSONObject json, HttpsClientDefine cmd)
    {
        try {
            if (json.has("errors")) {
                JSONArray jsonArray = json.getJSONArray("errors");
                // Only the first error in the array is reported. An empty array sends nothing to
                // mParent.
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    int errorCode = ErrorDefine.ERROR_000.getErrorCode();
                    String errorMsg = "";
                    String errorTitle = "";

                    // isNull is also true when the key is absent, so missing fields keep their
                    // defaults: the ERROR_000 code and empty text.
                    if (!jsonObject.isNull("status")) {
                        errorCode = jsonObject.getInt("status");
                    }

                    if (!jsonObject.isNull("code")) {
                        errorMsg = jsonObject.getString("code");
                    }

                    if (!jsonObject.isNull("title")) {
                        errorTitle = jsonObject.getString("title");
                    }

                    String errorTitlelower = errorTitle.toLowerCase();
                    SERVER_ERROR error = new SERVER_ERROR();
                    error.errorCode = errorCode;
                    error.errorTitle = errorTitle;
                    error.errorMsg = errorMsg; //code

                    // token problems are reported with the ERROR_003 code
                    int sendCode = errorCode;
                    // Example: title "Invalid Token" lowercases to "invalid token", so the message
                    // code becomes ERROR_003's code while error.errorCode keeps the status, such
                    // as 401.
                    if (errorTitlelower.contains("token") || errorTitlelower.contains("unauth")) {
                        sendCode = ErrorDefine.ERROR_003.getErrorCode();
                    }

                    mParent.SendMessage(cmd.getMessageID(), sendCode, 1, error);
                }
            }
            else
            {
                // A body without "errors" is decoded as a success model for the command.
                switch (cmd) {
                    case MEC_LOGIN:
                        objectToData(json,cmd,new MEC_LOGIN());
                        break;
                    case MEC_ORDER:
                        objectToData(json,cmd,new MEC_ORDER());
                        break;
                    case MEC_ORDER_DETAIL:
                        objectToData(json,cmd,new MEC_ORDER_DETAIL());
                        break;
                    case MEC_STORE_PHYSICAL:
                        MEC_STORE_PHYSICAL storePhysical = new MEC_STORE_PHYSICAL();
                        // Runs on the same worker thread that stored the body, so get returns this
                        // request's own body.
                        storePhysical.setStorePhysical(mStorePhysical.get()); //將storePhysical帶入到model面
                        objectToData(json,cmd,storePhysical);
                        break;
                    case MEC_SHIPMENT_URL:
                        objectToData(json,cmd,new MEC_SHIPMENT_URL());
                        break;
                }
            }
        }// try
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    /**
     * Indexes every ErrorDefine value by its code. If two entries share a code, the one later in
     * values() order wins, because put overwrites the earlier one.
     */
    private void CreateErrorMap()
    {
        if (errorMap == null) {
            errorMap = new HashMap<Integer, ErrorDefine>();
        }
        errorMap.clear();

        for(ErrorDefine info:ErrorDefine.values())
        {
            errorMap.put(info.getErrorCode(), info);
        }
    }
    /**
     * MEMBER_DATA takes its fields from the reply, and Token is copied from mToken after any reply
     * header has already updated it.
     */
    private void decMember(JSONObject json, HttpsClientDefine cmd)
    {
        MEMBER_DATA data = new MEMBER_DATA();
        data.setJsonToData(json);
        data.Token = mToken;

        KernelLog.d(String.format(Locale.US,"decMember cmd:%d", cmd.getMessageID()));
        if (mParent != null)
        {
            mParent.WriteData(cmd, data);
        }
    }
    /**
     * Passes the "sec" integer to mParent. If the key is missing or not a number, the exception is
     * logged and no reply is sent.
     */
    private void decMemberVerifyCode(JSONObject json, HttpsClientDefine cmd)
    {
        try {
            int sec = 0;

            sec = json.getInt("sec");

            if (mParent != null) {
                mParent.WriteData(cmd, sec);
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }
    /**
     * Besides passing the profile on, it stores the district version so the next ME_PROFILE
     * request sends it in its header. For example, version 12 in the reply sets mCityCode to 12,
     * while -1 keeps the old value.
     */
    private void decMeProfile(JSONObject json, HttpsClientDefine cmd)
    {
        ME_PROFILE data = new ME_PROFILE();
        data.setJsonToData(json);

        if (data.CityList.Version != -1)
        {
            mCityCode = data.CityList.Version;
        }

        if (mParent != null)
        {
            mParent.WriteData(cmd, data);
        }
    }

    /**
     * Sends the card authorization URL as a plain String. If the key is missing or null, nothing
     * reaches mParent.
     */
    private void decCreditBind(JSONObject json, HttpsClientDefine cmd)
    {
        String data = "";
        try {
            if (json.has("cardAuthUrl") && !json.isNull("cardAuthUrl")) {
                data = json.getString("cardAuthUrl");
                if (mParent != null) {
                    mParent.WriteData(cmd, data);
                }
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }
    /**
     * Sends the "points" integer as the result. A missing or non-numeric value is logged and
     * produces no reply.
     */
    private void decWalkSpecialAdd(JSONObject json, HttpsClientDefine cmd)
    {
        try{
            int point = 0;
            point = json.getInt("points");
            if (mParent != null) {
                mParent.WriteData(cmd, point);
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    /**
     * Fills the given model from the reply and passes it to mParent. Message IDs 1704 and 1705
     * call the setJsonToData overload with mode 1 or 2, and every other command uses the plain
     * overload.
     */
    private void objectToData(JSONObject json, HttpsClientDefine cmd,DecBaseData data)
    {
        if (cmd.getMessageID() == 1704)
        {
            data.setJsonToData(json,1);
        }
        else if (cmd.getMessageID() == 1705)
        {
            data.setJsonToData(json,2);
        }
        else
        {
            data.setJsonToData(json);
        }

        if (mParent != null)
        {
            mParent.WriteData(cmd, data);
        }
    }
    /**
     * Gives successful commands without a decoder a reply with null data, so the receiver is still
     * notified.
     */
    private void NoResponse(HttpsClientDefine cmd)
    {
        if (mParent != null) {
            mParent.WriteData(cmd, null);
        }
    }
}
