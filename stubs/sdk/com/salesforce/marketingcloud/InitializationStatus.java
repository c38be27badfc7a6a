// Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves. Written for this
// project from its callers (utils/MarketingCloudSetting.java), not the SDK: only what the app uses.
// The callers only receive this value in InitializationListener.complete; the stand-in always
// reports success.
package com.salesforce.marketingcloud;

public final class InitializationStatus {
    static final InitializationStatus SUCCESS = new InitializationStatus();

    private InitializationStatus() {
    }

    @Override
    public String toString() {
        return "SUCCESS";
    }
}
