/*
 * Binds the outer list of the store-selection screen: each row is one group with a select-all
 * check icon, a title and a nested two-column grid of store buttons. Each bind builds a fresh
 * SelectStoreItemAdapter over the group's StoreList and passes this adapter in as its listener.
 * Taps on single buttons therefore come back through onStoreItem, and they are forwarded to the
 * fragment's listener alongside taps on the check icon.
 */
package com.sybenix.momapp.ui.itemstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.SELECT_STORE_DATA;

import java.util.List;

public class SelectStoreAdapter extends RecyclerView.Adapter<SelectStoreAdapter.ViewHolder> implements SelectStoreItemAdapter.OnBtnClickListener
{
    private final Context mContext;
    private List<SELECT_STORE_DATA> mListData;
    private OnBtnClickListener mOnBtnClickListener;

    public SelectStoreAdapter(Context context, List<SELECT_STORE_DATA> items)
    {
        mContext = context;
        mListData = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ConstraintLayout titleLayout;
        public ImageView titleImage;
        public TextView itemTitle;
        private final RecyclerView RecyclerView;
        /**
         * The nested grid's adapter is replaced on every bind, so a data-set refresh of this outer
         * adapter also redraws every button in every group.
         */
        private SelectStoreItemAdapter SelectStoreItemAdapter = null;

        public ViewHolder(View view)
        {
            super(view);
            titleLayout = view.findViewById(R.id.item_store_data_title_layout);
            titleImage = titleLayout.findViewById(R.id.item_store_check_image);
            itemTitle = titleLayout.findViewById(R.id.item_store_check_text);

            RecyclerView = view.findViewById(R.id.item_store_data_recycle);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_store_data, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final int pos = position;
        final SELECT_STORE_DATA store = mListData.get(pos);

        // The icon shows ic_checkon only when every store in the group is selected: Count 4 of 4
        // gives ic_checkon and 3 of 4 gives ic_check, while an empty group at 0 of 0 also counts
        // as all selected.
        if(store.Count == store.StoreList.size())
            holder.titleImage.setImageResource(R.drawable.ic_checkon);
        else
            holder.titleImage.setImageResource(R.drawable.ic_check);

        // The position captured at bind time is reported as the group index for select-all.
        holder.titleImage.setOnClickListener(v -> {
            if(mOnBtnClickListener != null)
                mOnBtnClickListener.onStoreAll(position);
        });

        holder.itemTitle.setText(store.Title);

        // The group's own StoreList is handed over, so Check flags toggled in the grid change the
        // same item objects that the fragment later counts.
        holder.SelectStoreItemAdapter = new SelectStoreItemAdapter(mContext, position, store.StoreList, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        holder.RecyclerView.setLayoutManager(gridLayoutManager);
        holder.RecyclerView.setAdapter(holder.SelectStoreItemAdapter);
    }

    @Override
    public int getItemCount()
    {
        return mListData.size();
    }

    /**
     * Swaps the reference only; nothing is redrawn until the adapter is notified.
     */
    public void setListData(List<SELECT_STORE_DATA> mListData)
    {
        this.mListData = mListData;
    }

    public interface OnBtnClickListener
    {
        void onStoreItem(int main_pos, int item_pos);
        void onStoreAll(int main_all);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener)
    {
        mOnBtnClickListener = onBtnClickListener;
    }

    /**
     * Relays a button tap upward unchanged; by this point the item adapter has already flipped the
     * item's Check flag.
     */
    @Override
    public void onStoreItem(int main_pos, int item_pos)
    {
        if(mOnBtnClickListener != null)
            mOnBtnClickListener.onStoreItem(main_pos, item_pos);
    }
}
