/*
 * Shows point-history entries, one row per POINT_ITEM_DATA, in the point_record_item layout.
 * onBindViewHolder copies the date, detail and remark text straight into the row and shows the
 * Points value with an explicit sign. Tapping a row calls OnBtnClickListener.onOrderDetail with
 * its position; the listener is looked up at click time, so it may be set after binding.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.POINT_ITEM_DATA;

import java.util.List;

public class ItemPointRecordAdapter extends RecyclerView.Adapter<ItemPointRecordAdapter.ViewHolder> {
    private List<POINT_ITEM_DATA> mListData;
    private OnBtnClickListener mOnBtnClickListener;

    public interface OnBtnClickListener {
        void onRefresh();
        void onOrderDetail(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout pointLayout;
        public TextView storeText;
        public TextView pointText;
        public TextView activityText;
        public TextView datetimeText;

        /**
         * Each view is looked up once per inflated row; the IDs must exist in point_record_item.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            pointLayout = itemView.findViewById(R.id.point_record_item_layout);
            storeText = itemView.findViewById(R.id.point_record_item_store_text);
            pointText = itemView.findViewById(R.id.point_record_item_points_text);
            activityText = itemView.findViewById(R.id.point_record_item_activity_text);
            datetimeText = itemView.findViewById(R.id.point_record_item_date_text);
        }
    }

    public ItemPointRecordAdapter(List<POINT_ITEM_DATA> listData) {
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.point_record_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        POINT_ITEM_DATA item = mListData.get(position);
        final int tabPosition = position;

        holder.pointLayout.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onOrderDetail(tabPosition);
            }
        });
        // Date, Detail and Remark are shown as given, with no substitution for empty values.
        holder.datetimeText.setText(item.Date);

        int point = item.Points;
        // Zero counts as a gain: 30 becomes "+ 30", -30 becomes "- 30" and 0 becomes "+ 0", and
        // the space after the sign is part of the text.
        String info = point >= 0 ? "+ " : "- ";
        info += Math.abs(point);
        holder.pointText.setText(info);
        holder.storeText.setText(item.Detail);
        holder.activityText.setText(item.Remark);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Only replaces the reference; no change notification is sent here.
     */
    public void setListData(List<POINT_ITEM_DATA> listData) {
        mListData = listData;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }
}
