package nectarine.data.chitchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import chatserver.ChatServer;

/**
 * The app's start (README): Robolectric is the host. It starts the stand-in server, then does Android's
 * part: the Application from the manifest (ChatApplication), then the launcher activity the manifest
 * names, and prints the texts its screen shows. Not one of the tests (surefire's patterns skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ChatServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : TestApp.texts(activity.getWindow().getDecorView())) {
            if (!text.isEmpty()) System.out.println(text);
        }
    }
}
