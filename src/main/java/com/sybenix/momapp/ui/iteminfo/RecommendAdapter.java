/*
 * Fills a list of recommended products, one layout per item, each with a rounded image, a title
 * and a price. The first and last items get extra outer padding. A flag fixed at construction
 * picks one of two price TextViews. Taps on an image go to the OnBtnClickListener with that item's
 * data.
 */
package com.sybenix.momapp.ui.iteminfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.RECOMMEND_DATA;

import java.util.List;

public class RecommendAdapter  extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private List<RECOMMEND_DATA> mListData;
    /**
     * Chooses which price view shows; fixed for the adapter's lifetime.
     */
    private final boolean mPriceBold;
    private final Context mContext;

    /**
     * Same as the four-argument form with the bold price chosen.
     */
    public RecommendAdapter(Context context, List<RECOMMEND_DATA> data, OnBtnClickListener listener) {
        this.mContext = context;
        this.mListData = data;
        this.mPriceBold = true;
        this.mOnBtnClickListener = listener;
    }

    public RecommendAdapter(Context context, List<RECOMMEND_DATA> data, OnBtnClickListener listener, boolean bold) {
        this.mContext = context;
        this.mListData = data;
        this.mPriceBold = bold;
        this.mOnBtnClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_recommend_product, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final int finalPosition = position;
        final RECOMMEND_DATA dt = mListData.get(finalPosition);

        // Padding is derived from the top padding, which is never changed, so rebinding does not
        // compound it. With a top of 8, the first item gets left 24 and the last gets right 24.
        // Middle items reset all four sides to 8, undoing an edge's tripled side when its view is
        // recycled. A one-item list takes only the first branch.
        if (position == 0) {
            int padding = holder.itemLayout.getPaddingTop();
            holder.itemLayout.setPadding(padding * 3, padding, padding, padding);
        }
        else if (position == mListData.size() - 1) {
            int padding = holder.itemLayout.getPaddingTop();
            holder.itemLayout.setPadding(padding, padding, padding * 3,padding);
        } else {
            int padding = holder.itemLayout.getPaddingTop();
            holder.itemLayout.setPadding(padding, padding, padding,padding);
        }

        // CenterCrop runs before RoundedCorners, so the 10-pixel rounding applies to the cropped
        // image's edges.
        MultiTransformation trans;

        trans = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCorners(10));

        Glide.with(mContext)
                .load(dt.ImageUrl)
                .placeholder(R.drawable.ic_loadingbg)
                .error(R.drawable.ic_loadingbg)
                .transform(trans)
                .into(holder.itemImage);

        // The listener field is read when the tap happens; with none set the tap does nothing.
        holder.itemImage.setOnClickListener(view -> {
            if (mOnBtnClickListener == null)
                return;

            mOnBtnClickListener.onProduct(dt);
        });

        holder.itemTitle.setText(dt.Title);

        String price = "$" + dt.Price;
        // Each branch sets both views' visibility, so a recycled row never shows both prices.
        if (mPriceBold) {
            holder.itemPriceB.setVisibility(View.VISIBLE);
            holder.itemPriceB.setText(price);
            holder.itemPrice.setVisibility(View.GONE);
        } else {
            holder.itemPriceB.setVisibility(View.GONE);
            holder.itemPrice.setVisibility(View.VISIBLE);
            holder.itemPrice.setText(price);
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Defers to the base class, which returns 0, so every row shares one view type and layout.
     */
    @Override
    public int getItemViewType(int position){
        return super.getItemViewType(position);
    }

    /**
     * Replaces the list by reference; later counts and binds, including the last-item padding
     * check, use the new size.
     */
    public void setListData(List<RECOMMEND_DATA> data) {
        this.mListData = data;
    }

    /**
     * Set by either constructor; setOnBtnClickListener can replace it later.
     */
    private OnBtnClickListener mOnBtnClickListener;
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView itemImage;
        public TextView itemTitle;
        public TextView itemPriceB;
        public TextView itemPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_recommend_layout);
            itemImage = itemView.findViewById(R.id.item_recommend_product_image);
            itemTitle = itemView.findViewById(R.id.item_recommend_product_title);
            itemPriceB = itemView.findViewById(R.id.item_recommend_product_price_bold);
            itemPrice = itemView.findViewById(R.id.item_recommend_product_price);
        }
    }

    public interface OnBtnClickListener {
        void onProduct(final RECOMMEND_DATA dt);
    }
}
