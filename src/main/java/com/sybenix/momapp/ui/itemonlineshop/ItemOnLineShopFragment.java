/*
 * Shows the online shop screen: it restores a cached shop list from SharedPreferences, then asks
 * the server for version info and, when the cache is stale, for the shop table. Server replies
 * arrive in baseHandleMessage through the callback registered in onCreateView. A version change
 * can trigger a table fetch, and a table reply rebuilds the static mList in place; saveData
 * persists it only when mSaveFlag was set by the request. mLoadData records that a table request
 * was already issued by this fragment instance, so a version change does not request it a second
 * time. Shop taps open a browser, and product taps hand data to a product description screen.
 */
package com.sybenix.momapp.ui.itemonlineshop;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ITEM_ON_LINE_SHOP_DATA;
import com.sybenix.momapp.data.model.RECOMMEND_DATA;
import com.sybenix.momapp.data.model.SHOP_STORE;
import com.sybenix.momapp.data.model.VERSION_LATEST;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.HomeTableView;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.SwitchData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemOnLineShopFragment  extends BaseFragment {
    //オンラインショップテーブル
    public static int ITEM_SHOP_VERSION = 1;
    /**
     * Static, so the list outlives fragment instances; the adapter holds this same list object,
     * which is why updates clear and refill it instead of replacing it.
     */
    private final static List<ITEM_ON_LINE_SHOP_DATA> mList = new ArrayList<>();

    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private RecyclerView mRecyclerView = null;
    private ItemOnLineShopAdapter mItemOnLineShopAdapter = null;

    //背景画像
    private ConstraintLayout mLayoutBg = null;

    //テーブル
    private HomeTableView mHomeTableView = null;
    //Bar表示
    private boolean mShwoBar = true;

    /**
     * Set only by the refresh and stale-time fetches. A fetch triggered from updateVersion leaves
     * it false, so that reply is displayed but not persisted.
     */
    private boolean mSaveFlag = false;

    //サーバーから取得したデータの日付
    private long mSystemTime = 0;

    /**
     * True once a shop table request has gone out from this instance; updateVersion checks it to
     * avoid issuing a second request.
     */
    private boolean mLoadData = false;

    /**
     * Keys requested from the version API; updateVersion reads back the same "shopstore_latest"
     * key.
     */
    final private String[] mVersionItem = new String[] {
            "shopstore_latest",
    };

    //サーバー保存の日付
    private int mShopStore = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //更新フラグ初期化
        mLoadData = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //メッセージコールバック
        MappAPI.MessageCallback(this);

        final View root = inflater.inflate(R.layout.fragment_item_onlineshop, container, false);

        mSwipeRefreshLayout = root.findViewById(R.id.item_onlineshop_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        // The swipe spinner is cleared at once and a progress indicator is shown instead.
        // mSystemTime is not updated here, so the saved time stays that of the last time-based
        // fetch.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            //引っ張り更新
            mSwipeRefreshLayout.setRefreshing(false);

            showBar();

            MappAPI.VersionLatest(mVersionItem);
            //オンラインショップテーブル
            MappAPI.ShopStore();
            showProgress();

            //DBに保存フラグ
            mSaveFlag = true;
            mLoadData = true;
        });

        //recyclerviewのスクロールリスナー
        mRecyclerView = root.findViewById(R.id.item_onlineshop_recycle);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //背景画像
        mLayoutBg = root.findViewById(R.id.item_onlineshop_bg_layout);
        mLayoutBg.setVisibility(View.VISIBLE);

        //テーブル
        mHomeTableView = root.findViewById(R.id.item_onlineshop_table);
        mHomeTableView.setTableID(HomeTableView.TABLE_ON_LINE_SHOP);

        // Index 1 does nothing; the other indices log a tracking event and then navigate.
        mHomeTableView.setOnHomeTableChangedListener((tableIndex, imgId) -> {
            switch (tableIndex) {
                case 0:
                    //GAトラッキング
                    GATracking("LandingPage");

                    getNavController().navigate(R.id.action_global_to_navi_item_info);
                    break;
                case 1:
                    break;
                case 2:
                    //GAトラッキング
                    GATracking("IGs");

                    getNavController().navigate(R.id.navi_item_store);
                    break;
                case 3:
                    //GAトラッキング
                    GATracking("Mission");

                    getNavController().navigate(R.id.navi_item_game);
                    break;
                case 4:
                    //GAトラッキング
                    GATracking("Member");

                    getNavController().navigate(R.id.navi_item_member);
                    break;
            }
        });

        // The time is read before initListData, because loadData overwrites mSystemTime with the
        // cached value used in the comparison below.
        long time = getSystemTime();
        initListData();

        // Versions are requested on every view creation, regardless of the cache age.
        MappAPI.VersionLatest(mVersionItem);

        // Fetches when the cache is older than REFRESH_TIME. An empty or discarded cache leaves
        // mSystemTime at 0, so any time larger than REFRESH_TIME forces a fetch.
        if ((time - mSystemTime) > REFRESH_TIME) {
            //オンラインショップテーブル
            MappAPI.ShopStore();
            showProgress();

            mSystemTime = time;

            //DBに保存フラグ
            mSaveFlag = true;
            mLoadData = true;
        }

        showActionBar();

        //背景画像
        mLayoutBg.setVisibility(View.VISIBLE);
        //テーブル
        mHomeTableView.setVisibility(View.VISIBLE);
        mShwoBar = true;

        return root;
    }

    //URL
    private void initURL(String ShopUrl) {
        OpenBrowser(ShopUrl);
    }

    /**
     * The product is handed over through SwitchData's static setter, not the bundle; the bundle
     * only carries FORM = "ITEM_INFO".
     */
    private void initProductDescrip(RECOMMEND_DATA data) {

        showBar();

        SwitchData.setRecommendData(data);

        Bundle bundle = new Bundle();
        bundle.putString("FORM", "ITEM_INFO");
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_naviItemOnLineShop_to_productDescriptionFragment,bundle);
    }

    private void initListData() {
        //データが読み込む
        loadData();
        // An empty cache resets the timestamp so that onCreateView's staleness check will request
        // fresh data.
        if (mList.size() == 0) {
            mSystemTime = 0;
        }

        //アダプターを初期化
        mItemOnLineShopAdapter = new ItemOnLineShopAdapter(getContext(), mList);

        //ButtonClickCallback登録
        mItemOnLineShopAdapter.setOnBtnClickListener(new ItemOnLineShopAdapter.OnBtnClickListener() {
            @Override
            public void onURL(int id, String shopUrl) {

                // E.g. shop id 5 is tracked as "OnlineShop5".
                String biName = "OnlineShop" + id;
                GATracking(biName);

                initURL(shopUrl);
            }

            @Override
            public void onProduct(RECOMMEND_DATA data) {

                // E.g. MainID 5 is tracked as "OnlineShop5Item", with the product key as a second
                // argument.
                String biName = "OnlineShop" + data.MainID + "Item";
                GATracking(biName, data.Key);

                initProductDescrip(data);
            }
        });

        //LayoutManager
        LinearLayoutManager DemoLayoutManager = new LinearLayoutManager(getContext());
        DemoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(DemoLayoutManager);
        //Adapterセット
        mRecyclerView.setAdapter(mItemOnLineShopAdapter);
    }

    //バージョンコントロール
    private void updateVersion(VERSION_LATEST data) {
        Object value = data.getValue("shopstore_latest");
        // A missing key is treated as version 0 and ignored; the non-null value is cast to
        // Integer.
        int version = (value == null) ? 0 : (Integer) value;
        if (version == 0) {
            return;
        }

        // mShopStore starts as the cached value. E.g. cached 3 and server 4 sets mShopStore to 4
        // and fetches the table, unless a request is already out. The new number is persisted only
        // if a later saveData runs.
        if (mShopStore != version) {
            mShopStore = version;

            if (!mLoadData) {
                //オンラインショップテーブル
                MappAPI.ShopStore();
                showProgress();

                mLoadData = true;
            }
        }
    }

    //データ更新
    private void updateData(SHOP_STORE data) {
        // Each store becomes one row, and each of its products becomes a RECOMMEND_DATA whose
        // MainID is the store's Id.
        int cnt = data.ShopStoreList.size();
        int i;
        mList.clear();
        for (i = 0; i < cnt; i++) {
            SHOP_STORE.STORE_ITEM storeItem = data.ShopStoreList.get(i);

            ITEM_ON_LINE_SHOP_DATA listData = new ITEM_ON_LINE_SHOP_DATA();
            listData.ID = storeItem.Id;
            listData.LogoURL = storeItem.Logo;
            listData.Desc = storeItem.Description;
            listData.Title = storeItem.UrlTitle;
            listData.ShopUrl = storeItem.ShopUrl;
            listData.BgColor = storeItem.Background;

            int j;
            for (j = 0; j < storeItem.ProductList.size(); j++) {
                SHOP_STORE.PRODUCT_ITEM productItem = storeItem.ProductList.get(j);
                RECOMMEND_DATA recommendData = new RECOMMEND_DATA();

                recommendData.MainID = storeItem.Id;
                recommendData.Key = productItem.ProductKey;
                recommendData.ImageUrl = productItem.Picture;
                recommendData.Title = productItem.Name;
                recommendData.Price = productItem.Price;
                recommendData.Desc = productItem.Description;
                recommendData.ProductUrl = productItem.ProductUrl;

                listData.List.add(recommendData);
            }

            // Only the final row is flagged, e.g. with 3 stores only i == 2. With no stores, the
            // list simply stays empty.
            if (i == cnt - 1) {
                listData.EndFlag =  true;
            }

            mList.add(listData);
        }

        //変更データリスト更新
        if (mItemOnLineShopAdapter != null) {
            // Passes the same static list back; the notify call is what makes the RecyclerView
            // rebind.
            mItemOnLineShopAdapter.setListData(mList);
            mItemOnLineShopAdapter.notifyDataSetChanged();
        }

        //DBに保存
        if (mSaveFlag) {
            // Cleared after one save, so a later reply is only stored if a new flagged request
            // sets it again.
            saveData();
            mSaveFlag = false;
        }
    }

    /**
     * A first back press with the list scrolled past the top, or with the bar hidden, restores the
     * bar and scrolls to the top instead of leaving. E.g. first visible row 4 scrolls to the top,
     * while row 0 with the bar shown navigates up. An empty list always navigates up.
     */
    public void backPressed() {
        if (mItemOnLineShopAdapter != null) {
            if (mList.size() > 0) {
                final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    final LinearLayoutManager  linearLayout = (LinearLayoutManager) layoutManager;
                    if (linearLayout.findFirstVisibleItemPosition() > 0 || !mShwoBar) {
                        showBar();

                        //スクロール位置
                        mRecyclerView.smoothScrollToPosition(0);

                        return;
                    }
                }
            }
        }

        getMainActivity().getNavController().navigateUp();
    }

    private void showBar() {
        // Acts only when the bar is marked hidden, then restores the action bar, background and
        // tab table together.
        if (!mShwoBar) {
            showActionBar();

            //背景画像
            mLayoutBg.setVisibility(View.VISIBLE);
            //テーブル
            mHomeTableView.setVisibility(View.VISIBLE);
            mShwoBar = true;
        }
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what)
        {
            case MessageDefine.DATA_VERSION_LATEST:
                // arg1 of 0 means success; failed version replies are ignored without any message.
                if ( msg.arg1 == 0 ) {
                    updateVersion((VERSION_LATEST) msg.obj);
                }
                break;
            case MessageDefine.DATA_SHOP_STORE:
                // Dismissed before checking the result, so the progress indicator closes on both
                // success and error.
                dismissProgress();

                if (msg.arg1 == 0) {
                    updateData((SHOP_STORE) msg.obj);
                } else {
                    showErrorDialog(msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //Bar表示
        showBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //DBに保存
    private void saveData() {
        // Serializes the whole list as one JSON string under "List". Any JSONException drops the
        // save entirely, so a partial list is never written.
        JSONObject jsonData = new JSONObject();
        try {
            JSONArray jsonList = new JSONArray();

            int i;
            int cnt = mList.size();
            for (i = 0; i < cnt; i++)
            {
                jsonList.put(mList.get(i).getDataToJson());
            }
            jsonData.put("List", jsonList);

        } catch ( JSONException e ) {
            MappLog.debug(e);
            jsonData = null;
        }

        if ( jsonData != null ) {
            String text = jsonData.toString();

            SharedPreferences sharedPref = getSharedPreferences( "mom2_ItemOnLineShop" );
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putInt( "Version", ITEM_SHOP_VERSION );
            editor.putInt( "ShopStore", mShopStore );
            editor.putLong("SystemTime", mSystemTime);
            editor.putString( "ItemOnLineShop", text );

            // apply commits the values to memory at once and writes them to disk in the
            // background.
            editor.apply();
        }
    }

    //DBから読み込み
    private void loadData() {
        // Cleared first, so a version mismatch or missing cache leaves an empty list, which
        // initListData turns into a forced fetch.
        mList.clear();

        SharedPreferences sharedPref = getSharedPreferences( "mom2_ItemOnLineShop" );
        int version = sharedPref.getInt("Version", 0);

        // バージョンが違う場合、無効なデータ
        if (version != ITEM_SHOP_VERSION) {
            return;
        }

        mShopStore = sharedPref.getInt("ShopStore", 0);
        mSystemTime = sharedPref.getLong("SystemTime", 0);
        String text = sharedPref.getString("ItemOnLineShop", "");
        // An absent entry defaults to an empty string and is skipped. If parsing fails partway,
        // the rows added before the failure stay in the list.
        if ( text.length() > 0 ) {
            //JSONデータに変換
            try {
                JSONObject jsonData = new JSONObject( text );
                JSONArray jsonList = jsonData.getJSONArray( "List" );
                int i;
                int cnt = jsonList.length();
                for ( i = 0; i < cnt; i++ ) {
                    JSONObject json = jsonList.getJSONObject( i );

                    ITEM_ON_LINE_SHOP_DATA listData = new ITEM_ON_LINE_SHOP_DATA();
                    listData.setJsonToData( json );
                    mList.add( listData );
                }
            } catch ( JSONException e ) {
                MappLog.debug(e);
            }
        }
    }
}
