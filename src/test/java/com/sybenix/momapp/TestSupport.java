package com.sybenix.momapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.service.StepCounterService;
import com.sybenix.momapp.ui.itemgame.ItemGameFragment;
import com.sybenix.momapp.ui.common.MappMultiAdDialog;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;
import com.sybenix.momapp.data.database.Mapp2DB;
import com.sybenix.momapp.ui.itemmember.memberGlobal;
import com.sybenix.momapp.ui.common.SelectStoreData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** What the device and the host do for the app in tests: network, the stand-in server, clean statics. */
public final class TestSupport {
    public static final List<String> STUB_LOG = new CopyOnWriteArrayList<>();
    /** The push token of the phone the tests run on (see pushTokenIssued). */
    public static final String PUSH_TOKEN = "fcm-token-of-the-test-phone";
    private static Process stub;

    private TestSupport() {}

    /**
     * Forgets what the app keeps in statics between tests: MappAPI's data client and callbacks, the
     * home screen's rows, the popup ads' open and closed times, the store tab's filters and the
     * local database helper.
     */
    public static void resetApp() {
        for (String name : new String[]{"DataClient", "MainCallback", "MsgCallback", "ServiceCallback"}) {
            setStatic(MappAPI.class, name, null);
        }
        for (String name : new String[]{"mList", "mListTmp"}) {
            ((List<?>) getStatic(ItemInfoFragment.class, name)).clear();
        }
        ItemInfoFragment.GA_TRACKING = false;
        setStatic(MappMultiAdDialog.class, "mIsShow", false);
        setStatic(MappMultiAdDialog.class, "mStopTime", 0L);
        setStatic(MappMultiAdDialog.class, "mInterval", 0L);
        // The store tab's filters and the local database helper (bound to the previous test's app).
        SelectStoreData.clear();
        SelectStoreData.setStoreVersion(0);
        setStatic(Mapp2DB.class, "mMapp2DB", null);
        memberGlobal.clear();
    }

    private static Object getStatic(Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.setStaticField(MyHealthConnect.class, "instance", null);
        ReflectionHelpers.setStaticField(ItemGameFragment.class, "sSpecialsellsList", null);
        StepCounterService.mStepCounter = 0;
        HealthConnectDevice.reset();
    }

    /** Reports an internet connection to every registered network callback, as the device does. */
    public static void networkUp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onCapabilitiesChanged(ShadowNetwork.newInstance(1), caps);
        }
    }

    /**
     * Starts the app as a phone does: the manifest's providers, then the launcher activity, with the
     * network reported to the app as soon as it listens.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
        pushTokenIssued(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // A phone has been up for a while when the app starts (the home screen's refresh rule reads uptime).
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        ActivityController<Activity> controller = Robolectric.buildActivity(launcher, intent).create();
        networkUp();
        controller.start().postCreate(null).resume().visible();
        waitIdle();
        return controller;
    }

    /** Starts the stand-in and the app afresh and logs in as a seeded member: the home screen. */
    public static Activity launchLoggedIn(String phone, String password) throws Exception {
        Activity activity = startApp().get();
        loginAs(activity, phone, password);
        return activity;
    }

    /** A fresh start of the app against the stand-in: the server up, no statics kept, then launch(). */
    public static ActivityController<Activity> startApp() throws Exception {
        startStub();
        resetApp();
        return launch();
    }

    /** Closes the app's screen, its windows with it, and starts it again from the launcher; the process stays. */
    public static ActivityController<Activity> restart(ActivityController<Activity> running) throws Exception {
        running.pause().stop().destroy();
        ShadowDialog.reset();
        return launch();
    }

    /**
     * The push token Google Play services hold for the app on a registered phone, put in Firebase's
     * own token store, so that FirebaseMessaging.getToken() answers as on a phone.
     */
    private static void pushTokenIssued(Context app) throws ReflectiveOperationException {
        Method getStore = FirebaseMessaging.class.getDeclaredMethod("getStore", Context.class);
        getStore.setAccessible(true);
        Object store = getStore.invoke(null, app);
        Method senderId = Class.forName("com.google.firebase.messaging.Metadata")
                .getDeclaredMethod("getDefaultSenderId", FirebaseApp.class);
        senderId.setAccessible(true);
        Method save = store.getClass().getMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(store, "", senderId.invoke(null, FirebaseApp.getInstance()), PUSH_TOKEN,
                String.valueOf(BuildConfig.VERSION_CODE));
    }

    /** The screen now shown in the activity's navigation host (main or login). */
    public static Fragment screen(Activity activity) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment host = fm.findFragmentById(R.id.nav_host_fragment);
        if (host == null) host = fm.findFragmentById(R.id.loginHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The open dialogs' windows, topmost first. */
    public static List<View> dialogs() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(0, dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /** A view by id in the topmost open dialog that has one, else in the activity. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(Activity activity, int id) {
        for (View root : dialogs()) {
            View v = root.findViewById(id);
            if (v != null) return (T) v;
        }
        return (T) activity.findViewById(id);
    }

    /** Every text in the open dialogs. */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (View root : dialogs()) texts(root, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Whether a progress spinner (MappProgress) is open. */
    public static boolean progressShown() {
        for (View root : dialogs()) {
            if (find(root, ProgressBar.class)) return true;
        }
        return false;
    }

    private static boolean find(View view, Class<?> type) {
        if (type.isInstance(view)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), type)) return true;
            }
        }
        return false;
    }

    /** How many requests the stand-in has answered with this command code. */
    public static int requests(int code) {
        int n = 0;
        for (String line : STUB_LOG) if (line.startsWith(code + " ")) n++;
        return n;
    }

    /** Logs in through the login screen, as a user does, and waits for the replies. */
    public static void loginAs(Activity activity, String phone, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.passwordTextInputEditText)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        waitIdle();
    }

    /** Taps the view with this id on the activity's screen and waits. */
    public static void tap(Activity activity, int id) throws InterruptedException {
        View v = activity.findViewById(id);
        if (v == null) throw new AssertionError("not shown: " + activity.getResources().getResourceEntryName(id));
        v.performClick();
        waitIdle();
    }

    /** The text of the TextView with this id on the activity's screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown view under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps what shows the text on the activity's screen (the view or the row around it) and waits. */
    public static void tapText(Activity activity, String text) throws InterruptedException {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        waitIdle();
    }

    /** Swipes the pager to page index and taps that page, as a finger does, whichever view holds it. */
    public static void tapPage(ViewPager pager, int index) throws Exception {
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        Object item = ReflectionHelpers.callInstanceMethod(pager, "infoForPosition",
                ReflectionHelpers.ClassParameter.from(int.class, index));
        for (int i = 0; item != null && i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (pager.getAdapter().isViewFromObject(page, ReflectionHelpers.getField(item, "object"))) {
                page.performClick();
                waitIdle();
                return;
            }
        }
        throw new AssertionError("page " + index + " is not shown");
    }

    /** Delivers a push message to the app's FirebaseService as the device does (data keys and values, k1, v1, ...). */
    public static void push(String... data) throws InterruptedException {
        android.os.Bundle bundle = new android.os.Bundle();
        for (int i = 0; i + 1 < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        Robolectric.buildService(com.sybenix.momapp.ap.fcm.FirebaseService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(bundle));
        waitIdle();
    }

    /** Answers the scan the app has open as the camera screen does: the QR code's text in zxing's result extras. */
    public static void scan(Activity activity, String contents) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        if (open == null) throw new AssertionError("no scan is open");
        Intent result = new Intent(com.google.zxing.client.android.Intents.Scan.ACTION)
                .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, contents)
                .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT_FORMAT, "QR_CODE");
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, result);
        waitIdle();
    }

    /** The verify code the stand-in sent to the phone last, for func or any (its log, the phone's SMS inbox: "SMS phone func code ..."). */
    public static String smsCode(String phone, String func) {
        String code = null;
        for (String line : STUB_LOG) {
            String[] w = line.split(" ");
            if (w.length > 3 && w[0].equals("SMS") && w[1].equals(phone) && (func == null || w[2].equals(func))) code = w[3];
        }
        if (code == null) throw new AssertionError("no SMS code for " + phone);
        return code;
    }

    /** Strokes the whole view, row by row, as a finger scratching it does. */
    public static void scratch(View view) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        int w = view.getWidth(), h = view.getHeight();
        if (w <= 0 || h <= 0) throw new AssertionError("not laid out");
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= h; y += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? w : 0, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, h, 0));
        waitIdle();
    }

    /** Waits until no request of the app is in flight and the main looper is idle. */
    public static void waitIdle() throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        // A request thread that has not run yet shows no frames, hence several quiet checks.
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requestInFlight() ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) throw new IllegalStateException("requests still in flight after 60 s");
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestInFlight() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("HttpsEncDecClient")) return true;
                // a picture being fetched or decoded (the popup ads open once theirs are in)
                if (frame.getClassName().startsWith("com.bumptech.glide.load.engine.DecodeJob")) return true;
            }
        }
        return false;
    }

    /** Starts the stand-in web API (stubs/webapi) once per test JVM, unless one already listens. */
    public static synchronized void startStub() throws Exception {
        if (stub != null || listening()) {
            return;
        }
        ProcessBuilder pb = new ProcessBuilder("bash", "stubs/webapi/start.sh", System.getProperty("stub.dir"));
        pb.redirectErrorStream(true);
        stub = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stub.destroy()));
        CountDownLatch ready = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(stub.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    STUB_LOG.add(line);
                    if (line.startsWith("READY")) {
                        ready.countDown();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!ready.await(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("stand-in web API did not start: " + STUB_LOG);
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(System.getProperty("stub.ip"), 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
