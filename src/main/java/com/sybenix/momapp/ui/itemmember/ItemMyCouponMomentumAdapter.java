/*
 * Shows ME_COUPONS.COUPONS_ITEM rows in a RecyclerView as coupon cards that the user taps to use.
 * onBindViewHolder sorts each item into used, expired, normal or ineffective, checking Used, then
 * Expired, then UtilMecDefine.isEffectiveDate. That state then drives the background, colours,
 * date label and date, overlay, badges and clock, and it also enables or disables the whole card.
 * Taps on an enabled card call onUseMyCoupon with the bound position, so used and expired cards do
 * not report taps. The list comes from the constructor or from setListData and is read in place.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.joooonho.SelectableRoundedImageView;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ME_COUPONS;

import java.util.ArrayList;

public class ItemMyCouponMomentumAdapter extends RecyclerView.Adapter<ItemMyCouponMomentumAdapter.ViewHolder>  {
    private OnBtnClickListener mOnBtnClickListener;

    private final Context mContext;

    /**
     * Held by reference as passed in. getItemCount calls size() on it, so it needs to be non-null
     * while the list is shown.
     */
    private ArrayList<ME_COUPONS.COUPONS_ITEM> mCouponData = null;

    /**
     * Row states set in onBindViewHolder. TYPE_INEFFECTIVE remains when neither flag nor the date
     * test applies.
     */
    private final int TYPE_INEFFECTIVE  = 0;    //未生效
    private final int TYPE_NORMAL  = 1;         //生效
    private final int TYPE_USED = 2;            //已使用
    private final int TYPE_EXPIRED = 3;         //過期

    /**
     * Leading characters kept from Effective or Expire. A 19-character value shows its first 10,
     * and any value shorter than 10 leaves the date empty.
     */
    private final int DATE_LEN = 10;

    public ItemMyCouponMomentumAdapter(Context context, ArrayList<ME_COUPONS.COUPONS_ITEM> data) {
        mContext = context;

        mCouponData = data;
    }

    /**
     * Finds the card's views once, when the row is inflated. This layout has no check image, so
     * the whole card is the tap target.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout couponLayout;
        public AppCompatImageView trademarkImage;
        public SelectableRoundedImageView bagroundImage;
        public TextView numberText;
        public TextView unitText;
        public TextView titleText;
        public TextView exchangeText;
        public TextView expireDateLabel;
        public TextView expireDateText;

        public ConstraintLayout transparentLayout;
        public AppCompatImageView expiredImage;
        public AppCompatImageView usedImage;

        public AppCompatImageView clockImage;

        public ViewHolder(View itemView) {
            super(itemView);

            this.couponLayout = itemView.findViewById(R.id.point_my_coupon_layout);
            this.trademarkImage = itemView.findViewById(R.id.point_my_coupon_trademark_image);
            this.bagroundImage = itemView.findViewById(R.id.point_my_coupon_bg_image);
            this.numberText = itemView.findViewById(R.id.point_my_coupon_number_text);
            this.unitText = itemView.findViewById(R.id.point_my_coupon_unit_text);
            this.titleText = itemView.findViewById(R.id.point_my_coupon_title_text);
            this.exchangeText = itemView.findViewById(R.id.point_my_coupon_exchange_text);
            this.expireDateLabel = itemView.findViewById(R.id.point_my_coupon_expire_date_label);
            this.expireDateText = itemView.findViewById(R.id.point_my_coupon_expire_date_text);

            this.transparentLayout = itemView.findViewById(R.id.point_my_coupon_transparent_layout);
            this.expiredImage = itemView.findViewById(R.id.point_my_coupon_expired_image);
            this.usedImage = itemView.findViewById(R.id.point_my_coupon_used_image);

            this.clockImage = itemView.findViewById(R.id.point_my_coupon_clock_image);
        }
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.point_my_coupon_item, parent, false);

        return new ItemMyCouponMomentumAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder viewHolder, final int position) {
        final ME_COUPONS.COUPONS_ITEM data = mCouponData.get(position);

        // The listener fires only while couponLayout is enabled, which the state branches at the
        // end of this method decide. The lambda keeps the position of this bind.
        viewHolder.couponLayout.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onUseMyCoupon(position);
            }
        });

        // Used is tested before Expired, so an item flagged as both is drawn as used. With neither
        // flag, the item is TYPE_NORMAL only if isEffectiveDate accepts Effective.
        int itemState = TYPE_INEFFECTIVE;

        if(data.Used) {
            itemState = TYPE_USED;
        }
        else if(data.Expired) {
            itemState = TYPE_EXPIRED;
        }
        else if(UtilMecDefine.isEffectiveDate(data.Effective)) {
            itemState = TYPE_NORMAL;
        }

        // With no Thumb the logo is set directly. Otherwise Glide crops the image to a circle and
        // uses the logo as placeholder and error image.
        if (data.Thumb == null || data.Thumb.length() == 0) {
            viewHolder.trademarkImage.setImageResource(R.drawable.ic_logo_circlepng);
        } else {
            Glide.with(mContext).load(data.Thumb).apply(new RequestOptions().transform(new CircleCrop())).placeholder(R.drawable.ic_logo_circlepng).error(R.drawable.ic_logo_circlepng).into(viewHolder.trademarkImage);
        }

        // A missing Type or a missing Msg blanks both the number and the unit.
        if (data.Type == null || data.Type.length() == 0 || data.Msg == null || data.Msg.length() == 0) {
            viewHolder.numberText.setText("");
            viewHolder.unitText.setText("");
        } else {
            // Only these four types show Msg at 24sp with the unit hidden. Any other non-empty
            // type shows no number, as a new row does.
            switch(data.Type){
                case "gift":
                case "discount":
                case "allowance":
                case "cooperation":
                    viewHolder.numberText.setText(data.Msg);

                    viewHolder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

                    viewHolder.unitText.setVisibility(View.INVISIBLE);

                    break;
                default:
                    viewHolder.numberText.setText("");
                    break;
            }

        }

        // Null or empty text becomes "", so a recycled card does not keep the previous item's
        // title or detail.
        if(data.Title == null || data.Title.length() == 0) {
            viewHolder.titleText.setText("");
        }
        else {
            viewHolder.titleText.setText(data.Title);
        }

        if (data.Detail == null || data.Detail.length() == 0) {
            viewHolder.exchangeText.setText("");
        } else {
            viewHolder.exchangeText.setText(data.Detail);
        }

        // Not yet in effect: ineffective pattern, grey title, orange label and date, and the
        // effective-date label with the Effective value.
        if(itemState == TYPE_INEFFECTIVE) {
            Glide.with(mContext).load(R.drawable.ineffective_coupon_pattern).into(viewHolder.bagroundImage);

            viewHolder.titleText.setTextColor(ContextCompat.getColor(mContext, R.color.black54));

            viewHolder.expireDateLabel.setText("生效日期");

            int colorInt = Color.parseColor("#FF6E00");

            viewHolder.expireDateLabel.setTextColor(colorInt);
            viewHolder.expireDateText.setTextColor(colorInt);

            // Cleared before the length test, so a null or short Effective leaves the field blank
            // rather than stale.
            viewHolder.expireDateText.setText("");

            if(data.Effective!= null) {
                if (data.Effective.length() >= DATE_LEN) {
                    viewHolder.expireDateText.setText(data.Effective.substring(0, DATE_LEN));
                }
            }
        }
        else {
            // Normal, used and expired cards share the redeem pattern, a black title, grey date
            // colours, the validity label and the Expire value.
            Glide.with(mContext).load(R.drawable.redeem_coupon_pattern).into(viewHolder.bagroundImage);

            viewHolder.titleText.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            viewHolder.expireDateLabel.setText("有效期限");

            int colorInt = ContextCompat.getColor(mContext, R.color.black54);

            viewHolder.expireDateLabel.setTextColor(colorInt);
            viewHolder.expireDateText.setTextColor(colorInt);

            // Same clearing as in the ineffective branch, applied here to Expire.
            viewHolder.expireDateText.setText("");

            if(data.Expire!=null) {
                if (data.Expire.length() >= DATE_LEN) {
                    viewHolder.expireDateText.setText(data.Expire.substring(0, DATE_LEN));
                }
            }
        }

        // A used card hides the clock, shows the overlay with the used badge and hides the expired
        // badge.
        if(itemState == TYPE_USED) {
            viewHolder.clockImage.setVisibility(View.INVISIBLE);

            viewHolder.transparentLayout.setVisibility(View.VISIBLE);
            viewHolder.usedImage.setVisibility(View.VISIBLE);

            viewHolder.expiredImage.setVisibility(View.INVISIBLE);

            // Disabling the card stops its click listener, so a used coupon does not reach
            // onUseMyCoupon.
            viewHolder.couponLayout.setEnabled(false);
        }
        else if(itemState == TYPE_EXPIRED) {
            // The expired case mirrors the used one with the other badge, and the card is also
            // disabled.
            viewHolder.clockImage.setVisibility(View.INVISIBLE);

            viewHolder.transparentLayout.setVisibility(View.VISIBLE);
            viewHolder.expiredImage.setVisibility(View.VISIBLE);

            viewHolder.usedImage.setVisibility(View.INVISIBLE);

            viewHolder.couponLayout.setEnabled(false);
        }
        else {
            // Only TYPE_NORMAL hides the clock here. A row that is not yet in effect shows it.
            if(itemState == TYPE_NORMAL) {
                viewHolder.clockImage.setVisibility(View.INVISIBLE);
            }
            else {
                viewHolder.clockImage.setVisibility(View.VISIBLE);
            }

            viewHolder.transparentLayout.setVisibility(View.INVISIBLE);
            viewHolder.expiredImage.setVisibility(View.INVISIBLE);
            viewHolder.usedImage.setVisibility(View.INVISIBLE);

            // Enabling here matters because a recycled holder may have been disabled by a used or
            // expired item bound earlier.
            viewHolder.couponLayout.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return mCouponData.size();
    }

    /**
     * Swaps the list reference only. The RecyclerView redraws once the adapter is notified of the
     * change.
     */
    public void setListData (final ArrayList<ME_COUPONS.COUPONS_ITEM> data) {
        mCouponData = data;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    /**
     * onUseMyCoupon receives the position of a tapped, enabled card.
     */
    public interface OnBtnClickListener {
        void onRefresh();
        void onUseMyCoupon(int position);
    }


}
