/*
 * RecyclerView adapter listing lottery awards, each row showing the award thumbnail with rounded
 * corners and its title. The list comes from the constructor or from setListData, which replaces
 * it and redraws every row.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.LOTTERY_POINT_LOTTERYID;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

public class PointLuckyAwardsRecordAdapter extends RecyclerView.Adapter<PointLuckyAwardsRecordAdapter.ViewHolder> {

    private List<LOTTERY_POINT_LOTTERYID.AWARDS_ITEM> mListData;
    private final Context mContext;

    public PointLuckyAwardsRecordAdapter(Context context, List<LOTTERY_POINT_LOTTERYID.AWARDS_ITEM> listAwards) {
        mContext = context;
        mListData = listAwards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_lucky_awards_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide shows the same placeholder drawable while loading and on error, and rounds all
        // corners with radius 8 and margin 0.
        LOTTERY_POINT_LOTTERYID.AWARDS_ITEM item = mListData.get(position);
        Glide.with(mContext)
                .load(item.Thumb)
                .placeholder(R.drawable.ic_imgpoint_bg)
                .error(R.drawable.ic_imgpoint_bg)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(holder.awardsImageView);

        holder.description.setText(item.Title);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Keeps the given list reference as is and redraws all rows; the caller's later changes to
     * that list are seen on the next redraw.
     */
    public void setListData(List<LOTTERY_POINT_LOTTERYID.AWARDS_ITEM> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * Holds the image and title views, looked up once per row view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView awardsImageView;
        public TextView description;

        public ViewHolder(View view) {
            super(view);

            awardsImageView = view.findViewById(R.id.awards_record_imageView);
            description = view.findViewById(R.id.awards_description_textView);
        }
    }
}
