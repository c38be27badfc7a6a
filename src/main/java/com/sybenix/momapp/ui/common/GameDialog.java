/*
 * Shows a dialog that reports the member points passed in, cannot be cancelled, and is sized to
 * 72% of the screen width. The constructor inflates the layout and prepares an
 * AlertDialog.Builder. The AlertDialog itself is built lazily on the first show() and kept in
 * mAlertDialog, which both the close button and dismiss() use, so dismissing before any show()
 * does nothing.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenix.momapp.R;

import java.util.Locale;

public class GameDialog
{
    private AlertDialog mAlertDialog = null;
    private Context mContext;
    private AlertDialog.Builder mBuilder;
    private ConstraintLayout mBtnPositive;

    public GameDialog(final Context context, int points)
    {
        init(context, points);
    }

    private void init(Context context, int points)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.game_dialog, null);

        mContext = context;
        mBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(view);
        mBtnPositive = view.findViewById(R.id.closeBtn);

        TextView tv = view.findViewById(R.id.getPointTextView);
        tv.setText(String.format(Locale.CHINESE,"會員點數 %d 點", points));
        // By default the close button only dismisses the dialog, and it does nothing if show() was
        // never called.
        mBtnPositive.setOnClickListener((v)->{
            if(mAlertDialog != null){
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * Replaces the default close handler instead of adding to it, so a listener set here must
     * dismiss the dialog itself if the dialog should close.
     */
    public void setPositiveBtnOnClickListener(View.OnClickListener listener)
    {
        mBtnPositive.setOnClickListener(listener);
    }

    public void show()
    {
        if(mBuilder != null){
            // The dialog is created on the first call and reused after that, since the view
            // can belong to only one dialog.
            if(mAlertDialog == null){
                mAlertDialog = mBuilder.create();
            }
            mAlertDialog.show();
            // Back presses and touches outside the dialog cannot close it; only the close button
            // or dismiss() can.
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // For a screen 1080 pixels wide this gives 1080 * 0.72 = 777.6, which is truncated to
            // 777 pixels; the height follows the content.
            int width = (int)(dm.widthPixels * 0.72);
            mAlertDialog.getWindow().setLayout(width,  ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss()
    {
        if(mAlertDialog != null)
        {
            mAlertDialog.dismiss();
        }
    }

}
