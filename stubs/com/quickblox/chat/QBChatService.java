// Stand-in for the QuickBlox SDK and its chat server (not served): this process is the server.
// It logs users in against QBUsers, keeps dialogs, history and typing states in memory, hands
// messages and typing states to each dialog's listeners on the main looper, and has the entries
// for the other side of a dialog (what a second device does through the real server).
package com.quickblox.chat;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBChatService {
    private static QBChatService instance;
    private QBUser user;
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    final Map<String, QBChatDialog> dialogs = new HashMap<>();
    final Map<String, List<QBChatMessage>> history = new ConcurrentHashMap<>();
    private final Map<String, List<QBChatDialogMessageListener>> messageListeners = new ConcurrentHashMap<>();
    private final Map<String, List<QBChatDialogTypingListener>> typingListeners = new ConcurrentHashMap<>();
    private final Map<String, Boolean> typing = new ConcurrentHashMap<>();
    private int messageCount;

    public static synchronized QBChatService getInstance() {
        if (instance == null) {
            instance = new QBChatService();
        }
        return instance;
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public void login(final QBUser qbUser, QBEntityCallback<Void> callback) {
        new Performer<Void>(() -> {
            QBUser known = QBUsers.getUserByLogin(qbUser.getLogin()).perform();
            if (!known.getPassword().equals(qbUser.getPassword())) {
                throw new QBResponseException("Unauthorized");
            }
            user = known;
            return null;
        }).performAsync(callback);
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public QBUser getUser() {
        return user;
    }

    public void logout() throws SmackException.NotConnectedException {
        if (user == null) {
            throw new SmackException.NotConnectedException();
        }
        user = null;
        for (ConnectionListener listener : connectionListeners) {
            listener.connectionClosed();
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addMessageListener(String dialogId, QBChatDialogMessageListener listener) {
        listFor(messageListeners, dialogId).add(listener);
    }

    public void addTypingListener(String dialogId, QBChatDialogTypingListener listener) {
        listFor(typingListeners, dialogId).add(listener);
    }

    public void removeListener(String dialogId, Object listener) {
        listFor(messageListeners, dialogId).remove(listener);
        listFor(typingListeners, dialogId).remove(listener);
    }

    /** Sends a message of the logged-in user; the server keeps it when it is saved to history. */
    public void send(String dialogId, QBChatMessage message) {
        message.setSenderId(user.getId());
        store(dialogId, message);
    }

    public void sendTyping(String dialogId, boolean isTyping) {
        typing.put(typingKey(dialogId, user.getId()), isTyping);
    }

    /** The typing state that a user last sent in a dialog. */
    public boolean isTyping(String dialogId, Integer userId) {
        return Boolean.TRUE.equals(typing.get(typingKey(dialogId, userId)));
    }

    /** The other side: a message from another user (its sender id set) reaches the dialog. */
    public void deliverMessage(final String dialogId, final QBChatMessage message) {
        store(dialogId, message);
        for (final QBChatDialogMessageListener listener : listFor(messageListeners, dialogId)) {
            post(() -> listener.processMessage(dialogId, message, message.getSenderId()));
        }
    }

    /** The other side: another user starts or stops typing in the dialog. */
    public void deliverTyping(final String dialogId, final Integer userId, final boolean isTyping) {
        typing.put(typingKey(dialogId, userId), isTyping);
        for (final QBChatDialogTypingListener listener : listFor(typingListeners, dialogId)) {
            post(() -> {
                if (isTyping) {
                    listener.processUserIsTyping(dialogId, userId);
                } else {
                    listener.processUserStopTyping(dialogId, userId);
                }
            });
        }
    }

    private synchronized void store(String dialogId, QBChatMessage message) {
        message.setId(String.valueOf(++messageCount));
        if (message.getDateSent() == 0) {
            message.setDateSent(System.currentTimeMillis() / 1000);
        }
        if (message.isSaveToHistory()) {
            listFor(history, dialogId).add(message);
        }
    }

    private static String typingKey(String dialogId, Integer userId) {
        return dialogId + "/" + userId;
    }

    private static <T> List<T> listFor(Map<String, List<T>> map, String dialogId) {
        return map.computeIfAbsent(dialogId, key -> new CopyOnWriteArrayList<>());
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
