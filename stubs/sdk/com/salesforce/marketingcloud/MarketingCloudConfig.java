// Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves. Written for this
// project from its callers (utils/MarketingCloudSetting.java), not the SDK: only what the app uses.
// The values are kept as given; the stand-in contacts no server.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public final class MarketingCloudConfig {
    final String applicationId, accessToken, serverUrl, mid;
    final boolean analytics, piAnalytics, inbox, legacyPiIdentifier, delayRegistration;
    final NotificationCustomizationOptions notificationOptions;

    private MarketingCloudConfig(Builder b) {
        applicationId = b.applicationId;
        accessToken = b.accessToken;
        serverUrl = b.serverUrl;
        mid = b.mid;
        analytics = b.analytics;
        piAnalytics = b.piAnalytics;
        inbox = b.inbox;
        legacyPiIdentifier = b.legacyPiIdentifier;
        delayRegistration = b.delayRegistration;
        notificationOptions = b.notificationOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String applicationId, accessToken, serverUrl, mid;
        private boolean analytics, piAnalytics, inbox, legacyPiIdentifier, delayRegistration;
        private NotificationCustomizationOptions notificationOptions;

        private Builder() {
        }

        public Builder setApplicationId(String v) { applicationId = v; return this; }
        public Builder setAccessToken(String v) { accessToken = v; return this; }
        public Builder setMarketingCloudServerUrl(String v) { serverUrl = v; return this; }
        public Builder setMid(String v) { mid = v; return this; }
        public Builder setAnalyticsEnabled(boolean v) { analytics = v; return this; }
        public Builder setPiAnalyticsEnabled(boolean v) { piAnalytics = v; return this; }
        public Builder setInboxEnabled(boolean v) { inbox = v; return this; }
        public Builder setUseLegacyPiIdentifier(boolean v) { legacyPiIdentifier = v; return this; }
        public Builder setDelayRegistrationUntilContactKeyIsSet(boolean v) { delayRegistration = v; return this; }
        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions v) { notificationOptions = v; return this; }

        /**
         * The context is unused and no value is checked here, whereas the Marketing Cloud SDK's
         * build rejects a config that lacks required values such as the application id or access
         * token.
         */
        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this);
        }
    }
}
