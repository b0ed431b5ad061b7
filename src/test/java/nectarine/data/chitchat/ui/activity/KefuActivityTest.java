package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.texts;
import static org.junit.Assert.assertEquals;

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

/** J34: the customer-service chat: send to /api/kefu/send, the reload, and the poll of /api/kefu/get. */
@RunWith(RobolectricTestRunner.class)
public class KefuActivityTest {
    private static final String GREETING = "您好,有什么可以帮您";
    private static final String REPLY = "您好，已收到您的留言，客服会尽快回复您";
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
        await(() -> texts(list).contains(last));
        return texts(list);
    }

    @Test
    public void sentTextComesBackWithTheReplyAndThePollShowsItOnReturn() throws InterruptedException {
        TestApp.signIn("34001");
        RecyclerView list = open();
        assertEquals(Arrays.asList(GREETING), texts(list));
        send("我想开会员");
        assertEquals("", ((EditText) kefu.get().findViewById(R.id.bar_edit_text)).getText().toString());
        assertEquals(Arrays.asList(GREETING, "我想开会员", REPLY), awaitRows(list, REPLY));
        kefu.destroy();
        assertEquals(Arrays.asList(GREETING, "我想开会员", REPLY), awaitRows(open(), REPLY));
    }

    @Test
    public void emptyTextIsNotSent() throws InterruptedException {
        TestApp.signIn("34002");
        RecyclerView list = open();
        send("");
        send("在吗");
        assertEquals(Arrays.asList(GREETING, "在吗", REPLY), awaitRows(list, "在吗"));
    }
}
