/*
 * Checks the customer-service chat: texts sent from the input bar show up as rows after the
 * greeting, the service's reply shows on the left, and the history survives rebuilding the screen.
 * open builds a fresh screen into the kefu field and returns its list, and send and the @After
 * hook use that field, so open must run before them. Each test signs in under a different user id.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.row;
import static nectarine.data.chitchat.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;

/** J34: the customer-service chat: send to /api/kefu/send, the reload, the service's answer on the left, and the poll of /api/kefu/get. */
@RunWith(RobolectricTestRunner.class)
public class KefuActivityTest {
    private static final String GREETING = "您好,有什么可以帮您";
    private static final String ANSWER = "在我的页面点会员";
    /**
     * Holds the screen most recently opened. close destroys it after each test, and the first test
     * reassigns it when it reopens the screen.
     */
    private ActivityController<KefuActivity> kefu;

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @After
    public void close() {
        kefu.destroy();
    }

    private RecyclerView open() {
        kefu = Robolectric.buildActivity(KefuActivity.class).setup();
        return kefu.get().findViewById(R.id.kefu_list);
    }

    private void send(String text) {
        ((EditText) kefu.get().findViewById(R.id.bar_edit_text)).setText(text);
        click(kefu.get().findViewById(R.id.bar_btn_send));
    }

    private static List<String> awaitRows(RecyclerView list, String last) throws InterruptedException {
        // Rows arrive after the sends, not at once, so this waits for the expected last text and
        // then returns every row for an exact comparison.
        await(() -> texts(list).contains(last));
        return texts(list);
    }

    @Test
    public void sentTextsComeBackAloneAndTheServiceAnswerShowsOnTheLeft() throws InterruptedException {
        TestApp.signIn("34001");
        RecyclerView list = open();
        assertEquals(Arrays.asList(GREETING), texts(list));
        send("我想开会员");
        // The input is emptied right after a send, before any reply comes back.
        assertEquals("", ((EditText) kefu.get().findViewById(R.id.bar_edit_text)).getText().toString());
        send("怎么开");
        // Each sent text appears exactly once, in the order sent, after the greeting.
        assertEquals(Arrays.asList(GREETING, "我想开会员", "怎么开"), awaitRows(list, "怎么开"));
        // the service's answer: a send whose sender is kefu, through the screen's own sendMessage
        kefu.get().sendMessage(ANSWER, "kefu", "34001");
        assertEquals(Arrays.asList(GREETING, "我想开会员", "怎么开", ANSWER), awaitRows(list, ANSWER));
        // Row 3 is the service's answer, and its left-hand bubble shows because the sender was
        // kefu.
        assertTrue(row(list, 3).findViewById(R.id.item_msg_l).isShown());
        kefu.destroy();
        // The rebuilt screen shows the same four rows, so the history is kept outside the
        // destroyed activity. The @After hook then destroys this second screen.
        assertEquals(Arrays.asList(GREETING, "我想开会员", "怎么开", ANSWER), awaitRows(open(), ANSWER));
    }

    @Test
    public void emptyTextIsNotSent() throws InterruptedException {
        TestApp.signIn("34002");
        RecyclerView list = open();
        // The empty send adds no row: afterwards the list holds only the greeting and 在吗.
        send("");
        send("在吗");
        assertEquals(Arrays.asList(GREETING, "在吗"), awaitRows(list, "在吗"));
    }
}
