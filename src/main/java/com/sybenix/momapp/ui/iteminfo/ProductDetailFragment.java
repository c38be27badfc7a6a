/*
 * Loads one shelf and shows it through ProductDetailAdapter. onCreate reads the shelf ID from the
 * arguments. onCreateView passes the fragment to MappAPI.MessageCallback, requests the shelf and
 * shows progress. The reply arrives in baseHandleMessage, which either builds the rows and a new
 * adapter or shows an error dialog. Tapping a product opens its product URL.
 */
package com.sybenix.momapp.ui.iteminfo;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DESC_DATA;
import com.sybenix.momapp.data.model.DETAIL_DATA;
import com.sybenix.momapp.data.model.PRODUCT_DETAIL_DATA;
import com.sybenix.momapp.data.model.SHELF_BY_SHELFID;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment {
    /**
     * Static, so one list is shared by every instance of this fragment. It is cleared and refilled
     * on each load, and the adapter keeps this same reference.
     */
    private static final List<PRODUCT_DETAIL_DATA> mList = new ArrayList<>();
    private RecyclerView mRecyclerView = null;
    /**
     * Stays 0 unless the arguments carry FORM equal to "ITEM_INFO".
     */
    private int mShelfID = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        if (getArguments().getString("FORM").equals("ITEM_INFO")) {
            mShelfID = getArguments().getInt("SHELF_ID");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MessageCallback receives this fragment before the shelf request is sent. Progress stays
        // up until baseHandleMessage dismisses it.
        MappAPI.MessageCallback(this);

        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        mRecyclerView = view.findViewById(R.id.product_detail_recycle);

        MappAPI.ShelfByShelfId(mShelfID);
        showProgress();

        return view;
    }

    private void initProductURL(final String url) {
        OpenBrowser(url);
    }

    /**
     * Rows are built as one description row, then one row per product, then one spacer. For
     * example, 3 products give 5 rows with DetailFlag true, and 0 products give 2 rows with
     * DetailFlag false.
     */
    private void initShelfData(final SHELF_BY_SHELFID dt) {
        // 기존 리스트 클리어
        mList.clear();

        // 맨위 이미지, 텍스트 설명
        PRODUCT_DETAIL_DATA md = new PRODUCT_DETAIL_DATA();
        md.DescData = new DESC_DATA();
        md.TypeItem = PRODUCT_DETAIL_DATA.TYPE_DESC;
        for (int idx = 0; idx < dt.Picture.length; idx++) {
            md.DescData.ImageUrl.add(dt.Picture[idx]);
        }
        md.DescData.Title = dt.Title;
        md.DescData.Desc = dt.Description;
        md.DescData.DetailFlag = (dt.ProductList.size() > 0);
        mList.add(md);

        // 프로덕트 아이템 설정
        for (int idx = 0; idx < dt.ProductList.size(); idx++) {
            SHELF_BY_SHELFID.PRODUCT_ITEM pt = dt.ProductList.get(idx);
            PRODUCT_DETAIL_DATA item = new PRODUCT_DETAIL_DATA();
            item.TypeItem = PRODUCT_DETAIL_DATA.TYPE_PRODUCT;
            item.DetailData = new DETAIL_DATA();
            item.DetailData.Name = pt.Name;
            item.DetailData.Price = pt.Prices;
            item.DetailData.Picture = pt.Picture;
            item.DetailData.ProductUrl = pt.ProductUrl;
            mList.add(item);
        }

        // 공백 설정
        PRODUCT_DETAIL_DATA space = new PRODUCT_DETAIL_DATA();
        space.TypeItem = PRODUCT_DETAIL_DATA.TYPE_SPACE;
        mList.add(space);

        // A new adapter and layout manager are installed on each load rather than updating the
        // existing ones.
        ProductDetailAdapter adapter = new ProductDetailAdapter(getContext(), mList);

        // Passes only the product URL of the tapped row to the browser.
        adapter.setOnBtnClickListener(detail -> initProductURL(detail.ProductUrl));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void baseHandleMessage(Message msg) {
        // Messages whose what is not 1251 are ignored and leave progress showing.
        if (msg.what != 1251) {
            return;
        }

        dismissProgress();

        // arg1 of 0 means obj holds the shelf; any other value goes to the error dialog.
        if (msg.arg1 == 0) {
            SHELF_BY_SHELFID retData = (SHELF_BY_SHELFID) msg.obj;
            initShelfData(retData);
        } else {
            showErrorDialog(msg);
        }
    }
}
