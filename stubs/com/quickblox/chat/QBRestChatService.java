// Stand-in for the QuickBlox SDK's REST chat requests (not served): dialogs and history kept by
// QBChatService in this process.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class QBRestChatService {

    /** A private dialog with the same occupants is found again, as on the real server. */
    public static Performer<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return new Performer<>(() -> {
            QBChatService chat = QBChatService.getInstance();
            synchronized (chat) {
                for (QBChatDialog known : chat.dialogs.values()) {
                    if (dialog.getType() == QBDialogType.PRIVATE && known.getType() == QBDialogType.PRIVATE
                            && new HashSet<>(known.getOccupants()).equals(new HashSet<>(dialog.getOccupants()))) {
                        return known;
                    }
                }
                // Dialog ids here are "dialog" followed by a count kept in this process, while the
                // real server gives each new dialog an id of its own.
                dialog.setDialogId("dialog" + (chat.dialogs.size() + 1));
                chat.dialogs.put(dialog.getDialogId(), dialog);
                return dialog;
            }
        });
    }

    /** The dialog's history, newest first, for a logged-in user. */
    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(final QBChatDialog dialog, final int skip,
                                                                        final int limit) {
        return new Performer<>(() -> {
            ArrayList<QBChatMessage> messages = new ArrayList<>();
            QBChatService chat = QBChatService.getInstance();
            synchronized (chat) {
                if (!chat.isLoggedIn()) {
                    throw new QBResponseException("Unauthorized");
                }
                if (chat.history.containsKey(dialog.getDialogId())) {
                    messages.addAll(chat.history.get(dialog.getDialogId()));
                }
            }
            Collections.sort(messages, (a, b) -> Long.compare(a.getDateSent(), b.getDateSent()));
            Collections.reverse(messages);
            int from = Math.min(skip, messages.size());
            return new ArrayList<>(messages.subList(from, Math.min(from + limit, messages.size())));
        });
    }
}
