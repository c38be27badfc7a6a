// Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves. Written for this
// project from its callers (utils/MarketingCloudSetting.java), not the SDK: only what the app uses.
// The contact key is kept in memory; an edit takes effect only on commit().
package com.salesforce.marketingcloud;

import android.util.Log;

public final class RegistrationManager {
    private String contactKey;

    RegistrationManager() {
    }

    public Editor edit() {
        return new Editor();
    }

    public final class Editor {
        private String pendingContactKey;

        private Editor() {
        }

        public Editor setContactKey(String contactKey) {
            pendingContactKey = contactKey;
            return this;
        }

        public boolean commit() {
            synchronized (RegistrationManager.this) {
                contactKey = pendingContactKey;
            }
            Log.i("MarketingCloudSdk", "contact key set: " + pendingContactKey);
            return true;
        }
    }
}
