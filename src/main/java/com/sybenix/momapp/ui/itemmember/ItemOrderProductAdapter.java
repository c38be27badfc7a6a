/*
 * Shows the product lines of one order, one row per PRODUCT_ITEM, in the mec_order_product_item
 * layout. onBindViewHolder builds the title, SKU, size and colour labels and loads the product
 * image with Glide through the Context given to the constructor. It strikes through the sale price
 * whenever a positive TotalPrice is present. The freight number becomes an underlined, enabled
 * link only when UtilMecDefine.checkShipUrl accepts the item's LiffwName, and taps on it reach
 * OnBtnClickListener.onFreight with the row position. The list and the listener can be replaced
 * through setters.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.MEC_ORDER_DETAIL;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

public class ItemOrderProductAdapter extends RecyclerView.Adapter<ItemOrderProductAdapter.ViewHolder> {
    private ArrayList<MEC_ORDER_DETAIL.PRODUCT_ITEM> mListData;
    private final Context mContext;
    private OnBtnClickListener mOnBtnClickListener;

    public interface OnBtnClickListener {
        void onFreight(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout ProductLayout;
        public SelectableRoundedImageView ImagePath;
        public TextView Name;
        public TextView Sku;
        public TextView Size;
        public TextView Color;
        public TextView SalePrice;
        public TextView TotalPrice;
        public TextView ShippingStatus;
        public TextView LiffwName;
        public TextView FreightNo;
        /**
         * The text colours the freight view had when it was inflated, kept so the non-link branch
         * can restore them after a recycled row showed a link.
         */
        public ColorStateList FreightNoColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ProductLayout = itemView.findViewById(R.id.order_product_item_layout);
            ImagePath = itemView.findViewById(R.id.order_product_image);
            Name = itemView.findViewById(R.id.order_product_name_text);
            Sku = itemView.findViewById(R.id.order_product_sku_text);
            Size = itemView.findViewById(R.id.order_product_size_text);
            Color = itemView.findViewById(R.id.order_product_color_text);
            SalePrice = itemView.findViewById(R.id.order_product_SalePrice_text);
            TotalPrice = itemView.findViewById(R.id.order_product_TotalPrice_text);
            ShippingStatus = itemView.findViewById(R.id.order_product_ShippingStatus_text);
            LiffwName = itemView.findViewById(R.id.order_product_LiffwName_text);
            FreightNo = itemView.findViewById(R.id.order_product_FreightNo_text);
            FreightNoColors = FreightNo.getTextColors();
        }
    }

    public ItemOrderProductAdapter(Context context, ArrayList<MEC_ORDER_DETAIL.PRODUCT_ITEM> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.mec_order_product_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MEC_ORDER_DETAIL.PRODUCT_ITEM item = mListData.get(position);
        final int productPosition = position;

        holder.FreightNo.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onFreight(productPosition);
            }
        });

        // The same drawable serves as placeholder during loading and as the error image, so a
        // failed load shows that drawable rather than leaving the image blank.
        Glide.with(mContext)
                .load(item.ImagePath)
                .placeholder(R.drawable.ic_loadingbg)
                .error(R.drawable.ic_loadingbg)
                .into(holder.ImagePath);

        // Name and Quantity are added independently: name "Tee" with quantity "2" gives "Tee x 2",
        // a missing name gives " x 2", and a missing quantity leaves just the name.
        String title = "";
        if ((item.Name != null) && (item.Name.length() > 0)) {
            title = item.Name;
        }
        if ((item.Quantity != null) && (item.Quantity.length() > 0)) {
            title = title + " x " + item.Quantity;
        }
        holder.Name.setText(title);

        // Each label starts as its bare caption and gets two spaces plus the value only when the
        // value is non-empty, so the caption always shows.
        String sku = "商品編號";
        if ((item.Sku != null) && (item.Sku.length() > 0)) {
            sku = "商品編號  " + item.Sku;
        }
        holder.Sku.setText(sku);

        String size = "尺寸";
        if ((item.Size != null) && (item.Size.length() > 0)) {
            size = "尺寸  " + item.Size;
        }
        holder.Size.setText(size);

        String color = "顏色";
        if ((item.Color != null) && (item.Color.length() > 0)) {
            color = "顏色  " + item.Color;
        }
        holder.Color.setText(color);

        holder.SalePrice.setText("NT$" + UtilTools.getDecimalFormat(item.SalePrice));
        // A positive TotalPrice counts as a second price: SalePrice gets the strike-through bit
        // OR-ed in, and TotalPrice is shown in 0xFFF18E1E. Otherwise the bit is masked out and
        // TotalPrice is cleared; this matters for recycled rows that were struck through before.
        // Example: SalePrice 1000 with TotalPrice 800 shows the formatted 1000 struck through
        // beside the formatted 800.
        if (item.TotalPrice > 0) {
            holder.SalePrice.setPaintFlags(holder.SalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.TotalPrice.setText("NT$" + UtilTools.getDecimalFormat(item.TotalPrice));
            holder.TotalPrice.setTextColor(0xFFF18E1E);
        } else {
            holder.SalePrice.setPaintFlags(holder.SalePrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.TotalPrice.setText("");
        }
        holder.ShippingStatus.setText(UtilMecDefine.getShippingStatus(item));
        if ((item.LiffwName != null) && (item.LiffwName.length() > 0)) {
            holder.LiffwName.setText(item.LiffwName);
        } else {
            holder.LiffwName.setText("");
        }
        if ((item.FreightNo != null) && (item.FreightNo.length() > 0)) {
            // The link styling depends on LiffwName, not on the freight number itself. An accepted
            // name makes the view underlined, coloured and enabled. Otherwise the underline bit is
            // cleared, the saved colours come back and the view is disabled, so the click listener
            // set above does not fire.
            if (UtilMecDefine.checkShipUrl(item.LiffwName)) {
                holder.FreightNo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.FreightNo.setTextColor(0xFFB5A192);
                holder.FreightNo.setText(item.FreightNo);
                holder.FreightNo.setEnabled(true);
            } else {
                holder.FreightNo.setPaintFlags(holder.FreightNo.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                holder.FreightNo.setTextColor(holder.FreightNoColors);
                holder.FreightNo.setText(item.FreightNo);
                holder.FreightNo.setEnabled(false);
            }
        } else {
            holder.FreightNo.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Only swaps the reference; no change notification is sent here.
     */
    public void setListData(ArrayList<MEC_ORDER_DETAIL.PRODUCT_ITEM> listData) { mListData = listData; }

    public void setOnBtnClickListener(OnBtnClickListener listener) { mOnBtnClickListener = listener; }
}
