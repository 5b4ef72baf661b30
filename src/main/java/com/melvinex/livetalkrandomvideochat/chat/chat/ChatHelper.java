/*
 * Process-wide helper over QuickBlox chat calls. It creates a private dialog between the logged-in
 * chat user and an opponent, pages through a dialog's message history and fetches a dialog's
 * occupants. Each of these runs asynchronously and reports to the caller's callback, while join
 * reports success at once.
 */
package com.melvinex.livetalkrandomvideochat.chat.chat;

import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Arrays;

public class ChatHelper {
    /**
     * How many messages each history request asks for.
     */
    public static final int CHAT_HISTORY_ITEMS_PER_PAGE = 50;

    private static ChatHelper instance;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public static QBUser getCurrentUser() {
        return QBChatService.getInstance().getUser();
    }

    /** A private dialog with the opponent, named after them. */
    public void createPrivateChat(QBUser opponent, QBEntityCallback<QBChatDialog> callback) {
        QBChatDialog dialog = new QBChatDialog();
        dialog.setType(QBDialogType.PRIVATE);
        dialog.setName(opponent.getFullName());
        // getCurrentUser reads the chat service's user, so chat login must have happened before a
        // dialog can be created.
        dialog.setOccupantsIds(Arrays.asList(getCurrentUser().getId(), opponent.getId()));
        QBRestChatService.createChatDialog(dialog).performAsync(callback);
    }

    public void join(QBChatDialog chatDialog, QBEntityCallback<Void> callback) {
        // Only group dialogs are joined; a private dialog is ready as it is.
        callback.onSuccess(null, new Bundle());
    }

    public void loadChatHistory(QBChatDialog dialog, int skipPagination,
                                QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        QBRestChatService.getDialogMessages(dialog, skipPagination, CHAT_HISTORY_ITEMS_PER_PAGE).performAsync(callback);
    }

    public void getUsersFromDialog(QBChatDialog dialog, QBEntityCallback<ArrayList<QBUser>> callback) {
        // Looks up all occupant ids of the dialog in a single users request.
        QBUsers.getUsersByIDs(dialog.getOccupants()).performAsync(callback);
    }
}
