/*
 * Message listener whose processMessage ignores every message it receives, so registering it takes
 * dialog messages without acting on them.
 */
package com.melvinex.livetalkrandomvideochat.chat.qb;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;

public class QbChatDialogMessageListenerImp implements QBChatDialogMessageListener {

    @Override
    public void processMessage(String dialogId, QBChatMessage message, Integer senderId) {
    }
}
