/*
 * Runs the web-based point exchange in two timed stages and sends the user to the error page when
 * anything fails. onCreate copies the exchange arguments, and onCreateView loads mUrl, shows a
 * full-screen progress and starts a 60-second timeout. Stage one ends when the page finishes
 * loading or the page sends "showMask", which starts stage two with its own progress and a fresh
 * timeout. The page's member ID triggers MappAPI.doPointExchange, whose result arrives in
 * baseHandleMessage: success deducts points and navigates back, failure goes to the error page.
 * mTimeoutFlag1 and mTimeoutFlag2 record which stage's timeout is still pending.
 */
package com.sybenix.momapp.ui.toolbar;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.navigation.Navigation;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.SERVER_ERROR;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class WebViewCallBackFragment extends BaseFragment implements MenuProvider {

    /**
     * Timeout in milliseconds for each stage; it is armed as an empty message with what 0, and
     * removeMessages(0) cancels it.
     */
    public final static int TIME_OUT        = 60000;
    /**
     * Error text passed to initErrorMsg when stage one (page load) times out.
     */
    public final static String TIMEOUT_1 = "連結全家會員系統失敗，請檢查網路連線並稍後再試...";
    /**
     * Error text passed to initErrorMsg when stage two (the exchange) times out.
     */
    public final static String TIMEOUT_2 = "連接全家點數服務失敗，目前無法完成點數兌換，請確認網路連線是否順暢，然後稍後再試。";
    public final static String LOADING_TITLE_1 = "連結全家會員系統中";
    public final static String LOADING_TITLE_2 = "交換點數中...";
    public final static String LOADING_TEXT_1 = "當網速過慢或服務壅塞時，大約要60秒來確認服務逾時，請您耐心等候";
    public final static String LOADING_TEXT_2 = "當網速過慢或服務壅塞時，大約要60秒來確認服務逾時，請您耐心等候。";

    /**
     * PROGRESS_ARG1 and PROGRESS_ARG2 must both match in the PROGRESS_FULL branch of
     * baseHandleMessage before stage two starts.
     */
    public final static int PROGRESS_ARG1 = 1234;
    public final static int PROGRESS_FULL = 9999;
    public final static int PROGRESS_ARG2 = 9876;

    private String mUrl         = "";
    private String mErrorUrl    = "";
    private String mPartner     = "";
    private int mExchangeID     = -1;
    private int mExchangeNum    = 0;
    private String mExchangeData= "";
    /**
     * Points spent by this exchange, subtracted from the cached balance on success.
     */
    private int mPointTotal     = 0;

    /**
     * True while the stage-one timeout is pending; the first of page finish, "showMask" or timeout
     * clears it, so stage one ends only once.
     */
    private boolean mTimeoutFlag1    = true;
    /**
     * Set only when stage two starts, and cleared by a successful result or the stage-two timeout.
     */
    private boolean mTimeoutFlag2    = false;

    private final ProgressHandler mProgressHandler = new ProgressHandler(this);

    /**
     * Delivers the timeout on the main looper and holds the fragment weakly, so a pending
     * 60-second message does not keep a destroyed fragment alive. Any message reaching
     * handleMessage is treated as a timeout.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<WebViewCallBackFragment> mReference;

        public ProgressHandler(WebViewCallBackFragment fragment){
            super(Looper.getMainLooper());
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            WebViewCallBackFragment fragment = mReference.get();
            if(fragment != null){
                fragment.handleProgressMessage(msg);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hands this fragment to MappAPI before the page loads; the exchange result is later
        // handled in baseHandleMessage.
        MappAPI.MessageCallback(this);

        // Resets both stages, since a fragment instance can create its view again.
        mTimeoutFlag1 = true;
        mTimeoutFlag2 = false;

        View root = inflater.inflate(R.layout.fragment_web_view_callback, container, false);

        WebView mWebView = root.findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Exposes JsToJava to page scripts under the name "javaScriptCallToApp".
        mWebView.addJavascriptInterface(new JsToJava(),"javaScriptCallToApp");
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // Any later page load in the same WebView also calls onPageFinished, but the flag
                // limits this to the first one.
                if (mTimeoutFlag1) {
                    mTimeoutFlag1 = false;
                    dismissFullProgress();
                    mProgressHandler.removeMessages(0);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows the page's alert in the app's own dialog; cancelling the result releases
                // the page's script, and returning true suppresses the WebView's default dialog.
                showDialogOneBtn("",message);
                result.cancel();
                return true;
            }
        });
        mWebView.loadUrl(mUrl);

        // Progress and timeout start after loadUrl is called; onPageFinished cancels both.
        showFullProgress(LOADING_TITLE_1,LOADING_TEXT_1);
        mProgressHandler.sendEmptyMessageDelayed(0,TIME_OUT);

        return root;
    }

    /**
     * Bridge methods are called by WebView on a thread other than the UI thread. That is why
     * setAppAction and setErrorMsg post their work to the main-looper handler. Empty or null
     * strings are ignored.
     */
    private class JsToJava {

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void setMemberId(String strID){
            if(strID != null && strID.length() > 0){
                initMemberId(strID);
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void setAppAction(String strAction){
            if(strAction != null && strAction.length() > 0){
                mProgressHandler.post(() -> initAppAction(strAction));
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void setErrorMsg(String strError){
            if(strError != null && strError.length() > 0){
                mProgressHandler.post(() -> initErrorMsg(strError));
            }
        }
    }

    /**
     * Uses the member ID from the page to request the exchange with the ID and count taken from
     * the arguments.
     */
    private void initMemberId(String id){
        //全家會員系統 ID

        MappAPI.doPointExchange(mExchangeID,id,mExchangeNum);
    }

    /** App 狀態維護 */
    private void initAppAction(String action){

        // "showMask" ends stage one, if it is still pending, and then hands a PROGRESS_FULL
        // message with both marker args to onMessage to begin stage two.
        if (action.contains("showMask")){
            if (mTimeoutFlag1) {
                mTimeoutFlag1 = false;
                dismissFullProgress();
                mProgressHandler.removeMessages(0);
            }
            Message msg = Message.obtain();
            msg.what  = PROGRESS_FULL;
            msg.arg1  = PROGRESS_ARG1;
            msg.arg2  = PROGRESS_ARG2;
            onMessage(msg);
        }
    }

    /** 交互訊息維護 */
    private void initErrorMsg(String msg){

        // Builds the error page address with the message URL-encoded; for example, msg "a b" gives
        // mErrorUrl + "?msg=a+b". If encoding throws, nothing is navigated.
        String backUrl = null;
        try {
            backUrl = mErrorUrl +"?msg=" +URLEncoder.encode(msg,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            MappLog.debug(e);
        }
        if (backUrl == null) return;

        Bundle bundle = new Bundle();
        // WebViewErrorFragment.onCreate reads these arguments only when FORM is "ERROR_URL".
        bundle.putString("FORM", "ERROR_URL");
        bundle.putString("HTTPS_URL", backUrl);
        bundle.putString("HTTPS_ERROR_URL", mErrorUrl);
        bundle.putString("STORE_PARTNER", mPartner);
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.action_webViewCallBackFragment_to_webViewErrorFragment, bundle);
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_back_send) {
            initBack();
            return true;
        }
        return false;
    }

    private void initStoreList(){

        // Cancels the stage-two timeout so it cannot navigate to the error page after a success.
        if (mTimeoutFlag2) {
            mTimeoutFlag2 = false;
            dismissFullProgress();
            mProgressHandler.removeMessages(0);
        }

        DATA_INFO info = MappAPI.getDataInfo();
        if (info != null){
            // A new DATA_INFO holds only the reduced balance; for example, MyPoint 500 and
            // mPointTotal 120 store 380. Nothing changes when no cached info exists.
            DATA_INFO data = new DATA_INFO();
            data.MyPoint = info.MyPoint -mPointTotal;
            MappAPI.setDataInfo(data);
        }
        initBack();
        showMainToast(mExchangeData);
    }

    /**
     * Navigates up twice in a row, leaving this page and the screen beneath it.
     */
    private void initBack(){
        getMainActivity().onSupportNavigateUp();
        getMainActivity().onSupportNavigateUp();
    }

    @Override
    public void baseHandleMessage(Message msg) {

        switch (msg.what) {
            case MessageDefine.DATA_POINTEXCHANGE: { // 點數兌換結果
                // arg1 0 means success. Any other value treats msg.obj as a SERVER_ERROR and shows
                // its errorMsg on the error page.
                if (msg.arg1 == 0) {
                    initStoreList();
                }else{
                    initErrorMsg(((SERVER_ERROR) msg.obj).errorMsg);
                }
            }break;
            case PROGRESS_FULL:{
                if (msg.arg1 == PROGRESS_ARG1 && msg.arg2 == PROGRESS_ARG2) {
                    mTimeoutFlag2 = true;
                    showFullProgress(LOADING_TITLE_2, LOADING_TEXT_2);
                    // Re-arms the same what-0 timeout, now guarded by mTimeoutFlag2.
                    mProgressHandler.sendEmptyMessageDelayed(0,TIME_OUT);
                }
            }break;
            default:
                break;
        }
    }

    public void handleProgressMessage(Message msg){

        // Stage one takes precedence. Clearing the flag keeps the error from being shown again.
        if (mTimeoutFlag1){
            initErrorMsg(TIMEOUT_1);
            mTimeoutFlag1 = false;
        }else if (mTimeoutFlag2){
            initErrorMsg(TIMEOUT_2);
            mTimeoutFlag2 = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flags and the pending timeout so a late message does nothing after
        // destruction.
        mTimeoutFlag1 = false;
        mTimeoutFlag2 = false;
        dismissFullProgress();
        mProgressHandler.removeMessages(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // Only FORM "STORE_URL" fills the fields; otherwise mUrl stays "" and mExchangeID
            // stays -1.
            if(getArguments().getString("FORM").equals("STORE_URL")) {
                mUrl = getArguments().getString("HTTPS_URL");
                mErrorUrl = getArguments().getString("HTTPS_ERROR_URL");
                mPartner = getArguments().getString("STORE_PARTNER");
                mExchangeID = getArguments().getInt("EXCHANGE_ID");
                mExchangeNum = getArguments().getInt("EXCHANGE_NUM");
                mExchangeData = getArguments().getString("EXCHANGE_DATA");
                mPointTotal = getArguments().getInt("POINT_TOTAL");
            }
        }
    }
}
