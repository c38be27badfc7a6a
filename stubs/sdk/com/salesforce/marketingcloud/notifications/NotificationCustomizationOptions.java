// Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves. Written for this
// project from its callers (utils/MarketingCloudSetting.java), not the SDK: only what the app uses.
package com.salesforce.marketingcloud.notifications;

public final class NotificationCustomizationOptions {
    final int smallIconResId;

    private NotificationCustomizationOptions(int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    /** The options for notifications drawn with the given small icon (a drawable resource id). */
    public static NotificationCustomizationOptions create(int smallIconResId) {
        return new NotificationCustomizationOptions(smallIconResId);
    }
}
