// Stand-in for the QuickBlox SDK (not served): the push environment.
package com.quickblox.messages.model;

public enum QBEnvironment {
    DEVELOPMENT, PRODUCTION
}
