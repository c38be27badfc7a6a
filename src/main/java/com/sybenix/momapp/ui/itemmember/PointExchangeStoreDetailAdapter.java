/*
 * Renders a vertical list of store-detail rows of two kinds: a title row with image, title and
 * description, and numbered notice rows. Each row's TypeItem serves as the view type returned to
 * RecyclerView and also as the branch chosen when binding. onCreateViewHolder and onBindViewHolder
 * must therefore agree on which value maps to which holder. setListData swaps the backing list
 * without notifying the RecyclerView.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.POINT_EXCHANGE_STORE_DETAIL;

import java.util.List;
import java.util.Locale;

public class PointExchangeStoreDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 資料
    private static List<POINT_EXCHANGE_STORE_DETAIL> mListData;
    // Context 用來載入圖片
    private final Context mContext;
    // 建構式 - 進來的是 Context 及資料陣列
    public PointExchangeStoreDetailAdapter(Context context, List<POINT_EXCHANGE_STORE_DETAIL> data) {
        mContext = context;
        mListData = data;
    }

    // 建立每一列畫面 - 從指定的 XML 畫面產生 View
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // View type 0 inflates the title layout and every other value the notice layout. Binding
        // casts the holder by comparing TypeItem with TYPE_TITLE and TYPE_NOTICE, so TYPE_TITLE
        // must equal 0 and TYPE_NOTICE must differ from 0 for those casts to hold.
        if (viewType != 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_store_notice, viewGroup, false);
            return new ViewHolder_Notice(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_store_title, viewGroup, false);
            return new ViewHolder_Title(view);
        }
    }

    // 將資料連接到每一列的畫面上
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        POINT_EXCHANGE_STORE_DETAIL tItemData = mListData.get(position);
        if (mListData.get(position).TypeItem == POINT_EXCHANGE_STORE_DETAIL.TYPE_TITLE) {
            if (tItemData.StoreTitle != null) {
                // The load is skipped when ImageUrl is null; otherwise the same drawable is shown
                // while loading and on a load error.
                if (tItemData.StoreTitle.ImageUrl != null) {
                    Glide.with(mContext).load(tItemData.StoreTitle.ImageUrl)
                            .placeholder(R.drawable.ic_loadingbg)
                            .error(R.drawable.ic_loadingbg)
                            .into(((ViewHolder_Title) holder).itemImage);
                }
                ((ViewHolder_Title) holder).itemTitle.setText(tItemData.StoreTitle.Title);
                ((ViewHolder_Title) holder).itemDesc.setText(tItemData.StoreTitle.Desc);
            }
        }
        else if (mListData.get(position).TypeItem == POINT_EXCHANGE_STORE_DETAIL.TYPE_NOTICE) {
            if (tItemData.StoreNotice != null) {
                // StartFlag and EndFlag show separator views above and below the whole notice
                // block. Each is set to GONE explicitly in the other case because holders are
                // recycled between rows. The ID is printed with a trailing dot, so 3 becomes "3.".
                if (tItemData.StoreNotice.StartFlag) ((ViewHolder_Notice) holder).itemSpaceS.setVisibility(View.VISIBLE);
                else ((ViewHolder_Notice) holder).itemSpaceS.setVisibility(View.GONE);

                ((ViewHolder_Notice) holder).itemID.setText(String.format(Locale.US,"%d.",tItemData.StoreNotice.ID));
                ((ViewHolder_Notice) holder).itemText.setText(tItemData.StoreNotice.Notice);

                if (tItemData.StoreNotice.EndFlag) ((ViewHolder_Notice) holder).itemSpaceE.setVisibility(View.VISIBLE);
                else ((ViewHolder_Notice) holder).itemSpaceE.setVisibility(View.GONE);
            }
        }
    }

    // 回傳資料數量
    @Override
    public int getItemCount() {
        return mListData.size();
    }
    /******************************************************類型設定******************************************************/
    @Override
    public int getItemViewType(int position) {
        return mListData.get(position).TypeItem;
    }

    // 定義要存取 View 中的元件
    public static class ViewHolder_Title extends RecyclerView.ViewHolder {
        /**************************************************照片資料**************************************************/
        public ImageView itemImage;
        /**************************************************文字資料**************************************************/
        public TextView itemTitle;
        public TextView itemDesc;

        public ViewHolder_Title(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.item_store_title_image);
            itemTitle = itemView.findViewById(R.id.item_store_title_text);
            itemDesc = itemView.findViewById(R.id.item_store_title_desc);
        }
    }
    // 定義要存取 View 中的元件
    public static class ViewHolder_Notice extends RecyclerView.ViewHolder {
        /**
         * itemSpaceS and itemSpaceE are the start and end separators, toggled by the notice's
         * StartFlag and EndFlag.
         */
        public TextView itemID;
        public TextView itemText;
        public TextView itemSpaceS;
        public TextView itemSpaceE;

        public ViewHolder_Notice(View itemView) {
            super(itemView);
            itemID = itemView.findViewById(R.id.item_store_notice_id);
            itemText = itemView.findViewById(R.id.item_store_notice_text);
            itemSpaceS = itemView.findViewById(R.id.item_store_notice_line_s);
            itemSpaceE = itemView.findViewById(R.id.item_store_notice_line_e);
        }
    }
    /******************************************************刷新更新******************************************************/
    public void setListData(List<POINT_EXCHANGE_STORE_DETAIL> aListData) { this.mListData = aListData;}
}
