/*
 * Shows a one-button AlertDialog whose message joins a bold, coloured title and the body text in
 * one spanned string. The constructor builds the message and keeps the builder. show() creates the
 * dialog, fixes its width, blocks cancelling by an outside tap and centres the message text. The
 * single button dismisses by default until a caller swaps its listener.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sybenix.momapp.R;

public class MappConfirmDialog {
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog = null;
    private final Button mBtnPositive;
    private final Context mContext;

    public MappConfirmDialog(Context mContext, String title, String msg) {
        // Black from resources, applied only to the title span.
        int color_id = mContext.getResources().getColor( R.color.black, null);         //標題字烴
        SpannableString ss;
        View layout_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_1btn, null);
        this.mContext = mContext;

        // With a title such as "Notice" and body "Done", the text becomes "Notice\n\nDone" and
        // both spans cover indexes 0 to 6, leaving the body in the default style. With an empty
        // title the body is passed to setMessage unchanged.
        if(title.length() > 0) {
            if(msg != null && msg.length() > 0)
                ss = new SpannableString(title + "\n\n" + msg);
            else
                ss = new SpannableString(title);

            ForegroundColorSpan fcs = new ForegroundColorSpan(color_id);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(fcs, 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            mBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                    .setView(layout_view)
                    .setMessage(ss);
        } else {
            mBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                    .setView(layout_view)
                    .setMessage(msg);
        }
        mBtnPositive = layout_view.findViewById(R.id.dlgPositiveBtn);
        // The layout's positive button is made visible here; its default listener only closes the
        // dialog.
        mBtnPositive.setVisibility(View.VISIBLE);
        mBtnPositive.setOnClickListener(v -> {
            if(mAlertDialog != null)
                mAlertDialog.dismiss();
        });
    }

    public void setPositiveBtnOnClickListener(String text, View.OnClickListener listener) {
        // The new listener replaces the closing one, so a caller that wants the dialog to close
        // must call dismiss() itself.
        mBtnPositive.setOnClickListener(listener);
        if(text != null && text.length() > 0)
            mBtnPositive.setText(text);
    }

    public void show() {
        if (mBuilder != null) {
            mAlertDialog = mBuilder.show();
            // The back key can cancel the dialog, but a tap outside it cannot.
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(false);

            int width;          //根據螢幕大小，設定dialog長寬
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            width = (int) (metrics.widthPixels * 0.9);
            mAlertDialog.getWindow().setLayout( width, LinearLayout.LayoutParams.WRAP_CONTENT);

            // android.R.id.message is the view AlertDialog fills from setMessage; the lookup can
            // return null, hence the check.
            TextView tv = mAlertDialog.findViewById(android.R.id.message);             //置中對齊
            if(tv != null)
                tv.setGravity(Gravity.CENTER | Gravity.CENTER);
        }
    }

    public void dismiss() {
        if(mAlertDialog != null)
            mAlertDialog.dismiss();
    }
}
