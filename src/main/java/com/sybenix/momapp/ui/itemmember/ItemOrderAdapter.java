/*
 * Binds a list of ORDER_ATTRIBUTES records to rows of the member_order_item layout, one row per
 * list element. onCreateViewHolder inflates a row, and ViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the record at the given position, turning numeric
 * strings into a formatted price, status texts and a date. A tap on a row goes to the registered
 * OnBtnClickListener as onOrderDetail with that row's position. The list and the listener are held
 * by reference and can be swapped after construction through the setters.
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
import com.sybenix.momapp.data.model.ORDER_ATTRIBUTES;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.List;

public class ItemOrderAdapter extends RecyclerView.Adapter<ItemOrderAdapter.ViewHolder> {
    private List<ORDER_ATTRIBUTES> mListData;
    private OnBtnClickListener mOnBtnClickListener;

    /**
     * Callback for row actions; onOrderDetail receives the position the row had when it was bound.
     */
    public interface OnBtnClickListener {
        void onRefresh();
        void onOrderDetail(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout orderLayout;
        public TextView ordernumText;
        public TextView amountText;
        public TextView orderpriceText;
        public TextView dealstatusText;
        public TextView paymentstatusText;
        public TextView datetimeText;

        /**
         * Looks up each view once per inflated row, so binding never searches the hierarchy again;
         * the IDs must exist in member_order_item, or binding hits a null view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            orderLayout = itemView.findViewById(R.id.member_order_item_layout);
            ordernumText = itemView.findViewById(R.id.member_order_item_ordernum_text);
            amountText = itemView.findViewById(R.id.member_order_item_amount_of_goods_text);
            orderpriceText = itemView.findViewById(R.id.member_order_item_order_price_text);
            dealstatusText = itemView.findViewById(R.id.member_order_item_order_deal_status_text);
            paymentstatusText = itemView.findViewById(R.id.member_order_item_payment_status_text);
            datetimeText = itemView.findViewById(R.id.member_order_item_order_datetime_text);
        }
    }

    public ItemOrderAdapter(List<ORDER_ATTRIBUTES> listData) {
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // lets the layout's own LayoutParams apply.
        View itemView = inflater.inflate(R.layout.member_order_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ORDER_ATTRIBUTES item = mListData.get(position);
        final int tabPosition = position;

        // The listener field is read at click time, not at bind time, so a listener registered
        // after binding still gets clicks; while none is set, a click does nothing.
        holder.orderLayout.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onOrderDetail(tabPosition);
            }
        });

        // Every field is written in both branches because holders are reused; without the else
        // branch, a recycled row would keep the previous order's text.
        if ((item.OrderSn != null) && (item.OrderSn.length() != 0) ) {
            holder.ordernumText.setText("訂單編號 " + item.OrderSn);
        } else {
            holder.ordernumText.setText("訂單編號");
        }
        String count = Integer.toString(item.TotalProducts);
        holder.amountText.setText("商品數量 " + count);
        if ((item.TotalPrice != null) && (item.TotalPrice.length() != 0)) {
            // TotalPrice is parsed as a double and truncated toward zero, so "1299.9" is formatted
            // as 1299; a non-numeric string throws NumberFormatException and aborts the bind.
            holder.orderpriceText.setText("NT$" + UtilTools.getDecimalFormat((int)Double.parseDouble(item.TotalPrice)));
        } else {
            holder.orderpriceText.setText("");
        }
        if ((item.Status != null) && (item.Status.length() != 0)) {
            // Status must be an integer string; UtilTools.getMyOrderStatus maps its code to the
            // display text.
            holder.dealstatusText.setText(UtilTools.getMyOrderStatus(Integer.parseInt(item.Status)));
        } else {
            holder.dealstatusText.setText("");
        }
        if ((item.Created != null) && (item.Created.length() != 0)) {
            String date = UtilMecDefine.formatStrUTCToDateStr(item.Created);
            holder.datetimeText.setText(date);
        } else {
            holder.datetimeText.setText("");
        }
        if ((item.CvsStatus != null) && (item.CvsStatus.length() != 0)) {
            String paymentStatus = UtilTools.getMyOrderPaymentStatus(Integer.parseInt(item.CvsStatus));
            // The mapped payment text is compared with one fixed label to pick the colour: opaque
            // red for that label and 0xFFF18E1E for any other status.
            if (paymentStatus.equals("未付款")) {
                holder.paymentstatusText.setTextColor(0xFFFF0000);
            } else {
                holder.paymentstatusText.setTextColor(0xFFF18E1E);
            }
            holder.paymentstatusText.setText(paymentStatus);
        } else {
            holder.paymentstatusText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Only replaces the list reference and sends no change notification, so rows reflect the new
     * list once RecyclerView rebinds, e.g. after the caller notifies the adapter.
     */
    public void setListData(List<ORDER_ATTRIBUTES> listData) {
        mListData = listData;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }
}
