/*
 * Builds a two-button alert dialog whose message is a bold black title, optionally followed by
 * body text. It is shown at 90% of the screen width with the message centred. The constructor
 * prepares the builder and default button handlers that only close the dialog. Callers may replace
 * a handler and its label before calling show. show creates the dialog and stores it in
 * mAlertDialog, which the default handlers and dismiss both depend on.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sybenix.momapp.R;

public class CancelCouponDialog {
    Context mContext;
    AlertDialog.Builder mBuilder;
    AlertDialog mAlertDialog = null;
    TextView mBtnPositive, mBtnNegative;
    int mTitleColor;

    /**
     * title must not be null because its length is read directly. content may be null.
     */
    public CancelCouponDialog(Context context, String title, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_coupon_layout_2btn, null);
        mContext = context;

        mTitleColor = context.getResources().getColor(R.color.black, null);

        // With a non-empty title, the message is the title, a blank line, then content, as in
        // "Cancel?" plus "Points lost" giving "Cancel?\n\nPoints lost". With empty content the
        // message is only the title. With an empty title, content alone is set as a plain message.
        if (title.length() > 0) {
            SpannableString spanText = null;

            if (content != null && content.length() > 0)
                spanText = new SpannableString(title + "\n\n" + content);
            else
                spanText = new SpannableString(title);

            ForegroundColorSpan colorTitle = new ForegroundColorSpan(mTitleColor);
            // Both spans run from 0 to title.length(), so only the title is styled. A 7-character
            // title styles characters 0 to 6 and leaves the content plain.
            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanText.setSpan(colorTitle, 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            mBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme).setView(view).setMessage(spanText);
        } else
            mBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme).setView(view).setMessage(content);

        // ---------- 確定按鈕
        mBtnPositive = view.findViewById(R.id.donate_dlgPositiveBtn);
        // The default handler only closes the dialog. The null check covers the case where no
        // dialog has been shown yet.
        mBtnPositive.setOnClickListener(v -> {
            if (mAlertDialog != null)
                mAlertDialog.dismiss();
        });

        // ---------- 取消按鈕
        mBtnNegative = view.findViewById(R.id.donate_dlgNegativeBtn);
        mBtnNegative.setOnClickListener(v -> {
            if (mAlertDialog != null)
                mAlertDialog.dismiss();
        });
    }

    /**
     * This replaces the default close handler, so the new listener must call dismiss itself if the
     * dialog should close. Null or empty text keeps the label from the layout.
     */
    public void setPositiveBtnOnClickListener(String text, View.OnClickListener listener) {
        mBtnPositive.setOnClickListener(listener);
        if (text != null && text.length() > 0)
            mBtnPositive.setText(text);
    }

    public void setNegativeBtnOnClickListener(String text, View.OnClickListener listener) {
        mBtnNegative.setOnClickListener(listener);
        if (text != null && text.length() > 0)
            mBtnNegative.setText(text);
    }

    public void show() {
        if (mBuilder != null) {
            mAlertDialog = mBuilder.show();
            // 設置dialog顯示的大小
            int width = (int)(mContext.getResources().getDisplayMetrics().widthPixels * 0.9);
            mAlertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The message view is looked up by the platform id only after show, once the dialog
            // content exists. If it is not found, centring is skipped.
            TextView textView = mAlertDialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setGravity(Gravity.CENTER);
            }
        }
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
