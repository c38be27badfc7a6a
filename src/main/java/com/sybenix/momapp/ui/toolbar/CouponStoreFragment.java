/*
 * Shows a coupon's title and its participating stores grouped by city. The data comes from the
 * STORE_DATA that SwitchData holds when the fragment is opened with FORM "SCANNER". onCreateView
 * calls initData, which flattens the data into typed rows for CouponStoreAdapter in a vertical
 * list.
 */
package com.sybenix.momapp.ui.toolbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.CITY_STORE;
import com.sybenix.momapp.data.model.COUPON_STORE_DATA;
import com.sybenix.momapp.data.model.STORE_DATA;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SwitchData;

import java.util.ArrayList;

public class CouponStoreFragment extends BaseFragment {
    private RecyclerView mRecyclerView = null;

    /**
     * Stays an empty STORE_DATA unless the "SCANNER" form supplies a non-null entry from
     * SwitchData.
     */
    private STORE_DATA mStoreData = new STORE_DATA();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        Bundle args = getArguments();
        if (args.getString("FORM").equals("SCANNER")) {
            STORE_DATA storeData = SwitchData.getStoreData();
            if (storeData!=null) {
                mStoreData = storeData;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_store, container, false);

        mRecyclerView = view.findViewById(R.id.coupon_store_recycle);

        initData();

        return view;
    }

    /**
     * Row order drives the layout: one title, one data row per city in CityList order, then one
     * spacer. For example, 3 cities give 5 rows.
     */
    private void initData() {
        ArrayList<COUPON_STORE_DATA> list = new ArrayList<>();
        COUPON_STORE_DATA item;

        item = new COUPON_STORE_DATA();
        item.TypeItem = COUPON_STORE_DATA.TYPE_TITLE;
        item.Title = mStoreData.Title;
        list.add(item);

        for (CITY_STORE cityStore : mStoreData.CityList) {
            item = new COUPON_STORE_DATA();
            item.TypeItem = COUPON_STORE_DATA.TYPE_DATA;
            item.CityStore = cityStore;
            list.add(item);
        }

        // The trailing spacer row uses the item_space layout and carries no data.
        item = new COUPON_STORE_DATA();
        item.TypeItem = COUPON_STORE_DATA.TYPE_SPACE;
        list.add(item);

        CouponStoreAdapter adapter = new CouponStoreAdapter(list);

        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

    }

}
