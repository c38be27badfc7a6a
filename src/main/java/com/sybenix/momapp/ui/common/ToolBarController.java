/*
 * Drives a custom toolbar layout. The constructor looks up the child views and sizes them by
 * screen density. One of fifteen status codes then picks which buttons, title parts and search
 * field are shown, and what each click reports. Clicks and search events are each turned into a
 * MenuItem looked up by id in the menu handed to setConfigurationMenu, and passed to the single
 * OnControllerListener. setToolBarStatus records a status but lays nothing out until a menu is
 * stored; setConfigurationMenu then replays the recorded status, so the two may be called in
 * either order. The count, edit-text and badge setters only act while the current status keeps
 * their view visible.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.project.ProjectDefine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

//=====================================================================================================================
/**
 * Tool Bar Status Control File
 * <pre>
 *     Define Default Tool Bar Menu and Menu Item
 *
 * </pre>
 */
//=====================================================================================================================
public class ToolBarController
{

    /**
     * Extra key under which the search status puts the current field text into the Intent attached
     * to the action_search_enter and action_search_input items.
     */
    static final public String SEARCH_TEXT="SEARCH_TEXT";

    /**
     * Status codes for setToolBarStatus; each value selects one init method in its switch. A value
     * outside 0 to 14 still gets the debug check and badge reset, but changes no other view.
     */
    public static final int ONLY_TITLE = 0;
    public static final int ONLY_TITLE_LOGO = 1;
    public static final int ONLY_TITLE_NAME = 2;
    public static final int ONLY_TITLE_SEARCH = 3;
    public static final int ONLY_TITLE_NAME_BACK = 4;
    public static final int ONLY_TITLE_BACK = 5;
    public static final int ONLY_TITLE_LOGOUT = 6;
    public static final int ONLY_TITLE_RESET = 7;
    public static final int ONLY_TITLE_EDIT = 8;
    public static final int ONLY_TITLE_SETTING = 9;
    public static final int ONLY_TITLE_RECORD = 10;
    public static final int ONLY_TITLE_MANAGE = 11;
    public static final int ONLY_TITLE_FINISH = 12;
    public static final int ONLY_TITLE_NAME_BACK_SEND = 13;
    public static final int ONLY_TITLE_BACK_SEND = 14;

    /**
     * Source-only annotation that lets lint check that a status argument is one of the constants
     * above; it is not kept at run time.
     */
    @IntDef(value = {
        ONLY_TITLE,
        ONLY_TITLE_LOGO,
        ONLY_TITLE_NAME,
        ONLY_TITLE_SEARCH,
        ONLY_TITLE_NAME_BACK,
        ONLY_TITLE_BACK,
        ONLY_TITLE_LOGOUT,
        ONLY_TITLE_RESET,
        ONLY_TITLE_EDIT,
        ONLY_TITLE_SETTING,
        ONLY_TITLE_RECORD,
        ONLY_TITLE_MANAGE,
        ONLY_TITLE_FINISH,
        ONLY_TITLE_NAME_BACK_SEND,
        ONLY_TITLE_BACK_SEND,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolBarStatus
    {}

    //-----------------------------------------------------------------------------------------------------------------
    // Inner Class : Callback Interface
    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Callback Interface
     */
    public interface OnControllerListener
    {
        /**
         * Receives the item found by id in the stored menu for each toolbar click, search submit,
         * search text change or clear; the search items carry an Intent whose SEARCH_TEXT extra
         * holds the field text.
         */
        void onEnter(MenuItem menuitem);
    }

    /**
     * Used only to read title colours from resources in the status methods.
     */
    private final Context context; // Reference by Caller Context

    /**
     * Search row; the constructor fixes its height, and the search status is the only one that
     * makes it visible.
     */
    private final LinearLayout searchLayout;

    /**
     * Search submit and clear buttons, both made focusable in touch mode by the constructor.
     */
    private final AppCompatImageButton searchEnter;
    private final AppCompatImageButton searchClear;
    private final AppCompatEditText searchEdit;
    /**
     * titleCount is shown only in the reset status, so setTitleCount writes to it only then.
     */
    private final AppCompatTextView titleName;
    private final AppCompatTextView titleCount;
    /**
     * Logo image sized 74 by 24 dp in the constructor; each status method sets it to GONE.
     */
    private final AppCompatImageView titleLoge;
    /**
     * Icon buttons whose backgrounds and click actions are reassigned by the statuses; the fourth
     * slot, menuRight_3, is the badge declared below.
     */
    private final AppCompatButton menuLeft_1;
    private final AppCompatButton menuRight_1;
    private final AppCompatButton menuRight_2;
    private final AppCompatButton menuRight_4;

    /**
     * Text buttons, each shown by at most one status; debug is instead shown or hidden from the
     * debug flag on every setToolBarStatus call.
     */
    private final AppCompatTextView logout;
    private final AppCompatTextView reset;
    private final AppCompatTextView edit;
    private final AppCompatTextView record;
    private final AppCompatTextView manage;
    private final AppCompatTextView finish;
    private final AppCompatTextView debug;

    /**
     * Every click handler calls this listener without a check, so it must be non-null.
     */
    private final OnControllerListener onControllerListener;
    /**
     * Badge slot; its count is set to 0 on each applied status change and updated by
     * setNotifyCount only while it is visible.
     */
    private final NotificationBadge menuRight_3;
    /**
     * Menu the click handlers look items up in; it is null until setConfigurationMenu runs, and
     * while it is null setToolBarStatus stops before laying out any views.
     */
    private Menu mmenu;
    /**
     * Last status requested, kept even when no menu is stored so setConfigurationMenu can replay
     * it.
     */
    private int m_current_status;
    /**
     * Mirrors whether searchClear is visible, so the text watcher only touches visibility when the
     * field goes from empty to non-empty or back.
     */
    private boolean mSearchClearShow = false;
    /**
     * Text watcher attached to the search field by the search status, kept so it can be replaced.
     */
    private TextWatcher mSearchTextWatcher;

    //-----------------------------------------------------------------------------------------------------------------

    public ToolBarController(Toolbar toolBar, OnControllerListener onControllerListener)
    {
        // Toolbar Context Reference
        this.context = toolBar.getContext();
        // All sizes are dp values times display density. With density 2.0, size is 48 px, the
        // search row is 80 px tall, its two buttons 40 px tall, the logo 148 by 48 px, and each
        // icon button 48 px wide.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float size = metrics.density * 24;

        // Every child is looked up under toolbarLayout or the search row, so the toolbar must hold
        // a layout with all these ids; otherwise findViewById returns null and the next size or
        // visibility call throws.
        ConstraintLayout toolbarLayout = toolBar.findViewById(R.id.toolbarLayout);

        searchLayout = toolbarLayout.findViewById(R.id.searchLayout);
        searchEnter = searchLayout.findViewById(R.id.searchEnter);
        searchClear = searchLayout.findViewById(R.id.searchClear);
        searchEdit = searchLayout.findViewById(R.id.searchEdit);
        searchLayout.getLayoutParams().height = (int)(metrics.density*40);
        searchEnter.getLayoutParams().height = (int)(metrics.density*20);
        searchClear.getLayoutParams().height = (int)(metrics.density*20);

        titleName = toolbarLayout.findViewById(R.id.titleName);
        titleCount = toolbarLayout.findViewById(R.id.titleCount);
        titleLoge = toolbarLayout.findViewById(R.id.titleImage);
        titleLoge.getLayoutParams().width = (int)(74*metrics.density);
        titleLoge.getLayoutParams().height = (int)(size);

        menuLeft_1 = toolbarLayout.findViewById(R.id.menuLeft_1);
        menuRight_1 = toolbarLayout.findViewById(R.id.menuRight_1);
        menuRight_2 = toolbarLayout.findViewById(R.id.menuRight_2);
        menuRight_3 = toolbarLayout.findViewById(R.id.menuRight_3);
        menuRight_4 = toolbarLayout.findViewById(R.id.menuRight_4);

        // Only the width of the icon buttons is set here, to the same 24 dp size as the logo
        // height.
        menuLeft_1.getLayoutParams().width = (int)(size);
        menuRight_1.getLayoutParams().width = (int)(size);
        menuRight_2.getLayoutParams().width = (int)(size);
        menuRight_3.getLayoutParams().width = (int)(size);
        menuRight_4.getLayoutParams().width = (int)(size);

        this.onControllerListener = onControllerListener;
        // Search Line Focus Set
        searchEnter.setFocusableInTouchMode(true);
        searchEnter.setFocusable(true);
        searchClear.setFocusableInTouchMode(true);
        searchClear.setFocusable(true);

        logout = toolbarLayout.findViewById(R.id.logout);
        reset = toolbarLayout.findViewById(R.id.reset);
        edit = toolbarLayout.findViewById(R.id.edit);
        record = toolbarLayout.findViewById(R.id.record);
        manage = toolbarLayout.findViewById(R.id.manage);
        finish = toolbarLayout.findViewById(R.id.finish);
        debug = toolbarLayout.findViewById(R.id.debug);

        // Since mmenu is still null, this only records ONLY_TITLE and syncs the debug view. The
        // views keep their inflated state until a menu arrives through setConfigurationMenu.
        setToolBarStatus(ONLY_TITLE);
    }
    //-----------------------------------------------------------------------------------------------------------------
    //공통 모든 초기화
    public void setToolBarStatus(@ToolBarStatus int status)
    {
        // Debug visibility is synced on every call, before the menu check, so it applies even when
        // no menu is stored yet; visibility is only written when it differs from the flag.
        if (ProjectDefine.mDebugMode)
        {
            if (debug.getVisibility() == View.GONE) {
                debug.setVisibility(View.VISIBLE);
            }
        } else {
            if (debug.getVisibility() == View.VISIBLE) {
                debug.setVisibility(View.GONE);
            }
        }

        // Stored before the menu check so a status requested early is not lost.
        m_current_status = status;

        // Without a menu nothing else is laid out. Because of this return, mmenu is non-null
        // inside every init method below, so their menu checks always pass.
        if(mmenu == null) return;

        // Resets the badge count on every applied status change, including statuses that hide the
        // badge.
        menuRight_3.setCount(0);

        // Each init method sets the visibility of each of its views itself rather than relying on
        // the previous state, so statuses can follow one another in any order. Click listeners set
        // by earlier statuses stay on views that are now hidden.
        switch (status){
            case ONLY_TITLE:
                initOnlyTitle();break;
            case ONLY_TITLE_LOGO:
                initOnlyTitleLogo(); break;
            case ONLY_TITLE_NAME:
                initOnlyTitleName();break;
            case ONLY_TITLE_SEARCH:
                initOnlyTitleSearch();break;
            case ONLY_TITLE_NAME_BACK:
                initOnlyTitleNameBack();break;
            case ONLY_TITLE_BACK:
                initOnlyTitleBack();break;
            case ONLY_TITLE_LOGOUT:
                initOnlyTitleLogout();break;
            case ONLY_TITLE_RESET:
                initOnlyTitleReset();break;
            case ONLY_TITLE_EDIT:
                initOnlyTitleEdit();break;
            case ONLY_TITLE_SETTING:
                initOnlyTitleSetting();break;
            case ONLY_TITLE_RECORD:
                initOnlyTitleRecord();break;
            case ONLY_TITLE_MANAGE:
                initOnlyTitleManage();break;
            case ONLY_TITLE_FINISH:
                initOnlyTitleFinish();break;
            case ONLY_TITLE_NAME_BACK_SEND:
                initOnlyTitleNameBackSend();break;
            case ONLY_TITLE_BACK_SEND:
                initOnlyTitleBackSend();break;
        }

    }

    public void setTitleName(String title)
    {
        // Text is set whatever the status is, but it only shows in statuses that make titleName
        // visible.
        titleName.setText(title);
    }

    public void setTitleCount(int count){
        // Writes only while titleCount is visible, which is only in the reset status; otherwise
        // the call is dropped and nothing is kept for later. A count of 5 becomes (5); 0 or a
        // negative count clears the text.
        if(titleCount.getVisibility() == View.VISIBLE){
            if(count > 0){
                String charCount = "("+count+")";
                titleCount.setText(charCount);
            } else {
                titleCount.setText("");
            }
        }
    }

    public void setEditText(String text){
        // Ignored unless the edit status is active, since that is the only status that shows edit;
        // the text is not stored for later.
        if(edit.getVisibility() == View.VISIBLE){
            edit.setText(text);
        }
    }

    public void setNotifyCount(int count){
        // The badge is visible only in the logo and name statuses, so counts sent in other
        // statuses are dropped.
        if(menuRight_3.getVisibility() == View.VISIBLE) {
            menuRight_3.setCount(count);
        }
    }

    public void setResetShow(boolean show){
        // Toggles reset independently of the status, and the next applied status overrides it.
        // Showing it outside the reset status keeps whatever click listener it last had.
        if(show){
            if(reset.getVisibility() == View.GONE) {
                reset.setVisibility(View.VISIBLE);
            }
        } else {
            if(reset.getVisibility() == View.VISIBLE) {
                reset.setVisibility(View.GONE);
            }
        }
    }

    public void setManageShow(boolean show){
        // Same rule as setResetShow: the next applied status overrides this, and only the manage
        // status shows it with a fresh listener.
        if(show){
            if(manage.getVisibility() == View.GONE) {
                manage.setVisibility(View.VISIBLE);
            }
        } else {
            if(manage.getVisibility() == View.VISIBLE) {
                manage.setVisibility(View.GONE);
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------

    // Title Only
    private void initOnlyTitle()
    {
        // Hides every managed view except debug. searchLayout is made INVISIBLE instead of GONE,
        // so unlike in other statuses it still takes up its space in the toolbar layout.
        menuLeft_1.setVisibility(View.GONE);
        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.GONE);
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.INVISIBLE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }
    // Title Only + 메인(Menu, Search, Scanner, Notify)
    private void initOnlyTitleLogo(){
        // Main layout: the menu button on the left, and search, scanner and the badge on the
        // right, with no title text. Each button reports its own item id, and no background is set
        // for the badge here.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_menu);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_menu)));
        }

        menuRight_1.setVisibility(View.VISIBLE);
        menuRight_1.setBackgroundResource(R.drawable.ic_search);
        if (mmenu != null)
        {
            menuRight_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_search)));
        }

        menuRight_2.setVisibility(View.VISIBLE);
        menuRight_2.setBackgroundResource(R.drawable.ic_scanner);
        if (mmenu != null)
        {
            menuRight_2.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_scanner)));
        }

        menuRight_3.setVisibility(View.VISIBLE);
        if (mmenu != null)
        {
            // The badge reports action_notification; its count starts at 0 from setToolBarStatus
            // until setNotifyCount is called.
            menuRight_3.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_notification)));
        }

        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.GONE);
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + 메인(Menu, Search, Scanner, Notify) + Title Name
    private void initOnlyTitleName(){
        // Same four buttons as the logo status, plus the title text. This is the only status that
        // uses colorTitleText; the other titled statuses use colorTitleSubText.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_menu);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_menu)));
        }

        menuRight_1.setVisibility(View.VISIBLE);
        menuRight_1.setBackgroundResource(R.drawable.ic_search);
        if (mmenu != null)
        {
            menuRight_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_search)));
        }

        menuRight_2.setVisibility(View.VISIBLE);
        menuRight_2.setBackgroundResource(R.drawable.ic_scanner);
        if (mmenu != null)
        {
            menuRight_2.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_scanner)));
        }

        menuRight_3.setVisibility(View.VISIBLE);
        if (mmenu != null)
        {
            menuRight_3.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_notification)));
        }

        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleText,null));
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }
    // Search Layout으로 변경
    private void initOnlyTitleSearch(){
        // The back button sends two callbacks in order, action_close_keyboard then action_back.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> {
                onControllerListener.onEnter(mmenu.findItem(R.id.action_close_keyboard));
                onControllerListener.onEnter(mmenu.findItem(R.id.action_back));
            });
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.GONE);
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.VISIBLE);
        if (mmenu != null)
        {
            // Submit copies the current field text into a new Intent under SEARCH_TEXT, attaches
            // it to the action_search_enter item and passes that item on; requireNonNull throws if
            // the field has no Editable.
            searchEnter.setOnClickListener(v -> {
                MenuItem menuItem = mmenu.findItem(R.id.action_search_enter);
                Intent intent = new Intent();
                intent.putExtra(SEARCH_TEXT, Objects.requireNonNull(searchEdit.getText()).toString());
                menuItem.setIntent(intent);
                onControllerListener.onEnter(menuItem);
            });
        }
        // The clear button starts hidden and its flag is reset with it, so the watcher shows it
        // again on the next non-empty text.
        searchClear.setVisibility(View.GONE);
        mSearchClearShow = false;
        if (mmenu != null)
        {
            // setText("") fires the watcher first, which hides the clear button and reports
            // action_search_input with empty text; only after that is action_search_clear sent.
            searchClear.setOnClickListener(v -> {
                searchEdit.setText("");
                onControllerListener.onEnter(mmenu.findItem(R.id.action_search_clear));
            });
        }
        searchEdit.setVisibility(View.VISIBLE);
        // The previous watcher is removed before a new one is added, because
        // addTextChangedListener keeps a list. Without this, each re-entry into the search status
        // would add another watcher, and every keystroke would report action_search_input once per
        // entry.
        if (mSearchTextWatcher != null)
        {
            searchEdit.removeTextChangedListener(mSearchTextWatcher);
        }
        // Runs after every change to the field, including text set from code through
        // setSearchText.
        mSearchTextWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {}

            @Override
            public void afterTextChanged(Editable s)
            {
                if(searchEdit.getText() == null) return;

                // Shows the clear button on the first non-empty text and hides it when the field
                // becomes empty. Typing a then b changes visibility only on the a keystroke.
                if (!searchEdit.getText().toString().isEmpty())
                {
                    if (!mSearchClearShow)
                    {
                        searchClear.setVisibility(View.VISIBLE);
                        mSearchClearShow = true;
                    }
                }
                else
                {
                    if (mSearchClearShow)
                    {
                        searchClear.setVisibility(View.GONE);
                        mSearchClearShow = false;
                    }
                }

                // Every change, empty or not, is reported as action_search_input with the full
                // current text as the SEARCH_TEXT extra, so the listener sees each intermediate
                // value. mmenu is non-null here because the watcher is only created after
                // setToolBarStatus passed its menu check.
                MenuItem menuItem = mmenu.findItem(R.id.action_search_input);
                Intent intent = new Intent();
                intent.putExtra(SEARCH_TEXT,Objects.requireNonNull(searchEdit.getText()).toString());
                menuItem.setIntent(intent);
                onControllerListener.onEnter(menuItem);
            }
        };
        searchEdit.addTextChangedListener(mSearchTextWatcher);

        // Editor action id 3 submits exactly as searchEnter does, and other ids are ignored.
        // Returning false leaves the action unconsumed, so the default handling still runs.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == 3 ) {
                MenuItem menuItem = mmenu.findItem(R.id.action_search_enter);
                Intent intent = new Intent();
                intent.putExtra(SEARCH_TEXT, Objects.requireNonNull(searchEdit.getText()).toString());
                menuItem.setIntent(intent);
                onControllerListener.onEnter(menuItem);
            }

            return false;
        });

        // The search status is the only one that makes the search row visible.
        searchLayout.setVisibility(View.VISIBLE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + Title + Menu Move Call
    private void initOnlyTitleNameBack()
    {
        // Back button plus the title in the sub-text colour; back reports action_back.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText,null));
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + Back Only
    private void initOnlyTitleBack()
    {
        // Only the back button is shown, with no title text.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.GONE);
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + Title + Logout
    private void initOnlyTitleLogout()
    {
        // Here back reports action_back_send instead of action_back, and the logout text button
        // reports action_logout.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back_send)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText,null));
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.VISIBLE);
        if (mmenu != null)
        {
            logout.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_logout)));
        }

        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + Title + Reset
    private void initOnlyTitleReset()
    {
        // This status is the only one that shows titleCount, which is what lets setTitleCount
        // write to it; reset reports action_reset.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText,null));
        titleCount.setVisibility(View.VISIBLE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.VISIBLE);
        if (mmenu != null)
        {
            reset.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_reset)));
        }

        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + Title + Edit
    private void initOnlyTitleEdit()
    {
        // The edit button reports action_edit, and its label can then be changed through
        // setEditText.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText,null));
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.VISIBLE);
        if (mmenu != null)
        {
            edit.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_edit)));
        }

        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + Back + Setting
    private void initOnlyTitleSetting()
    {
        // menuRight_4 gets the settings icon and reports action_setting; this is the only status
        // that makes it visible.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.VISIBLE);
        menuRight_4.setBackgroundResource(R.drawable.ic_settings);
        if (mmenu != null)
        {
            menuRight_4.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_setting)));
        }
        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText,null));
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + Back + Record
    private void initOnlyTitleRecord(){
        // Back reports action_back and the record text reports action_record. The title colour
        // sits inside a menu check that always passes at this point.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);

        titleName.setVisibility(View.VISIBLE);
        if (mmenu != null)
        {
            titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText,null));
        }
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.VISIBLE);
        if (mmenu != null)
        {
            record.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_record)));
        }

        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + Back / Manage
    private void initOnlyTitleManage(){
        // manage reports action_manage and can be hidden or shown again later through
        // setManageShow.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);

        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText,null));
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.VISIBLE);
        if (mmenu != null)
        {
            manage.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_manage)));
        }

        finish.setVisibility(View.GONE);
    }

    // Title Only + Finish
    private void initOnlyTitleFinish(){
        // There is no back button here: the finish text is the only action, and it reports
        // action_finish.
        menuLeft_1.setVisibility(View.GONE);
        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);

        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText,null));
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.VISIBLE);

        if (mmenu != null)
        {
            finish.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_finish)));
        }
    }

    // Title Only + Title + Menu Move Send Call
    private void initOnlyTitleNameBackSend(){
        // Back reports action_back_send, and the title uses the sub-text colour.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back_send)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);
        menuRight_4.setBackgroundResource(R.drawable.ic_settings);
        if (mmenu != null)
        {
            menuRight_4.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_setting)));
        }
        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText,null));
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }

    // Title Only + Back Only + Send
    private void initOnlyTitleBackSend()
    {
        // Like the back-only status, except that back reports action_back_send.
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        if (mmenu != null)
        {
            menuLeft_1.setOnClickListener(v -> onControllerListener.onEnter(mmenu.findItem(R.id.action_back_send)));
        }

        menuRight_1.setVisibility(View.GONE);
        menuRight_2.setVisibility(View.GONE);
        menuRight_3.setVisibility(View.GONE);
        menuRight_4.setVisibility(View.GONE);
        titleName.setVisibility(View.GONE);
        titleCount.setVisibility(View.GONE);
        titleLoge.setVisibility(View.GONE);
        searchEnter.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        manage.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
    }


    /**
     * Each call hides every item of the given menu, leaving the actions to the toolbar views. menu
     * must be non-null because size() is read first.
     */
    public void setConfigurationMenu(Menu menu){
        // 현상태 모든 버튼 Visible false
        for(int i=0; i < menu.size(); i++){
            menu.getItem(i).setVisible(false);
        }
        boolean bChange = false;

        // The stored status is replayed only when a different Menu object arrives. Passing the
        // same menu again hides its items but leaves the layout and listeners as they are. This
        // replay is what applies any status set before the first menu.
        if(mmenu != menu){ bChange = true;}
        mmenu = menu;
        if (bChange)
        {
            setToolBarStatus(m_current_status);
        }
    }

    // 검색창 메세지 설정
    public void setSearchHint(String hint){
        // The hint only appears while the field is empty and visible, which is only in the search
        // status.
        searchEdit.setHint(hint);
    }

    // 검색창 텍스트 설정
    public void setSearchText(String text){searchEdit.setText(text); }
    /**
     * Sets the text before the hint. Once the search status has been applied, its watcher stays
     * attached, so setting the text reports action_search_input to the listener.
     */
    public void setSearchText(String text,String hint){
        setSearchText(text);
        setSearchHint(hint);
    }
}
