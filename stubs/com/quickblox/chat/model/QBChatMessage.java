// Stand-in for the QuickBlox SDK (not served): a chat message.
package com.quickblox.chat.model;

import java.io.Serializable;

public class QBChatMessage implements Serializable {
    private String id;
    private String body;
    private long dateSent;
    private Integer senderId;
    private boolean saveToHistory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public boolean isSaveToHistory() {
        return saveToHistory;
    }

    public void setSaveToHistory(boolean saveToHistory) {
        this.saveToHistory = saveToHistory;
    }
}
