/*
 * Shows the member's orders in two tabs: in progress, and cancelled or finished. onCreateView
 * registers for API replies, then does one of four things: redirects after a return from the login
 * flow, sends the user to login when there is no token, shows orders already cached in
 * memberGlobal.mecOrder, or requests the orders and the shipment URL. Replies reach
 * baseHandleMessage, which caches the order, builds the adapter with initOrderData and fills the
 * list with updateData. Tab clicks change mTablePage and rerun updateData from the cache, and
 * onDestroy clears the cache so the next creation fetches again.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.MEC_ORDER;
import com.sybenix.momapp.data.model.MEC_SHIPMENT_URL;
import com.sybenix.momapp.data.model.ORDER_ATTRIBUTES;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseFragment {

    /**
     * Values held in mTablePage: TABLE_PAGE_1 selects the in-progress list and TABLE_PAGE_2 the
     * cancelled-or-finished list.
     */
    public final static int TABLE_PAGE_1 = 0;
    public final static int TABLE_PAGE_2 = 1;

    private TextView mProgessText;
    private TextView mProgessLine;
    private TextView mCancelOrFinishText;
    private TextView mCancelOrFinishLine;

    private RecyclerView mRecyclerView = null;
    private ItemOrderAdapter mItemOrderAdapter = null;
    /**
     * The list the adapter shows; updateData clears it, refills it with the current tab's orders
     * and passes it again through setListData.
     */
    private final List<ORDER_ATTRIBUTES> mOrderData = new ArrayList<>();

    /**
     * -1 means no tab chosen yet; onCreateView sets TABLE_PAGE_1 only then, so a tab picked
     * earlier survives view recreation while this fragment instance lives.
     */
    private int mTablePage = -1;
    /**
     * Taken from the "FORM" argument and compared with "ITEM_MEMBER" to choose where to go back
     * after login; it stays empty when no arguments are given.
     */
    private String mFrom = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFrom = getArguments().getString("FORM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        boolean isFromMecLogin = UtilMecDefine.checkFromMecLogin(getContext());

        // Registers this fragment for API replies before any request below is sent, so the replies
        // reach baseHandleMessage.
        MappAPI.MessageCallback(this);
        View view =  inflater.inflate(R.layout.fragment_member_order_list, container, false);
        // On return from the login flow the flag is reset first, so the next creation runs
        // normally; the view is returned without wiring any widgets because the fragment navigates
        // away.
        if (isFromMecLogin){
            UtilMecDefine.saveFromMecLogin(getContext(),false);
            if (mFrom.equals("ITEM_MEMBER"))
                getNavController().navigate(R.id.action_item_member_myorder_back);
            else
                getNavController().navigate(R.id.action_global_to_navi_item_info);
            return view;
        }

        if (mTablePage == -1)
            mTablePage = TABLE_PAGE_1;

        mProgessText = view.findViewById(R.id.order_list_progess);
        // Clicking the in-progress tab restyles both tabs: the selected one gets white text and a
        // colorTableLine underline. The labels are set without counts here; countData, called
        // inside updateData, adds the counts back when cached orders exist.
        mProgessText.setOnClickListener(v -> {
            //切到未完成
            if (mTablePage != TABLE_PAGE_1) {
                mProgessText.setTextColor(getColor(R.color.white));
                mProgessText.setText("進行中");
                mProgessLine.setBackgroundColor(getColor(R.color.colorTableLine));
                mCancelOrFinishText.setTextColor(getColor(R.color.colorTableText));
                mCancelOrFinishText.setText("取消或已完成");
                mCancelOrFinishLine.setBackgroundColor(getColor(R.color.tableText));

                mTablePage = TABLE_PAGE_1;
                if (memberGlobal.mecOrder != null) {
                    updateData(memberGlobal.mecOrder);
                }
            }
        });
        mProgessLine = view.findViewById(R.id.order_list_progess_line);
        mCancelOrFinishText = view.findViewById(R.id.order_list_cancel_or_finish);
        // Mirror of the in-progress click with the styles swapped; nothing happens when this tab
        // is already selected.
        mCancelOrFinishText.setOnClickListener(v -> {
            //切到已完成
            if (mTablePage != TABLE_PAGE_2) {
                mProgessText.setTextColor(getColor(R.color.colorTableText));
                mProgessText.setText("進行中");
                mProgessLine.setBackgroundColor(getColor(R.color.tableText));
                mCancelOrFinishText.setTextColor(getColor(R.color.white));
                mCancelOrFinishText.setText("取消或已完成");
                mCancelOrFinishLine.setBackgroundColor(getColor(R.color.colorTableLine));

                mTablePage = TABLE_PAGE_2;
                if (memberGlobal.mecOrder != null) {
                    updateData(memberGlobal.mecOrder);
                }
            }
        });
        mCancelOrFinishLine = view.findViewById(R.id.order_list_cancel_or_finish_line);
        mRecyclerView = view.findViewById(R.id.order_list_recycle);
        // An empty token sends the user to login. A cached order is shown without any request.
        // Otherwise both the order list and the shipment URL are requested, with one showProgress
        // per request to match the dismissProgress in each reply case.
        if (MappAPI.getDataInfo().MecToken.length() == 0){
            getNavController().navigate(R.id.action_item_member_mec_login);
        }else if (memberGlobal.mecOrder != null) {
            initOrderData();
            updateData(memberGlobal.mecOrder);
        } else {
            showProgress();
            MappAPI.MecOrder();
            showProgress();
            MappAPI.MecShipmentUrl();
        }

        return view;
    }

    @Override
    public void baseHandleMessage(Message msg){
        // arg1 of 0 means the request succeeded; msg.obj then holds the parsed result.
        switch (msg.what) {
            case MessageDefine.DATA_MEC_ORDER:
                dismissProgress();
                if(msg.arg1==0) {
                    memberGlobal.mecOrder = (MEC_ORDER)msg.obj;
                    initOrderData();
                    updateData(memberGlobal.mecOrder);
                } else if (msg.arg1 == 3 && MappAPI.getDataInfo().MecToken.length() == 0) {
                    getNavController().navigate(R.id.action_item_member_mec_login);
                }
                else {
                    showErrorDialog(msg);
                }
                break;
            case MessageDefine.DATA_MEC_SHIPMENT_URL:
                dismissProgress();
                if (msg.arg1 == 0) {
                    // Only a successful reply stores the shipment URL; a failure stores nothing
                    // and shows no dialog.
                    memberGlobal.mecShipmentUrl = (MEC_SHIPMENT_URL)msg.obj;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MappLog.d("Member", "MyOrder onDestroy");
        // Clearing the cached order forces the next onCreateView to fetch it again.
        memberGlobal.mecOrder = null;
    }

    private void initOrderData() {
        // Builds a new adapter over mOrderData on each call. It needs mRecyclerView already found,
        // and it must run before updateData for updateData's notify to reach the list. onRefresh
        // does nothing.
        mItemOrderAdapter = new ItemOrderAdapter(mOrderData);
        mItemOrderAdapter.setOnBtnClickListener(new ItemOrderAdapter.OnBtnClickListener() {
            @Override
            public void onOrderDetail(int position) {
                initOrderDetail(position);
            }

            @Override
            public void onRefresh() {

            }
        });

        //瀑布流
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // A staggered grid with one vertical span lays the orders out as a single column.
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(mItemOrderAdapter);
    }

    private void initOrderDetail(int position) {
        // position indexes the filtered mOrderData of the current tab, not mecOrder.OrderList, so
        // the detail screen gets that tab's order number and id.
        String orderSn = mOrderData.get(position).OrderSn;
        String id = mOrderData.get(position).id;
        Bundle b = new Bundle();
        b.putString("ORDER_SN", orderSn);
        b.putString("ID", id);
        getNavController().navigate(R.id.action_item_member_myorder_to_order_detail, b);
    }

    /**
     * Parses each Status as an integer: 1, 2, 6, 7 and 11 count as in progress, 4, 5, 8 and 10 as
     * cancelled or finished, and any other value in neither. For example, statuses "1", "4", "9",
     * "7" give the labels 進行中(2) and 取消或已完成(1). A non-numeric Status throws NumberFormatException.
     */
    public void countData(MEC_ORDER mecOrder) {
        int progressCnt = 0;
        int finishCnt = 0;

        for (int i = 0; i < mecOrder.OrderList.size(); i++) {
            MEC_ORDER.MEC_ORDER_ITEM item = mecOrder.OrderList.get(i);
            //計算未完成單數
            if (Integer.parseInt(item.OrderAttributes.Status) == 1 ||
                    Integer.parseInt(item.OrderAttributes.Status) == 2 ||
                    Integer.parseInt(item.OrderAttributes.Status) == 6 ||
                    Integer.parseInt(item.OrderAttributes.Status) == 7 ||
                    Integer.parseInt(item.OrderAttributes.Status) == 11) {
                progressCnt++;
            } else if (Integer.parseInt(item.OrderAttributes.Status) == 4 ||
                    Integer.parseInt(item.OrderAttributes.Status) == 5 ||
                    Integer.parseInt(item.OrderAttributes.Status) == 8 ||
                    Integer.parseInt(item.OrderAttributes.Status) == 10) {
                finishCnt++;
            }
        }

        // Restyles the tabs with the counts added, using the same colours as the matching click
        // handler for the current tab.
        if (mTablePage == TABLE_PAGE_1) {
            mProgessText.setTextColor(getColor(R.color.white));
            mProgessText.setText("進行中(" + progressCnt + ")");
            mProgessLine.setBackgroundColor(getColor(R.color.colorTableLine));
            mCancelOrFinishText.setTextColor(getColor(R.color.colorTableText));
            mCancelOrFinishText.setText("取消或已完成(" + finishCnt + ")");
            mCancelOrFinishLine.setBackgroundColor(getColor(R.color.tableText));
        } else {
            mProgessText.setTextColor(getColor(R.color.colorTableText));
            mProgessText.setText("進行中(" + progressCnt + ")");
            mProgessLine.setBackgroundColor(getColor(R.color.tableText));
            mCancelOrFinishText.setTextColor(getColor(R.color.white));
            mCancelOrFinishText.setText("取消或已完成(" + finishCnt + ")");
            mCancelOrFinishLine.setBackgroundColor(getColor(R.color.colorTableLine));
        }
    }

    /**
     * Filters with the same status sets as countData, so the rows shown match the count on the
     * selected tab. Each match is copied into a new ORDER_ATTRIBUTES whose id comes from item.Id,
     * not from the attributes. With statuses "1", "4", "7" on the in-progress tab, two rows
     * result.
     */
    public void updateData(MEC_ORDER mecOrder) {
        countData(mecOrder);
        mOrderData.clear();
        //篩選資料
        for (int i = 0; i < mecOrder.OrderList.size(); i++) {
            MEC_ORDER.MEC_ORDER_ITEM item = mecOrder.OrderList.get(i);
            if (mTablePage == TABLE_PAGE_1) {
                if (Integer.parseInt(item.OrderAttributes.Status) == 1 ||
                        Integer.parseInt(item.OrderAttributes.Status) == 2 ||
                        Integer.parseInt(item.OrderAttributes.Status) == 6 ||
                        Integer.parseInt(item.OrderAttributes.Status) == 7 ||
                        Integer.parseInt(item.OrderAttributes.Status) == 11) {
                    ORDER_ATTRIBUTES orderData = new ORDER_ATTRIBUTES();
                    //進行中單
                    orderData.Created = item.OrderAttributes.Created;
                    orderData.CvsStatus = item.OrderAttributes.CvsStatus;
                    orderData.IsRefundable = item.OrderAttributes.IsRefundable;
                    orderData.OrderSn = item.OrderAttributes.OrderSn;
                    orderData.PaymentMethod = item.OrderAttributes.PaymentMethod;
                    orderData.Status = item.OrderAttributes.Status;
                    orderData.TotalProducts = item.OrderAttributes.TotalProducts;
                    orderData.TotalPrice = item.OrderAttributes.TotalPrice;
                    orderData.UsePlatform = item.OrderAttributes.UsePlatform;
                    orderData.id = item.Id;
                    mOrderData.add(orderData);
                }
            } else {
                if (Integer.parseInt(item.OrderAttributes.Status) == 4 ||
                        Integer.parseInt(item.OrderAttributes.Status) == 5 ||
                        Integer.parseInt(item.OrderAttributes.Status) == 8 ||
                        Integer.parseInt(item.OrderAttributes.Status) == 10) {
                    //完成或已取消單
                    ORDER_ATTRIBUTES orderData = new ORDER_ATTRIBUTES();

                    orderData.Created = item.OrderAttributes.Created;
                    orderData.CvsStatus = item.OrderAttributes.CvsStatus;
                    orderData.IsRefundable = item.OrderAttributes.IsRefundable;
                    orderData.OrderSn = item.OrderAttributes.OrderSn;
                    orderData.PaymentMethod = item.OrderAttributes.PaymentMethod;
                    orderData.Status = item.OrderAttributes.Status;
                    orderData.TotalProducts = item.OrderAttributes.TotalProducts;
                    orderData.TotalPrice = item.OrderAttributes.TotalPrice;
                    orderData.UsePlatform = item.OrderAttributes.UsePlatform;
                    orderData.id = item.Id;

                    mOrderData.add(orderData);
                }
            }
        }
        // The adapter is null until initOrderData has run; then only the labels and mOrderData
        // change and nothing is redrawn.
        if (mItemOrderAdapter != null) {
            mItemOrderAdapter.setListData(mOrderData);
            mItemOrderAdapter.notifyDataSetChanged();
        }
    }
}
