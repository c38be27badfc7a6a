/*
 * Shows a reminder message with two buttons in a dialog that the back key and outside taps cannot
 * close. The constructor inflates the button layout, sets the text as the builder's message and
 * wires both buttons to dismiss. Callers may replace either listener and label before show().
 * show() then creates the dialog, makes it non-cancelable, sets it to 90% of the screen width and
 * centres the message text.
 */
package com.sybenix.momapp.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sybenix.momapp.R;

public class MappRemindDialog {
    //region ----component----
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog = null;
    private final int widthPixels;
    private final Button mBtnNegative;
    private final Button mBtnPositive;
    //endregion

    //region -------------- public constructor ----------------------------------
    public MappRemindDialog(Context context, String content) {
        // The layout holds the buttons; the message text comes from setMessage, not from this
        // layout.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind, null);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The screen width is read once here, so show() uses the width from construction time.
        widthPixels = displayMetrics.widthPixels;
        AlignmentSpan.Standard span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
        SpannableString spannable = new SpannableString(content);
        // The span covers the whole text; content must be non-null because its length is read, and
        // an empty string gives a zero-length span.
        spannable.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setView(view)
                .setMessage(spannable);

        // By default both buttons only close the dialog, which is how the user leaves a
        // non-cancelable dialog.
        mBtnPositive = view.findViewById(R.id.dlgPositiveBtn);
        mBtnPositive.setOnClickListener(v -> {
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        });

        mBtnNegative = view.findViewById(R.id.dlgNegativeBtn);
        mBtnNegative.setOnClickListener(v -> {
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        });
    }
    //endregion

    //region -------------- Button ----------------------------------
    public void setPositiveBtnOnClickListener(String btnText, View.OnClickListener onClickListener) {
        // Replacing the listener removes the default dismiss, so the new listener must call
        // dismiss() itself or the dialog stays open. A null or empty btnText keeps the current
        // label.
        mBtnPositive.setOnClickListener(onClickListener);
        if (btnText != null && btnText.length() > 0) {
            mBtnPositive.setText(btnText);
        }
    }
    public void setNegativeBtnOnClickListener(String btnText, View.OnClickListener onClickListener) {
        mBtnNegative.setOnClickListener(onClickListener);
        if (btnText != null && btnText.length() > 0) {
            mBtnNegative.setText(btnText);
        }
    }

    //endregion

    //region -------------- Dialog ----------------------------------
    public void show() {
        if (mBuilder != null) {
            mAlertDialog = mBuilder.show();
            // These flags are applied after the dialog is shown, so from then on only the buttons
            // or dismiss() close it.
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);
            int wNow = (int) (widthPixels * 0.9);
            mAlertDialog.getWindow().setLayout(wNow, WindowManager.LayoutParams.WRAP_CONTENT);
            // android.R.id.message is the platform view holding the text set by setMessage; the
            // null check covers layouts without it.
            TextView textView = mAlertDialog.findViewById(android.R.id.message);
            if (textView != null) {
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
