/*
 * Full-screen barcode scanning screen built on the zxing-android-embedded CaptureManager and the
 * DecoratedBarcodeView from the layout. onCreate sets up decoding from the launching Intent. Every
 * lifecycle, state-saving, permission and key callback is then forwarded to the capture manager or
 * the view, so the camera follows the activity. An optional "title" extra is shown centred in the
 * action bar, next to an up button that acts as back.
 */
package com.sybenix.momapp.ap.main;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.Locale;

public class ScannerActivity extends AppCompatActivity{

    /**
     * Static flag set to true in onCreate; this class never sets it back to false.
     */
    public static boolean isOpened = false; // 是否已經開啟分析影像頁面
    private CaptureManager capture; // 負責攝影部分
    private DecoratedBarcodeView barcodeScannerView; // 畫面、提示文字等的佈局
    private String mStrTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MappLog.d("ScannerActivity", String.format(Locale.US, "Thread.id=%d", Thread.currentThread().getId()));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing or empty title extra leaves mStrTitle null, so the centred title shows no
            // text.
            String strTitle = extras.getString("title");
            if (strTitle != null && !strTitle.isEmpty()) {
                mStrTitle = strTitle;
            }
        }

        setContentView(R.layout.scanner_layout);
        barcodeScannerView = findViewById(R.id.dbv_custom);

        // 初始化
        capture = new CaptureManager(ScannerActivity.this, barcodeScannerView);
        //依Intent設定初始化掃描
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        //執行decode影像解碼的方法
        capture.decode();

        isOpened = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // Runs on every resume, so a title changed through setTitle(String) shows the next
            // time the activity resumes.
            setCenterActionTitle(supportActionBar);
        }
    }

    private void setCenterActionTitle(ActionBar actionBar) {
        // Create textview for title
        TextView title = new TextView(getApplicationContext());
        title.setSingleLine();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        actionBar.setCustomView(title, params);

        // setDisplayOptions replaces all flags, so the standard title is hidden and only the
        // custom centred TextView and the up arrow are shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setText(mStrTitle);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back and reports the event as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets CaptureManager store its state so initializeFromIntent can restore it from
        // savedInstanceState after recreation.
        capture.onSaveInstanceState(outState);
    }

    //權限的部分
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Overloads rather than overrides Activity.setTitle(CharSequence) and only stores the text,
     * which appears when setCenterActionTitle next runs on resume.
     */
    public void setTitle(String strTitle) {
        mStrTitle = strTitle;
    }
}
