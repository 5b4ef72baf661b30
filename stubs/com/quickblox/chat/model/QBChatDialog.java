// Stand-in for the QuickBlox SDK (not served): a chat dialog; what it sends goes to the
// in-memory chat of QBChatService.
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBChatDialog implements Serializable {
    private String dialogId;
    private String name;
    private QBDialogType type;
    private ArrayList<Integer> occupantsIds = new ArrayList<>();
    private transient QBChatService chatService;

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = new ArrayList<>(occupantsIds);
    }

    public void initForChat(QBChatService chatService) {
        this.chatService = chatService;
    }

    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        connected().send(dialogId, message);
    }

    public void sendIsTypingNotification() throws XMPPException, SmackException.NotConnectedException {
        connected().sendTyping(dialogId, true);
    }

    public void sendStopTypingNotification() throws XMPPException, SmackException.NotConnectedException {
        connected().sendTyping(dialogId, false);
    }

    public void addMessageListener(QBChatDialogMessageListener listener) {
        QBChatService.getInstance().addMessageListener(dialogId, listener);
    }

    public void addIsTypingListener(QBChatDialogTypingListener listener) {
        QBChatService.getInstance().addTypingListener(dialogId, listener);
    }

    public void removeMessageListrener(QBChatDialogMessageListener listener) {
        QBChatService.getInstance().removeListener(dialogId, listener);
    }

    /**
     * In this stub the call reaches the same removeListener as removeMessageListrener, which
     * clears the object from both the message and the typing listeners of this dialog, so an
     * object that is both kinds also stops getting messages; the QuickBlox SDK's method drops only
     * the typing listener.
     */
    public void removeIsTypingListener(QBChatDialogTypingListener listener) {
        QBChatService.getInstance().removeListener(dialogId, listener);
    }

    private QBChatService connected() throws SmackException.NotConnectedException {
        if (chatService == null || !chatService.isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        return chatService;
    }
}
