package com.sybenix.momapp.ui.itemstore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.CONTENT_BRAND;

import java.util.List;

/**
 * Shows brand logos. The selected state lives in each item's Check field rather than in the view,
 * so it survives view recycling and is seen by whoever holds the list.
 */
public class ContentBrandAdapter extends RecyclerView.Adapter<ContentBrandAdapter.ViewHolder> {

    private List<CONTENT_BRAND> mListData;

    /***************************
     *** Adapter OnClick Listener
     ****************************/
    private OnBtnClickListener mOnBtnClickListener;

    public interface OnBtnClickListener {
        void onBrand();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mOnBtnClickListener = listener;
    }

    /**
     * Holds the views of one brand item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemImage;
        public ImageView itemImage2;
        public TextView itemName;
        public ViewHolder(View v) {
            super(v);

            itemImage = v.findViewById(R.id.logo_item_image);
            itemImage2 = v.findViewById(R.id.logo_item_image2);
            itemName = v.findViewById(R.id.logo_item_text);
        }
    }

    /**
     * Provide a suitable constructor (depends on the kind of data)
     */
    public ContentBrandAdapter(List<CONTENT_BRAND> myDataset) {
        this.mListData = myDataset;
    }

    /**
     * Create new views (invoked by the layout manager)
     * viewHolder를 logo_item.xml을 이용해서 만들어 냄
     */
    @Override
    public ContentBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.logo_item, parent, false);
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

        CONTENT_BRAND item = mListData.get(position);

        holder.itemImage.setBackgroundResource(item.ImageRid);

        // Tapping the logo only selects. An item that is already checked ignores the tap, so
        // onBrand fires only when the state really changes.
        holder.itemImage.setOnClickListener(view -> {
            if(!item.Check) {
                holder.itemImage2.setVisibility(View.VISIBLE);
                item.Check = true;
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onBrand();
                }
            }
        });

        holder.itemImage2.setBackgroundResource(R.drawable.ic_select_on);

        // Visibility must be set on every bind, because a recycled holder may still show the check
        // mark of the item it held before.
        if(!item.Check) {
            holder.itemImage2.setVisibility(View.INVISIBLE);
        } else {
            holder.itemImage2.setVisibility(View.VISIBLE);
        }
        // Tapping the check mark only deselects, the mirror of the logo tap, and it also notifies
        // only on a real change.
        holder.itemImage2.setOnClickListener(view -> {
            if(item.Check) {
                holder.itemImage2.setVisibility(View.INVISIBLE);
                item.Check = false;
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onBrand();
                }
            }
        });
        holder.itemName.setText(item.Name);
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Only swaps the reference. The caller must call a notify method for the list to redraw.
     */
    public void setListData(List<CONTENT_BRAND> data) { mListData = data; }

}
