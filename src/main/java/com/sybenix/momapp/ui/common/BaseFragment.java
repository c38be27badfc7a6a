/*
 * A base fragment whose subclasses override baseHandleMessage, the button callbacks and
 * progressTimeOut. Messages from MappAPI go through a main-looper handler that holds the fragment
 * weakly and drops them once the fragment is destroyed. At most one of each kind of dialog is
 * kept: progress, full-screen progress, one-button confirm and two-button dialog. Each show call
 * dismisses the previous dialog of its kind before creating a new one. Most helpers go through
 * getMainActivity, so they need the fragment to be attached to a MainActivity.
 */
package com.sybenix.momapp.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;

import com.sybenix.momapp.ap.fcm.MyFirebase;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.database.NotificationItem;
import com.sybenix.momapp.data.model.SERVER_ERROR;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.project.ProjectDefine;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

public class BaseFragment extends Fragment implements MappAPI.OnMessageCallback, MenuProvider {
    public static final String MESSAGE_TITLE = "簡訊發送前提醒";
    public static final String MESSAGE_CONTENT = "若手機內有使用到來電攔截APP (如: whoscall)，則簡訊很有可能被手機判為廣告而遭攔截或封鎖。若您沒收到簡訊認證，可請門市人員協助或來電至客服查詢。";
    public static final int REFRESH_TIME = 1800;
    /**
     * Equals 60000, which is one minute when read as milliseconds, the unit showProgress(long)
     * takes.
     */
    public static final int TIME_OUT_60 = 60 * 1000;
    /**
     * Main-looper handler that carries only the pending progress timeout in mRunnable.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MappProgress mProgressDialog;
    private MappFullProgress mFullProgressDialog;
    private MappConfirmDialog mConfirmDialog;
    private MappDialog mDialog;
    /**
     * Holds the pending timeout so a later show or dismiss can cancel it before it fires.
     */
    private Runnable mRunnable;
    /**
     * Created lazily on the first onMessage call.
     */
    public BaseHandler onHandler = null;

    /**
     * Holds the fragment through a WeakReference, so messages still queued do not keep a destroyed
     * fragment reachable.
     */
    public static class BaseHandler extends Handler {
        private final WeakReference<BaseFragment> mReference;

        public BaseHandler(BaseFragment base) {
            super(Looper.getMainLooper());
            this.mReference = new WeakReference<>(base);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final BaseFragment base = mReference.get();
            // Messages that arrive after the fragment is destroyed, or after it has been
            // collected, are dropped without calling baseHandleMessage.
            if (base != null && base.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) base.baseHandleMessage(msg);
        }
    }

    public void baseHandleMessage(Message msg) {
    }

    /**
     * Whatever thread calls this, baseHandleMessage runs later on the main thread, because the
     * message is queued on a handler bound to the main looper.
     */
    @Override
    public void onMessage(Message msg) {
        if (onHandler == null) onHandler = new BaseHandler(this);
        onHandler.sendMessage(msg);
    }

    protected void positiveBtnOnClickListener() {
    }

    protected void negativeBtnOnClickListener() {
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        return false;
    }

    public void progressTimeOut() {
        dismissProgress();
    }

    /**
     * getResources throws if the fragment is not attached to a context.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    public int getColor(int id) {
        return getResources().getColor(id, null);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable getDrawable(int id) {
        return ResourcesCompat.getDrawable(getResources(), id, null);
    }

    public SharedPreferences getSharedPreferences(String name) {
        return requireContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public NavController getNavController() {
        return getMainActivity().getNavController();
    }

    /**
     * Throws when there is no activity, or when the activity is not a MainActivity. Every helper
     * that delegates through this method throws in the same cases.
     */
    public MainActivity getMainActivity() {
        if (!(getActivity() instanceof MainActivity)) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return (MainActivity)getActivity();
    }

    protected NavController getNavController(int id) {
        return getMainActivity().getNavController(id);
    }

    public void UpdateToken() {
        getMainActivity().UpdateToken();
    }

    public void OpenBrowser(@NonNull String strUri) {
        getMainActivity().openBrowser(strUri);
    }

    public void OpenPhone(@NonNull String strPhone) {
        getMainActivity().openPhone(strPhone);
    }

    public void GATracking(String strItem) {
        MyFirebase.getInstance(requireContext()).GATracking(strItem);
    }

    /**
     * Integer arguments are turned into text with String.valueOf before tracking, so 5 is sent as
     * "5".
     */
    public void GATracking(String strItem, int value) {
        MyFirebase.getInstance(requireContext()).GATracking(strItem, String.valueOf(value));
    }

    public void GATracking(String strItem, int value, int type) {
        MyFirebase.getInstance(requireContext()).GATracking(strItem, String.valueOf(value), String.valueOf(type));
    }

    public void GATracking(String strItem, String value) {
        MyFirebase.getInstance(requireContext()).GATracking(strItem, value);
    }

    public void GATracking(String strItem, String value, String type) {
        MyFirebase.getInstance(requireContext()).GATracking(strItem, value, type);
    }

    /**
     * Shows a progress dialog with no timeout: it stays until dismissProgress runs. Any timeout
     * left from showProgress(long) is cancelled, and the new dialog is also handed to
     * MainActivity.
     */
    protected void showProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = new MappProgress(requireContext());
        mProgressDialog.show();
        if (mRunnable != null) mHandler.removeCallbacks(mRunnable);
        getMainActivity().mProgressDialog = mProgressDialog;
    }

    /**
     * If milliseconds pass before dismissProgress, progressTimeOut runs on the main thread. For
     * example, showProgress(TIME_OUT_60) with no reply calls it after 60000 ms.
     */
    protected void showProgress(long milliseconds) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = new MappProgress(requireContext());
        mProgressDialog.show();
        if (mRunnable != null) mHandler.removeCallbacks(mRunnable);
        mRunnable = this::progressTimeOut;
        mHandler.postDelayed(mRunnable, milliseconds);
    }

    /**
     * Cancels the timeout first, so progressTimeOut cannot fire for a dialog that is already gone.
     * Does nothing when no progress dialog is showing.
     */
    protected void dismissProgress() {
        if (mProgressDialog != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Shown through the child fragment manager with an empty tag. getChildFragmentManager throws
     * if the fragment is not attached.
     */
    protected void showFullProgress(String title, String msg) {
        if (mFullProgressDialog != null) {
            mFullProgressDialog.dismiss();
            mFullProgressDialog = null;
        }
        mFullProgressDialog = new MappFullProgress(title, msg);
        final FragmentManager FM = getChildFragmentManager();
        mFullProgressDialog.show(FM, "");
    }

    protected void dismissFullProgress() {
        // Any exception from dismiss is logged and ignored, and the reference is cleared either
        // way, so a later show starts fresh.
        if (mFullProgressDialog != null) {
            try {
                mFullProgressDialog.dismiss();
            } catch (Exception e) {
                MappLog.debug(e);
            }
            mFullProgressDialog = null;
        }
    }

    /**
     * The positive callback runs before the dialog is dismissed.
     */
    protected void showDialogOneBtn(String title, String msg) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
        mConfirmDialog = new MappConfirmDialog(requireContext(), title, msg);
        // Captured so that the click handler can tell which dialog it belongs to. If
        // positiveBtnOnClickListener opens a new confirm dialog, mConfirmDialog no longer equals
        // this one, so the new dialog stays open.
        final MappConfirmDialog dialog = mConfirmDialog;
        mConfirmDialog.setPositiveBtnOnClickListener("", (View.OnClickListener) v -> {
            positiveBtnOnClickListener();
            if (mConfirmDialog != null && mConfirmDialog == dialog) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        });
        mConfirmDialog.show();
    }

    protected void showDialog(String title, String msg) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new MappDialog(requireContext(), title, msg);
        // Same identity check as in showDialogOneBtn: a positive click closes only the dialog it
        // came from.
        final MappDialog dialog = mDialog;
        mDialog.setPositiveBtnOnClickListener("", (View.OnClickListener) v -> {
            positiveBtnOnClickListener();
            if (mDialog != null && mDialog == dialog) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
        mDialog.setNegativeBtnOnClickListener("", (View.OnClickListener) v -> {
            negativeBtnOnClickListener();
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
        mDialog.show();
    }

    protected void showDialog(String title, String msg, int icon) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new MappDialog(getContext(), title, msg, icon);
        final MappDialog dialog = mDialog;
        mDialog.setPositiveBtnOnClickListener("", (View.OnClickListener) v -> {
            positiveBtnOnClickListener();
            if (mDialog != null && mDialog == dialog) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
        mDialog.setNegativeBtnOnClickListener("", (View.OnClickListener) v -> {
            negativeBtnOnClickListener();
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
        mDialog.show();
    }

    /**
     * Shows the fixed SMS reminder as a two-button dialog, using MESSAGE_TITLE and
     * MESSAGE_CONTENT.
     */
    protected void showSmsDialog() {
        showDialog(MESSAGE_TITLE, MESSAGE_CONTENT);
    }

    /**
     * msg.obj must be a SERVER_ERROR or null, and errorMsg must not be null. The checks run in
     * order: a null object, then DATA_EXCEPTION_ERROR with its fixed text, then a non-empty
     * errorMsg shown with errorTitle. An empty errorMsg only shows a toast in debug mode, for
     * example "ErrorCode=12".
     */
    protected void showErrorDialog(Message msg) {
        SERVER_ERROR error = (SERVER_ERROR) msg.obj;
        if (error != null) {
            if (error.errorCode == MessageDefine.DATA_EXCEPTION_ERROR) {
                String strError = "連線逾時";
                showDialogOneBtn("", strError);
            } else {
                if (!error.errorMsg.isEmpty()) {
                    String strError = error.errorMsg;
                    showDialogOneBtn(error.errorTitle, strError);
                } else {
                    if (ProjectDefine.mDebugMode) {
                        String strError = "ErrorCode=" + error.errorCode;
                        showToast(strError);
                    }
                }
            }
        } else {
            if (ProjectDefine.mDebugMode) showToast("Error");
        }
    }

    protected void showActionBar() {
        try {
            // The cast sits inside the try, so an activity that is not an AppCompatActivity is
            // logged instead of crashing.
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                final ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) actionBar.show();
            }
        } catch (Exception e) {
            MappLog.debug(e);
        }
    }

    protected void hideActionBar() {
        try {
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                final ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) actionBar.hide();
            }
        } catch (Exception e) {
            MappLog.debug(e);
        }
    }

    public void showMainToast(String msg) {
        getMainActivity().showToast(msg);
    }

    /**
     * Uses Toast.LENGTH_LONG by default.
     */
    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public void showToast(String msg, int duration) {
        MainActivity.showToastStatic(getMainActivity(), msg, duration);
    }

    /**
     * Follows the same branches as showErrorDialog but shows a toast, so errorTitle is never
     * shown.
     */
    protected void showErrorToast(Message msg) {
        SERVER_ERROR error = (SERVER_ERROR) msg.obj;
        if (error != null) {
            if (error.errorCode == MessageDefine.DATA_EXCEPTION_ERROR) {
                String strError = "連線逾時";
                showToast(strError);
            } else {
                if (!error.errorMsg.isEmpty()) {
                    String strError = error.errorMsg;
                    showToast(strError);
                } else {
                    if (ProjectDefine.mDebugMode) {
                        String strError = "ErrorCode=" + error.errorCode;
                        showToast(strError);
                    }
                }
            }
        } else {
            if (ProjectDefine.mDebugMode) showToast("Error");
        }
    }

    protected void closeKeyboard() {
        final Activity activity = getMainActivity();
        final InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View stands in so that there is still a view to read a
        // window token from.
        if (view == null) view = new View(activity);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the notification store, deletes through it and then closes it. The close step releases
     * what the NotificationItem holds.
     */
    public void clearNotificationDB() {
        NotificationItem notificationItem = new NotificationItem(getContext());
        notificationItem.Delete();
        notificationItem.close();
    }

    public String getEditString(@NonNull EditText editText) {
        final Editable edit = editText.getText();
        // Returns "" instead of null when the field has no Editable.
        if (edit == null) return "";
        return edit.toString();
    }

    // Current date as a yyyyMMdd number
    public long getSystemDate() {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so the +1 is needed. Month index 11 becomes 12, which
        // adds 1200, plus the day, to year * 10000.
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L + calendar.get(Calendar.DATE);
    }

    /**
     * Whole seconds since boot, counting deep sleep, taken from elapsedRealtime. It is not
     * wall-clock time, so only differences between two calls are meaningful.
     */
    public long getSystemTime() {
        return SystemClock.elapsedRealtime() / 1000;
    }

    /**
     * Formats seconds as minutes:seconds. 125 gives "02:05". Minutes are not capped, so 3700 gives
     * "61:40".
     */
    public String getTime(int sec) { return String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60); }

    /**
     * Appends '?' and the current epoch milliseconds, so calls made in different milliseconds
     * return different strings for the same url.
     */
    public String getConversionUrl(String url) { return url + '?' + System.currentTimeMillis(); }

    /**
     * Dismissing here also cancels the pending timeout, so progressTimeOut cannot run after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

}
