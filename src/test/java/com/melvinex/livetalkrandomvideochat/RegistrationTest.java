/*
 * Covers registration from MainActivity: a typed name goes to the backend, a QuickBlox user is
 * created and the app reaches the camera screen. Other tests check that a blank name is stopped on
 * the device and that a refused request keeps the form with an error text. They also check that
 * the home screen sends the device id only once and that a profile change reaches the backend and
 * the stored name.
 */
package com.melvinex.livetalkrandomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melvinex.livetalkrandomvideochat.activity.CameraViewActivity;
import com.melvinex.livetalkrandomvideochat.activity.MainActivity;
import com.melvinex.livetalkrandomvideochat.activity.ProfileSettingChange;
import com.melvinex.livetalkrandomvideochat.activity.RegistrationActivity;
import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.utils.Constant;

import org.junit.Test;

import java.util.Map;

public class RegistrationTest extends AppTestBase {

    /**
     * Settling first lets MainActivity show its form before the name is typed.
     */
    private Activity register(String name) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity screen = settle(launch(new Intent(app, MainActivity.class)));
        ((EditText) screen.findViewById(R.id.edit_name)).setText(name);
        screen.findViewById(R.id.btn_register).performClick();
        return screen;
    }

    @Test
    public void aNewUserRegistersAndReachesTheCameraScreen() throws Exception {
        settleOn(register("Ann"), CameraViewActivity.class);
        // The userid is read back from the device and used as the key into the backend's users
        // map.
        String userid = SecurePreference.getStringPreference(app, Constant.userid);
        assertEquals("Ann", SecurePreference.getStringPreference(app, Constant.username));
        assertEquals(backend.users.get(userid).get("quickblox_id"),
                SecurePreference.getStringPreference(app, Constant.quickblox_id));
        // A non-empty check is needed, because two equal empty values would also pass the line
        // above.
        assertFalse(backend.users.get(userid).get("quickblox_id").isEmpty());
    }

    @Test
    public void anEmptyNameSendsNothing() throws Exception {
        // A single space counts as empty, so the field shows an error and the backend gets no
        // user.
        Activity screen = settle(register(" "));
        assertNotNull(((EditText) screen.findViewById(R.id.edit_name)).getError());
        assertTrue(backend.users.isEmpty());
    }

    @Test
    public void aRefusedRegistrationSaysSoAndKeepsTheForm() throws Exception {
        // Pointing BASEURL at the refused/ path makes the backend refuse the registration.
        Constant.BASEURL = backend.url() + "refused/";
        Activity screen = register("Ann");
        waitFor(() -> visibleTexts(screen.getWindow().getDecorView())
                .contains(app.getString(R.string.registration_failed)));
        assertTrue(settle(screen) instanceof RegistrationActivity);
    }

    @Test
    public void homeSendsTheDeviceOnce() throws Exception {
        Map<String, String> user = registeredUser("Ann");
        storeUser(user);
        launch(new Intent(app, MainActivity.class));
        // The flag turns true once the device has been sent, and the backend record then holds a
        // device id other than "d".
        waitFor(() -> new SecurePreference(app).getBoolean(Constant.isdeviceupdate, false));
        assertFalse("d".equals(user.get("device_id")));
        // The record is reset to "d", so it shows that a second launch with the flag already set
        // sends nothing.
        user.put("device_id", "d");
        settle(launch(new Intent(app, MainActivity.class)));
        assertEquals("d", user.get("device_id"));
    }

    @Test
    public void aProfileChangeReachesTheBackendAndTheStoredName() throws Exception {
        Map<String, String> user = registeredUser("Ann");
        storeUser(user);
        Activity screen = launch(new Intent(app, ProfileSettingChange.class));
        EditText name = (EditText) screen.findViewById(R.id.edit_name);
        // The profile screen is filled from the stored name.
        assertEquals("Ann", name.getText().toString());
        name.setText("Bea");
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Bea", user.get("username"));
        assertEquals("Bea", SecurePreference.getStringPreference(app, Constant.username));
    }
}
