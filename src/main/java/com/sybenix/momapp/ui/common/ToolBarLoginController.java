/*
 * Drives a login toolbar layout that has a title, a left back button and a debug label, switching
 * among three arrangements chosen by a ToolBarStatus constant. The constructor looks up the views,
 * makes the back button 24dp wide and applies the title-with-back arrangement. Back clicks are
 * reported to the listener with the action_back item from the menu given to setConfigurationMenu,
 * so that menu must be set before the button is clicked. The debug label's visibility follows
 * ProjectDefine.mDebugMode each time the status is set.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.project.ProjectDefine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToolBarLoginController {
    private final Context context;
    /**
     * Stays null until setConfigurationMenu stores a menu; both back-button click handlers read
     * it.
     */
    private Menu menu = null;
    private final AppCompatTextView titleName, debug;
    private final AppCompatButton menuLeft_1;
    /**
     * With SOURCE retention the check is done only by tooling, so any int still compiles.
     */
    @IntDef({LOGIN_TITLE_NAME, LOGIN_TITLE_NAME_BACK, LOGIN_TITLE_BACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolBarStatus {}
    public static final int LOGIN_TITLE_NAME = 0;
    public static final int LOGIN_TITLE_NAME_BACK = 1;
    public static final int LOGIN_TITLE_BACK = 2;
    private final OnControllerListener onControllerListener;

    public ToolBarLoginController(@NonNull Toolbar toolbar,
                                  OnControllerListener onControllerListener) {
        this.context = toolbar.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (24 * density);
        ConstraintLayout toolbarMain = toolbar.findViewById(R.id.toolbarLoginLayout);
        titleName = toolbarMain.findViewById(R.id.titleName);
        menuLeft_1 = toolbarMain.findViewById(R.id.menuLeft_1);
        // The layout params object is changed in place to make the button 24dp wide, for example
        // 72px at density 3.
        ViewGroup.LayoutParams params = menuLeft_1.getLayoutParams();
        params.width = width;
        this.onControllerListener = onControllerListener;
        debug = toolbarMain.findViewById(R.id.debug);
        setToolBarStatus(LOGIN_TITLE_NAME_BACK);
    }

    public void setToolBarStatus(@ToolBarStatus int status) {
        // Checked again on every call so the label tracks mDebugMode; visibility is set only when
        // it differs.
        if (ProjectDefine.mDebugMode) {
            if (debug.getVisibility() == View.GONE) {
                debug.setVisibility(View.VISIBLE);
            }
        } else {
            if (debug.getVisibility() == View.VISIBLE) {
                debug.setVisibility(View.GONE);
            }
        }
        // Any other value matches no case and leaves the title and button as they were.
        switch (status) {

            case LOGIN_TITLE_NAME:
                initOnlyTitleName();
                break;

            case LOGIN_TITLE_BACK:
                initOnlyTitleBack();
                break;

            case LOGIN_TITLE_NAME_BACK:
                initOnlyTitleNameBack();
                break;
        }
    }

    public void setTitleName(String title) {
        titleName.setText(title);
    }

    private void initOnlyTitleName() {
        // INVISIBLE rather than GONE, so the hidden button still takes up its space.
        menuLeft_1.setVisibility(View.INVISIBLE);

        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleText, null));
    }

    private void initOnlyTitleNameBack() {
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        // This listener replaces any earlier one; a null listener makes clicks do nothing.
        menuLeft_1.setOnClickListener(v -> {
            if (onControllerListener != null) {
                onControllerListener.onEnter(menu.findItem(R.id.action_back));
            }
        });

        titleName.setVisibility(View.VISIBLE);
        titleName.setTextColor(context.getResources().getColor(R.color.colorTitleSubText, null));
    }

    private void initOnlyTitleBack() {
        menuLeft_1.setVisibility(View.VISIBLE);
        menuLeft_1.setBackgroundResource(R.drawable.ic_back);
        menuLeft_1.setOnClickListener(v -> {
            if (onControllerListener != null) {
                onControllerListener.onEnter(menu.findItem(R.id.action_back));
            }
        });

        // GONE takes the title out of the layout entirely, unlike the INVISIBLE used for the
        // button.
        titleName.setVisibility(View.GONE);
    }

    public interface OnControllerListener {
        void onEnter(MenuItem item);
    }

    /**
     * Hides every item, then keeps the menu. If any step throws, the error is logged, items
     * already hidden stay hidden, and the previously stored menu is kept.
     */
    public void setConfigurationMenu(Menu menu) {
        try {
            for (int step = 0; step < menu.size(); step++) {
                MenuItem item = menu.getItem(step);
                item.setVisible(false);
            }
            this.menu = menu;
        } catch (Exception e) {
            MappLog.debug(e);
        }
    }
}
