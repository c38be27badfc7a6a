/*
 * Shows donation items as tappable RecyclerView rows with an image, a title, a date range and a
 * description. Rows come from point_donate_point_item, and ViewHolder finds their views once.
 * onBindViewHolder fills them from the item at the bound position and wires the row tap to the
 * optional OnBtnClickListener, which the host sets after construction through
 * setOnBtnClickListener.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DONATION;

import java.util.ArrayList;

public class ItemDonatePointAdapter extends RecyclerView.Adapter<ItemDonatePointAdapter.ViewHolder> {

    /**
     * Host callbacks; onDonationDetail receives the adapter position the tapped row was last bound
     * at.
     */
    public interface OnBtnClickListener {
        void onDonationDetail(int position);
        void onRefresh();
    }

    private OnBtnClickListener mOnBtnClickListener;

    /**
     * Passed to Glide.with, so image requests follow this context's lifecycle.
     */
    private final Context mContext;
    private ArrayList<DONATION.DONATION_ITEM> mListData;

    public ItemDonatePointAdapter(Context context, ArrayList<DONATION.DONATION_ITEM> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.point_donate_point_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click handler below is reattached on every bind because a holder is reused for other
        // positions.
        DONATION.DONATION_ITEM itemData = mListData.get(position);

        // open donation detail
        holder.donatePointLayout.setOnClickListener(v -> {
            // The listener is read when the tap happens, not at bind time. A tap before
            // setOnBtnClickListener does nothing, and a listener set later also applies to rows
            // already bound.
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onDonationDetail(position);
            }
        });

        // display image & text
        if (itemData.Picture != null && itemData.Picture.length() != 0)
        {
            // The same drawable serves as the placeholder while loading and as the fallback on
            // failure, so the view never shows a stale bitmap.
            Glide.with(mContext)
                    .load(itemData.Picture)
                    .placeholder(R.drawable.ic_loadingbg)
                    .error(R.drawable.ic_loadingbg)
                    .into(holder.trademarkImage);
        } else {
            // Clearing cancels any request still pending on this recycled view, so an earlier
            // item's image cannot arrive later and replace the default drawable.
            Glide.with(mContext).clear(holder.trademarkImage);
            holder.trademarkImage.setImageResource(R.drawable.ic_loadingbg);
        }

        // Null or empty fields write an empty string, so recycled rows lose the previous item's
        // text.
        if (itemData.Title != null && itemData.Title.length() != 0) {
            holder.titleText.setText(itemData.Title);
        } else {
            holder.titleText.setText("");
        }

        // Builds "start~end": only a start gives "A~", only an end gives "B", both give "A~B".
        // With neither, dateText is cleared.
        String dateString = "";

        if (itemData.StartDatetime != null && itemData.StartDatetime.length() > 0) {
            dateString += itemData.StartDatetime + "~";
        }

        if (itemData.EndDatetime != null && itemData.EndDatetime.length() > 0) {
            dateString += itemData.EndDatetime;
        }

        if (dateString.length() > 0) {
            holder.dateText.setText(dateString);
        } else {
            holder.dateText.setText("");
        }

        if (itemData.Description != null && itemData.Description.length() != 0) {
            holder.subTitleText.setText(itemData.Description);
        } else {
            holder.subTitleText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Only swaps the reference; the RecyclerView has to be notified separately before rows reflect
     * the new list.
     */
    public void setListData(ArrayList<DONATION.DONATION_ITEM> listData) {
        mListData = listData;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        // set listener
        mOnBtnClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout donatePointLayout;

        public SelectableRoundedImageView trademarkImage;

        public TextView dateText;

        public TextView subTitleText;

        public TextView titleText;

        public ViewHolder(View v) {
            super(v);

            // This layout is the row's tap target; onBindViewHolder attaches the detail click
            // here.
            donatePointLayout = v.findViewById(R.id.point_donate_point_padding_layout);

            trademarkImage = v.findViewById(R.id.point_donate_point_image);

            dateText = v.findViewById(R.id.point_donate_point_date_text);
            subTitleText = v.findViewById(R.id.point_donate_point_sub_title_text);
            titleText = v.findViewById(R.id.point_donate_point_title_text);
        }
    }
}
