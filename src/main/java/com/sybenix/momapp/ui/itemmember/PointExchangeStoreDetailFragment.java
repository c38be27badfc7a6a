/*
 * Shows one partner store's point-exchange page and exchanges member points for that store's
 * points. onCreate takes the store ID from the arguments and onCreateView requests the store
 * detail. The detail reply fills a title row plus numbered terms and decides whether the exchange
 * button works. Pressing the button offers 1 to 10 groups, capped by the balance. A chosen count
 * either requests a partner login URL and then opens a web view, or exchanges directly when the
 * store has no login URL; every reply returns through baseHandleMessage keyed by message code.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.POINTEXCHANGE_DETAIL;
import com.sybenix.momapp.data.model.POINTEXCHANGE_LOGIN;
import com.sybenix.momapp.data.model.POINT_EXCHANGE_STORE_DETAIL;
import com.sybenix.momapp.data.model.STORE_NOTICE;
import com.sybenix.momapp.data.model.STORE_TITLE;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappPointViewDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PointExchangeStoreDetailFragment extends BaseFragment {
    /************************************************原始設定************************************************/
    private static final List<POINT_EXCHANGE_STORE_DETAIL> mList = new ArrayList<>();
    private RecyclerView mRecyclerView = null;
    private ConstraintLayout mBtnLayout = null;
    private int mStoreID = 0;
    private String mStoreURL = "";
    private String mErrorURL = "";
    private String mPartner = "";
    private String mStoreName = "";
    /**
     * Points spent (mInPoint) and points received (mOutPoint) per group. Both start at 1 and are
     * forced back to at least 1 after the detail reply, because mInPoint is a divisor in
     * initStoreDetail and initDialog.
     */
    private int mInPoint = 1;
    private int mOutPoint = 1;
    private int mMyPoint = 0;
    /************************************************初次設定************************************************/
    private int mExchangeID = -1;
    /**
     * mExchangeID stays -1 until the detail reply arrives. mExchangeNum holds the group count
     * chosen in the dialog (1 to 10), and mDialogFlag tells whether the button may open the
     * dialog.
     */
    private int mExchangeNum = 0;
    private boolean mDialogFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle lBundle = this.getArguments();
        if (lBundle != null) {
            String tForm = lBundle.getString("FORM");
            // STORE_ID is read only when FORM is STORE_LIST; otherwise mStoreID stays 0 and 0 is
            // the ID requested.
            if (Objects.equals(tForm, "STORE_LIST")) mStoreID = lBundle.getInt("STORE_ID");
        }
    }
    /******************************************************內容開始******************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /******************************************************初始畫面******************************************************/
        MappAPI.MessageCallback(this);// 更新訊息
        View view = inflater.inflate(R.layout.fragment_point_exchange_store_detail, container, false);
        /******************************************************初始資料******************************************************/
        mRecyclerView = view.findViewById(R.id.point_exchange_store_detail_recycle);
        // Cleared on each view creation and set from the detail reply. Its emptiness later picks
        // the direct exchange over the login-URL flow.
        mStoreURL = "";
        /******************************************************介面絆定******************************************************/
        mBtnLayout = view.findViewById(R.id.point_exchange_store_detail_btn_layout);
        TextView tBtnText = mBtnLayout.findViewById(R.id.point_exchange_store_detail_btn);
        tBtnText.setOnClickListener(v-> {
            // Clicks do nothing until initStoreDetail sets mDialogFlag, which happens once the
            // detail has loaded and the balance covers at least one group.
            if (mDialogFlag) {// 追蹤按鈕按下
                GATracking("Point2" + mPartner + "Detail");
                this.initDialog();
            }
        });
        /******************************************************積分更新******************************************************/
        DATA_INFO tDataInfo = MappAPI.getDataInfo();
        mMyPoint = (tDataInfo != null) ? tDataInfo.MyPoint : 0;
        // This early color reflects only a nonzero balance; initStoreDetail recolors the button
        // once the per-group cost is known.
        mBtnLayout.setBackgroundColor(getColor((mMyPoint > 0) ? R.color.colorPrimary : R.color.colorPrimaryTrans));
        /******************************************************更新資訊******************************************************/
        MappAPI.GetPointExchangeDetail(mStoreID);// 列表內容
        showProgress();
        return view;// 初始畫面
    }
    /******************************************************處理訊息******************************************************/
    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_POINTEXCHANGE_DETAIL:
                this.dismissProgress();
                if (msg.arg1 == 0) this.initStoreDetail((POINTEXCHANGE_DETAIL)msg.obj);
                else this.showErrorDialog(msg);
                break;
            case MessageDefine.DATA_POINTEXCHANGE_LOGIN:
                this.dismissProgress();
                if (msg.arg1 == 0) this.initLogin((POINTEXCHANGE_LOGIN)msg.obj);
                else this.showErrorDialog(msg);
                break;
            case MessageDefine.DATA_POINTEXCHANGE:
                this.dismissProgress();
                if (msg.arg1 == 0) {
                    // Totals use the group count chosen in the dialog. For example, 3 groups at
                    // 300 in and 50 out report 900 member points spent and 150 store points
                    // gained.
                    int tOldPoint = mInPoint * mExchangeNum;
                    int tNewPoint = mOutPoint * mExchangeNum;
                    memberGlobal.clearPoints();
                    this.showDialogOneBtn("","使用會員點數 " + tOldPoint + " 點成功兌換"
                            + mStoreName + "點數 "  + tNewPoint + " 點，請至"+ mStoreName + "平台使用兌換物品。");
                } else this.showErrorDialog(msg);
                break;
        }
    }
    /******************************************************商店初始******************************************************/
    private void initStoreDetail(POINTEXCHANGE_DETAIL aStoreDetailData) {
        mPartner = aStoreDetailData.partner;
        mStoreName = aStoreDetailData.partnerName;
        mInPoint = aStoreDetailData.points;
        mOutPoint = aStoreDetailData.outerPoints;
        mStoreURL = aStoreDetailData.loginUrl;
        mErrorURL = aStoreDetailData.errorUrl;
        mExchangeID = aStoreDetailData.id;
        if (mInPoint <= 0) mInPoint = 1;
        if (mOutPoint <= 0) mOutPoint = 1;
        // Integer division tells whether at least one group is affordable: 250 / 300 is 0, so the
        // button stays disabled, while 600 / 300 is 2, so it is enabled.
        if (mMyPoint / mInPoint > 0) {
            mDialogFlag = true;
            mBtnLayout.setBackgroundColor(getColor(R.color.colorPrimary));
        }
        else {
            mDialogFlag = false;
            mBtnLayout.setBackgroundColor(getColor(R.color.colorPrimaryTrans));
        }
        /******************************************************列表資料******************************************************/
        mList.clear();// 初始刪除
        // 標題圖文 ---------------------------------------------------------------------------------
        POINT_EXCHANGE_STORE_DETAIL tTickItem0 = new POINT_EXCHANGE_STORE_DETAIL();
        // mList is static and cleared just above, so each detail reply rebuilds it from scratch:
        // the title row first, then one row per term.
        tTickItem0.TypeItem = POINT_EXCHANGE_STORE_DETAIL.TYPE_TITLE;
        tTickItem0.StoreTitle = new STORE_TITLE();
        tTickItem0.StoreTitle.Title = aStoreDetailData.title;
        tTickItem0.StoreTitle.Desc = aStoreDetailData.description;
        tTickItem0.StoreTitle.ImageUrl = aStoreDetailData.picture;
        mList.add(tTickItem0);
        // 使用須知 ---------------------------------------------------------------------------------
        int tStoreNotice = aStoreDetailData.terms != null ? aStoreDetailData.terms.length : 0;
        // Null terms give zero notice rows, which leaves only the title row.
        for (int tPos = 0;tPos < tStoreNotice;tPos++) {
            POINT_EXCHANGE_STORE_DETAIL tTickItem = new POINT_EXCHANGE_STORE_DETAIL();
            tTickItem.TypeItem = POINT_EXCHANGE_STORE_DETAIL.TYPE_NOTICE;
            tTickItem.StoreNotice = new STORE_NOTICE();
            tTickItem.StoreNotice.ID = tPos + 1;
            tTickItem.StoreNotice.Notice = aStoreDetailData.terms[tPos];
            // The first term sets StartFlag and the last sets EndFlag, while middle terms set
            // neither. With a single term only the first branch runs, so that term gets both
            // StartFlag and EndFlag.
            if (tPos == 0) {
                tTickItem.StoreNotice.StartFlag = true;
                tTickItem.StoreNotice.EndFlag = (tStoreNotice == 1);
            } else if (tPos == tStoreNotice - 1) {
                tTickItem.StoreNotice.StartFlag = false;
                tTickItem.StoreNotice.EndFlag = true;
            }
            mList.add(tTickItem);
        }
        /******************************************************初始列表******************************************************/
        PointExchangeStoreDetailAdapter adapter = new PointExchangeStoreDetailAdapter(getContext(),mList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());// 設置 LayoutManager
        manager.setOrientation(RecyclerView.VERTICAL);// 設置垂直 還是 水平
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);// 設定適配器給recyclerview
    }
    /******************************************************取得網址******************************************************/
    private void initLogin(POINTEXCHANGE_LOGIN aLoginData) {
        // The login reply carries the member's current points. If the chosen groups now cost more,
        // the error is shown and the stored data info is replaced by a new DATA_INFO whose MyPoint
        // is that value, and no navigation happens.
        int tOldPoint = mInPoint * mExchangeNum;
        if (tOldPoint > aLoginData.points) {
            this.showDialogOneBtn("", ErrorDefine.ERROR_844.getErrorMsg());
            mMyPoint = aLoginData.points;
            DATA_INFO tDataInfo = new DATA_INFO();
            tDataInfo.MyPoint = mMyPoint;
            MappAPI.setDataInfo(tDataInfo);
        } else {
            int tNewPoint = mOutPoint * mExchangeNum;
            String tEndComment = "使用會員點數 " + tOldPoint + " 點成功兌換"
                    + mStoreName + "點數 "  + tNewPoint + " 點，請至"+ mStoreName + "平台使用兌換物品。";
            /******************************************************跳頁內容******************************************************/
            Bundle lBundle = new Bundle();
            // The web view receives the login URL from this reply rather than mStoreURL. It also
            // gets the error URL, partner, exchange ID and count, the success text built above and
            // the total points spent.
            lBundle.putString("FORM","STORE_URL");
            lBundle.putString("HTTPS_URL",aLoginData.loginUrl);
            lBundle.putString("HTTPS_ERROR_URL",mErrorURL);
            lBundle.putString("STORE_PARTNER",mPartner);
            lBundle.putInt("EXCHANGE_ID",mExchangeID);
            lBundle.putInt("EXCHANGE_NUM",mExchangeNum);
            lBundle.putString("EXCHANGE_DATA",tEndComment);
            lBundle.putInt("POINT_TOTAL",tOldPoint);
            NavController lNavController = Navigation.findNavController(requireActivity(),R.id.nav_host_fragment);
            lNavController.navigate(R.id.action_navi_point_store_detail_to_webViewCallBackFragment,lBundle);
        }
    }
    /******************************************************對話方塊******************************************************/
    private void initDialog() {
        // Choices run from 1 to min(balance / cost per group, 10). For example, 2500 points at 300
        // per group give 8 entries, while 5000 points give 16, capped to 10. Each entry reads "N
        // 組".
        int tMaxNum = mMyPoint / mInPoint;
        if (tMaxNum > 10) tMaxNum = 10;
        ArrayList<String> tPayList = new ArrayList<>();
        for (int tNum = 1;tNum <= tMaxNum;tNum++) tPayList.add(String.format(Locale.CHINESE,"%d 組",tNum));
        MappPointViewDialog dialog = new MappPointViewDialog(getContext(), "請選擇欲交換組數",0, mStoreName, mInPoint, mOutPoint, tPayList, new MappPointViewDialog.ICallBack() {
            @Override
            public void notifyItemClick(String tag,int pos,String item) {
                // pos is zero-based, so pos 2 means 3 groups; a negative pos means nothing was
                // picked and no request is sent.
                if (pos > -1) {
                    mExchangeNum = pos + 1;
                    // A store with a login URL goes through the login request and initLogin,
                    // answered as DATA_POINTEXCHANGE_LOGIN. A store without one exchanges directly
                    // with an empty string argument, answered as DATA_POINTEXCHANGE.
                    if (mStoreURL != null && !mStoreURL.isEmpty()) MappAPI.GetPointExchangeLoginURL(mStoreURL);// 取得第三方網址
                    else MappAPI.doPointExchange(mExchangeID,"",mExchangeNum);
                    showProgress();
                }
            }
            @Override
            public void buttonClick(int button) {// 0：取消 1：確認
                // Only the cancel and confirm buttons are tracked, each under a partner-specific
                // event name; other button values do nothing here.
                String tAction;
                if (button == MappPointViewDialog.NEGATIVE_BTN) {
                    tAction = "Point2" + mPartner + "Cancel";
                    GATracking(tAction);
                }
                else if (button == MappPointViewDialog.POSITIVE_BTN) {
                    tAction = "Point2" + mPartner + "Confirm";
                    GATracking(tAction);
                }
            }
        });
        dialog.show();
    }
}
