/*
 * Wraps a small loading dialog built from the progress layout. The constructor prepares only the
 * builder, show() creates a dialog and sizes it as a square at one tenth of the screen width, and
 * dismiss() closes the most recently shown dialog, if any.
 */
package com.sybenix.momapp.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sybenix.momapp.R;

public class MappProgress {

    AlertDialog.Builder mbuilder;
    Context mContext;
    AlertDialog mAlertDialog = null;

    public MappProgress(Context context) {
        mContext = context;
        initProgressBar(mContext);
    }

    //region -------------- Progress Bar ----------------------------------
    private void initProgressBar(Context context) {
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_progress, null);
        mbuilder = new AlertDialog.Builder(context,R.style.AlertRoundDialogTheme)
                .setView(view);
    }
    //endregion

    //region -------------- Dialog ----------------------------------
    public void show() {
        if (mbuilder != null) {
            // Every show() builds a new dialog; calling it twice without dismiss leaves the first
            // one open and untracked.
            mAlertDialog = mbuilder.show();

            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            double widthNow = widthPixels * 0.1;
            // Example: a 1080 px wide screen gives a 108 x 108 px window.
            mAlertDialog.getWindow().setLayout((int) widthNow, (int) widthNow);
        }
    }

    public void dismiss() {
        if (mAlertDialog !=null) {
            mAlertDialog.dismiss();
        }
    }
    //endregion
}
