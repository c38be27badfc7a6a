/*
 * Builds a fixed-layout AlertDialog from a Context passed in, not from the fragment's own context.
 * It has a close button and a dial button. The layout is inflated once in the constructor and
 * reused by every show call. The dial button calls the OnBtnClickListener before dismissing.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenix.momapp.R;

public class BirthdayDialog extends BaseFragment {
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog = null;

    private Context mContext;
    private View mView;
    private ConstraintLayout mBtnPositive;
    private OnBtnClickListener mOnBtnClickListener;

    public BirthdayDialog(Context context) { init(context); }

    /**
     * The view is inflated with a null parent because the AlertDialog attaches it to its own
     * window when shown.
     */
    private void init(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.birthday_dialog, null);
        mContext = context;
        mView = view;
        mBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(view);
        mBtnPositive = view.findViewById(R.id.closeBtn);
        mBtnPositive.setOnClickListener(view1 -> {
            if (mAlertDialog != null) mAlertDialog.dismiss();
        });

        final ConstraintLayout btnCall = view.findViewById(R.id.dialBtn);
        btnCall.setOnClickListener(view2 -> {
            if (mOnBtnClickListener != null) mOnBtnClickListener.onDial();
            if (mAlertDialog != null) mAlertDialog.dismiss();
        });
    }

    public interface OnBtnClickListener {
        void onDial();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    /**
     * Replaces the close button's default listener, so the dialog is no longer dismissed
     * automatically by that button.
     */
    public void setPositiveBtnOnClickListener(View.OnClickListener listener) {
        mBtnPositive.setOnClickListener(listener);
    }

    public void show() {
        if (mBuilder != null) {
            // The builder reuses the same view on every show, and a view can have only one parent,
            // so it is removed from the previous dialog first.
            if (mView.getParent() instanceof ViewGroup) ((ViewGroup) mView.getParent()).removeView(mView);
            mAlertDialog = mBuilder.show();
            // Back presses and touches outside do nothing, so the dialog closes only through its
            // buttons or dismiss.
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);
            final Window window = mAlertDialog.getWindow();
            // The width is 80% of the screen width. On a 1080-pixel-wide screen that is 864
            // pixels, and the height wraps its content.
            final int width = (int)(mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Safe to call before show, because nothing happens while mAlertDialog is null.
     */
    public void dismiss() {
        if (mAlertDialog != null) mAlertDialog.dismiss();
    }
}
