/*
 * Shows a list of EDENRED_ORDER.ORDER_ITEM rows in a RecyclerView, each with a fixed background, a
 * picture loaded by URL, a title and an expire date. onCreateViewHolder inflates
 * point_my_edenred_item and the ViewHolder caches its views. onBindViewHolder then fills them from
 * mEdenredData at the given position. A row whose Status is 1, or for which
 * UtilMecDefine.CompareToday returns true on ExpireDate, gets a translucent overlay with the used
 * or expired image, and its layout is disabled. Taps on an enabled row reach the listener set by
 * setOnBtnClickListener as onSelected with the bound position.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.EDENRED_ORDER;

import java.util.ArrayList;

public class ItemMyCouponEdenredAdapter extends RecyclerView.Adapter<ItemMyCouponEdenredAdapter.ViewHolder> {
    /**
     * Stays null until setOnBtnClickListener is called; until then taps are ignored.
     */
    private OnBtnClickListener mOnBtnClickListener;

    private final Context mContext;

    /**
     * Held by reference as passed in. getItemCount calls size() on it, so it needs to be non-null
     * whenever the RecyclerView asks for a count.
     */
    private ArrayList<EDENRED_ORDER.ORDER_ITEM> mEdenredData = null;

    public ItemMyCouponEdenredAdapter(Context context, ArrayList<EDENRED_ORDER.ORDER_ITEM> data) {
        mContext = context;

        mEdenredData = data;
    }

    /**
     * Finds the row's views once, when the row is inflated, so that binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout edenredLayout;
        public SelectableRoundedImageView bagroundImage;
        public AppCompatImageView trademarkImage;
        public TextView titleText;
        public TextView expireDateText;

        public ConstraintLayout transparentLayout;
        public AppCompatImageView expiredImage;
        public AppCompatImageView usedImage;

        public ViewHolder(View itemView) {
            super(itemView);

            this.edenredLayout = itemView.findViewById(R.id.point_my_edenred_layout);
            this.bagroundImage = itemView.findViewById(R.id.point_my_edenred_bg_image);
            this.trademarkImage = itemView.findViewById(R.id.point_my_edenred_trademark_image);
            this.titleText = itemView.findViewById(R.id.point_my_edenred_title_text);
            this.expireDateText = itemView.findViewById(R.id.point_my_edenred_expire_date_text);

            this.transparentLayout = itemView.findViewById(R.id.point_my_edenred_transparent_layout);
            this.expiredImage = itemView.findViewById(R.id.point_my_edenred_expired_image);
            this.usedImage = itemView.findViewById(R.id.point_my_edenred_used_image);
        }
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.point_my_edenred_item, parent, false);

        return new ItemMyCouponEdenredAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder viewHolder, final int position) {
        final EDENRED_ORDER.ORDER_ITEM data = mEdenredData.get(position);

        // The lambda captures the position passed to this bind. Each rebind of a recycled holder
        // replaces the listener.
        viewHolder.edenredLayout.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onSelected(position);
            }
        });

        // Every row uses the same background drawable; only the picture on top of it varies.
        Glide.with(mContext).load(R.drawable.redeem_voucher_copy).into(viewHolder.bagroundImage);

        if (data.Picture != null && data.Picture.length() != 0) {
            Glide.with(mContext).load(data.Picture).placeholder(R.drawable.ic_loadingbg).error(R.drawable.ic_loadingbg).into(viewHolder.trademarkImage);
        } else {
            // Clearing first stops a Glide load started for an earlier row in this recycled holder
            // from later replacing the placeholder.
            Glide.with(mContext).clear(viewHolder.trademarkImage);
            viewHolder.trademarkImage.setImageResource(R.drawable.ic_loadingbg);
        }

        // A null or empty title is written as an empty string, so a recycled row never keeps the
        // previous row's title.
        if (data.Title == null || data.Title.length() == 0) {
            viewHolder.titleText.setText("");
        } else {
            viewHolder.titleText.setText(data.Title);
        }

        // With no date only the label is shown; otherwise the date follows the label after one
        // space.
        if(data.ExpireDate == null || data.ExpireDate.length() == 0) {
            viewHolder.expireDateText.setText("有效期限");
        }
        else{
            viewHolder.expireDateText.setText("有效期限 " + data.ExpireDate);
        }

        // Each bind starts from the normal look: overlay and both badges hidden and layout
        // enabled. The branches below then turn on only what applies, so a recycled row never
        // keeps an old overlay.
        viewHolder.transparentLayout.setVisibility(View.INVISIBLE);
        viewHolder.expiredImage.setVisibility(View.INVISIBLE);
        viewHolder.usedImage.setVisibility(View.INVISIBLE);

        viewHolder.edenredLayout.setEnabled(true);

        // Status 1 is tested first, so a row that is both used and expired shows only the used
        // badge. Disabling the layout stops its click listener from firing.
        if(data.Status == 1) {
            viewHolder.transparentLayout.setVisibility(View.VISIBLE);
            viewHolder.usedImage.setVisibility(View.VISIBLE);

            viewHolder.edenredLayout.setEnabled(false);
        }
        else if(UtilMecDefine.CompareToday(data.ExpireDate)) {
            // Reached only when Status is not 1. CompareToday receives ExpireDate unchanged, even
            // when it is null or empty.
            viewHolder.transparentLayout.setVisibility(View.VISIBLE);
            viewHolder.expiredImage.setVisibility(View.VISIBLE);

            viewHolder.edenredLayout.setEnabled(false);
        }

    }

    @Override
    public int getItemCount() {
        return mEdenredData.size();
    }

    /**
     * Swaps the list reference only. The RecyclerView redraws once the adapter is notified of the
     * change.
     */
    public void setListData (final ArrayList<EDENRED_ORDER.ORDER_ITEM> data) {
        mEdenredData = data;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    public interface OnBtnClickListener {
        void onRefresh();
        void onSelected(int position);
    }

}
