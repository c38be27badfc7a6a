/*
 * Binds one group's grid of store buttons; tapping a button toggles the Check flag of its
 * SELECT_STORE_ITEM. The tap restyles its own button at once, then reports the group index fixed
 * at construction along with the item position. The outer adapter relays that report to the
 * fragment, which recounts the group. Checked buttons use the filled shape with white text, and
 * unchecked ones use the stroked shape with the primary colour.
 */
package com.sybenix.momapp.ui.itemstore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.SELECT_STORE_ITEM;

import java.util.List;

public class SelectStoreItemAdapter extends RecyclerView.Adapter<SelectStoreItemAdapter.ViewHolder>
{
    private final Resources mResources;
    private List<SELECT_STORE_ITEM> mListData = null;
    private OnBtnClickListener mOnBtnClickListener = null;
    /**
     * Index of the group this grid belongs to, sent with every tap so the listener can find the
     * right group.
     */
    private final int mMainPos;

    public SelectStoreItemAdapter(Context context, int main_pos, List<SELECT_STORE_ITEM> items, OnBtnClickListener onBtnClickListener)
    {
        mResources = context.getResources();
        mMainPos = main_pos;
        mListData = items;
        mOnBtnClickListener = onBtnClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ConstraintLayout itemLayout;
        public TextView itemBtn;

        public ViewHolder(View view)
        {
            super(view);
            itemLayout = view.findViewById(R.id.item_store_check_lyaout);
            itemBtn = view.findViewById(R.id.item_store_check_text);
        }
    }

    private Drawable getDrawable(int id)
    {
        return ResourcesCompat.getDrawable(mResources, id, null);
    }

    private int getColor(int id)
    {
        // The colour is looked up with no theme applied.
        return mResources.getColor(id, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_store_btn, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final SELECT_STORE_ITEM store = mListData.get(position);

        // The click flips Check on the shared item object and restyles the button in place, so the
        // tapped button needs no rebind.
        holder.itemLayout.setOnClickListener(v -> {
            if(store.Check)
            {
                store.Check = false;

                holder.itemLayout.setBackground(getDrawable(R.drawable.button_stroke_shape));
                holder.itemBtn.setTextColor(getColor(R.color.colorPrimary));
            }
            else
            {
                store.Check = true;

                holder.itemLayout.setBackground(getDrawable(R.drawable.button_shape));
                holder.itemBtn.setTextColor(getColor(R.color.white));
            }
            holder.itemBtn.setText(store.NickName);

            // The listener is called after the flag changes, so the fragment's recount sees the
            // new state.
            if(mOnBtnClickListener != null)
                mOnBtnClickListener.onStoreItem(mMainPos, position);
        });

        // Binding sets the style again from Check, because a recycled view may still carry another
        // item's colours.
        if(store.Check)
        {
            holder.itemLayout.setBackground(getDrawable(R.drawable.button_shape));
            holder.itemBtn.setTextColor(getColor(R.color.white));
            holder.itemBtn.setText(store.NickName);
        }
        else
        {
            holder.itemLayout.setBackground(getDrawable(R.drawable.button_stroke_shape));
            holder.itemBtn.setTextColor(getColor(R.color.colorPrimary));
            holder.itemBtn.setText(store.NickName);
        }
    }

    @Override
    public int getItemCount()
    {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Defers to the default, so every button shares a single view type.
        return super.getItemViewType(position);
    }

    public void setListData(List<SELECT_STORE_ITEM> mListData)
    {
        // Swaps the reference only; nothing is redrawn until the adapter is notified.
        this.mListData = mListData;
    }

    public interface OnBtnClickListener
    {
        void onStoreItem(int mainPos, int itemPos);
    }

    public void setOnBtnClickListener(OnBtnClickListener onItemClickListener)
    {
        // Replaces the listener that was passed to the constructor.
        mOnBtnClickListener = onItemClickListener;
    }
}
