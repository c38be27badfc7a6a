/*
 * Shows a two-column staggered grid of IG media posts that can be filtered by store, theme and
 * brand tags, loading 50 items per page when no filter is set. Each fresh view asks MappAPI for
 * the latest version numbers. The replies reach baseHandleMessage, which builds or updates
 * IGMediaData and asks it for page mPage. Once initMedia reports state 0 or 2, the cached media
 * are read with the current tag arrays and mList is rebuilt. mList, mPage, the tag arrays and the
 * refresh and max flags are shared by the adapter's onRefresh callback and the message handler, so
 * a page request started in one can be finished in the other.
 */
package com.sybenix.momapp.ui.itemstore;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.IG_MEDIA;
import com.sybenix.momapp.data.model.IG_MEDIA_RANGE;
import com.sybenix.momapp.data.model.ITEM_STORE_DATA;
import com.sybenix.momapp.data.model.VERSION_LATEST;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.HomeTableView;
import com.sybenix.momapp.ui.common.IGMediaData;
import com.sybenix.momapp.ui.common.SelectStoreData;
import com.sybenix.momapp.ui.common.SpinnerButton;
import com.sybenix.momapp.ui.common.SwitchData;

import java.util.ArrayList;
import java.util.List;

/** 好物／好店 Fragment */
public class ItemStoreFragment extends BaseFragment {

    /**
     * Kept across view recreation; onCreateView returns it unchanged only when SwitchFlag is set.
     */
    private View mRootView = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private RecyclerView mRecyclerView = null;
    private ItemStoreAdapter mItemStoreAdapter = null;
    private ConstraintLayout mLayoutBg = null;

    /**
     * Rebuilt from scratch, never appended to, by initStoreData and updateData on every read, and
     * indexed by adapter positions in the click callbacks.
     */
    private final List<ITEM_STORE_DATA> mList = new ArrayList<>(); //IG資料
    private SpinnerButton mStoreBtn, mContentBtn, mClearBtn;
    private HomeTableView mHomeTableView = null;
    private IGMediaData mMediaData = null;

    /**
     * Set just before opening the store picker, so the next onCreateView sends the chosen store
     * tags to GATracking once and then resets it.
     */
    private boolean SelectStore = false; //是否點選店家
    /**
     * Set before opening the content picker; the next onCreateView sends the theme and brand tags
     * once and then resets it.
     */
    private boolean SelectContent = false; //是否點選內容
    /**
     * Set when leaving for a store list or media detail screen, so the next onCreateView skips
     * re-inflating and reloading.
     */
    private boolean SwitchFlag = false;
    /**
     * Tracks whether the action bar, background layout and table view are shown; showBar acts only
     * when this is false.
     */
    private boolean mShwoBar = true;

    // for Version
    private final String[] mVersionItem = {
            "igstore_latest",
            "igmedia_latest",
            "igmedia_oldest"
    };

    /**
     * A null array means no filter on that side; when both arrays are null the unfiltered,
     * 50-per-page listing is used.
     */
    private String[] mSTTag = null; //店家TAG
    private String[] mTBTag = null; //內容TAG 主題 品牌
    /**
     * Set while a page requested from onRefresh still waits for a DATA_IG_MEDIA or
     * DATA_IG_MEDIA_RANGE reply. It blocks further page requests, and on an error reply it makes
     * the handler step mPage back.
     */
    private boolean mRefreshFlag = false; //更新旗標
    /**
     * Set once initMedia returns state 2; onRefresh then stops requesting pages until onCreateView
     * resets it.
     */
    private boolean mMaxFlag = false;
    /**
     * Zero-based page index passed to initMedia; unfiltered, updateData keeps (mPage + 1) * 50
     * items, so page 2 keeps 150.
     */
    private int mPage = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment with MappAPI as the message target; the replies handled in
        // baseHandleMessage depend on it.
        MappAPI.MessageCallback(this);

        // The stored IG data date is checked through MappAPI only when checkIGDate returns false.
        boolean date_check = getMainActivity().checkIGDate();
        if (!date_check) {
            MappAPI.CheckIgDataDate();
        }

        // Coming back from a detail screen reuses the old view as it is; in every other case the
        // view is rebuilt and the data reloaded below.
        if (mRootView != null) {
            if (SwitchFlag) {
                SwitchFlag = false;
                return mRootView;
            }
        }

        // The counts are read before inflating because they label the buttons and decide whether
        // the clear button is visible.
        int SN = SelectStoreData.getStoreCount(); //選取店家數
        int TN = SelectStoreData.getThemeCount(); //選取主題數
        int BN = SelectStoreData.getBrandCount(); //選取品牌數
        // The picker was opened from this screen, so each selected store tag is sent once; the
        // reset keeps a later recreation from sending them again.
        if (SelectStore) { //挑選店家
            if (SN > 0) {
                List<String> list = SelectStoreData.getStoreGA();  //ga - 店家標籤
                for (int i = 0; i < list.size(); i++) {
                    GATracking(list.get(i));
                }
            }
            SelectStore = false;
        }
        if (SelectContent) { //挑選內容
            if (TN > 0) {
                List<String> list = SelectStoreData.getThemeGA(); //ga - 主題標籤
                for (int i = 0; i < list.size(); i++) {
                    GATracking(list.get(i));
                }
            }
            if (BN > 0) {
                List<String> list = SelectStoreData.getBrandGA(); //ga - 品牌標籤
                for (int i = 0; i < list.size(); i++) {
                    GATracking(list.get(i));
                }
            }
            SelectContent = false;
        }

        mRootView = inflater.inflate(R.layout.fragment_item_store, container, false);
        mStoreBtn = mRootView.findViewById(R.id.item_store_select_btn);
        String text;
        if (SN > 0) {
            text = getString(R.string.select_store) + "(" + SN + ")";
        } else {
            text = getString(R.string.select_store);
        }
        mStoreBtn.setText(text);
        mStoreBtn.setOnClickListener(view -> {
            GATracking("IGFilterShop");
            SelectStore = true;
            initStore();
        });

        mContentBtn = mRootView.findViewById(R.id.item_store_select_content_btn);
        // The content count adds themes and brands, so 2 themes and 1 brand show (3).
        if (TN > 0 || BN > 0) {
            int count = TN + BN;
            text = getString(R.string.select_content) + "(" + count + ")";
        } else {
            text = getString(R.string.select_content);
        }
        mContentBtn.setText(text);
        mContentBtn.setOnClickListener(view -> {
            GATracking("IGFilterContent");
            SelectContent = true;
            initContent();
        });

        mClearBtn = mRootView.findViewById(R.id.item_store_clear_btn);
        // Drops every filter, goes back to page 0 and rebuilds the list at once via ReadIGMedia
        // with null tags and updateData, without a new version request; with mPage 0, updateData
        // keeps up to 50 items.
        mClearBtn.setOnClickListener(view -> {
            SelectStoreData.clear();
            mClearBtn.setVisibility(View.INVISIBLE);
            // clear
            mSTTag = null;
            mTBTag = null;
            mPage = 0;
            mList.clear();

            mStoreBtn.setText(getString(R.string.select_store));
            mContentBtn.setText(getString(R.string.select_content));

            //refresh list
            IG_MEDIA data = new IG_MEDIA();
            MappAPI.ReadIGMedia(data, mSTTag, mTBTag);
            updateData(data);
        });
        if (SN == 0 && TN == 0 && BN == 0) mClearBtn.setVisibility(View.INVISIBLE);
        else mClearBtn.setVisibility(View.VISIBLE);

        // Cleared so that the first data reply builds a new adapter for the newly inflated
        // RecyclerView through initStoreData, instead of updating the old one.
        mItemStoreAdapter = null;

        mSwipeRefreshLayout = mRootView.findViewById(R.id.item_store_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        // Pull-to-refresh stops the spinner at once and only restores the bars; it does not reload
        // any data.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            showBar();
        });

        mRecyclerView = mRootView.findViewById(R.id.item_store_recycle);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mLayoutBg = mRootView.findViewById(R.id.item_store_bg_layout);
        mLayoutBg.setVisibility(View.VISIBLE);

        mHomeTableView = mRootView.findViewById(R.id.item_store_table);
        mHomeTableView.setTableID(HomeTableView.TABLE_STORE);
        // Table values other than 0, 1, 3 and 4 are ignored here.
        mHomeTableView.setOnHomeTableChangedListener((table, member_id) -> {
            switch (table) {
                case 0:
                    GATracking("LandingPage");
                    getNavController().navigate(R.id.action_global_to_navi_item_info);
                    break;
                case 1:
                    GATracking("OnlineShop");
                    getNavController().navigate(R.id.navi_item_onlineshop);
                    break;
                case 3:
                    GATracking("Mission");
                    getNavController().navigate(R.id.navi_item_game);
                    break;
                case 4:
                    GATracking("Member");
                    getNavController().navigate(R.id.navi_item_member);
                    break;
            }
        });

        // Each fresh view starts again from page 0 with paging allowed; when filters are active,
        // setMediaTag below moves the page to 3.
        mMaxFlag = false;
        mPage = 0;
        if (SelectStoreData.getStoreCount() == 0 &&
                SelectStoreData.getThemeCount() == 0 &&
                SelectStoreData.getBrandCount() == 0) {
            mSTTag = null;
            mTBTag = null;
        } else {
            setMediaTag();
        }

        MappAPI.IgMediaUpdateRecord(); //紀錄資料清除 給API用
        MappAPI.VersionLatest(mVersionItem); //更新/version判斷 - 最新Media資訊
        // Within this class the progress is dismissed only when initMedia returns state 0 or 2, or
        // when an empty media range arrives.
        showProgress(); //更新/media - 第一次讀取

        SwitchFlag = false;

        // showActionBar
        showActionBar();
        // show layoutBg
        mLayoutBg.setVisibility(View.VISIBLE);
        // showHomeTableView
        mHomeTableView.setVisibility(View.VISIBLE);

        mShwoBar = true;

        return mRootView;
    }

    private void initStore() {
        showBar();
        NavController navController = Navigation.findNavController(requireActivity(),
                R.id.nav_host_fragment);
        navController.navigate(R.id.action_naviItemStore_to_selectStoreFragment);
    }

    private void initContent() {
        showBar();
        NavController navController = Navigation.findNavController(requireActivity(),
                R.id.nav_host_fragment);
        navController.navigate(R.id.action_naviItemStore_to_selectContentFragment);
    }

    /**
     * Hands the tapped item to SwitchData and sets SwitchFlag, so that returning from the store
     * list reuses this view; FORM is passed as STORE_LIST.
     */
    private void initStoreList(int position) {
        showBar();
        SwitchFlag = true;
        SwitchData.setItemStoreData(mList.get(position));
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "STORE_LIST");
        NavController navController = Navigation.findNavController(requireActivity(),
                R.id.nav_host_fragment);
        navController.navigate(R.id.action_naviItemStore_to_storeListFragment, bundle);
    }

    /**
     * Works the same way as initStoreList, but opens the media content screen with FORM set to
     * ITEM_STORE.
     */
    private void initMediaContent(int position) {
        showBar();
        SwitchFlag = true;
        SwitchData.setItemStoreData(mList.get(position));
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "ITEM_STORE");
        NavController navController = Navigation.findNavController(requireActivity(),
                R.id.nav_host_fragment);
        navController.navigate(R.id.action_naviItemStore_to_mediaContentFragment, bundle);
    }

    /**
     * Creates IGMediaData on the first reply and afterwards only updates its versions, then
     * rebuilds the store map and asks for page mPage. State 0 or 2 means the page is ready; any
     * other state leaves the rest to the DATA_IG_MEDIA and DATA_IG_MEDIA_RANGE handlers.
     */
    private void initVersion(VERSION_LATEST result) {
        // missing versions count as 0
        Object value_store = result.getValue("igstore_latest");
        int version_store = value_store == null ? 0 : (Integer) value_store;
        Object value_media = result.getValue("igmedia_latest");
        int version_media = value_media == null ? 0 : (Integer) value_media;
        Object value_old_media = result.getValue("igmedia_oldest");
        int version_old_media = value_old_media == null ? 0 : (Integer) value_old_media;

        // Without a media version nothing is built or read, and the progress shown by onCreateView
        // is not dismissed here.
        if (version_media == 0) return;
        // 初始化
        if (mMediaData == null) {
            mMediaData = new IGMediaData(version_store, version_media, version_old_media);
        } else {
            mMediaData.setVersion(version_store, version_media, version_old_media);
        }
        mMediaData.initStore(); // store_map
        int state = mMediaData.initMedia(mPage); // update data
        if (state == 0 || state == 2) {
            dismissProgress();
            if (state == 2) mMaxFlag = true;
            IG_MEDIA data = new IG_MEDIA();
            MappAPI.ReadIGMedia(data, mSTTag, mTBTag);
            // The first load creates the adapter, and later loads refill the existing one.
            if (mItemStoreAdapter == null) {
                initStoreData(data);
            } else {
                updateData(data);
            }
        }
    }

    /**
     * Builds mList from the read media, then creates the adapter and its grid. Unfiltered, only
     * the first 50 items are kept; with any tag filter, every item is kept. For example, 120
     * unfiltered items keep indices 0 to 49 and item 49 gets EndFlag, while 30 items never reach
     * index 49, so none gets EndFlag.
     */
    private void initStoreData(IG_MEDIA data) {
        int size = data.MediaList.size();
        int limit = 50;
        boolean filter_flag = false;
        if (mSTTag != null || mTBTag != null) {
            filter_flag = true;
            limit = size;
        }
        mList.clear();
        // Using & on two booleans evaluates both sides, but here it gives the same result as &&.
        for (int i = 0; i < size & i < limit; i++) {
            IG_MEDIA.IG_MEDIA_ITEM item = data.MediaList.get(i);
            ITEM_STORE_DATA new_data = new ITEM_STORE_DATA();
            new_data.UserId = item.UserId;
            new_data.UserName = item.UserName;
            new_data.FbUrl = item.FbUrl;
            new_data.Phone = item.Phone;
            new_data.StoreUrl = item.Url;
            new_data.StorePic = item.Pic;
            new_data.NickName = item.NickName;
            new_data.MediaId = item.MediaId;
            new_data.MediaUrl = item.MediaUrl_m;
            // Caption 要去掉換行符號
            new_data.Caption = item.Caption.replace("\n", "");

            // Caption2 keeps the text with its line breaks.
            new_data.Caption2 = item.Caption;
            new_data.MediaDate = item.MediaDatetime;
            new_data.Permalink = item.Permalink;
            // Only items that have children get ChildrenFlag, plus each child's MediaUrl in order.
            if (item.ChildrenList.size() > 0) {
                //need childre media list
                new_data.ChildrenFlag = true;
                for (int j = 0; j < item.ChildrenList.size(); j++) {
                    new_data.ChildrenList.add(item.ChildrenList.get(j).MediaUrl);
                }
            }
            if (!filter_flag) {
                if (i == limit - 1) new_data.EndFlag = true; //loading
            }
            mList.add(new_data);
        }

        int msize = mList.size();
        // The last two items get GapFLag; with 5 items, indices 3 and 4 are flagged, and lists of
        // two or fewer items get none.
        if (msize > 2) {
            mList.get(msize - 1).GapFLag = true;
            mList.get(msize - 2).GapFLag = true;
        }

        mItemStoreAdapter = new ItemStoreAdapter(getContext(), mList);
        mItemStoreAdapter.setOnBtnClickListener(new ItemStoreAdapter.OnBtnClickListener() {
            @Override
            public void onStore(int position) {
                ITEM_STORE_DATA data = mList.get(position);
                GATracking("IGStoreID", data.UserId);
                initStoreList(position);
            }

            @Override
            public void onMedia(int position) {
                ITEM_STORE_DATA data = mList.get(position);
                GATracking("IGMedia", data.MediaId);
                initMediaContent(position);
            }

            // Raises mPage first; if initMedia can serve that page at once, the list is refilled.
            // Otherwise mRefreshFlag holds back further requests until a reply clears it, and an
            // error reply moves mPage back. Nothing happens once mMaxFlag is set.
            @Override
            public void onRefresh() {
                if (!mRefreshFlag) { //防止重複讀取
                    if (!mMaxFlag) {
                        mPage++;
                        showProgress();
                        int state = mMediaData.initMedia(mPage); // update data
                        if (state == 0 || state == 2) {
                            dismissProgress();
                            if (state == 2) mMaxFlag = true;
                            IG_MEDIA data = new IG_MEDIA();
                            MappAPI.ReadIGMedia(data, mSTTag, mTBTag);
                            if (mItemStoreAdapter == null) {
                                initStoreData(data);
                            } else {
                                updateData(data);
                            }
                        } else {
                            mRefreshFlag = true;
                            showProgress();
                        }
                    }
                }
            }
        });

        // backPressed later reads the first visible positions from this two-column layout manager.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mItemStoreAdapter);
    }

    /**
     * Refills mList for the current page and refreshes the adapter. Unfiltered, it keeps up to
     * (mPage + 1) * 50 items, so mPage 1 keeps up to 100; filtered, it keeps all items and sets no
     * EndFlag.
     */
    private void updateData(IG_MEDIA data) {
        int size = data.MediaList.size();
        int limit = (mPage + 1) * 50;
        boolean filter_flag = false;
        if (mSTTag != null || mTBTag != null) {
            filter_flag = true;
            limit = size;
        }
        // 清空舊資料
        mList.clear();
        for (int i = 0; i < size & i < limit; i++) {
            IG_MEDIA.IG_MEDIA_ITEM item = data.MediaList.get(i);
            ITEM_STORE_DATA new_data = new ITEM_STORE_DATA();
            new_data.UserId = item.UserId;
            new_data.UserName = item.UserName;
            new_data.FbUrl = item.FbUrl;
            new_data.Phone = item.Phone;
            new_data.StoreUrl = item.Url;
            new_data.StorePic = item.Pic;
            new_data.NickName = item.NickName;
            new_data.MediaId = item.MediaId;
            new_data.MediaUrl = item.MediaUrl_m;
            // Caption 要去掉換行符號
            new_data.Caption = item.Caption.replace("\n", "");

            new_data.Caption2 = item.Caption;
            new_data.MediaDate = item.MediaDatetime;
            new_data.Permalink = item.Permalink;
            if (item.ChildrenList.size() > 0) {
                //need childre media list
                new_data.ChildrenFlag = true;
                for (int j = 0; j < item.ChildrenList.size(); j++) {
                    new_data.ChildrenList.add(item.ChildrenList.get(j).MediaUrl);
                }
            }
            if (!filter_flag) {
                if (i == limit - 1) new_data.EndFlag = true; //loading
            }
            mList.add(new_data);
        }
        int msize = mList.size();
        if (msize > 2) {
            mList.get(msize - 1).GapFLag = true;
            mList.get(msize - 2).GapFLag = true;
        }
        // The notify is deferred with post while the RecyclerView is scrolling or computing a
        // layout, because RecyclerView rejects adapter changes during a layout pass.
        if (mItemStoreAdapter != null) {
            if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                    !mRecyclerView.isComputingLayout()) {
                mItemStoreAdapter.setListData(mList);
                mItemStoreAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.post(() -> {
                    mItemStoreAdapter.setListData(mList);
                    mItemStoreAdapter.notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Copies the selected tags into mSTTag and mTBTag, theme tags before brand tags: themes [a]
     * and brands [b, c] give mTBTag [a, b, c]. A side with no tags becomes null, and mPage is set
     * to 3 before the first load.
     */
    public void setMediaTag() {
        mPage = 3;
        List<String> STList = SelectStoreData.getStoreTag();
        List<String> TBList = new ArrayList<>();
        List<String> Tlist = SelectStoreData.getThemeTag();
        if (Tlist.size() > 0) TBList.addAll(Tlist);
        List<String> Blist = SelectStoreData.getBrandTag();
        if (Blist.size() > 0) TBList.addAll(Blist);
        //store tag
        int size = STList.size();
        if (size > 0) {
            mSTTag = new String[size];
            for (int i = 0; i < size; i++) {
                mSTTag[i] = STList.get(i);
            }
        } else mSTTag = null;
        //theme + brand
        size = TBList.size();
        if (size > 0) {
            mTBTag = new String[size];
            int index = 0;
            for (int i = 0; i < Tlist.size(); i++) {
                mTBTag[index] = Tlist.get(i);
                index++;
            }
            for (int i = 0; i < Blist.size(); i++) {
                mTBTag[index] = Blist.get(i);
                index++;
            }
        } else mTBTag = null;
    }

    /**
     * Back first scrolls the grid to the top and restores the bars when the first column has
     * scrolled past item 0 or the bars are hidden. It navigates up only from the top with the bars
     * shown, or at once when there is no adapter or the list is empty.
     */
    public void backPressed() {
        if (mItemStoreAdapter != null && mList.size() > 0) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // findFirstVisibleItemPositions fills one entry per span, so the array size
                // matches the two columns; only entry 0 is checked.
                int[] firstVisibleItemPositions = new int[2];
                firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
                if (firstVisibleItemPositions[0] > 0 || !mShwoBar) {
                    showBar();
                    mRecyclerView.smoothScrollToPosition(0);
                } else {
                    getMainActivity().getNavController().navigateUp();
                }
            } else {
                getMainActivity().getNavController().navigateUp();
            }
        } else {
            getMainActivity().getNavController().navigateUp();
        }
    }

    /**
     * Restores the action bar, background and table view; calling it while they are already shown
     * does nothing.
     */
    private void showBar() {
        if (!mShwoBar) {
            // showActionBar
            showActionBar();
            // show layoutBg
            mLayoutBg.setVisibility(View.VISIBLE);
            // showHomeTableView
            mHomeTableView.setVisibility(View.VISIBLE);
            mShwoBar = true;
        }
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_VERSION_LATEST:
                if (msg.arg1 == 0) {
                    VERSION_LATEST result = (VERSION_LATEST) msg.obj;
                    initVersion(result);
                } else {
                    showErrorDialog(msg);
                }
                break;
            case MessageDefine.DATA_IG_MEDIA: //讀取IG_Media資訊
                if (msg.arg1 == 0) {
                    IG_MEDIA data_ig = (IG_MEDIA) msg.obj;
                    // An empty reply with no next page makes WriteIgVersion write the current
                    // version with 0 before the page is read again.
                    if (data_ig.NextPage == -1 && data_ig.TotalCount == 0) {
                        if (mMediaData != null) {
                            MappAPI.WriteIgVersion(mMediaData.getVersion(), 0);
                        }
                    }
                    int state = mMediaData.initMedia(mPage);
                    if (state == 0 || state == 2) {
                        dismissProgress();
                        if (state == 2) mMaxFlag = true;
                        IG_MEDIA data = new IG_MEDIA();
                        MappAPI.ReadIGMedia(data, mSTTag, mTBTag);
                        if (mItemStoreAdapter == null) {
                            initStoreData(data);
                        } else {
                            updateData(data);
                        }
                        mRefreshFlag = false;
                    }
                } else {
                    // A failed page request gives back its page number, so the next onRefresh asks
                    // for the same page again; a failed first load leaves mPage unchanged.
                    if (mRefreshFlag) {
                        mPage -= 1;
                    }
                    mRefreshFlag = false;
                    showErrorDialog(msg);
                }
                break;
            case MessageDefine.DATA_IG_MEDIA_RANGE://更新IG Media資料
                if (msg.arg1 == 0) {
                    IG_MEDIA_RANGE im_range = (IG_MEDIA_RANGE) msg.obj;
                    // checkVersion sees every successful range, whether it is empty or not, before
                    // anything else is decided.
                    mMediaData.checkVersion(im_range);
                    // An empty range only dismisses the progress and ends a pending page request,
                    // and the list is left unchanged.
                    if (im_range.NextPage == -1 && im_range.TotalCount == 0) {
                        dismissProgress();
                        mRefreshFlag = false;
                    } else {
                        // Follows the same ready-page path as the DATA_IG_MEDIA case, and clears
                        // mRefreshFlag only when the page is ready.
                        int state = mMediaData.initMedia(mPage);
                        if (state == 0 || state == 2) {
                            dismissProgress();
                            if (state == 2) mMaxFlag = true;
                            IG_MEDIA data = new IG_MEDIA();
                            MappAPI.ReadIGMedia(data, mSTTag, mTBTag);
                            if (mItemStoreAdapter == null) {
                                initStoreData(data);
                            } else {
                                updateData(data);
                            }
                            mRefreshFlag = false;
                        }
                    }
                } else {
                    if (mRefreshFlag) {
                        mPage -= 1;
                    }
                    mRefreshFlag = false;
                    showErrorDialog(msg);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving this screen restores any hidden bars, so the next screen does not start with
        // them hidden.
        showBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
