// Stand-in for the QuickBlox SDK and its cloud (not served): the users, kept in this process.
package com.quickblox.users;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class QBUsers {
    private static final Map<Integer, QBUser> users = new LinkedHashMap<>();

    /**
     * Only a login that is already taken makes sign-up fail here, while the real server also turns
     * down other bad input, such as a password that is too short, and gives out ids of its own
     * rather than a count of the users kept.
     */
    public static Performer<QBUser> signUp(final QBUser user) {
        return new Performer<>(() -> {
            synchronized (users) {
                if (find(user.getLogin()) != null) {
                    throw new QBResponseException("login has already been taken");
                }
                user.setId(users.size() + 1);
                users.put(user.getId(), user);
                return user;
            }
        });
    }

    public static Performer<QBUser> getUserByLogin(final String login) {
        return new Performer<>(() -> {
            QBUser user = find(login);
            if (user == null) {
                throw new QBResponseException("Entity you are looking for was not found");
            }
            return user;
        });
    }

    public static Performer<ArrayList<QBUser>> getUsersByIDs(final Collection<Integer> ids) {
        return new Performer<>(() -> {
            ArrayList<QBUser> found = new ArrayList<>();
            synchronized (users) {
                for (Integer id : ids) {
                    if (users.containsKey(id)) {
                        found.add(users.get(id));
                    }
                }
            }
            return found;
        });
    }

    private static QBUser find(String login) {
        synchronized (users) {
            for (QBUser user : users.values()) {
                if (user.getLogin().equals(login)) {
                    return user;
                }
            }
            return null;
        }
    }
}
