// Plain stand-in for QuickBlox push notifications (not served): the cloud keeps each event and
// sends nothing.
package com.quickblox.messages;

import com.quickblox.core.server.Performer;
import com.quickblox.messages.model.QBEvent;

import java.util.ArrayList;

public class QBPushNotifications {
    private static final ArrayList<QBEvent> events = new ArrayList<>();

    public static Performer<QBEvent> createEvent(final QBEvent event) {
        return new Performer<>(() -> {
            synchronized (events) {
                events.add(event);
            }
            return event;
        });
    }

    public static Performer<ArrayList<QBEvent>> getEvents() {
        return new Performer<>(() -> {
            synchronized (events) {
                return new ArrayList<>(events);
            }
        });
    }
}
