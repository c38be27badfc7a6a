/*
 * Shows a four-column grid of brand logos for the member to pick from, backed by a list of
 * LogoItem entries held in ExerciseBrandData. onCreate reads the FORM and SELECT_DATA arguments
 * and sets mDataFlag. onCreateView then either builds a fresh list with initItem and stores it, or
 * takes back the list already stored. In the MEMBER_INFORMATION case with SELECT_DATA true,
 * onCreate must run first: it builds and stores the list and passes the EXERCISE_BRAND_DATA string
 * to ExerciseBrandData before onCreateView reads the list back.
 */
package com.sybenix.momapp.ap.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.ExerciseBrandData;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BaseFragment {
    /**
     * The list the adapter shows. onCreateView always reassigns it, so this empty starting list is
     * never displayed.
     */
    private List<LogoItem> mList = new ArrayList<>();
    /**
     * False makes onCreateView build a new list from initItem; true makes it reuse the list stored
     * in ExerciseBrandData. It stays false when there are no arguments or when FORM is neither
     * REGISTER nor MEMBER_INFORMATION.
     */
    private boolean mDataFlag = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mFORM;
        if (getArguments() != null) {
            mFORM = getArguments().getString("FORM");
            // From registration, SELECT_DATA alone decides. Bundle.getBoolean returns false for a
            // missing key, so an absent flag leads to a fresh list.
            if ("REGISTER".equals(mFORM)) {
                mDataFlag = getArguments().getBoolean("SELECT_DATA");
            } else if ("MEMBER_INFORMATION".equals(mFORM)) {
                mDataFlag =  getArguments().getBoolean("SELECT_DATA");
                // The steps run in this order: the list is built, stored with setBrandList, and
                // then the saved string goes to ChangeBrandData. onCreateView later fetches the
                // list through getBrandList rather than using mList directly.
                if(mDataFlag){
                    String NEW_DATA = getArguments().getString("EXERCISE_BRAND_DATA");
                    mList = initItem();
                    ExerciseBrandData.setBrandList(mList);
                    ExerciseBrandData.ChangeBrandData(NEW_DATA);
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vReturn = inflater.inflate(R.layout.fragment_brand, container, false);
        RecyclerView mRecyclerView;
        // This branch replaces the stored list with initItem's starting state every time the view
        // is created, including when the fragment comes back from the back stack.
        if(!mDataFlag){             //會員首次註冊登入
            mList = initItem();
            ExerciseBrandData.setBrandList(mList);
        } else {                //從會員資料新增運動品牌進入
            // This returns the list stored in onCreate. For REGISTER with SELECT_DATA true, it
            // returns whatever an earlier screen stored.
            mList  = ExerciseBrandData.getBrandList();
        }
        LogoAdapter mAdapter = new LogoAdapter(mList);

        // The adapter calls this listener. The toast text tells the member that at most three
        // preferred brands may be chosen.
        mAdapter.setOnBtnClickListener(() -> BrandFragment.this.showToast("最多只能選 3 個偏好品牌"));

        // With four columns, the 42 brands fill 10 full rows plus a last row of 2.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4);

        mRecyclerView = vReturn.findViewById(R.id.brand_recycle);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        showActionBar();
        return vReturn;
    }
    /**
     * Builds the 42 brands in a fixed order, each pairing a drawable with its name string and
     * passing false as the third LogoItem argument. The capacity of 42 matches the count, so the
     * list never grows. getString needs the fragment attached to a context, which is the case in
     * both onCreate and onCreateView.
     */
    private List<LogoItem> initItem(){
        List<LogoItem> mReturn = new ArrayList<>(42);
        mReturn.add(new LogoItem(R.drawable.ic_br01_nike,getString(R.string.brand_01),false));
        mReturn.add(new LogoItem(R.drawable.ic_br02_adidas,getString(R.string.brand_02),false));
        mReturn.add(new LogoItem(R.drawable.ic_br03_puma,getString(R.string.brand_03),false));
        mReturn.add(new LogoItem(R.drawable.ic_br04_nb,getString(R.string.brand_04),false));
        mReturn.add(new LogoItem(R.drawable.ic_br05_converse,getString(R.string.brand_05),false));
        mReturn.add(new LogoItem(R.drawable.ic_br06_newera,getString(R.string.brand_06),false));
        mReturn.add(new LogoItem(R.drawable.ic_br07_reebok,getString(R.string.brand_07),false));
        mReturn.add(new LogoItem(R.drawable.ic_br08_skechers,getString(R.string.brand_08),false));
        mReturn.add(new LogoItem(R.drawable.ic_br09_mizuno,getString(R.string.brand_09),false));
        mReturn.add(new LogoItem(R.drawable.ic_br10_asics,getString(R.string.brand_10),false));
        mReturn.add(new LogoItem(R.drawable.ic_br11_fila,getString(R.string.brand_11),false));
        mReturn.add(new LogoItem(R.drawable.ic_br12_nba,getString(R.string.brand_12),false));
        mReturn.add(new LogoItem(R.drawable.ic_br13_mitchellness,getString(R.string.brand_13),false));
        mReturn.add(new LogoItem(R.drawable.ic_br14_wilson,getString(R.string.brand_14),false));
        mReturn.add(new LogoItem(R.drawable.ic_br15_spalding,getString(R.string.brand_15),false));
        mReturn.add(new LogoItem(R.drawable.ic_br16_underarmour,getString(R.string.brand_16),false));
        mReturn.add(new LogoItem(R.drawable.ic_br17_hoka,getString(R.string.brand_17),false));
        mReturn.add(new LogoItem(R.drawable.ic_br18_native,getString(R.string.brand_18),false));
        mReturn.add(new LogoItem(R.drawable.ic_br19_lacoste,getString(R.string.brand_19),false));
        mReturn.add(new LogoItem(R.drawable.ic_br20_kwiss,getString(R.string.brand_20),false));
        mReturn.add(new LogoItem(R.drawable.ic_br21_keds,getString(R.string.brand_21),false));
        mReturn.add(new LogoItem(R.drawable.ic_br22_mueller,getString(R.string.brand_22),false));
        mReturn.add(new LogoItem(R.drawable.ic_br23_speedo,getString(R.string.brand_23),false));
        mReturn.add(new LogoItem(R.drawable.ic_br24_northface,getString(R.string.brand_24),false));
        mReturn.add(new LogoItem(R.drawable.ic_br25_snowpeak,getString(R.string.brand_25),false));
        mReturn.add(new LogoItem(R.drawable.ic_br26_palladium,getString(R.string.brand_26),false));
        mReturn.add(new LogoItem(R.drawable.ic_br27_timberland,getString(R.string.brand_27),false));
        mReturn.add(new LogoItem(R.drawable.ic_br28_merrell,getString(R.string.brand_28),false));
        mReturn.add(new LogoItem(R.drawable.ic_br29_chums,getString(R.string.brand_29),false));
        mReturn.add(new LogoItem(R.drawable.ic_br30_billabong,getString(R.string.brand_30),false));
        mReturn.add(new LogoItem(R.drawable.ic_br31_ngo,getString(R.string.brand_31),false));
        mReturn.add(new LogoItem(R.drawable.ic_br32_millet,getString(R.string.brand_32),false));
        mReturn.add(new LogoItem(R.drawable.ic_br33_lafuma,getString(R.string.brand_33),false));
        mReturn.add(new LogoItem(R.drawable.ic_br34_salomon,getString(R.string.brand_34),false));
        mReturn.add(new LogoItem(R.drawable.ic_br35_fjallraven,getString(R.string.brand_35),false));
        mReturn.add(new LogoItem(R.drawable.ic_br36_coleman,getString(R.string.brand_36),false));
        mReturn.add(new LogoItem(R.drawable.ic_br37_arcteryx,getString(R.string.brand_37),false));
        mReturn.add(new LogoItem(R.drawable.ic_br38_teva,getString(R.string.brand_38),false));
        mReturn.add(new LogoItem(R.drawable.ic_br39_keen,getString(R.string.brand_39),false));
        mReturn.add(new LogoItem(R.drawable.ic_br40_mckinley,getString(R.string.brand_40),false));
        mReturn.add(new LogoItem(R.drawable.ic_br41_protouch,getString(R.string.brand_41),false));
        mReturn.add(new LogoItem(R.drawable.ic_br42_energetics,getString(R.string.brand_42),false));
        return mReturn;
    }
}
