/*
 * Turns QuickBlox user lists into a readable string of names and into a list of user ids.
 */
package com.melvinex.livetalkrandomvideochat.utils;

import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionsUtils {
    /**
     * Each user contributes its full name, else its id as text, else nothing; users "Ann" and an
     * unnamed id 7 give "Ann, 7". Commas inside a name are also widened by the final replace.
     */
    public static String makeStringFromUsersFullNames(ArrayList<QBUser> friends) {
        StringifyArrayList<String> userNames = new StringifyArrayList<String>();
        for (QBUser user : friends) {
            if (user.getFullName() != null) {
                userNames.add(user.getFullName());
            } else if (user.getId() != null) {
                userNames.add(String.valueOf(user.getId()));
            }
        }
        return userNames.getItemsAsString().replace(",", ", ");
    }

    /**
     * Ids keep the collection's iteration order; an empty collection returns an empty list.
     */
    public static ArrayList<Integer> getIdsSelectedOpponents(Collection<QBUser> selectedUsers) {
        ArrayList<Integer> opponentsIds = new ArrayList<>();
        if (!selectedUsers.isEmpty()) {
            for (QBUser person : selectedUsers) {
                opponentsIds.add(person.getId());
            }
        }
        return opponentsIds;
    }
}
