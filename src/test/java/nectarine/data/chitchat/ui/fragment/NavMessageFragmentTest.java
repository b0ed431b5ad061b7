/*
 * Robolectric tests of the messages tab, run against the server that TestApp.server() starts once
 * for the class. talkedTo signs a user in and hosts a new tab. It then sends one message to anchor
 * "3" and another to anchor "6", polling loadRecords until each chat is listed. The tests use that
 * two-row list to check order, opening a chat, long-press deletion and hiding chats by a stored
 * flag. A deletion is confirmed on the server by hosting a second tab that reads the list again.
 */
package nectarine.data.chitchat.ui.fragment;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.row;
import static nectarine.data.chitchat.TestApp.signIn;
import static nectarine.data.chitchat.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.activity.KefuActivity;
import nectarine.data.chitchat.ui.activity.MessageActivity;
import nectarine.data.chitchat.ui.activity.ServiceActivity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;

/** J23: the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class NavMessageFragmentTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /** Reloads the tab, as the app does on new messages, until it lists the anchor. */
    private static void lists(NavMessageFragment tab, String name) throws InterruptedException {
        await(() -> {
            // The tab is reloaded only while the name is missing, and await keeps calling the
            // lambda until it returns true.
            if (!texts(tab.getView()).contains(name)) tab.loadRecords(false);
            return texts(tab.getView()).contains(name);
        });
    }

    /** The user's messages to two anchors, one after the other, sent as the app sends a greeting. */
    private static NavMessageFragment talkedTo(String user, Runnable between) throws InterruptedException {
        signIn(user);
        NavMessageFragment tab = TestApp.host(NavMessageFragment.newInstance());
        // Anchor "3" is the one listed as 柚子, as the chat intent's targetName shows later.
        AppUtils.sendMessage(app(), "在吗", "3", user, true);
        lists(tab, "柚子");
        // between runs after 柚子's chat is listed and before the second send. Whatever it stores is
        // seen by the later reloads, which is how the online flag hides the first chat.
        between.run();
        AppUtils.sendMessage(app(), "你好", "6", user, true);
        lists(tab, "晴天");
        return tab;
    }

    @Test
    public void listsTheChatsOpensOneAndDeletesOne() throws InterruptedException {
        String user = "30000301";
        NavMessageFragment tab = talkedTo(user, () -> { });
        RecyclerView list = tab.getView().findViewById(R.id.rv_msg);
        // 晴天's message was sent last, so she is in row 0 and 柚子 is in row 1.
        assertTrue("latest first", texts(row(list, 0)).contains("晴天"));
        assertTrue(texts(row(list, 0)).contains("你好"));
        // Row 1 is 柚子's chat, so the started chat carries friendId "3", her name and the signed-in
        // user id.
        click(row(list, 1));
        Intent chat = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("friendId"));
        assertEquals("柚子", chat.getStringExtra("targetName"));
        assertEquals(user, chat.getStringExtra("userId"));
        // A long press opens a confirmation dialog, and its ok button deletes the pressed chat.
        row(list, 1).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertFalse(texts(list).contains("柚子"));
        deletedOnTheServer();
    }

    /** A new tab, as the server lists the chats: 晴天's is kept, 柚子's is gone. */
    private static void deletedOnTheServer() throws InterruptedException {
        NavMessageFragment again = TestApp.host(NavMessageFragment.newInstance());
        await(() -> {
            // This reloads on every poll, because the condition also waits for 柚子 to be gone from
            // the server's list.
            again.loadRecords(false);
            return texts(again.getView()).contains("晴天") && !texts(again.getView()).contains("柚子");
        });
    }

    @Test
    public void theDeleteConfirmedAfterAReloadDeletesTheChatPressed() throws InterruptedException {
        String user = "30000303";
        NavMessageFragment tab = talkedTo(user, () -> { });
        RecyclerView list = tab.getView().findViewById(R.id.rv_msg);
        row(list, 1).performLongClick();
        // At the moment of the press, row 1 holds 柚子's chat.
        assertTrue(texts(row(list, 1)).contains("柚子"));
        // a new message to her comes while the dialog is open: the reloaded list puts her first
        AppUtils.sendMessage(app(), "还在吗", "3", user, true);
        // After the reload 柚子 is in row 0 and 晴天 has moved to row 1. Confirming must still delete
        // 柚子, and deletedOnTheServer checks that 晴天 survives.
        await(() -> {
            tab.loadRecords(false);
            return texts(row(list, 0)).contains("柚子");
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        deletedOnTheServer();
    }

    @Test
    public void hidesTheChatsMarkedOnline() throws InterruptedException {
        // The flag key is the friend id, then "onOnLineMessage", then the message text. It is set
        // between the two sends, so the reload that lists 晴天 drops 柚子's chat.
        NavMessageFragment tab = talkedTo("30000302", () -> SpUtils.putBoolean(app(), "3onOnLineMessage在吗", true));
        assertFalse(texts(tab.getView()).contains("柚子"));
    }

    @Test
    public void contactOpensCustomerServiceForVipOnly() {
        NavMessageFragment tab = TestApp.host(NavMessageFragment.newInstance());
        // With no VIP level stored, contact opens ServiceActivity. After vip is set to 1, the same
        // button opens KefuActivity.
        click(tab.getView().findViewById(R.id.msg_contact));
        assertEquals(ServiceActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
        SpUtils.putInt(app(), "vip", 1);
        click(tab.getView().findViewById(R.id.msg_contact));
        assertEquals(KefuActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
