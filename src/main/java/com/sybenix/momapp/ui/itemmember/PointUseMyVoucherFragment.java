/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on. onCreate takes the URL
 * from the arguments only when FORM is "MY_VOUCHER". onCreateView then loads whatever mUrl holds.
 */
package com.sybenix.momapp.ui.itemmember;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.BaseFragment;

/**
 * Shows one of my e-vouchers: the page at the "URL" that PointMyCouponFragment passes with
 * FORM=MY_VOUCHER.
 */
public class PointUseMyVoucherFragment extends BaseFragment {

    private String mUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With null arguments or any other FORM, mUrl keeps its empty default.
        if (args != null && "MY_VOUCHER".equals(args.getString("FORM"))) {
            mUrl = args.getString("URL", "");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_point_use_my_voucher, container, false);

        WebView webView = root.findViewById(R.id.point_use_my_voucher_webview);
        // Setting a plain WebViewClient keeps link navigation inside this WebView rather than
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(mUrl);

        return root;
    }
}
