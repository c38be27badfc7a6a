/*
 * Shows the member's coupon-exchange screen: the current point balance, a count of usable coupons
 * and a list of exchangeable coupons, each of which opens a detail page. Data comes either from
 * copies cached in memberGlobal or from MappAPI requests. Replies to those requests come back
 * through baseHandleMessage, which caches them in memberGlobal before rendering. Coupon IDs saved
 * as cancelled are loaded before either path runs, because the count step filters with them. The
 * back menu item reads the shared couponFROM.From to choose where to return, then clears it.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.model.ME_COUPONS_LIST;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.UtilTools;

/**
 * As a MenuProvider it handles only the back action item in onMenuItemSelected; onCreateMenu adds
 * nothing to the menu.
 */
public class PointExchangeCouponFragment extends BaseFragment implements MenuProvider {
    private View mRootView;

    /******************************************************參數宣告******************************************************/
    private ME_COUPONS_LIST mCouponData = null;
    private RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /******************************************************處理註銷******************************************************/
    private String mCancelCouponID = null;
    /**
     * Saved cancelled coupon IDs for the two coupon sources: mCancelCouponID (source 1) is matched
     * against items with flag 1, and this one (source 2) against items with flag 2. A null or
     * empty value means nothing is filtered for that source.
     */
    private String mCancelCrossCouponID = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /******************************************************內容開始******************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /******************************************************等級更新******************************************************/
        DATA_INFO lDataInfo = MappAPI.getDataInfo();
        if (lDataInfo != null) {
            MappLog.d("Member","[MyPoints][0]"+lDataInfo.MyPoint);
            MappLog.d("Member","[MyCoupons][0]"+lDataInfo.Coupons);
            MappLog.d("Member","[MyEdenred][0]"+lDataInfo.Edenred);
        }
        /******************************************************初始畫面******************************************************/
        this.mRootView = inflater.inflate(R.layout.fragment_point_exchange_coupon, container, false);
        /******************************************************更新訊息******************************************************/
        MappAPI.MessageCallback(PointExchangeCouponFragment.this);
        /******************************************************更新資訊******************************************************/
        mSwipeRefreshLayout = mRootView.findViewById(R.id.exchange_coupon_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        // Pulling to refresh hides the spinner at once and re-requests both the coupon summary and
        // the list. showProgress is called once per request, and each reply handler makes one
        // matching dismissProgress call.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            showProgress(); MappAPI.Coupons();
            showProgress(); MappAPI.CouponsList();
        });
        /******************************************************載入註銷******************************************************/
        mCancelCouponID = UtilMemTools.loadCancelCouponID(getContext(),1);
        // Both cancelled-ID strings are loaded before the cache branches below, since
        // updateCouponCount can run straight from there and needs them.
        mCancelCrossCouponID = UtilMemTools.loadCancelCouponID(getContext(),2);
        /******************************************************初始資料******************************************************/
        mRecyclerView = mRootView.findViewById(R.id.exchange_point_record_recycle);
        /******************************************************介面絆定******************************************************/
        AppCompatTextView btnCoupon = mRootView.findViewById(R.id.exchange_coupon_counts_text);
        btnCoupon.setOnClickListener(v-> {// 追蹤按鈕按下
            GATracking("MyCouponPage"); this.initMyCoupon();
        });
        /******************************************************更新訊息******************************************************/
        if (memberGlobal.meCoupons != null) {
            this.updateCouponCount(memberGlobal.meCoupons);
        } else {
            showProgress(); MappAPI.Coupons();
        }
        // Like the summary above, the list is drawn from the memberGlobal cache when present and
        // is requested only when missing, so a screen reopened after both loads sends no request
        // from here.
        if (memberGlobal.meCouponsList != null) {
            // mCouponData must be set before initCouponData, because both the adapter and its
            // click handler read it.
            mCouponData = memberGlobal.meCouponsList;
            this.updateData(memberGlobal.meCouponsList);
            this.initCouponData();
        } else {
            showProgress(); MappAPI.CouponsList();
        }
        /******************************************************返回畫面******************************************************/
        return this.mRootView;
    }
    /******************************************************我的優惠券******************************************************/
    private void initMyCoupon() {
        Bundle lBundle = new Bundle();

        lBundle.putString("FORM","COUPON");
        this.getNavController().navigate(R.id.action_fragment_exchange_coupon_to_fragment_my_coupon,lBundle);
    }
    /******************************************************處理訊息******************************************************/
    @Override
    public void baseHandleMessage(Message msg) {
        // Replies with arg1 0 carry their data in obj; any other arg1 goes to showErrorDialog.
        // Message codes not listed here are ignored.
        switch (msg.what) {
            case MessageDefine.DATA_ME_COUPONS:
                this.dismissProgress();
                if (msg.arg1 == 0) {
                    memberGlobal.meCoupons = (ME_COUPONS)msg.obj;
                    this.updateCouponCount(memberGlobal.meCoupons);
                } else {
                    this.showErrorDialog(msg);
                }
                break;
            case MessageDefine.DATA_ME_COUPONS_LIST:
                this.dismissProgress();
                if (msg.arg1 == 0) {
                    // Each list reply replaces both the cache and mCouponData, and a new adapter
                    // is built rather than updating the old one.
                    memberGlobal.meCouponsList = mCouponData = (ME_COUPONS_LIST)msg.obj;
                    this.updateData(mCouponData);
                    this.initCouponData();
                } else {
                    this.showErrorDialog(msg);
                }
                break;
        }
    }
    /******************************************************刷新更新******************************************************/
    private void updateCouponCount(ME_COUPONS aCoupons) {
        // removeIf edits the passed list in place, which is the cached memberGlobal.meCoupons
        // list, so removed items stay gone on later renders. An item is dropped when the saved
        // string for its source contains its CouponId and its flag matches that source.
        if (mCancelCouponID != null && mCancelCouponID.length() > 0) aCoupons.CouponsList.removeIf(couponsItem -> (mCancelCouponID.contains(couponsItem.CouponId) && couponsItem.flag == 1));
        if (mCancelCrossCouponID != null && mCancelCrossCouponID.length() > 0) aCoupons.CouponsList.removeIf(couponsItem -> (mCancelCrossCouponID.contains(couponsItem.CouponId) && couponsItem.flag == 2));
        // Only coupons that pass isLegalCoupon and are neither used nor expired are counted. For
        // example, four remaining items with one used, one expired and two legal unused ones show
        // "我的優惠券(2)".
        int lNums = 0;
        for (ME_COUPONS.COUPONS_ITEM aItem: aCoupons.CouponsList) {
            if (ME_COUPONS.isLegalCoupon(aItem) && !aItem.Used && !aItem.Expired) lNums += 1;
        }
        TextView tViewNum = mRootView.findViewById(R.id.exchange_coupon_counts_text);
        tViewNum.setText("我的優惠券(" + lNums +")");
    }
    /******************************************************刷新更新******************************************************/
    private void updateData(ME_COUPONS_LIST aCouponData) {
        TextView tNowPoint = mRootView.findViewById(R.id.exchange_coupon_point_now_text);
        // CumulativePoints is turned into a string and checked as numeric before formatting; when
        // the check fails, the label keeps its previous text.
        if (UtilTools.isNumeric(String.valueOf(aCouponData.CumulativePoints)))
            tNowPoint.setText(UtilTools.getDecimalFormat(aCouponData.CumulativePoints));
    }
    /******************************************************初始列表******************************************************/
    private void initCouponData() {
        ItemCouponAdapter lCouponAdapter = new ItemCouponAdapter(getContext(),mCouponData);
        lCouponAdapter.setOnBtnClickListener(new ItemCouponAdapter.OnBtnClickListener() {
            @Override
            public void onCouponDetail(int pos) {
                // pos indexes mCouponData.CouponsList, the same object handed to the adapter, so
                // list positions and adapter positions line up.
                ME_COUPONS_LIST.COUPONS_ITEM tCouponData = mCouponData.CouponsList.get(pos);
                // Flag 1 and flag 2 coupons are tracked under different event names; any other
                // flag is not tracked but still navigates. The detail page receives the flag and
                // CouponEventId.
                if (tCouponData.flag == 1)GATracking("CouponEventID",tCouponData.CouponEventId);
                else if (tCouponData.flag == 2)GATracking("CouponSNEventID",tCouponData.CouponEventId);
                Bundle lBundle = new Bundle();

                lBundle.putString("FORM","COUPON");
                lBundle.putInt("COUPON_FLAG",tCouponData.flag);
                lBundle.putInt("ID",tCouponData.CouponEventId);
                getNavController().navigate(R.id.action_fragment_exchange_coupon_to_fragment_coupon_detail,lBundle);
            }

            @Override
            public void onRefresh() {}
        });

        // 設定 RecyclerView 版面
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                1,//欄數
                StaggeredGridLayoutManager.VERTICAL);//排序方式直向
        mRecyclerView.setLayoutManager(layoutManager);// (放進參數)
        // 設定 adapter
        mRecyclerView.setAdapter(lCouponAdapter);
    }
    /******************************************************選單建立******************************************************/
    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
    }
    /******************************************************返回內容******************************************************/
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Validate and handle the selected menu item
        if (menuItem.getItemId() == R.id.action_back_send) {
            this.initBack(); return true;
        } return false;
    }
    /******************************************************返回內容******************************************************/
    private void initBack() {
        // A From value of COUPON or VOUCHER routes back to the point-exchange screen; null or any
        // other value pops the back stack. From is cleared afterwards in both cases, so the next
        // back press takes the default route unless something sets it again.
        if (couponFROM.From != null && (couponFROM.From.equals("COUPON") || couponFROM.From.equals("VOUCHER")))
            this.getNavController().navigate(R.id.action_fragment_exchange_coupon_to_fragment_exchangepoint);
        else this.getMainActivity().getNavController().navigateUp();
        couponFROM.From = null;
    }
}
