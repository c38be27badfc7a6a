package com.sybenix.momapp.ui.itemstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ITEM_STORE_DATA;

import java.util.List;

/**
 * Feed of store posts. Taps are reported to the listener by position, and onRefresh is raised when
 * the item marked EndFlag is shown.
 */
public class ItemStoreAdapter extends RecyclerView.Adapter<ItemStoreAdapter.ViewHolder> {
    private List<ITEM_STORE_DATA> mListData;

    private final Context mContext;

    /***************************
     *** Adapter OnClick Listener
     ****************************/
    private OnBtnClickListener mOnBtnClickListener;

    public interface OnBtnClickListener {
        void onStore(int position);
        void onMedia(int position);
        void onRefresh();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mOnBtnClickListener = listener;
    }

    /**
     * Holds the views of one store item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout storeLayout;
        public ImageView picImage;
        public TextView nickText;
        public ImageView mediaImage;
        public ImageView multiImage;
        public TextView captionText;
        public TextView dateText;
        public TextView itemGap;

        public ViewHolder(View v) {
            super(v);
            storeLayout = v.findViewById(R.id.item_store_layout);
            // Picture and title are looked up inside storeLayout, so the layout must nest them
            // under item_store_layout.
            picImage = storeLayout.findViewById(R.id.item_store_pic_image);
            nickText = storeLayout.findViewById(R.id.item_store_title);
            mediaImage = v.findViewById(R.id.item_store_image);
            multiImage = v.findViewById(R.id.item_store_multi_pic);
            captionText = v.findViewById(R.id.item_store_text);
            dateText = v.findViewById(R.id.item_store_date);
            itemGap = v.findViewById(R.id.item_store_gap);
        }
    }

    /**
     * Provide a suitable constructor (depends on the kind of data)
     */
    public ItemStoreAdapter(Context context, List<ITEM_STORE_DATA> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    /**
     * Create new views (invoked by the layout manager)
     * viewHolder를 item_store.xml을 이용해서 만들어 냄
     */
    @Override
    public ItemStoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                                                .inflate(R.layout.item_store, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        ITEM_STORE_DATA item = mListData.get(position);

        /* item layout Click Listener */
        holder.storeLayout.setOnClickListener(view -> {
            // position is the index captured when this holder was bound. The listener gets that
            // value even if items have since moved without a rebind.
            if (mOnBtnClickListener !=null) {
                mOnBtnClickListener.onStore(position);
            }

        });

        /* set StorePicImage */
        Glide.with(mContext).load(item.StorePic).apply(new RequestOptions().transform(new CircleCrop())).into(holder.picImage);

        holder.nickText.setText(item.NickName);

        /* media image and Click Listener */
        Glide.with(mContext).load(item.MediaUrl).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.mediaImage);
        holder.mediaImage.setOnClickListener(view -> {
            if (mOnBtnClickListener !=null) {
                mOnBtnClickListener.onMedia(position);
            }

        });

        /* multi picture icon visible or gone */

        if (item.ChildrenFlag) {
            holder.multiImage.setVisibility(View.VISIBLE);
        } else {
            holder.multiImage.setVisibility(View.GONE);
        }

        /* set model captionText */
        holder.captionText.setText(item.Caption);

        /* set model dateString */
        String dateStr;
        // Keeps only the first ten characters of MediaDate. It must hold at least ten characters,
        // or substring throws StringIndexOutOfBoundsException, and a null value throws too.
        dateStr = item.MediaDate.substring(0, 10);
        holder.dateText.setText(dateStr);

        /* refresh view */
        if (item.EndFlag) {
            // Fires each time the EndFlag item is bound, so scrolling away and back onto it calls
            // onRefresh again. The listener must tolerate repeated calls.
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onRefresh();
            }

        }

        /* set model gapFlag */
        if (item.GapFLag) {
            holder.itemGap.setVisibility(View.VISIBLE);
        } else {
            holder.itemGap.setVisibility(View.GONE);
        }

    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Only swaps the reference. The caller must call a notify method for the list to redraw.
     */
    public void setListData(List<ITEM_STORE_DATA> data) { mListData = data;}

}
