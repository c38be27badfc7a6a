/*
 * Runs the QR scan flow. On first resume it launches the ZXing capture screen, and
 * onActivityResult passes the scanned text to parseData. A Momentum event code whose hash checks
 * out is looked up through MappAPI, and the reply in baseHandleMessage leads to a web view or a
 * content screen; a plain http or https link opens the link screen; anything else reopens the
 * scanner. On each resume, mScannerOpened and mScannerSwitch decide whether to start scanning or,
 * after returning from a screen this fragment opened, to go back past the scanner.
 */
package com.sybenix.momapp.ui.toolbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.ap.main.ScannerActivity;
import com.sybenix.momapp.data.model.QRCODE_EVENT_GUID;
import com.sybenix.momapp.data.model.SCANNER_CONTENT;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SwitchData;

public class ScannerFragment extends BaseFragment {

    IntentIntegrator mIntegrator;
    /**
     * Keeps onResume from launching the capture screen again when the fragment resumes after a
     * scan; each navigation helper resets it.
     */
    private boolean mScannerOpened = false;
    /**
     * Set when a result screen is opened. On the next resume the fragment navigates up instead of
     * scanning, so going back from that screen leaves the scanner too.
     */
    private boolean mScannerSwitch = false;

    public ScannerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for MappAPI messages so the event lookup reply reaches baseHandleMessage.
        MappAPI.MessageCallback(this);
        View view = inflater.inflate(R.layout.fragment_scanner,
                container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mScannerSwitch) {
            FragmentActivity activity = getActivity();
            if(activity instanceof MainActivity) {
                ((MainActivity) activity).getNavController().navigateUp();
            }
            mScannerSwitch = false;
        } else {
            if(!mScannerOpened) {
                openScanner();
                mScannerOpened = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not come from the scan, and those
        // go to the base class. Null contents means the scan was cancelled, so the fragment
        // navigates up.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
        if (result != null) {
            String contents = result.getContents();
            if (contents == null) {
                getNavController().navigateUp();

            } else {
                parseData(contents);
            }
        } else {
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    private void openScanner() {
        mIntegrator = null;
        // forSupportFragment makes the result arrive in this fragment's onActivityResult. The scan
        // accepts only QR codes, uses camera 0 and plays no beep.
        mIntegrator = IntentIntegrator.forSupportFragment(this);
        mIntegrator.setCaptureActivity(ScannerActivity.class);
        mIntegrator.addExtra("title", getResources().getString(R.string.title_scanner));
        mIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        mIntegrator.setPrompt("請掃描摩曼頓活動條碼");
        mIntegrator.setCameraId(0);
        mIntegrator.setBeepEnabled(false);
        mIntegrator.setBarcodeImageEnabled(true);
        mIntegrator.initiateScan();
    }

    /**
     * The lookup reply arrives later as DATA_QRCODE_EVENT_GUID, which also dismisses this progress
     * indicator.
     */
    private void initQRCode(String guid) {
        MappAPI.QrcodeEventGuid(guid);
        showProgress();
    }

    private void initMomentumURL(String httpsURL) {
        mScannerOpened = false;
        mScannerSwitch = true;
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "SCANNER");
        bundle.putString("HTTPS_URL", httpsURL);
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_naviScannerFragment_to_webViewFragment, bundle);
    }

    /**
     * The next screen reads the content from SwitchData, not from the bundle.
     */
    private void initContent(SCANNER_CONTENT content) {
        mScannerOpened = false;
        mScannerSwitch = true;
        SwitchData.setScannerContent(content);
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "SCANNER");
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_naviScannerFragment_to_scannerContentFragment, bundle);
    }

    private void initHttpsURL(String httpsURL) {
        mScannerOpened = false;
        mScannerSwitch = true;
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "SCANNER");
        bundle.putString("HTTPS_URL", httpsURL);
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_naviScannerFragment_to_httpsUrlFragment, bundle);
    }

    /**
     * Only the "url" type, and the "content" type with a Content body, navigate. Other replies
     * leave the fragment on its current screen and do not reopen the scanner.
     */
    private void QRCodeData(QRCODE_EVENT_GUID qrcodeEventGuid) {
        if(qrcodeEventGuid.EventType.equals("url")) {
            initMomentumURL(qrcodeEventGuid.EventUrl);
        } else if(qrcodeEventGuid.EventType.equals("content")) {
            if(qrcodeEventGuid.Content != null) {
                SCANNER_CONTENT content = new SCANNER_CONTENT();
                content.Guid = qrcodeEventGuid.Guid;
                content.Title = qrcodeEventGuid.Title;
                content.Desc = qrcodeEventGuid.Content.Description;
                content.Label = qrcodeEventGuid.Content.Label;
                content.Msg = qrcodeEventGuid.Content.Msg;
                content.Picture = qrcodeEventGuid.Content.Picture;
                content.Coupon = qrcodeEventGuid.Content.Coupon;
                content.CouponId = qrcodeEventGuid.Content.CouponEventId;
                initContent(content);
            }
        }
    }

    private void parseData(String qrCode) {
        boolean bOpenScanner = true;
        if(!qrCode.isEmpty()) {
            // An event code has exactly four underscore-separated parts, e.g.
            // Momentum_QrcodeEvent_ab_3105. A guid that itself contains an underscore gives more
            // parts and is not treated as an event.
            String s[] = qrCode.split("\\_");
            if(s.length == 4) {
                if(s[0].equals("Momentum")) {
                    if(s[1].equals("QrcodeEvent")) {
                        String str = s[2];
                        Integer nHash = null;
                        try {
                            nHash = Integer.parseInt(s[3]);
                        } catch (NumberFormatException e) {
                            // a last part that is not an int means this is not an event
                        }
                        // the last part must match a 31-multiplier hash of the guid
                        int hash = 0;
                        int temp = 0;
                        for (int i = 0; i < s[2].length(); i++)
                        {
                            temp = s[2].charAt(i);
                            // (hash << 5) - hash equals hash * 31, and int overflow wraps. For the
                            // guid "ab", 'a' gives 97, then 97 * 31 + 98 = 3105, so the last part
                            // must read 3105.
                            hash = (hash << 5) - hash + temp;
                        }
                        // A last part that does not parse leaves nHash null, so the text falls
                        // through to the URL checks.
                        if(nHash != null && nHash == hash) {
                            bOpenScanner = false;
                            initQRCode(str);
                        }
                    }
                }
            }
            if(bOpenScanner) {
                // Prefixes match only in all-lower or all-upper case. "https" also starts with
                // "http", and both branches open the same link screen.
                if(qrCode.startsWith("https") || qrCode.startsWith("HTTPS")) {
                    bOpenScanner = false;
                    initHttpsURL(qrCode);
                } else if(qrCode.startsWith("http") || qrCode.startsWith("HTTP")) {
                    bOpenScanner = false;
                    initHttpsURL(qrCode);
                }
            }
        }
        // Empty text or an unrecognised code restarts scanning at once.
        if(bOpenScanner) {
            openScanner();
        }
    }

    /**
     * An error reply only shows a toast; the scanner is not reopened here.
     */
    @Override
    public void baseHandleMessage(@NonNull Message msg) {
        switch(msg.what) {
            case MessageDefine.DATA_QRCODE_EVENT_GUID:
                dismissProgress();
                if(msg.arg1 == 0) {
                    QRCodeData((QRCODE_EVENT_GUID) msg.obj);
                } else
                    showErrorToast(msg);
                break;
        }
    }

    @Override
    protected void positiveBtnOnClickListener() {
        // When a base-class dialog's positive button is pressed, scanning restarts.
        super.positiveBtnOnClickListener();
        openScanner();
    }

}
