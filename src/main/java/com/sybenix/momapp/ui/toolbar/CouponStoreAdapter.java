/*
 * Displays a flat list of rows whose TypeItem selects one of three layouts: a title, a city with
 * its stores, or an empty spacer. getItemViewType passes TypeItem to onCreateViewHolder, which
 * inflates the matching layout, and onBindViewHolder casts the holder by the same value. Any
 * TypeItem other than title or data is treated as a spacer.
 */
package com.sybenix.momapp.ui.toolbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.CITY_STORE;
import com.sybenix.momapp.data.model.COUPON_STORE_DATA;

import java.util.ArrayList;
import java.util.List;

public class CouponStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, and positions index it directly for both type and binding.
     */
    private List<COUPON_STORE_DATA> mListData;

    public CouponStoreAdapter(List<COUPON_STORE_DATA> list) {
        this.mListData = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // viewType is the TypeItem from getItemViewType, so the holder class created here matches
        // the cast made in onBindViewHolder.
        switch (viewType) {
            case COUPON_STORE_DATA.TYPE_TITLE: {   // Title
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_title, parent, false);
                return new CouponStoreAdapter.ViewHolder_Title(view);
            }

            case COUPON_STORE_DATA.TYPE_DATA: {   // Data
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_city_store, parent, false);
                return new CouponStoreAdapter.ViewHolder_Data(view);
            }

            default: {  // Space
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false);
                return new CouponStoreAdapter.ViewHolder_Space(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        COUPON_STORE_DATA item = mListData.get(position);
        int type = mListData.get(position).TypeItem;

        switch (type) {
            case COUPON_STORE_DATA.TYPE_TITLE: {   // Title
                ViewHolder_Title title = (ViewHolder_Title) holder;
                title.itemTitle.setText(item.Title);
                break;
            }

            case COUPON_STORE_DATA.TYPE_DATA: {   // Data
                CITY_STORE cityStore = item.CityStore;
                // A data row with no CityStore is left unbound.
                if (cityStore != null) {
                    StringBuilder store = new StringBuilder();
                    ArrayList<String> list = cityStore.StoreList;
                    // Joins store names with "、", placing a separator before every name but the
                    // first. For example, ["A","B","C"] becomes "A、B、C".
                    for (int i = 0; i < list.size(); i++) {
                        if (i != 0) {
                            store.append("、");
                        }
                        store.append(list.get(i));
                    }

                    ViewHolder_Data data = (ViewHolder_Data) holder;
                    data.itemCity.setText(cityStore.City);
                    data.itemStore.setText(store.toString());
                }
                break;
            }

            default: {  // Space
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning TypeItem makes RecyclerView reuse holders only between rows of the same kind.
        return mListData.get(position).TypeItem;
    }

    /**
     * Replaces the reference but does not notify RecyclerView. The caller must call a notify
     * method afterwards.
     */
    public void setListData(List<COUPON_STORE_DATA> list) {
        this.mListData = list;
    }

    public static class ViewHolder_Title extends RecyclerView.ViewHolder {
        public TextView itemTitle;

        public ViewHolder_Title(@NonNull View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.item_coupon_title);
        }
    }

    public static class ViewHolder_Data extends RecyclerView.ViewHolder {
        public TextView itemCity;
        public TextView itemStore;

        public ViewHolder_Data(@NonNull View itemView) {
            super(itemView);

            itemCity = itemView.findViewById(R.id.item_coupon_city);
            itemStore = itemView.findViewById(R.id.item_coupon_store);
        }
    }

    public static class ViewHolder_Space extends RecyclerView.ViewHolder {
        public TextView itemGap;

        public ViewHolder_Space(@NonNull View itemView) {
            super(itemView);

            itemGap = itemView.findViewById(R.id.item_space_gap);
        }
    }
}
