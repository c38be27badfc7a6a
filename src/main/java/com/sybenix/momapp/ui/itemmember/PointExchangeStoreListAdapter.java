/*
 * Shows point-exchange store entries as image-and-title cells for a two-column grid.
 * onBindViewHolder pads each cell by its column and row, loads the image through Glide and sets
 * the title. A tap is passed to the listener given in setOnBtnClickListener as the store's ID and
 * partner. The list is held by reference, so its contents are what gets drawn.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.POINT_EXCHANGE_STORE_DATA;

import java.util.List;

public class PointExchangeStoreListAdapter extends RecyclerView.Adapter<PointExchangeStoreListAdapter.ViewHolder> {
    private final Context       mContext;
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly.
     */
    private List<POINT_EXCHANGE_STORE_DATA> mListData;
    /**
     * May be null; clicks are ignored until a listener is set.
     */
    private OnBtnClickListener  mOnBtnClickListener;

    public PointExchangeStoreListAdapter(Context context, List<POINT_EXCHANGE_STORE_DATA> listData)
    {
        mContext = context;
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_exchange_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final POINT_EXCHANGE_STORE_DATA data = mListData.get(position);
        // The XML bottom padding is the base unit; bottom is always set back to it, so recycled
        // views keep the same base.
        int padding = holder.itemLayout.getPaddingBottom();
        // Even positions are the left column of the two-span grid, so the outer left edge gets
        // triple padding. With base 8 that gives left 24, right 8, and top 28 at position 0.
        if (position%2 == 0) {
            if (position==0) {
                holder.itemLayout.setPadding(padding * 3, padding * 3 + 4, padding, padding);
            } else {
                holder.itemLayout.setPadding(padding * 3, padding, padding, padding);
            }
        } else {
            // Position 1 is the right cell of the first row, so it gets the same extra top as
            // position 0, with the triple padding on the right.
            if (position==1) {
                holder.itemLayout.setPadding(padding, padding * 3 + 4, padding * 3, padding);
            } else {
                holder.itemLayout.setPadding(padding, padding, padding * 3, padding);
            }
        }
        // The listener is read at tap time, so a listener set after binding still receives clicks.
        holder.itemLayout.setOnClickListener(v -> {
            if (mOnBtnClickListener != null)
                mOnBtnClickListener.onStore(data.ID, data.Partner);
        });
        // Crops to the view first, then rounds corners with radius 10, so the rounding applies to
        // the cropped image.
        MultiTransformation transformation = new MultiTransformation(new CenterCrop(), new RoundedCorners(10));
        // The same drawable is shown while loading and on failure.
        Glide.with(mContext).load(data.ImageUrl)
            .placeholder(R.drawable.ic_loadingbg)
            .error(R.drawable.ic_loadingbg)
            .transform(transformation)
            .into(holder.itemImage)
        ;
        holder.itemTitle.setText(data.Title);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView itemImage;
        public TextView itemTitle;

        public ViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_point_exchange_store_layout);
            itemImage = view.findViewById(R.id.item_point_exchange_store_image);
            itemTitle = view.findViewById(R.id.item_point_exchange_store_title);
        }
    }

    /**
     * Only swaps the reference; nothing here notifies the RecyclerView, so callers must refresh it
     * themselves.
     */
    public void setListData(List<POINT_EXCHANGE_STORE_DATA> list)
    {
        mListData = list;
    }

    public interface OnBtnClickListener {
        /**
         * Receives the tapped entry's ID and partner, copied from its data object.
         */
        void onStore(int id, String partner);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener)
    {
        mOnBtnClickListener = listener;
    }
}
