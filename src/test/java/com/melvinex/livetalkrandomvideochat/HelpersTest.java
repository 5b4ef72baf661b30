/*
 * Covers helpers outside the main screens. It checks retries of backend requests made through
 * WebAPIHelperPost and how updateStatus treats the two status request kinds. It then checks
 * joining user names, permission checks and notifications.
 */
package com.melvinex.livetalkrandomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melvinex.livetalkrandomvideochat.activity.MainActivity;
import com.melvinex.livetalkrandomvideochat.activity.RegistrationActivity;
import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.util.WebAPIHelperPost;
import com.melvinex.livetalkrandomvideochat.utils.CollectionsUtils;
import com.melvinex.livetalkrandomvideochat.utils.Constant;
import com.melvinex.livetalkrandomvideochat.utils.PermissionsChecker;
import com.quickblox.sample.core.utils.NotificationUtils;
import com.quickblox.users.model.QBUser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HelpersTest extends AppTestBase {

    @Test
    public void requestsRetryTheirPathThreeTimesAndOnlyASessionUpdateKeepsTheStatus() throws Exception {
        // RegistrationActivity only serves as the host that receives the request results.
        RegistrationActivity screen = (RegistrationActivity) launch(new Intent(app, RegistrationActivity.class));
        new WebAPIHelperPost(Constant.quickupdate, screen, false)
                .callRequest("update_quickblox.php?userid=999&quickblox_id=5");
        // The update is sent while user 999 does not exist yet. The record appears half a second
        // later, and a retry of the same path then stores quickblox_id 5 on the backend and on the
        // device.
        Thread.sleep(500);
        Map<String, String> user = new ConcurrentHashMap<>(Map.of("userid", "999"));
        backend.users.put("999", user);
        waitFor(() -> "5".equals(SecurePreference.getStringPreference(app, Constant.quickblox_id)));
        assertEquals("5", user.get("quickblox_id"));
        new WebAPIHelperPost(Constant.quickupdate, screen, false)
                .callRequest("update_quickblox.php?userid=998&quickblox_id=6");
        settle(screen);
        // User 998 appears only after about a second of settling, once the retries are spent, so
        // its record never gets a quickblox_id.
        backend.users.put("998", user = new ConcurrentHashMap<>(Map.of("userid", "998")));
        settle(screen);
        assertFalse(user.containsKey("quickblox_id"));

        // A status reply to the opponent request leaves the stored status empty, and only the
        // session request stores "2".
        screen.updateStatus("{\"status\":\"2\"}", Constant.updateSesstionOpponent);
        assertEquals("", SecurePreference.getStringPreference(app, Constant.userStatus));
        screen.updateStatus("{\"status\":\"2\"}", Constant.updateSesstion);
        assertEquals("2", SecurePreference.getStringPreference(app, Constant.userStatus));
    }

    @Test
    public void namesPermissionsAndNotifications() {
        QBUser named = new QBUser();
        named.setFullName("Ann");
        QBUser unnamed = new QBUser();
        unnamed.setId(7);
        // A user without a full name is shown by id, so Ann and id 7 give "Ann, 7".
        assertEquals("Ann, 7", CollectionsUtils.makeStringFromUsersFullNames(new ArrayList<>(List.of(named, unnamed))));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionsChecker checker = new PermissionsChecker(app);
        assertFalse(checker.lacksPermissions(Manifest.permission.CAMERA));
        // lacksPermissions is true when any one of the given permissions is missing.
        assertTrue(checker.lacksPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));

        // The last argument is the notification id, which is read back below.
        NotificationUtils.showNotification(app, MainActivity.class, "Live Talk", "Ann is calling you",
                R.drawable.appuseicon, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("Live Talk", shadowOf(notification).getContentTitle());
        assertEquals("Ann is calling you", shadowOf(notification).getContentText());
    }
}
