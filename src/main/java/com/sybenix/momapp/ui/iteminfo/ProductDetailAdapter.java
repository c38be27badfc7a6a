/*
 * Shows one shelf as a vertical list with three row kinds: a description row with an image pager,
 * a row for each product, and a blank spacer row. getItemViewType returns each element's TypeItem.
 * RecyclerView then passes that value to onCreateViewHolder to choose a layout and holder, and
 * onBindViewHolder switches on the same value, so each holder cast matches the row it was made
 * for. Images load through Glide. Taps on a product's icon go to an OnBtnClickListener that can be
 * set at any time.
 */
package com.sybenix.momapp.ui.iteminfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DETAIL_DATA;
import com.sybenix.momapp.data.model.PRODUCT_DETAIL_DATA;
import com.sybenix.momapp.ui.common.ImagePageAdapter;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list: adapter position N is element N. Each element's TypeItem chooses both its
     * layout and how it is bound.
     */
    private List<PRODUCT_DETAIL_DATA> mListData;
    private final Context mContext;

    public ProductDetailAdapter(Context context, List<PRODUCT_DETAIL_DATA> data) {
        this.mContext = context;
        this.mListData = data;
    }

    /**
     * Any TypeItem other than the description or product constants falls to the spacer layout, so
     * every element still gets a row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        // 0: 설명, 1: 상품, 그 외: 공백
        switch (viewType) {
            case PRODUCT_DETAIL_DATA.TYPE_DESC:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_desc, viewGroup, false);
                return new ViewHolder_Desc(view);

            case PRODUCT_DETAIL_DATA.TYPE_PRODUCT:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_detail, viewGroup, false);
                return new ViewHolder_Detail(view);

            default:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_space, viewGroup, false);
                return new ViewHolder_Space(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PRODUCT_DETAIL_DATA dt = mListData.get(position);

        switch (mListData.get(position).TypeItem) {
            case PRODUCT_DETAIL_DATA.TYPE_DESC:
                // A description row with no DescData is left unbound.
                if (dt.DescData == null)
                    break;

                // One new ImageView is built per URL on every bind, so rebinding replaces the
                // pager's pages. Each image uses ic_loading both while loading and on error.
                String[] path = new String[dt.DescData.ImageUrl.size()];
                for (int idx = 0; idx < dt.DescData.ImageUrl.size(); idx++) {
                    path[idx] = dt.DescData.ImageUrl.get(idx);
                }

                ArrayList<ImageView> views = new ArrayList<>();
                for(int idx = 0; idx < path.length; idx++) {
                    ImageView image = new ImageView(mContext);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    Glide.with(mContext)
                            .load(path[idx])
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_loading)
                            .into(image);
                    views.add(image);
                }
                // The cast holds because this branch runs only for TYPE_DESC, the same value
                // getItemViewType returned when this holder was created by the ViewHolder_Desc
                // branch.
                ViewHolder_Desc desc = (ViewHolder_Desc) holder;
                // A fresh pager adapter replaces the previous one. The indicator was attached with
                // autoRefresh, so its dots follow the new page count.
                desc.ImagePageAdapter = new ImagePageAdapter(views);
                desc.ViewPager.setAdapter(desc.ImagePageAdapter);

                desc.Title.setText(dt.DescData.Title);
                desc.Desc.setText(dt.DescData.Desc);
                // DetailFlag is set only when the shelf has at least one product, so the label
                // under the description shows only above a product list.
                if (dt.DescData.DetailFlag) {
                    desc.Detail.setVisibility(View.VISIBLE);
                } else {
                    desc.Detail.setVisibility(View.GONE);
                }
                // Dots appear only for two or more images: 1 URL hides them, 3 URLs show three
                // dots.
                if (path.length > 1) {
                    desc.PageIndicator.setVisibility(View.VISIBLE);
                } else {
                    desc.PageIndicator.setVisibility(View.GONE);
                }
                break;

            case PRODUCT_DETAIL_DATA.TYPE_PRODUCT:
                if (dt.DetailData == null)
                    break;

                // Rounds only the left corners, with radius 10 and margin 0, on the product
                // thumbnail.
                RequestOptions rOpt = new RequestOptions();
                rOpt = rOpt.transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.LEFT));

                Glide.with(mContext)
                        .load(dt.DetailData.Picture)
                        .placeholder(R.drawable.ic_loadingbg)
                        .error(R.drawable.ic_loadingbg)
                        .apply(rOpt)
                        .into(((ViewHolder_Detail)holder).Image);

                ((ViewHolder_Detail)holder).Name.setText(dt.DetailData.Name);

                // Builds the label from a dollar sign plus the string form of Price.
                String price = "$" + dt.DetailData.Price;
                ((ViewHolder_Detail)holder).Price.setText(price);

                // 상품 페이지 열기 아이콘
                ((ViewHolder_Detail)holder).Pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read when the tap happens, not at bind time, so
                        // one set after binding still receives it; with none set the tap is
                        // ignored. The captured dt is the row bound here.
                        if (mOnBtnClickListener == null)
                            return;

                        mOnBtnClickListener.onProduct(dt.DetailData);
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per list element, spacer included.
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned TypeItem is the viewType later handed to onCreateViewHolder.
        return mListData.get(position).TypeItem;
    }

    /**
     * Swaps the list by reference; later counts and binds read the new list.
     */
    public void setListData(List<PRODUCT_DETAIL_DATA> data) {
        this.mListData = data;
    }

    private OnBtnClickListener mOnBtnClickListener;
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    /**
     * Holder for the description row. The indicator is tied to this holder's pager once, here, and
     * later binds only swap the pager adapter.
     */
    public static class ViewHolder_Desc extends RecyclerView.ViewHolder {
        public ViewPager ViewPager;
        public TabLayout PageIndicator;
        public ImagePageAdapter ImagePageAdapter = null;
        public TextView Title;
        public TextView Desc;
        public TextView Detail;

        public ViewHolder_Desc(View itemView) {
            super(itemView);

            ViewPager = itemView.findViewById(R.id.item_desc_pager);
            PageIndicator = itemView.findViewById(R.id.item_desc_tabdots);
            PageIndicator.setupWithViewPager(ViewPager, true);

            Title = itemView.findViewById(R.id.item_desc_title);
            Desc = itemView.findViewById(R.id.item_desc_text);
            Detail = itemView.findViewById(R.id.item_desc_name);
        }
    }

    /**
     * Holder for a product row. Name and Price are found inside the item_detail_layout container;
     * Image and the tappable Pic are found from the whole row view.
     */
    public static class ViewHolder_Detail extends RecyclerView.ViewHolder {
        public ImageView Image;
        public TextView Name;
        public TextView Price;
        public ImageView Pic;

        public ViewHolder_Detail(View itemView) {
            super(itemView);

            Image = itemView.findViewById(R.id.item_detail_image);

            ConstraintLayout layout = itemView.findViewById(R.id.item_detail_layout);
            Name = layout.findViewById(R.id.item_detail_name);
            Price = layout.findViewById(R.id.item_detail_price);
            Pic = itemView.findViewById(R.id.item_detail_pic);
        }
    }

    /**
     * Spacer holder; onBindViewHolder never writes to it.
     */
    public static class ViewHolder_Space extends RecyclerView.ViewHolder {
        public TextView itemGap;
        public ViewHolder_Space(View itemView) {
            super(itemView);
            itemGap = itemView.findViewById(R.id.item_space_gap);
        }
    }

    /**
     * Receives the DETAIL_DATA of the product row whose icon was tapped.
     */
    public interface OnBtnClickListener {
        void onProduct(final DETAIL_DATA dt);
    }
}
