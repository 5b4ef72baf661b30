// Stand-in for the QuickBlox SDK (not served): an attachment of a chat message.
package com.quickblox.chat.model;

import java.io.Serializable;

public class QBAttachment implements Serializable {
}
