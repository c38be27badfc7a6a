/*
 * Bottom tab bar with five tabs (online shop, store, home, game, member) that keeps one selection
 * flag per tab and swaps the icons of the four non-home tabs between their on and off drawables.
 * Taps go through OnTouchTable, which moves the selection and notifies the registered listener
 * only when something changed. setTableID moves the selection from code and never notifies. The
 * constructor scales icon sizes by screen density and shows a dot on the game tab unless both
 * GameData sign-in and walk readings are true.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.itemgame.GameData;

public class HomeTableView extends ConstraintLayout implements HomeTableAction
{
    /**
     * Tab ids; TABLE_HOME through TABLE_MEMBER form the contiguous range 0..4, which setTableID
     * relies on for its bounds check.
     */
    public static final int UNKNOWN = -1;
    public static final int TABLE_HOME = 0;
    public static final int TABLE_ON_LINE_SHOP = 1;
    public static final int TABLE_STORE = 2;
    public static final int TABLE_GAME = 3;
    public static final int TABLE_MEMBER = 4;

    private OnHomeTableChangedListener onTableChangedListener;

    /**
     * Selection state: after the constructor, after setTableID with a valid id, and after any tap,
     * exactly one of these five flags is true; home starts selected.
     */
    private boolean OnHomeFlag = false;
    private boolean OnLineShopFlag = false;
    private boolean StoreFlag = false;
    private boolean GameFlag = false;
    private boolean MemberFlag = false;

    private final AppCompatImageView OnLineShopImage;
    private final AppCompatImageView StoreImage;
    private final AppCompatImageView GameImage;
    private final AppCompatImageView MemberImage;


    public HomeTableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float scale = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels, so at density 2.0 the home background is
        // 80 px wide and each icon 48 px.
        float homeOnW = 40f * scale;
        float icoW = 24f * scale;

        // Inflated without attaching so the layout can be added as this view's child once it is
        // fully set up at the end of the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_home_table, this, false);

        OnHomeFlag = true;

        //線上商店
        ConstraintLayout layoutTB1 = view.findViewById(R.id.table_btn1);
        OnLineShopImage = layoutTB1.findViewById(R.id.onlineshop_image);
        layoutTB1.setOnClickListener((v)-> OnTouchTable(HomeTableView.TABLE_ON_LINE_SHOP));
        ViewGroup.LayoutParams params = OnLineShopImage.getLayoutParams();
        params.width=(int)icoW;
        OnLineShopFlag = false;

        //店面
        ConstraintLayout layoutTB2 = view.findViewById(R.id.table_btn2);
        StoreImage = layoutTB2.findViewById(R.id.store_image);
        layoutTB2.setOnClickListener((v)-> OnTouchTable(HomeTableView.TABLE_STORE));
        ViewGroup.LayoutParams parames = StoreImage.getLayoutParams();
        parames.width=(int)icoW;
        StoreFlag = false;

        //首頁
        ConstraintLayout layoutTB3 = view.findViewById(R.id.table_btn3);
        AppCompatImageView homeBgImage = layoutTB3.findViewById(R.id.homebg_image);
        AppCompatImageView homeImage = layoutTB3.findViewById(R.id.home_image);
        layoutTB3.setOnClickListener((v)-> OnTouchTable(HomeTableView.TABLE_HOME));
        // The home tab has a larger background behind its icon, and unlike the other tabs its
        // image is never swapped when it is selected.
        homeBgImage.getLayoutParams().width = (int)homeOnW;
        homeImage.getLayoutParams().width = (int)icoW;

        //遊戲
        ConstraintLayout layoutTB4 = view.findViewById(R.id.table_btn4);
        GameImage = layoutTB4.findViewById(R.id.game_image);
        ConstraintLayout layoutTB4DecorDot = layoutTB4.findViewById(R.id.game_dot_layout);
        AppCompatImageView gameDot = layoutTB4DecorDot.findViewById(R.id.game_dot);
        layoutTB4.setOnClickListener((v)-> OnTouchTable(HomeTableView.TABLE_GAME));
        ViewGroup.LayoutParams parames2 = GameImage.getLayoutParams();
        parames2.width = (int)icoW;
        ViewGroup.LayoutParams parames3 = layoutTB4DecorDot.getLayoutParams();
        // The dot's container takes the icon size as its height.
        parames3.height = (int)icoW;
        GameFlag = false;

        //會員
        ConstraintLayout layoutTB5 = view.findViewById(R.id.table_btn5);
        MemberImage = layoutTB5.findViewById(R.id.member_image);
        layoutTB5.setOnClickListener((v)-> OnTouchTable(HomeTableView.TABLE_MEMBER));
        ViewGroup.LayoutParams parames4 = MemberImage.getLayoutParams();
        parames4.width = (int)icoW;
        MemberFlag=false;

        //是否顯示遊戲點點
        boolean isSignIn = GameData.readSignInPoint();
        boolean isWalk = GameData.readWalkPoint();
        // The dot stays hidden only when both readings are true; if either one is false, the game
        // tab shows it.
        if(isSignIn && isWalk){
            gameDot.setVisibility(View.GONE);
        }
        else{
            gameDot.setVisibility(View.VISIBLE);
        }

        addView(view);
    }

    @Override
    public void setTableID(int flag)
    {
        // Ids outside 0..4, including UNKNOWN, are ignored and leave the current selection
        // unchanged.
        if(flag < HomeTableView.TABLE_HOME || flag > HomeTableView.TABLE_MEMBER) {
            return;
        }
        // Every tab is reset to off first so that only the requested one ends up on; no listener
        // is called from here.
        OnHomeFlag = OnLineShopFlag = StoreFlag = GameFlag = MemberFlag = false;
        OnLineShopImage.setImageResource(R.drawable.ic_onlineshop);
        StoreImage.setImageResource(R.drawable.ic_store);
        GameImage.setImageResource(R.drawable.ic_game);
        MemberImage.setImageResource(R.drawable.ic_member);

        if(flag == HomeTableView.TABLE_HOME) {
            OnHomeFlag = true;
        } else if(flag == HomeTableView.TABLE_ON_LINE_SHOP) {
            OnLineShopFlag = true;
            OnLineShopImage.setImageResource(R.drawable.ic_onlineshopon);
        } else if(flag == HomeTableView.TABLE_STORE) {
            StoreFlag = true;
            StoreImage.setImageResource(R.drawable.ic_storeon);
        } else if(flag == HomeTableView.TABLE_GAME) {
            GameFlag = true;
            GameImage.setImageResource(R.drawable.ic_gameon);
        } else if(flag == HomeTableView.TABLE_MEMBER) {
            MemberFlag = true;
            MemberImage.setImageResource(R.drawable.ic_memberon);
        }
    }

    @Override
    public void setOnHomeTableChangedListener(OnHomeTableChangedListener listener) {
        onTableChangedListener = listener;
    }

    /**
     * Handles a tap. It records the tab selected before, then visits each tab in turn, turning on
     * the tapped one and turning off any other that was on. If any flag moved, it calls the
     * listener with (table, oldTable). Tapping the tab that is already selected changes nothing
     * and fires no callback. For example, with store selected, tapping game gives oldTable 2,
     * clears the store flag and icon, sets the game flag and icon, and reports (3, 2).
     */
    private void OnTouchTable(int table)
    {
        boolean changed = false;
        // Stays 0, which equals TABLE_HOME, when home is the selected tab.
        int oldTable = 0;

        if(OnLineShopFlag) {
            oldTable = HomeTableView.TABLE_ON_LINE_SHOP;
        } else if(StoreFlag) {
            oldTable = HomeTableView.TABLE_STORE;
        } else if(GameFlag) {
            oldTable = HomeTableView.TABLE_GAME;
        } else if(MemberFlag) {
            oldTable = HomeTableView.TABLE_MEMBER;
        }

        if(table == HomeTableView.TABLE_HOME) {
            if(OnHomeFlag == false) {
                OnHomeFlag = true;
                changed = true;
            }
        } else {
            if(OnHomeFlag == true) {
                OnHomeFlag = false;
                changed = true;
            }
        }

        if(table == HomeTableView.TABLE_ON_LINE_SHOP) {
            if(OnLineShopFlag == false) {
                OnLineShopFlag = true;
                OnLineShopImage.setImageResource(R.drawable.ic_onlineshopon);
                changed = true;
            }
        } else {
            if(OnLineShopFlag == true) {
                OnLineShopFlag = false;
                OnLineShopImage.setImageResource(R.drawable.ic_onlineshop);
                changed = true;
            }
        }

        if(table == HomeTableView.TABLE_STORE) {
            if(StoreFlag == false) {
                StoreFlag = true;
                StoreImage.setImageResource(R.drawable.ic_storeon);
                changed = true;
            }
        } else {
            if(StoreFlag == true) {
                StoreFlag = false;
                StoreImage.setImageResource(R.drawable.ic_store);
                changed = true;
            }
        }

        if(table == HomeTableView.TABLE_GAME) {
            if(GameFlag == false) {
                GameFlag = true;
                GameImage.setImageResource(R.drawable.ic_gameon);
                changed = true;
            }
        } else {
            if(GameFlag == true) {
                GameFlag= false;
                GameImage.setImageResource(R.drawable.ic_game);
                changed = true;
            }
        }

        if(table == HomeTableView.TABLE_MEMBER) {
            if(MemberFlag == false) {
                MemberFlag = true;
                MemberImage.setImageResource(R.drawable.ic_memberon);
                changed = true;
            }
        } else {
            if(MemberFlag == true) {
                MemberFlag = false;
                MemberImage.setImageResource(R.drawable.ic_member);
                changed = true;
            }
        }

        if(changed == true) {
            OnHomeTableChangedListener listener = onTableChangedListener;
            if(listener != null) {
                listener.onTableChanged(table, oldTable);
            }
        }
    }
}
