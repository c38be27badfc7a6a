package com.sybenix.momapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sybenix.momapp.data.repository.MappAPI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** What the device and the host do for the app in tests: network, the stand-in server, clean statics. */
public final class TestSupport {
    public static final List<String> STUB_LOG = new CopyOnWriteArrayList<>();
    private static Process stub;

    private TestSupport() {}

    /** Forgets the data client and callbacks that MappAPI keeps in statics between tests. */
    public static void resetApp() {
        for (String name : new String[]{"DataClient", "MainCallback", "MsgCallback", "ServiceCallback"}) {
            try {
                Field f = MappAPI.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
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
            s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
