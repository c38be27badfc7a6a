/*
 * Shows the member's point transaction records for a chosen year-month. onCreateView registers
 * this fragment for API messages, builds the month list, selects its second entry and sends
 * RequestPoints. Each DATA_POINTS_CARD_TYPE reply is filtered against mSelectedDate into
 * mPointData, which drives the record count, a freshly attached list adapter and the empty-list
 * label. Choosing a different month in the dialog sends the request again, and the new reply is
 * filtered with the new selection. The filter is applied when the reply arrives, so mSelectedDate
 * must already be set when a request is sent.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.POINTS_CARD_TYPE;
import com.sybenix.momapp.data.model.POINT_ITEM_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappListViewDialog;
import com.sybenix.momapp.ui.common.SpinnerButton;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看交易紀錄 - 列表
 */
public class PointRecordMoreFragment extends BaseFragment {
    /**
     * Kept so the message handler can look up the count and empty-record labels after the view is
     * created.
     */
    View m_rootView = null;
    private ItemPointRecordAdapter mItemPointRecordAdapter = null;
    /**
     * Owned by this fragment and handed to each new adapter. It is cleared and refilled on every
     * successful reply.
     */
    private final List<POINT_ITEM_DATA> mPointData = new ArrayList<>();
    private RecyclerView mRecyclerView = null;
    private SpinnerButton mYearMonth;
    /**
     * Index 0 is "全部" (all). Indexes 1 to 25 hold the month strings for offsets 0 to -24 from
     * today.
     */
    private final ArrayList<String> mYearMonthList = new ArrayList<>();
    /**
     * -1 until getYearMonth runs and sets it to 1. It is also passed to the dialog as the
     * preselected row.
     */
    private int mYearMonthPos = -1;
    /**
     * Compared by substring against each record's Date. "全部" keeps every record.
     */
    private String mSelectedDate = "";

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_point_record_more, container, false);
        m_rootView = root;

        //首先接收訊息
        MappAPI.MessageCallback(this);

        //初始化資料
        mRecyclerView = root.findViewById(R.id.point_record_recycle);
        mYearMonth = root.findViewById(R.id.point_record_query_range_btn);
        //年月選單
        mYearMonth.setOnClickListener(v -> showSelectYearMonthDialog());

        //初始化年月
        getYearMonth();

        //取得會員點數
        showProgress();
        MappAPI.RequestPoints();

        return root;
    }

    private void getYearMonth() {
        Date now = new Date();
        mYearMonthList.clear();
        mYearMonthList.add("全部");
        // Counts i = 0, -1, …, -24, which gives 25 months. With "全部" the list holds 26 entries.
        for (int i = 0; i > -25; i--) {
            String ym = UtilTools.addAndSubtractMonthByCalendar(now, i);
            mYearMonthList.add(ym);
        }
        //預設選取第一個年月
        mYearMonthPos = 1;
        String ymNow = mYearMonthList.get(mYearMonthPos);
        mSelectedDate = ymNow;
        mYearMonth.setText(ymNow);
    }

    private void showSelectYearMonthDialog() {
        MappListViewDialog dialog = new MappListViewDialog(getContext(), mYearMonthPos, mYearMonthList, (dialog1, position, item) -> {
            // Only a different, valid row triggers work. Picking the current row or a negative
            // position leaves the selection and the list unchanged. A change asks the server again
            // rather than refiltering mPointData, because mPointData already holds only the old
            // month's records.
            if (position > -1 && mYearMonthPos != position) {
                mYearMonthPos = position;
                mSelectedDate = mYearMonthList.get(position);
                mYearMonth.setText(mSelectedDate);
                showProgress();
                MappAPI.RequestPoints();
            }
        });
        dialog.show();
    }

    @Override
    public void baseHandleMessage(Message msg) {
        // Only point-record replies are handled. Every other message type is ignored.
        switch (msg.what) {
            case MessageDefine.DATA_POINTS_CARD_TYPE:
                //服務器回應交易紀錄
                dismissProgress();
                // An arg1 of 0 means success, and msg.obj then holds the POINTS_CARD_TYPE. Any
                // other value shows the error dialog and leaves the list as it was.
                if (msg.arg1 == 0) {
                    POINTS_CARD_TYPE pt = (POINTS_CARD_TYPE) msg.obj;

                    //初始化資料
                    mPointData.clear();
                    // Copies each server record into a new POINT_ITEM_DATA. A record is kept when
                    // "全部" is selected or when its Date text contains the selected month string,
                    // so the month format must match part of the Date format.
                    for (int i = 0; i < pt.PointList.size(); i++) {
                        POINT_ITEM_DATA tmp = new POINT_ITEM_DATA();
                        tmp.Date = pt.PointList.get(i).Date;
                        tmp.Detail = pt.PointList.get(i).Detail;
                        tmp.Points = pt.PointList.get(i).Points;
                        tmp.Remark = pt.PointList.get(i).Remark;
                        if (mSelectedDate.equals("全部")) {
                            mPointData.add(tmp);
                        } else if (tmp.Date.contains(mSelectedDate)) {
                            mPointData.add(tmp);
                        }
                    }

                    //更新點數資料
                    updateData();

                    // Builds a new adapter over mPointData and attaches it on every reply, so the
                    // RecyclerView always shows the latest filtered list.
                    initPointData();

                    TextView txtNoRecordLabel = m_rootView.findViewById(R.id.point_record_no_record_label);
                    // INVISIBLE hides the "no record" label but keeps its layout space.
                    if (mPointData.size() > 0) {
                        txtNoRecordLabel.setVisibility(View.INVISIBLE);
                    } else {
                        txtNoRecordLabel.setVisibility(View.VISIBLE);
                    }

                    //更新列表
                    if (mItemPointRecordAdapter != null) {
                        mItemPointRecordAdapter.notifyDataSetChanged();
                    }
                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }

    private void initPointData() {
        //交易紀錄列表
        mItemPointRecordAdapter = new ItemPointRecordAdapter(mPointData);
        mItemPointRecordAdapter.setOnBtnClickListener(new ItemPointRecordAdapter.OnBtnClickListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onOrderDetail(int position) {
            }
        });
        // One span laid out vertically makes the grid behave as a single-column list.
        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL); //(詞條數,分佈方向)
        mRecyclerView.setLayoutManager(sgm);
        mRecyclerView.setAdapter(mItemPointRecordAdapter);
    }

    private void updateData() {
        //顯示內容
        TextView txtCount = m_rootView.findViewById(R.id.point_record_count_text);
        // Shows the filtered count. For example, 3 kept records give "3 筆".
        txtCount.setText(mPointData.size() + " 筆");
    }

}
