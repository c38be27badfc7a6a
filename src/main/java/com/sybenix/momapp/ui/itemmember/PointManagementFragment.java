/*
 * Shows the member's point summary: the total, the points about to expire, up to three of the
 * latest point records, and tiles that open the other point screens. It also shows a dot when the
 * lottery versions differ. Data comes either from values cached in memberGlobal or from two
 * asynchronous MappAPI requests, whose replies arrive as Messages in baseHandleMessage. mAPICounts
 * tracks how many requests are outstanding, so the progress indicator closes once every reply sent
 * for the current load has come back. Pull-to-refresh sends both requests again, and updateData
 * and updateVersionData write into the view inflated by onCreateView.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.POINTS_CARD_TYPE;
import com.sybenix.momapp.data.model.POINT_ITEM_DATA;
import com.sybenix.momapp.data.model.VERSION_LATEST;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;
import java.util.List;

public class PointManagementFragment extends BaseFragment {
    /**
     * Inflated layout that every update method searches with findViewById, so updateData,
     * updateVersionData and UpdataRecord must only run after onCreateView has set it.
     */
    View m_rootView = null;

    /**
     * Holds at most three records copied from the latest PointList. It is cleared on each
     * updateData and read only by UpdataRecord to fill the three fixed record slots.
     */
    private final List<POINT_ITEM_DATA> mPointData = new ArrayList<>();

    /**
     * The "query more" label, kept so updateData can toggle its visibility depending on whether
     * PointList has more entries than the three shown.
     */
    private AppCompatTextView mEditQueryMore = null;

    /**
     * Locally known lottery versions taken from DATA_INFO in onCreateView; they stay 0 when
     * getDataInfo returns null, and updateVersionData compares them against the server's latest
     * values.
     */
    private int mLotteryP = 0;
    private int mLotteryS = 0;
    private int mLottery = 0;
    /**
     * Keys sent to MappAPI.VersionLatest; updateVersionData reads back the three lottery keys,
     * while the "vouchers" entry is requested but not read in this class.
     */
    private final String mVersionItem[] = {
            "vouchers",
            "lottery_p_latest",
            "lottery_s_latest",
            "lottery_latest"
    };

    /**
     * Count of requests still awaiting a reply. It is incremented right after each request is
     * issued and decremented in baseHandleMessage for each reply, whether it succeeded or failed.
     */
    private int mAPICounts = 0;

    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    /********************************************************************************************
     * 主要生命週期被呼叫的時候
     ********************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_rootView = inflater.inflate(R.layout.fragment_member_point_management, container, false);
        // Hands this fragment to MappAPI before any request below is issued; the replies to
        // RequestPoints and VersionLatest are processed in baseHandleMessage.
        MappAPI.MessageCallback(this);

        mSwipeRefreshLayout = m_rootView.findViewById(R.id.exchange_point_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once and showProgress takes over the loading
            // indication; the counter is reset and then raised to 2, so the progress stays up
            // until both replies have arrived.
            mSwipeRefreshLayout.setRefreshing(false);
            mAPICounts = 0;

            showProgress();

            MappAPI.RequestPoints();
            mAPICounts++;

            MappAPI.VersionLatest(mVersionItem);
            mAPICounts++;
        });

        AppCompatImageView editCoupon = m_rootView.findViewById(R.id.exchange_point_coupon_tile_image);
        editCoupon.setOnClickListener(v -> {
            // Each tile first logs its own GATracking event name and then navigates to its
            // destination screen.
            GATracking("Point2Coupon");
            EditExchangeCoupon();
        });

        AppCompatImageView editVoucher = m_rootView.findViewById(R.id.exchange_point_voucher_tile_image);
        editVoucher.setOnClickListener(v -> {
            GATracking("Point2Edenred");
            EditVoucher();
        });

        AppCompatImageView editBuyPoint = m_rootView.findViewById(R.id.exchange_point_buy_point_tile_image);
        editBuyPoint.setOnClickListener(v -> {
            GATracking("PointBuy");
            EditBuyPoint();
        });

        AppCompatImageView transfer = m_rootView.findViewById(R.id.exchange_point_transfer_tile_image);
        transfer.setOnClickListener(v -> {
            GATracking("PointGive");
            EditPointTransfer();
        });

        AppCompatImageView donate = m_rootView.findViewById(R.id.exchange_point_donate_tile_image);
        donate.setOnClickListener(v -> {
            GATracking("PointDonate");
            EditDonate();
        });

        AppCompatImageView luckeyDraw = m_rootView.findViewById(R.id.exchange_point_lucky_draw_tile_image);
        luckeyDraw.setOnClickListener(v -> {
            GATracking("PointDraw");
            EditLuckyDraw();
        });

        mEditQueryMore = m_rootView.findViewById(R.id.exchange_point_query_label);
        mEditQueryMore.setOnClickListener(v -> {
            GATracking("MemberPointRecord");
            EditQueryMore();
        });
        // Starts hidden; only updateData makes it visible, once it knows PointList has more than
        // three entries.
        mEditQueryMore.setVisibility(View.INVISIBLE);

        AppCompatImageView imgPointStore = m_rootView.findViewById(R.id.exchange_point_store_image);
        imgPointStore.setOnClickListener(v -> {
            GATracking("PointExchange");
            EditPointStore();
        });

        // Loads the locally stored lottery versions before any version data is applied, because
        // updateVersionData may run further down in this same method using these fields.
        DATA_INFO info = MappAPI.getDataInfo();
        if (info != null) {
            mLotteryP = info.PointLuckyPoint_ver;
            mLotteryS = info.PointLuckySales_ver;
            mLottery = info.PointLuckyLottery_ver;
        }

        // Progress is shown only when at least one cached value is missing. For example, with
        // poiontsCardType cached and versionLatest null, one request is sent, the counter becomes
        // 1, and the first reply dismisses the progress; with both cached, no request is sent and
        // no progress is shown.
        if (memberGlobal.poiontsCardType == null || memberGlobal.versionLatest == null) {
            mAPICounts = 0;
            showProgress();
        }
        if (memberGlobal.poiontsCardType != null) {
            updateData(memberGlobal.poiontsCardType);
        } else {
            MappAPI.RequestPoints();
            mAPICounts++;
        }
        if (memberGlobal.versionLatest != null) {
            updateVersionData(memberGlobal.versionLatest);
        } else {
            MappAPI.VersionLatest(mVersionItem);
            mAPICounts++;
        }

        return m_rootView;
    }

    private void EditQueryMore() {
        // Opens the full point record list, reachable only through the label that updateData
        // reveals.
        getNavController().navigate(R.id.action_fragment_exchange_point_to_fragment_record_more);
    }

    /********************************************************************************************
     * 編輯點數兌換折價券
     *
     ********************************************************************************************/
    private void EditExchangeCoupon() {
        // 清除之前的資料
        memberGlobal.meCouponsList = null;

        // memberGlobal.meCouponsList was just set to null, so the coupon exchange screen does not
        // start with a previously stored list.
        getNavController().navigate(R.id.action_fragment_exchange_point_to_fragment_exchange_coupon);
    }
    /********************************************************************************************
     * 編輯點數兌換禮券
     *
     ********************************************************************************************/
    private void EditVoucher() {
        getNavController().navigate(R.id.action_fragment_exchange_point_to_fragment_voucher);
    }

    /********************************************************************************************
     * 編輯購買點數
     *
     ********************************************************************************************/
    private void EditBuyPoint() {
        getNavController().navigate(R.id.action_fragment_exchange_point_to_fragment_buy_point);
    }

    /********************************************************************************************
     * 編輯讓點
     *
     ********************************************************************************************/
    private void EditPointTransfer() {
        getNavController().navigate(R.id.action_fragment_exchange_point_to_fragment_point_transfer);
    }

    /********************************************************************************************
     * 編輯捐贈
     *
     ********************************************************************************************/
    private void EditDonate() {
        // 清除之前的捐贈資料
        memberGlobal.donation = null;

        // memberGlobal.donation was cleared just before this, so the donate screen starts with no
        // earlier donation data.
        getNavController().navigate(R.id.action_fragment_exchange_point_to_fragment_donate);
    }

    /********************************************************************************************
     * 編輯幸運抽獎
     *
     ********************************************************************************************/
    private void EditLuckyDraw() {
        getNavController().navigate(R.id.action_fragment_exchange_point_to_fragment_lucky_draw);
    }

    /********************************************************************************************
     * 編輯點數商城
     *
     ********************************************************************************************/
    private void EditPointStore() {
        getNavController().navigate(R.id.action_fragment_exchange_point_to_fragment_point_store);
    }

    /********************************************************************************************
     * 主要解析器
     *
     * @param message 解析訊息流
     ********************************************************************************************/
    @Override
    public void baseHandleMessage(Message message) {
        // Both cases decrement the counter and may dismiss the progress before checking arg1, so a
        // failed reply also counts as finished. Only when arg1 is 0 is the result stored in
        // memberGlobal, which lets a later onCreateView skip that request and render from the
        // cache.
        switch (message.what) {
            case MessageDefine.DATA_POINTS_CARD_TYPE: // 點數資料
                mAPICounts--;
                if (mAPICounts <= 0) {
                    dismissProgress();
                }
                if (message.arg1 == 0) {
                    // The cast relies on message.obj being a POINTS_CARD_TYPE whenever what is
                    // DATA_POINTS_CARD_TYPE and arg1 is 0.
                    memberGlobal.poiontsCardType = (POINTS_CARD_TYPE) message.obj;
                    updateData(memberGlobal.poiontsCardType);
                } else {
                    showErrorDialog(message);
                }
                break;
            case MessageDefine.DATA_VERSION_LATEST: // 最新版本資料
                mAPICounts--;
                if (mAPICounts <= 0) {
                    dismissProgress();
                }
                if (message.arg1 == 0) {
                    memberGlobal.versionLatest = (VERSION_LATEST) message.obj;
                    updateVersionData(memberGlobal.versionLatest);
                } else {
                    showErrorDialog(message);
                }
                break;
        }
    }

    /********************************************************************************************
     * 更新抽獎版本提示
     *
     ********************************************************************************************/
    private void updateVersionData(VERSION_LATEST versionLatest) {

        // A key missing from the reply counts as version 0, and a present value must be an Integer
        // for the cast to succeed.
        Object objectP = versionLatest.getValue("lottery_p_latest");
        int latestP = objectP == null ? 0 : (int) objectP;
        Object objectS = versionLatest.getValue("lottery_s_latest");
        int latestS = objectS == null ? 0 : (int) objectS;
        Object objectL = versionLatest.getValue("lottery_latest");
        int latest = objectL == null ? 0 : (int) objectL;

        AppCompatImageView dot = m_rootView.findViewById(R.id.exchange_point_dot);

        // The dot is shown if any one of the three versions differs. For example, local versions
        // 3, 5 and 7 against latest versions 3, 5 and 8 make it visible, while an exact match on
        // all three hides it.
        if (mLotteryP == latestP
                && mLotteryS == latestS
                && mLottery == latest) {
            // 版本沒有異動
            dot.setVisibility(View.INVISIBLE);
        } else {
            // 版本有異動
            dot.setVisibility(View.VISIBLE);
        }
    }

    /********************************************************************************************
     * 更新會員點數資料
     *
     ********************************************************************************************/
    private void updateData(POINTS_CARD_TYPE pointsCard) {
        // 更新點數資料
        mPointData.clear();
        // Copies entries in list order and stops after the third: at i == 2 the record is added
        // first and then the loop breaks. A list of five therefore yields indexes 0, 1 and 2, and
        // an empty list leaves mPointData empty.
        for (int i = 0; i < pointsCard.PointList.size(); i++) {
            POINT_ITEM_DATA pointItem = new POINT_ITEM_DATA();
            pointItem.Date = pointsCard.PointList.get(i).Date;
            pointItem.Detail = pointsCard.PointList.get(i).Detail;
            pointItem.Points = pointsCard.PointList.get(i).Points;
            pointItem.Remark = pointsCard.PointList.get(i).Remark;
            mPointData.add(pointItem);
            if (i == 2) {
                break;
            }
        }

        // 總點數
        TextView myPoints = m_rootView.findViewById(R.id.exchange_point_my_point_text);
        // CumulativePoints is formatted by UtilTools.getDecimalFormat before being shown as the
        // total.
        myPoints.setText(UtilTools.getDecimalFormat(pointsCard.CumulativePoints));

        // 即將到期點數
        TextView expiryData = m_rootView.findViewById(R.id.exchange_point_expiry_data_text);
        // Builds the expiry sentence from the formatted ScortEPoints and the raw ScortEDate
        // string, inserted as given.
        expiryData.setText(UtilTools.getDecimalFormat(pointsCard.ScortEPoints) + "點數將在 " + pointsCard.ScortEDate + " 到期");

        // 更新會員紀錄
        UpdataRecord();

        // Compares the full PointList size, not mPointData, so the label appears only when some
        // records are not shown. Three entries keep it hidden, and four entries show it.
        if (pointsCard.PointList.size() > 3) {
            mEditQueryMore.setVisibility(View.VISIBLE);
        } else {
            mEditQueryMore.setVisibility(View.INVISIBLE);
        }
    }

    /********************************************************************************************
     * 更新紀錄
     *
     ********************************************************************************************/
    private void UpdataRecord() {
        // Fills three fixed slots. Slot n becomes visible when mPointData has at least n items and
        // is set to GONE otherwise. A slot's divider line is hidden when that slot holds the last
        // item, so with two items, slot 1 shows its line, slot 2 hides its line, and slot 3 is
        // gone.
        if (mPointData.size() > 0) {
            ConstraintLayout item = m_rootView.findViewById(R.id.point_record_item_layout_1);
            TextView store = m_rootView.findViewById(R.id.point_record_item_store_text_1);
            TextView points = m_rootView.findViewById(R.id.point_record_item_points_text_1);
            TextView activity = m_rootView.findViewById(R.id.point_record_item_activity_text_1);
            TextView date = m_rootView.findViewById(R.id.point_record_item_date_text_1);

            POINT_ITEM_DATA pointItem = mPointData.get(0);
            date.setText(pointItem.Date);
            // Signed text is built with a space after the sign: 50 becomes "+ 50", 0 becomes "+
            // 0", and -30 becomes "- 30" via Math.abs.
            points.setText(pointItem.Points >= 0 ? "+ " + pointItem.Points : "- " + Math.abs(pointItem.Points));
            store.setText(pointItem.Detail);
            activity.setText(pointItem.Remark);

            item.setVisibility(View.VISIBLE);

            TextView line = m_rootView.findViewById(R.id.point_record_item_line_1);
            line.setVisibility(mPointData.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            m_rootView.findViewById(R.id.point_record_item_layout_1).setVisibility(View.GONE);
        }

        if (mPointData.size() > 1) {
            ConstraintLayout item = m_rootView.findViewById(R.id.point_record_item_layout_2);
            TextView store = m_rootView.findViewById(R.id.point_record_item_store_text_2);
            TextView points = m_rootView.findViewById(R.id.point_record_item_points_text_2);
            TextView activity = m_rootView.findViewById(R.id.point_record_item_activity_text_2);
            TextView date = m_rootView.findViewById(R.id.point_record_item_date_text_2);

            POINT_ITEM_DATA pointItem = mPointData.get(1);
            date.setText(pointItem.Date);
            points.setText(pointItem.Points >= 0 ? "+ " + pointItem.Points : "- " + Math.abs(pointItem.Points));
            store.setText(pointItem.Detail);
            activity.setText(pointItem.Remark);

            item.setVisibility(View.VISIBLE);

            TextView line = m_rootView.findViewById(R.id.point_record_item_line_2);
            // Hides the second divider only when exactly two records exist; with three, it stays
            // visible to separate slot 2 from slot 3.
            line.setVisibility(mPointData.size() == 2 ? View.INVISIBLE : View.VISIBLE);
        } else {
            m_rootView.findViewById(R.id.point_record_item_layout_2).setVisibility(View.GONE);
        }

        if (mPointData.size() > 2) {
            ConstraintLayout item = m_rootView.findViewById(R.id.point_record_item_layout_3);
            TextView store = m_rootView.findViewById(R.id.point_record_item_store_text_3);
            TextView points = m_rootView.findViewById(R.id.point_record_item_points_text_3);
            TextView activity = m_rootView.findViewById(R.id.point_record_item_activity_text_3);
            TextView date = m_rootView.findViewById(R.id.point_record_item_date_text_3);

            // The third slot is the last possible one, so unlike slots 1 and 2 it has no divider
            // line to toggle.
            POINT_ITEM_DATA pointItem = mPointData.get(2);
            date.setText(pointItem.Date);
            points.setText(pointItem.Points >= 0 ? "+ " + pointItem.Points : "- " + Math.abs(pointItem.Points));
            store.setText(pointItem.Detail);
            activity.setText(pointItem.Remark);

            item.setVisibility(View.VISIBLE);
        } else {
            m_rootView.findViewById(R.id.point_record_item_layout_3).setVisibility(View.GONE);
        }
    }
}
