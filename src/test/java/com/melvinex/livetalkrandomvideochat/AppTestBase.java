package com.melvinex.livetalkrandomvideochat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.QBChatService;
import com.quickblox.sample.core.utils.SharedPrefsHelper;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Does the host's part for the tests and the start: the backend stand-in on 127.0.0.1, and the
 * activities and services that the app starts, run as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        Constant.BASEURL = backend.url();
        Constant.USER_IMAGE = backend.url() + "user_image/";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        ImageLoader.getInstance().destroy();
        QBRTCClient.getInstance(app).destroy();
        if (QBChatService.getInstance().isLoggedIn()) {
            QBChatService.getInstance().logout();
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the services that were started, and starts the next activity that was, if any. */
    protected Activity follow(Activity current) throws Exception {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null || next.getComponent() == null ? current : launch(next);
    }

    /** Follows the app for a while, as the user waits, and gives the screen it ends on. */
    protected Activity settle(Activity current) throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            current = follow(current);
        }
        return current;
    }

    /** Follows the app until it shows a screen of the given kind. */
    protected Activity settleOn(Activity current, Class<? extends Activity> screen) throws Exception {
        for (int i = 0; i < 10 && !screen.isInstance(current); i++) {
            current = settle(current);
        }
        assertTrue(screen.isInstance(current));
        return current;
    }

    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText()
                    : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Asks the backend for a path, as another device of the app would. */
    protected int request(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }

    /** A registered user on the backend and QuickBlox, as registration leaves them. */
    protected Map<String, String> registeredUser(String name) throws Exception {
        request("new_user.php?username=" + name + "&device_id=d");
        Map<String, String> user = backend.users.values().stream()
                .filter(known -> name.equals(known.get("username"))).findFirst().get();
        QBUser qbUser = new QBUser(Constant.FriendUsername + user.get("userid"), Constant.FriendPassword);
        qbUser.setFullName(name);
        QBUsers.signUp(qbUser).perform();
        request("update_quickblox.php?userid=" + user.get("userid") + "&quickblox_id=" + qbUser.getId());
        return user;
    }

    /** Stores the user on this device, as registration does. */
    protected QBUser storeUser(Map<String, String> user) throws Exception {
        QBUser qbUser = QBUsers.getUserByLogin(Constant.FriendUsername + user.get("userid")).perform();
        SharedPrefsHelper.getInstance().saveQbUser(qbUser);
        new SecurePreference(app).setPrefData(user.get("userid"), user.get("username"), Constant.FriendPassword,
                user.get("quickblox_id"));
        return qbUser;
    }
}
