/*
 * Shows the member's two coupon lists on one screen with two tabs: a Momentum coupon list and an
 * Edenred voucher list, each with its own RecyclerView. Data comes from the shared memberGlobal
 * cache when present, otherwise from MappAPI requests whose replies arrive in baseHandleMessage,
 * which stores them in memberGlobal and redraws. Each redraw removes cancelled coupons, groups
 * items by state, sorts each group by the chosen order and rewrites the cached list in place, so
 * the adapters and memberGlobal all see one list. Tab switches, the sort dialog and
 * pull-to-refresh all go back through the same show methods.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.EDENRED_ORDER;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.model.MY_COUPON_ITEM;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappListViewDialog;
import com.sybenix.momapp.ui.common.SpinnerButton;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class PointMyCouponFragment extends BaseFragment implements MenuProvider {
    /**
     * Tab indexes kept in mTablePage; the show methods bind a list only when its own tab is
     * current.
     */
    private final int TABLE_PAGE_1 = 0;
    private final int TABLE_PAGE_2 = 1;

    private View mRootView = null;
    private AppCompatTextView mMomentumText;
    private AppCompatTextView mMomentumLine;
    private AppCompatTextView mEdenredText;
    private AppCompatTextView mEdenredLine;
    private AppCompatTextView mExchangeBtn;
    private RecyclerView mRecyclerMomentumView = null;
    private RecyclerView mRecyclerEdenredView = null;
    private ItemMyCouponMomentumAdapter mItemMyCouponMomentumAdapter = null;
    private ItemMyCouponEdenredAdapter mItemMyCouponEdenredAdapter = null;

    /**
     * Current tab, set from the "FORM" argument in onCreate and changed only by switchMomentum and
     * switchVoucher.
     */
    private int mTablePage = 0;
    /**
     * Points at memberGlobal.meCoupons.CouponsList itself, not a copy, so filtering and sorting
     * here also change the cached list.
     */
    private ArrayList<ME_COUPONS.COUPONS_ITEM> mMomentumData = null;
    /**
     * Points at memberGlobal.edenredOrder.OrderList, so sortEdenredData reorders the cached order
     * list in place.
     */
    private ArrayList<EDENRED_ORDER.ORDER_ITEM> mEdenredData = null;
    private String mFrom = "";

    private SpinnerButton mQueryBtn = null;
    /**
     * 0 sorts by name, 1 by expiry text; -1 means not yet read from preferences, so the saved
     * choice is loaded once and survives view recreation.
     */
    private int mQueryTypePos = -1;      // 標示順序
    private final ArrayList<String> mQueryTypeList = new ArrayList();

    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    /**
     * Cancelled coupon IDs matched by substring against flag 1 coupons; the cross field below does
     * the same for flag 2.
     */
    private String mCancelCouponID = null;
    private String mCancelCrossCouponID = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The origin comes from the "FORM" argument; "COUPON" opens the coupon tab and "VOUCHER"
        // the voucher tab, and any other value leaves mTablePage at 0.
        if (getArguments() != null) {
            mFrom = getArguments().getString("FORM");
            if (mFrom != null) {
                // couponFROM.From is written only while it is null or empty, so the first origin
                // recorded is kept across later screens.
                if (couponFROM.From == null || couponFROM.From.length() == 0)
                    couponFROM.From = mFrom;
                if (mFrom.equals("COUPON"))
                    mTablePage = TABLE_PAGE_1;
                else if (mFrom.equals("VOUCHER"))
                    mTablePage = TABLE_PAGE_2;
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Registers this fragment so MappAPI replies are delivered to baseHandleMessage.
        MappAPI.MessageCallback(this);

        mRootView = inflater.inflate(R.layout.fragment_point_my_coupon, container, false);
        // A new view is inflated each time, so adapters tied to old RecyclerViews are dropped and
        // rebuilt by the first show call.
        mItemMyCouponMomentumAdapter = null;
        mItemMyCouponEdenredAdapter = null;

        mSwipeRefreshLayout = mRootView.findViewById(R.id.point_my_coupon_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once; the progress dialog covers both requests, and
            // each reply dismisses it when it arrives.
            mSwipeRefreshLayout.setRefreshing(false);

            showProgress();
            MappAPI.Coupons();

            showProgress();
            MappAPI.EdenredOrder();
        });

        mQueryTypeList.clear();
        mQueryTypeList.add("優惠券名稱");
        mQueryTypeList.add("即將到期");

        // Preferences are read only on the first view creation; later recreations keep the
        // in-memory choice, which the dialog also saves.
        if (mQueryTypePos == -1) {
            SharedPreferences preferences = getSharedPreferences(PointMyCouponFragment.class.getName());
            mQueryTypePos = preferences.getInt("order_option", 0);
        }
        mQueryBtn = mRootView.findViewById(R.id.point_my_coupon_sort_btn);
        mQueryBtn.setOnClickListener(v -> showQueryTypeDialog());
        mQueryBtn.setText(mQueryTypeList.get(mQueryTypePos));

        mCancelCouponID = UtilMemTools.loadCancelCouponID(getContext(), 1);
        mCancelCrossCouponID = UtilMemTools.loadCancelCouponID(getContext(), 2);

        mMomentumText = mRootView.findViewById(R.id.point_my_coupon_momentum);
        mEdenredText = mRootView.findViewById(R.id.point_my_coupon_edenred);

        mMomentumLine = mRootView.findViewById(R.id.point_my_coupon_momentum_line);
        mEdenredLine = mRootView.findViewById(R.id.point_my_coupon_edenred_line);

        mRecyclerMomentumView = mRootView.findViewById(R.id.point_my_coupon_momentum_recycle);
        mRecyclerEdenredView = mRootView.findViewById(R.id.point_my_coupon_edenred_recycle);

        mExchangeBtn = mRootView.findViewById(R.id.point_my_coupon_btn);

        mMomentumText.setOnClickListener(view -> {
            if (mTablePage != TABLE_PAGE_1) {
                GATracking("MyCouponMMT");
                switchMomentum();
            }
        });

        mEdenredText.setOnClickListener(view -> {
            if (mTablePage != TABLE_PAGE_2) {
                GATracking("CouponMyEdenredVoucher");
                switchVoucher();
            }
        });

        // The target screen depends on whether the current tab matches the origin: e.g. from
        // "COUPON" on the coupon tab it uses the exchange_coupon action, from "VOUCHER" the
        // exchange_coupon_dest action.
        mExchangeBtn.setOnClickListener(view -> {
            if (mTablePage == TABLE_PAGE_1) {
                GATracking("MMTCouponRedeem");
                if (mFrom.equals("COUPON"))
                    getNavController().navigate(R.id.action_fragment_point_my_coupon_to_fragment_exchange_coupon);
                else
                    getNavController().navigate(R.id.action_fragment_point_my_coupon_to_fragment_exchange_coupon_dest);
            } else {
                GATracking("EdenredRedeem");
                if (mFrom.equals("VOUCHER"))
                    getNavController().navigate(R.id.action_fragment_point_my_coupon_to_fragment_exchange_voucher);
                else
                    getNavController().navigate(R.id.action_fragment_point_my_coupon_to_fragment_exchange_voucher_dest);
            }
        });

        // switchMomentum or switchVoucher fills the current tab first; the branch below then fills
        // the other tab's header count.
        if (mTablePage == TABLE_PAGE_1) {
            switchMomentum();

            // On the coupon tab this call only refreshes the voucher header count, because
            // updateVoucherCount binds the list only when mTablePage is TABLE_PAGE_2.
            if (memberGlobal.edenredOrder != null) {
                mEdenredData = memberGlobal.edenredOrder.OrderList;
                showCouponEdenredData(memberGlobal.edenredOrder);
            } else {
                showProgress();
                MappAPI.EdenredOrder();
            }
        } else {
            switchVoucher();

            // On the voucher tab showCouponMomentumData binds nothing, since it binds only on
            // TABLE_PAGE_1, but it still updates the coupon tab's count.
            if (memberGlobal.meCoupons != null) {
                mMomentumData = memberGlobal.meCoupons.CouponsList;
                showCouponMomentumData();
            } else {
                showProgress();
                MappAPI.Coupons();
            }
        }
        return mRootView;
    }

    private void showQueryTypeDialog() {
        // The dialog reports the picked index; -1 or the current index does nothing, so
        // preferences are written and lists re-sorted only on a real change.
        MappListViewDialog dialog = new MappListViewDialog(getContext(), mQueryTypePos, mQueryTypeList, (dialog1, newQueryType, behavior) -> {
            if (newQueryType > -1) {
                if (mQueryTypePos != newQueryType) {
                    mQueryTypePos = newQueryType;
                    SharedPreferences preferences = getSharedPreferences(PointMyCouponFragment.class.getName());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("order_option", mQueryTypePos);
                    editor.apply();

                    mQueryBtn.setText(mQueryTypeList.get(mQueryTypePos));

                    // Only the visible tab is re-sorted; the other tab picks up the new order on
                    // its next redraw.
                    if (mTablePage == TABLE_PAGE_1) {
                        if (mMomentumData != null)
                            showCouponMomentumData();
                    } else if (mEdenredData != null)
                        showCouponEdenredData(memberGlobal.edenredOrder);
                }
            }
        });
        dialog.show();
    }

    /**
     * Restyles the tabs, shows the coupon list and turns on the manage action, then shows cached
     * coupons or requests them; the header's empty count is filled in by showCouponMomentumData.
     */
    private void switchMomentum() {
        mMomentumText.setTextColor(getColor(R.color.white));
        mMomentumText.setText("摩曼頓優惠券 ( )");
        mMomentumLine.setBackgroundColor(getColor(R.color.colorTableLine));
        mEdenredText.setTextColor(getColor(R.color.colorTableText));
        mEdenredLine.setBackgroundColor(getColor(R.color.tableText));

        mRecyclerMomentumView.setVisibility(View.VISIBLE);
        mRecyclerEdenredView.setVisibility(View.GONE);

        mExchangeBtn.setText("兌換摩曼頓優惠券");

        mTablePage = TABLE_PAGE_1;

        getMainActivity().setManageShow(true);
        if (memberGlobal.meCoupons != null) {
            mMomentumData = memberGlobal.meCoupons.CouponsList;
            showCouponMomentumData();
        } else {
            showProgress();
            MappAPI.Coupons();
        }
    }

    /**
     * Same pattern for vouchers, except the manage action is hidden and a fresh order request is
     * always sent, so cached data shows at once and is replaced when the reply arrives.
     */
    private void switchVoucher() {
        mMomentumText.setTextColor(getColor(R.color.colorTableText));
        mMomentumLine.setBackgroundColor(getColor(R.color.tableText));
        mEdenredText.setTextColor(getColor(R.color.white));
        mEdenredText.setText("即享券 ( )");
        mEdenredLine.setBackgroundColor(getColor(R.color.colorTableLine));

        mRecyclerMomentumView.setVisibility(View.GONE);
        mRecyclerEdenredView.setVisibility(View.VISIBLE);

        mExchangeBtn.setText("兌換即享券");

        mTablePage = TABLE_PAGE_2;

        getMainActivity().setManageShow(false);

        if (memberGlobal.edenredOrder != null) {
            mEdenredData = memberGlobal.edenredOrder.OrderList;
            showCouponEdenredData(memberGlobal.edenredOrder);
            // No progress dialog here: cached data is already on screen while the background
            // request runs.
            MappAPI.EdenredOrder();
        } else {
            showProgress();
            MappAPI.EdenredOrder();
        }
    }

    @Override
    public void baseHandleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case MessageDefine.DATA_EDENRED_ORDER:
                dismissProgress();
                // arg1 of 0 marks success; anything else goes to the error dialog and the cache is
                // left as it was.
                if (inputMessage.arg1 == 0) {
                    EDENRED_ORDER edenredOrder = (EDENRED_ORDER) inputMessage.obj;
                    // Caching the reply lets later tab switches and view recreations show data
                    // without a new request.
                    memberGlobal.edenredOrder = edenredOrder;
                    mEdenredData = memberGlobal.edenredOrder.OrderList;
                    showCouponEdenredData(edenredOrder);
                } else {
                    showErrorDialog(inputMessage);
                }

                break;

            case MessageDefine.DATA_ME_COUPONS:
                dismissProgress();
                if (inputMessage.arg1 == 0) {
                    memberGlobal.meCoupons = (ME_COUPONS) inputMessage.obj;
                    mMomentumData = memberGlobal.meCoupons.CouponsList;
                    showCouponMomentumData();
                } else {
                    showErrorDialog(inputMessage);
                }
                break;

            default:
                break;
        }
    }

    private void showCouponMomentumData() {
        ArrayList<ME_COUPONS.COUPONS_ITEM> nEffectiveAry = new ArrayList();
        ArrayList<ME_COUPONS.COUPONS_ITEM> nUseAry = new ArrayList();
        ArrayList<ME_COUPONS.COUPONS_ITEM> nExpiredAry = new ArrayList();
        ArrayList<ME_COUPONS.COUPONS_ITEM> nNYEAry = new ArrayList();
        ArrayList<ArrayList<ME_COUPONS.COUPONS_ITEM>> OrderAry = new ArrayList();

        // Coupons whose CouponId appears in the cancel string for their flag are removed from the
        // cached list for good, so they stay hidden on later redraws.
        if ((mCancelCouponID != null) && (mCancelCouponID.length() > 0))
            mMomentumData.removeIf(couponsItem -> ((mCancelCouponID.contains(couponsItem.CouponId)) && (couponsItem.flag == 1)));

        if ((mCancelCrossCouponID != null) && (mCancelCrossCouponID.length() > 0))
            mMomentumData.removeIf(couponsItem -> ((mCancelCrossCouponID.contains(couponsItem.CouponId)) && (couponsItem.flag == 2)));

        // Coupons failing isLegalCoupon go into no bucket and so disappear when the list is
        // cleared below; Used is checked before Expired, so a used and expired coupon counts as
        // used.
        for (ME_COUPONS.COUPONS_ITEM coupons : mMomentumData) {
            if (ME_COUPONS.isLegalCoupon(coupons)) {
                if (coupons.Used)
                    nUseAry.add(coupons);
                else if (coupons.Expired)
                    nExpiredAry.add(coupons);
                else
                    if (UtilMecDefine.isEffectiveDate(coupons.Effective))
                        nEffectiveAry.add(coupons);
                    else
                        nNYEAry.add(coupons);
            }
        }

        // The buckets hold the items, so clearing the shared list and refilling it from them
        // reorders it without a new list object.
        mMomentumData.clear();

        // Display order is effective, not yet effective, used, then expired; each group is sorted
        // alone, so sorting never mixes states.
        OrderAry.add(nEffectiveAry);
        OrderAry.add(nNYEAry);
        OrderAry.add(nUseAry);
        OrderAry.add(nExpiredAry);

        for (ArrayList<ME_COUPONS.COUPONS_ITEM> data : OrderAry) {
            if (data.size() > 0) {
                if (mQueryTypePos == 0)
                    data.sort(new SortbyCouponName());
                else
                    data.sort(new SortbyCouponExpireDate());
                mMomentumData.addAll(data);
            }
        }

        // Only effective and not-yet-effective coupons count as available: e.g. 3 effective, 2 not
        // yet effective and 4 used give a header count of 5.
        int nAvailableCount = nEffectiveAry.size() + nNYEAry.size();
        TextView textView = mRootView.findViewById(R.id.point_my_coupon_momentum);
        textView.setText("摩曼頓優惠券 (" + nAvailableCount + ")");

        if (mTablePage == TABLE_PAGE_1) {
            ConstraintLayout noDataLayout = mRootView.findViewById(R.id.point_my_coupon_no_data_layout);
            if (mMomentumData.size() == 0)
                noDataLayout.setVisibility(View.VISIBLE);
            else {
                noDataLayout.setVisibility(View.INVISIBLE);
                // Once built, the adapter is reused; the same list is passed again and a full
                // refresh redraws it after reordering.
                if (mItemMyCouponMomentumAdapter != null) {
                    mItemMyCouponMomentumAdapter.setListData(mMomentumData);
                    mItemMyCouponMomentumAdapter.notifyDataSetChanged();
                    mRecyclerMomentumView.invalidate();
                } else {
                    mItemMyCouponMomentumAdapter = new ItemMyCouponMomentumAdapter(getContext(), mMomentumData);
                    mItemMyCouponMomentumAdapter.setOnBtnClickListener(new ItemMyCouponMomentumAdapter.OnBtnClickListener() {
                        @Override
                        public void onUseMyCoupon(int position) {
                            // The position indexes mMomentumData, which is the list the adapter
                            // displays.
                            useMyCoupon(position);
                        }

                        @Override
                        public void onRefresh() {

                        }
                    });

                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    mRecyclerMomentumView.setLayoutManager(layoutManager);

                    mRecyclerMomentumView.setAdapter(mItemMyCouponMomentumAdapter);
                }
            }
        }
    }

    private void showCouponEdenredData(EDENRED_ORDER edenredOrder) {
        sortEdenredData();
        updateVoucherCount(edenredOrder);
    }

    /**
     * Splits orders into used (Status 1), expired (CompareToday true on ExpireDate) and the rest,
     * then rebuilds mEdenredData as effective, used, expired, each group sorted by the chosen
     * order.
     */
    private void sortEdenredData() {
        ArrayList<EDENRED_ORDER.ORDER_ITEM> nEffectiveAry = new ArrayList();
        ArrayList<EDENRED_ORDER.ORDER_ITEM> nUseAry = new ArrayList();
        ArrayList<EDENRED_ORDER.ORDER_ITEM> nExpiredAry = new ArrayList();

        // Unlike coupons, every order lands in some group, so none are dropped.
        for (EDENRED_ORDER.ORDER_ITEM order : mEdenredData) {
            if (order.Status == 1)
                nUseAry.add(order);
            else if (UtilMecDefine.CompareToday(order.ExpireDate))
                nExpiredAry.add(order);
            else
                nEffectiveAry.add(order);
        }

        mEdenredData.clear();
        if (nEffectiveAry.size() > 0) {
            if (mQueryTypePos == 0)
                Collections.sort(nEffectiveAry, new SortbyName());
            else
                Collections.sort(nEffectiveAry, new SortbyExpireDate());
            mEdenredData.addAll(nEffectiveAry);
        }
        if (nUseAry.size() > 0) {
            if (mQueryTypePos == 0)
                Collections.sort(nUseAry, new SortbyName());
            else
                Collections.sort(nUseAry, new SortbyExpireDate());
            mEdenredData.addAll(nUseAry);
        }
        if (nExpiredAry.size() > 0) {
            if (mQueryTypePos == 0)
                Collections.sort(nExpiredAry, new SortbyName());
            else
                Collections.sort(nExpiredAry, new SortbyExpireDate());
            mEdenredData.addAll(nExpiredAry);
        }
    }

    private void useMyCoupon(int position) {
        MY_COUPON_ITEM myCoupons = new MY_COUPON_ITEM();
        // Copies the tapped coupon's fields into a MY_COUPON_ITEM so it can travel in the
        // navigation bundle.
        ME_COUPONS.COUPONS_ITEM coupons_item = mMomentumData.get(position);
        myCoupons.Flag = coupons_item.flag;
        myCoupons.EventId = coupons_item.EventId;
        myCoupons.CouponId = coupons_item.CouponId;
        myCoupons.Type = coupons_item.Type;
        myCoupons.Title = coupons_item.Title;
        myCoupons.Msg = coupons_item.Msg;
        myCoupons.Effective = coupons_item.Effective;
        myCoupons.Expire = coupons_item.Expire;
        myCoupons.Thumb = coupons_item.Thumb;
        myCoupons.Terms = coupons_item.Terms;
        myCoupons.Detail = coupons_item.Detail;
        myCoupons.Points = coupons_item.Points;
        myCoupons.DetailURL = coupons_item.detailURL;

        // Builds "City=name、name;City=name" from the store list: e.g. store A with cities x and y,
        // then store B with z, gives "A=x、y;B=z".
        int nUseCities = coupons_item.StoreList.size();
        StringBuilder couponCity = new StringBuilder();
        for (int i = 0; i < nUseCities; i++) {
            StringBuilder useCity = new StringBuilder();
            ME_COUPONS.STORE_ITEM storeItem = coupons_item.StoreList.get(i);
            ArrayList<ME_COUPONS.CITY_ITEM> cityList = storeItem.CityList;
            for (int j = 0; j < cityList.size(); j++) {
                // The separators go only before the second and later entries, so no leading or
                // trailing separator appears.
                if (j != 0)
                    useCity.append("、");
                ME_COUPONS.CITY_ITEM city_item = cityList.get(j);
                useCity.append(city_item.Name);
            }
            if (i != 0)
                couponCity.append(";");
            couponCity.append(storeItem.City).append("=").append(useCity);
        }
        Bundle bundle = new Bundle();
        // "COUPON" tells the next screen it was opened from this coupon list.
        bundle.putString("FORM", "COUPON");
        bundle.putParcelable("MY_COUPON_ITEM", myCoupons);
        bundle.putString("COUPON_CITY_LIST", couponCity.toString());
        getNavController().navigate(R.id.action_fragment_point_my_coupon_to_fragment_use_my_coupon, bundle);
    }

    /**
     * Counts orders that are neither used nor expired for the voucher header, using the same tests
     * as sortEdenredData, then binds the list when the voucher tab is current.
     */
    private void updateVoucherCount(EDENRED_ORDER edenredOrder) {
        int nAvailable = 0;
        for (EDENRED_ORDER.ORDER_ITEM item : edenredOrder.OrderList) {
            if (item.Status == 1)
                continue;
            else if (UtilMecDefine.CompareToday(item.ExpireDate))
                continue;
            else
                nAvailable++;
        }

        TextView textView = mRootView.findViewById(R.id.point_my_coupon_edenred);
        textView.setText("即享券 (" + nAvailable + ")");
        ConstraintLayout noDataLayout = mRootView.findViewById(R.id.point_my_coupon_no_data_layout);

        if (mTablePage == TABLE_PAGE_2) {
            // The empty check uses edenredOrder.OrderList, which on every path here is the same
            // list as mEdenredData.
            if (edenredOrder.OrderList.size() == 0)
                noDataLayout.setVisibility(View.VISIBLE);
            else {
                noDataLayout.setVisibility(View.INVISIBLE);
                if (mItemMyCouponEdenredAdapter != null) {
                    mItemMyCouponEdenredAdapter.setListData(mEdenredData);
                    mItemMyCouponEdenredAdapter.notifyDataSetChanged();
                    mRecyclerEdenredView.invalidate();
                } else {
                    mItemMyCouponEdenredAdapter = new ItemMyCouponEdenredAdapter(getContext(), mEdenredData);
                    mItemMyCouponEdenredAdapter.setOnBtnClickListener(new ItemMyCouponEdenredAdapter.OnBtnClickListener() {
                        @Override
                        public void onSelected(int position) {
                            // The position indexes mEdenredData, the list given to this adapter.
                            openVoucherBrowser(position);
                        }

                        @Override
                        public void onRefresh() {

                        }
                    });

                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    mRecyclerEdenredView.setLayoutManager(layoutManager);

                    mRecyclerEdenredView.setAdapter(mItemMyCouponEdenredAdapter);
                }
            }
        }
    }

    private void openVoucherBrowser(int position) {
        // The order's Url is handed to the voucher screen, with "MY_VOUCHER" as the origin.
        String sUrl = mEdenredData.get(position).Url;

        Bundle bundle = new Bundle();
        bundle.putString("FORM", "MY_VOUCHER");
        bundle.putString("URL", sUrl);
        getNavController().navigate(R.id.action_fragment_point_my_coupon_to_fragment_my_voucher, bundle);
    }

    /**
     * Adds no menu items; this fragment only answers selections in onMenuItemSelected.
     */
    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Only the manage item is handled here; returning false lets other providers take any
        // other item.
        if (menuItem.getItemId() == R.id.action_manage) {
            GATracking("MMTCouponManage");
            getNavController().navigate(R.id.action_fragment_point_my_coupon_to_fragment_my_coupon_manage);
            return true;
        }
        return false;
    }

    /**
     * Despite its name, orders coupons by their Msg text, ignoring case.
     */
    static class SortbyCouponName implements Comparator<ME_COUPONS.COUPONS_ITEM> {
        @Override
        public int compare(ME_COUPONS.COUPONS_ITEM o1, ME_COUPONS.COUPONS_ITEM o2) {
            return o1.Msg.compareToIgnoreCase(o2.Msg);
        }
    }

    static class SortbyName implements Comparator<EDENRED_ORDER.ORDER_ITEM> {
        @Override
        public int compare(EDENRED_ORDER.ORDER_ITEM o1, EDENRED_ORDER.ORDER_ITEM o2) {
            return o1.Title.compareToIgnoreCase(o2.Title);
        }
    }

    /**
     * Orders by Chinese-locale collation of the Expire text, so dates line up in time only when
     * their text order matches date order.
     */
    static class SortbyCouponExpireDate implements Comparator<ME_COUPONS.COUPONS_ITEM> {
        @Override
        public int compare(ME_COUPONS.COUPONS_ITEM o1, ME_COUPONS.COUPONS_ITEM o2) {
            // A new Collator is fetched on each comparison.
            Collator localeCollator = Collator.getInstance(Locale.CHINESE);
            return localeCollator.compare(o1.Expire, o2.Expire);
        }
    }

    /**
     * Same text collation applied to order ExpireDate values for the voucher list.
     */
    static class SortbyExpireDate implements Comparator<EDENRED_ORDER.ORDER_ITEM> {
        @Override
        public int compare(EDENRED_ORDER.ORDER_ITEM o1, EDENRED_ORDER.ORDER_ITEM o2) {
            Collator localeCollator = Collator.getInstance(Locale.CHINESE);
            return localeCollator.compare(o1.ExpireDate, o2.ExpireDate);
        }
    }
}
