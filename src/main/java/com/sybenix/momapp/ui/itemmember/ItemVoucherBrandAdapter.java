/*
 * Shows selectable brand tiles for the voucher screen. Each tile loads the brand picture, or a
 * bundled query-all icon for the entry whose BrandId is 999, and draws a selected or plain frame
 * from the record's Selected flag. Taps pass the position to the registered listener. The adapter
 * never changes Selected itself, so the highlight only moves when the caller updates the records
 * and the tiles are rebound. The list comes from the constructor and can be replaced with
 * setListData.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.BRAND_DATA;

import java.util.ArrayList;

public class ItemVoucherBrandAdapter extends RecyclerView.Adapter<ItemVoucherBrandAdapter.ViewHolder> {
    private final Context mContext;
    private ArrayList<BRAND_DATA> mListData;
    private OnBtnClickListener mOnBtnClickListener;

    public ItemVoucherBrandAdapter(Context context, ArrayList<BRAND_DATA> brandList) {
        mContext = context;
        mListData = brandList;
    }

    // 創建新view
    @Override
    public ItemVoucherBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.point_exchange_voucher_brand_item, parent, false);
        return new ViewHolder(view);
    }

    // 將資料綁定view
    @Override
    public void onBindViewHolder(@NonNull ItemVoucherBrandAdapter.ViewHolder holder, int position) {
        BRAND_DATA data = mListData.get(position);
        holder.brandLayout.setOnClickListener((View v) -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onBrandClick(position);
            }
        });

        // BrandId 999 takes the local query-all drawable instead of a brand picture, loaded from
        // resources with disk caching turned off.
        if(data.BrandId == 999)
        {
            Glide.with(mContext)
                    .load(R.drawable.ic_query_all)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_loadingbg)
                    .error(R.drawable.ic_loadingbg)
                    .into(holder.trademarkImage);
        } else if (data.Picture != null && data.Picture.length() != 0) {
            Glide.with(mContext)
                    .load(data.Picture)
                    .placeholder(R.drawable.ic_loadingbg)
                    .error(R.drawable.ic_loadingbg)
                    .into(holder.trademarkImage);
        } else {
            // Clearing cancels any load left from the holder's previous brand and leaves the image
            // empty, with no placeholder, unlike the voucher rows.
            Glide.with(mContext).clear(holder.trademarkImage);
        }

        // Both branches set a background so a recycled tile never keeps the previous tile's frame.
        if (data.Selected) {
            holder.backgroundLayout.setBackgroundResource(R.drawable.brand_background_frame_selected);
        } else {
            holder.backgroundLayout.setBackgroundResource(R.drawable.brand_background_frame);
        }
    }

    @Override
    public int getItemCount() {
        return (mListData.size());
    }

    public void setListData(ArrayList<BRAND_DATA> data) {
        mListData = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout brandLayout;
        public AppCompatImageView trademarkImage;
        public ConstraintLayout backgroundLayout;

        public ViewHolder(View view) {
            super(view);
            brandLayout = view.findViewById(R.id.point_voucher_barnd_layout);
            trademarkImage = view.findViewById(R.id.point_voucher_barnd_image);
            backgroundLayout = view.findViewById(R.id.point_voucher_barnd_layout);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener OnBtnClickListener) {
        mOnBtnClickListener = OnBtnClickListener;
    }

    /**
     * This adapter only ever calls onBrandClick.
     */
    public interface OnBtnClickListener {
        void onBrandClick(int position);
        void onRefresh();
    }
}
