/*
 * Shows a two-column grid of items from the points-add-purchase API, which the user can sort in
 * one of four orders picked from a list dialog. onCreateView registers the fragment for API
 * replies and sets the default order. If memberGlobal already holds a response, it draws that at
 * once and refreshes in the background; otherwise it shows progress and waits. Each reply is
 * cached in memberGlobal, rebuilds the adapter, and goes through refreshBuyPoint, which copies the
 * items, sorts the copy by mQueryTypePos and hands it to the adapter. Tapping an item opens its
 * Url, looked up by position in that sorted copy.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.POINTS_ADD_PURCHASE;
import com.sybenix.momapp.data.model.PURCHASE_ITEM_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappListViewDialog;
import com.sybenix.momapp.ui.common.SpinnerButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PointBuyPointFragment extends BaseFragment {
    private ItemBuyPointAdapter mItemBuyPointAdapter = null;
    private RecyclerView mBuyPointRecyclerView = null;
    /**
     * Server list exactly as received and cached in memberGlobal; refreshBuyPoint never reorders
     * it.
     */
    ArrayList<POINTS_ADD_PURCHASE.PURCHASE_ITEM> mBuyPointData = null;
    /**
     * Sorted copy that the adapter displays, so adapter positions index into this list and not
     * into mBuyPointData.
     */
    ArrayList<PURCHASE_ITEM_DATA> mBuyPointSortData = new ArrayList<>();

    /**
     * 0 to 3 picks the comparator in refreshBuyPoint; any other value keeps server order. It is -1
     * only until setQueryType sets 0.
     */
    private int mQueryTypePos = -1; // 排序方式
    private String mSelectedQueryType = ""; // 排序方式
    private final ArrayList<String> mQueryTypeList = new ArrayList<>(); // 排序方式
    private SpinnerButton mQueryBtn = null;
    private View m_rootView = null;
    /**
     * Replies still awaited while progress is shown. It is set to 1 only when there is no cache.
     * With a cache it starts at 0, so the background reply takes it to -1 and the <= 0 check still
     * passes.
     */
    private int mAPICounts = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        m_rootView = inflater.inflate(R.layout.fragment_point_buy_point, container, false);
        
        // Routes MappAPI replies for this fragment to baseHandleMessage.
        MappAPI.MessageCallback(this);

        mBuyPointRecyclerView = m_rootView.findViewById(R.id.buy_point_record_recycle);

        mQueryBtn = m_rootView.findViewById(R.id.buy_point_query_btn);
        mQueryBtn.setOnClickListener(view -> showQueryTypeDialog());

        // Must run after mQueryBtn is found, because it writes the button text, and before the
        // first refresh, so the first draw is price ascending.
        setQueryType();

        // Cached path: draw immediately, then re-request without a progress dialog; the reply
        // replaces the cache.
        if (memberGlobal.pointsAddPurchase != null) {
            mBuyPointData = memberGlobal.pointsAddPurchase.PurchaseList;
            initBuyPointsData();
            refreshBuyPoint();
            MappAPI.PointsAddPurchase();
        } else {
            mAPICounts = 1;
            showProgress();
            MappAPI.PointsAddPurchase();
        }
        return m_rootView;
    }

    private void showQueryTypeDialog()
    {
        MappListViewDialog dialog = new MappListViewDialog(getContext(), this.mQueryTypePos,
                this.mQueryTypeList, (dialog1, itemId, value) -> {
                    // Negative ids and re-picking the current order are ignored, so no tracking
                    // event fires and nothing is re-sorted.
                    if (itemId > -1 && mQueryTypePos != itemId) {
                        if (itemId == 0) {
                            GATracking("PointBuyPriceAscending");
                        }
                        else if (itemId == 1) {
                            GATracking("PointBuyPriceDescending");
                        }
                        else if (itemId == 2) {
                            GATracking("PointBuyPointAscending");
                        }
                        else {
                            GATracking("PointBuyPointDescending");
                        }

                        mQueryTypePos = itemId;
                        this.mSelectedQueryType = mQueryTypeList.get(itemId);
                        this.mQueryBtn.setText(mSelectedQueryType);

                        refreshBuyPoint();
                    }
                });
        dialog.show();
    }

    // 到瀏覽器開啟URL
    @Override
    public void OpenBrowser(String URL) {
        this.getMainActivity().openBrowser(URL);
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_POINTS_ADD_PURCHASE: {
                mAPICounts--;
                if (mAPICounts <= 0) {
                    dismissProgress();
                }

                // arg1 of 0 marks success; any other value is shown as an error and the old list
                // stays.
                if (msg.arg1 == 0) {
                    memberGlobal.pointsAddPurchase = (POINTS_ADD_PURCHASE) msg.obj;
                    mBuyPointData = memberGlobal.pointsAddPurchase.PurchaseList;

                    // initBuyPointsData must come first: refreshBuyPoint only fills the adapter
                    // when it is non-null.
                    initBuyPointsData();
                    refreshBuyPoint();
                } else {
                    this.showErrorDialog(msg);
                }
                break;
            }
        }
    }

    private void initBuyPointsData() {
        //record count
        AppCompatTextView recordText = m_rootView.findViewById(R.id.buy_point_count_text);
        // Counts the raw server list, which is the same size as the sorted copy.
        recordText.setText("\u5171" + mBuyPointData.size() + "\u4ef6\u5546\u54c1");

        mItemBuyPointAdapter = new ItemBuyPointAdapter(getContext());
        mItemBuyPointAdapter.setOnBtnClickListener(new ItemBuyPointAdapter.OnBtnClickListener() {

            @Override
            public void onBuyPointDetail(int position){
                initBuyPointDetail(position);
            }

            @Override
            public void onRefresh() {
            }
        });

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 设置布局管理器
        mBuyPointRecyclerView.setLayoutManager(gridLayoutManager);
        mBuyPointRecyclerView.setAdapter(mItemBuyPointAdapter);

    }

    private void initBuyPointDetail(int position)  {

            // Position comes from the adapter, which holds mBuyPointSortData, so it matches the
            // tapped cell. A null or empty Url does nothing.
            if (mBuyPointSortData.get(position).Url != null &&
                    mBuyPointSortData.get(position).Url.length() != 0) {
                OpenBrowser(mBuyPointSortData.get(position).Url);
            }
        }


    private void refreshBuyPoint() {
        // Guards sort changes made before the first reply arrives.
        if (mBuyPointData == null) return;
        mBuyPointSortData.clear();

        // New objects are built on every refresh, so sorting never touches the cached server
        // items.
        for (int i = 0; i < mBuyPointData.size(); i++)
        {
            PURCHASE_ITEM_DATA data = new PURCHASE_ITEM_DATA();
            data.Points = mBuyPointData.get(i).Points;
            data.Picture = mBuyPointData.get(i).Picture;
            data.Prices = mBuyPointData.get(i).Prices;
            data.Title = mBuyPointData.get(i).Title;
            data.Url = mBuyPointData.get(i).Url;

            mBuyPointSortData.add(data);
        }

        // Example: Prices 300, 100, 200 give 100, 200, 300 for 0 and 300, 200, 100 for 1.
        if (mQueryTypePos == 0) {
            Collections.sort(mBuyPointSortData,new PointBuyPointFragment.SortbyPriceAscending());
        }
        else if (mQueryTypePos == 1) {
            Collections.sort(mBuyPointSortData,new PointBuyPointFragment.SortbyPriceDescending());
        }
        else if (mQueryTypePos == 2) {
            Collections.sort(mBuyPointSortData,new PointBuyPointFragment.SortbyPointAscending());
        }
        else if (mQueryTypePos == 3) {
            Collections.sort(mBuyPointSortData,new PointBuyPointFragment.SortbyPointDescending());
        }

        // 刷新适配器
        if (mItemBuyPointAdapter!=null){
            mItemBuyPointAdapter.setListData(mBuyPointSortData);
            mItemBuyPointAdapter.notifyDataSetChanged();
        }
    }
    //Compare by Price Ascending
    class SortbyPriceAscending implements Comparator<PURCHASE_ITEM_DATA>
    {
        @Override
        public int compare(PURCHASE_ITEM_DATA o1, PURCHASE_ITEM_DATA o2) {
            // Negative when o1 is cheaper, so cheaper items come first (100 - 300 = -200).
            return o1.Prices - o2.Prices;
        }
    }

    //Compare by Price Descending
    class SortbyPriceDescending implements Comparator<PURCHASE_ITEM_DATA>
    {
        @Override
        public int compare(PURCHASE_ITEM_DATA o1, PURCHASE_ITEM_DATA o2) {
            // Operands are swapped, so higher prices come first.
            return o2.Prices - o1.Prices;
        }
    }

    //Compare by Point Ascending
    class SortbyPointAscending implements Comparator<PURCHASE_ITEM_DATA>
    {
        @Override
        public int compare(PURCHASE_ITEM_DATA o1, PURCHASE_ITEM_DATA o2) {
            // Fewer required points come first.
            return o1.Points - o2.Points;
        }
    }

    //Compare by Point Descending
    class SortbyPointDescending implements Comparator<PURCHASE_ITEM_DATA>
    {
        @Override
        public int compare(PURCHASE_ITEM_DATA o1, PURCHASE_ITEM_DATA o2) {
            // More required points come first.
            return o2.Points - o1.Points;
        }
    }

    // set Query Type
    private void setQueryType() {
        mQueryTypeList.clear();
        mQueryTypeList.add("\u50f9\u683c\u4f4e\u5230\u9ad8"); // 價格低到高
        mQueryTypeList.add("\u50f9\u683c\u9ad8\u5230\u4f4e"); // 價格 高到低
        mQueryTypeList.add("\u9700\u8981\u9ede\u6578\u4f4e\u5230\u9ad8"); // 需要點數低到高
        mQueryTypeList.add("\u9700\u8981\u9ede\u6578\u9ad8\u5230\u4f4e"); // 需要點數高到低

        // Query Default : Price Ascending
        mQueryTypePos = 0;
        // Entry order must match the index mapping in showQueryTypeDialog and refreshBuyPoint.
        mSelectedQueryType = mQueryTypeList.get(0);
        mQueryBtn.setText(mSelectedQueryType);
    }
}
