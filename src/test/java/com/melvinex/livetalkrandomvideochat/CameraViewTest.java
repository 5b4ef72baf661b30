/*
 * Checks the camera screen in several cases. With permissions granted, it previews the front
 * camera and logs in to chat. Swiping asks OpponentsActivity for a match and returns to page 0
 * when that is cancelled. The screen also opens without a stored user, and it routes to
 * PermissionsActivity when permissions are missing. openCameraScreen stores the user, registers a
 * front-facing camera with the shadow, clicks start on MainActivity and builds the screen from the
 * intent that the click queued.
 */
package com.melvinex.livetalkrandomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.melvinex.livetalkrandomvideochat.activity.CameraViewActivity;
import com.melvinex.livetalkrandomvideochat.activity.MainActivity;
import com.melvinex.livetalkrandomvideochat.activity.OpponentsActivity;
import com.melvinex.livetalkrandomvideochat.activity.PermissionsActivity;
import com.melvinex.livetalkrandomvideochat.util.CameraPreview;
import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class CameraViewTest extends AppTestBase {

    /**
     * Returning the ActivityController, not just the activity, lets a test destroy the screen
     * later.
     */
    private ActivityController<CameraViewActivity> openCameraScreen(Map<String, String> user) throws Exception {
        storeUser(user);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is registered as front-facing, and the first test expects the screen to open
        // that id.
        ShadowCamera.addCameraInfo(0, front);
        launch(new Intent(app, MainActivity.class)).findViewById(R.id.btn_start).performClick();
        return Robolectric.buildActivity(CameraViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void theCameraScreenPreviewsLogsInAndSwipesToAMatch() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Map<String, String> user = registeredUser("Ann");
        QBUser qbUser = storeUser(user);
        CameraViewActivity screen = openCameraScreen(user).get();
        settle(screen);
        // The preview is read as child 1 of the camera container, so this depends on that layout
        // order.
        CameraPreview preview = (CameraPreview) ((ViewGroup) screen.findViewById(R.id.cameramainview)).getChildAt(1);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(preview.mCamera).isPreviewing());
        assertEquals(qbUser.getId(), QBChatService.getInstance().getUser().getId());
        // The backend record, updated in place, holds status "1" once the screen has settled.
        assertEquals("1", user.get("status"));

        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        ShadowActivity.IntentForResult match = shadowOf(screen).getNextStartedActivityForResult();
        // The result is fed back by hand, because the started activity is only recorded and never
        // run.
        assertEquals(10, match.requestCode);
        assertEquals(OpponentsActivity.class.getName(), match.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(match.intent, Activity.RESULT_CANCELED, null);
        // A cancelled match puts the pager back on the first page.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void withoutAStoredChatUserTheScreenIsNotBlocked() throws Exception {
        launch(new Intent(app, CameraViewActivity.class));
        // The test expects a dialog to have been created but not left showing when no chat user is
        // stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionsBackAndLeaving() throws Exception {
        ActivityController<CameraViewActivity> controller = openCameraScreen(registeredUser("Ann"));
        CameraViewActivity screen = controller.get();
        // No permissions were granted in this test, so settling ends on PermissionsActivity.
        assertTrue(settle(screen) instanceof PermissionsActivity);
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Going back leads to MainActivity but keeps the chat login, which ends only when the
        // screen is destroyed.
        assertTrue(QBChatService.getInstance().isLoggedIn());
        controller.destroy();
        assertFalse(QBChatService.getInstance().isLoggedIn());
    }
}
