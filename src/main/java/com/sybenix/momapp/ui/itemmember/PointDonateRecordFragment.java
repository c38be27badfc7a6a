/*
 * Shows the user's donation history. Each time the view is created, the fragment registers for API
 * replies, shows progress and calls MappAPI.DonationRecord. The DATA_DONATION_RECORD reply
 * supplies DonateList, which initDonateRecordData binds to a single-column list through
 * ItemDonateRecordAdapter. Nothing is cached, so the record is fetched again on every visit.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DONATION_DONATE_RECORD;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

import java.util.ArrayList;

public class PointDonateRecordFragment extends BaseFragment {

    /**
     * Set only from a successful reply and passed unchanged to the adapter.
     */
    ArrayList<DONATION_DONATE_RECORD.DONATE_RECORD_ITEM> mDonateRecordtData = null;
    /**
     * Kept from onCreateView so the reply handler can attach the adapter once data arrives.
     */
    private RecyclerView mRecyclerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MappAPI.MessageCallback(this);
        View ret = inflater.inflate(R.layout.fragment_point_donate_record, container, false);

        mRecyclerView = ret.findViewById(R.id.point_donate_record_recycle);
        showProgress();
        MappAPI.DonationRecord();
        return ret;
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch(msg.what){
            case MessageDefine.DATA_DONATION_RECORD:
                dismissProgress();
                // On a nonzero arg1 the spinner is dismissed and the error dialog is shown; the
                // list stays without an adapter.
                if(msg.arg1 == 0){
                    DONATION_DONATE_RECORD data = (DONATION_DONATE_RECORD)msg.obj;
                    mDonateRecordtData = data.DonateList;
                    initDonateRecordData();
                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }

    private void initDonateRecordData(){
        ItemDonateRecordAdapter adapter = new ItemDonateRecordAdapter(mDonateRecordtData);
        // One span in the vertical direction gives a plain single-column list.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }
}
