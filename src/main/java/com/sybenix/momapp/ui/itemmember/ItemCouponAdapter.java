/*
 * RecyclerView adapter for the member's coupon list, taken from ME_COUPONS_LIST.CouponsList. Each
 * row shows a circular logo, a value line and background pattern chosen by the coupon Type, a
 * title, and the points needed to exchange it. The constructor and setListData both keep a
 * reference to the model's list without copying it. Row taps go to an optional OnBtnClickListener
 * with the position. onRefresh is declared but never called here.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.joooonho.SelectableRoundedImageView;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ME_COUPONS_LIST;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

public class ItemCouponAdapter extends RecyclerView.Adapter<ItemCouponAdapter.ViewHolder> {

    private final Context                       mContext;
    private OnBtnClickListener                  mOnBtnClickListener;
    private ArrayList<ME_COUPONS_LIST.COUPONS_ITEM> mListData;

    /**
     * data is marked non-null and only its CouponsList reference is kept. getItemCount reads that
     * list directly.
     */
    public ItemCouponAdapter(Context context, @NonNull ME_COUPONS_LIST data) {
        mContext = context;
        mListData = data.CouponsList;
    }

    public interface OnBtnClickListener {

        void onRefresh();
        void onCouponDetail(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout         couponLayout;
        public SelectableRoundedImageView bagroundImage;
        public AppCompatImageView       trademarkImage;
        public TextView                 numberText;
        public TextView                 unitText;
        public TextView                 titleText;
        public TextView                 exchangeText;

        public ViewHolder(View v) {
            super(v);

            couponLayout = v.findViewById(R.id.point_coupon_layout);
            bagroundImage = v.findViewById(R.id.point_coupon_bg_image);
            trademarkImage = v.findViewById(R.id.point_coupon_trademark_image);
            numberText = v.findViewById(R.id.point_coupon_number_text);
            unitText = v.findViewById(R.id.point_coupon_unit_text);
            titleText = v.findViewById(R.id.point_coupon_title_text);
            exchangeText = v.findViewById(R.id.point_coupon_exchange_text);
        }
    }

    @NonNull
    @Override
    public ItemCouponAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemCouponAdapter.ViewHolder holder, int position) {
        // The exchange line is always written, even when Points is 0, for example as the formatted
        // number followed by "點兌換". The title, however, is cleared when it is null or empty.
        ME_COUPONS_LIST.COUPONS_ITEM coupons = mListData.get(position);

        // 更多 - Btn
        holder.couponLayout.setOnClickListener(v -> {
            // Reports the position captured at bind time. It does nothing when no listener is set.
            if (this.mOnBtnClickListener != null)
                this.mOnBtnClickListener.onCouponDetail(position);
        });

        // 商標
        String thumb = coupons.Thumb;
        // CircleCrop makes the logo round, and the same round logo serves as placeholder and error
        // image.
        if ((thumb != null) && (thumb.length() != 0)) {
            Glide.with(mContext)
                    .load(thumb).apply(new RequestOptions().transform(new CircleCrop()))
                    .placeholder(R.drawable.ic_logo_circlepng)
                    .error(R.drawable.ic_logo_circlepng)
                    .into(holder.trademarkImage);
        } else {
            // With no thumbnail, the default round logo is set directly.
            holder.trademarkImage.setImageResource(R.drawable.ic_logo_circlepng);
        }

        // 優惠券內容
        if ((coupons.Type != null) && (coupons.Type.length() != 0) &&
                (coupons.Msg != null) && (coupons.Msg.length() != 0)) {
            // Both Type and Msg must be non-empty. Otherwise the number text is cleared and the
            // unit is hidden.
            String type = coupons.Type;
            // The unit is made visible first, and only the cooperation and gift cases hide it
            // again.
            holder.unitText.setVisibility(View.VISIBLE);
            // Type is matched case-sensitively against the four constants. For example, "discount"
            // with Msg "8折" gives 24sp text and the discount pattern. A Type outside the four
            // cases leaves the number text and background as a recycled row had them, with the
            // unit visible.
            switch (type) {
                // Allowance and discount coupons keep the unit visible next to the 24sp value.
                case ConstValue_type_allowance:
                    holder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                    holder.numberText.setText(coupons.Msg);
                    Glide.with(mContext)
                            .load(R.drawable.cash_coupon_pattern)
                            .into(holder.bagroundImage);
                    break;
                case ConstValue_type_discount:
                    holder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                    holder.numberText.setText(coupons.Msg);
                    Glide.with(mContext)
                            .load(R.drawable.discount_coupon_pattern_copy)
                            .into(holder.bagroundImage);
                    break;
                // For cooperation and gift coupons the unit is hidden with INVISIBLE, which keeps
                // its space in the layout.
                case ConstValue_type_cooperation:
                    holder.numberText.setText(coupons.Msg);
                    holder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                    holder.unitText.setVisibility(View.INVISIBLE);
                    Glide.with(mContext)
                            .load(R.drawable.product_coupon_pattern_copy)
                            .into(holder.bagroundImage);
                    break;
                case ConstValue_type_gift:
                    holder.numberText.setText(coupons.Msg);
                    holder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                    holder.unitText.setVisibility(View.INVISIBLE);
                    Glide.with(mContext)
                            .load(R.drawable.discount_coupon_pattern_copy2)
                            .into(holder.bagroundImage);
                    break;
            }
        } else {
            // When Type or Msg is missing, the row is reset so it shows no value, unit or pattern.
            holder.numberText.setText("");
            holder.unitText.setVisibility(View.INVISIBLE);
            // Clearing the Glide request also drops any background image left on this view by an
            // earlier row.
            Glide.with(mContext).clear(holder.bagroundImage);
        }

        // 標題
        if ((coupons.Title != null) && (coupons.Title.length() != 0))
            holder.titleText.setText(coupons.Title);
        else
            holder.titleText.setText("");

        // 兌換需要點數
        holder.exchangeText.setText(UtilTools.getDecimalFormat(coupons.Points) + "點兌換");
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Only the list reference is replaced. The RecyclerView is not notified here.
     */
    public void setListData(ME_COUPONS_LIST data) {
        mListData = data.CouponsList;
    }

    public void setOnBtnClickListener(final OnBtnClickListener clickListener) {
        mOnBtnClickListener = clickListener;
    }

    /**
     * These are the Type strings the bind switch recognises.
     */
    private static final String     ConstValue_type_allowance = "allowance";
    private static final String     ConstValue_type_discount = "discount";
    private static final String     ConstValue_type_cooperation = "cooperation";
    private static final String     ConstValue_type_gift = "gift";
}
