/*
 * Shows the terms page in a web view and moves to the registration terms screen when its button is
 * pressed. A debug label is visible only while ProjectDefine.mDebugMode is set.
 */
package com.sybenix.momapp.ap.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.project.ProjectDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

public class PrivacyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy, container, false);

        WebView mWebView = view.findViewById(R.id.privacy_webview);
        // The address is the MappAPI web base with the EULA file appended, passed through
        // getConversionUrl before loading.
        mWebView.loadUrl(getConversionUrl(MappAPI.ReadWebUrl() + "/EULA_zh.html"));

        Button btn = view.findViewById(R.id.privacy_btn);
        btn.setOnClickListener(view1 -> initSure());

        TextView debug = view.findViewById(R.id.debug);
        debug.setVisibility(ProjectDefine.mDebugMode ? View.VISIBLE : View.GONE);

        hideActionBar();
        return view;
    }

    private void initSure() {
        // Navigation goes through the login host's nav controller, so this fragment must be shown
        // inside that host.
        Navigation.findNavController(requireActivity(), R.id.loginHostFragment)
                .navigate(R.id.action_privacyFragment_to_registerTermsFragment);
    }
}
