/*
 * Sends a QuickBlox push notification to the given user ids, with text built by formatting the
 * text_push_notification_message resource with the sender's name.
 */
package com.melvinex.livetalkrandomvideochat.utils;

import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;
import com.quickblox.sample.core.CoreApp;
import com.melvinex.livetalkrandomvideochat.R;

import java.util.ArrayList;

public class PushNotificationSender {

    public static void sendPushMessage(ArrayList<Integer> recipients, String senderName) {
        String outMessage = String.format(CoreApp.getInstance().getString(R.string.text_push_notification_message), senderName);

        QBEvent event = new QBEvent();
        event.setNotificationType(QBNotificationType.PUSH);
        // The event targets the development push environment.
        event.setEnvironment(QBEnvironment.DEVELOPMENT);

        event.setMessage(outMessage);
        event.setUserIds(new StringifyArrayList<>(recipients));

        // The callback is null, so success or failure of the send is never reported to the caller.
        QBPushNotifications.createEvent(event).performAsync(null);
    }
}
