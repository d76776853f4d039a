package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start on its host: Robolectric stands for Android. Not a test (its name keeps it out of
 * the default run); `mvn test -Dtest=AppLauncher` runs it. It starts the stub server, points the
 * settings at it, starts AppActivity, runs its main looper for some seconds and logs what the app
 * does and what it hands to the game script.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> app = AppHost.start();
        AppHost.run(Long.getLong("seconds", 8) * 1000);
        app.pause().stop().destroy();
        AppHost.server.stop();
    }
}
