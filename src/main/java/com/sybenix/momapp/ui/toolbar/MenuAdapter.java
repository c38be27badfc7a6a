/*
 * Feeds the menu list with two kinds of rows, chosen by each MENU_DATA's TypeItem: a fixed row of
 * ten image buttons, and rows of up to four fan-link logos with an optional title. getItemViewType
 * returns TypeItem, onCreateViewHolder uses it to pick the layout and holder, and onBindViewHolder
 * casts the holder to match and wires the clicks. Every click goes to the single
 * OnBtnClickListener set by the hosting fragment, and taps are dropped while none is set. The list
 * is held by reference, so after setListData the caller must notify the adapter before rows
 * refresh.
 */
package com.sybenix.momapp.ui.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.FANS_DATA;
import com.sybenix.momapp.data.model.MENU_DATA;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 宣告必備變數
    private List<MENU_DATA> mListData;           // 列表資料
    private final Context mContext;              // 顯示圖片使用

    // 宣告點選事件
    private OnBtnClickListener mOnBtnClickListener;

    // 建構子
    public MenuAdapter(Context context, List<MENU_DATA> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    // 取得圖片物件類別
    public static class ViewHolder_Fans extends RecyclerView.ViewHolder {
        public TextView title;
        /**
         * Slots 0 to 3 line up with the ID, Logo, Url and LogoFlag arrays of FANS_DATA that the
         * bind loop reads by the same index.
         */
        public ImageView[] logoImages = new ImageView[4];
        public ViewHolder_Fans(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.menu_title);
            logoImages[0] = itemView.findViewById(R.id.menu_logo1);
            logoImages[1] = itemView.findViewById(R.id.menu_logo2);
            logoImages[2] = itemView.findViewById(R.id.menu_logo3);
            logoImages[3] = itemView.findViewById(R.id.menu_logo4);
        }
    }

    /**
     * Holds the ten buttons of item_fixed; each field maps to exactly one OnBtnClickListener
     * callback in onBindViewHolder.
     */
    public static class ViewHolder_Fixed extends RecyclerView.ViewHolder {
        public ImageView storeImage;
        public ImageView feedbackImage;
        public ImageView benefitImage;
        public ImageView privacyImage;
        public ImageView fbImage;
        public ImageView igImage;
        public ImageView lineImage;
        public ImageView youtubeImage;
        public ImageView fbImage2;
        public ImageView igImage2;

        public ViewHolder_Fixed(@NonNull View itemView) {
            super(itemView);
            storeImage = itemView.findViewById(R.id.menu_store);
            feedbackImage = itemView.findViewById(R.id.menu_feedback);
            benefitImage = itemView.findViewById(R.id.menu_benefit);
            privacyImage = itemView.findViewById(R.id.menu_privacy);
            fbImage = itemView.findViewById(R.id.menu_fb);
            igImage = itemView.findViewById(R.id.menu_ig);
            lineImage = itemView.findViewById(R.id.menu_line);
            youtubeImage = itemView.findViewById(R.id.menu_youtube);
            fbImage2 = itemView.findViewById(R.id.menu_fb2);
            igImage2 = itemView.findViewById(R.id.menu_ig2);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_FIXED gets the fans layout and holder, while
        // onBindViewHolder binds only TYPE_FIXED and TYPE_FANS rows.
        if(viewType == MENU_DATA.TYPE_FIXED){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fixed, parent, false);
            return new ViewHolder_Fixed(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false);
            return new ViewHolder_Fans(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 取得資料
        MENU_DATA md = mListData.get(position);
        // 按鈕事件
        if(mListData.get(position).TypeItem == MENU_DATA.TYPE_FIXED){
            // The branch is chosen from the same TypeItem that getItemViewType returned, so this
            // cast matches the holder class built in onCreateViewHolder.
            ViewHolder_Fixed vh = (ViewHolder_Fixed)holder;
            // Listeners are set again on every bind, and setOnClickListener replaces the previous
            // one, so a recycled view keeps one handler per button.
            vh.storeImage.setOnClickListener(v -> {// 賣場資訊連結
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onStore();
                }
            });
            vh.feedbackImage.setOnClickListener(v -> {// 意見回饋
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onFeebBack();
                }
            });
            vh.benefitImage.setOnClickListener(v -> {// 會員權利
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onBenefit();
                }
            });
            vh.privacyImage.setOnClickListener(v -> {// 隱私保護
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onPrivacy();
                }
            });
            vh.fbImage.setOnClickListener(v -> {
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onFB();
                }
            });
            vh.igImage.setOnClickListener(v -> {
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onIG();
                }
            });
            vh.lineImage.setOnClickListener(v -> {
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onLine();
                }
            });
            vh.youtubeImage.setOnClickListener(v -> {
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onYoutube();
                }
            });
            vh.fbImage2.setOnClickListener(v -> {
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onFB2();
                }
            });
            vh.igImage2.setOnClickListener(v -> {
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onIG2();
                }
            });
        }else if(mListData.get(position).TypeItem == MENU_DATA.TYPE_FANS){
            // A fans row whose FansData is null is not bound.
            FANS_DATA fd = md.FansData;
            if(fd != null){
                ViewHolder_Fans vh =  (ViewHolder_Fans)holder;
                // MenuFragment sets TitleFlag only on the first row of each group, so later rows
                // of that group hide the title; GONE also removes its space.
                if(fd.TitleFlag){
                    vh.title.setVisibility(View.VISIBLE);
                    vh.title.setText(fd.Title);
                }else{
                    vh.title.setVisibility(View.GONE);
                }
                // The four slots match logoImages and the index % 4 grouping in
                // MenuFragment.updateFansData. A slot whose LogoFlag is false has its image and
                // listener cleared in this pass.
                for(int index = 0; index < 4; index++){
                    if(fd.LogoFlag[index]){
                        // Glide replaces any earlier request on the same view, so a recycled slot
                        // shows the logo of the row now bound.
                        Glide.with(mContext).load(fd.Logo[index]).into(vh.logoImages[index]);
                        // Copy of the loop index, so the lambda captures a value that is
                        // effectively final.
                        int logoIndex = index;
                        vh.logoImages[index].setOnClickListener(v -> {
                            // Url is checked when tapped, so a slot with an empty Url shows its
                            // logo but ignores taps.
                            if(fd.Url[logoIndex].length() > 0){
                                if(mOnBtnClickListener != null){
                                    mOnBtnClickListener.onUrl(fd.ID[logoIndex], fd.Url[logoIndex]);
                                }
                            }
                        });
                    }else{
                        // Clearing through Glide first stops a load still pending for the old row
                        // from filling the slot after it is emptied.
                        Glide.with(mContext).clear(vh.logoImages[index]);
                        vh.logoImages[index].setImageDrawable(null);
                        vh.logoImages[index].setOnClickListener(null);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes the fixed row that MenuFragment puts at index 0.
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TypeItem doubles as the view type, so TYPE_FIXED and TYPE_FANS must hold different
        // values for the holder choice to work.
        return mListData.get(position).TypeItem;
    }

    public void setListData(List<MENU_DATA> data) {
        // Only swaps the reference; MenuFragment.updateFansData follows it with
        // notifyDataSetChanged so the rows redraw.
        mListData = data;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mOnBtnClickListener = listener;
    }

    // 與 Fragment 連動事件
    public interface OnBtnClickListener {
        void onStore();
        void onFeebBack();
        void onBenefit();
        void onPrivacy();
        void onFB();
        void onIG();
        void onLine();
        void onYoutube();
        void onFB2();
        void onIG2();
        /**
         * Gets the slot's ID and Url from FANS_DATA, and is called only when that Url is not
         * empty.
         */
        void onUrl(int linkID, String url);
    }
}
