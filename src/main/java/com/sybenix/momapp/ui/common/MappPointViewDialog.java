/*
 * Builds a point-exchange picker dialog: a layout with a title, a points summary line, a list of
 * items and two buttons goes into an AlertDialog.Builder, and the AlertDialog itself is created
 * only when show() runs. The selected index mFocusPos is shared state. The constructor and list
 * taps set it, the summary is recomputed from it, and the positive button reports it through
 * ICallBack before dismissing. show() widens the window to 90% of the screen and, after a short
 * delay, scrolls the list so the selected row sits near the middle.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sybenix.momapp.R;

import java.util.ArrayList;

public class MappPointViewDialog {
    Context mContext;
    AlertDialog.Builder mbuilder;
    TextView mTitle;//Title
    TextView mPointText;//點數
    Button mBtnNegative;
    Button mBtnPositive;
    ICallBack mCallBack;
    AlertDialog mAlertDialog = null;
    ListView mListView;
    /**
     * mFocusPos is the selected list index, and the summary uses it as a 1-based multiplier; the
     * two base points are the per-step amounts for each side.
     */
    int mFocusPos,mBasePoint1,mBasePoint2;
    String mStoreName;
    ListAdapter mListAdapter;
    String mTag="";
    /**
     * buttonClick receives POSITIVE_BTN or NEGATIVE_BTN; notifyItemClick receives the tag from
     * setTag, the selected index and that row's text.
     */
    public  interface ICallBack{
        void buttonClick(int index);
        void notifyItemClick(String tag, int pos, String item);
    }

    public static final int POSITIVE_BTN=1;
    public static final int NEGATIVE_BTN=0;

    public MappPointViewDialog(Context context, String tittle,int focus_pos,String storename, int basePoint1,int basePoint2,
                               ArrayList<String> itmes,
                               ICallBack callback) {
        mCallBack=callback;
        mFocusPos=focus_pos; //紀錄點數選擇底點
        mBasePoint1=basePoint1;
        mBasePoint2=basePoint2; //點數底點
        mStoreName=storename;   //店鋪名稱

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_point, null);
        mContext = context;
        mbuilder = new AlertDialog.Builder(context,R.style.AlertDialogTheme)
                .setView(view);
        mTitle = view.findViewById(R.id.dlgTitle);
        mTitle.setText(tittle);

        mPointText = view.findViewById(R.id.dlgPoint);
        // Example: focus_pos 2, basePoint1 100, basePoint2 10 gives point 300 and napoint 30;
        // focus_pos -1 gives 0 for both.
        int point=(mFocusPos+1)*mBasePoint1;
        int napoint=(mFocusPos+1)*mBasePoint2;
        String spoint="* 會員點數 " + point + " 兌換 " + storename +" 點數 " + napoint;
        mPointText.setText(spoint);

        mBtnNegative =view.findViewById(R.id.dlgNegativeBtn);
        mBtnNegative.setOnClickListener(v->{
            if (mCallBack!=null)
                mCallBack.buttonClick(NEGATIVE_BTN);
            if (mAlertDialog !=null) {
                mAlertDialog.dismiss();
            }
        });

        mBtnPositive = view.findViewById(R.id.dlgPositiveBtn);
        mBtnPositive.setOnClickListener(v->{
            if (mCallBack!=null)
                mCallBack.buttonClick(POSITIVE_BTN);
            // The item is reported only for an index inside the adapter. mListAdapter is still
            // null while this lambda is created, but it is assigned further down the constructor,
            // before any click can happen.
            if (mFocusPos>-1 && mFocusPos<mListAdapter.getCount()){
                if (mCallBack!=null)
                    mCallBack.notifyItemClick(mTag,mFocusPos,(String)mListAdapter.getItem(mFocusPos));
            }

            if (mAlertDialog !=null) {
                mAlertDialog.dismiss();
            }
        });

        mListView = view.findViewById(R.id.lv_items);
        // Must run before the setFocusPos call two lines down, because mListAdapter is null until
        // setItemAdapter creates it.
        setItemAdapter(itmes);
        mListView.setSelection(focus_pos);
        mListAdapter.setFocusPos(mFocusPos);
        // A tap moves the selection, rewrites the summary with the same formula as the
        // constructor, and notifyDataSetChanged redraws the rows so the adapter's focus marking
        // follows.
        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            mFocusPos=position;
            int point2=(position+1)*mBasePoint1;
            int napoint2=(position+1)*mBasePoint2;
            String spoint2="* 會員點數 " + point2 + " 兌換 " + storename +" 點數 " + napoint2;
            mPointText.setText(spoint2);

            mListAdapter.setFocusPos(position);
            mListAdapter.notifyDataSetChanged();
        });
    }

    //region -------------- Button ----------------------------------
    public void setNegativeBtnOnClickListener(String btnText, View.OnClickListener onClickListener) {
        // Replacing the listener drops the default one, so the callback and the automatic dismiss
        // no longer run for this button. A null or empty btnText keeps the current label.
        mBtnNegative.setOnClickListener(onClickListener);
        if (btnText!=null && btnText.length()>0) {
            mBtnNegative.setText(btnText);
        }
    }

    public void setPositiveBtnOnClickListener(String btnText, View.OnClickListener onClickListener) {
        mBtnPositive.setOnClickListener(onClickListener);
        if (btnText!=null && btnText.length()>0) {
            mBtnPositive.setText(btnText);
        }
    }

    //endregion

    //region -------------- Dialog ----------------------------------
    public void show() {
        if (mbuilder != null) {
            // Each call to show() creates a new AlertDialog from the builder; mAlertDialog keeps
            // only the latest one, which is the one dismiss() closes.
            mAlertDialog = mbuilder.show();

            //取得螢幕密度
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            // Example: a 1080 px wide screen gives a 972 px dialog, with the height fitted to its
            // content.
            double widthNow = widthPixels * 0.9;
            mAlertDialog.getWindow().setLayout((int) widthNow, ViewGroup.LayoutParams.WRAP_CONTENT);

            mListView.requestLayout();
            // No scroll when nothing valid is selected.
            if (mFocusPos < 0)
                return;
            if (mFocusPos >= mListAdapter.getCount())
                return;
            // 延遲後捲動至選取項目
            mListView.postDelayed(() -> {
                Rect rect = new Rect();
                //(int left, int top, int right, int bottom)
                mListView.getGlobalVisibleRect(rect); //獲取目前view 寬高
                int lvHeight = mListView.getHeight();
                // A fresh row is built for the selected index and measured with unspecified specs
                // to get its natural height.
                View view = mListAdapter.getView(mFocusPos, null, mListView);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int itemHeight = view.getMeasuredHeight();
                // The offset puts the row's top at half the list height minus one row; e.g. list
                // 800 px and row 100 px gives 300 px from the top.
                mListView.smoothScrollToPositionFromTop(mFocusPos, ((lvHeight) / 2) - itemHeight);
            }, 100);
        }
    }

    public void setTag(String tag) {
        mTag=tag;
    }

    public void dismiss() {
        if (mAlertDialog !=null) {
            mAlertDialog.dismiss();
        }
    }
    //endregion

    //region -------------- ListView/ListAdapter ----------------------------------
    private void setItemAdapter(ArrayList<String> items) {
        // The first call creates the adapter and attaches it; later calls replace its data and
        // refresh the rows already shown.
        if (mListAdapter==null) {
            mListAdapter=new ListAdapter(mContext,items);
            mListView.setAdapter(mListAdapter);
        } else {
            //改變之後要更新 data 再 notifyDataSetChanged()
            mListAdapter.flashData(items);
            mListAdapter.notifyDataSetChanged();
        }
    }

    //endregion
}
