/*
 * Binds voucher records into point-exchange rows of a RecyclerView. Each row shows a fixed voucher
 * background, the brand picture loaded by Glide, the title, the points cost and the remaining
 * quantity, and a tap reports the row position to the registered listener. The list must be
 * supplied through setListData before the adapter is attached, because getItemCount and
 * onBindViewHolder read it directly. Rows whose remaining quantity is zero or less show an overlay
 * and stop taking taps.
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
import com.sybenix.momapp.data.model.VOUCHER_DATA;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

public class ItemVoucherAdapter extends RecyclerView.Adapter<ItemVoucherAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Set only through setListData and held by reference, so the adapter sees the caller's own
     * list object, not a copy.
     */
    private ArrayList<VOUCHER_DATA> mListData;
    /**
     * May stay null, in which case row taps do nothing.
     */
    private OnBtnClickListener mOnBtnClickListener;

    public ItemVoucherAdapter(Context context) {
        mContext = context;
    }

    // 創建新view
    @Override
    public ItemVoucherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.point_exchange_voucher_item, parent, false);
        return new ViewHolder(view);
    }

    // 將資料綁定view
    @Override
    public void onBindViewHolder(@NonNull ItemVoucherAdapter.ViewHolder holder, int position) {
        VOUCHER_DATA data = mListData.get(position);
        // The listener gets the position captured at bind time, so the host resolves the voucher
        // by that index in its own list.
        holder.voucherLayout.setOnClickListener((View v) -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onVoucherDetail(position);
            }
        });

        // The background does not depend on the data but is reloaded on every bind, along with the
        // other views of the recycled holder.
        Glide.with(mContext)
                .load(R.drawable.product_vocher)
                .into(holder.bagroundImage);

        // A null or empty picture skips the network load. In that case clear cancels any Glide
        // request still pending for this recycled holder, so an older image cannot replace the
        // placeholder set after it.
        if (data.Picture != null && data.Picture.length() != 0) {
            Glide.with(mContext)
                    .load(data.Picture)
                    .placeholder(R.drawable.ic_loadingbg)
                    .error(R.drawable.ic_loadingbg)
                    .into(holder.trademarkImage);
        } else {
            Glide.with(mContext).clear(holder.trademarkImage);
            holder.trademarkImage.setImageResource(R.drawable.ic_loadingbg);
        }

        // An empty string is set explicitly so a recycled row never keeps the previous voucher's
        // title.
        if (data.Title != null && data.Title.length() != 0) {
            holder.titleText.setText(data.Title);
        } else {
            holder.titleText.setText("");
        }

        // Both counts are formatted by UtilTools.getDecimalFormat and then appended to the fixed
        // label prefix.
        holder.exchangePointText.setText("兌換點數 " + UtilTools.getDecimalFormat(data.Points));
        holder.exchangeVolumeText.setText("可換數量 " + UtilTools.getDecimalFormat(data.AvailableVol));

        // For example, AvailableVol 0 shows the overlay and disables the row, so the click
        // listener set above never fires. A value of 1 or more hides the overlay with INVISIBLE,
        // which keeps its layout space.
        if (data.AvailableVol > 0) {
            holder.transparentLayout.setVisibility(View.INVISIBLE);
            holder.voucherLayout.setEnabled(true);
        } else {
            holder.transparentLayout.setVisibility(View.VISIBLE);
            holder.voucherLayout.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return (mListData.size());
    }

    public void setListData(ArrayList<VOUCHER_DATA> data) {
        mListData = data;
    }

    /**
     * Looks up every child view once per inflated row, so that binding needs no repeated
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SelectableRoundedImageView bagroundImage;
        public ConstraintLayout voucherLayout;
        public AppCompatImageView trademarkImage;
        public TextView titleText, exchangePointText, exchangeVolumeText;
        public ConstraintLayout transparentLayout;

        public ViewHolder(View view) {
            super(view);
            voucherLayout = view.findViewById(R.id.point_exchange_voucher_layout);
            bagroundImage = view.findViewById(R.id.point_exchange_voucher_bg_image);
            trademarkImage = view.findViewById(R.id.point_exchange_voucher_trademark_image);
            titleText = view.findViewById(R.id.point_exchange_voucher_title_text);
            exchangePointText = view.findViewById(R.id.point_exchange_voucher_exchange_point_text);
            exchangeVolumeText = view.findViewById(R.id.point_exchange_voucher_exchange_volume_text);
            transparentLayout = view.findViewById(R.id.point_exchange_transparent_layout);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener OnBtnClickListener) {
        mOnBtnClickListener = OnBtnClickListener;
    }

    /**
     * Callback contract for the hosting screen; this adapter only ever calls onVoucherDetail.
     */
    public interface OnBtnClickListener {
        void onVoucherDetail(int position);
        void onRefresh();
    }
}
