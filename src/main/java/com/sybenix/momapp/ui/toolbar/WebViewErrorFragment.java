/*
 * Shows the error page produced by the exchange flow and lets that page's scripts close it or
 * reload it with a new message. onCreate takes the page and error-page addresses from arguments
 * with FORM "ERROR_URL". onCreateView loads the page and exposes JsToJava. A "close" action
 * records a tracking event and navigates up three times, while an error message reloads the error
 * page in the same WebView.
 */
package com.sybenix.momapp.ui.toolbar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewErrorFragment extends BaseFragment implements MenuProvider {

    private WebView mWebView;

    private String mUrl         = "";
    private String mErrorUrl    = "";
    private String mPartner     = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_web_view_error, container, false);

        mWebView = root.findViewById(R.id.webview);

        mWebView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new WebViewErrorFragment.JsToJava(),"javaScriptCallToApp");
        mWebView.loadUrl(mUrl);

        return root;
    }

    /**
     * Called by WebView off the UI thread; null or empty strings are ignored. The methods they
     * call move WebView and navigation work onto the UI thread.
     */
    private class JsToJava {

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void setAppAction(String strAction){
            if(strAction != null && strAction.length() > 0){
                initAppAction(strAction);
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void setErrorMsg(String strError){
            if(strError != null && strError.length() > 0){
                initErrorMsg(strError);
            }
        }
    }

    /** App 狀態維護 */
    private void initAppAction(String action){
        // Any action containing "close" ends the flow. For example, mPartner "ABC" logs the event
        // "Point2ABCReturn".
        if (action.contains("close")){

            GATracking("Point2"+ mPartner +"Return");
            initBack();
        }
    }

    /** 交互訊息維護 */
    private void initErrorMsg(String msg){

        String backUrl = null;
        try {
            // Same encoding as the exchange page. For example, msg "a b" reloads mErrorUrl +
            // "?msg=a+b" here rather than opening a new screen.
            backUrl = mErrorUrl +"?msg=" +URLEncoder.encode(msg,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            MappLog.debug(e);
        }
        if (backUrl == null) return;
        final String url = backUrl;
        // WebView methods must run on the UI thread, and this can be reached from a bridge thread.
        mWebView.post(() -> mWebView.loadUrl(url));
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

    /**
     * Called from the bridge thread and the menu alike, so the three up-navigations run on the UI
     * thread in one batch.
     */
    private void initBack(){

        MainActivity activity = getMainActivity();
        activity.runOnUiThread(() -> {
            activity.onSupportNavigateUp();
            activity.onSupportNavigateUp();
            activity.onSupportNavigateUp();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any full-screen progress still showing when this page goes away.
        dismissFullProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // Fields are set only for FORM "ERROR_URL" and otherwise stay "".
            if(getArguments().getString("FORM").equals("ERROR_URL")) {
                mUrl = getArguments().getString("HTTPS_URL");
                mErrorUrl = getArguments().getString("HTTPS_ERROR_URL");
                mPartner = getArguments().getString("STORE_PARTNER");
            }
        }
    }
}
