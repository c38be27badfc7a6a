// Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves. Written for this
// project from its callers (utils/MarketingCloudSetting.java), not the SDK: only what the app uses.
// The inbox is an in-memory list of the messages handed to it (by add, which the stand-in's push
// handling calls). Deleted messages stay in the list, flagged, as the callers expect. No caller
// implements the two listener interfaces yet, so their method names are this stand-in's own.
package com.salesforce.marketingcloud.messages.inbox;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class InboxMessageManager {
    /** Hears the inbox's messages (deleted ones included) each time they change. */
    public interface InboxResponseListener {
        void onInboxResponse(List<InboxMessage> messages);
    }

    /** Hears that a refresh has finished; there is no server, so it always succeeds. */
    public interface InboxRefreshListener {
        void onRefreshed(boolean successful);
    }

    private final List<InboxMessage> messages = new ArrayList<>();
    private final List<InboxResponseListener> listeners = new ArrayList<>();

    public InboxMessageManager() {
    }

    /** Keeps the message; one with the id of a kept message replaces it. */
    public void add(InboxMessage message) {
        synchronized (this) {
            messages.remove(find(message.id()));
            messages.add(message);
        }
        changed();
    }

    public synchronized List<InboxMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (InboxMessage m : messages)
            if (!m.read && !m.deleted)
                count++;
        return count;
    }

    public void setMessageRead(String id) {
        InboxMessage m;
        synchronized (this) {
            m = find(id);
            if (m != null) m.read = true;
        }
        if (m != null) changed();
    }

    public void markAllMessagesRead() {
        synchronized (this) {
            for (InboxMessage m : messages) m.read = true;
        }
        changed();
    }

    public void deleteMessage(String id) {
        InboxMessage m;
        synchronized (this) {
            m = find(id);
            if (m != null) m.deleted = true;
        }
        if (m != null) changed();
    }

    public void markAllMessagesDeleted() {
        synchronized (this) {
            for (InboxMessage m : messages) m.deleted = true;
        }
        changed();
    }

    public synchronized void registerInboxResponseListener(InboxResponseListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unregisterInboxResponseListener(InboxResponseListener listener) {
        listeners.remove(listener);
    }

    /** Nothing to fetch: tells the response listeners the kept messages, then reports success. */
    public void refreshInbox(InboxRefreshListener listener) {
        changed();
        if (listener != null) listener.onRefreshed(true);
    }

    private InboxMessage find(String id) {
        for (InboxMessage m : messages)
            if (Objects.equals(m.id(), id)) return m;
        return null;
    }

    private void changed() {
        List<InboxResponseListener> targets;
        List<InboxMessage> copy;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
            copy = new ArrayList<>(messages);
        }
        for (InboxResponseListener l : targets) l.onInboxResponse(copy);
    }
}
