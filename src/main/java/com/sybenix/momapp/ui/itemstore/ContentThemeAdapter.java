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
import com.sybenix.momapp.data.model.CONTENT_THEME;

import java.util.List;

/**
 * Shows themes as toggle buttons. The toggled state is kept in each item's Check field, not in the
 * view.
 */
public class ContentThemeAdapter extends RecyclerView.Adapter<ContentThemeAdapter.ViewHolder> {
    private List<CONTENT_THEME> mListData;

    private final Resources mResources;

    /***************************
     *** Adapter OnClick Listener
     ****************************/
    private OnBtnClickListener mOnBtnClickListener;

    public interface OnBtnClickListener {
        void onTheme();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mOnBtnClickListener = listener;
    }

    /**
     * Holds the views of one theme button
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView itemBtn;

        public ViewHolder(View v) {
            super(v);

            itemLayout = v.findViewById(R.id.item_store_check_lyaout);
            itemBtn = v.findViewById(R.id.item_store_check_text);
        }
    }

    /**
     * Provide a suitable constructor (depends on the kind of data)
     */
    public ContentThemeAdapter(Context context, List<CONTENT_THEME> listData) {
        // Keeps the Resources instead of the Context. The helpers below resolve drawables and
        // colours through it.
        mResources = context.getResources();
        this.mListData = listData;
    }

    /**
     * Create new views (invoked by the layout manager)
     * viewHolder를 item_store_btn.xml을 이용해서 만들어 냄
     */
    @Override
    public ContentThemeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_store_btn, parent, false);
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
        CONTENT_THEME item = mListData.get(position);

        // Each tap flips Check and restyles at once. Checked is the filled shape with white text,
        // and unchecked is the outline shape with primary-coloured text. onTheme fires after every
        // tap, in both directions.
        holder.itemLayout.setOnClickListener(view -> {
            if (!item.Check) {
                item.Check = true;
                holder.itemLayout.setBackground(getDrawable(R.drawable.button_shape));
                holder.itemBtn.setTextColor(getColor(R.color.white));
            } else {
                item.Check = false;
                holder.itemLayout.setBackground(getDrawable(R.drawable.button_stroke_shape));
                holder.itemBtn.setTextColor(getColor(R.color.colorPrimary));
            }
            holder.itemBtn.setText(item.Name);

            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onTheme();
            }
        });

        // Restyle on every bind, since a recycled holder keeps the look of whatever item it last
        // showed.
        if (item.Check) {
            holder.itemLayout.setBackground(getDrawable(R.drawable.button_shape));
            holder.itemBtn.setTextColor(getColor(R.color.white));
            holder.itemBtn.setText(item.Name);
        } else {
            holder.itemLayout.setBackground(getDrawable(R.drawable.button_stroke_shape));
            holder.itemBtn.setTextColor(getColor(R.color.colorPrimary));
            holder.itemBtn.setText(item.Name);
        }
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

    /* ----------------------------- Resource Helper Methods ---------------------------------- */

    /**
     * Get drawable and color from resources
     */
    private Drawable getDrawable(int resId) {
        return ResourcesCompat.getDrawable(mResources, resId, null);
    }

    /**
     * Resources.getColor with a theme argument exists only from API level 23, so this needs API 23
     * or higher. With a null theme, theme attributes inside the colour are not resolved.
     */
    private int getColor(int resId) {
        return mResources.getColor(resId, null);
    }

    /**
     * Only swaps the reference. The caller must call a notify method for the list to redraw.
     */
    public void setListData(List<CONTENT_THEME> data) { mListData = data;}
}
