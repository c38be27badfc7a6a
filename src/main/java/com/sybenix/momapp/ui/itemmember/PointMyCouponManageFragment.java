/*
 * Lets the user manage their coupons on two tabs, valid (neither expired nor used) and invalid,
 * and select items one by one or all at once. onCreateView wires the listeners and takes both
 * lists from memberGlobal, or builds them with groupData from memberGlobal.meCoupons. It then
 * creates the adapter and refreshes the counts, the select-all label and the action button. On the
 * valid tab the action button sends the selected coupon IDs to the transfer screen. On the invalid
 * tab it asks for confirmation, removes the selected coupons and appends their IDs to the locally
 * saved cancelled-ID strings. mTablePage decides which list every handler reads, and updateData,
 * checkSelectButtonStatus and checkTransferBtnEnable run again after each change to keep the views
 * in step.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.COUPON_ITEM_DATA;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class PointMyCouponManageFragment extends BaseFragment implements MenuProvider {
    /**
     * Tab index values held in mTablePage: TABLE_PAGE_1 is the valid-coupon tab set by
     * switchUseful, TABLE_PAGE_2 the invalid-coupon tab set by switchExpire.
     */
    private final int TABLE_PAGE_1 = 0;
    private final int TABLE_PAGE_2 = 1;
    /**
     * The two labels the select-all button switches between; which one is shown follows the
     * current tab's mSelectButtonUseful or mSelectButtonExpire flag.
     */
    private final String TEXT_SELECT_ALL = "全選";
    private final String TEXT_CANCEL_SELECT_ALL = "取消全選";

    private View                            mRootView = null;
    private AppCompatTextView               mUsefulText;
    private AppCompatTextView               mExpireText;
    private AppCompatTextView               mUsefulLine;
    private AppCompatTextView               mExpireLine;
    private RecyclerView                    mRecyclerManageView = null;
    private ItemMyCouponManageAdapter       mItemMyCouponManageAdapter = null;
    private int                             mTablePage = TABLE_PAGE_1;
    /**
     * After onCreateView these may be the very same list objects as memberGlobal.manageUsefulData
     * and manageExpireData, so selections and removals made here are also seen through
     * memberGlobal.
     */
    private ArrayList<COUPON_ITEM_DATA>     mManageUsefulData = new ArrayList<>();
    private ArrayList<COUPON_ITEM_DATA>     mManageExpireData = new ArrayList<>();
    /**
     * Comma-terminated ID strings loaded through UtilMemTools, kind 1 for Flag 1 coupons and kind
     * 2 for Flag 2 (cross) coupons; deletions append to them and save them back.
     */
    private String                          mCancelCouponID = "";
    private String                          mCancelCrossCouponID = "";
    private AppCompatTextView               mSelectAllBtn;
    /**
     * Per-tab select-all state: 1 means the button shows TEXT_SELECT_ALL and the next tap selects
     * every item, 2 means it shows TEXT_CANCEL_SELECT_ALL and the next tap clears every item.
     * Keeping one flag per tab lets each tab keep its own state across tab switches.
     */
    private int                             mSelectButtonUseful = 1;
    private int                             mSelectButtonExpire = 1;
    /**
     * The confirmation dialog now on screen, or null when none is shown; both dialog buttons
     * dismiss it and reset it to null.
     */
    private CancelCouponDialog              mDialog = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MappAPI.MessageCallback(this);
        mRootView = inflater.inflate(R.layout.fragment_point_my_coupon_manage, container, false);
        mUsefulText = mRootView.findViewById(R.id.point_my_coupon_manage_useful);
        mExpireText = mRootView.findViewById(R.id.point_my_coupon_manage_expire);
        mUsefulLine = mRootView.findViewById(R.id.point_my_coupon_manage_useful_line);
        mExpireLine = mRootView.findViewById(R.id.point_my_coupon_manage_expire_line);
        mRecyclerManageView = mRootView.findViewById(R.id.point_my_coupon_manage_recycle);
        mSelectAllBtn = mRootView.findViewById(R.id.point_my_coupon_manage_select_all_btn);
        // Sets Selected on every item of the current tab's list according to that tab's flag,
        // flips the flag and label, and then rechecks the action button and redraws the list. For
        // example, on the valid tab with flag 1 and three items, all three become selected and the
        // flag becomes 2.
        mSelectAllBtn.setOnClickListener(v -> {
            if (mTablePage == TABLE_PAGE_1) {
                if (mSelectButtonUseful == 1) {
                    for (int i = 0; i < mManageUsefulData.size(); i++) {
                        mManageUsefulData.get(i).Selected = true;
                    }
                    GATracking("CouponSelectAll");
                    mSelectButtonUseful = 2;
                    mSelectAllBtn.setText(TEXT_CANCEL_SELECT_ALL);
                }
                else {
                    for (int i = 0; i < mManageUsefulData.size(); i++) {
                        mManageUsefulData.get(i).Selected = false;
                    }
                    GATracking("CouponUnselectAll");
                    mSelectButtonUseful = 1;
                    mSelectAllBtn.setText(TEXT_SELECT_ALL);
                }
                checkTransferBtnEnable();
                if (mItemMyCouponManageAdapter != null) {
                    mItemMyCouponManageAdapter.setListData(mManageUsefulData);
                    mItemMyCouponManageAdapter.notifyDataSetChanged();
                }
            }
            else {
                if (mSelectButtonExpire == 1) {
                    for (int i = 0; i < mManageExpireData.size(); i++) {
                        mManageExpireData.get(i).Selected = true;
                    }
                    GATracking("CouponSelectAll");
                    mSelectButtonExpire = 2;
                    mSelectAllBtn.setText(TEXT_CANCEL_SELECT_ALL);
                }
                else {
                    for (int i = 0; i < mManageExpireData.size(); i++) {
                        mManageExpireData.get(i).Selected = false;
                    }
                    GATracking("CouponUnselectAll");
                    mSelectButtonExpire = 1;
                    mSelectAllBtn.setText(TEXT_SELECT_ALL);
                }
                checkTransferBtnEnable();
                if (mItemMyCouponManageAdapter != null) {
                    mItemMyCouponManageAdapter.setListData(mManageExpireData);
                    mItemMyCouponManageAdapter.notifyDataSetChanged();
                }
            }
        });
        AppCompatTextView Btn = mRootView.findViewById(R.id.point_my_coupon_manage_transfer_btn);
        // The same button transfers on the valid tab and deletes on the invalid tab.
        // checkTransferBtnEnable leaves it enabled only while at least one item of the current tab
        // is selected.
        Btn.setOnClickListener(v -> {
            if (mTablePage == TABLE_PAGE_1) {
                GATracking("CouponTransfer");
                StringBuilder couponId = new StringBuilder();
                StringBuilder crossCouponId = new StringBuilder();
                StringBuilder couponTitle = new StringBuilder();
                // Sorts selected IDs by Flag: 1 goes to COUPON_ID and 2 goes to CROSS_COUPON_ID,
                // each followed by a comma. Any other flag adds only a title line. Selecting A
                // (flag 1) and B (flag 2) gives "A," and "B,", and each title line reads "Title |
                // Msg" plus a newline.
                for (COUPON_ITEM_DATA data : mManageUsefulData) {
                    if (data.Selected) {
                        if (data.Flag == 1) {
                            couponId.append(data.CouponId).append(",");
                        }
                        else if (data.Flag == 2) {
                            crossCouponId.append(data.CouponId).append(",");
                        }
                        couponTitle.append(data.Title).append(" | ").append(data.Msg).append("\n");
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("FORM", "COUPON");
                bundle.putString("COUPON_ID", couponId.toString());
                bundle.putString("CROSS_COUPON_ID", crossCouponId.toString());
                bundle.putString("COUPON_TITLE", couponTitle.toString());
                getNavController().navigate(R.id.action_fragment_point_my_coupon_manage_to_fragment_my_coupon_transfer, bundle);
            }
            else {
                // Only counts here; the actual removal waits for the dialog's confirm button.
                int couponCount = 0;
                for (COUPON_ITEM_DATA data : mManageExpireData) {
                    if (data.Selected) {
                        couponCount++;
                    }
                }
                onCancelCoupon(couponCount);
            }
        });
        // Taps on the tab that is already shown do nothing, so no tracking event is sent twice and
        // the view does not refresh needlessly.
        mUsefulText.setOnClickListener(v -> {
            if (mTablePage != TABLE_PAGE_1) {
                GATracking("ValidCoupon");
                switchUseful();
            }
        });
        mExpireText.setOnClickListener(v -> {
            if (mTablePage != TABLE_PAGE_2) {
                GATracking("InvalidCoupon");
                switchExpire();
            }
        });
        // The screen always opens on the valid tab, so initCouponManageData below builds the
        // adapter with the valid list.
        mTablePage = TABLE_PAGE_1;
        mCancelCouponID = UtilMemTools.loadCancelCouponID(getContext(), 1); // Use
        mCancelCrossCouponID = UtilMemTools.loadCancelCouponID(getContext(), 2); // Cross
        // If either shared list is missing, both are rebuilt from meCoupons. If meCoupons is also
        // null, both lists stay empty and the no-data layout shows. Otherwise the shared lists are
        // reused, which keeps the selections and deletions from an earlier visit.
        if (memberGlobal.manageUsefulData == null || memberGlobal.manageExpireData == null) {
            if (memberGlobal.meCoupons != null) {
                groupData(memberGlobal.meCoupons);
            }
        }
        else {
            mManageUsefulData = memberGlobal.manageUsefulData;
            mManageExpireData = memberGlobal.manageExpireData;
        }
        // The adapter must be created first, because updateData and the selection handlers only
        // push data into it when it is not null.
        initCouponManageData();
        updateData();
        checkSelectButtonStatus();
        checkTransferBtnEnable();
        return mRootView;
    }

    /**
     * Builds the title and the toast text from the count, so a count of 3 puts 3 into both. The
     * toast text is fixed before the dialog shows, so it reports the number counted at tap time.
     */
    private void onCancelCoupon(int couponCount) {
        String title = "確定要刪除" + couponCount + "張無效優惠券?";
        String msg = "已刪除無效券 *" + couponCount;
        mDialog = new CancelCouponDialog(getContext(), "刪除無效券", title);
        mDialog.setPositiveBtnOnClickListener("確認", v -> {
            // Report GA
            GATracking("InvalidDelete");
            // Adjust List Data
            StringBuilder couponId = new StringBuilder();
            StringBuilder crossCouponId = new StringBuilder();
            // An explicit Iterator lets selected items be removed while looping; removing from the
            // list inside a for-each loop would throw ConcurrentModificationException.
            Iterator<COUPON_ITEM_DATA> iter = mManageExpireData.iterator();
            while (iter.hasNext()) {
                COUPON_ITEM_DATA data = iter.next();
                if (data.Selected) {
                    if (data.Flag == 1) {
                        couponId.append(data.CouponId).append(",");
                    }
                    else if (data.Flag == 2) {
                        crossCouponId.append(data.CouponId).append(",");
                    }
                    iter.remove();
                }
            }
            // After removal no remaining item is selected, so the action button turns disabled. If
            // the list is now empty and the flag was 1, checkSelectButtonStatus finds no
            // unselected item and switches the tab to the cancel label.
            updateData();
            checkSelectButtonStatus();
            checkTransferBtnEnable();
            // Save Local
            if (mCancelCouponID != null && couponId.length() > 0) {
                mCancelCouponID += couponId;
                UtilMemTools.saveCancelCouponID(getContext(), 1, mCancelCouponID);
            }
            if (mCancelCrossCouponID != null && crossCouponId.length() > 0) {
                mCancelCrossCouponID += crossCouponId;
                UtilMemTools.saveCancelCouponID(getContext(), 2, mCancelCrossCouponID);
            }
            // UI
            showToast(msg);
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
        // Cancelling only closes the dialog; selections in the invalid list are left as they were.
        mDialog.setNegativeBtnOnClickListener("取消", v -> {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
        mDialog.show();
    }

    /**
     * The placeholder text set here is at once replaced by updateData with the real count. Colours
     * mark the active tab and its underline, and the select-all label and action button are then
     * set for the valid list.
     */
    private void switchUseful() {
        mUsefulText.setTextColor(getColor(R.color.white));
        mUsefulText.setText("有效券 ( )");
        mUsefulLine.setBackgroundColor(getColor(R.color.colorTableLine));
        mExpireText.setTextColor(getColor(R.color.colorTableText));
        mExpireLine.setBackgroundColor(getColor(R.color.tableText));
        mTablePage = TABLE_PAGE_1;
        updateData();
        checkSelectButtonStatus();
        checkTransferBtnEnable();
    }

    /**
     * Mirror of switchUseful for the invalid tab; after mTablePage changes, every later handler
     * works on mManageExpireData.
     */
    private void switchExpire() {
        mUsefulText.setTextColor(getColor(R.color.colorTableText));
        mUsefulLine.setBackgroundColor(getColor(R.color.tableText));
        mExpireText.setTextColor(getColor(R.color.white));
        mExpireText.setText("無效券 ( )");
        mExpireLine.setBackgroundColor(getColor(R.color.colorTableLine));
        mTablePage = TABLE_PAGE_2;
        updateData();
        checkSelectButtonStatus();
        checkTransferBtnEnable();
    }

    /**
     * Adds no menu items; onMenuItemSelected still handles action_finish when that item is
     * present.
     */
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // Returns true only for action_finish, so any other item is left to other handlers.
        boolean processed = false;
        switch (menuItem.getItemId()) {
            case R.id.action_finish:
                GATracking("MMTCouponManageDone");
                // Clearing the shared lists makes the next onCreateView rebuild them from
                // meCoupons, which drops selections held in these lists.
                memberGlobal.manageUsefulData = null;
                memberGlobal.manageExpireData = null;
                getNavController().navigate(R.id.action_fragment_point_my_coupon_manage_to_fragment_my_coupon);
                processed = true;
                break;
        }
        return processed;
    }

    /**
     * Builds a fresh COUPON_ITEM_DATA copy of each item that passes isLegalCoupon. Only items with
     * both Expired and Used false go to the valid list; for example Expired false and Used true
     * goes to the invalid list. The lists are then shared through memberGlobal.
     */
    private void groupData(ME_COUPONS coupons) {
        mManageUsefulData.clear();
        mManageExpireData.clear();
        for (ME_COUPONS.COUPONS_ITEM item : coupons.CouponsList) {
            if (ME_COUPONS.isLegalCoupon(item)) {
                COUPON_ITEM_DATA data = new COUPON_ITEM_DATA();
                data.CardNo = item.CardNo;
                data.CouponId = item.CouponId;
                data.Thumb = item.Thumb;
                data.Msg = item.Msg;
                data.Title = item.Title;
                data.Detail = item.Detail;
                data.Expire = item.Expire;
                data.Expired = item.Expired;
                data.Used = item.Used;
                data.Type = item.Type;
                data.UpdateDatetime = item.UpdateDatetime;
                data.Flag = item.flag;
                data.Effective = item.Effective;
                if (item.Expired == false && item.Used == false) {
                    mManageUsefulData.add(data);
                }
                else {
                    mManageExpireData.add(data);
                }
            }
        }
        memberGlobal.manageUsefulData = mManageUsefulData;
        memberGlobal.manageExpireData = mManageExpireData;
    }

    /**
     * Writes both tab counts, shows the no-data layout when the current tab's list is empty, and
     * gives that list to the adapter. INVISIBLE rather than GONE keeps the layout's space when
     * there is data.
     */
    private void updateData() {
        TextView useful = mRootView.findViewById(R.id.point_my_coupon_manage_useful);
        TextView expire = mRootView.findViewById(R.id.point_my_coupon_manage_expire);
        useful.setText("有效券 (" + mManageUsefulData.size() + ")");
        expire.setText("無效券 (" + mManageExpireData.size() + ")");
        ConstraintLayout noDataLayout = mRootView.findViewById(R.id.point_my_coupon_manage_no_data_layout);
        // In the empty case the adapter still gets the empty list, so rows from the other tab are
        // not left on screen.
        if (mTablePage == TABLE_PAGE_1 && mManageUsefulData.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            if (mItemMyCouponManageAdapter != null) {
                mItemMyCouponManageAdapter.setListData(mManageUsefulData);
                mItemMyCouponManageAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (mTablePage == TABLE_PAGE_2 && mManageExpireData.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            if (mItemMyCouponManageAdapter != null) {
                mItemMyCouponManageAdapter.setListData(mManageExpireData);
                mItemMyCouponManageAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (mTablePage == TABLE_PAGE_1) {
            noDataLayout.setVisibility(View.INVISIBLE);
            if (mItemMyCouponManageAdapter != null) {
                mItemMyCouponManageAdapter.setListData(mManageUsefulData);
                mItemMyCouponManageAdapter.notifyDataSetChanged();
            }
        }
        else if (mTablePage == TABLE_PAGE_2) {
            noDataLayout.setVisibility(View.INVISIBLE);
            if (mItemMyCouponManageAdapter != null) {
                mItemMyCouponManageAdapter.setListData(mManageExpireData);
                mItemMyCouponManageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The adapter starts with the list of the current tab. A one-span vertical
     * StaggeredGridLayoutManager lays the rows out as a plain vertical list.
     */
    private void initCouponManageData() {
        if (mTablePage == TABLE_PAGE_1) {
            mItemMyCouponManageAdapter = new ItemMyCouponManageAdapter(getContext(), mManageUsefulData);
        }
        else {
            mItemMyCouponManageAdapter = new ItemMyCouponManageAdapter(getContext(), mManageExpireData);
        }
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerManageView.setLayoutManager(layoutManager);
        mRecyclerManageView.setAdapter(mItemMyCouponManageAdapter);
        mItemMyCouponManageAdapter.setOnBtnClickListener(new ItemMyCouponManageAdapter.OnBtnClickListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onSelected(int position) {
                // position indexes the current tab's list, the same list most recently passed to
                // the adapter, so a tap toggles exactly that row's Selected value.
                if (mTablePage == TABLE_PAGE_1) {
                    mManageUsefulData.get(position).Selected = !mManageUsefulData.get(position).Selected;
                    checkSelectButtonStatus();
                    checkTransferBtnEnable();
                    if (mItemMyCouponManageAdapter != null) {
                        mItemMyCouponManageAdapter.setListData(mManageUsefulData);
                        mItemMyCouponManageAdapter.notifyDataSetChanged();
                    }
                }
                else {
                    mManageExpireData.get(position).Selected = !mManageExpireData.get(position).Selected;
                    checkSelectButtonStatus();
                    checkTransferBtnEnable();
                    if (mItemMyCouponManageAdapter != null) {
                        mItemMyCouponManageAdapter.setListData(mManageExpireData);
                        mItemMyCouponManageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Keeps the select-all flag and label matching the actual selections. Flag 1 turns into 2 only
     * when no item is unselected, and flag 2 falls back to 1 as soon as one item is unselected. An
     * empty list counts as fully selected, so flag 1 becomes 2 there.
     */
    private void checkSelectButtonStatus() {
        if (mTablePage == TABLE_PAGE_1) {
            if (mSelectButtonUseful == 1) {
                mSelectAllBtn.setText(TEXT_SELECT_ALL);
                for (COUPON_ITEM_DATA data : mManageUsefulData) {
                    if (data.Selected == false) {
                        return;
                    }
                }
                mSelectButtonUseful = 2;
                mSelectAllBtn.setText(TEXT_CANCEL_SELECT_ALL);
            }
            else {
                mSelectAllBtn.setText(TEXT_CANCEL_SELECT_ALL);
                for (COUPON_ITEM_DATA data : mManageUsefulData) {
                    if (data.Selected == false) {
                        mSelectButtonUseful = 1;
                        mSelectAllBtn.setText(TEXT_SELECT_ALL);
                        return;
                    }
                }
            }
        }
        else {
            if (mSelectButtonExpire == 1) {
                mSelectAllBtn.setText(TEXT_SELECT_ALL);
                for (COUPON_ITEM_DATA data : mManageExpireData) {
                    if (data.Selected == false) {
                        return;
                    }
                }
                mSelectButtonExpire = 2;
                mSelectAllBtn.setText(TEXT_CANCEL_SELECT_ALL);
            }
            else {
                mSelectAllBtn.setText(TEXT_CANCEL_SELECT_ALL);
                for (COUPON_ITEM_DATA data : mManageExpireData) {
                    if (data.Selected == false) {
                        mSelectButtonExpire = 1;
                        mSelectAllBtn.setText(TEXT_SELECT_ALL);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Also sets the button text for the tab, transfer on the valid tab and delete on the invalid
     * tab. The loop stops at the first selected item, since one is enough to enable the button.
     */
    private void checkTransferBtnEnable() {
        TextView Btn = mRootView.findViewById(R.id.point_my_coupon_manage_transfer_btn);
        if (mTablePage == TABLE_PAGE_1) {
            Btn.setText("優惠券轉贈");
            boolean enable = false;
            for (COUPON_ITEM_DATA data : mManageUsefulData) {
                if (data.Selected) {
                    enable = true;
                    break;
                }
            }
            if (enable == false) {
                Btn.setTextColor(getColor(R.color.disableTextBtn));
                Btn.setEnabled(false);
            }
            else {
                Btn.setTextColor(getColor(R.color.colorPrimary));
                Btn.setEnabled(true);
            }
        }
        else {
            Btn.setText("刪除");
            boolean enable = false;
            for (COUPON_ITEM_DATA data : mManageExpireData) {
                if (data.Selected) {
                    enable = true;
                    break;
                }
            }
            if (enable == false) {
                Btn.setTextColor(getColor(R.color.disableTextBtn));
                Btn.setEnabled(false);
            }
            else {
                Btn.setTextColor(getColor(R.color.colorPrimary));
                Btn.setEnabled(true);
            }
        }
    }
}
