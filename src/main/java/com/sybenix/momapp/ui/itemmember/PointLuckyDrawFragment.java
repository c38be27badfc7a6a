package com.sybenix.momapp.ui.itemmember;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.LOTTERY_POINT;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;

/**
 * 刮刮樂: one tile per lottery group (point draws 1401, sales draws 1405, all draws 1450), each
 * showing the group's current draw with a dot while it is unread. A group with no draw is hidden.
 */
public class PointLuckyDrawFragment extends BaseFragment {

    private static final int[] PAGE_IDS = {1401, 1405, 1450};
    /** The banner classes ItemInfoFragment.initBannerPage opens each group's details with. */
    private static final String[] BANNER_CLASS = {"lottery_p", "lottery_s", "lottery"};
    /** The latest versions the home screen keeps from 1900, one per group. */
    private static final String[] LATEST_KEY = {"NewLotteryP", "NewLotteryS", "NewLottery"};
    private static final int[][] TILE_IDS = {
            {R.id.lottery_point_title, R.id.lottery_point_line, R.id.lottery_point_new_ic},
            {R.id.lottery_sales_title, R.id.lottery_sales_line, R.id.lottery_sales_new_ic},
            {R.id.lottery_title, R.id.lottery_line, R.id.lottery_new_ic}};

    private final View[][] mTiles = new View[3][3];
    private final LOTTERY_POINT.POINT_ITEM[] mItems = new LOTTERY_POINT.POINT_ITEM[3];
    private SwipeRefreshLayout mSwipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MappAPI.MessageCallback(this);
        View root = inflater.inflate(R.layout.fragment_point_lucky_draw_tile, container, false);

        mSwipeRefresh = root.findViewById(R.id.point_lucky_draw_title_swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this::getData);
        for (int i = 0; i < PAGE_IDS.length; i++) {
            final int group = i;
            for (int j = 0; j < 3; j++) {
                mTiles[i][j] = root.findViewById(TILE_IDS[i][j]);
            }
            mTiles[i][0].setOnClickListener(v -> openLottery(group));
            showTile(i, null);
        }
        getData();
        return root;
    }

    /** Asks each group at the latest version: the stored list when it has it, else the web API. */
    private void getData() {
        SharedPreferences sp = getSharedPreferences("mom2_ItemInfo");
        MappAPI.LotteryPoint(sp.getInt(LATEST_KEY[0], 0));
        MappAPI.LotterySales(sp.getInt(LATEST_KEY[1], 0));
        MappAPI.Lottery(sp.getInt(LATEST_KEY[2], 0));
    }

    @Override
    public void baseHandleMessage(Message msg) {
        for (int i = 0; i < PAGE_IDS.length; i++) {
            if (msg.what != PAGE_IDS[i]) continue;
            mSwipeRefresh.setRefreshing(false);
            if (msg.arg1 != 0) {
                showErrorDialog(msg);
            } else if (msg.obj != null) {
                // A null reply only says the list is being asked of the web API.
                LOTTERY_POINT data = (LOTTERY_POINT) msg.obj;
                showTile(i, data.PointList.isEmpty() ? null : data.PointList.get(0));
            }
        }
    }

    private void showTile(int group, LOTTERY_POINT.POINT_ITEM item) {
        mItems[group] = item;
        int shown = item == null ? View.GONE : View.VISIBLE;
        mTiles[group][0].setVisibility(shown);
        mTiles[group][1].setVisibility(shown);
        mTiles[group][2].setVisibility(item == null || item.Read ? View.GONE : View.VISIBLE);
        if (item != null) {
            ((TextView) mTiles[group][0]).setText(item.Title);
        }
    }

    /** Marks the group's draw read and opens its details as a lottery banner does. */
    private void openLottery(int group) {
        LOTTERY_POINT.POINT_ITEM item = mItems[group];
        MappAPI.UpdatePointLuckyReadStatus(PAGE_IDS[group], item.LotteryId);
        item.Read = true;
        ItemInfoFragment.initBannerPage(requireActivity(), BANNER_CLASS[group], item.Title, item.LotteryId, false);
    }
}
