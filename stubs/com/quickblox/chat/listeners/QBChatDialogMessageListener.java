// Stand-in for the QuickBlox SDK (not served): receives the messages of a dialog.
package com.quickblox.chat.listeners;

import com.quickblox.chat.model.QBChatMessage;

public interface QBChatDialogMessageListener {
    void processMessage(String dialogId, QBChatMessage message, Integer senderId);
}
