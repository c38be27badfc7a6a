/*
 * Builds an AlertDialog from a custom layout where the user types a carrier ID, with a hidden
 * error line and two buttons. The constructor wires the views and a text watcher that restyles the
 * positive button depending on whether the text is exactly 8 characters long. show() then creates
 * and sizes the dialog, and only after that can the negative button or dismiss() close it. Callers
 * set the positive button's action, read the ID with getCarrierID and toggle the error line with
 * showErrorText.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.sybenix.momapp.R;

public class MappCarrierDialog {
    private final AlertDialog.Builder mBuilder;
    /**
     * Null until show() runs; every close path checks it, so closing before show() does nothing.
     */
    private AlertDialog mAlertDialog = null;
    private final TextView mErrorText;
    private final Button mBtnPositive;
    private final Button mBtnNegative;
    private final EditText mCarrierID;
    private final Resources mResources;
    private boolean mBtnOn = false;

    public MappCarrierDialog(Context mContext, String label){
        View layout_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_carrier, null);
        mResources = mContext.getResources();
        mBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                .setView(layout_view);

        mErrorText = layout_view.findViewById(R.id.dlgCarrierError);
        // INVISIBLE rather than GONE keeps the error line's space, so toggling it does not resize
        // the dialog.
        mErrorText.setVisibility(View.INVISIBLE);
        mBtnPositive = layout_view.findViewById(R.id.dlgPositiveBtn);
        mBtnPositive.setOnClickListener(v -> {
        });
        mBtnNegative = layout_view.findViewById(R.id.dlgNegativeBtn);
        mBtnNegative.setOnClickListener(v -> {
            if(mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        });

        mCarrierID = layout_view.findViewById(R.id.dlgCarrier);
        // A TransformationMethod only changes what is drawn, so the stored text keeps the case the
        // user typed; getCarrierID uppercases it.
        mCarrierID.setTransformationMethod(new InputCapLowerToUpper());
        mCarrierID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 8 characters counts as complete; 7 or 9 both fall to the else branch and
                // the transparent background.
                if(mCarrierID.getText().toString().length() == 8) {
                    mBtnPositive.setBackground(getDrawable(R.drawable.button_shape2));
                    mBtnOn = true;
                }
                else {
                    mBtnPositive.setBackground(getDrawable(R.drawable.button_shape_trans2));
                    mBtnOn = false;
                }
            }
        });

        // Set after the watcher is attached, so a prefilled 8-character label already shows the
        // filled button; an empty label leaves the field blank.
        if(label.length() > 0)
            mCarrierID.setText(label);
    }

    private Drawable getDrawable(int id) {
        return ResourcesCompat.getDrawable( mResources, id, null);
    }

    public void setPositiveBtnOnClickListener(String text, View.OnClickListener listener) {
        // Replaces the previous listener; null or empty text keeps the layout's caption.
        mBtnPositive.setOnClickListener(listener);
        if(text != null && text.length() > 0)
            mBtnPositive.setText(text);
    }

    public void setNegativeBtnOnClickListener(String text, View.OnClickListener listener) {
        mBtnNegative.setOnClickListener(listener);
        if(text != null && text.length() > 0)
            mBtnNegative.setText(text);
    }

    public void show() {
        if (mBuilder != null) {
            mAlertDialog = mBuilder.show();

            int width;          //根據螢幕大小，設定dialog長寬
            DisplayMetrics metrics = mResources.getDisplayMetrics();
            // For example, a 1080-pixel-wide screen gives a 972-pixel dialog, and the height
            // follows the content. The size is set after show() because the window only exists
            // once the dialog has been created.
            width = (int) (metrics.widthPixels * 0.9);
            mAlertDialog.getWindow().setLayout( width, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public String getCarrierID() {
        // Uppercased with the default locale, so "ab12cd34" comes back as "AB12CD34".
        return mCarrierID.getText().toString().toUpperCase();
    }

    public void showErrorText(boolean show) {
        if(show)
            mErrorText.setVisibility(View.VISIBLE);
        else
            mErrorText.setVisibility(View.INVISIBLE);
    }

    public void dismiss() {
        if(mAlertDialog != null)
            mAlertDialog.dismiss();
    }
}
