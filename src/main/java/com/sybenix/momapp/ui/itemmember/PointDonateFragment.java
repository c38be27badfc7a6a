/*
 * Shows the list of donation campaigns and opens either a campaign's detail or the user's donation
 * record. The list comes from memberGlobal.donation when that cache is set. Otherwise
 * MappAPI.Donation is called, and its reply in baseHandleMessage stores the result in memberGlobal
 * before the list is built. initDonationData creates a new adapter each time and wires item taps
 * to navigate with FORM "DONATION", ID and TITLE, which PointDonateDetailFragment reads. The
 * record screen is opened from the action_record menu item.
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

import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DONATION;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

import java.util.ArrayList;

public class PointDonateFragment extends BaseFragment implements MenuProvider {

    View m_rootView = null;
    private ItemDonatePointAdapter  mItemDonatePointAdapter = null;
    /**
     * The same list object as memberGlobal.donation.DonationList. Adapter positions index into it.
     */
    ArrayList<DONATION.DONATION_ITEM> mDonationData = null;
    private RecyclerView mRecyclerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        m_rootView = inflater.inflate(R.layout.fragment_point_donate_tile, container, false);
        MappAPI.MessageCallback(this);

        mRecyclerView = m_rootView.findViewById(R.id.point_donate_recycle);
        // When the cache is set, no request is sent and no progress indicator is shown.
        if(memberGlobal.donation != null) {
            mDonationData = memberGlobal.donation.DonationList;
            initDonationData();
            if (mItemDonatePointAdapter != null) mItemDonatePointAdapter.notifyDataSetChanged();
        }
        else{
            showProgress();
            MappAPI.Donation();
        }
        return m_rootView;
    }

    @Override
    public void baseHandleMessage(Message message) {
        switch(message.what){
            case MessageDefine.DATA_DONATION:
                dismissProgress();
                if(message.arg1 == 0){
                    // Stores the reply in memberGlobal so that later visits take the cached branch
                    // in onCreateView.
                    memberGlobal.donation = (DONATION)message.obj;
                    mDonationData = memberGlobal.donation.DonationList;
                    initDonationData();
                    if(mItemDonatePointAdapter != null) mItemDonatePointAdapter.notifyDataSetChanged();
                }
                else{
                    showErrorDialog(message);
                }
                break;
        }
    }

    private void initDonationData(){
        // Each call builds a new adapter and replaces the one on the RecyclerView.
        mItemDonatePointAdapter = new ItemDonatePointAdapter(getContext(), mDonationData);
        mItemDonatePointAdapter.setOnBtnClickListener(new ItemDonatePointAdapter.OnBtnClickListener() {
            @Override
            public void onRefresh() {}

            @Override
            public void onDonationDetail(int position) {
                // The position indexes mDonationData, which is the list this adapter was built
                // from.
                int donationId = mDonationData.get(position).DonationId;
                GATracking("DonateEventID", donationId);
                String title = mDonationData.get(position).Title;
                Bundle bundle = new Bundle();
                bundle.putString("FORM", "DONATION");
                bundle.putInt("ID", donationId);
                bundle.putString("TITLE", title);
                getNavController().navigate(R.id.action_fragment_point_donate_to_fragment_point_donate_detail, bundle);
            }
        });
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mItemDonatePointAdapter);
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Returns true only for action_record; returning false lets other handlers process every
        // other item.
        if(menuItem.getItemId() == R.id.action_record){
            GATracking("DonateRecord");
            getNavController().navigate(R.id.action_fragment_point_donate_to_fragment_point_donate_record);
            return true;
        }
        return false;
    }
}
