package nectarine.data.chitchat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import chatserver.ChatServer;
import nectarine.data.chitchat.utils.SpUtils;

/** What the job tests share: the stand-in server, a signed-in user, clicks and waiting for answers. */
public final class TestApp {

    /** Starts the stand-in server for this test JVM (once). */
    public static void server() {
        ChatServer.start();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A registered user, kept as the app keeps one after registration. */
    public static void signIn(String userid) {
        SpUtils.putString(app(), "userid", userid);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the frame end: ButterKnife's listeners take one click a frame. */
    public static void click(View view) {
        assertTrue("clickable", view.performClick());
        idle();
    }

    /** Runs the main looper until done holds; the server's answers come on OkHttp's threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
