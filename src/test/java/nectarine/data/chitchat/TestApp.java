package nectarine.data.chitchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import chatserver.ChatServer;
import nectarine.data.chitchat.ui.activity.HomeActivity;
import nectarine.data.chitchat.ui.fragment.SameCityFragment;
import nectarine.data.chitchat.ui.service.MyGirlPagerService;
import nectarine.data.chitchat.ui.service.MySocketService;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.SpUtils;
import okhttp3.WebSocket;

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

    /** Hosts a fragment in a plain activity (the home pager's fragments and those in no pager). */
    public static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a list's row, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks and lets the frame end: ButterKnife's listeners take one click a frame. */
    public static void click(View view) {
        assertTrue("clickable", view.performClick());
        idle();
    }

    /** A finger drawn 290 px down (a pull to refresh) or up (a pull to load more) over a refresh layout. */
    public static void pull(View layout, boolean down) {
        long t = SystemClock.uptimeMillis();
        int from = down ? 10 : 300, to = down ? 300 : 10;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }

    /** The texts a view and its shown children show, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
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

    /** As await, letting the main looper's clock run on 100 ms a turn. */
    public static void within(BooleanSupplier done) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Runs the service ChatApplication.onCreate started (MyGirlPagerService) until its switches, first list and push ids are in. */
    public static void runAppService() throws InterruptedException {
        Intent started = shadowOf((Application) app()).getNextStartedService();
        assertEquals(MyGirlPagerService.class.getName(), started.getComponent().getClassName());
        MyGirlPagerService.pushUserIds.clear();
        Robolectric.buildService(MyGirlPagerService.class, started).create().startCommand(0, 1);
        await(() -> SpUtils.getString(app(), "analog.phone", "").equals("on")
                && !SpUtils.getString(app(), "firstList", "").isEmpty() && !MyGirlPagerService.pushUserIds.isEmpty());
    }

    /** SameCityFragment.getInstance() keeps one fragment for the whole run: gives each test's HomeActivity a new one. */
    public static void newSameCity() throws ReflectiveOperationException {
        Field instance = SameCityFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The signed-in user's home screen (HomeActivity) on one bottom tab, and that tab's fragment. */
    public static <F extends Fragment> F homeTab(int item, Class<F> tab) throws ReflectiveOperationException {
        newSameCity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return tab.cast(f);
        }
        throw new AssertionError(tab.getSimpleName() + " is not a home tab");
    }

    /** A new robot socket for the signed-in user, opened as MySocketService opens it (the last one closed first). */
    public static WebSocketHandler robot() throws ReflectiveOperationException {
        return robot(() -> { });
    }

    /** As robot(), with first run before the service: a screen there that asks for the socket first names its URL. */
    public static WebSocketHandler robot(Runnable first) throws ReflectiveOperationException {
        closeRobot();
        Field instance = WebSocketHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        first.run();
        Robolectric.buildService(MySocketService.class).create().get().onBind(new Intent());
        return WebSocketHandler.getInstance(null);
    }

    /** Closes the robot socket, so that records still on their way go nowhere. */
    public static void closeRobot() throws ReflectiveOperationException {
        Field instance = WebSocketHandler.class.getDeclaredField("instance"), socket = WebSocketHandler.class.getDeclaredField("webSocket");
        instance.setAccessible(true);
        socket.setAccessible(true);
        WebSocket open = instance.get(null) == null ? null : (WebSocket) socket.get(instance.get(null));
        if (open != null) open.close(1000, null);
    }

    /** A new default EventBus: screens of earlier tests stay subscribed to the old one, whose queue to the main thread an earlier test's end may have cut off. */
    public static void newEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
