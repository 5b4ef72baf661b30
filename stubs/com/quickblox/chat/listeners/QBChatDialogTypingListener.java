// Stand-in for the QuickBlox SDK (not served): receives the typing states of a dialog.
package com.quickblox.chat.listeners;

public interface QBChatDialogTypingListener {
    void processUserIsTyping(String dialogId, Integer senderId);

    void processUserStopTyping(String dialogId, Integer senderId);
}
