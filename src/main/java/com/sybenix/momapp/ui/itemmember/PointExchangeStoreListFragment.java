/*
 * Lists point-exchange stores in a two-column grid. onCreateView registers the fragment for
 * MappAPI messages, requests the list and shows progress. The reply reaches baseHandleMessage,
 * which hides progress and either builds the grid or shows an error dialog. Tapping a store sends
 * a tracking event and navigates to the store detail screen with that store's ID.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.POINTEXCHANGE_LIST;
import com.sybenix.momapp.data.model.POINT_EXCHANGE_STORE_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PointExchangeStoreListFragment extends BaseFragment {
    private RecyclerView mRecyclerView = null;
    /**
     * Owned by the fragment and handed to each new adapter by reference, so refilling it changes
     * what the adapter shows.
     */
    private final List<POINT_EXCHANGE_STORE_DATA> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration comes before the request so the list reply is delivered to
        // baseHandleMessage.
        MappAPI.MessageCallback(this);
        View root = inflater.inflate(R.layout.fragment_point_exchange_store_list, container, false);
        mRecyclerView = root.findViewById(R.id.point_exchange_store_list_recycle);
        MappAPI.GetPointExchangeList();
        showProgress();
        return root;
    }

    private void initStoreDetail(int storeID)
    {
        // The detail destination receives a source tag and the chosen store ID.
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "STORE_LIST");
        bundle.putInt("STORE_ID", storeID);
        NavController nav = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        nav.navigate(R.id.action_navi_point_store_to_navi_point_store_details, bundle);
    }

    private void initStoreList(POINTEXCHANGE_LIST list)
    {
        // Cleared first so a repeated reply replaces the entries rather than appending duplicates.
        mList.clear();
        for (int Idx = 0; Idx < list.PointExchangeList.size(); Idx ++) {
            POINTEXCHANGE_LIST.POINTEXCHANGE pointexchange = list.PointExchangeList.get(Idx);
            POINT_EXCHANGE_STORE_DATA data = new POINT_EXCHANGE_STORE_DATA();
            data.ID = pointexchange.id;
            data.Partner = pointexchange.partner;
            data.Title = pointexchange.title;
            data.ImageUrl = pointexchange.picture;
            mList.add(data);
        }
        // A fresh adapter and layout manager are attached on each successful reply.
        PointExchangeStoreListAdapter adapter = new PointExchangeStoreListAdapter(getContext(), mList);
        adapter.setOnBtnClickListener((id, partner) -> {
            // The event name joins "Point2" with the partner, so partner "A" logs "Point2A".
            GATracking("Point2" + partner);
            initStoreDetail(id);
        });
        // Two columns match the adapter's even/odd padding rule.
        int spanCnt = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCnt);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            // point exchange list response
            case MessageDefine.DATA_POINTEXCHANGE_LIST:
                // Progress is dismissed on both success and failure.
                dismissProgress();
                // arg1 of 0 marks success, with the list in obj; any other value shows an error
                // dialog built from the message.
                if (0 == msg.arg1) {
                    POINTEXCHANGE_LIST exchangeList = (POINTEXCHANGE_LIST)msg.obj;
                    initStoreList(exchangeList);
                } else {
                    showErrorDialog(msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
