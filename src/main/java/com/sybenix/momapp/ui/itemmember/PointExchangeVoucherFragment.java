/*
 * Shows the point-exchange voucher screen: the member's current points, a count of their own
 * usable vouchers, a row of brand filters and a sortable voucher list. On creation it renders any
 * results already cached in memberGlobal and requests the missing ones through MappAPI. Replies
 * arrive as Messages in baseHandleMessage, which caches and renders them. Brand taps set mBrandId
 * and sort choices set mQueryTypePos, and both feed refreshVoucher, which rebuilds
 * m_voucherDataFilter from mVoucherData. Tapping a voucher only requests its detail; the detail
 * reply performs the navigation, and a version check refetches the brand and voucher lists when
 * stored versions change.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.BRAND_DATA;
import com.sybenix.momapp.data.model.EDENRED_BRAND;
import com.sybenix.momapp.data.model.EDENRED_BRANDID;
import com.sybenix.momapp.data.model.EDENRED_DETAIL;
import com.sybenix.momapp.data.model.EDENRED_ORDER;
import com.sybenix.momapp.data.model.ME_COUPONS_LIST;
import com.sybenix.momapp.data.model.VERSION_LATEST;
import com.sybenix.momapp.data.model.VOUCHER_DATA;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappListViewDialog;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.SpinnerButton;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class PointExchangeVoucherFragment extends BaseFragment {

    private ItemVoucherBrandAdapter mItemVoucherBrandAdapter = null;
    private ItemVoucherAdapter mItemVoucherAdapter = null;
    private RecyclerView mVoucherBrandRecyclerView = null;
    private RecyclerView mVoucherRecyclerView = null;
    private SpinnerButton mQueryBtn = null;
    View m_rootView = null;
    ArrayList<BRAND_DATA> mBrandData = new ArrayList<>();
    /**
     * Raw voucher list from the brand-id reply or the cache; stays null until one of them arrives,
     * and refreshVoucher derives the shown list from it.
     */
    ArrayList<EDENRED_BRANDID.BRANDID_ITEM> mVoucherData = null;
    /**
     * The list handed to the voucher adapter; click positions from the adapter index into this
     * list, so it must be rebuilt before the adapter is notified.
     */
    ArrayList<VOUCHER_DATA> m_voucherDataFilter = new ArrayList<>();
    /**
     * Stays -1 until setQueryType first runs; after that 0, 1 or 2 index mQueryTypeList and pick
     * the sort in refreshVoucher.
     */
    private int mQueryTypePos = -1;
    /**
     * 999 is the "all brands" value: refreshVoucher keeps every voucher, and initBrandData gives
     * the first brand entry this id.
     */
    private int mBrandId = 999;
    private String mSelectedQueryType = "";
    private final ArrayList<String> mQueryTypeList = new ArrayList<>();
    /**
     * Voucher id of the last detail request, read again when the detail reply arrives to pass it
     * to the detail screen.
     */
    int mID = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Set while a detail request is pending so repeated taps send no second request; cleared by
     * every detail reply, success or failure.
     */
    private boolean bExchanging = false;

    /**
     * Rebuilds the three sort labels and shows the current one on mQueryBtn, so it needs mQueryBtn
     * to be found first.
     */
    private void setQueryType() {
        mQueryTypeList.clear();
        mQueryTypeList.add("最新上架");
        mQueryTypeList.add("兌換點數低到高");
        mQueryTypeList.add("兌換點數高到低");

        // Only the first call picks entry 0; later calls keep the user's chosen sort, so a refresh
        // does not reset it.
        if (mQueryTypePos == -1) {
            mQueryTypePos = 0;
        }

        mSelectedQueryType = mQueryTypeList.get(mQueryTypePos);
        mQueryBtn.setText(mSelectedQueryType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_point_exchange_edenred, container, false);
        m_rootView = rootView;
        // Brand row is rebuilt with "all" selected, so the filter is reset to match each time the
        // view is created.
        mBrandId = 999;
        mSwipeRefreshLayout = rootView.findViewById(R.id.exchange_edenred_point_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        // Pull-to-refresh stops the spinner at once, then refetches points, own orders, brands,
        // vouchers and versions; each request except the version check is paired with
        // showProgress, and each reply handler calls dismissProgress.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            mBrandId = 999;
            setQueryType();
            showProgress();
            MappAPI.CouponsList();
            showProgress();
            MappAPI.EdenredOrder();
            showProgress();
            MappAPI.EdenredBrand();
            showProgress();
            MappAPI.EdenredBrandId(0);
            getVersion();
        });
        // Registers this fragment as the receiver of MappAPI replies, which is why it must run
        // before any request below.
        MappAPI.MessageCallback(this);
        mVoucherBrandRecyclerView = rootView.findViewById(R.id.exchange_edenred_brand_recycle);
        mVoucherRecyclerView = rootView.findViewById(R.id.exchange_edenred_record_recycle);
        mQueryBtn = rootView.findViewById(R.id.exchange_edenred_query_voucher_btn);
        mQueryBtn.setOnClickListener(l -> showQueryTypeDialog());
        //按下"我的即享券"
        AppCompatTextView counts = rootView.findViewById(R.id.exchange_edenred_counts_text);
        counts.setOnClickListener(l -> {
            //Google Analytics
            GATracking("MyEdenredVoucher");
            initMyVoucher();
        });
        setQueryType();

        // Each of the four data sets is rendered from memberGlobal when cached, otherwise
        // requested; the reply handler both caches and renders it.
        if (memberGlobal.meCouponsList != null) {
            updateData(memberGlobal.meCouponsList);
        } else {
            showProgress();
            MappAPI.CouponsList();
        }
        if (memberGlobal.edenredOrder != null) {
            updateVoucherCount(memberGlobal.edenredOrder);
        } else {
            showProgress();
            MappAPI.EdenredOrder();
        }
        if (memberGlobal.edenredBrand != null) {
            initBrandData(memberGlobal.edenredBrand);
        } else {
            showProgress();
            MappAPI.EdenredBrand();
        }
        if (memberGlobal.edenredBrandID != null) {
            mVoucherData = memberGlobal.edenredBrandID.BrandList;
            // initVoucherData must run first so the adapter exists when refreshVoucher hands it
            // the list.
            initVoucherData();
            refreshVoucher();
        } else {
            showProgress();
            MappAPI.EdenredBrandId(0);
        }

        getVersion();

        return rootView;
    }

    /**
     * Opens the member's own coupon screen, marked with FORM=VOUCHER.
     */
    private void initMyVoucher() {
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "VOUCHER");
        getNavController().navigate(R.id.action_fragment_exchange_voucher_to_fragment_my_coupon, bundle);
    }

    /**
     * Copies each raw item into a VOUCHER_DATA, keeps it when mBrandId is 999 or equals its
     * BrandId, then sorts; e.g. with brand 5 selected and items of brands 5, 7, 5, two items are
     * kept.
     */
    private void refreshVoucher() {
        m_voucherDataFilter.clear();
        if (mVoucherData != null) {
            for (int i = 0; i < mVoucherData.size(); i++) {
                VOUCHER_DATA voucherData = new VOUCHER_DATA();
                voucherData.BrandId = mVoucherData.get(i).BrandId;
                voucherData.BrandName = mVoucherData.get(i).BrandName;
                voucherData.EdenredId = mVoucherData.get(i).EdenredId;
                voucherData.Picture = mVoucherData.get(i).Picture;
                voucherData.Points = mVoucherData.get(i).Points;
                voucherData.Title = mVoucherData.get(i).Title;
                voucherData.AvailableVol = mVoucherData.get(i).AvailableVol;
                if (mBrandId == 999) {
                    m_voucherDataFilter.add(voucherData);
                } else if (mBrandId == voucherData.BrandId) {
                    m_voucherDataFilter.add(voucherData);
                }
            }
        }
        // Position 0 leaves the list in the order the server sent it.
        if (mQueryTypePos == 1) {
            m_voucherDataFilter.sort(new SortbyPointsAscending());
        } else if (mQueryTypePos == 2) {
            m_voucherDataFilter.sort(new SortbyPointsDescending());
        }
        // INVISIBLE hides the empty label while keeping its layout space; it shows whenever the
        // filtered list is empty.
        TextView mNorecordLabel = m_rootView.findViewById(R.id.point_edenred_no_record_label);
        if (m_voucherDataFilter.size() > 0) {
            mNorecordLabel.setVisibility(View.INVISIBLE);
        } else {
            mNorecordLabel.setVisibility(View.VISIBLE);
        }

        // The adapter is null before initVoucherData runs and after onDestroyView, so the list is
        // only rebuilt in that case.
        if (mItemVoucherAdapter != null) {
            mItemVoucherAdapter.setListData(m_voucherDataFilter);
            mItemVoucherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a list dialog with the current sort checked; picking the same entry does nothing,
     * while a new one logs an event, updates the label and re-sorts.
     */
    private void showQueryTypeDialog() {
        MappListViewDialog mappListViewDialog = new MappListViewDialog(
                getContext(),
                mQueryTypePos,
                mQueryTypeList,
                (dialog, position, item) -> {
                    // A position of -1 from the dialog is ignored.
                    if (position > -1) {
                        //Google Analytics
                        if (mQueryTypePos != position) {
                            if (position == 0) {
                                GATracking("EdenredNewest");
                            } else if (position == 1) {
                                GATracking("EdenredAscending");
                            } else {
                                GATracking("EdenredDescending");
                            }

                            mQueryTypePos = position;
                            mSelectedQueryType = mQueryTypeList.get(position);
                            mQueryBtn.setText(mSelectedQueryType);
                            refreshVoucher();
                        }
                    }
                }
        );
        mappListViewDialog.show();
    }

    /**
     * Each reply carries arg1 == 0 and the parsed object in obj on success; any other arg1 is
     * treated as an error and shown through showErrorDialog.
     */
    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_ME_COUPONS_LIST:
                dismissProgress();
                if (msg.arg1 == 0) {
                    ME_COUPONS_LIST meCouponsList = (ME_COUPONS_LIST) msg.obj;
                    memberGlobal.meCouponsList = meCouponsList;
                    updateData(meCouponsList);
                } else {
                    showErrorDialog(msg);
                }
                break;
            case MessageDefine.DATA_EDENRED_BRAND:
                dismissProgress();
                if (msg.arg1 == 0) {
                    EDENRED_BRAND edenred_brand = (EDENRED_BRAND) msg.obj;
                    memberGlobal.edenredBrand = edenred_brand;
                    // A new brand list rebuilds the row with "all" selected, so the filter is
                    // reset to agree with it.
                    mBrandId = 999;
                    initBrandData(edenred_brand);
                } else {
                    showErrorDialog(msg);
                }
                break;
            case MessageDefine.DATA_EDENRED_BRANDID:
                dismissProgress();
                if (msg.arg1 == 0) {
                    EDENRED_BRANDID edenred_brandid = (EDENRED_BRANDID) msg.obj;
                    memberGlobal.edenredBrandID = edenred_brandid;
                    mVoucherData = edenred_brandid.BrandList;
                    MappLog.d("Member", "[mVoucherData]" + mVoucherData.size());
                    initVoucherData();
                    refreshVoucher();
                } else {
                    showErrorDialog(msg);
                    // On failure no list can be shown, so the empty label is made visible.
                    TextView mNorecordLabel = m_rootView.findViewById(R.id.point_edenred_no_record_label);
                    mNorecordLabel.setVisibility(View.VISIBLE);
                }
                break;
            case MessageDefine.DATA_EDENRED_DETAIL:
                dismissProgress();
                MappLog.d("Member", "[msg.arg1]" + msg.arg1);
                // Cleared before branching so taps work again after any outcome.
                bExchanging = false;
                if (msg.arg1 == 0) {
                    EDENRED_DETAIL edenred_detail = (EDENRED_DETAIL) msg.obj;
                    memberGlobal.edenredDetail = edenred_detail;
                    Bundle bundle = new Bundle();
                    bundle.putString("FORM", "VOUCHER");
                    bundle.putInt("ID", mID);
                    getNavController().navigate(R.id.action_fragment_exchange_voucher_to_fragment_voucher_detail, bundle);
                } else {
                    showErrorDialog(msg);
                    int E205 = ErrorDefine.ERROR_205.getErrorCode();
                    int E751 = ErrorDefine.ERROR_751.getErrorCode();
                    int E758 = ErrorDefine.ERROR_758.getErrorCode();
                    // ERROR_205 leads to the info screen; ERROR_751 or ERROR_758 clears the cached
                    // brands and refetches brands, vouchers and versions.
                    if (msg.arg1 == E205) {
                        getNavController().navigate(R.id.action_global_to_navi_item_info);
                    } else if ((msg.arg1 == E751) || (msg.arg1 == E758)) {
                        setQueryType();
                        memberGlobal.edenredBrand = null;
                        showProgress();
                        MappAPI.EdenredBrand();
                        showProgress();
                        MappAPI.EdenredBrandId(0);
                        getVersion();
                    }
                }
                break;
            case MessageDefine.DATA_EDENRED_ORDER:
                dismissProgress();
                if (msg.arg1 == 0) {
                    EDENRED_ORDER edenred_order = (EDENRED_ORDER) msg.obj;
                    memberGlobal.edenredOrder = edenred_order;
                    updateVoucherCount(edenred_order);
                } else {
                    showErrorDialog(msg);
                }
                break;
            // No dismissProgress here because getVersion is never paired with showProgress.
            case MessageDefine.DATA_VERSION_LATEST:
                if (msg.arg1 == 0) {
                    VERSION_LATEST version_latest = (VERSION_LATEST) msg.obj;
                    checkVersion(version_latest);
                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }

    /**
     * Asks for two version keys at once; the reply is handled by checkVersion.
     */
    private void getVersion() {
        MappAPI.VersionLatest(new String[]{"voucher_b_latest", "voucher_latest"});
    }

    /**
     * The first fetched versions are simply stored. Afterwards each key counts as changed only
     * when old and new are both non-zero and differ; any change stores the new versions, clears
     * the cached lists and refetches them. E.g. old voucher_latest 3 and new 4 trigger a refetch,
     * while old 0 and new 4 only store the new versions.
     */
    private void checkVersion(VERSION_LATEST version_latestVouger) {
        if (memberGlobal.versionLatestVouger != null) {
            MappLog.d("Member", "checkVersion");
            boolean bDoubleUpdate = false;
            int VOUCHER_B_OLD = 0;
            if (memberGlobal.versionLatestVouger.getValue("voucher_b_latest") != null) {
                VOUCHER_B_OLD = (int) memberGlobal.versionLatestVouger.getValue("voucher_b_latest");
            }
            int VOUCHER_B_NEW = 0;
            if (version_latestVouger.getValue("voucher_b_latest") != null) {
                VOUCHER_B_NEW = (int) version_latestVouger.getValue("voucher_b_latest");
            }
            MappLog.d("Member", String.format(Locale.US, "[VOUCHER_B_OLD] %d", VOUCHER_B_OLD));
            MappLog.d("Member", String.format(Locale.US, "[VOUCHER_B_NEW] %d", VOUCHER_B_NEW));
            if ((VOUCHER_B_OLD != 0) && (VOUCHER_B_NEW != 0)) {
                if (VOUCHER_B_NEW != VOUCHER_B_OLD) {
                    MappLog.d("Member", "VOUCHER_B Changed");
                    bDoubleUpdate = true;
                }
            }
            int VOUCHER_OLD = 0;
            if (memberGlobal.versionLatestVouger.getValue("voucher_latest") != null) {
                VOUCHER_OLD = (int) memberGlobal.versionLatestVouger.getValue("voucher_latest");
            }
            int VOUCHER_NEW = 0;
            if (version_latestVouger.getValue("voucher_latest") != null) {
                VOUCHER_NEW = (int) version_latestVouger.getValue("voucher_latest");
            }
            MappLog.d("Member", "[VOUCHER_OLD]" + VOUCHER_OLD);
            MappLog.d("Member", "[VOUCHER_NEW]" + VOUCHER_NEW);
            if ((VOUCHER_OLD != 0) && (VOUCHER_NEW != 0)) {
                if (VOUCHER_NEW != VOUCHER_OLD) {
                    MappLog.d("Member", "VOUCHER Changed");
                    bDoubleUpdate = true;
                }
            }
            if (bDoubleUpdate) {
                memberGlobal.versionLatestVouger = version_latestVouger;
                setQueryType();
                memberGlobal.edenredBrand = null;
                showProgress();
                MappAPI.EdenredBrand();

                memberGlobal.edenredBrandID = null;
                showProgress();
                MappAPI.EdenredBrandId(0);
            }
            // A key seen for the first time is stored so that later checks have a base to compare
            // against.
            if (VOUCHER_B_OLD == 0 && VOUCHER_B_NEW != 0) {
                memberGlobal.versionLatestVouger = version_latestVouger;
            }
            if (VOUCHER_OLD == 0 && VOUCHER_NEW != 0) {
                memberGlobal.versionLatestVouger = version_latestVouger;
            }
        } else {
            memberGlobal.versionLatestVouger = version_latestVouger;
        }

    }

    /**
     * Creates the adapter and its layout only once; the click listener is rebound on each call and
     * indexes m_voucherDataFilter.
     */
    private void initVoucherData() {
        if (mItemVoucherAdapter == null) {
            mItemVoucherAdapter = new ItemVoucherAdapter(getContext());
            // One span in the vertical orientation, giving a single-column list.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, 1);
            mVoucherRecyclerView.setLayoutManager(layoutManager);
            mVoucherRecyclerView.setAdapter(mItemVoucherAdapter);
        }
        mItemVoucherAdapter.setOnBtnClickListener(new ItemVoucherAdapter.OnBtnClickListener() {
            @Override
            public void onVoucherDetail(int position) {
                //Google Analytics
                GATracking("EdenredEventID", m_voucherDataFilter.get(position).EdenredId);

                initVoucherDetail(position);
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    /**
     * Taps are ignored while a request is pending; otherwise it stores the id and requests the
     * detail, and navigation waits for the reply.
     */
    private void initVoucherDetail(int position) {
        if (bExchanging) {
            return;
        }
        bExchanging = true;
        mID = m_voucherDataFilter.get(position).EdenredId;
        showProgress();
        MappAPI.EdenredDetail(mID);
    }

    /**
     * Builds the brand list as an "all" entry (id 999, selected) followed by each fetched brand
     * unselected; the adapter is created once around mBrandData and reused on later calls.
     */
    private void initBrandData(EDENRED_BRAND edenred_brand) {
        BRAND_DATA brandData = new BRAND_DATA();
        //取全部券商品
        brandData.BrandId = 999;
        brandData.Selected = true;
        mBrandData.clear();
        mBrandData.add(brandData);
        for (int i = 0; i < edenred_brand.BrandList.size(); i++) {
            brandData = new BRAND_DATA();
            brandData.BrandId = edenred_brand.BrandList.get(i).BrandId;
            brandData.BrandName = edenred_brand.BrandList.get(i).BrandName;
            brandData.Picture = edenred_brand.BrandList.get(i).Picture;
            brandData.Selected = false;
            mBrandData.add(brandData);
        }
        if (mItemVoucherBrandAdapter == null) {
            mItemVoucherBrandAdapter = new ItemVoucherBrandAdapter(getContext(), mBrandData);
            mVoucherBrandRecyclerView.setAdapter(mItemVoucherBrandAdapter);
        }
        mItemVoucherBrandAdapter.setOnBtnClickListener(new ItemVoucherBrandAdapter.OnBtnClickListener() {
            @Override
            public void onBrandClick(int position) {
                // Clears every selection before marking the tapped one, so exactly one brand is
                // selected.
                for (int i = 0; i < mBrandData.size(); i++) {
                    mBrandData.get(i).Selected = false;
                }
                mBrandData.get(position).Selected = true;
                if (mItemVoucherBrandAdapter != null) {
                    mItemVoucherBrandAdapter.setListData(mBrandData);
                    mItemVoucherBrandAdapter.notifyDataSetChanged();
                }
                mBrandId = mBrandData.get(position).BrandId;
                //Google Analytics
                if (mBrandId == 999) {
                    GATracking("EdenredBrand", 0);
                } else {
                    GATracking("EdenredBrand", mBrandId);
                }

                refreshVoucher();
            }

            @Override
            public void onRefresh() {

            }
        });

        if (mItemVoucherBrandAdapter != null) {
            mItemVoucherBrandAdapter.setListData(mBrandData);
            mItemVoucherBrandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows CumulativePoints in decimal format only when its string form is numeric; otherwise the
     * label keeps its previous text.
     */
    private void updateData(ME_COUPONS_LIST me_coupons_list) {
        TextView mAvailablePoints = m_rootView.findViewById(R.id.exchange_edenred_point_now_text);
        boolean result = UtilTools.isNumeric(String.valueOf(me_coupons_list.CumulativePoints));
        if (result) {
            String formatStr = UtilTools.getDecimalFormat((me_coupons_list.CumulativePoints));
            mAvailablePoints.setText(formatStr);
        }
    }

    /**
     * Counts orders whose Status is not 1 and for which UtilMecDefine.CompareToday returns false;
     * e.g. three orders, one with Status 1 and one flagged by CompareToday, give "(1)".
     */
    private void updateVoucherCount(EDENRED_ORDER edenred_order) {
        int counts = 0;
        for (int i = 0; i < edenred_order.OrderList.size(); i++) {
            if (edenred_order.OrderList.get(i).Status == 1) {
                continue;
            }
            if (UtilMecDefine.CompareToday(edenred_order.OrderList.get(i).ExpireDate)) {
                continue;
            }
            counts++;
        }
        TextView mMyCounts = m_rootView.findViewById(R.id.exchange_edenred_counts_text);
        mMyCounts.setText("我的即享券 (" + counts + ")");
    }

    /**
     * Drops both adapters so the next onCreateView builds new ones bound to the new RecyclerViews,
     * since the init methods only create them when null.
     */
    @Override
    public void onDestroyView() {
        mItemVoucherBrandAdapter = null;
        mItemVoucherAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Orders by Points high to low; e.g. 100 and 300 sort as 300, 100.
     */
    static class SortbyPointsDescending implements Comparator<VOUCHER_DATA> {
        public int compare(VOUCHER_DATA a, VOUCHER_DATA b) {
            return b.Points - a.Points;
        }
    }

    /**
     * Orders by Points low to high.
     */
    static class SortbyPointsAscending implements Comparator<VOUCHER_DATA> {
        public int compare(VOUCHER_DATA a, VOUCHER_DATA b) {
            return a.Points - b.Points;
        }
    }
}
