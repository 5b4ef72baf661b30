/*
 * Wraps the QuickBlox sign-up call: the given user is registered asynchronously, and the outcome
 * goes to the callback.
 */
package com.melvinex.livetalkrandomvideochat.util;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

public class QBResRequestExecutor {

    public void signUpNewUser(QBUser newQbUser, QBEntityCallback<QBUser> callback) {
        QBUsers.signUp(newQbUser).performAsync(callback);
    }
}
