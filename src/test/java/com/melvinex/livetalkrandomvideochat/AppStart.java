package com.melvinex.livetalkrandomvideochat;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * Starts the app as its launcher would and prints the screen that it ends on. Run it with
 * mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = settle(launch(launcher));
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
