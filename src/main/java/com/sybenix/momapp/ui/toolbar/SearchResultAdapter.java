/*
 * Draws the fragment's flat result list as three kinds of rows: a header with the item count,
 * product cards and a footer with a store link button. Each row's TypeItem is also its view type,
 * which picks the holder layout here and the column span in the fragment's grid. Taps on a product
 * image or on the link button go through the listener, which the fragment sets to open the product
 * URL or the store search.
 */
package com.sybenix.momapp.ui.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.SEARCH_RESULT_DATA;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    private List<SEARCH_RESULT_DATA> mListData;

    private OnBtnClickListener mOnBtnClickListener;

    public interface OnBtnClickListener {
        void onProduct(int pos);

        void onLink();
    }

    public SearchResultAdapter(Context context, List<SEARCH_RESULT_DATA> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The default branch inflates the footer for TYPE_END and for any other type value.
        switch (viewType) {
            case SEARCH_RESULT_DATA.TYPE_START:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_start, parent, false);
                return new ViewHolder_Start(view);
            case SEARCH_RESULT_DATA.TYPE_PRODUCT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
                return new ViewHolder_Product(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_end, parent, false);
                return new ViewHolder_End(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SEARCH_RESULT_DATA data = mListData.get(position);
        if (mListData.get(position).TypeItem == SEARCH_RESULT_DATA.TYPE_START) {
            // The header shows only TotalCount, so an empty result still shows a header with 0.
            String string = "共" + data.TotalCount + "件商品";
            ViewHolder_Start holderStart = (ViewHolder_Start) holder;
            holderStart.itemCount.setText(string);

        } else if (mListData.get(position).TypeItem == SEARCH_RESULT_DATA.TYPE_PRODUCT) {
            ViewHolder_Product holderProduct = (ViewHolder_Product) holder;
            // The top padding is never changed here, so reading it gives the base value on every
            // rebind and the tripled sides do not compound.
            int padding = holderProduct.itemLayout.getPaddingTop();
            // Wider outer padding on the left column or the right column
            if ((position - 1) % 2 == 0) {
                holderProduct.itemLayout.setPadding(padding * 3, padding, padding, padding);
            } else {
                holderProduct.itemLayout.setPadding(padding, padding, padding * 3, padding);
            }

            // The image is centre-cropped and then given corners of radius 10 px. The loading
            // drawable shows while loading and when a load fails.
            MultiTransformation multi = new MultiTransformation<>(
                    new CenterCrop(), new RoundedCorners(10));
            Glide.with(mContext).load(data.ImageUrl)
                    .placeholder(R.drawable.ic_loadingbg)
                    .error(R.drawable.ic_loadingbg)
                    .transform(multi)
                    .into(holderProduct.itemImage);
            holderProduct.itemImage.setOnClickListener(view -> {
                // The listener is read at tap time, so it may be set after rows are bound. The
                // position passed is the one captured when the row was bound.
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onProduct(position);
                }
            });

            holderProduct.itemName.setText(data.Name);
            String price = "NT$" + data.Price;
            holderProduct.itemPrice.setText(price);

        } else if (mListData.get(position).TypeItem == SEARCH_RESULT_DATA.TYPE_END) {
            ViewHolder_End holderEnd = (ViewHolder_End) holder;
            holderEnd.itemLink.setOnClickListener(view -> {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onLink();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The fragment's span lookup also reads this, so a row's TypeItem decides both its layout
        // and its width.
        return mListData.get(position).TypeItem;
    }

    public static class ViewHolder_Start extends RecyclerView.ViewHolder {
        public TextView itemCount;

        public ViewHolder_Start(@NonNull View view) {
            super(view);

            itemCount = view.findViewById(R.id.item_search_result_product_title);
        }
    }

    public static class ViewHolder_Product extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView itemImage;
        public TextView itemName;
        public TextView itemPrice;

        public ViewHolder_Product(@NonNull View view) {
            super(view);

            itemLayout = view.findViewById(R.id.item_search_result_layout);
            itemImage = view.findViewById(R.id.item_search_result_product_image);
            itemName = view.findViewById(R.id.item_search_result_product_name);
            itemPrice = view.findViewById(R.id.item_search_result_product_price);
        }
    }

    public static class ViewHolder_End extends RecyclerView.ViewHolder {
        public Button itemLink;

        public ViewHolder_End(@NonNull View view) {
            super(view);

            itemLink = view.findViewById(R.id.item_search_result_link_btn);
        }
    }

    /**
     * Only swaps the reference and does not notify. The caller must refresh the view, as the
     * fragment does with notifyDataSetChanged.
     */
    public void setListData(List<SEARCH_RESULT_DATA> list) {
        this.mListData = list;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mOnBtnClickListener = listener;
    }
}
