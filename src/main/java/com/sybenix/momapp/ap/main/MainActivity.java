/*
 * Hosts every screen in one activity. At start it picks the login or member navigation host from
 * MappAPI's login state, and later swaps hosts through changeAppTheme, which posts the swap to the
 * main-thread handler. Each swap replaces the layout and toolbar controller and registers
 * onDestinationChanged, which sets the toolbar status and title from the destination's class name
 * through TOOLBAR_STATUS. Back presses and toolbar taps go to the current screen first, then fall
 * back to navigation. Callbacks from MappAPI and FirebaseService are reposted to mHandler before
 * they touch views, and onDestroy unregisters them and clears the static instance.
 */
package com.sybenix.momapp.ap.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.sybenix.momapp.MyHealthConnect;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.fcm.FirebaseService;
import com.sybenix.momapp.ap.fcm.MyFirebase;
import com.sybenix.momapp.data.database.NotificationItem;
import com.sybenix.momapp.data.model.ADS_DATA;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.ME_VERSION;
import com.sybenix.momapp.data.model.NOTIFICATION_DATA;
import com.sybenix.momapp.data.model.RECV_ADS;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.service.StepCounterService;
import com.sybenix.momapp.ui.common.MappConfirmDialog;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.MappMultiAdDialog;
import com.sybenix.momapp.ui.common.MappProgress;
import com.sybenix.momapp.ui.common.MappVersionDialog;
import com.sybenix.momapp.ui.common.ToolBarController;
import com.sybenix.momapp.ui.common.ToolBarLoginController;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;
import com.sybenix.momapp.ui.itemonlineshop.ItemOnLineShopFragment;
import com.sybenix.momapp.ui.itemstore.ItemStoreFragment;
import com.sybenix.momapp.ui.toolbar.SearchFragment;
import com.sybenix.momapp.utils.MarketingCloudSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's only activity. It holds either the login host (login_main) or the main host
 * (navidrawer_main) and swaps them with changeAppTheme.
 */
public class MainActivity extends AppCompatActivity implements MappAPI.OnMessageCallback,
        FirebaseService.OnNotificationCallback, ToolBarController.OnControllerListener,
        ToolBarLoginController.OnControllerListener {
    /**
     * Values for changeAppTheme and mAppTheme; 0 selects the login host and 1 the member host.
     */
    public static final int THEME_LOGIN = 0;
    public static final int THEME_MAIN = 1;
    /**
     * Debug switch for the popup ads: 10 s interval and a toast on image failure.
     */
    public static boolean mIsDebugPopupAD = false;
    /**
     * Set in onCreate. onDestroy clears it only if it still points at this activity, so a newer
     * instance made before the old one is destroyed keeps its reference.
     */
    private static MainActivity mInstance = null;

    /**
     * Toolbar status per screen class; screens not listed get a title with a back button.
     */
    private static final Map<String, Integer> TOOLBAR_STATUS = new HashMap<>();

    static {
        // Keys are simple class names, because onDestinationChanged strips the package from the
        // destination's class name before the lookup.
        for (String name : new String[]{"ItemInfoFragment", "ItemOnLineShopFragment", "ItemStoreFragment",
                "ItemGameFragment", "ItemMemberFragment"})
            TOOLBAR_STATUS.put(name, ToolBarController.ONLY_TITLE_LOGO);
        for (String name : new String[]{"PointTransferFragment", "PointExchangeCouponFragment", "MecLoginFragment",
                "ChangePasswordFragment", "ScannerCouponFragment", "WebViewCallBackFragment", "WebViewErrorFragment"})
            TOOLBAR_STATUS.put(name, ToolBarController.ONLY_TITLE_NAME_BACK_SEND);
        TOOLBAR_STATUS.put("ItemMemberInformationFragment", ToolBarController.ONLY_TITLE_LOGOUT);
        TOOLBAR_STATUS.put("SelectContentFragment", ToolBarController.ONLY_TITLE_RESET);
        TOOLBAR_STATUS.put("SelectStoreFragment", ToolBarController.ONLY_TITLE_RESET);
        TOOLBAR_STATUS.put("NotificationFragment", ToolBarController.ONLY_TITLE_EDIT);
        TOOLBAR_STATUS.put("PointMyCouponFragment", ToolBarController.ONLY_TITLE_MANAGE);
        TOOLBAR_STATUS.put("PointDonateFragment", ToolBarController.ONLY_TITLE_RECORD);
        TOOLBAR_STATUS.put("PointLuckyPointDetailsFragment", ToolBarController.ONLY_TITLE_RECORD);
        TOOLBAR_STATUS.put("PointMyCouponManageFragment", ToolBarController.ONLY_TITLE_FINISH);
        TOOLBAR_STATUS.put("SearchFragment", ToolBarController.ONLY_TITLE_SEARCH);
    }

    /**
     * The progress a fragment shows last; dismissed when an error reaches only this activity.
     */
    public MappProgress mProgressDialog;

    /**
     * Main-looper handler. Every cross-thread callback and each host swap is posted here, so view
     * work runs on the UI thread after the current call returns.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 matches neither theme, so the first applyAppTheme call from onCreate builds a host.
     */
    private int mAppTheme = -1;
    /**
     * After a host is applied, only one of the two controllers is non-null. Callers test for null
     * to learn which toolbar is live.
     */
    private ToolBarController mToolBarController;
    private ToolBarLoginController mToolBarLoginController;
    private StepCounterService mStepCounterService;
    /**
     * Set when the member screens are shown; the first home screen then asks for ads and version.
     */
    private boolean mAskAdsAndVersion = false;

    /**
     * Returns null before onCreate and after onDestroy, so callers must check the result.
     */
    public static MainActivity getInstance() {
        return mInstance;
    }

    public static boolean isLogin() {
        // A missing data info counts as logged out; otherwise the result is the LoginOK flag.
        DATA_INFO info = MappAPI.getDataInfo();
        return info != null && info.LoginOK;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The hosts are rebuilt from the login state, not restored.
        super.onCreate(null);
        mInstance = this;
        // Hands this activity to the data client as its main message callback. onDestroy removes
        // it with MainMsgCallback(this, null).
        MappAPI.getDataClient(getApplicationContext(), this);
        // Registers for notification callbacks; onDestroy passes the pair in reverse order to
        // unregister.
        FirebaseService.MessageMainCallback(null, this);
        MyFirebase.getInstance(this).SetReleaseMode();
        MyHealthConnect.Companion.getInstance().onCreate(this);

        // Back presses go through backPressed, so the home, shop, store and search screens can
        // intercept them before the navigation controller pops.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backPressed();
            }
        });

        // Called directly rather than through changeAppTheme, so the layout and toolbar exist
        // before onCreate returns.
        applyAppTheme(isLogin() ? THEME_MAIN : THEME_LOGIN);

        // The step counter lives as long as the activity and is stopped in onDestroy.
        mStepCounterService = new StepCounterService(this);
        mStepCounterService.onStartCommand();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as being in the foreground for the push service; onStop marks it as in the
        // background again.
        FirebaseService.setBackground(false);
        MyHealthConnect.Companion.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FirebaseService.setBackground(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mStepCounterService != null) mStepCounterService.onDestroy();
        // Unregisters both callbacks, so messages that arrive after destruction no longer reach
        // this activity.
        MappAPI.MainMsgCallback(this, null);
        FirebaseService.MessageMainCallback(this, null);
        if (mInstance == this) mInstance = null;
    }

    //region -------------- Hosts ----------------------------------

    /**
     * 0 shows the login screens, 1 the member screens. Safe to call from a fragment's
     * onCreateView: the swap runs after the current transaction.
     */
    public void changeAppTheme(int theme) {
        // Posting defers the swap. If the method is called twice with the same theme before the
        // first post runs, the second post finds mAppTheme already equal and returns.
        mHandler.post(() -> applyAppTheme(theme));
    }

    private void applyAppTheme(int theme) {
        // The same theme is a no-op, so repeated posts don't rebuild the host. A finishing or
        // destroyed activity commits no fragment transactions.
        if (theme == mAppTheme || isFinishing() || isDestroyed()) return;

        // Looks up the host with the old mAppTheme, so this lookup must run before mAppTheme
        // changes. commitNow removes the host synchronously, before setContentView inflates the
        // new layout with its own host.
        Fragment oldHost = getSupportFragmentManager().findFragmentById(activeHostId());
        if (oldHost != null)
            getSupportFragmentManager().beginTransaction().remove(oldHost).commitNow();
        mAppTheme = theme;

        if (theme == THEME_MAIN) {
            // Set before the host is made: the home screen asks for ads and version while it is built.
            mAskAdsAndVersion = true;
            setContentView(R.layout.navidrawer_main);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            mToolBarLoginController = null;
            // Only the member controller is made, and the login one is cleared, so toolbar calls
            // reach only the visible toolbar.
            mToolBarController = new ToolBarController(toolbar, this);
            getNavController().addOnDestinationChangedListener(this::onDestinationChanged);
        } else {
            setContentView(R.layout.login_main);
            Toolbar toolbar = findViewById(R.id.toolbar_login);
            setSupportActionBar(toolbar);
            mToolBarController = null;
            mToolBarLoginController = new ToolBarLoginController(toolbar, this);
            // The login host has its own id, so the controller is fetched by loginHostFragment
            // instead of the default id.
            getNavController(R.id.loginHostFragment).addOnDestinationChangedListener(this::onDestinationChanged);
        }
        // The controllers draw the titles, so the action bar's own title is hidden.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Rebuilds the menu, so onCreateOptionsMenu configures it with the controller just made.
        invalidateOptionsMenu();
    }

    public NavController getNavController() {
        return getNavController(R.id.nav_host_fragment);
    }

    public NavController getNavController(int id) {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(id);
        // Throws instead of returning null when the id is not in the current layout, for example
        // when nav_host_fragment is asked for while the login layout is shown.
        if (host == null) throw new IllegalStateException("No navigation host " + getResources().getResourceName(id));
        return host.getNavController();
    }

    /** The navigation host now shown: the member screens' or the login screens'. */
    private int activeHostId() {
        // Before any host is applied mAppTheme is -1, which maps to the login host.
        return mAppTheme == THEME_MAIN ? R.id.nav_host_fragment : R.id.loginHostFragment;
    }

    private NavController getActiveNavController() {
        return getNavController(activeHostId());
    }

    /**
     * The screen now shown in the active host.
     */
    @Nullable
    private Fragment getCurrentFragment() {
        Fragment host = getSupportFragmentManager().findFragmentById(activeHostId());
        // The host's primary navigation fragment is the screen now on top of its back stack. The
        // result is null when no host is attached.
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination,
                                      @Nullable Bundle arguments) {
        // A destination without a label gets an empty title.
        String title = destination.getLabel() == null ? "" : destination.getLabel().toString();
        if (mToolBarLoginController != null) {
            // On the login screens the back button shows only when there is an entry to go back
            // to, so the first screen shows its title alone.
            mToolBarLoginController.setToolBarStatus(controller.getPreviousBackStackEntry() == null
                    ? ToolBarLoginController.LOGIN_TITLE_NAME : ToolBarLoginController.LOGIN_TITLE_NAME_BACK);
            mToolBarLoginController.setTitleName(title);
        } else if (mToolBarController != null) {
            // Only fragment destinations carry a class name. Others get an empty string, which
            // misses the map and takes the default status.
            String name = destination instanceof FragmentNavigator.Destination
                    ? ((FragmentNavigator.Destination) destination).getClassName() : "";
            // Example: "com.sybenix.momapp.ui.toolbar.SearchFragment" is cut after the last dot to
            // "SearchFragment", giving ONLY_TITLE_SEARCH. A name with no dot gives lastIndexOf -1,
            // so the whole name is used.
            Integer status = TOOLBAR_STATUS.get(name.substring(name.lastIndexOf('.') + 1));
            mToolBarController.setToolBarStatus(status == null ? ToolBarController.ONLY_TITLE_NAME_BACK : status);
            mToolBarController.setTitleName(title);
            // The notification count is refreshed on every navigation in the member host.
            updateNotifyCount();
        }
    }

    private void backPressed() {
        // In the member host four screens handle back themselves. ItemInfoFragment's
        // backPressedMain returns true when the activity should close.
        if (mAppTheme == THEME_MAIN) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof ItemInfoFragment) {
                if (((ItemInfoFragment) fragment).backPressedMain()) finish();
                return;
            }
            if (fragment instanceof ItemOnLineShopFragment) {
                ((ItemOnLineShopFragment) fragment).backPressed();
                return;
            }
            if (fragment instanceof ItemStoreFragment) {
                ((ItemStoreFragment) fragment).backPressed();
                return;
            }
            if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).backPressed();
                return;
            }
        }
        // Every other case pops the active host. At its start destination navigateUp returns
        // false, and the activity finishes.
        if (!getActiveNavController().navigateUp()) finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Unlike backPressed, this skips the screen hooks and never finishes the activity.
        return getActiveNavController().navigateUp();
    }
    //endregion

    //region -------------- Toolbar ----------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        // Both calls get the same menu, and only the non-null controller configures it, so the
        // menu follows whichever host applyAppTheme set up last.
        if (mToolBarController != null) mToolBarController.setConfigurationMenu(menu);
        if (mToolBarLoginController != null) mToolBarLoginController.setConfigurationMenu(menu);
        return true;
    }

    /**
     * A toolbar button was tapped: the screen handles it first, then the activity.
     */
    @Override
    public void onEnter(MenuItem item) {
        if (item == null) return;
        // A screen that implements MenuProvider and returns true from onMenuItemSelected consumes
        // the tap, so the defaults below don't run for it.
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment.isAdded() && fragment instanceof androidx.core.view.MenuProvider
                && ((androidx.core.view.MenuProvider) fragment).onMenuItemSelected(item))
            return;

        // These targets go through the member host, so they need the main layout, where
        // nav_host_fragment exists.
        int id = item.getItemId();
        if (id == R.id.action_menu) {
            getNavController().navigate(R.id.navi_menu);
        } else if (id == R.id.action_search) {
            getNavController().navigate(R.id.navi_search);
        } else if (id == R.id.action_scanner) {
            getNavController().navigate(R.id.navi_scanner);
        } else if (id == R.id.action_notification) {
            getNavController().navigate(R.id.navi_notification);
        } else if (id == R.id.action_back || id == R.id.action_back_send) {
            backPressed();
        }
    }

    public void setTitleName(String title) {
        // Lets a screen replace the label title that onDestinationChanged set; whichever
        // controller is live takes it.
        if (mToolBarController != null) mToolBarController.setTitleName(title);
        if (mToolBarLoginController != null) mToolBarLoginController.setTitleName(title);
    }

    /**
     * Counts, manage, reset, search and edit exist only on the member toolbar, so these setters do
     * nothing while the login host is shown.
     */
    public void setTitleCount(int count) {
        if (mToolBarController != null) mToolBarController.setTitleCount(count);
    }

    public void setManageShow(boolean show) {
        if (mToolBarController != null) mToolBarController.setManageShow(show);
    }

    public void setResetShow(boolean show) {
        if (mToolBarController != null) mToolBarController.setResetShow(show);
    }

    public void setSearchText(String text) {
        if (mToolBarController != null) mToolBarController.setSearchText(text);
    }

    public void setEditText(String text) {
        if (mToolBarController != null) mToolBarController.setEditText(text);
    }

    /**
     * Unread app notifications plus unread Marketing Cloud inbox messages.
     */
    private void updateNotifyCount() {
        // The notification store helper is opened just for this count and closed right after.
        NotificationItem notificationItem = new NotificationItem(this);
        // Example: 3 unread app notifications plus 2 unread inbox messages shows 5.
        int count = notificationItem.GetReadCount() + MarketingCloudSetting.getUnreadMessagesCount();
        notificationItem.close();
        // Reached only with the member controller set, through onDestinationChanged's member
        // branch and onNotification's null check.
        mToolBarController.setNotifyCount(count);
    }
    //endregion

    //region -------------- Outside the app ----------------------------------
    public void openBrowser(String url) {
        // When no app can handle the link the error is logged and ignored, so the tap does nothing
        // instead of crashing; openPhone does the same for the dialer.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            MappLog.debug(e);
        }
    }

    public void openPhone(String phone) {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (ActivityNotFoundException e) {
            MappLog.debug(e);
        }
    }

    public void showToast(String msg) {
        showToastStatic(this, msg, Toast.LENGTH_LONG);
    }

    public static void showToastStatic(Context context, String msg, int duration) {
        // Inflated with no parent because the view is handed to the toast, not to a layout.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        ((TextView) view.findViewById(R.id.tvToast)).setText(msg);
        // The toast is built on the application context, while the layout is inflated with the
        // context given.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    /**
     * Called once by the home screen after login: sends the push token to the server and to
     * Marketing Cloud, and asks for the popup ads and the latest version.
     */
    public void UpdateToken() {
        // The flag is set only when the member host is applied and is cleared here, so ads and
        // version are asked once per switch to the member host. The token is sent on every call.
        if (mAskAdsAndVersion) {
            mAskAdsAndVersion = false;
            MappAPI.Ads();
            MappAPI.UploadVersion();
        }
        // The token arrives asynchronously; a failed task or a null result sends nothing.
        MyFirebase.getInstance(this).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) onTokenRenew(task.getResult());
        });
    }

    /**
     * True when the local store posts were already purged of old entries today.
     */
    public boolean checkIGDate() {
        // Holds the last day checked. The first call on a new day records that day and returns
        // false, and later calls on the same day return true.
        SharedPreferences sp = getSharedPreferences("mom2_ig_check", MODE_PRIVATE);
        // Locale.US keeps the yyyyMMdd digits ASCII, so the stored string compares equal whatever
        // the device locale.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(sp.getString("Date", ""))) return true;
        sp.edit().putString("Date", today).apply();
        return false;
    }

    public void checkVersion(ME_VERSION version) {
        // Text that can't be parsed becomes 0, so an unreadable current code shows no dialog.
        long current = parseVersion(version.CurrentVersionCode);
        long force = parseVersion(version.ForceUpdateVersionCode);
        // Example: with installed code 120, a server current code of 125 and force code 122 gives
        // a forced dialog; force 118 gives an optional one; current 120 returns here.
        if (current <= MomApplication.mVersionCode) return;

        // The second argument marks the update as forced when the installed code is below the
        // forced minimum.
        MappVersionDialog dialog = new MappVersionDialog(this, force > MomApplication.mVersionCode);
        // The button closes the dialog and opens this package's store listing in a browser or
        // store app.
        dialog.setPositiveBtnOnClickListener("", v -> { dialog.dismiss(); openBrowser("https://play.google.com/store/apps/details?id=" + getPackageName()); });
        dialog.show();
    }

    private static long parseVersion(String code) {
        try {
            // trim allows surrounding spaces. Null, empty or non-digit text throws and maps to 0.
            return Long.parseLong(code.trim());
        } catch (Exception e) {
            return 0;
        }
    }
    //endregion

    //region -------------- Messages ----------------------------------
    /**
     * Popup ads, no-authorisation and network errors come here, on any thread.
     */
    @Override
    public void onMessage(Message msg) {
        // The fields are copied out first, since the Message may be reused once this call returns.
        final int what = msg.what, arg1 = msg.arg1;
        final Object obj = msg.obj;
        mHandler.post(() -> handleMainMessage(what, arg1, obj));
    }

    private void handleMainMessage(int what, int arg1, Object obj) {
        // A reply that arrives after the activity has closed is dropped.
        if (isFinishing() || isDestroyed()) return;
        // Ads are shown only for a successful reply that carries ADS_DATA, and they leave any open
        // progress alone.
        if (what == MessageDefine.DATA_ADS) {
            if (arg1 == MessageDefine.DATA_OK && obj instanceof ADS_DATA) showAds((ADS_DATA) obj);
            return;
        }
        // Every other message reaching here is an error path, so the last progress is closed
        // first.
        dismissProgress();
        if (arg1 == MessageDefine.DATA_NOAUTH_ERROR) {
            showErrorDialog(ErrorDefine.ERROR_901);
            // A no-authorisation error returns to the login screens. The swap is posted, so it
            // runs after this message is handled.
            changeAppTheme(THEME_LOGIN);
        } else if (arg1 == MessageDefine.DATA_NETWORK_ERROR) {
            showErrorDialog(ErrorDefine.ERROR_004);
        }
    }

    private void dismissProgress() {
        // Cleared after dismissal, so a second error doesn't dismiss the same dialog again.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void showErrorDialog(ErrorDefine error) {
        MappConfirmDialog dialog = new MappConfirmDialog(this, error.getErrorTitle(), error.getErrorMsg());
        dialog.setPositiveBtnOnClickListener("", (View.OnClickListener) v -> dialog.dismiss());
        dialog.show();
    }

    private void showAds(ADS_DATA ads) {
        // The interval is stored even when nothing is shown, so later canShow checks use the
        // server's value. An empty list or a nonzero canShow result stops the popup.
        MappMultiAdDialog.setPopupInterval(ads.mintervalTime);
        if (ads.mAdsList.isEmpty() || MappMultiAdDialog.canShow(this) != 0) return;

        ArrayList<String> photos = new ArrayList<>();
        // At most the first five ads are shown. The click handler indexes mAdsList by the selected
        // page, which lines up because the photos keep the list's order.
        for (int i = 0; i < ads.mAdsList.size() && i < 5; i++) photos.add(ads.mAdsList.get(i).m_photo);
        MappMultiAdDialog dialog = new MappMultiAdDialog(this);
        dialog.setImageOnClickListener(v -> {
            RECV_ADS.ADS_ITEM item = ads.mAdsList.get(dialog.getSelectedIndex());
            dialog.dismiss();
            // "outside" opens the link in a browser and "inside" opens a page in the app; any
            // other type only closes the dialog.
            if ("outside".equals(item.m_urlType)) {
                openBrowser(item.m_hyperLink);
            } else if ("inside".equals(item.m_urlType)) {
                ItemInfoFragment.initBannerPage(this, item.m_insideClass, item.m_title, item.m_insideId, false);
            }
        });
        dialog.show(photos);
    }

    @Override
    public void onNotification(NOTIFICATION_DATA data) {
        // Posted because the push service may call from another thread. The count updates only in
        // the member host, but the toast shows in both hosts.
        mHandler.post(() -> {
            if (mToolBarController != null) updateNotifyCount();
            showToast(data.Title);
        });
    }

    @Override
    public void onTokenRenew(String token) {
        // The renewed token goes to both the app server and Marketing Cloud.
        MappAPI.UpdateToken(token);
        MarketingCloudSetting.updateToken(token);
    }
    //endregion
}
