/*
 * Shows a URL passed in arguments in a JavaScript-enabled WebView and sets the toolbar title from
 * the FORM value. onCreate keeps the URL only for the listed FORM values, and onCreateView loads
 * it. For FORM "SCANNER", onCreateView sets the static URL_FLAG. When the fragment starts again
 * after its first onStart, it then navigates up and clears URL_FLAG.
 */
package com.sybenix.momapp.ui.toolbar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.ui.common.BaseFragment;

public class WebViewFragment extends BaseFragment {

    private String mFrom            = "";
    private String mUrl             = "";
    /**
     * True only for FORM "SCANNER"; it enables the auto-back check in onStart.
     */
    private boolean mScannerFlag    = false;
    /**
     * False until the first onStart, so the first start never navigates back.
     */
    private boolean mStartFlag      = false;
    /**
     * Static, so its value is shared by every instance and survives the fragment.
     */
    public static boolean URL_FLAG            = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_web_view, container, false);


        WebView mWebView = root.findViewById(R.id.webview);

        mWebView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.loadUrl(mUrl);

        // Because onCreateView runs before onStart, a view that is created again for a scanner
        // page re-arms the flag before the next start.
        if (mScannerFlag) URL_FLAG = true;

        MainActivity activity = getMainActivity();

        switch (mFrom) {
            case "PRIVACY":
                activity.setTitleName(getString(R.string.menu_privacy));
                break;
            case "BENEFIT":
                activity.setTitleName(getString(R.string.menu_benefit));
                break;
            case "STRONGHOLD":
                activity.setTitleName(getString(R.string.menu_store));
                break;
            case "SCANNER":
                activity.setTitleName(getString(R.string.title_scanner));
                break;
            case "ITEM_MEMBER":
                activity.setTitleName(getString(R.string.menu_item_member));
                break;
            // These two forms clear the title instead of leaving the previous screen's title.
            case "RSS_URL":
            case "LUCKY_POINT_DETAIL":
                activity.setTitleName("");
                break;
            default:
                break;
        }
        return root;
    }

    @Override
    public void onStart() {
        // Trace for a scanner page. The first start only sets mStartFlag. A later start, with
        // URL_FLAG still true, navigates up once and clears the flag.
        if (mStartFlag){
            if (mScannerFlag && URL_FLAG) {
                initBack();
                URL_FLAG = false;
            }
        }else{
            mStartFlag = true;
        }
        super.onStart();
    }

    private void initBack(){
        getMainActivity().onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            mFrom = args.getString("FORM");
            // Unknown FORM values leave mUrl "", so a blank page loads. The title switch also
            // ignores unknown forms.
            switch (mFrom) {
                case "SCANNER":
                    mScannerFlag = true;
                    mUrl = args.getString("HTTPS_URL");
                    break;
                case "BENEFIT":
                case "PRIVACY":
                case "LUCKY_POINT_DETAIL":
                case "STRONGHOLD":
                case "ITEM_MEMBER":
                case "RSS_URL":
                    mUrl = args.getString("HTTPS_URL");
                    break;
            }
        }
    }
}
