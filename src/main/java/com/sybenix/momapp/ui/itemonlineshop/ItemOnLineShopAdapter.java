/*
 * Binds online shop rows to a RecyclerView. Each row shows a colored header with logo, description
 * and title, plus a nested RecyclerView of that shop's products handled by a RecommendAdapter.
 * Header taps go straight to the registered listener's onURL. Product taps come back from the
 * nested adapter through this class's onProduct and are forwarded to the same listener.
 */
package com.sybenix.momapp.ui.itemonlineshop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ITEM_ON_LINE_SHOP_DATA;
import com.sybenix.momapp.data.model.RECOMMEND_DATA;
import com.sybenix.momapp.ui.iteminfo.RecommendAdapter;

import java.util.List;

/**
 * Implements RecommendAdapter.OnBtnClickListener so each nested product adapter can report product
 * taps back through this adapter.
 */
public class ItemOnLineShopAdapter  extends RecyclerView.Adapter<ItemOnLineShopAdapter.ViewHolder> implements RecommendAdapter.OnBtnClickListener {
    private final Context mContext;
    /**
     * Holds the caller's list reference as given, so rows reflect whatever the caller later puts
     * in that same list once notified.
     */
    private List<ITEM_ON_LINE_SHOP_DATA> mListData;
    private OnBtnClickListener mOnBtnClickListener;

    //ButtonClickCallback
    public interface OnBtnClickListener {
        void onURL(int id, String shopUrl);
        void onProduct(RECOMMEND_DATA data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout  titleLayout;
        public ImageView  logoImage;
        public TextView  itemTitle;
        public TextView  itemURL;
        public TextView  itemGap;
        private final RecyclerView RecyclerView;
        /**
         * Replaced with a new RecommendAdapter on every bind, so a recycled holder never keeps the
         * previous shop's products.
         */
        private RecommendAdapter RecommendAdapter = null;

        public ViewHolder( View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.item_shop_layout);
            logoImage = titleLayout.findViewById(R.id.item_shop_logo_image);
            itemTitle = titleLayout.findViewById(R.id.item_shop_desc);
            itemURL = titleLayout.findViewById((R.id.item_shop_url));
            itemGap = itemView.findViewById(R.id.item_shop_gap);
            RecyclerView = itemView.findViewById(R.id.item_shop_recycle);
        }
    }

    public ItemOnLineShopAdapter(Context context,  List<ITEM_ON_LINE_SHOP_DATA> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View View = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        // Return a new holder instance
        return new ViewHolder(View);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Get the data item for this position
        ITEM_ON_LINE_SHOP_DATA listData = mListData.get(position);
        // BgColor must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
        // otherwise parseColor throws IllegalArgumentException during binding.
        viewHolder.titleLayout.setBackgroundColor(Color.parseColor(listData.BgColor));
        viewHolder.titleLayout.setOnClickListener((v -> {
            // onURL is called without a null check, so a listener must be set before any header
            // can be tapped.
            mOnBtnClickListener.onURL(listData.ID, listData.ShopUrl);
        }));

        // Set item views based on your views and data model
        // ImageView
        Glide.with(mContext).
                load(listData.LogoURL).placeholder(R.drawable.ic_loadingbg).error(R.drawable.ic_loadingbg).
                into(viewHolder.logoImage);
        viewHolder.itemTitle.setText(listData.Desc);
        // Appends two spaces and a chevron, e.g. Title "Shop A" is shown as "Shop A  〉".
        String url = listData.Title + "  〉";
        viewHolder.itemURL.setText(url);

        //推荐
        viewHolder.RecommendAdapter = new RecommendAdapter(mContext, listData.List, this, false);
        viewHolder.RecyclerView.setAdapter(viewHolder.RecommendAdapter);

        // The fragment sets EndFlag only on the last shop, so the gap view appears under the final
        // row only.
        if (listData.EndFlag) {
            viewHolder.itemGap.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemGap.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged itself, as the fragment
     * does.
     */
    public void setListData(List<ITEM_ON_LINE_SHOP_DATA> listData) {
        mListData = listData;
    }

    //アイテムクリックイベントコールバック
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    //推薦
    @Override
    public void onProduct(RECOMMEND_DATA data) {
        // Product taps made before a listener is registered are dropped instead of forwarded.
        if (mOnBtnClickListener != null) {
            mOnBtnClickListener.onProduct(data);
        }
    }
}
