/*
 * RecyclerView adapter listing point packages for purchase. Each row shows a picture loaded
 * through Glide, a title, a point count and a price. Rows read from the list passed to
 * setListData, and mListData stays null until that call. Taps on a row go to an optional
 * OnBtnClickListener with the row position. onRefresh is declared in the interface but never
 * called by this adapter.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.PURCHASE_ITEM_DATA;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

public class ItemBuyPointAdapter extends RecyclerView.Adapter<ItemBuyPointAdapter.ViewHolder> {

    private final Context                       mContext;
    private OnBtnClickListener                  mOnBtnClickListener;
    /**
     * The list is held by reference, not copied. setListData only swaps the reference and does not
     * notify the RecyclerView of changes.
     */
    private ArrayList<PURCHASE_ITEM_DATA>       mListData;

    public ItemBuyPointAdapter(Context context) {
        mContext = context;
    }

    /**
     * The click callbacks are implemented by the host. Only onBuyPointDetail is invoked here.
     */
    public interface OnBtnClickListener {

        void onRefresh();
        void onBuyPointDetail(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout         buyPointLayout;
        public SelectableRoundedImageView trademarkImage;
        public TextView                 priceText;
        public TextView                 pointText;
        public TextView                 titleText;

        public ViewHolder(View v) {
            super(v);

            buyPointLayout = v.findViewById(R.id.point_buy_point_layout);
            trademarkImage = v.findViewById(R.id.point_buy_point_trademark_image);
            priceText = v.findViewById(R.id.point_buy_point_price_text);
            pointText = v.findViewById(R.id.point_buy_point_points_text);
            titleText = v.findViewById(R.id.point_buy_point_title_text);
        }
    }

    @NonNull
    @Override
    public ItemBuyPointAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_buy_point_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemBuyPointAdapter.ViewHolder holder, int position) {
        // Every branch below either sets or clears its view, so a recycled row keeps nothing from
        // its previous item. Points and prices that are zero or negative show blank text rather
        // than 0. Prices are prefixed with "NT$" and points are followed by "點".
        PURCHASE_ITEM_DATA purchase = mListData.get(position);

        // 購買清單 - Btn
        holder.buyPointLayout.setOnClickListener(v -> {
            // The position captured when the row was bound is reported. Nothing happens if no
            // listener has been set.
            if (this.mOnBtnClickListener != null)
                this.mOnBtnClickListener.onBuyPointDetail(position);
        });

        // 商品圖片
        String thumb = purchase.Picture;
        // A non-empty picture URL is loaded with the loading image as both placeholder and error
        // image.
        if ((thumb != null) && (thumb.length() != 0)) {
            Glide.with(mContext)
                    .load(thumb)
                    .placeholder(R.drawable.ic_loadingbg)
                    .error(R.drawable.ic_loadingbg)
                    .into(holder.trademarkImage);
        } else {
            // Any pending Glide request on this recycled view is cleared first, so an earlier load
            // cannot overwrite the placeholder set next.
            Glide.with(mContext).clear(holder.trademarkImage);
            holder.trademarkImage.setImageResource(R.drawable.ic_loadingbg);
        }

        // 購點名稱
        if ((purchase.Title != null) && (purchase.Title.length() != 0))
            holder.titleText.setText(purchase.Title);
        else
            holder.titleText.setText("");

        // 點數
        if (purchase.Points > 0)
            holder.pointText.setText(UtilTools.getDecimalFormat(purchase.Points) + "點");
        else
            holder.pointText.setText("");

        // 金額
        if (purchase.Prices > 0)
            holder.priceText.setText("NT$" + UtilTools.getDecimalFormat(purchase.Prices));
        else
            holder.priceText.setText("");
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setListData(ArrayList<PURCHASE_ITEM_DATA> data) {
        mListData = data;
    }

    public void setOnBtnClickListener(final OnBtnClickListener clickListener) {
        mOnBtnClickListener = clickListener;
    }
}
