/*
 * Shows an app-update prompt with a fixed message and two buttons, labelled for updating now or
 * later. The constructor inflates the button layout, sets the labels and wires both buttons to
 * dismiss. When forceUpdate is true, the later button is restyled with transparent resources.
 * Callers may replace either listener or label before show(). show() then creates the dialog,
 * sizes it to 90% of the screen width and centres the message.
 */
package com.sybenix.momapp.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.sybenix.momapp.R;

public class MappVersionDialog {
    /**
     * Fixed message shown in every instance through setMessage.
     */
    public static final String DESC_TEXT = "摩曼頓APP有更新版本囉！為提供更好的使用品質，請立即下載更新版本吧！";
    AlertDialog.Builder mBuilder;
    Button mBtnPositive;
    Button mBtnNegative;
    AlertDialog mAlertDialog = null;
    /**
     * Cached so the drawable and colour helpers below can resolve resources without keeping extra
     * lookups.
     */
    private final Resources mResources;

    boolean mForceUpdate;
    Context mContext;

    public MappVersionDialog(Context context, boolean forceUpdate) {
            mForceUpdate = forceUpdate;
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_version, null);
            mContext = context;
            mResources = context.getResources();
        mBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setView(view)
                .setMessage(DESC_TEXT);

        mBtnPositive = view.findViewById(R.id.dlgPositiveBtn);
        // These default labels stay unless a setter is later given a non-empty btnText.
        mBtnPositive.setText("立即更新");
        mBtnPositive.setOnClickListener(v -> {
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        });

        mBtnNegative = view.findViewById(R.id.dlgNegativeBtn);
        mBtnNegative.setText("下次更新");
        // forceUpdate restyles the negative button with a transparent background and text color. Its
        // listener still dismisses.
        if (mForceUpdate){
            mBtnNegative.setBackground(getDrawable(R.drawable.button_shape_trans));
            mBtnNegative.setTextColor(getColor(R.color.white_trans));}
        mBtnNegative.setOnClickListener(v -> {
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        });
    }

    //region -------------- Drawables/Colors ----------------------------------
    private Drawable getDrawable(int resId) {
        // A null theme means theme attributes inside the drawable are not resolved.
        return ResourcesCompat.getDrawable(mResources,resId,null);
    }
    private int getColor(int resId) {
        // This Resources.getColor overload with a theme argument needs API level 23 or higher.
        return mResources.getColor(resId,null);
    }
    //endregion

    //region -------------- Button ----------------------------------
    public void setPositiveBtnOnClickListener(String btnText, View.OnClickListener onClickListener) {
        // Replacing the listener removes the default dismiss; the caller's listener must close the
        // dialog itself.
        mBtnPositive.setOnClickListener(onClickListener);
        if (btnText!=null && btnText.length()>0) {
            mBtnPositive.setText(btnText);
        }
    }

    public void setNegativeBtnOnClickListener(String btnText, View.OnClickListener onClickListener) {
        mBtnNegative.setOnClickListener(onClickListener);
        if (btnText!=null && btnText.length()>0) {
            mBtnNegative.setText(btnText);
        }
    }

    //endregion

    //region -------------- Dialog ----------------------------------
    public void show() {
        if (mBuilder != null) {
            // Every show() builds a new dialog from the same builder; mAlertDialog tracks only the
            // newest.
            mAlertDialog = mBuilder.show();

            //取得螢幕密度
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            double widthNow = widthPixels * 0.9;
            // Example: a 1080 px wide screen gives a 972 px wide dialog, with the height fitted to
            // its content.
            mAlertDialog.getWindow().setLayout((int) widthNow, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The message view exists only because the builder set a message; the null check
            // covers its absence.
            TextView textView = mAlertDialog.findViewById(android.R.id.message);
            if (textView!=null) {
                textView.setGravity(Gravity.CENTER);
            }
        }
    }

    public void dismiss() {
        if (mAlertDialog !=null) {
            mAlertDialog.dismiss();
        }
    }
    //endregion
}
