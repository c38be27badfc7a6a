package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.sybenix.momapp.R;

/**
 * The type Voucher exchange progress.
 */
public class VoucherExchangeProgress {
    private final Context mContext;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog = null;

    /**
     * Instantiates a new Voucher exchange progress.
     *
     * @param mContext the m context
     */
    public VoucherExchangeProgress(Context mContext){
        this.mContext = mContext;
        // The builder and its view are created here. Each later show() creates them again,
        // because a view can have only one parent.
        initProgressBar(mContext);
    }
    private void initProgressBar(Context mContext)
    {
        View dialogView = View.inflate(mContext,R.layout.dialog_progress_voucher,null);

        mBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme2).setView(dialogView);

    }

    /**
     * Show.
     */
    public void show(){
        if (mBuilder != null) {
            if (mAlertDialog != null) {
                initProgressBar(mContext);
            }
            mAlertDialog = mBuilder.show();
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            // The width is 80% of the screen, truncated. For example, 1080 px gives 864 px.
            int screenWidth = (int)(displayMetrics.widthPixels*0.8);
            // The layout is set after show() because the dialog's window takes its size when
            // shown.
            mAlertDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dismiss.
     */
    public void dismiss(){
        // This dismisses only the most recently shown dialog.
        if(mAlertDialog != null){
            mAlertDialog.dismiss();
        }
    }
}
