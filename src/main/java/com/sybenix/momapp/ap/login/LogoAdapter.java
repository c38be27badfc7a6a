/*
 * Binds a list of LogoItem entries to rows that show an image, a name and a selection mark, and
 * lets the user select up to a cap of items. Each item's own flag holds its selection, and mCount
 * tracks how many flags are set. The constructor trims the list to the cap, and the click handlers
 * in onBindViewHolder keep the count and the flags in step. When the cap is already reached, a tap
 * on an image goes to the registered OnBtnClickListener through onMax instead of selecting.
 */
package com.sybenix.momapp.ap.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;

import java.util.List;

public class LogoAdapter extends RecyclerView.Adapter<LogoAdapter.ViewHolder> {
    /**
     * Default cap used by the single-argument constructor.
     */
    public static final int COUNT_MAX = 3;

    /**
     * Callback run when a tap on an image comes while the selection cap is already reached; it may
     * be left unset.
     */
    public interface OnBtnClickListener {
        void onMax();
    }

    private final List<LogoItem> mListData;
    private final int mCountMax;
    /**
     * Number of items currently flagged on; the handlers below keep it between 0 and mCountMax.
     */
    private int mCount;
    private OnBtnClickListener mOnBtnClickListener;

    public LogoAdapter(List<LogoItem> listData) {
        this(listData, COUNT_MAX);
    }

    public LogoAdapter(List<LogoItem> listData, int countMax) {
        mListData = listData;
        mCountMax = countMax;
        mCount = 0;
        // Keep at most mCountMax items selected; clear the rest.
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getOnFlag()) {
                // Items are kept in list order. With a cap of 3 and flags on, on, on, on, off, the
                // first three are counted and the fourth is switched off, leaving mCount at 3.
                if (mCount < mCountMax) {
                    mCount++;
                } else {
                    mListData.get(i).setOnFlag(false);
                }
            }
        }
    }

    @NonNull
    @Override
    public LogoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LogoAdapter.ViewHolder holder, int position) {
        holder.itemImage.setBackgroundResource(mListData.get(position).getImageRid());
        // Below the cap, a tap selects an unselected item and does nothing to one already
        // selected. At the cap, every tap goes to onMax.
        holder.itemImage.setOnClickListener(view -> {
            if (mCount < mCountMax) {
                if (!mListData.get(position).getOnFlag()) {
                    holder.itemImage2.setVisibility(View.VISIBLE);
                    mListData.get(position).setOnFlag(true);
                    mCount++;
                }
            } else {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onMax();
                }
            }
        });

        holder.itemImage2.setBackgroundResource(R.drawable.ic_select_on);
        // Visibility is set on every bind because a recycled holder keeps whatever state its
        // previous row left.
        if (!mListData.get(position).getOnFlag()) {
            holder.itemImage2.setVisibility(View.INVISIBLE);
        } else {
            holder.itemImage2.setVisibility(View.VISIBLE);
        }
        // Tapping the mark deselects the item, and the count is never taken below zero.
        holder.itemImage2.setOnClickListener(view -> {
            if (mListData.get(position).getOnFlag()) {
                holder.itemImage2.setVisibility(View.INVISIBLE);
                mListData.get(position).setOnFlag(false);
                if (mCount > 0) {
                    mCount--;
                }
            }
        });

        holder.itemName.setText(mListData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemImage;
        public ImageView itemImage2;
        public TextView itemName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.logo_item_image);
            itemImage2 = itemView.findViewById(R.id.logo_item_image2);
            itemName = itemView.findViewById(R.id.logo_item_text);
        }
    }
}
