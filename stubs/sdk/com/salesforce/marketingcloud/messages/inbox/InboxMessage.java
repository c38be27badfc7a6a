// Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves. Written for this
// project from its callers (utils/MarketingCloudSetting.java), not the SDK: only what the app uses.
// One inbox message; the read and deleted flags are changed only through InboxMessageManager.
package com.salesforce.marketingcloud.messages.inbox;

import java.util.Date;

public final class InboxMessage {
    private final String id, title, alert;
    private final Date sendDateUtc;
    volatile boolean read, deleted;

    /** The public way in for the stand-in's push handling (and for tests). */
    public InboxMessage(String id, String title, String alert, Date sendDateUtc) {
        this.id = id;
        this.title = title;
        this.alert = alert;
        this.sendDateUtc = sendDateUtc;
    }

    public String id() { return id; }
    public String title() { return title; }
    public String alert() { return alert; }
    /** May be null. */
    public Date sendDateUtc() { return sendDateUtc; }
    public boolean read() { return read; }
    public boolean deleted() { return deleted; }
}
