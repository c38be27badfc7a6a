/*
 * Shows a titled, scrollable single-choice list in an AlertDialog with two buttons. mFocusPos
 * holds the current choice: the constructor seeds it, row taps move it and repaint the adapter,
 * and the positive button hands the chosen row and the caller's tag to the ICallBack before
 * closing. show() creates and sizes the dialog, then after a short delay scrolls so the chosen row
 * sits near the middle of the list.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sybenix.momapp.R;

import java.util.ArrayList;

public class MappListViewDialog {
    ListView mListView;
    ListAdapter mListAdapter;
    Context mContext;
    AlertDialog.Builder mbuilder;
    AlertDialog mAlertDialog = null;
    String mTag = "";
    /**
     * May start at -1 or past the end of the list; each reader checks both bounds before using it
     * as an index.
     */
    int mFocusPos;
    Button mBtnNegative;
    Button mBtnPositive;
    TextView mTitle;
    /**
     * Optional; when it is null the positive button only closes the dialog.
     */
    ICallBack mCallBack = null;

    public interface ICallBack {
        void notifyItemClick(String tag, int pos, String item);
    }

    public MappListViewDialog(Context context, int focus_position, ArrayList<String> data, ICallBack callback) {
        // No title: the title view gets an empty string.
        init(context, "", focus_position, data, callback);
    }

    public MappListViewDialog(Context context, String title,int focus_position, ArrayList<String> data, ICallBack callback) {
        init(context, title, focus_position, data, callback);
    }

    private void init(Context context, String title,int focus_position, ArrayList<String> data, ICallBack callback) {
        mCallBack = callback;
        mFocusPos = focus_position;
        View layout_view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_lv_2btn, null);
        mContext  = context;

        mbuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setView(layout_view);
        mTitle  = layout_view.findViewById(R.id.dlgTitle);
        mTitle.setText(title);

        mBtnNegative  = layout_view.findViewById(R.id.dlgNegativeBtn);
        mBtnNegative.setOnClickListener(v -> {
            if(mAlertDialog != null)
                mAlertDialog.dismiss();
        });
        mBtnPositive = layout_view.findViewById(R.id.dlgPositiveBtn);
        mBtnPositive.setOnClickListener(v -> {
            // Both bounds are checked here, since the initial position may lie outside the
            // list.
            if (mFocusPos > -1 && mFocusPos < mListAdapter.getCount() && mCallBack != null) {
                // The tag, the index and the row text read from the adapter all reach the callback
                // in one call.
                mCallBack.notifyItemClick(mTag, mFocusPos, (String)mListAdapter.getItem(mFocusPos));
            }
            if(mAlertDialog != null)
                mAlertDialog.dismiss();
        });
        mListView = layout_view.findViewById(R.id.lv_items);
        setItemAdapter(data);
        // Called before the dialog is shown, so it only sets a starting row; the delayed scroll in
        // show() does the centring.
        mListView.setSelection(focus_position);
        mListAdapter.setFocusPos(focus_position);
        mListView.setOnItemClickListener((parent, theView, position, id) -> {
            // A tap only moves the highlight; nothing is reported until the positive button is
            // pressed.
            mFocusPos = position;
            mListAdapter.setFocusPos(position);
            mListAdapter.notifyDataSetChanged();
        });
    }

    public void setNegativeBtnOnClickListener(String text, View.OnClickListener listener) {
        mBtnNegative.setOnClickListener(listener);
        if(text != null && !text.isEmpty())
            mBtnNegative.setText(text);
    }

    public void setPositiveBtnOnClickListener(String text, View.OnClickListener listener) {
        // This replaces the default listener that reports the choice, so the caller no longer gets
        // notifyItemClick unless its own listener calls it.
        mBtnPositive.setOnClickListener(listener);
        if(text != null && !text.isEmpty())
            mBtnPositive.setText(text);
    }

    public void show() {
        if (mbuilder != null) {
            mAlertDialog = mbuilder.show();

            int width;          //根據螢幕大小，設定dialog長寬
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            width = (int) (metrics.widthPixels * 0.9);
            mAlertDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Requested again because the window width has just changed.
            mListView.requestLayout();

            // A focus outside 0..count-1 leaves the list where setSelection put it.
            if (mFocusPos < 0)              return;
            if(mFocusPos >= mListAdapter.getCount())              return;

            // The 100 ms delay lets the list finish its layout so that getHeight returns the real
            // height.
            mListView.postDelayed(() -> {
                Rect listRect = new Rect();
                mListView.getGlobalVisibleRect(listRect); // 取得 ListView 可視範圍
                int listHeight = mListView.getHeight();

                // No recycled view is passed, so the adapter builds a standalone row just for
                // measuring.
                View selectedItem = mListAdapter.getView(mFocusPos, null, mListView); // 取得選中項目的 View
                selectedItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 測量 item 高度
                int itemHeight = selectedItem.getMeasuredHeight();

                // 顯示在 ListView 中央，如果需要全螢幕中央，可以加上 ListView 上方的偏移量
                int offset = (listHeight / 2) - itemHeight;
                // For example, a 600-pixel list and an 80-pixel row give an offset of 220, so the
                // row's top lands 220 pixels below the top of the list.
                mListView.smoothScrollToPositionFromTop(mFocusPos, offset);
            }, 100);
        }
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void dismiss() {
        if(mAlertDialog != null)
            mAlertDialog.dismiss();
    }

    private void setItemAdapter(ArrayList<String> items) {
        // Called only from init, where the adapter is still null, so this branch builds it; the
        // else branch refreshes the rows in place and redraws.
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(mContext, items);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.flashData(items);
            mListAdapter.notifyDataSetChanged();
        }
    }
}
