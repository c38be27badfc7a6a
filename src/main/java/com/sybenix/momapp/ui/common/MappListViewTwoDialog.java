/*
 * A two-level picker dialog: the first list shows each SIZE_LIST_DATA entry's Spec, and the second
 * shows the List strings of whichever entry has focus in the first. The constructor builds all
 * views from the layout and seeds both focus indices from pos1 and pos2. Tapping a different
 * first-list row refills the second list. The positive button joins the two focused strings and
 * mEndText, reports them with both indices and mTag through ICallBack, then dismisses. No
 * AlertDialog exists until show() is called, so the dismiss paths check mAlertDialog for null
 * first.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.SIZE_LIST_DATA;

import java.util.ArrayList;

public class MappListViewTwoDialog
{
    /**
     * Stays null until show() builds the dialog from mbuilder; the button handlers and dismiss()
     * skip it while null.
     */
    AlertDialog mAlertDialog = null;
    ListView mListView;
    ListView mListView2;
    Button mBtnNegative;
    Button mBtnPositive;
    AlertDialog.Builder mbuilder;
    TextView mTitle;
    ArrayList<SIZE_LIST_DATA> mList;
    ArrayList<String> mArrayString = new ArrayList<>();
    ArrayList<String> mArrayString2 = new ArrayList<>();
    ListAdapter mListAdapter;
    ListAdapter mListAdapter2;
    /**
     * Receives the tag, both indices and the joined text on a confirmed choice; a null callback
     * means the positive button only dismisses.
     */
    ICallBack mCallBack;
    String mTag = "";
    TextView mDotText;
    /**
     * When true the two parts are joined with "." instead of " ", and dot_text is shown;
     * setDotShow() sets it.
     */
    boolean mDotFlag = false;
    String mEndText = "";

    Context mContext;
    int mFocusPos;
    int mFocusPos2;

    public interface ICallBack {
        void notifyItemClick(String Tag, int sel1, int sel2, String str);
    }

    public MappListViewTwoDialog(Context context, String title, int pos1, int pos2, ArrayList<SIZE_LIST_DATA> list, ICallBack callBack) {

        mList = list;
        // Every entry's Spec goes into the first list, but only the entry at pos1 fills the second
        // list; if pos1 matches no index the second list stays empty and confirming sends nothing.
        for (int i = 0; i < mList.size(); i++) {
            mArrayString.add(mList.get(i).Spec);

            if (i == pos1) {
                SIZE_LIST_DATA data = mList.get(i);
                for (int j = 0; j < data.List.size(); j++) {
                    mArrayString2.add(data.List.get(j));
                }
            }
        }

        mCallBack = callBack;
        mFocusPos = pos1;
        mFocusPos2 = pos2;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_layout_lv2_2btn, null);

        mContext = context;
        mbuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setView(view);

        mTitle = view.findViewById(R.id.dlgTitle);
        mTitle.setText(title);

        mBtnNegative = view.findViewById(R.id.dlgNegativeBtn);
        mBtnNegative.setOnClickListener((View v) -> {
            if (mAlertDialog != null)
                mAlertDialog.dismiss();
        });

        mBtnPositive = view.findViewById(R.id.dlgPositiveBtn);
        mBtnPositive.setOnClickListener((View v) -> {

            // Both focus indices must fall inside their current lists, or the callback is skipped
            // and the dialog just closes. Example: "M" and "32" give "M 32", "M.32" with the dot
            // flag, and "M 32cm" with end text "cm".
            if (mFocusPos > -1 && mFocusPos < mArrayString.size() && mFocusPos2 > -1 && mFocusPos2 < mArrayString2.size()) {
                if (mCallBack != null) {

                    String resultStr;
                    if (mDotFlag == false) {
                        resultStr = mArrayString.get(mFocusPos) + " " + mArrayString2.get(mFocusPos2);
                    } else {
                        resultStr = mArrayString.get(mFocusPos) + "." + mArrayString2.get(mFocusPos2);
                    }

                    if (mEndText.length() > 0)
                        resultStr += mEndText;

                    mCallBack.notifyItemClick(mTag, mFocusPos, mFocusPos2, resultStr);
                }
            }

            if (mAlertDialog != null)
                mAlertDialog.dismiss();
        });

        mListView = view.findViewById(R.id.lv_items);
        // The adapter is still null here, so this call creates it and attaches it to mListView.
        setItemAdapter(mArrayString);
        mListView.setSelection(mFocusPos);
        mListAdapter.setFocusPos(mFocusPos);

        // This handler runs only on a user tap, after the constructor has assigned mListView2
        // below.
        mListView.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
            // Clicking the current row again does nothing, so the second selection is kept.
            // Switching rows resets the second focus to 0, or to -1 when the new list is empty.
            if (mFocusPos != position) {
                mFocusPos = position;
                mFocusPos2 = mList.get(position).List.isEmpty() ? -1 : 0;
                mListAdapter.setFocusPos(position);
                mListAdapter.notifyDataSetChanged();

                mArrayString2.clear();

                SIZE_LIST_DATA data = mList.get(position);
                // mArrayString2 stays the same list object and is refilled in place, so the
                // adapter is handed that same list again.
                mArrayString2.addAll(data.List);
                setItemAdapter2(mArrayString2);
                mListView2.setSelection(mFocusPos2);
                mListAdapter2.setFocusPos(mFocusPos2);
            }
        });

        mListView2 = view.findViewById(R.id.lv2_items);
        setItemAdapter2(mArrayString2);
        // pos2 is applied as given, without a range check against the second list.
        mListView2.setSelection(pos2);
        mListAdapter2.setFocusPos(pos2);

        mListView2.setOnItemClickListener((AdapterView<?> parent, View view12, int position, long id) -> {
            mFocusPos2 = position;
            mListAdapter2.setFocusPos(position);
            mListAdapter2.notifyDataSetChanged();
        });

        mDotText = view.findViewById(R.id.dot_text);
        // Hidden by default; only setDotShow(true) makes it visible.
        mDotText.setVisibility(View.GONE);
    }

    /**
     * This also rebuilds the second list from the selected entry's List (entry 0 if mFocusPos
     * matches no index) and keeps mFocusPos2. It needs mList
     * to be non-empty.
     */
    public void setDotShow(boolean flag) {

        mDotFlag = flag;
        if (mDotFlag == true) {
            mDotText.setVisibility(View.VISIBLE);
        } else {
            mDotText.setVisibility(View.GONE);
        }

        mArrayString2.clear();

        SIZE_LIST_DATA data = mList.get(mFocusPos >= 0 && mFocusPos < mList.size() ? mFocusPos : 0);
        mArrayString2.addAll(data.List);
        setItemAdapter2(mArrayString2);
        mListView2.setSelection(mFocusPos2);
        mListAdapter2.setFocusPos(mFocusPos2);
    }

    public void setEndText(String endStr) {
        // A null argument is ignored and the previous end text is kept.
        if (endStr != null)
            mEndText = endStr;
    }

    public void setNegativeBtnOnClickListener(String title, View.OnClickListener lsn) {
        // This replaces the constructor's listener, so the dialog no longer closes on this button
        // unless lsn closes it.
        mBtnNegative.setOnClickListener(lsn);
        if (title != null && title.length() > 0) {
            mBtnNegative.setText(title);
        }
    }

    public void setPositiveBtnOnClickListener(String title, View.OnClickListener lsn) {
        // This replaces the constructor's listener, so the callback and dismissal no longer run
        // unless lsn does them.
        mBtnPositive.setOnClickListener(lsn);
        if (title != null && title.length() > 0) {
            mBtnPositive.setText(title);
        }
    }

    public void show() {
        if (mbuilder != null) {
            mAlertDialog = mbuilder.show();

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px, with its height
            // wrapping the content.
            int mDialogwid = (int)(dm.widthPixels * 0.9);

            Window mWindow = mAlertDialog.getWindow();
            mWindow.setLayout(mDialogwid, LinearLayout.LayoutParams.WRAP_CONTENT);

            mListView.requestLayout();
            mListView2.requestLayout();

            // 鎖定現在位置
            if (mFocusPos >= 0 && mFocusPos < mListAdapter.getCount()) {
                // The scroll runs 100 ms later so that getHeight() reads the list after layout
                // rather than 0. The offset puts the row's top one row height above the middle,
                // e.g. a 600 px list with 50 px rows gives 600/2 - 50 = 250.
                mListView.postDelayed(() -> {
                    int listHeight = mListView.getHeight();
                    // A fresh row view from the adapter is measured with unspecified specs to get
                    // its natural height; it is never attached.
                    View item = mListAdapter.getView(mFocusPos, null, mListView);
                    item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int rowHeight = item.getMeasuredHeight();
                    int topOffset = listHeight / 2 - rowHeight;
                    mListView.smoothScrollToPositionFromTop(mFocusPos, topOffset);
                }, 100L);
            }

            if (mFocusPos2 >= 0 && mFocusPos2 < mListAdapter2.getCount()) {
                // Same centring for the second list, using the second focus index.
                mListView2.postDelayed(() -> {
                    int listHeight = mListView2.getHeight();
                    View item = mListAdapter2.getView(mFocusPos2, null, mListView2);
                    item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int rowHeight = item.getMeasuredHeight();
                    int topOffset = listHeight / 2 - rowHeight;
                    mListView2.smoothScrollToPositionFromTop(mFocusPos2, topOffset);
                }, 100L);
            }
        }
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void dismiss() {
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }

    private void setItemAdapter(ArrayList<String> data) {
        // The first call creates and attaches the adapter; later calls pass the new data to the
        // existing adapter through flashData() and notify it.
        if(mListAdapter == null) {
            mListAdapter = new ListAdapter(mContext, data);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.flashData(data);
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void setItemAdapter2(ArrayList<String> data) {
        if(mListAdapter2 == null) {
            mListAdapter2 = new ListAdapter(mContext, data);
            mListView2.setAdapter(mListAdapter2);
        } else {
            mListAdapter2.flashData(data);
            mListAdapter2.notifyDataSetChanged();
        }
    }
}
