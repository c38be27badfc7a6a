/*
 * Shows shopping records, one row per SHOPPPING_ITEM_DATA, in the shopping_record_item layout,
 * with the date, store name and formatted spending amount. Rows have no click handling, and the
 * list can be swapped through setListData.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.List;

public class ItemShoppingRecordAdapter extends RecyclerView.Adapter<ItemShoppingRecordAdapter.ViewHolder> {
    private List<SHOPPPING_ITEM_DATA> mListData;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout shoppingLayout;
        public TextView datetimeText;
        public TextView storeText;
        public TextView amountText;

        public ViewHolder(View itemView) {
            super(itemView);
            shoppingLayout = itemView.findViewById(R.id.shopping_record_item_layout);
            datetimeText = itemView.findViewById(R.id.shopping_record_item_date_text);
            storeText = itemView.findViewById(R.id.shopping_record_item_store_text);
            amountText = itemView.findViewById(R.id.shopping_record_item_amount_text);
        }
    }

    public ItemShoppingRecordAdapter(List<SHOPPPING_ITEM_DATA> listData) {
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.shopping_record_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SHOPPPING_ITEM_DATA item = mListData.get(position);

        // Date and StoreName are shown as given; each bind overwrites all three texts, so recycled
        // rows carry nothing over.
        holder.datetimeText.setText(item.Date);
        holder.storeText.setText(item.StoreName);

        // SpendingAmount is narrowed to int before formatting, so any fractional part is dropped,
        // e.g. 149.6 is formatted as 149.
        int amount = (int)item.SpendingAmount;
        holder.amountText.setText("NT$" + UtilTools.getDecimalFormat(amount));
    }

    @Override
    public int getItemCount()
    {
        return mListData.size();
    }

    /**
     * Only swaps the reference; no change notification is sent here.
     */
    public void setListData(List<SHOPPPING_ITEM_DATA> listData)
    {
        mListData = listData;
    }
}
