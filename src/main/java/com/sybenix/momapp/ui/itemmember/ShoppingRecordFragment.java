/*
 * Lists the member card's consumption records. onCreateView sends one consumption request and
 * attaches an adapter over mShoppingData. When the response arrives, baseHandleMessage rebuilds
 * that list from it, and updateData pushes the list to the adapter and toggles a no-record label.
 * On an error response only the error dialog is shown, and the list is left as it was.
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
import com.sybenix.momapp.data.model.ME_CARD_CONSUMPTION;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;
import java.util.List;

public class ShoppingRecordFragment extends BaseFragment {

    private ItemShoppingRecordAdapter mItemShoppingRecordAdapter = null;
    /**
     * One list instance for the fragment's life, handed to the adapter at creation and again on
     * each update; it is refilled in place rather than replaced.
     */
    private final List<SHOPPPING_ITEM_DATA> mShoppingData = new ArrayList<>();
    private RecyclerView mRecyclerView = null;
    private TextView mNoRecordLayout = null;

    public ShoppingRecordFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_member_shopping_record, container, false);

        MappAPI.MessageCallback(this);

        mRecyclerView = view.findViewById(R.id.shoppint_record_recycle);

        // Progress stays up until the consumption response, whether it succeeds or fails.
        showProgress();
        MappAPI.MeCardConsumption();

        // The adapter starts over the still-empty list.
        initShoppingData();

        mNoRecordLayout = view.findViewById(R.id.shoppint_record_no_record_label);

        return view;
    }

    private void initShoppingData() {
        mItemShoppingRecordAdapter = new ItemShoppingRecordAdapter(mShoppingData);
        // One span in the vertical direction gives a single-column list.
        StaggeredGridLayoutManager layoutManager  = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mItemShoppingRecordAdapter);
    }

    private void updateData() {
        // Does nothing before the adapter exists.
        if(mItemShoppingRecordAdapter != null) {
            mItemShoppingRecordAdapter.setListData(mShoppingData);
            // An empty response shows the no-record label; any record hides it with INVISIBLE,
            // which keeps its space.
            if (mShoppingData.size() > 0)
                mNoRecordLayout.setVisibility(View.INVISIBLE);
            else
                mNoRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void baseHandleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            // member card consumption response
            case MessageDefine.DATA_ME_CARD_CONSUMPTION:
                dismissProgress();
                if (inputMessage.arg1 == 0) {
                    ME_CARD_CONSUMPTION me_card_consumption =
                            (ME_CARD_CONSUMPTION) inputMessage.obj;

                    MappLog.d("123", "DATA_ME_CARD_CONSUMPTION Start");

                    // Cleared first so a repeated response replaces the rows instead of appending
                    // to them.
                    mShoppingData.clear();
                    for (int i = 0; i < me_card_consumption.ConsumptionList.size(); i++) {
                        // Each entry is copied field by field into a new row object.
                        SHOPPPING_ITEM_DATA item_data = new SHOPPPING_ITEM_DATA();

                        item_data.Date = me_card_consumption.ConsumptionList.get(i).Date;
                        item_data.StoreName = me_card_consumption.ConsumptionList.get(i).StoreName;
                        item_data.SpendingAmount = me_card_consumption.ConsumptionList.get(i).SpendingAmount;

                        mShoppingData.add(item_data);
                    }

                    updateData();

                    MappLog.d("123", "DATA_ME_CARD_CONSUMPTION End");

                    // A full refresh on top of setListData.
                    if (mItemShoppingRecordAdapter != null)
                        mItemShoppingRecordAdapter.notifyDataSetChanged();

                } else {
                    showErrorDialog(inputMessage);
                }
                break;
        }
    }
}
