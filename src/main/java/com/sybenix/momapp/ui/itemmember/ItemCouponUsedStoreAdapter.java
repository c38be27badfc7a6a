/*
 * Binds a list of CITY_STORE_DATA records to RecyclerView rows, each showing a city and its store
 * list text. onCreateViewHolder inflates point_coupon_used_store_item, and ViewHolder looks up the
 * two TextViews once per row. onBindViewHolder then fills them for each position, and getItemCount
 * reports the list size.
 */
package com.sybenix.momapp.ui.itemmember;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.CITY_STORE_DATA;

import java.util.ArrayList;

public class ItemCouponUsedStoreAdapter extends RecyclerView.Adapter<ItemCouponUsedStoreAdapter.ViewHolder>  {

    private ArrayList<CITY_STORE_DATA> mListData;

    public ItemCouponUsedStoreAdapter(ArrayList<CITY_STORE_DATA> listData) {
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.point_coupon_used_store_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CITY_STORE_DATA cityStoreData = mListData.get(position);

        // Null or empty values set an empty string instead of skipping the call, so a recycled row
        // never keeps the previous item's city or store text.
        if (cityStoreData.City != null && cityStoreData.City.length() != 0) {
            holder.cityText.setText(cityStoreData.City);
        } else {
            holder.cityText.setText("");
        }

        if (cityStoreData.StoreList != null && cityStoreData.StoreList.length() != 0) {
            holder.storeText.setText(cityStoreData.StoreList);
        } else {
            holder.storeText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Only replaces the reference; rows change after the RecyclerView is told to rebind, and the
     * list must be non-null because getItemCount calls size() on it.
     */
    public void setListData(ArrayList<CITY_STORE_DATA> listData) {
        mListData = listData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView cityText;
        public TextView storeText;

        public ViewHolder(View v) {
            super(v);

            cityText = v.findViewById(R.id.point_coupon_used_store_city_text);
            storeText = v.findViewById(R.id.point_coupon_used_store_list_text);

        }
    }
}
