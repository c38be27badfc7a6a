/*
 * Lists the cities and stores where a coupon can be used. onCreate parses the COUPON_CITY_LIST
 * argument into CITY_STORE_DATA entries. onCreateView shows the coupon title above a single-column
 * list fed by ItemCouponUsedStoreAdapter.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.CITY_STORE_DATA;
import com.sybenix.momapp.ui.common.BaseFragment;

import java.util.ArrayList;

public class PointCouponUsedStoreFragment extends BaseFragment {
    /**
     * Filled only in onCreate and handed unchanged to the adapter.
     */
    private ArrayList<CITY_STORE_DATA> mCityStore = new ArrayList<>();
    private String mCouponTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() == null) return;
        String from = getArguments().getString("FORM");
        // For any other FORM value the list stays empty and the title stays "".
        if(from.equals("COUPON")) {
            String cityList = getArguments().getString("COUPON_CITY_LIST");
            if(cityList.length() > 0) {
                // The format is city=stores pairs separated by semicolons. Example: "A=s1,s2;B=s3"
                // gives City "A" with StoreList "s1,s2" and City "B" with StoreList "s3". A
                // segment without '=' is skipped, and text after a second '=' is dropped.
                String[] cities = cityList.split(";");
                for (String city : cities) {
                    CITY_STORE_DATA cityStore = new CITY_STORE_DATA();
                    String[] cityStoreData = city.split("=");
                    if (cityStoreData.length > 1) {
                        cityStore.City = cityStoreData[0];
                        cityStore.StoreList = cityStoreData[1];
                        mCityStore.add(cityStore);
                    }
                }
            }
            mCouponTitle = getArguments().getString("COUPON_TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_coupon_used_store, container, false);

        TextView kind = ret.findViewById(R.id.point_coupon_store_kind_text);
        kind.setText(mCouponTitle);

        ItemCouponUsedStoreAdapter adapter = new ItemCouponUsedStoreAdapter(mCityStore);
        // One span in the vertical direction gives a plain single-column list.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView mRecyclerView = ret.findViewById(R.id.point_coupon_store_recycle);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        return ret;
    }
}
