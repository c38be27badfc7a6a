/*
 * Shows COUPON_ITEM_DATA rows in a RecyclerView as selectable coupon cards with a check mark, a
 * round thumbnail, an amount, a title, a detail line and a date. onBindViewHolder first reduces
 * each item to one of four states: used, expired, normal or ineffective. That state alone picks
 * the background pattern, the title colour, the date label, which date string is shown and which
 * overlay, badge and clock are visible. The Used and Expired flags take priority over
 * UtilMecDefine.isEffectiveDate. Taps on the check image report the bound position through
 * onSelected, while the item's Selected flag picks the check drawable.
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
import com.sybenix.momapp.data.model.COUPON_ITEM_DATA;

import java.util.ArrayList;

public class ItemMyCouponManageAdapter extends RecyclerView.Adapter<ItemMyCouponManageAdapter.ViewHolder>  {
    private OnBtnClickListener mOnBtnClickListener;

    private final Context mContext;

    /**
     * Held by reference as passed in. getItemCount calls size() on it, so it needs to be non-null
     * while the list is shown.
     */
    private ArrayList<COUPON_ITEM_DATA> mCouponData = null;

    /**
     * The four row states set in onBindViewHolder. TYPE_INEFFECTIVE is the default when neither
     * flag nor the date test applies.
     */
    private final int TYPE_INEFFECTIVE  = 0;    //未生效
    private final int TYPE_NORMAL  = 1;         //生效
    private final int TYPE_USED = 2;            //已使用
    private final int TYPE_EXPIRED = 3;         //過期

    /**
     * Number of leading characters kept from Effective or Expire. A 19-character value shows its
     * first 10. A 9-character value fails the length test and leaves the field empty.
     */
    private final int DATE_LEN = 10;

    public ItemMyCouponManageAdapter(Context context, ArrayList<COUPON_ITEM_DATA> data) {
        mContext = context;

        mCouponData = data;
    }

    /**
     * Finds the card's views once, when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout couponLayout;
        public SelectableRoundedImageView bagroundImage;
        public AppCompatImageView trademarkImage;
        public TextView numberText;
        public TextView unitText;
        public TextView titleText;
        public TextView exchangeText;
        public TextView expireDateLabel;
        public TextView expireDateText;
        public AppCompatImageView checkImage;

        public ConstraintLayout transparentLayout;
        public AppCompatImageView expiredImage;
        public AppCompatImageView usedImage;

        public AppCompatImageView clockImage;

        public ViewHolder(View itemView) {
            super(itemView);

            this.couponLayout = itemView.findViewById(R.id.point_my_coupon_layout);
            this.bagroundImage = itemView.findViewById(R.id.point_my_coupon_manage_bg_image);
            this.trademarkImage = itemView.findViewById(R.id.point_my_coupon_manage_trademark_image);
            this.numberText = itemView.findViewById(R.id.point_my_coupon_number_text);
            this.unitText = itemView.findViewById(R.id.point_my_coupon_unit_text);
            this.titleText = itemView.findViewById(R.id.point_my_coupon_title_text);
            this.exchangeText = itemView.findViewById(R.id.point_my_coupon_exchange_text);
            this.expireDateLabel = itemView.findViewById(R.id.point_my_coupon_expire_date_label);
            this.expireDateText = itemView.findViewById(R.id.point_my_coupon_expire_date_text);
            this.checkImage = itemView.findViewById(R.id.point_my_coupon_manage_check_image);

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

        View view = inflater.inflate(R.layout.point_my_coupon_manage_item, parent, false);

        return new ItemMyCouponManageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder viewHolder, final int position) {
        final COUPON_ITEM_DATA data = mCouponData.get(position);

        // Only the check image takes taps here, not the whole card. The lambda keeps the position
        // passed to this bind.
        viewHolder.checkImage.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onSelected(position);
            }
        });

        // The order of tests sets the priority: Used beats Expired, and Expired beats the date
        // test. An item flagged as both used and expired is drawn as used. An item with neither
        // flag becomes TYPE_NORMAL only if isEffectiveDate accepts Effective; otherwise it stays
        // TYPE_INEFFECTIVE.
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

        // The drawable follows the item's Selected flag. This adapter never changes that flag, so
        // whoever owns the list updates it and rebinds the row.
        if(data.Selected) {
            viewHolder.checkImage.setImageResource(R.drawable.ic_checkon);
        }
        else {
            viewHolder.checkImage.setImageResource(R.drawable.ic_check);
        }

        // With no Thumb the logo is set directly. With one, Glide crops it to a circle and shows
        // the same logo while loading and on error.
        if (data.Thumb == null || data.Thumb.length() == 0) {
            viewHolder.trademarkImage.setImageResource(R.drawable.ic_logo_circlepng);
        } else {
            Glide.with(mContext).load(data.Thumb).apply(new RequestOptions().transform(new CircleCrop())).placeholder(R.drawable.ic_logo_circlepng).error(R.drawable.ic_logo_circlepng).into(viewHolder.trademarkImage);
        }

        // A missing Type or a missing Msg blanks both the number and the unit text.
        if (data.Type == null || data.Type.length() == 0 || data.Msg == null || data.Msg.length() == 0) {
            viewHolder.numberText.setText("");
            viewHolder.unitText.setText("");
        } else {
            // Only these four types put Msg in the number field at 24sp and hide the unit. Any
            // other type shows no number, as a new row does.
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

        // A null or empty string is written as "", so a recycled card never shows the previous
        // item's text.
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

        // Not yet in effect: ineffective pattern, grey title, orange label and date, the
        // effective-date label and the Effective value.
        if(itemState == TYPE_INEFFECTIVE) {
            Glide.with(mContext).load(R.drawable.ineffective_coupon_pattern).into(viewHolder.bagroundImage);

            viewHolder.titleText.setTextColor(ContextCompat.getColor(mContext, R.color.black54));

            viewHolder.expireDateLabel.setText("生效日期");

            int colorInt = Color.parseColor("#FF6E00");

            viewHolder.expireDateLabel.setTextColor(colorInt);
            viewHolder.expireDateText.setTextColor(colorInt);

            // Cleared first, so a null or too-short Effective leaves the field empty instead of
            // keeping an older value.
            viewHolder.expireDateText.setText("");

            if(data.Effective!=null) {
                if (data.Effective.length() >= DATE_LEN) {
                    viewHolder.expireDateText.setText(data.Effective.substring(0, DATE_LEN));
                }
            }
        }
        else {
            // Every other state, including used and expired, gets the redeem pattern, a black
            // title, grey label and date, the validity label and the Expire value.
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

        // Used and expired cards hide the clock and show the translucent overlay with their own
        // badge. Each hides the other badge, so a recycled card shows only one.
        if(itemState == TYPE_USED) {
            viewHolder.clockImage.setVisibility(View.INVISIBLE);

            viewHolder.transparentLayout.setVisibility(View.VISIBLE);
            viewHolder.usedImage.setVisibility(View.VISIBLE);

            viewHolder.expiredImage.setVisibility(View.INVISIBLE);
        }
        else if(itemState == TYPE_EXPIRED) {
            // Mirrors the used branch, with the expired badge shown instead.
            viewHolder.clockImage.setVisibility(View.INVISIBLE);

            viewHolder.transparentLayout.setVisibility(View.VISIBLE);
            viewHolder.expiredImage.setVisibility(View.VISIBLE);

            viewHolder.usedImage.setVisibility(View.INVISIBLE);
        }
        else {
            // Only TYPE_NORMAL hides the clock here. A row that is not yet in effect shows the
            // clock.
            if(itemState == TYPE_NORMAL) {
                viewHolder.clockImage.setVisibility(View.INVISIBLE);
            }
            else {
                viewHolder.clockImage.setVisibility(View.VISIBLE);
            }

            // Normal and ineffective cards hide the overlay and both badges.
            viewHolder.transparentLayout.setVisibility(View.INVISIBLE);
            viewHolder.expiredImage.setVisibility(View.INVISIBLE);
            viewHolder.usedImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mCouponData.size();
    }

    /**
     * Swaps the list reference only. The RecyclerView redraws once the adapter is notified.
     */
    public void setListData (final ArrayList<COUPON_ITEM_DATA> data) {
        mCouponData = data;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    /**
     * onSelected receives the position of the card whose check image was tapped.
     */
    public interface OnBtnClickListener {
        void onRefresh();
        void onSelected(int position);
    }

}
