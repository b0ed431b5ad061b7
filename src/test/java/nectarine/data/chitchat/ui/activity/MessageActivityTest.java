/*
 * Exercises the chat with an anchor: typed text that comes back from the server, video and voice
 * calls priced in coins, the online greeting, the non-VIP typing state and overlay, the robot's
 * multiple-choice question, text arriving over RTM, gifts, and a push anchor with no real anchor
 * behind it. open signs in as USER, stores the vip level, then builds the screen with the friend's
 * id and name, so vip is set before the screen is created. The tests seed and read back SpUtils
 * keys that carry the friend's id. rows reads the message list's texts, and send types into the
 * input bar and taps send.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.signIn;
import static nectarine.data.chitchat.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.app.AppComponent;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.SpUtils;

/** J24: the chat with an anchor. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * The signed-in user. It is also the peer the anchor's RTM message goes to and the channel
     * name a call carries.
     */
    private static final String USER = "30000001";

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /** The chat as the messages tab opens it; vip above 0 can type, call and give gifts. */
    private static MessageActivity open(String friendId, String name, int vip) {
        signIn(USER);
        SpUtils.putInt(app(), "vip", vip);
        return Robolectric.buildActivity(MessageActivity.class, new Intent(app(), MessageActivity.class).putExtra("userId", USER)
                .putExtra("friendId", friendId).putExtra("targetName", name)).setup().get();
    }

    private static List<String> rows(MessageActivity chat) {
        return texts(chat.findViewById(R.id.message_list));
    }

    /**
     * Returns the input box so callers can check that it was cleared.
     */
    private static EditText send(MessageActivity chat, String text) {
        EditText input = chat.findViewById(R.id.bar_edit_text);
        input.setText(text);
        click(chat.findViewById(R.id.bar_btn_send));
        return input;
    }

    /** Taps the call button once the history (and with it the anchor's type) is in. */
    private static Intent call(MessageActivity chat, int coin) throws InterruptedException {
        SpUtils.putInt(app(), "coin", coin);
        // Waiting on hasOnClickListeners is how the helper knows the history has loaded.
        await(() -> chat.findViewById(R.id.video).hasOnClickListeners());
        click(chat.findViewById(R.id.video));
        // The wait ends on either outcome: a started screen or the low-balance toast.
        await(() -> shadowOf(chat).peekNextStartedActivity() != null || "您的余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so that the next call's wait cannot end on this one.
        ShadowToast.reset();
        // Consumes the queued intent, or returns null when the balance was short.
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void sentTextIsShownAndComesBackFromTheServer() throws InterruptedException {
        EditText input = send(open("1000001", "小雪", 1), "晚上好");
        assertEquals("", input.getText().toString());
        MessageActivity again = open("1000001", "小雪", 1);
        await(() -> rows(again).contains("晚上好"));
    }

    @Test
    public void callsNeed500CoinsForVideoAnd300ForVoiceToTheRealAnchor() throws InterruptedException {
        MessageActivity video = open("1000001", "小雪", 1);
        // 499 coins is one short of the video price, so no screen starts.
        assertNull(call(video, 499));
        Intent started = call(video, 500);
        assertEquals(VideoChatViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1000001", started.getStringExtra("friendid"));
        // The call's channel is named after the caller, USER.
        assertEquals(USER, started.getStringExtra("channelName"));
        MessageActivity voice = open("7", "阿紫", 1);
        assertNull(call(voice, 299));
        // Anchor 7 stands in front of real anchor 1000001. Once the history has loaded, its
        // MessageSpecialIds key names that anchor, and the voice call below goes to it.
        assertEquals("1000001", SpUtils.getString(app(), "7MessageSpecialIds", ""));
        // 300 coins is exactly enough for voice.
        started = call(voice, 300);
        assertEquals(VoiceChatViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1000001", started.getStringExtra("friendid"));
    }

    @Test
    public void theOnlineGreetingIsPutOnceAboveTheHistory() throws InterruptedException {
        MessageActivity chat = open("1000003", "诗诗", 1);
        // Two sends build a history before the online flags are set.
        send(chat, "早");
        send(chat, "在吗");
        SpUtils.putBoolean(app(), "1000003onOnLine", true);
        SpUtils.putString(app(), "1000003onOnLineMessage", "哈喽");
        MessageActivity again = open("1000003", "诗诗", 1);
        await(() -> rows(again).contains("在吗"));
        // The greeting appears exactly once, even with the earlier history present.
        assertEquals(1, rows(again).stream().filter("哈喽"::equals).count());
    }

    @Test
    public void nonVipSeesTheTypingStateAndTheVipOverlay() {
        SpUtils.putString(app(), "coin.show", "on");
        // The stored chat state 输 makes the title show the typing text.
        SpUtils.putString(app(), "6ChatState", "输");
        MessageActivity chat = open("6", "晴天", 0);
        assertEquals("对方正在输入中...", ((TextView) chat.findViewById(R.id.message_title)).getText().toString());
        // For a non-VIP user the tap on fl_chat opens the VIP screen.
        click(chat.findViewById(R.id.fl_chat));
        assertEquals(VIPActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void robotQuestionOffersItsOptionsAndTakesTheAnswer() {
        SpUtils.putString(app(), "coin.show", "on");
        // The robot's question is pushed straight into the robot socket's handler, with a null
        // socket, before the chat opens. Single quotes are swapped for double quotes to form valid
        // JSON.
        WebSocketHandler.getInstance("ws://chat.example/chatserver/robot/chat/" + USER).onMessage(null, ("{'id':901,'anchorid':3,"
                + "'pushTime':1,'type':'word','content':'在干嘛呢？','answer':[{'option':'在上班','attach':[{'time':'1','action':'读'},"
                + "{'time':'1','action':'输'}]},{'option':'在休息'}]}").replace('\'', '"'));
        MessageActivity chat = open("3", "柚子", 0);
        TextView first = chat.findViewById(R.id.selectorOne);
        assertEquals("在上班", first.getText().toString());
        assertEquals("在休息", ((TextView) chat.findViewById(R.id.selectorTwo)).getText().toString());
        assertTrue(rows(chat).contains("在干嘛呢？"));
        // Choosing an option adds it as a sent row and hides the choices.
        click(first);
        assertTrue(rows(chat).contains("在上班"));
        assertFalse(first.isShown());
        // The rule record for anchor 3 stays empty after the answer.
        assertEquals("", SpUtils.getString(app(), "3msgRuleRecord", ""));
        // After two seconds of main-looper time the chat state reads 输, the last of the option's
        // attach actions, each timed at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("输", SpUtils.getString(app(), "3ChatState", ""));
    }

    @Test
    public void textFromTheAnchorOverRtmIsShown() {
        ((ChatApplication) app()).getAppComponent().getRtmClient().login(null, USER, null);
        RtmClient anchor = new AppComponent(app()).getRtmClient();
        anchor.login(null, "1000002", null);
        MessageActivity chat = open("1000002", "安妮", 1);
        RtmMessage message = anchor.createMessage();
        message.setText("{\"type\":\"文字\",\"content\":\"在吗\"}");
        // The send's callback does nothing, so the check rests only on the rows after idling.
        anchor.sendMessageToPeer(USER, message, new ResultCallback<Void>() {
            public void onSuccess(Void v) {
            }

            public void onFailure(ErrorInfo e) {
            }
        });
        TestApp.idle();
        assertTrue(rows(chat).contains("在吗"));
    }

    @Test
    public void giftCostsItsCoinsAndIsSentAsText() {
        SpUtils.putInt(app(), "coin", 100);
        MessageActivity chat = open("1000001", "小雪", 1);
        click(chat.findViewById(R.id.gift));
        // The gift dialog's content holds a list as its first child, and clicking item 0 picks the
        // first gift.
        shadowOf((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        TestApp.idle();
        // The first gift costs 10 of the 100 coins.
        assertEquals(90, SpUtils.getInt(app(), "coin", 0));
        assertTrue(rows(chat).contains("礼物"));
    }

    @Test
    public void aPushAnchorWithNoRealAnchorKeepsTheChat() throws InterruptedException {
        TestApp.runAppService();
        MessageActivity chat = open("4", "草莓", 1);
        EditText input = send(chat, "在吗");
        await(() -> rows(chat).contains("在吗"));
        assertEquals("", input.getText().toString());
        // newcapture4 is read with true as its default, so false means the key was written as
        // false.
        assertFalse(SpUtils.getBoolean(app(), "newcapture4", true));
    }
}
