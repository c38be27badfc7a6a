/*
 * Lists the refunds of one order, one row per REFUND_DETAIL_ITEM, in the mec_order_refund_item
 * layout. For each refund, onBindViewHolder finds the PRODUCT_ITEM with the same OrderDetailID in
 * the product list given to the constructor. The image, name, SKU, size and colour come from that
 * product, while the price, shipping status, Liffw and freight number come from the refund itself.
 * Only the refund list can be replaced later; the product list is fixed at construction, so a
 * refund whose product is not in it shows bare product labels. Freight-number taps reach
 * OnBtnClickListener.onFreight with the refund row's position.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.MEC_ORDER_DETAIL;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

public class ItemOrderRefundProductAdapter extends RecyclerView.Adapter<ItemOrderRefundProductAdapter.ViewHolder> {
    private ArrayList<MEC_ORDER_DETAIL.REFUND_DETAIL_ITEM> mRefundData;
    /**
     * Lookup table for product details; it is final and never replaced, unlike mRefundData.
     */
    private final ArrayList<MEC_ORDER_DETAIL.PRODUCT_ITEM> mProductData;
    private final Context mContext;
    private OnBtnClickListener mOnBtnClickListener;

    public interface OnBtnClickListener {
        void onFreight(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout ProductLayout;
        public AppCompatImageView ImagePath;
        public TextView Name;
        public TextView Sku;
        public TextView Size;
        public TextView Color;
        public TextView TotalPrice;
        public TextView ShippingStatus;
        public TextView LiffwName;
        public TextView FreightNo;
        /**
         * The freight view's inflated text colours, restored when a recycled row goes back to the
         * non-link style.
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
            TotalPrice = itemView.findViewById(R.id.order_product_TotalPrice_text);
            ShippingStatus = itemView.findViewById(R.id.order_product_ShippingStatus_text);
            LiffwName = itemView.findViewById(R.id.order_product_LiffwName_text);
            FreightNo = itemView.findViewById(R.id.order_product_FreightNo_text);
            FreightNoColors = FreightNo.getTextColors();
        }
    }

    /**
     * The product list comes first and the refund list second; both are kept by reference.
     */
    public ItemOrderRefundProductAdapter(Context context, ArrayList<MEC_ORDER_DETAIL.PRODUCT_ITEM> listProductData, ArrayList<MEC_ORDER_DETAIL.REFUND_DETAIL_ITEM> listData) {
        mContext = context;
        mProductData = listProductData;
        mRefundData  = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.mec_order_refund_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row count and positions follow the refund list, not the product list.
        MEC_ORDER_DETAIL.REFUND_DETAIL_ITEM refunditem = mRefundData.get(position);

        // find product item
        MEC_ORDER_DETAIL.PRODUCT_ITEM item = new MEC_ORDER_DETAIL.PRODUCT_ITEM();
        // This is a linear search on every bind. If several products share an OrderDetailID, the
        // first one wins; if none does, the row shows the refund without product details. The
        // refund's OrderDetailID must be non-null, because equals is called on it.
        for (int i = 0; i < mProductData.size(); i++) {
            // equals is called on the refund's ID, so a product with a null OrderDetailID simply
            // fails to match instead of throwing.
            if ( (refunditem.OrderDetailID.equals(mProductData.get(i).OrderDetailID)) ) {
                item = mProductData.get(i);
                break;
            }
        }

        final int productPosition = position;

        // The reported position indexes mRefundData, so the receiver must look it up in the refund
        // list, not the product list.
        holder.FreightNo.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onFreight(productPosition);
            }
        });

        // When no product matched, item is the freshly created PRODUCT_ITEM, so the image load and
        // the labels below work from its default field values.
        Glide.with(mContext)
                .load(item.ImagePath)
                .placeholder(R.drawable.ic_loadingbg)
                .error(R.drawable.ic_loadingbg)
                .into(holder.ImagePath);

        String title = "";
        if ((item.Name != null) && (item.Name.length() > 0)) {
            title = item.Name;
        }
        if ((item.Quantity != null) && (item.Quantity.length() > 0)) {
            title = title + " x " + item.Quantity;
        }
        holder.Name.setText(title);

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

        // RefundPrice is parsed as a float and truncated, so "350.75" is formatted as 350; unlike
        // the other fields it has no null or empty check, so it must hold a number or the bind
        // throws.
        int price = (int)Float.parseFloat(refunditem.RefundPrice);
        holder.TotalPrice.setText("NT$" + UtilTools.getDecimalFormat(price));
        // The shipping status is computed from the refund record, not from the matched product.
        holder.ShippingStatus.setText(UtilMecDefine.getShippingStatus(refunditem));
        if ((refunditem.Liffw != null) && (refunditem.Liffw.length() > 0)) {
            holder.LiffwName.setText(refunditem.Liffw);
        } else {
            holder.LiffwName.setText("");
        }
        if ((refunditem.FreightNo != null) && (refunditem.FreightNo.length() > 0)) {
            // The link decision here is a plain comparison of Liffw with one fixed literal rather
            // than checkShipUrl; equals is called on the literal, so a null Liffw falls to the
            // disabled branch.
            if ("統一速達".equals(refunditem.Liffw)) {
                holder.FreightNo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.FreightNo.setTextColor(0xFFB5A192);
                holder.FreightNo.setText(refunditem.FreightNo);
                holder.FreightNo.setEnabled(true);
            } else {
                holder.FreightNo.setPaintFlags(holder.FreightNo.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                holder.FreightNo.setTextColor(holder.FreightNoColors);
                holder.FreightNo.setText(refunditem.FreightNo);
                holder.FreightNo.setEnabled(false);
            }
        } else {
            holder.FreightNo.setText("");
        }
    }

    @Override
    public int getItemCount() { return mRefundData.size(); }

    /**
     * Replaces only the refund list, by reference and without notification; product lookups keep
     * using the constructor's product list.
     */
    public void setListData(ArrayList<MEC_ORDER_DETAIL.REFUND_DETAIL_ITEM> listData) { mRefundData = listData; }

    public void setOnBtnClickListener(OnBtnClickListener listener) { mOnBtnClickListener = listener; }
}
