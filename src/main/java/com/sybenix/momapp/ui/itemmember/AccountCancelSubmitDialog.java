/*
 * Shows a confirmation dialog with two buttons, built from the account_cancel_submit_dialog
 * layout. The constructor inflates the view, finds both buttons and prepares an
 * AlertDialog.Builder. Callers attach listeners to the buttons and then call show. show creates
 * the dialog and keeps it, so dismiss does nothing until show has run. The buttons get no default
 * handler, so the dialog stays open until a caller's listener calls dismiss.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.BaseFragment;

public class AccountCancelSubmitDialog extends BaseFragment {
    private final Context mContext;
    private final AlertDialog.Builder mBuilder;
    private final TextView mBtnPositive, mBtnNegative;
    private AlertDialog mAlertDialog = null;

    /**
     * The layout is inflated with no parent because the dialog window becomes its container once
     * the builder shows it.
     */
    public AccountCancelSubmitDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.account_cancel_submit_dialog, null);
        mContext = context;
        mBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme).setView(view);
        mBtnPositive = view.findViewById(R.id.account_cancel_submit_positive_button);
        mBtnNegative = view.findViewById(R.id.account_cancel_submit_negative_button);
    }

    /**
     * This is the only handler the button gets, so the listener decides whether the dialog closes.
     */
    public void setPositiveBtnOnClickListener(View.OnClickListener listener) {
        mBtnPositive.setOnClickListener(listener);
    }

    public void setNegativeBtnOnClickListener(View.OnClickListener listener) {
        mBtnNegative.setOnClickListener(listener);
    }

    public void show() {
        if (mBuilder != null) {
            mAlertDialog = mBuilder.show();
            // With both flags off, neither the back key nor a touch outside closes the dialog, so
            // only the button listeners can end it.
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);
            // 設置dialog顯示的大小
            int width = (int)(mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
            // The width is set after show, once the window exists, and is 80% of the screen width.
            // For example, 1080 px gives 864 px.
            mAlertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
