/*
 * Lists donation record items in a RecyclerView, each row showing a date, a title and a points
 * value. onCreateViewHolder inflates point_donate_record_item, and ViewHolder finds the three
 * TextViews once. onBindViewHolder writes the item at each position into them, while getItemCount
 * and the list held through setListData decide which positions exist.
 */
package com.sybenix.momapp.ui.itemmember;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DONATION_DONATE_RECORD;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

public class ItemDonateRecordAdapter extends RecyclerView.Adapter<ItemDonateRecordAdapter.ViewHolder>  {

    private ArrayList<DONATION_DONATE_RECORD.DONATE_RECORD_ITEM> mListData;

    /**
     * The list is held by reference, not copied, so changes the caller makes to it show up on the
     * next bind.
     */
    public ItemDonateRecordAdapter(ArrayList<DONATION_DONATE_RECORD.DONATE_RECORD_ITEM> listData) {
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.point_donate_record_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each text field below always receives a value, blank when data is missing, so a recycled
        // row keeps nothing from its previous item.
        DONATION_DONATE_RECORD.DONATE_RECORD_ITEM itemData = mListData.get(position);

        if (itemData.Datetime != null && itemData.Datetime.length() != 0) {
                holder.dateText.setText(itemData.Datetime);
        } else {
            holder.dateText.setText("");
        }

        if (itemData.Title != null && itemData.Title.length() != 0) {
            holder.titleText.setText(itemData.Title);
        } else {
            holder.titleText.setText("");
        }

        // Points are shown only when positive, formatted by UtilTools.getDecimalFormat; zero or
        // negative sets blank text.
        if (itemData.Points > 0) {
            String thousandFormat = UtilTools.getDecimalFormat(itemData.Points);
            holder.pointText.setText(thousandFormat);
        } else {
            holder.pointText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Replaces the reference only; the adapter is not notified here, so counting and binding use
     * the new list once the RecyclerView next asks.
     */
    public void setListData(ArrayList<DONATION_DONATE_RECORD.DONATE_RECORD_ITEM> listData) {
        mListData = listData;
    }

    /**
     * Holds lookups for the three text views so binding does not search the row layout each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView trademarkImage;

        public TextView dateText;
        public TextView titleText;
        public TextView pointText;

        public ViewHolder(View v) {
            super(v);

            dateText = v.findViewById(R.id.point_donate_record_date_text);
            titleText = v.findViewById(R.id.point_donate_record_title_text);
            pointText = v.findViewById(R.id.point_donate_record_point_text);
        }
    }
}
