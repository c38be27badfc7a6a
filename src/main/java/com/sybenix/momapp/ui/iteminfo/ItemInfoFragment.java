/*
 * Builds and keeps up to date a home screen list: a user banner row, a recommended products row, a
 * category button row, shelf rows filtered by the chosen category, and a trailing spacer row.
 * Requests go out through MappAPI, and each answer comes back through baseHandleMessage, which
 * routes it to an update method that edits rows in the static lists mList and mListTmp. mList
 * holds only the rows shown; mListTmp holds every shelf. Two gates, checkRenew and checkUserRenew,
 * hold back adapter refreshes and the save until each related group of answers has arrived. The
 * lists, fetch stamps, user details and lottery numbers persist in the "mom2_ItemInfo" preferences
 * and are restored by loadData.
 */
package com.sybenix.momapp.ui.iteminfo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.model.BANNER;
import com.sybenix.momapp.data.model.CATEGORY_DATA;
import com.sybenix.momapp.data.model.CATEGORY_INFO;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.ITEM_INFO_DATA;
import com.sybenix.momapp.data.model.ME_CARDS;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.model.ME_VERSION;
import com.sybenix.momapp.data.model.RECOMMEND_DATA;
import com.sybenix.momapp.data.model.SHELF;
import com.sybenix.momapp.data.model.SHELF_DATA;
import com.sybenix.momapp.data.model.SHOP_STORE;
import com.sybenix.momapp.data.model.SHOP_STORE_BANNER;
import com.sybenix.momapp.data.model.USER_BANNER;
import com.sybenix.momapp.data.model.USER_BANNER_DATA;
import com.sybenix.momapp.data.model.VERSION_LATEST;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.HomeTableView;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.SwitchData;
import com.sybenix.momapp.ui.itemmember.UtilMemTools;
import com.sybenix.momapp.ui.itemmember.memberGlobal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoFragment extends BaseFragment {

    // Tracking
    public static boolean GA_TRACKING = false;

    /**
     * Written as "Version" by saveData. When the stored value differs, loadData skips every stored
     * field and leaves both lists empty, so initListData rebuilds the placeholder rows.
     */
    public static int ITEM_INFO_VERSION = 5;

    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private RecyclerView mRecyclerView = null;
    /**
     * Created in initListData only when the user is logged in. Until then it stays null, which is
     * why every refresh path and backPressed check it first.
     */
    private ItemInfoAdapter mItemInfoAdapter = null;

    /**
     * The rows shown by the adapter, kept in a fixed order: index 0 is the user banner, 1 is the
     * recommend row, 2 is the category row, then shelves, then the spacer. Being static, it
     * survives view and fragment recreation and is shared by all instances. Several methods read
     * fixed indexes from it.
     */
    private static final List<ITEM_INFO_DATA> mList = new ArrayList<ITEM_INFO_DATA>();
    /**
     * The same head rows as mList, followed by every shelf whatever the category, then the spacer.
     * switchShelfData filters this list into mList, and saveData serializes this list, not mList.
     * In practice the head row objects are the same instances in both lists, so an edit to one
     * shows in the other.
     */
    private static final List<ITEM_INFO_DATA> mListTmp = new ArrayList<ITEM_INFO_DATA>();

    /**
     * Filled from MappAPI.getDataInfo in onCreateView, with an empty DATA_INFO used when that
     * returns null. Its lottery versions, card level, points and active counts seed the user
     * banner.
     */
    private DATA_INFO mDataInfo = null;

    /**
     * Limits UpdateToken to one call per fragment instance, however many times its view is
     * recreated.
     */
    private boolean mTokenFlag = false;
    /**
     * Set when a full refresh starts, by a swipe or by a time-based refresh after a reload. While
     * it is set, the update methods rewrite row 0 even when nothing changed, and the results are
     * saved once both request groups complete.
     */
    private boolean mSaveFlag = false;
    /**
     * Set by checkRenew when the banner, store and shelf group finishes during a save cycle.
     * checkUserRenew saves only when this flag is already set.
     */
    private boolean mDataFlag = false;
    /**
     * Set by checkUserRenew when the cards, coupons and latest group finishes during a save cycle,
     * or preset in onCreateView when no fetch has been stamped yet. checkRenew saves only when
     * this flag is set.
     */
    private boolean mUserFlag = false;

    /**
     * Raised when a new day triggers the cards, coupons and latest requests. updateVersionData
     * clears it after saving the new date with saveDateTime.
     */
    private boolean mDateFlag = false;        // 日期換日標記
    /**
     * Day and time stamps of the last fetch, compared with getSystemDate and getSystemTime in
     * onCreateView. A value of zero means no fetch is recorded; initListData resets both to zero
     * when it builds placeholder rows.
     */
    private long mSystemDate = 0;
    private long mSystemTime = 0;

    /**
     * When true, initListData reloads both lists from storage, and a time-based refresh starts a
     * save cycle. Every navigation helper clears it before leaving, so returning to this screen
     * reuses the static lists as they are. onCreateView sets it back to true after use.
     */
    private boolean mLoadData = true;


    // VERSION_LATEST
    private final String[] mVersionItem = {
            "vouchers",
            "vouchers_active",
            "lottery_p_latest",
            "lottery_s_latest",
            "lottery_latest",
    };

    // Data Update flag
    private boolean mCardsFlag = false;
    /**
     * Each plain flag records that its answer arrived, whether it succeeded or failed. Each R flag
     * records that the answer changed row 0. checkUserRenew needs all three arrivals plus at least
     * one change. onCreateView also presets the cards and coupons arrivals when only the latest
     * data is requested.
     */
    private boolean mCardsFlagR = false;
    private boolean mCouponsFlag = false;
    private boolean mCouponsFlagR = false;
    private boolean mLatestFlag = false;
    private boolean mLatestFlagR = false;
    /**
     * Arrival flags for the banner, store and shelf group, checked together by checkRenew during a
     * save cycle. mShelfFlagR lets checkRenew pass outside a save cycle, and it is set by a
     * category button press.
     */
    private boolean mBannerFlag = false;
    private boolean mStoreFlag = false;
    private boolean mShelfFlag = false;
    private boolean mShelfFlagR = false;

    // User Data
    private int mCardLevel = 0;
    private int mPoints = 0;
    private int mCouponAct = 0;
    private int mVouchersAct = 0;
    /**
     * mLotteryP, mLotteryS and mLottery are the versions taken from DATA_INFO. The mNew values are
     * the latest versions from the server or from storage. Any pair that differs turns on the
     * ScratchDot of the user banner. For example, mLotteryS 7 with mNewLotteryS 8 shows the dot.
     */
    private int mLotteryP = 0;
    private int mLotteryS = 0;
    private int mLottery = 0;
    private int mNewLotteryP = 0;
    private int mNewLotteryS = 0;
    private int mNewLottery = 0;

    /**
     * Persisted with the list. The first loadData that finds it false forces the category row to
     * show all, then sets it, so later loads keep the stored category selection.
     */
    private boolean mCategoryFlag = false;

    /**
     * Name and card number of the first card from the last cards answer. They are compared so that
     * saveUserData runs only when one of them changes.
     */
    private String mUserName = "";
    private String mCardNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout BgLayout;
        HomeTableView mTableView;

        // Message Callback
        MappAPI.MessageCallback(this);

        // The flag is static, so "LandingPage" is tracked once per process, not once per view
        // creation.
        if (!GA_TRACKING) {
            GATracking("LandingPage");
            GA_TRACKING = true;
        }

        // One fifth of the screen height serves as both the pull distance that triggers a refresh
        // and the spinner end position. For example, a 2000 px tall display gives 400 px.
        int mCount = 5;
        Resources mResources = this.getContext().getResources();
        DisplayMetrics m = mResources.getDisplayMetrics();
        int mSpace = (int)(m.heightPixels / mCount);

        View v = inflater.inflate(R.layout.fragment_item_info, container, false);

        mSwipeRefreshLayout = v.findViewById(R.id.item_info_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setProgressViewEndTarget(false, mSpace);
        mSwipeRefreshLayout.setDistanceToTriggerSync(mSpace);
        // Hides the built-in spinner at once and shows the progress dialog instead, for up to
        // TIME_OUT_60. All six requests are sent. The data and user gates are cleared so that both
        // groups must finish again before the save. The arrival flags of the two groups are left
        // as they are.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);

            // Row 2 exists only when the list has more than two rows. Resetting its category to
            // all means the incoming shelves are shown unfiltered.
            if (mList.size() > 2) {
                ITEM_INFO_DATA mInfoData = mList.get(2);
                if (mInfoData.Category != null) {
                    mInfoData.Category.CategoryID = CATEGORY_DATA.CATEGORY_ALL;
                }
            }

            MappAPI.MeCards();
            MappAPI.Coupons();
            MappAPI.VersionLatest(mVersionItem);
            MappAPI.Banner();
            MappAPI.ShopStoreForBanner();
            MappAPI.Shelf(MappAPI.SHELF_TYPE_ALL);
            showProgress(TIME_OUT_60);

            // The stamps are taken now, before any answer arrives, so leaving and returning within
            // REFRESH_TIME does not send the requests again.
            mSystemDate = getSystemDate();
            mSystemTime = getSystemTime();

            mSaveFlag = true;
            mDataFlag = false;
            mUserFlag = false;
        });

        mRecyclerView = v.findViewById(R.id.item_info_recycle);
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

        // Setup BgLayout
        BgLayout = v.findViewById(R.id.item_info_bg_layout);
        BgLayout.setVisibility(View.VISIBLE);

        // Setup HomeTableView
        mTableView = v.findViewById(R.id.item_info_table);
        mTableView.setTableID(HomeTableView.TABLE_HOME);
        // Indexes 1 to 4 each log a tracking event and switch to their section. Index 0 and any
        // other value do nothing.
        mTableView.setOnHomeTableChangedListener((index, mode) -> {
            switch (index) {
                case 1:
                    // Tracking
                    GATracking("OnlineShop");
                    getNavController().navigate(R.id.navi_item_onlineshop);
                    break;
                case 2:
                    // Tracking
                    GATracking("IGs");
                    getNavController().navigate(R.id.navi_item_store);
                    break;
                case 3:
                    // Tracking
                    GATracking("Mission");
                    getNavController().navigate(R.id.navi_item_game);
                    break;
                case 4:
                    // Tracking
                    GATracking("Member");
                    getNavController().navigate(R.id.navi_item_member);
                    break;
            }
        });

        mDataInfo = MappAPI.getDataInfo();
        // Falling back to an empty object keeps the field reads below from throwing when MappAPI
        // holds no data yet.
        if(mDataInfo == null) {
            mDataInfo = new DATA_INFO();
        }

        // These server versions are the baseline that the mNew lottery values are compared against
        // to set the scratch dot.
        mLotteryP = mDataInfo.PointLuckyPoint_ver;
        mLotteryS = mDataInfo.PointLuckySales_ver;
        mLottery = mDataInfo.PointLuckyLottery_ver;

        mCardLevel = mDataInfo.CardLevel;
        mPoints = mDataInfo.MyPoint;
        mCouponAct = mDataInfo.CouponsActive;
        mVouchersAct = mDataInfo.EdenredActive;

        // When not logged in, no adapter is created and mItemInfoAdapter stays null. Only the
        // login theme is applied and the action bar is hidden.
        if(!mDataInfo.LoginOK) {
            // LoginPage
            initLoginPage();

            hideActionBar();
        } else {
            long mDate = getSystemDate();
            long mTime = getSystemTime();

            if(!mTokenFlag) {
                UpdateToken();
                mTokenFlag = true;
            }

            // The rows must exist before any request is answered, because every update method
            // returns early or reads fixed indexes when mList is too short.
            initListData();

            // No recorded fetch means there is no user data worth waiting for. Presetting the user
            // gate lets checkRenew save as soon as the banner, store and shelf group finishes.
            if (mSystemDate == 0) {
                mUserFlag = true;

            }

            // A changed day, including a zero stamp compared with a nonzero current date, requests
            // cards, coupons and latest. Within the same day but past REFRESH_TIME, only the
            // latest is requested, and the cards and coupons arrivals are preset so checkUserRenew
            // can pass on that answer alone. Otherwise no request is made here, and the scratch
            // dot is recomputed from the stored numbers.
            if (mDate != mSystemDate) {
                // Cards, Coupons, VersionLatest
                MappAPI.MeCards();
                MappAPI.Coupons();
                MappAPI.VersionLatest(mVersionItem);

                mSystemDate = mDate;

                // 日期換日標記
                mDateFlag = true;
            } else if ((mTime - mSystemTime) > REFRESH_TIME) {
                // Cards, Coupons
                mCardsFlag = true;
                mCouponsFlag = true;

                MappAPI.VersionLatest(mVersionItem);
            } else {
                updateLottery();
            }

            // This check is separate from the branch above, so on a new day that is also past
            // REFRESH_TIME both groups are requested. The time stamp is updated only here.
            if ((mTime - mSystemTime) > REFRESH_TIME) {
                // Banner, Recommend, Shelf
                MappAPI.Banner();
                MappAPI.ShopStoreForBanner();
                MappAPI.Shelf(MappAPI.SHELF_TYPE_ALL);
                showProgress(TIME_OUT_60);

                mSystemTime = mTime;

                // A return from a navigation helper, with mLoadData false, refreshes the rows
                // without starting a save cycle. A fresh view that reloaded from storage both
                // refreshes and saves.
                if (mLoadData) {
                    mSaveFlag = true;
                }
            }

            // Re-armed so the next view creation reloads from storage, unless a navigation helper
            // clears the flag again before leaving.
            mLoadData = true;

            showActionBar();
        }

        BgLayout.setVisibility(View.VISIBLE);
        mTableView.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onDestroyView() {
        // The list is saved every time the view is torn down, whatever the state of the refresh
        // gates. Any open progress dialog is closed first.
        super.onDestroyView();

        if (mItemInfoAdapter != null) {
            mItemInfoAdapter.destroy();
        }

        dismissProgress();

        saveData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the list is scrolled past its first row, a back press scrolls smoothly to the top and
     * is consumed. Otherwise it navigates up.
     */
    public void backPressed() {
        if (mItemInfoAdapter != null && mList.size() > 0) {
            RecyclerView.LayoutManager mLayoutManager = mRecyclerView.getLayoutManager();
            if (mLayoutManager instanceof LinearLayoutManager) {
                int pos = ((LinearLayoutManager)mLayoutManager).findFirstVisibleItemPosition();
                if (pos > 0) {
                    mRecyclerView.smoothScrollToPosition(0);
                    return;
                }
            }
        }

        MainActivity main = getMainActivity();
        main.getNavController().navigateUp();
    }

    /**
     * Same scroll-to-top rule as backPressed. It returns false when the press was used for
     * scrolling, and true when the caller should handle the back press itself.
     */
    public boolean backPressedMain() {
        if (mItemInfoAdapter != null && mList.size() > 0) {
            RecyclerView.LayoutManager mLayoutManager = mRecyclerView.getLayoutManager();
            if (mLayoutManager instanceof LinearLayoutManager) {
                int pos = ((LinearLayoutManager)mLayoutManager).findFirstVisibleItemPosition();
                if (pos > 0) {
                    mRecyclerView.smoothScrollToPosition(0);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Writes mListTmp, so every shelf is stored whatever the category, as a JSON object {"List":
     * [...]} built from each row's getDataToJson. Writes the version, category flag and both
     * stamps with it. If JSONException is thrown, nothing is written at all. User and lottery
     * fields are written by their own methods into the same preferences file. apply commits in the
     * background.
     */
    private void saveData() {
        JSONObject mJsonObj = null;
        String mData;
        JSONArray mArray;
        JSONObject mObject;

        try {
            mJsonObj = new JSONObject();

            mArray = new JSONArray();
            for (int i = 0; i < mListTmp.size(); i++) {
                mObject = mListTmp.get(i).getDataToJson();
                mArray.put(mObject);
            }
            mJsonObj.put("List", mArray);

        } catch (JSONException e) {
            MappLog.debug(e);
            mJsonObj = null;
        }

        if (mJsonObj != null) {
            mData = mJsonObj.toString();

            // Save data
            SharedPreferences mSP = getSharedPreferences("mom2_ItemInfo");
            SharedPreferences.Editor mPE = mSP.edit();

            mPE.putInt("Version", ITEM_INFO_VERSION);
            mPE.putBoolean("CategoryFlag", mCategoryFlag);
            mPE.putLong("SystemDate", mSystemDate);
            mPE.putLong("SystemTime", mSystemTime);
            mPE.putString("ItemInfo", mData);

            mPE.apply();
        }
    }

    /**
     * Stores only the day stamp, so a day change is remembered even when no full save follows.
     */
    private void saveDateTime() {
        // Save data
        SharedPreferences mSP = getSharedPreferences("mom2_ItemInfo");
        SharedPreferences.Editor mPE = mSP.edit();

        mPE.putLong("SystemDate", mSystemDate);

        mPE.apply();
    }

    private void saveUserData() {
        // Save data
        SharedPreferences mSP = getSharedPreferences("mom2_ItemInfo");
        SharedPreferences.Editor mPE = mSP.edit();

        mPE.putString("UserName", mUserName);
        mPE.putString("CardNo", mCardNo);

        mPE.apply();
    }

    private void saveLottery() {
        // Save data
        SharedPreferences mSP = getSharedPreferences("mom2_ItemInfo");
        SharedPreferences.Editor mPE = mSP.edit();

        mPE.putInt("NewLotteryP", mNewLotteryP);
        mPE.putInt("NewLotteryS", mNewLotteryS);
        mPE.putInt("NewLottery", mNewLottery);

        mPE.apply();
    }

    /**
     * Clears both lists first. On a version mismatch or an empty stored list they stay empty, and
     * initListData then builds placeholder rows. On success, mListTmp is rebuilt from the stored
     * JSON, and mList is derived from it through switchShelfData using the stored category.
     */
    private void loadData() {
        JSONArray mArray;
        JSONObject mObject;

        mList.clear();
        mListTmp.clear();

        // Load data
        SharedPreferences mSP = getSharedPreferences("mom2_ItemInfo");

        int mVersion = mSP.getInt("Version", 0);
        // On a mismatch the return comes before any other field is read, so the stamps, user
        // details and lottery numbers keep their in-memory values.
        if (mVersion != ITEM_INFO_VERSION) {
            return;
        }

        mCategoryFlag = mSP.getBoolean("CategoryFlag", false);
        mSystemDate = mSP.getLong("SystemDate", 0);
        mSystemTime = mSP.getLong("SystemTime", 0);

        mUserName = mSP.getString("UserName", "");
        mCardNo = mSP.getString("CardNo", "");

        mNewLotteryP = mSP.getInt("NewLotteryP", 0);
        mNewLotteryS = mSP.getInt("NewLotteryS", 0);
        mNewLottery = mSP.getInt("NewLottery", 0);

        String mItemInfo = mSP.getString("ItemInfo", "");
        if(mItemInfo.length() > 0) {
            try {
                mObject = new JSONObject(mItemInfo);

                mArray = mObject.getJSONArray("List");
                int len = mArray.length();
                for (int i = 0; i < len; i++) {
                    mObject = mArray.getJSONObject(i);

                    ITEM_INFO_DATA mRData = new ITEM_INFO_DATA();
                    mRData.setJsonToData(mObject);
                    mListTmp.add(mRData);
                }

                int mCategoryID = 0;

                // Only a list with a category row at index 2 is checked. The category is forced to
                // all once; after mCategoryFlag is set, the stored selection is kept.
                if (mListTmp.size() > 2) {
                    ITEM_INFO_DATA mInfoData = mListTmp.get(2);
                    if (mInfoData.Category != null) {
                        if (!mCategoryFlag) {
                            mInfoData.Category.CategoryID = CATEGORY_DATA.CATEGORY_ALL;

                            mCategoryFlag = true;
                        }

                        mCategoryID = mInfoData.Category.CategoryID;
                    }
                }


                switchShelfData(mCategoryID);

            } catch (JSONException e) {
                MappLog.debug(e);
            }
        }
    }

    @Override
    public void baseHandleMessage(Message inputMessage) {
        // arg1 of 0 means success, and obj holds the answer object to cast. Any other value closes
        // the progress dialog and shows an error. Each data case sets its arrival flag before
        // checking success, so a failed answer still counts toward completing its group.
        switch (inputMessage.what) {
            case MessageDefine.DATA_ME_VERSION:
                if (inputMessage.arg1 == 0) {
                    ME_VERSION mData = (ME_VERSION) inputMessage.obj;
                    MainActivity mainAct = getMainActivity();
                    mainAct.checkVersion(mData);
                }else {
                    dismissProgress();
                    showErrorDialog(inputMessage);
                }
                break;

            case MessageDefine.DATA_ME_CARDS:
                mCardsFlag = true;

                if (inputMessage.arg1 == 0) {
                    updateCardsData((ME_CARDS)inputMessage.obj);
                } else {
                    dismissProgress();
                    showErrorDialog(inputMessage);
                }
                break;

            case MessageDefine.DATA_SHOP_STORE_BANNER:
                mStoreFlag = true;

                if (inputMessage.arg1 == 0) {
                    updateRecommendData((SHOP_STORE_BANNER) inputMessage.obj);
                }else {
                    dismissProgress();
                    showErrorDialog(inputMessage);
                }
                break;

            case MessageDefine.DATA_BANNER:
                mBannerFlag = true;

                if (inputMessage.arg1 == 0) {
                    updateBannerData((BANNER) inputMessage.obj);
                }else {
                    dismissProgress();
                    showErrorDialog(inputMessage);
                }
                break;

            case MessageDefine.DATA_SHELF:
                mShelfFlag = true;

                if (inputMessage.arg1 == 0) {
                    updateShelfData((SHELF) inputMessage.obj);
                }else {
                    dismissProgress();
                    showErrorDialog(inputMessage);
                }
                break;

            case MessageDefine.DATA_VERSION_LATEST:
                mLatestFlag = true;

                if (inputMessage.arg1 == 0) {
                    updateVersionData((VERSION_LATEST) inputMessage.obj);
                } else {
                    dismissProgress();
                    showErrorDialog(inputMessage);
                }
                break;

            case MessageDefine.DATA_ME_COUPONS:
                mCouponsFlag = true;

                if (inputMessage.arg1 == 0) {
                    ME_COUPONS mData = (ME_COUPONS) inputMessage.obj;
                    // The coupons answer is also placed in the static memberGlobal.meCoupons
                    // before the counts are taken.
                    memberGlobal.meCoupons = mData;

                    updateCoupons(mData);
                } else {
                    dismissProgress();
                    showErrorDialog(inputMessage);
                }
                break;

        }
    }

    private void initBannerURL(String url) {
        // 打開外部連結
        OpenBrowser(url);
    }

    /**
     * Opens the in-app page named by a banner's class. When nav is true, it uses the actions that
     * start from this screen; when false, it uses the global actions, so it can be called from
     * other screens. "pointExchange" always uses the same store action, and any class not listed
     * does nothing. A null cls throws a NullPointerException in the String switch.
     */
    public static void initBannerPage(Activity act, String cls, String title, int id, boolean nav) {
        Bundle bundle;
        NavController controller;

        switch (cls)
        {
            case "coupon":
                bundle = new Bundle();
                bundle.putString("FORM", "ITEM_INFO");
                // COUPON_FLAG is 1 for "coupon" and 2 for "crossCoupon". Both go to the same
                // coupon detail destination.
                bundle.putInt("COUPON_FLAG", 1);
                bundle.putInt("ID", id);
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                if (nav) {
                    controller.navigate(R.id.action_naviItemInfo_to_pointCouponDetailFragment, bundle);
                } else {
                    controller.navigate(R.id.action_global_to_navi_point_coupon_detail, bundle);
                }
                break;
            case "crossCoupon":
                bundle = new Bundle();
                bundle.putString("FORM", "ITEM_INFO");
                bundle.putInt("COUPON_FLAG", 2);
                bundle.putInt("ID", id);
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                if (nav) {
                    controller.navigate(R.id.action_naviItemInfo_to_pointCouponDetailFragment, bundle);
                } else {
                    controller.navigate(R.id.action_global_to_navi_point_coupon_detail, bundle);
                }
                break;
            case "voucher":
                bundle = new Bundle();
                bundle.putString("FORM", "ITEM_INFO");
                bundle.putInt("ID", id);
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                if (nav) {
                    controller.navigate(R.id.action_naviItemInfo_to_pointVoucherDetailFragment, bundle);
                } else {
                    controller.navigate(R.id.action_global_to_navi_point_voucher_detail, bundle);
                }
                break;
            case "pointExchange":
                bundle = new Bundle();
                bundle.putString("FORM", "STORE_LIST");
                bundle.putInt("STORE_ID", id);
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                controller.navigate(R.id.action_navi_point_store_to_navi_point_store_details, bundle);
                break;
            case "donation":
                bundle = new Bundle();
                bundle.putString("FORM", "ITEM_INFO");
                bundle.putString("TITLE", title);
                bundle.putInt("ID", id);
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                if (nav) {
                    controller.navigate(R.id.action_naviItemInfo_to_pointDdonateDetailFragment, bundle);
                } else {
                    controller.navigate(R.id.action_global_to_navi_point_donate_detail, bundle);
                }
                break;
            case "lottery":
                bundle = new Bundle();
                bundle.putInt("PAGE_ID", 1450);
                bundle.putInt("LOTTERY_ID", id);
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                if (nav) {
                    controller.navigate(R.id.action_naviItemInfo_to_pointLuckyDetailsFragment, bundle);
                } else {
                    controller.navigate(R.id.action_global_to_navi_item_point_lucky_details, bundle);
                }
                break;
            case "lottery_p":
                bundle = new Bundle();
                bundle.putInt("PAGE_ID", 1401);
                bundle.putInt("LOTTERY_ID", id);
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                if (nav) {
                    controller.navigate(R.id.action_naviItemInfo_to_pointLuckyPointDetailsFragment, bundle);
                } else {
                    controller.navigate(R.id.action_global_to_navi_item_point_lucky_point_details, bundle);
                }
                break;
            case "lottery_s":
                bundle = new Bundle();
                bundle.putInt("PAGE_ID", 1405);
                bundle.putInt("LOTTERY_ID", id);
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                if (nav) {
                    controller.navigate(R.id.action_naviItemInfo_to_pointLuckySalesDetailsFragment, bundle);
                } else {
                    controller.navigate(R.id.action_global_to_navi_item_point_lucky_sales_details, bundle);
                }
                break;
            case "qrcode":
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                if (nav) {
                    controller.navigate(R.id.action_naviItemInfo_to_naviScanner);
                } else {
                    controller.navigate(R.id.action_global_to_navi_scanner);
                }
                break;
            case "shelf":
                bundle = new Bundle();
                bundle.putString("FORM", "ITEM_INFO");
                bundle.putInt("SHELF_ID", id);
                controller = Navigation.findNavController(act, R.id.nav_host_fragment);
                if (nav) {
                    controller.navigate(R.id.action_naviItemInfo_to_productDetailFragment, bundle);
                } else {
                    controller.navigate(R.id.action_global_to_productDetailFragment, bundle);
                }
                break;
        }
    }

    /**
     * Like every navigation helper below, it clears mLoadData before leaving. The next
     * onCreateView then keeps the static lists instead of reloading them, and does not start a
     * save cycle. The product is passed through SwitchData, not through the bundle.
     */
    private void initProductDescrip(RECOMMEND_DATA data) {
        mLoadData = false;

        // 儲存資料
        SwitchData.setRecommendData(data);

        Bundle mBundle = new Bundle();
        mBundle.putString("FORM", "ITEM_INFO");
        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviItemInfo_to_productDescriptionFragment, mBundle);
    }

    /**
     * Opens the product detail for one shelf ID, using the same action as the "shelf" banner
     * class.
     */
    private void initShelf(int shelfID)
    {
        mLoadData = false;

        Bundle mBundle = new Bundle();
        mBundle.putString("FORM", "ITEM_INFO");
        mBundle.putInt("SHELF_ID", shelfID);
        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviItemInfo_to_productDetailFragment, mBundle);
    }

    /**
     * Opens the web view on the given URL; it is used for KENLU and JUKSY shelves.
     */
    private void initRssUrl(String url) {
        mLoadData = false;

        Bundle mBundle = new Bundle();
        mBundle.putString("FORM", "RSS_URL");
        mBundle.putString("HTTPS_URL", url);
        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviItemInfo_to_webViewFragment, mBundle);
    }

    /**
     * Only switches the activity theme with value 0. No navigation happens here.
     */
    private void initLoginPage() {
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.changeAppTheme(0);
    }

    private void initQRCode() {
        mLoadData = false;

        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviItemInfo_to_memberQRCodeFragment);
    }

    private void initnPoints() {
        mLoadData = false;

        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviItemInfo_to_naviItemMemberExchangepointFragment);
    }

    private void initCoupon() {
        mLoadData = false;

        Bundle mBundle = new Bundle();
        mBundle.putString("FORM", "ITEM_INFO");

        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviItemInfo_to_naviPointMyCouponFragment, mBundle);
    }

    private void initOrder() {
        mLoadData = false;

        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviItemInfo_to_naviItemMemberMyOrderFragment);
    }


    private void initScratch() {
        mLoadData = false;

        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviItemInfo_to_naviPointLuckyDrawFragment);
    }

    /**
     * Reloads from storage when mLoadData allows it. When nothing usable was stored, it adds the
     * same four placeholder objects to both lists and zeroes the stamps, which forces the full
     * fetch in onCreateView. It then syncs row 0 with the current card level, points and coupon
     * total, and saves if any of them changed. Last, it creates a new adapter over mList and wires
     * every row click.
     */
    private void initListData() {
        if (mLoadData) {
            loadData();

            if (mList.size() == 0) {
                // User Banner
                ITEM_INFO_DATA mInfoData = new ITEM_INFO_DATA();

                mInfoData.TypeItem = ITEM_INFO_DATA.TYPE_USER_BANNER;
                mInfoData.UserBanner = new USER_BANNER_DATA();
                mInfoData.UserBanner.Level = mCardLevel;
                mInfoData.UserBanner.UserPoints = mPoints;
                mInfoData.UserBanner.Coupon = mCouponAct + mVouchersAct;
                mInfoData.UserBanner.RenewFlag = true;

                USER_BANNER mBanner = new USER_BANNER();
                // An empty banner entry gives the banner slot something to show until
                // updateBannerData replaces the whole list.
                mInfoData.UserBanner.BannerList.add(mBanner);

                // List
                mList.add(mInfoData);

                // TmpList
                mListTmp.add(mInfoData);

                // Recommend
                mInfoData = new ITEM_INFO_DATA();

                mInfoData.TypeItem = ITEM_INFO_DATA.TYPE_RECOMMEND;
                mInfoData.Recommend = new ArrayList<>();

                // An empty product stands in until updateRecommendData clears and refills this
                // row.
                RECOMMEND_DATA mRData = new RECOMMEND_DATA();
                mRData.ImageUrl = "";
                mRData.Title = "";
                mRData.Price = 0;
                mInfoData.Recommend.add(mRData);

                // List
                mList.add(mInfoData);

                // TmpList
                mListTmp.add(mInfoData);

                // Category
                mInfoData = new ITEM_INFO_DATA();

                mInfoData.TypeItem = ITEM_INFO_DATA.TYPE_CATEGORY_BTN;
                mInfoData.Category = new CATEGORY_DATA();
                mInfoData.Category.CategoryID = CATEGORY_DATA.CATEGORY_ALL;

                // Only the "all" button exists at first. updateShelfData rebuilds the buttons to
                // match the shelf types actually received.
                CATEGORY_INFO mCategory = new CATEGORY_INFO();
                mCategory.Name = getString(R.string.category_all);
                mCategory.ID = 0;
                mInfoData.Category.CategoryList.add(mCategory);

                // List
                mList.add(mInfoData);

                // TmpList
                mListTmp.add(mInfoData);


                // Last item
                mInfoData = new ITEM_INFO_DATA();
                // The spacer must stay last, which is why updateShelfData re-adds it after the
                // shelves.
                mInfoData.TypeItem = ITEM_INFO_DATA.TYPE_SPACE;

                // List
                mList.add(mInfoData);

                // TmpList
                mListTmp.add(mInfoData);

                mSystemDate = 0;
                mSystemTime = 0;
            }
        }

        // Reads row 0 without a size check. mList must hold at least one row here, or get(0)
        // throws IndexOutOfBoundsException.
        ITEM_INFO_DATA mInfoData = mList.get(0);
        if (mInfoData.TypeItem == ITEM_INFO_DATA.TYPE_USER_BANNER && mInfoData.UserBanner != null) {
            boolean flag = false;

            if (mInfoData.UserBanner.Level != mCardLevel) {
                flag = true;
            }
            if (mInfoData.UserBanner.UserPoints != mPoints) {
                flag = true;
            }
            // The banner shows a single coupon figure: active coupons plus active vouchers. For
            // example, 2 coupons and 3 vouchers show 5.
            if (mInfoData.UserBanner.Coupon != (mCouponAct + mVouchersAct)) {
                flag = true;
            }
            mInfoData.UserBanner.Level = mCardLevel;
            mInfoData.UserBanner.UserPoints = mPoints;
            mInfoData.UserBanner.Coupon = mCouponAct + mVouchersAct;

            if (flag) {
                saveData();
            }
        }

        mItemInfoAdapter = new ItemInfoAdapter(getContext(), mList);
        mItemInfoAdapter.setOnBtnClickListener(new ItemInfoAdapter.OnBtnClickListener() {
            @Override
            public void onBanner(USER_BANNER data) {
                // Tracking
                GATracking("BannerID", data.ID);

                // URL type
                if (data.UrlType.equals("outside")) {
                    // 開啟外部連結
                    initBannerURL(data.HyperLink);
                }else if (data.UrlType.equals("inside")) {
                    mLoadData = false;

                    // 導向App內特有功能對應頁面
                    initBannerPage(requireActivity(), data.InsideClass, data.Title, data.InsideID, true);
                }
            }

            @Override
            public void onQRCode() {
                // Tracking
                GATracking("LandingMemberQRcode");

                // Navigation
                initQRCode();
            }

            @Override
            public void onPoints() {
                // Tracking
                GATracking("LandingMyPoints");

                // Navigation
                initnPoints();
            }

            @Override
            public void onCoupon() {
                // Tracking
                GATracking("LandingMyCoupon");

                // Navigation
                initCoupon();
            }

            @Override
            public void onOrder() {
                // Tracking
                GATracking("LandingMyOrder");

                // Navigation
                initOrder();
            }

            @Override
            public void onScratch() {
                // Tracking
                GATracking("LandingDraw");

                // Navigation
                initScratch();
            }

            @Override
            public void onProduct(RECOMMEND_DATA data) {
                // Tracking
                GATracking(data.GAKey, data.Key);

                // Navigation
                initProductDescrip(data);
            }

            @Override
            public void onShelf(String type, int shelfID, String url) {
                // PRODUCT and ACTIVITY shelves open the product detail by shelf ID. KENLU and
                // JUKSY shelves open their URL in the web view. Other types are ignored, with no
                // tracking or navigation.
                switch (type) {
                    case "PRODUCT":
                    case "ACTIVITY":
                        // Tracking
                        if (mDataInfo != null) {
                            GATracking("FeatureContentMMT", shelfID, mDataInfo.UserId);
                        } else {
                            GATracking("FeatureContentMMT", shelfID);
                        }

                        // Navigation
                        initShelf(shelfID);
                        break;
                    case "KENLU":
                        // Tracking
                        if (mDataInfo != null) {
                            GATracking("FeatureContentKenlu", shelfID, mDataInfo.UserId);
                        } else {
                            GATracking("FeatureContentKenlu", shelfID);
                        }

                        // Navigation
                        initRssUrl(url);
                        break;
                    case "JUKSY":
                        // Tracking
                        if (mDataInfo != null) {
                            GATracking("FeatureContentJuksy", shelfID, mDataInfo.UserId);
                        } else {
                            GATracking("FeatureContentJuksy", shelfID);
                        }

                        // Navigation
                        initRssUrl(url);
                        break;
                }
            }

            @Override
            public void onCategoryBtn(int index) {
                // Tracking
                switch (index) {
                    case 0:
                        GATracking("ContentFilterAll");
                        break;
                    case 1:
                        GATracking("ContentFilterNews");
                        break;
                    case 2:
                        GATracking("ContentFilterEvents");
                        break;
                    case 3:
                        GATracking("ContentFilterJuksy");
                        break;
                    case 4:
                        GATracking("ContentFilterKenlu");
                        break;
                }

                // Filter
                mShelfFlagR = true;
                switchShelfData(index);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mItemInfoAdapter);
    }

    /**
     * Uses only the first card. An empty list or empty card list returns before mCardsFlagR can be
     * set, so the user group then waits on the coupons or latest answer to record a change. During
     * a save cycle, or when the level or points differ from row 0, the row is rewritten and only
     * item 0 is redrawn, once checkUserRenew passes.
     */
    private void updateCardsData(ME_CARDS mData) {
        if (mList.size() == 0) {
            return;
        }

        if (mData.CardList.size() == 0) {
            return;
        }

        String userName = mData.CardList.get(0).UserName;
        String cardNo = mData.CardList.get(0).CardNo;

        if (!mUserName.equals(userName) ||
            !mCardNo.equals(cardNo)) {
            mUserName = userName;
            mCardNo = cardNo;

            saveUserData();
        }

        ITEM_INFO_DATA mInfoData = mList.get(0);
        if (mInfoData.TypeItem == ITEM_INFO_DATA.TYPE_USER_BANNER && mInfoData.UserBanner != null) {
            // The cached level and points are updated even when row 0 is unchanged, so later
            // comparisons in initListData and updateVersionData use the newest values.
            mCardLevel = mData.CardList.get(0).CardLevel;
            mPoints = mData.CardList.get(0).Points;

            if (mSaveFlag ||
                mInfoData.UserBanner.Level != mData.CardList.get(0).CardLevel ||
                mInfoData.UserBanner.UserPoints != mPoints) {
                mInfoData.UserBanner.Level = mCardLevel;
                mInfoData.UserBanner.UserPoints = mPoints;

                // Data Update
                mCardsFlagR = true;

                if (checkUserRenew()) {
                    if (mItemInfoAdapter != null) {
                        mItemInfoAdapter.setListData(mList);
                        mItemInfoAdapter.notifyItemChanged(0);
                    }
                }
            }
        }
    }

    /**
     * Counts the coupons that pass ME_COUPONS.isLegalCoupon and whose CouponId is not found in
     * either stored cancel list text. Active coupons are those neither used nor expired. For
     * example, 5 coupons with 1 illegal, 1 cancelled and 1 used give 3 counted and 2 active. Both
     * counts go to MappAPI before the list check, so they are recorded even without rows.
     */
    private void updateCoupons(ME_COUPONS mData) {
        String mItemList1 = UtilMemTools.loadCancelCouponID(getContext(), 1);
        String mItemList2 = UtilMemTools.loadCancelCouponID(getContext(), 2);

        // Coupon data
        int counts = 0;
        int countAct = 0;

        for (ME_COUPONS.COUPONS_ITEM mItem : mData.CouponsList) {
            if (!ME_COUPONS.isLegalCoupon(mItem)) {
                continue;
            } else if (mItemList1 != null && mItemList1.contains(mItem.CouponId)) {
                continue;
            } else if (mItemList2 != null && mItemList2.contains(mItem.CouponId)) {
                continue;
            }

            counts++;

            if (!mItem.Used && !mItem.Expired) {
                countAct++;
            }
        }

        mCouponAct = countAct;

        // A new DATA_INFO with only Coupons and CouponsActive assigned is handed to
        // MappAPI.setDataInfo.
        DATA_INFO mInfo = new DATA_INFO();
        mInfo.Coupons = counts;
        mInfo.CouponsActive = countAct;
        MappAPI.setDataInfo(mInfo);

        if (mList.size() == 0) {
            return;
        }

        ITEM_INFO_DATA mInfoData = mList.get(0);
        if (mInfoData.TypeItem == ITEM_INFO_DATA.TYPE_USER_BANNER && mInfoData.UserBanner != null) {
            int active = mCouponAct + mVouchersAct;

            if (mSaveFlag || mInfoData.UserBanner.Coupon != active) {
                mInfoData.UserBanner.Coupon = active;

                // Data Update
                mCouponsFlagR = true;

                if (checkUserRenew()) {
                    if (mItemInfoAdapter != null) {
                        mItemInfoAdapter.setListData(mList);
                        mItemInfoAdapter.notifyItemChanged(0);
                    }
                }
            }
        }
    }

    /**
     * Missing keys read as 0. A present value must be an Integer, or the cast throws
     * ClassCastException. When all four values are 0, it returns before saving, before touching
     * row 0, and before clearing mDateFlag. Otherwise the lottery numbers are saved, and row 0 is
     * rewritten during a save cycle or when any shown value or the scratch dot differs.
     */
    private void updateVersionData(VERSION_LATEST mData) {
        boolean lotteryFlag = false;

        Object mValue = mData.getValue("vouchers_active");
        mVouchersAct = (mValue == null) ? 0 : (int)mValue;

        mValue = mData.getValue("lottery_p_latest");
        mNewLotteryP = (mValue == null) ? 0 : (int)mValue;

        mValue = mData.getValue("lottery_s_latest");
        mNewLotteryS = (mValue == null) ? 0 : (int)mValue;

        mValue = mData.getValue("lottery_latest");
        mNewLottery = (mValue == null) ? 0 : (int)mValue;

        if (mVouchersAct == 0 && mNewLotteryP == 0 && mNewLotteryS == 0 && mNewLottery == 0) {
            return;
        }

        // Save Data
        saveLottery();

        if (mList.size() == 0) {
            return;
        }

        // The dot turns on when any new version differs from the DATA_INFO baseline. For example,
        // baseline 3 with new 4 sets lotteryFlag to true, while equal numbers in all three pairs
        // leave it false.
        if (mLotteryP != mNewLotteryP ||
            mLotteryS != mNewLotteryS ||
            mLottery != mNewLottery) {
            lotteryFlag = true;
        }

        ITEM_INFO_DATA mInfoData = mList.get(0);
        if (mInfoData.TypeItem == ITEM_INFO_DATA.TYPE_USER_BANNER && mInfoData.UserBanner != null) {
            int active = mCouponAct + mVouchersAct;

            if (mSaveFlag ||
                mInfoData.UserBanner.Level != mCardLevel ||
                mInfoData.UserBanner.UserPoints != mPoints ||
                mInfoData.UserBanner.Coupon != active ||
                mInfoData.UserBanner.ScratchDot != lotteryFlag) {
                mInfoData.UserBanner.Level = mCardLevel;
                mInfoData.UserBanner.UserPoints = mPoints;
                mInfoData.UserBanner.Coupon = active;
                mInfoData.UserBanner.ScratchDot = lotteryFlag;

                // Data Update
                mLatestFlagR = true;

                if (checkUserRenew()) {
                    if (mItemInfoAdapter != null) {
                        mItemInfoAdapter.setListData(mList);
                        mItemInfoAdapter.notifyItemChanged(0);
                    }
                }
            }

            // The day stamp is saved here only after the latest answer has been applied, so a day
            // change whose answers never arrive is retried on the next view creation.
            if (mDateFlag) {
                // Save
                saveDateTime();
                mDateFlag = false;
            }
        }
    }

    /**
     * Replaces every banner in row 0 with the server's list, in server order, and sets RenewFlag.
     * The redraw waits for checkRenew and then redraws the whole list, not just item 0.
     */
    private void updateBannerData(BANNER mData) {
        if (mList.size() == 0) {
            return;
        }

        ITEM_INFO_DATA mInfoData = mList.get(0);
        if (mInfoData.TypeItem == ITEM_INFO_DATA.TYPE_USER_BANNER && mInfoData.UserBanner != null) {
            mInfoData.UserBanner.BannerList.clear();
            mInfoData.UserBanner.RenewFlag = true;

            for (int i = 0; i < mData.BannerList.size(); i++) {
                BANNER.BANNER_ITEM item = mData.BannerList.get(i);

                USER_BANNER mBanner = new USER_BANNER();
                mBanner.ID = item.ID;
                mBanner.Title = item.Title;
                mBanner.ImageURL = item.Photo;
                mBanner.UrlType = item.UrlType;
                mBanner.InsideClass = item.InsideClass;
                mBanner.InsideID = item.InsideId;
                mBanner.HyperLink = item.HyperLink;
                mInfoData.UserBanner.BannerList.add(mBanner);
            }

            // Data Update
            if (checkRenew()) {
                if (mItemInfoAdapter != null) {
                    mItemInfoAdapter.setListData(mList);
                    mItemInfoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Needs at least two rows, then replaces all products in row 1. The redraw is gated by
     * checkRenew, like the banner.
     */
    private void updateRecommendData(SHOP_STORE_BANNER mData) {
        if (mList.size() < 2) {
            return;
        }

        ITEM_INFO_DATA mInfoData = mList.get(1);
        if (mInfoData.TypeItem == ITEM_INFO_DATA.TYPE_RECOMMEND && mInfoData.Recommend != null) {
            mInfoData.Recommend.clear();

            for (int i = 0; i < mData.ProductList.size(); i++) {
                SHOP_STORE.PRODUCT_ITEM item = mData.ProductList.get(i);

                RECOMMEND_DATA mRData = new RECOMMEND_DATA();
                mRData.GAKey = item.GaKey;
                mRData.Key = item.ProductKey;
                mRData.ImageUrl = item.Picture;
                mRData.Title = item.Name;
                mRData.Price = item.Price;
                mRData.Desc = item.Description;
                mRData.ProductUrl = item.ProductUrl;
                mInfoData.Recommend.add(mRData);
            }

            // Data Update
            if (checkRenew()) {
                if (mItemInfoAdapter != null) {
                    mItemInfoAdapter.setListData(mList);
                    mItemInfoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Rebuilds both lists from the three head rows in mListTmp, so mListTmp must hold at least
     * three rows or get(2) throws. It finds which shelf types are present, checks the selected
     * category against them and rebuilds the category buttons. It then appends every shelf to
     * mListTmp, but only the matching ones to mList, and re-adds the spacer last in both lists.
     */
    public void updateShelfData(SHELF mData) {
        int category = 0;
        boolean p = false;
        boolean a = false;
        boolean k = false;
        boolean j = false;

        int counts = mData.ShelfList.size();

        // 暫存資料
        ITEM_INFO_DATA mUserData = mListTmp.get(0);
        ITEM_INFO_DATA mRecommendData = mListTmp.get(1);
        ITEM_INFO_DATA mCategoryData = mListTmp.get(2);

        // User, Recommend, Category
        mList.clear();
        mList.add(mUserData);
        mList.add(mRecommendData);
        mList.add(mCategoryData);

        mListTmp.clear();
        mListTmp.add(mUserData);
        mListTmp.add(mRecommendData);
        mListTmp.add(mCategoryData);

        // 判斷現有種類
        for (int i = 0; i < counts; i++) {
            if (mData.ShelfList.get(i).ShelfType.equals("PRODUCT")) {
                p = true;
                break;
            }
        }

        for (int i = 0; i < counts; i++) {
            if (mData.ShelfList.get(i).ShelfType.equals("ACTIVITY")) {
                a = true;
                break;
            }
        }

        for (int i = 0; i < counts; i++) {
            if (mData.ShelfList.get(i).ShelfType.equals("JUKSY")) {
                j = true;
                break;
            }
        }

        for (int i = 0; i < counts; i++) {
            if (mData.ShelfList.get(i).ShelfType.equals("KENLU")) {
                k = true;
                break;
            }
        }

        // 儲存種類資訊
        if (mList.size() > 2) {
            ITEM_INFO_DATA mInfoData = mList.get(2);
            if (mInfoData.Category != null) {
                category = mInfoData.Category.CategoryID;

                // Fall back to showing all when the selected category has no shelves
                if (category != 0) {
                    if (category == 1) {
                        if (!p && !a) {
                            category = 0;
                        }
                    } else if (category == 2) {
                        // No button with ID 2 is ever added, so category 2 always falls back to
                        // showing all. The fallback changes only the local filter; CategoryID on
                        // the row keeps its stored value.
                        category = 0;
                    } else if (category == 3) {
                        if (!j) {
                            category = 0;
                        }
                    } else if (category == 4) {
                        if (!k) {
                            category = 0;
                        }
                    }
                }

                mInfoData.Category.CategoryList.clear();

                CATEGORY_INFO mCategory = new CATEGORY_INFO();
                mCategory.Name = getString(R.string.category_all);
                mCategory.ID = 0;
                mInfoData.Category.CategoryList.add(mCategory);

                // Buttons are added in the order all, news, juksy, kenlu, with IDs 0, 1, 3 and 4.
                // News covers both PRODUCT and ACTIVITY shelves.
                if (p || a) {
                    mCategory = new CATEGORY_INFO();
                    mCategory.Name = getString(R.string.category_news);
                    mCategory.ID = 1;
                    mInfoData.Category.CategoryList.add(mCategory);
                }

                if (j) {
                    mCategory = new CATEGORY_INFO();
                    mCategory.Name = getString(R.string.category_juksy);
                    mCategory.ID = 3;
                    mInfoData.Category.CategoryList.add(mCategory);
                }

                if (k) {
                    mCategory = new CATEGORY_INFO();
                    mCategory.Name = getString(R.string.category_kenlu);
                    mCategory.ID = 4;
                    mInfoData.Category.CategoryList.add(mCategory);
                }
            }
        }

        // Shelf
        for (int i = 0; i < counts; i++) {
            ITEM_INFO_DATA mInfoData = new ITEM_INFO_DATA();
            mInfoData.TypeItem = ITEM_INFO_DATA.TYPE_SHELF;

            mInfoData.Shelf = new SHELF_DATA();
            mInfoData.Shelf.ShelfType = mData.ShelfList.get(i).ShelfType;
            mInfoData.Shelf.ShelfID = mData.ShelfList.get(i).ShelfId;
            mInfoData.Shelf.ImageUrl = mData.ShelfList.get(i).Picture;
            mInfoData.Shelf.Title = mData.ShelfList.get(i).Title;
            mInfoData.Shelf.Desc = mData.ShelfList.get(i).Description;
            mInfoData.Shelf.RssId = mData.ShelfList.get(i).RssId;
            mInfoData.Shelf.RssUrl = mData.ShelfList.get(i).RssUrl;

            // For example, shelves of type PRODUCT and KENLU with category 3 selected: no JUKSY
            // shelf exists, so category falls back to 0 and both shelves are shown.
            if (category == 1) {
                if (mInfoData.Shelf.ShelfType.length() > 0) {
                    if (mInfoData.Shelf.ShelfType.equals("PRODUCT") ||
                        mInfoData.Shelf.ShelfType.equals("ACTIVITY")) {
                        mList.add(mInfoData);
                    }
                }
            } else if (category == 3) {
                if (mInfoData.Shelf.ShelfType.length() > 0) {
                    if (mInfoData.Shelf.ShelfType.equals("JUKSY")) {
                        mList.add(mInfoData);
                    }
                }
            } else if (category == 4) {
                if (mInfoData.Shelf.ShelfType.length() > 0) {
                    if (mInfoData.Shelf.ShelfType.equals("KENLU")) {
                        mList.add(mInfoData);
                    }
                }
            } else {
                mList.add(mInfoData);
            }

            mListTmp.add(mInfoData);
        }

        // Last item
        ITEM_INFO_DATA mInfoData = new ITEM_INFO_DATA();
        mInfoData.TypeItem = ITEM_INFO_DATA.TYPE_SPACE;

        // List
        mList.add(mInfoData);

        // TmpList
        mListTmp.add(mInfoData);

        // Data Update
        if (checkRenew()) {
            if (mItemInfoAdapter != null) {
                mItemInfoAdapter.setListData(mList);
                mItemInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds mList from mListTmp without changing the order. Rows whose TypeItem is not 3 are
     * kept as they are. Rows with TypeItem 3 are filtered by their Shelf type, and their Shelf
     * must not be null. Category 0, 2 and any unknown value keep every row. The adapter is always
     * redrawn, with no gate.
     */
    public void switchShelfData(int category) {
        mList.clear();

        int counts = mListTmp.size();
        for (int i = 0; i < counts; i++) {
            ITEM_INFO_DATA mInfoData = mListTmp.get(i);

            if (mInfoData.TypeItem != 3) {
                mList.add(mInfoData);
                continue;
            }

            if (category == 1) {
                if (mInfoData.Shelf.ShelfType.length() > 0) {
                    if (mInfoData.Shelf.ShelfType.equals("PRODUCT") ||
                        mInfoData.Shelf.ShelfType.equals("ACTIVITY")) {
                        mList.add(mInfoData);
                    }
                }
            } else if (category == 3) {
                if (mInfoData.Shelf.ShelfType.length() > 0) {
                    if (mInfoData.Shelf.ShelfType.equals("JUKSY")) {
                        mList.add(mInfoData);
                    }
                }
            } else if (category == 4) {
                if (mInfoData.Shelf.ShelfType.length() > 0) {
                    if (mInfoData.Shelf.ShelfType.equals("KENLU")) {
                        mList.add(mInfoData);
                    }
                }
            } else {
                mList.add(mInfoData);
            }
        }

        // Data Update
        if (mItemInfoAdapter != null) {
            mItemInfoAdapter.setListData(mList);
            mItemInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used when no request is due. It compares the stored baseline and new lottery numbers and
     * redraws only item 0, and only when the dot state actually changes.
     */
    private void updateLottery() {
        if (mList.size() == 0) {
            return;
        }

        boolean lotteryFlag = false;
        if (mLotteryP != mNewLotteryP ||
            mLotteryS != mNewLotteryS ||
            mLottery != mNewLottery) {
            lotteryFlag = true;
        }

        ITEM_INFO_DATA mInfoData = mList.get(0);
        if (mInfoData.TypeItem == ITEM_INFO_DATA.TYPE_USER_BANNER && mInfoData.UserBanner != null) {
            if (mInfoData.UserBanner.ScratchDot != lotteryFlag) {
                mInfoData.UserBanner.ScratchDot = lotteryFlag;

                if (mItemInfoAdapter != null) {
                    mItemInfoAdapter.setListData(mList);
                    mItemInfoAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * During a save cycle it passes only when the banner, store and shelf answers have all
     * arrived; otherwise only a pending category press lets it pass. On passing, it clears the
     * group's flags and closes the progress dialog. If the user group is already done, it saves
     * and ends the cycle. Example: after a swipe, the data group finishes first and sets
     * mDataFlag; checkUserRenew later finds it and saves.
     */
    public boolean checkRenew() {
        boolean flag = false;

        if (mSaveFlag) {
            flag = (mBannerFlag && mStoreFlag && mShelfFlag);
        } else {
            flag = mShelfFlagR;
        }

        if (flag) {
            dismissProgress();

            mBannerFlag = false;
            mStoreFlag = false;
            mShelfFlag = false;

            mShelfFlagR = false;

            if (mSaveFlag) {
                mDataFlag = true;

                if (mUserFlag) {
                    // Save
                    saveData();

                    mSaveFlag = false;

                    mDataFlag = false;
                    mUserFlag = false;
                }
            }
        }

        return flag;
    }

    /**
     * Passes only when cards, coupons and latest have all arrived and at least one of them changed
     * row 0. When all three arrive with no change, no flag is cleared and the progress dialog
     * stays open. During a save cycle it marks the user group done, and saves only if checkRenew
     * has already marked the data group done.
     */
    public boolean checkUserRenew() {
        boolean flag = false;

        flag = (mCardsFlag && mCouponsFlag && mLatestFlag);
        flag = flag && (mCardsFlagR || mCouponsFlagR || mLatestFlagR);

        if (flag) {
            dismissProgress();

            mCardsFlag = false;
            mCardsFlagR = false;

            mCouponsFlag = false;
            mCouponsFlagR = false;

            mLatestFlag = false;
            mLatestFlagR = false;

            if (mSaveFlag) {
                mUserFlag = true;

                if (mDataFlag) {
                    // Save
                    saveData();

                    mSaveFlag = false;

                    mDataFlag = false;
                    mUserFlag = false;
                }
            }
        }

        return flag;
    }

}
