/*
 * Robolectric tests of WebSocketHandler, the shared websocket client of the robot chat. Some tests
 * run the robot through the test server; others feed server records straight into onMessage. They
 * then check what lands in shared preferences under keys prefixed with the anchor id, in the chat
 * and message screens, in the call listener, and in placeholder filling from the static place
 * fields. A fixed user signs in before each test, and the static place fields and word list are
 * cleared after each one because they outlive the handler. One test replaces the singleton by
 * reflection, aims it at a local socket that drops every connection, and checks that a new attempt
 * follows only after a pause.
 */
package nectarine.data.chitchat.ui.weight;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.signIn;
import static nectarine.data.chitchat.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.activity.HomeActivity;
import nectarine.data.chitchat.ui.activity.MessageActivity;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecord;
import nectarine.data.chitchat.ui.fragment.NavMessageFragment;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.SpUtils;

/** J29: the robot websocket chat: frames out, records in, placeholders, SP, states. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketHandlerTest {
    /**
     * Every record below is addressed to this user id, and robot() builds its URL from it.
     */
    private static final String USER = "30000101";

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void user() {
        signIn(USER);
    }

    @After
    public void noPlace() {
        WebSocketHandler.cityName = WebSocketHandler.areaName = WebSocketHandler.currentKeyword = "";
        WebSocketHandler.randomWords = new ArrayList<>();
    }

    /** A record of 晴天 (anchor 6) as the server sends it; more: further "key":value pairs. */
    private static String record(long id, String type, String content, String more) {
        // Written with single quotes and then turned into double quotes, so content and extras
        // must not contain an apostrophe; more must start with a comma, e.g. ",'last':true" adds
        // "last":true as the last field.
        return ("{'id':" + id + ",'anchorid':6,'nickName':'晴天','userId':" + USER + ",'pushTime':1,'type':'" + type
                + "','content':'" + content + "'" + more + "}").replace('\'', '"');
    }

    private static WebSocketHandler robot() {
        // Returns the shared handler; calling onMessage on it stands in for a frame arriving from
        // the server.
        return WebSocketHandler.getInstance("ws://chat.example/chatserver/robot/chat/" + USER);
    }

    private static MessageActivity chat() {
        // Opens the chat with anchor 6 as a user would, so records from that anchor show in its
        // message list.
        return Robolectric.buildActivity(MessageActivity.class, new Intent(app(), MessageActivity.class)
                .putExtra("userId", USER).putExtra("friendId", "6").putExtra("targetName", "晴天")).setup().get();
    }

    @Test
    public void openSendsInitDefaultAndTheRecordIsFilledStoredAndMirrored() throws Exception {
        signIn("30000102"); // a user of its own: the robot's later records go to a closed socket
        // Turns on the same robot switch the start-up service stores from the server.
        SpUtils.putString(app(), "robot.run", "on");
        WebSocketHandler.cityName = "杭州";
        TestApp.robot();
        // The greeting carries the city from cityName; "2messageList" is the record list of anchor
        // 2, keyed by its id.
        await(() -> SpUtils.getString(app(), "2messageList", "").contains("你好呀，你也在杭州吗？"));
        // within ten seconds of the start the name is shown at once, no states replayed
        await(() -> "名".equals(SpUtils.getString(app(), "2ChatState", "")));
        TestApp.closeRobot();
        NavMessageFragment messages = TestApp.host(NavMessageFragment.newInstance());
        // The fragment can load before the record is stored, so it reloads until the text shows.
        await(() -> {
            if (!texts(messages.getView()).contains("你好呀，你也在杭州吗？")) messages.loadRecords(false);
            return texts(messages.getView()).contains("你好呀，你也在杭州吗？");
        });
        assertTrue(texts(messages.getView()).contains("小鹿"));
    }

    @Test
    public void robotRepliesReachTheOpenChatWithTheirStates() throws Exception {
        SpUtils.putInt(app(), "vip", 1);
        TestApp.robot();
        TestApp.newSameCity();
        TestApp.newEventBus();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        MessageActivity chat = chat();
        ((EditText) chat.findViewById(R.id.bar_edit_text)).setText("你好");
        click(chat.findViewById(R.id.bar_btn_send));
        await(() -> texts(chat.findViewById(R.id.message_list)).contains("嗯嗯，然后呢？"));
        // Two seconds of looper time let the state sent with the reply reach the chat title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("对方正在输入中...", ((TextView) chat.findViewById(R.id.message_title)).getText().toString());
        home.pause().stop().destroy();
        TestApp.closeRobot();
    }

    @Test
    public void onlyTheFirstPlaceholderIsFilledAndMapsGetAPlace() {
        WebSocketHandler.cityName = "杭州";
        WebSocketHandler.areaName = "西湖区";
        // Only the first placeholder in a text is filled, so the second stays as literal braces.
        assertEquals("杭州和{areaName}", WebSocketHandler.fillPlaceholders(new MsgRuleRecord("{cityName}和{areaName}", "word"), 6L).getContent());
        assertEquals("西湖区", WebSocketHandler.fillPlaceholders(new MsgRuleRecord("{areaName}", "word"), 6L).getContent());
        WebSocketHandler.currentKeyword = "$$$#poi#http://map.example/s.png#1.2km";
        WebSocketHandler.randomWords = new ArrayList<>(Collections.singletonList("如家酒店"));
        // A map record keeps the map image and distance of currentKeyword and swaps its second
        // #-separated field for a word from randomWords, here one word, so the result is fixed.
        assertEquals("$$$#如家酒店#http://map.example/s.png#1.2km", WebSocketHandler.fillPlaceholders(new MsgRuleRecord("", "map"), 6L).getContent());
    }

    @Test
    public void statesReplayAfterTheFirstTenSecondsAndTheLastRecordShowsTheName() {
        // A start time one minute back puts this record past the first ten seconds, so its states
        // replay on their times instead of jumping to the name.
        SpUtils.putString(app(), "startTime", DateUtils.addMinutes(DateUtils.getCurrentTime(), -1));
        // Each attach entry pairs a delay in seconds with a state: read after 1 s, typing after 2
        // s.
        robot().onMessage(null, record(701, "word", "在吗", ",'attach':[{'time':'1','action':'读'},{'time':'2','action':'输'}]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SpUtils.getBoolean(app(), "6showRead", false));
        // One plus two seconds of looper time pass the 2 s entry, so the state is now the typing
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("输", SpUtils.getString(app(), "6ChatState", ""));
        // A record marked last sets the name state and the last flag at once, with no looper time
        // passing.
        robot().onMessage(null, record(702, "word", "拜拜", ",'last':true"));
        assertEquals("名", SpUtils.getString(app(), "6ChatState", ""));
        assertTrue(SpUtils.getBoolean(app(), "6Last", false));
    }

    @Test
    public void aReversedMessageIsHiddenFromTheChat() {
        robot().onMessage(null, record(801, "word", "发给别人的", ""));
        // A reverse record points at an earlier record by reverseId, and the chat opened
        // afterwards must not show that record.
        robot().onMessage(null, record(802, "reverse", "", ",'reverseId':801"));
        assertFalse(texts(chat().findViewById(R.id.message_list)).contains("发给别人的"));
    }

    @Test
    public void aFailedConnectionIsTriedAgainAfterAPause() throws Exception {
        // Port 0 asks the system for any free port.
        try (ServerSocket server = new ServerSocket(0)) {
            AtomicInteger tries = new AtomicInteger();
            new Thread(() -> {
                try {
                    while (true) {
                        // Closing each connection at once makes every websocket handshake fail,
                        // and each accept counts one attempt.
                        server.accept().close();
                        tries.incrementAndGet();
                    }
                } catch (IOException closed) {
                }
            }).start();
            Field instance = WebSocketHandler.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Clearing the static field makes getInstance build a handler for the local URL
            // instead of returning the shared one.
            instance.set(null, null);
            WebSocketHandler.getInstance("ws://127.0.0.1:" + server.getLocalPort() + "/").connect();
            Thread.sleep(1000);
            int first = tries.get();
            // One or two attempts in the first second show the handler does not retry in a tight
            // loop.
            assertTrue(first + " tries at once", first >= 1 && first <= 2);
            // Five seconds of looper time reach the scheduled retry, after which another attempt
            // must arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            await(() -> tries.get() > first);
            // Cleared again so later tests get a new handler rather than one aimed at a closed
            // port.
            instance.set(null, null);
        }
    }

    @Test
    public void callsGoToTheListenerOnlyForNonVip() {
        List<String> called = new ArrayList<>();
        // The listener collects the anchor id of each call it is given.
        robot().setCallListener(called::add);
        SpUtils.putInt(app(), "vip", 1);
        // A VIP user's call record must not reach the listener; the one sent after vip is set to 0
        // must arrive with anchor id 6.
        robot().onMessage(null, record(901, "call", "", ""));
        assertTrue(called.isEmpty());
        SpUtils.putInt(app(), "vip", 0);
        robot().onMessage(null, record(902, "call", "", ""));
        assertEquals(Collections.singletonList("6"), called);
    }
}
