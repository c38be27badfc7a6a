/*
 * Two-button version of the confirm dialog: it merges a bold, coloured title and the body into one
 * spanned AlertDialog message, with an optional title colour and an alignment setting for the
 * body. Both constructors funnel into init, which builds the message, keeps the builder and wires
 * both buttons to close the dialog by default. show() then creates the dialog, sets its width to
 * 90% of the screen, blocks cancelling by an outside tap and centres the message view. Callers
 * replace either button's action through the setters.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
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

public class MappDialog {
    Button mBtnNegative;
    Button mBtnPositive;
    AlertDialog mAlertDialog = null;
    Context mContext;
    AlertDialog.Builder mbuilder;
    /**
     * Holds the title span colour; the three-argument constructor defaults it to black from
     * resources.
     */
    int mTitleColor = 0;

    public static final int ALIGN_NORMAL = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_OPPOSITE = 2;
    /**
     * Read only inside init, which runs from the constructor; with the default ALIGN_CENTER no
     * alignment span is added.
     */
    int mAlignmentType = ALIGN_CENTER;

    public MappDialog(Context mContext, String title, String msg) {
        init(mContext, title, msg, mContext.getResources().getColor( R.color.black, null));
    }

    public MappDialog(Context mContext, String title, String msg, int title_color) {
        init(mContext, title, msg, title_color);
    }

    private void init(Context mContext, String title, String msg, int title_color) {
        SpannableString ss;
        View layout_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_2btn, null);
        this.mContext = mContext;

        mTitleColor =  title_color;
        // Unlike the confirm dialog, a null title here also falls to the plain-message branch.
        if(title != null && title.length() > 0) {
            // A null body counts as length 0, so the text is just the title and no blank-line
            // separator is added.
            int msg_len = 0;
            if(msg != null)
                msg_len = msg.length();

            if(msg_len > 0)
                ss = new SpannableString(title + "\n\n" + msg);
            else
                ss = new SpannableString(title);

            ForegroundColorSpan fcs = new ForegroundColorSpan(mTitleColor);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(fcs, 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            if(msg_len > 0 && mAlignmentType != ALIGN_CENTER) {
                Layout.Alignment align;
                // ALIGN_OPPOSITE maps to the opposite edge, and any other non-centre value maps to
                // the normal edge.
                if (mAlignmentType == ALIGN_OPPOSITE)    align = Layout.Alignment.ALIGN_OPPOSITE;
                else                                     align = Layout.Alignment.ALIGN_NORMAL;
                // The span starts right after the title, so the title keeps its own alignment
                // while the text after it takes the chosen one.
                ss.setSpan(new AlignmentSpan.Standard(align), title.length(), title.length() + msg_len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            mbuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                    .setView(layout_view)
                    .setMessage(ss);
        } else {
            mbuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                    .setView(layout_view)
                    .setMessage(msg);
        }
        mBtnPositive = layout_view.findViewById(R.id.dlgPositiveBtn);
        mBtnPositive.setVisibility(View.VISIBLE);
        // The default listeners only close the dialog; the setters replace them, so a caller's
        // listener must dismiss the dialog itself.
        mBtnPositive.setOnClickListener(v -> {
            if(mAlertDialog != null)
                mAlertDialog.dismiss();
        });

        mBtnNegative  = layout_view.findViewById(R.id.dlgNegativeBtn);
        mBtnNegative.setVisibility(View.VISIBLE);
        mBtnNegative.setOnClickListener(v -> {
            if(mAlertDialog != null)
                mAlertDialog.dismiss();
        });
    }

    public void setPositiveBtnOnClickListener(String text, View.OnClickListener listener) {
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
        if (mbuilder != null) {
            mAlertDialog = mbuilder.show();
            mAlertDialog.setCancelable(true);
            // The back key cancels the dialog; an outside tap does not.
            mAlertDialog.setCanceledOnTouchOutside(false);

            int width;      //根據螢幕大小，設定dialog長寬
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // For example, a 720-pixel-wide screen gives 648; the cast truncates any fraction.
            width = (int) (metrics.widthPixels * 0.9);
            mAlertDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The message view lookup can return null, so it is checked before the gravity is set.
            TextView tv = mAlertDialog.findViewById(android.R.id.message);          //置中對齊
            if(tv != null)
                tv.setGravity(Gravity.CENTER | Gravity.CENTER);
        }
    }

    public void dismiss() {
        if(mAlertDialog != null)
            mAlertDialog.dismiss();
    }
}
