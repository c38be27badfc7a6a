/*
 * Renders a mixed list of ITEM_INFO_DATA rows in a RecyclerView: a user banner with an
 * auto-advancing image pager and member stats, a nested recommend list, a category selector, shelf
 * cards, and a spacer for any other type. getItemViewType hands each row's TypeItem to
 * onCreateViewHolder, which inflates the matching layout; onBindViewHolder then fills it. Clicks
 * from the rows, and from the nested RecommendAdapter and ImagePageAdapter that call back into
 * this class, are all forwarded to one registered OnBtnClickListener. Binding the banner stores
 * its ViewPager and page count in shared fields. A main-looper handler started in the constructor
 * reads those fields to flip the page every 5000 ms until destroy() removes its message.
 */
package com.sybenix.momapp.ui.iteminfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ITEM_INFO_DATA;
import com.sybenix.momapp.data.model.RECOMMEND_DATA;
import com.sybenix.momapp.data.model.USER_BANNER;
import com.sybenix.momapp.ui.common.ImagePageAdapter;
import com.sybenix.momapp.ui.common.MappListViewDialog;
import com.sybenix.momapp.ui.common.SpinnerButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ItemInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecommendAdapter.OnBtnClickListener, ImagePageAdapter.OnImageClickListener
{
    /**
     * Used for Glide loads, banner ImageView creation, string lookups and the category dialog;
     * destroy() sets it to null.
     */
    private Context mContext;
    private List<ITEM_INFO_DATA> mListData;
    private OnBtnClickListener mOnBtnClickListener;
    /**
     * Pager of the banner holder whose page adapter was last rebuilt, and that adapter's page
     * count; handleMessage reads both to advance and wrap the pager.
     */
    private ViewPager mViewPager = null;
    private int mPageCount = 0;
    /**
     * Drives the banner auto-scroll with message what 0, which is posted by the constructor and
     * re-posted by handleMessage.
     */
    private final LocalHandler mProgressHandler = new LocalHandler(this);

    /**
     * Holds the adapter only weakly, so a queued delayed message does not keep it reachable; once
     * the adapter is collected, ticks are dropped.
     */
    private static class LocalHandler extends Handler {
        private final WeakReference<ItemInfoAdapter> mReference;

        public LocalHandler(ItemInfoAdapter clz) {
            // Main looper, so handleMessage runs on the UI thread where the ViewPager may be
            // changed.
            super(Looper.getMainLooper());
            mReference = new WeakReference<>(clz);
        }
        @Override
        public void handleMessage(Message message) {
            ItemInfoAdapter obj = mReference.get();
            if (obj != null) obj.handleMessage();
        }
    }

    public interface OnBtnClickListener {
        void onBanner(USER_BANNER item);
        void onQRCode();
        void onPoints();
        void onCoupon();
        void onOrder();
        void onScratch();
        void onProduct(RECOMMEND_DATA item);
        /**
         * typeId and typeValue carry either the shelf ID with an empty string, or the RSS id and
         * RSS URL; the shelf click handler in onBindViewHolder chooses between them.
         */
        void onShelf(String shelfType, int typeId, String typeValue);
        void onCategoryBtn(int type);
    }

    public ItemInfoAdapter(Context context, List<ITEM_INFO_DATA> list) {
        mContext = context;
        mListData = list;

        // The first auto-scroll tick fires 5000 ms after construction; later ticks are scheduled
        // only by handleMessage.
        mProgressHandler.sendEmptyMessageDelayed(0,5000);
    }

    /**
     * The ImagePageAdapter is kept on the holder so that a rebind with the same banner count can
     * keep the current pager adapter and page.
     */
    public static class ViewHolder_User_Banner extends RecyclerView.ViewHolder {
        public ViewPager ViewPager;
        public TabLayout PageIndicator;
        public ImagePageAdapter ImagePageAdapter = null;
        public ConstraintLayout UserLayout;
        public ImageView UserImage;
        public ImageView Star1;
        public ImageView Star2;
        public ImageView Star3;
        public TextView LevelName;
        public ImageView QRCode;
        public ConstraintLayout PotionsBtn;
        public TextView UserPoints;
        public ConstraintLayout CouponBtn;
        public TextView Coupon;
        public ConstraintLayout OrderBtn;
        public ConstraintLayout ScratchBtn;
        public ImageView ScratchDot;

        public ViewHolder_User_Banner(View v) {
            super(v);

            ViewPager = v.findViewById(R.id.item_info_pager);
            PageIndicator = v.findViewById(R.id.item_info_tabdots);
            // With autoRefresh true, the dots follow later setAdapter calls on the pager.
            PageIndicator.setupWithViewPager(ViewPager,true);

            UserLayout = v.findViewById(R.id.item_info_user_layout);
            // The member widgets are looked up inside UserLayout, StarLayout or the button
            // layouts, so the layout must nest these ids that way.
            UserImage = UserLayout.findViewById(R.id.item_info_user_image);

            ConstraintLayout StarLayout = UserLayout.findViewById(R.id.item_info_star_layout);
            Star1 = StarLayout.findViewById(R.id.item_info_vip_image1);
            Star2 = StarLayout.findViewById(R.id.item_info_vip_image2);
            Star3 = StarLayout.findViewById(R.id.item_info_vip_image3);
            LevelName = UserLayout.findViewById(R.id.item_info_level_name);
            QRCode = UserLayout.findViewById(R.id.item_info_qrcode);
            PotionsBtn = UserLayout.findViewById(R.id.item_info_points_layout);
            UserPoints = PotionsBtn.findViewById(R.id.item_info_points);
            CouponBtn = UserLayout.findViewById(R.id.item_info_coupon_layout);
            Coupon = CouponBtn.findViewById(R.id.item_info_coupon);
            OrderBtn = UserLayout.findViewById(R.id.item_info_order_layout);
            ScratchBtn = UserLayout.findViewById(R.id.item_info_scratch_layout);
            ScratchDot = ScratchBtn.findViewById(R.id.item_info_dot);
        }
    }

    public static class ViewHolder_Recommend extends RecyclerView.ViewHolder {
        private final RecyclerView RecyclerView;
        /**
         * Replaced with a new adapter on every bind of a recommend row.
         */
        private RecommendAdapter RecommendAdapter = null;

        public ViewHolder_Recommend(View v) {
            super(v);

            RecyclerView = v.findViewById(R.id.item_info_recommend_recycle);
        }
    }

    public static class ViewHolder_Category_Btn extends RecyclerView.ViewHolder {
        private final SpinnerButton CategoryBtn;

        public ViewHolder_Category_Btn(View v) {
            super(v);

            CategoryBtn = v.findViewById(R.id.item_info_category_btn);
        }
    }

    public static class ViewHolder_Shelf extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView itemImage;
        public TextView itemTitle;
        public TextView itemDesc;

        public ViewHolder_Shelf(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.item_info_shelf);
            itemImage = v.findViewById(R.id.item_info_shelf_image);
            itemTitle = v.findViewById(R.id.item_info_shelf_title);
            itemDesc = v.findViewById(R.id.item_info_shelf_desc);
        }
    }

    public static class ViewHolder_Space extends RecyclerView.ViewHolder {
        public TextView itemGap;

        public ViewHolder_Space(View v) {
            super(v);
            itemGap = v.findViewById(R.id.item_space_gap);
        }
    }

    /**
     * The row's TypeItem arrives here as viewType; any value without a case gets the item_space
     * spacer, which onBindViewHolder leaves untouched.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        switch (viewType) {
            case ITEM_INFO_DATA.TYPE_CATEGORY_BTN: // category button
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_category_btn, parent, false);
                return new ViewHolder_Category_Btn(v);
            case ITEM_INFO_DATA.TYPE_RECOMMEND: // recommend
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_recommend, parent, false);
                return new ViewHolder_Recommend(v);
            case ITEM_INFO_DATA.TYPE_SHELF: // shelf
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_shelf, parent, false);
                return new ViewHolder_Shelf(v);
            case ITEM_INFO_DATA.TYPE_USER_BANNER: // user banner
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_user_banner, parent, false);
                return new ViewHolder_User_Banner(v);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false);
                return new ViewHolder_Space(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ITEM_INFO_DATA item = mListData.get(position);

        // Each cast below relies on onCreateViewHolder having built the holder from this same
        // TypeItem.
        switch (mListData.get(position).TypeItem) {
            case ITEM_INFO_DATA.TYPE_USER_BANNER: // user banner
                // With a null UserBanner nothing is bound, so a recycled holder keeps the content
                // it showed before.
                if (item.UserBanner != null) {
                    final int CNT = item.UserBanner.BannerList.size();
                    final String[] BannerImage = new String[CNT];

                    for (int i = 0; i < item.UserBanner.BannerList.size(); i++) {
                        BannerImage[i] = item.UserBanner.BannerList.get(i).ImageURL;
                    }

                    // ImageViews and their Glide loads are created on every bind, even when the
                    // existing pager adapter is kept and these views are thrown away.
                    final ArrayList<ImageView> images = new ArrayList<>();
                    for (int i = 0; i < CNT; i++) {
                        final ImageView view = new ImageView(mContext);
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(mContext)
                                .load(BannerImage[i])
                                .placeholder(R.drawable.ic_loading)
                                .error(R.drawable.ic_loading)
                                .into(view);
                        images.add(view);
                    }

                    final ViewHolder_User_Banner user_banner_holder = (ViewHolder_User_Banner) holder;
                    // The pager adapter is rebuilt when the holder has none, the banner count
                    // changed, or RenewFlag is set. For example, going from 3 to 4 banners
                    // rebuilds it and sets mPageCount to 4. Clearing RenewFlag lets the next bind
                    // with an unchanged count keep the current page.
                    if (user_banner_holder.ImagePageAdapter == null || mPageCount != CNT || item.UserBanner.RenewFlag) {
                        user_banner_holder.ImagePageAdapter = new ImagePageAdapter(images, this);
                        user_banner_holder.ViewPager.setAdapter(user_banner_holder.ImagePageAdapter);
                        mViewPager = user_banner_holder.ViewPager;
                        mPageCount = CNT;
                        item.UserBanner.RenewFlag = false;
                    }

                    // Level 2 shows three lit stars, level 1 shows two, and any other value,
                    // including 0 or a negative number, shows one.
                    if (item.UserBanner.Level == 2) {
                        Glide.with(mContext)
                                .load(R.drawable.ic_vip_bg3)
                                .apply(new RequestOptions().transform(new RoundedCorners(20)))
                                .into(user_banner_holder.UserImage);
                        user_banner_holder.Star1.setImageResource(R.drawable.ic_star_on);
                        user_banner_holder.Star2.setImageResource(R.drawable.ic_star_on);
                        user_banner_holder.Star3.setImageResource(R.drawable.ic_star_on);
                        user_banner_holder.LevelName.setText(mContext.getString(R.string.new_star_grade3));
                    } else if (item.UserBanner.Level == 1) {
                        Glide.with(mContext)
                                .load(R.drawable.ic_vip_bg2)
                                .apply(new RequestOptions().transform(new RoundedCorners(20)))
                                .into(user_banner_holder.UserImage);
                        user_banner_holder.Star1.setImageResource(R.drawable.ic_star_on);
                        user_banner_holder.Star2.setImageResource(R.drawable.ic_star_on);
                        user_banner_holder.Star3.setImageResource(R.drawable.ic_star_off);
                        user_banner_holder.LevelName.setText(mContext.getString(R.string.new_star_grade2));
                    } else {
                        Glide.with(mContext)
                                .load(R.drawable.ic_vip_bg1)
                                .apply(new RequestOptions().transform(new RoundedCorners(20)))
                                .into(user_banner_holder.UserImage);
                        user_banner_holder.Star1.setImageResource(R.drawable.ic_star_on);
                        user_banner_holder.Star2.setImageResource(R.drawable.ic_star_off);
                        user_banner_holder.Star3.setImageResource(R.drawable.ic_star_off);
                        user_banner_holder.LevelName.setText(mContext.getString(R.string.new_star_grade));
                    }
                    int UserPoints = item.UserBanner.UserPoints;

                    // Points are clamped at zero and capped in the display: -5 shows "0", 999
                    // shows "999", and 1000 or more shows "1K+".
                    if (UserPoints < 0) UserPoints = 0;
                    String StrUserPoints;
                    if (UserPoints < 1000) {
                        StrUserPoints = UserPoints + "";
                    } else {
                        StrUserPoints = "1K+";
                    }
                    user_banner_holder.UserPoints.setText(StrUserPoints);

                    int Coupon = item.UserBanner.Coupon;
                    // A negative coupon count shows "0"; there is no upper cap.
                    if (Coupon < 0) Coupon = 0;
                    user_banner_holder.Coupon.setText(Coupon + "");

                    if (!item.UserBanner.ScratchDot) {
                        user_banner_holder.ScratchDot.setVisibility(View.GONE);
                    } else {
                        user_banner_holder.ScratchDot.setVisibility(View.VISIBLE);
                    }

                    // Click handlers are attached only if a listener is already registered when
                    // the row binds; a listener set later takes effect for these buttons only
                    // after a rebind.
                    if (mOnBtnClickListener != null) {
                        user_banner_holder.QRCode.setOnClickListener(v -> mOnBtnClickListener.onQRCode());
                        user_banner_holder.PotionsBtn.setOnClickListener(v -> mOnBtnClickListener.onPoints());
                        user_banner_holder.CouponBtn.setOnClickListener(v -> mOnBtnClickListener.onCoupon());
                        user_banner_holder.OrderBtn.setOnClickListener(v -> mOnBtnClickListener.onOrder());
                        user_banner_holder.ScratchBtn.setOnClickListener(v -> mOnBtnClickListener.onScratch());
                    }
                }
                break;
            case ITEM_INFO_DATA.TYPE_RECOMMEND: // recommend
                if (item.Recommend != null) {
                    final ViewHolder_Recommend recommend_holder = (ViewHolder_Recommend) holder;
                    // This adapter is passed as the listener, so product taps in the nested list
                    // reach onProduct below.
                    recommend_holder.RecommendAdapter = new RecommendAdapter(mContext, item.Recommend, this);
                    recommend_holder.RecyclerView.setAdapter(recommend_holder.RecommendAdapter);
                }
                break;
            case ITEM_INFO_DATA.TYPE_CATEGORY_BTN: // category button
                // Resolves the display name for the stored CategoryID; with duplicate IDs the last
                // match wins.
                if (item.Category != null) {
                    String CategoryType = "";
                    final int ID = item.Category.CategoryID;
                    int CategoryCnt = item.Category.CategoryList.size();
                    for (int idx = 0; idx < CategoryCnt; idx++) {
                        if (ID == item.Category.CategoryList.get(idx).ID) {
                            CategoryType = item.Category.CategoryList.get(idx).Name;
                        }
                    }
                    // When no entry matches, or the matched name is empty, the first entry is
                    // chosen and its ID is written back into the item. For this reason
                    // CategoryList must not be empty.
                    if (CategoryType.length() == 0) {
                        item.Category.CategoryID = item.Category.CategoryList.get(0).ID;
                        CategoryType = item.Category.CategoryList.get(0).Name;
                    }

                    final ViewHolder_Category_Btn category_btn_holder = (ViewHolder_Category_Btn) holder;
                    category_btn_holder.CategoryBtn.setText(CategoryType);
                    // Position is recomputed at click time from the current CategoryID, so the
                    // dialog reflects earlier selections made through it.
                    category_btn_holder.CategoryBtn.setOnClickListener((View v) -> {
                        int Position = 0;
                        final int CID = item.Category.CategoryID;
                        final int CNT = item.Category.CategoryList.size();
                        ArrayList<String> ItemName = new ArrayList<>();
                        ArrayList<Integer> ItemValue = new ArrayList<>();
                        for (int idx = 0; idx < CNT; idx++) {
                            if (CID == item.Category.CategoryList.get(idx).ID) Position = idx;
                            ItemName.add(item.Category.CategoryList.get(idx).Name);
                            ItemValue.add(item.Category.CategoryList.get(idx).ID);
                        }

                        final int Index = Position;
                        // The dialog opens with the current entry preselected. For example, with
                        // IDs [10,20,30] and current 20, Position is 1; picking index 2 stores 30,
                        // updates the button text and calls onCategoryBtn(30). which of -1 or a
                        // re-pick of the same index changes nothing.
                        new MappListViewDialog(mContext, "請選擇顯示內容", Position, ItemName, (dialog, which, nameValue) -> {
                            if (which > -1 && Index != which) {
                                item.Category.CategoryID = ItemValue.get(which);
                                category_btn_holder.CategoryBtn.setText(ItemName.get(which));

                                if (mOnBtnClickListener != null) {
                                    mOnBtnClickListener.onCategoryBtn(item.Category.CategoryID);
                                }
                            }
                        }).show();
                    });
                }
                break;
            case ITEM_INFO_DATA.TYPE_SHELF: // shelf
                if (item.Shelf != null) {
                    final ViewHolder_Shelf shelf_holder = (ViewHolder_Shelf) holder;
                    // A positive ShelfID is sent with an empty value; otherwise the shelf is
                    // reported by RssId and RssUrl.
                    shelf_holder.itemLayout.setOnClickListener((View v) -> {
                        if (mOnBtnClickListener != null) {
                            if (item.Shelf.ShelfID > 0) {
                                mOnBtnClickListener.onShelf(item.Shelf.ShelfType, item.Shelf.ShelfID, "");
                            } else {
                                mOnBtnClickListener.onShelf(item.Shelf.ShelfType, item.Shelf.RssId, item.Shelf.RssUrl);
                            }
                        }
                    });

                    Glide.with(mContext)
                            .load(item.Shelf.ImageUrl)
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_loading)
                            .into(shelf_holder.itemImage);

                    shelf_holder.itemTitle.setText(item.Shelf.Title);
                    // Desc must be non-null; an empty description hides the view so the title
                    // stands alone.
                    if (item.Shelf.Desc.length() > 0) {
                        shelf_holder.itemDesc.setVisibility(View.VISIBLE);
                        shelf_holder.itemDesc.setText(item.Shelf.Desc);
                    } else {
                        shelf_holder.itemDesc.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are the ITEM_INFO_DATA type constants themselves, which is why
        // onCreateViewHolder switches on them directly.
        return mListData.get(position).TypeItem;
    }

    /**
     * Only swaps the list reference and notifies nothing, so the caller must trigger a
     * RecyclerView refresh.
     */
    public void setListData(List<ITEM_INFO_DATA> list) {
        mListData = list;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    /**
     * Removing the what-0 message ends the auto-scroll chain; the view holders keep their
     * listeners.
     */
    public void destroy() {
        mContext = null;
        mOnBtnClickListener = null;
        mProgressHandler.removeMessages(0);
    }

    /**
     * Only row 0 is checked for the banner, so the list must be non-empty. The next tick is posted
     * only inside the innermost branch, so the chain stops if row 0 is not a banner or no pager
     * has been bound yet. Wrap example: with mPageCount 3 and current page 2, nextItem 3 resets to
     * 0.
     */
    public void handleMessage() {
        final ITEM_INFO_DATA item = mListData.get(0);
        if (item.TypeItem == ITEM_INFO_DATA.TYPE_USER_BANNER && item.UserBanner != null) {
            if (mViewPager != null) {
                int nextItem = mViewPager.getCurrentItem() + 1;
                if (nextItem >= mPageCount) {
                    nextItem = 0;
                }

                mViewPager.setCurrentItem(nextItem);

                mProgressHandler.sendEmptyMessageDelayed(0,5000);
            }
        }
    }

//    -------------------------------------------------------------------------------------
//     Recommend event
//    -------------------------------------------------------------------------------------
    @Override
    public void onProduct(RECOMMEND_DATA item) {
        // Forwards product taps from the nested RecommendAdapter; taps are dropped while no
        // listener is set.
        if (mOnBtnClickListener != null) {
            mOnBtnClickListener.onProduct(item);
        }
    }

//    -------------------------------------------------------------------------------------
//     Pager Image event
//    -------------------------------------------------------------------------------------
    @Override
    public void onImage(int idx) {
        // idx is the pager page index and is mapped into row 0's BannerList, which relies on the
        // pages having been built from that list in the same order.
        if (mOnBtnClickListener != null) {
            final ITEM_INFO_DATA item = mListData.get(0);
            if (item.TypeItem == ITEM_INFO_DATA.TYPE_USER_BANNER && item.UserBanner != null) {
                final USER_BANNER data = item.UserBanner.BannerList.get(idx);
                mOnBtnClickListener.onBanner(data);
            }
        }
    }
}
