/*
 * Builds a two-button alert dialog from the donation layout. Its message is a bold black title,
 * optionally followed by body text, shown centred at 90% of the screen width. The constructor
 * creates the builder and gives both buttons a default handler that only closes the dialog.
 * Callers may swap in their own handler and label before show. show creates the dialog and keeps
 * it in mAlertDialog, which the default handlers and dismiss rely on.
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

public class DonateDialog {
    Context mContext;
    AlertDialog.Builder mBuilder;
    AlertDialog mAlertDialog = null;
    TextView mBtnPositive, mBtnNegative;
    int mTitleColor;

    /**
     * title is read with length() and must not be null. content may be null.
     */
    public DonateDialog(Context context, String title, String content) {
        mTitleColor = context.getResources().getColor(R.color.black, null);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_donation_layout_2btn, null);
        mContext = context;

        // With a non-empty title, the message is the title, a blank line and the content, as in
        // "Donate" plus "Thank you" giving "Donate\n\nThank you". Without content it is only the
        // title. With an empty title, content alone is set as a plain message.
        if (title.length() > 0) {
            SpannableString spanText = null;

            if (content != null && content.length() > 0)
                spanText = new SpannableString(title + "\n\n" + content);
            else
                spanText = new SpannableString(title);

            ForegroundColorSpan colorTitle = new ForegroundColorSpan(mTitleColor);
            // The spans cover indexes 0 to title.length(), so a 6-character title has characters 0
            // to 5 bold and black while the body stays plain.
            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanText.setSpan(colorTitle, 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            mBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme).setView(view).setMessage(spanText);
        } else
            mBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme).setView(view).setMessage(content);

        // ---------- 確定按鈕
        mBtnPositive = view.findViewById(R.id.donate_dlgPositiveBtn);
        // The default handler only closes the dialog, and the guard skips this when no dialog has
        // been shown.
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
     * The listener fully replaces the default close handler, so it must call dismiss if the dialog
     * should close. A null or empty label leaves the layout's text.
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
            // The width is applied after show, when the window exists, at 90% of the screen width.
            // For example, 1080 px gives 972 px.
            mAlertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The message view is found by the platform id only after show. If it is absent, the
            // text keeps its default alignment.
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
