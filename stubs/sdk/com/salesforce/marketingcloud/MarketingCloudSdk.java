// Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves. Written for this
// project from its callers (utils/MarketingCloudSetting.java), not the SDK: only what the app uses.
// init completes at once, on the caller's thread, and reports success; requestSdk callbacks made
// before that wait in a queue and run when init completes. Nothing goes over the network.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

import java.util.ArrayList;
import java.util.List;

public final class MarketingCloudSdk {
    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> waiting = new ArrayList<>();

    private final MarketingCloudConfig config;
    private final InboxMessageManager inbox = new InboxMessageManager();
    private final PushMessageManager push = new PushMessageManager(inbox);
    private final RegistrationManager registration = new RegistrationManager();

    private MarketingCloudSdk(MarketingCloudConfig config) {
        this.config = config;
    }

    /** A second call keeps the first instance (and its inbox) and reports success again. */
    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        List<WhenReadyListener> ready;
        synchronized (MarketingCloudSdk.class) {
            if (instance == null)
                instance = new MarketingCloudSdk(config);
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        if (listener != null)
            listener.complete(InitializationStatus.SUCCESS);
        for (WhenReadyListener r : ready)
            r.ready(instance);
    }

    /** Runs the listener now when init has completed, otherwise when it completes. */
    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            sdk = instance;
            if (sdk == null) {
                waiting.add(listener);
                return;
            }
        }
        listener.ready(sdk);
    }

    /** Only after init; before it this throws, as the callers require init to come first. */
    public static synchronized MarketingCloudSdk getInstance() {
        if (instance == null)
            throw new IllegalStateException("MarketingCloudSdk.init has not been called");
        return instance;
    }

    public InboxMessageManager getInboxMessageManager() {
        return inbox;
    }

    public PushMessageManager getPushMessageManager() {
        return push;
    }

    public RegistrationManager getRegistrationManager() {
        return registration;
    }
}
