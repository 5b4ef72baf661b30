// Stand-in for the QuickBlox SDK (not served): an error answered by the cloud.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    public QBResponseException(String message) {
        super(message);
    }
}
