// Stand-in for the QuickBlox SDK (not served): the kind of a notification event.
package com.quickblox.messages.model;

public enum QBNotificationType {
    PUSH, EMAIL
}
