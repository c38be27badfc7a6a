/*
 * Shows a grid of content themes and a grid of brands that three tab buttons can filter, and
 * reports how many items are checked. Each time the view is created, initTheme and initBrand
 * either build the fixed item lists and hand them to SelectStoreData, or take the lists and
 * checked counts already kept there, and then attach adapters. Adapter click callbacks run
 * updateTheme or updateBrand, which recount the Check flags, store the count in SelectStoreData
 * and pass the combined total to the main activity's title and reset control. The reset menu
 * action clears all flags and counts through resetData.
 */
package com.sybenix.momapp.ui.itemstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.CONTENT_BRAND;
import com.sybenix.momapp.data.model.CONTENT_THEME;
import com.sybenix.momapp.data.model.SELECT_CONTENT_DATA;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SelectStoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MenuProvider to receive the reset action. Selection state lives in the Check flags of
 * mContentData's two lists, with the checked totals cached in the two count fields.
 */
public class SelectContentFragment extends BaseFragment implements MenuProvider {

    private RecyclerView mRecyclerThemeView = null;
    /**
     * Both adapters are created anew by initTheme and initBrand on every view creation;
     * switchBrand and resetData null-check them.
     */
    private ContentThemeAdapter mContentThemeAdapter = null;
    private RecyclerView mRecyclerBrandView = null;
    private ContentBrandAdapter mContentBrandAdapter = null;

    /**
     * Only the holder is final: initTheme and initBrand may replace its ThemeList and BrandList
     * with the lists kept in SelectStoreData.
     */
    private final SELECT_CONTENT_DATA mContentData = new SELECT_CONTENT_DATA();

    private TextView mThemeNum;
    /**
     * Checked theme count. When the lists are freshly built it stays 0 until updateTheme runs;
     * otherwise initTheme restores it from SelectStoreData. It is added to mBrandCount to give the
     * title total.
     */
    private int mThemeCount = 0;
    private TextView mBrandNum;
    private int mBrandCount = 0;
    private TextView mBrandBtn1;
    private TextView mBrandBtn2;
    private TextView mBrandBtn3;
    /**
     * Brand tab indices: page 1 shows all brands, page 2 only Type 1 and page 3 only Type 2, as
     * switchBrand applies them.
     */
    public static final int BRAND_PAGE_1 = 0;
    public static final int BRAND_PAGE_2 = 1;
    public static final int BRAND_PAGE_3 = 2;
    /**
     * The active brand tab. Each button listener compares against it, so a click on the tab that
     * is already active does nothing.
     */
    private int mBrnadPage = BRAND_PAGE_1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_content, container, false);
        // Every new view starts on the all-brands tab, which matches initBrand giving the adapter
        // the unfiltered list.
        mBrnadPage = BRAND_PAGE_1;
        mThemeNum = view.findViewById(R.id.select_content_theme_count);
        mRecyclerThemeView = view.findViewById(R.id.select_content_theme_recycle);
        mBrandNum = view.findViewById(R.id.select_content_brand_count);
        mRecyclerBrandView = view.findViewById(R.id.select_content_brand_recycle);
        mBrandBtn1 = view.findViewById(R.id.select_content_brand_all);
        // Each tab listener first restyles the previously active button to the outlined look with
        // primary-colored text. It then fills its own button with white text, records the new page
        // and refilters. For example, going from page 3 to page 1 restyles mBrandBtn3 and then
        // mBrandBtn1.
        mBrandBtn1.setOnClickListener( v -> {
            if (mBrnadPage != BRAND_PAGE_1) {
                switch (mBrnadPage) {
                    case BRAND_PAGE_2:
                        mBrandBtn2.setBackground(getDrawable(R.drawable.button_stroke_top_shape));
                        mBrandBtn2.setTextColor(getColor(R.color.colorPrimary));
                        mBrandBtn2.setText(getString(R.string.content_brand_sport));
                        break;
                    case BRAND_PAGE_3:
                        mBrandBtn3.setBackground(getDrawable(R.drawable.button_stroke_top_shape));
                        mBrandBtn3.setTextColor(getColor(R.color.colorPrimary));
                        mBrandBtn3.setText(getString(R.string.content_brand_outdoor));
                        break;
                }
                // The page must be updated before switchBrand, because switchBrand reads it to
                // choose the filter.
                mBrnadPage = BRAND_PAGE_1;
                mBrandBtn1.setBackground(getDrawable(R.drawable.button_top_shape));
                mBrandBtn1.setTextColor(getColor(R.color.white));
                mBrandBtn1.setText(getString(R.string.content_brand_all));

                switchBrand();
            }
        });
        mBrandBtn2 = view.findViewById(R.id.select_content_brand_sport);
        // Same pattern as the first tab, switching to the Type 1 subset.
        mBrandBtn2.setOnClickListener( v -> {
            if (mBrnadPage != BRAND_PAGE_2) {
                switch (mBrnadPage) {
                    case BRAND_PAGE_1:
                        mBrandBtn1.setBackground(getDrawable(R.drawable.button_stroke_top_shape));
                        mBrandBtn1.setTextColor(getColor(R.color.colorPrimary));
                        mBrandBtn1.setText(getString(R.string.content_brand_all));
                        break;
                    case BRAND_PAGE_3:
                        mBrandBtn3.setBackground(getDrawable(R.drawable.button_stroke_top_shape));
                        mBrandBtn3.setTextColor(getColor(R.color.colorPrimary));
                        mBrandBtn3.setText(getString(R.string.content_brand_outdoor));
                        break;
                }
                mBrnadPage = BRAND_PAGE_2;
                mBrandBtn2.setBackground(getDrawable(R.drawable.button_top_shape));
                mBrandBtn2.setTextColor(getColor(R.color.white));
                mBrandBtn2.setText(getString(R.string.content_brand_sport));
                switchBrand();
            }
        });
        mBrandBtn3 = view.findViewById(R.id.select_content_brand_outdorr);
        // Same pattern, switching to the Type 2 subset.
        mBrandBtn3.setOnClickListener( v -> {
            if (mBrnadPage != BRAND_PAGE_3) {
                switch (mBrnadPage) {
                    case BRAND_PAGE_1:
                        mBrandBtn1.setBackground(getDrawable(R.drawable.button_stroke_top_shape));
                        mBrandBtn1.setTextColor(getColor(R.color.colorPrimary));
                        mBrandBtn1.setText(getString(R.string.content_brand_all));
                        break;
                    case BRAND_PAGE_2:
                        mBrandBtn2.setBackground(getDrawable(R.drawable.button_stroke_top_shape));
                        mBrandBtn2.setTextColor(getColor(R.color.colorPrimary));
                        mBrandBtn2.setText(getString(R.string.content_brand_sport));
                        break;
                }
                mBrnadPage = BRAND_PAGE_3;
                mBrandBtn3.setBackground(getDrawable(R.drawable.button_top_shape));
                mBrandBtn3.setTextColor(getColor(R.color.white));
                mBrandBtn3.setText(getString(R.string.content_brand_outdoor));
                switchBrand();
            }
        });

        // These calls need the count TextViews and RecyclerViews found above. They must run before
        // the total below, because their else branches restore mThemeCount and mBrandCount.
        initTheme();
        initBrand();

        /**
         * 設定數字
         */
        int count = mThemeCount + mBrandCount;
        // Sum of the restored counts; for example, 2 themes and 3 brands give 5 and show the reset
        // control. On a fresh build both counts are 0.
        getMainActivity().setTitleCount(count);
        getMainActivity().setResetShow(count > 0);
        return view;
    }

    /**
     * When SelectStoreData reports no theme list, builds nine themes, each with a display name, a
     * GA string and one or more '#'-prefixed tags. Otherwise it reuses the stored list and shows
     * the stored checked count. Either way it binds a new ContentThemeAdapter, so it must run
     * after onCreateView has found mThemeNum and mRecyclerThemeView.
     */
    public void initTheme() {
        if (SelectStoreData.getThemeIsNull()) {
            // Clearing before filling keeps a repeated build from appending duplicates to the
            // holder's list.
            mContentData.ThemeList.clear();
            // item
            CONTENT_THEME data = new CONTENT_THEME(getString(R.string.content_theme_01));
            data.GA = getString(R.string.ga_theme_01);
            data.Tag.add("#sport");
            mContentData.ThemeList.add(data);
            data = new CONTENT_THEME(getString(R.string.content_theme_02));
            data.GA = getString(R.string.ga_theme_02);
            data.Tag.add("#basketball");
            mContentData.ThemeList.add(data);
            data = new CONTENT_THEME(getString(R.string.content_theme_03));
            data.GA = getString(R.string.ga_theme_03);
            data.Tag.add("#running");
            mContentData.ThemeList.add(data);
            data = new CONTENT_THEME(getString(R.string.content_theme_04));
            data.GA = getString(R.string.ga_theme_04);
            data.Tag.add("#gowild");
            data.Tag.add("#outdoor");
            data.Tag.add("#outdoorstyle");
            data.Tag.add("#outdoorfashion");
            mContentData.ThemeList.add(data);
            data = new CONTENT_THEME(getString(R.string.content_theme_05));
            data.GA = getString(R.string.ga_theme_05);
            data.Tag.add("#casual");
            data.Tag.add("#休閒");
            mContentData.ThemeList.add(data);
            data = new CONTENT_THEME(getString(R.string.content_theme_06));
            data.GA = getString(R.string.ga_theme_06);
            data.Tag.add("#accessory");
            data.Tag.add("#accessories");
            data.Tag.add("#配件");
            mContentData.ThemeList.add(data);
            data = new CONTENT_THEME(getString(R.string.content_theme_07));
            data.GA = getString(R.string.ga_theme_07);
            data.Tag.add("#kids");
            data.Tag.add("#kidswear");
            data.Tag.add("#童裝");
            mContentData.ThemeList.add(data);
            data = new CONTENT_THEME(getString(R.string.content_theme_08));
            data.GA = getString(R.string.ga_theme_08);
            data.Tag.add("#fitness");
            data.Tag.add("#training");
            mContentData.ThemeList.add(data);
            data = new CONTENT_THEME(getString(R.string.content_theme_09));
            data.GA = getString(R.string.ga_theme_09);
            data.Tag.add("#ootd");
            data.Tag.add("#nikeootd");
            data.Tag.add("#adidasootd");
            data.Tag.add("#nbootd");
            data.Tag.add("#converseootd");
            mContentData.ThemeList.add(data);
            // Storing the list lets a later view creation take the else branch and keep the user's
            // Check flags.
            SelectStoreData.setThemeList(mContentData.ThemeList);
        } else {
            mContentData.ThemeList = SelectStoreData.getThemeList();
            // 已選數量
            mThemeCount = SelectStoreData.getThemeCount();
            // Count label format: 4 gives "(4)" and 0 gives an empty label.
            String num = mThemeCount > 0 ? "("+ mThemeCount + ")" : "";
            mThemeNum.setText(num);
        }

        // adapter
        mContentThemeAdapter = new ContentThemeAdapter(getContext(), mContentData.ThemeList);
        // The callback carries no data; updateTheme recounts the whole list on every toggle.
        mContentThemeAdapter.setOnBtnClickListener( () -> {
            updateTheme();
        });

        // Layout
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerThemeView.setLayoutManager(layoutManager);

        //将Adapter添加到RecyclerView中
        mRecyclerThemeView.setAdapter(mContentThemeAdapter);
    }

    /**
     * Follows the same pattern as initTheme for 43 brands, each with a type, an icon drawable, a
     * display name, a GA string and tags. Type 1 covers entries 1 to 23 and 41 to 43 (26 brands),
     * and Type 2 covers entries 24 to 40 (17 brands). switchBrand therefore shows 43, 26 or 17
     * items depending on the tab.
     */
    public void initBrand() {
        if (SelectStoreData.getBrandIsNull()) {
            mContentData.BrandList.clear();
            // item (type 1: sport, type 2: outdoor)
            CONTENT_BRAND data = new CONTENT_BRAND(1, R.drawable.ic_br01_nike, getString(R.string.brand_01));
            data.GA = getString(R.string.ga_brand_01);
            data.Tag.add("#nike");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br02_adidas, getString(R.string.brand_02));
            data.GA = getString(R.string.ga_brand_02);
            data.Tag.add("#adidas");
            data.Tag.add("#adidasoriginals");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br03_puma, getString(R.string.brand_03));
            data.GA = getString(R.string.ga_brand_03);
            data.Tag.add("#puma");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br04_nb, getString(R.string.brand_04));
            data.GA = getString(R.string.ga_brand_04);
            data.Tag.add("#newbalance");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br05_converse, getString(R.string.brand_05));
            data.GA = getString(R.string.ga_brand_05);
            data.Tag.add("#converse");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br06_newera, getString(R.string.brand_06));
            data.GA = getString(R.string.ga_brand_06);
            data.Tag.add("#newera");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br07_reebok, getString(R.string.brand_07));
            data.GA = getString(R.string.ga_brand_07);
            data.Tag.add("#reebok");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br08_skechers, getString(R.string.brand_08));
            data.GA = getString(R.string.ga_brand_08);
            data.Tag.add("#skechers");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br09_mizuno, getString(R.string.brand_09));
            data.GA = getString(R.string.ga_brand_09);
            data.Tag.add("#mizuno");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br10_asics, getString(R.string.brand_10));
            data.GA = getString(R.string.ga_brand_10);
            data.Tag.add("#asics");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br11_fila, getString(R.string.brand_11));
            data.GA = getString(R.string.ga_brand_11);
            data.Tag.add("#fila");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br12_nba, getString(R.string.brand_12));
            data.GA = getString(R.string.ga_brand_12);
            data.Tag.add("#nba");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br13_mitchellness, getString(R.string.brand_13));
            data.GA = getString(R.string.ga_brand_13);
            data.Tag.add("#mitchellandness");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br14_wilson, getString(R.string.brand_14));
            data.GA = getString(R.string.ga_brand_14);
            data.Tag.add("#wilson");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br15_spalding, getString(R.string.brand_15));
            data.GA = getString(R.string.ga_brand_15);
            data.Tag.add("#spalding");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br16_underarmour, getString(R.string.brand_16));
            data.GA = getString(R.string.ga_brand_16);
            data.Tag.add("#underarmour");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br17_hoka, getString(R.string.brand_17));
            data.GA = getString(R.string.ga_brand_17);
            data.Tag.add("#hoka");
            data.Tag.add("#hokaoneone");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br18_native, getString(R.string.brand_18));
            data.GA = getString(R.string.ga_brand_18);
            data.Tag.add("#native");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br19_lacoste, getString(R.string.brand_19));
            data.GA = getString(R.string.ga_brand_19);
            data.Tag.add("#lacoste");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br20_kwiss, getString(R.string.brand_20));
            data.GA = getString(R.string.ga_brand_20);
            data.Tag.add("#kswiss");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br21_keds, getString(R.string.brand_21));
            data.GA = getString(R.string.ga_brand_21);
            data.Tag.add("#keds");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br22_mueller, getString(R.string.brand_22));
            data.GA = getString(R.string.ga_brand_22);
            data.Tag.add("#mueller");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br23_speedo, getString(R.string.brand_23));
            data.GA = getString(R.string.ga_brand_23);
            data.Tag.add("#speedo");
            mContentData.BrandList.add(data);

            // The Type 2 block starts here; these 17 entries are what the third tab shows.
            data = new CONTENT_BRAND(2, R.drawable.ic_br24_northface, getString(R.string.brand_24));
            data.GA = getString(R.string.ga_brand_24);
            data.Tag.add("#thenorthface");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br25_snowpeak, getString(R.string.brand_25));
            data.GA = getString(R.string.ga_brand_25);
            data.Tag.add("#snowpeak");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br26_palladium, getString(R.string.brand_26));
            data.GA = getString(R.string.ga_brand_26);
            data.Tag.add("#palladium");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br27_timberland, getString(R.string.brand_27));
            data.GA = getString(R.string.ga_brand_27);
            data.Tag.add("#timberland");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br28_merrell, getString(R.string.brand_28));
            data.GA = getString(R.string.ga_brand_28);
            data.Tag.add("#merrell");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br29_chums, getString(R.string.brand_29));
            data.GA = getString(R.string.ga_brand_29);
            data.Tag.add("#chums");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br30_billabong, getString(R.string.brand_30));
            data.GA = getString(R.string.ga_brand_30);
            data.Tag.add("#billabong");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br31_ngo, getString(R.string.brand_31));
            data.GA = getString(R.string.ga_brand_31);
            data.Tag.add("#nationalgeographic");
            data.Tag.add("#國家地理");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br32_millet, getString(R.string.brand_32));
            data.GA = getString(R.string.ga_brand_32);
            data.Tag.add("#millet");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br33_lafuma, getString(R.string.brand_33));
            data.GA = getString(R.string.ga_brand_33);
            data.Tag.add("#lafuma");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br34_salomon, getString(R.string.brand_34));
            data.GA = getString(R.string.ga_brand_34);
            data.Tag.add("#salomon");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br35_fjallraven, getString(R.string.brand_35));
            data.GA = getString(R.string.ga_brand_35);
            data.Tag.add("#fjallraven");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br36_coleman, getString(R.string.brand_36));
            data.GA = getString(R.string.ga_brand_36);
            data.Tag.add("#coleman");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br37_arcteryx, getString(R.string.brand_37));
            data.GA = getString(R.string.ga_brand_37);
            data.Tag.add("#arcteryx");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br38_teva, getString(R.string.brand_38));
            data.GA = getString(R.string.ga_brand_38);
            data.Tag.add("#teva");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br39_keen, getString(R.string.brand_39));
            data.GA = getString(R.string.ga_brand_39);
            data.Tag.add("#keen");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(2, R.drawable.ic_br40_mckinley, getString(R.string.brand_40));
            data.GA = getString(R.string.ga_brand_40);
            data.Tag.add("#mckinley");
            mContentData.BrandList.add(data);

            // Back to Type 1: these three join the second tab's list, and in the all-brands view
            // they appear after the Type 2 block.
            data = new CONTENT_BRAND(1, R.drawable.ic_br41_protouch, getString(R.string.brand_41));
            data.GA = getString(R.string.ga_brand_41);
            data.Tag.add("#protouch");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br42_energetics, getString(R.string.brand_42));
            data.GA = getString(R.string.ga_brand_42);
            data.Tag.add("#energetics");
            mContentData.BrandList.add(data);
            data = new CONTENT_BRAND(1, R.drawable.ic_br43_intersport, getString(R.string.brand_43));
            data.GA = getString(R.string.ga_brand_43);
            data.Tag.add("#intersport");
            mContentData.BrandList.add(data);

            // Storing the list lets later view creations reuse it together with its Check flags,
            // as initTheme does for themes.
            SelectStoreData.setBrandList(mContentData.BrandList);
        } else {
            mContentData.BrandList = SelectStoreData.getBrandList();
            // 已選數量
            mBrandCount = SelectStoreData.getBrandCount();
            // Same label format as for themes: 12 gives "(12)" and 0 gives an empty label.
            String num = mBrandCount > 0 ? "("+ mBrandCount + ")" : "";
            mBrandNum.setText(num);
        }

        // adapter
        mContentBrandAdapter = new ContentBrandAdapter(mContentData.BrandList);
        // Checks made on any tab count, because updateBrand scans the full BrandList.
        mContentBrandAdapter.setOnBtnClickListener( () -> {
            updateBrand();
        });

        // Layout
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerBrandView.setLayoutManager(layoutManager);

        //将Adapter添加到RecyclerView中
        mRecyclerBrandView.setAdapter(mContentBrandAdapter);
    }

    /**
     * Builds a new list for the current tab from BrandList and hands it to the adapter, leaving
     * BrandList unchanged. The new list holds the same CONTENT_BRAND objects, not copies. So a
     * Check flag on an item shown in a filtered tab is the same flag that updateBrand and
     * resetData read from BrandList.
     */
    public void switchBrand() {
        List<CONTENT_BRAND> listData = new ArrayList<>();
        if (mBrnadPage == BRAND_PAGE_2) {
            for (int idx = 0; idx < mContentData.BrandList.size(); idx++) {
                if (mContentData.BrandList.get(idx).Type == 1) {
                    listData.add(mContentData.BrandList.get(idx));
                }
            }
        } else if (mBrnadPage == BRAND_PAGE_3) {
            for (int idx = 0; idx < mContentData.BrandList.size(); idx++) {
                if (mContentData.BrandList.get(idx).Type == 2) {
                    listData.add(mContentData.BrandList.get(idx));
                }
            }
        } else {
            for (int idx = 0; idx < mContentData.BrandList.size(); idx++) {
                listData.add(mContentData.BrandList.get(idx));
            }
        }
        // Guards against a call made before initBrand has created the adapter.
        if (mContentBrandAdapter != null) {
            mContentBrandAdapter.setListData(listData);
            // A full refresh is used because the item count can change between tabs, for example
            // from 43 to 17.
            mContentBrandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recounts Check flags from scratch instead of tracking changes, so the count stays correct
     * however the adapter sets the flags. It stores the count for the next view creation, updates
     * the label and sends the theme plus brand total to the main activity. Example: 2 checked
     * themes with mBrandCount at 3 show "(2)", a title count of 5 and the reset control.
     */
    public void updateTheme() {
        // update title
        int checkCount = 0;
        for (int idx = 0; idx < mContentData.ThemeList.size(); idx++) {
            if (mContentData.ThemeList.get(idx).Check) {
                checkCount++;
            }
        }
        String num = checkCount > 0 ? "(" + checkCount + ")" : "";
        // Keeping the count in SelectStoreData lets initTheme's else branch restore the label when
        // the view is rebuilt.
        SelectStoreData.setThemeCount(checkCount);
        mThemeNum.setText(num);

        // Must be assigned before the sum below, so the total uses the new theme count.
        mThemeCount = checkCount;
        // update count
        int count = mThemeCount + mBrandCount;
        getMainActivity().setTitleCount(count);
        getMainActivity().setResetShow(count > 0);
    }

    /**
     * Mirrors updateTheme for brands. It counts over the full BrandList rather than the current
     * tab, so checked brands on a hidden tab still count.
     */
    public void updateBrand() {
        // update title
        int checkCount = 0;
        for (int idx = 0; idx < mContentData.BrandList.size(); idx++) {
            if (mContentData.BrandList.get(idx).Check) {
                checkCount++;
            }
        }
        String num = checkCount > 0 ? "("+ checkCount + ")" : "";
        // Stored for initBrand's else branch to restore on the next view creation.
        SelectStoreData.setBrandCount(checkCount);
        mBrandNum.setText(num);

        mBrandCount = checkCount;
        // update count
        int count = mThemeCount + mBrandCount;
        getMainActivity().setTitleCount(count);
        getMainActivity().setResetShow(count > 0);
    }

    /**
     * Clears every Check flag in both lists, both labels, the stored and local counts and the main
     * activity's total, then redraws both grids. The brand tab does not change; the adapter keeps
     * its filtered list, whose objects are the ones just cleared.
     */
    public void resetData() {
        for (int idx = 0; idx < mContentData.ThemeList.size(); idx++) {
            mContentData.ThemeList.get(idx).Check = false;
        }
        for (int idx = 0; idx < mContentData.BrandList.size(); idx++) {
            mContentData.BrandList.get(idx).Check = false;
        }
        mThemeNum.setText("");
        mBrandNum.setText("");
        // The stored counts are zeroed too, otherwise a rebuilt view would show the old numbers
        // from SelectStoreData.
        SelectStoreData.setThemeCount(0);
        SelectStoreData.setBrandCount(0);
        mThemeCount = 0;
        mBrandCount = 0;

        // Passes 0 and false directly instead of summing, since both counts were just zeroed.
        getMainActivity().setTitleCount(0);
        getMainActivity().setResetShow(false);

        if (mContentThemeAdapter != null) {
            mContentThemeAdapter.notifyDataSetChanged();
        }

        // notifyDataSetChanged redraws whichever tab's list the adapter currently holds.
        if (mContentBrandAdapter != null) {
            mContentBrandAdapter.notifyDataSetChanged();
        }
    }

    // menu
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // Consumes only the reset action by returning true; any other item returns false so other
        // menu handlers can process it.
        if (menuItem.getItemId() == R.id.action_reset) {
            resetData();
            return true;
        }
        return false;
    }

}
