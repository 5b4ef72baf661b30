// Stand-in for the QuickBlox SDK (not served): the kind of a chat dialog.
package com.quickblox.chat.model;

public enum QBDialogType {
    PUBLIC_GROUP, GROUP, PRIVATE
}
