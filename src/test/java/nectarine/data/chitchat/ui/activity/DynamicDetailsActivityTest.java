/*
 * Drives DynamicDetailsActivity under Robolectric against the shared test server, opening it with
 * a DynamicBean passed as the "DyEntity" extra after signing in as a fixed user. The tests read
 * back what the screen writes into SpUtils (the generated comment list and the own-comment marker)
 * and the like count shown both here and in MyDynamicActivity. Two private fields are reached by
 * reflection: the activity's rand and WebSocketHandler's payload. drawSlot has to run before the
 * like click it steers, because the value rand returns decides whether a robot "like" frame is
 * built.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.click;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.model.entity.DynamicBean;
import nectarine.data.chitchat.ui.entity.CommentTalkEntity;
import nectarine.data.chitchat.ui.entity.message.SocketPayload;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.SpUtils;

/** J14: a dynamic's detail: generated comments, the like and its robot frame, the one own comment. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsActivityTest {

    @BeforeClass
    public static void server() {
        // Starts the shared test server once for every test in the class.
        TestApp.server();
    }

    /** A seed dynamic (id, author) as the feed hands it over, posted 100 minutes ago. */
    private static DynamicBean dynamic(long id, long author, int comments) {
        // The JSON seeds the fields that get no setter call here: photo file type, not yet liked,
        // and five likes, which the like test expects to become six.
        DynamicBean d = JSON.parseObject("{fileType:'P',isLike:'N',likeNum:5}", DynamicBean.class);
        d.setDynamicid(id);
        d.setUserid(author);
        d.setContent("下午的咖啡时间" + id);
        d.setCommentNum(comments);
        // The post lies 100 minutes back, so the generated comments have a span to spread over;
        // the first test checks their dates at 25-minute steps.
        d.setCreateTime(DateUtils.addMinutes(DateUtils.now(), -100));
        return d;
    }

    private static DynamicDetailsActivity open(DynamicBean d) {
        // Signs in as the same user on every open, so two opens in one test share that user's
        // stored preferences.
        TestApp.signIn("20001401");
        Intent intent = new Intent(TestApp.app(), DynamicDetailsActivity.class).putExtra("DyEntity", d);
        // setup() runs create, start and resume, so the returned screen has already rendered its
        // counts and comments.
        return Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        // Casts without a check; callers pass only views that are TextViews.
        return ((TextView) view).getText().toString();
    }

    /** The robot socket's last built frame. */
    private static Field frame() throws Exception {
        // Returns the Field itself rather than its value, so one test can both clear and read the
        // frame on the singleton socket.
        Field payload = WebSocketHandler.class.getDeclaredField("payload");
        payload.setAccessible(true);
        return payload;
    }

    /** Fixes which of likePattern's ten slots the next like draws. */
    private static void drawSlot(DynamicDetailsActivity detail, int slot) throws Exception {
        // Swaps the activity's rand for a Random whose nextInt returns slot for any bound, making
        // the like's draw fixed.
        Field rand = DynamicDetailsActivity.class.getDeclaredField("rand");
        rand.setAccessible(true);
        rand.set(detail, new Random() {
            @Override
            public int nextInt(int bound) {
                return slot;
            }
        });
    }

    @Test
    public void commentsLikeAndOwnComment() throws Exception {
        DynamicBean d = dynamic(4, 5, 4);
        DynamicDetailsActivity detail = open(d);
        // The comment count text comes straight from the seeded commentNum of 4.
        assertEquals("4条评论", text(detail.findViewById(R.id.tvCommentNum)));
        // Four comments spread evenly over the 100 minutes since the post.
        List<String> dates = new ArrayList<>();
        // The generated comments are stored under "Dynamic_" plus the creation time plus the
        // author id, so author 5 gives a key ending in the time followed by 5.
        String key = "Dynamic_" + d.getCreateTime() + 5;
        // The list is read from SpUtils, where the screen must already have written it during
        // setup.
        for (CommentTalkEntity c : JSON.parseArray(SpUtils.get(TestApp.app(), key, ""), CommentTalkEntity.class)) {
            dates.add(c.getDate());
        }
        String at = d.getCreateTime();
        // Four comments over 100 minutes give a step of 100 / 4 = 25 minutes, so the dates fall at
        // +25, +50, +75 and +100, the last one landing on the present.
        assertEquals(Arrays.asList(DateUtils.addMinutes(at, 25), DateUtils.addMinutes(at, 50),
                DateUtils.addMinutes(at, 75), DateUtils.addMinutes(at, 100)), dates);

        drawSlot(detail, 1);
        click(detail.findViewById(R.id.ll_liked));
        // The like raises the seeded likeNum from 5 to 6.
        assertEquals("6", text(detail.findViewById(R.id.like_num)));
        // The anchor's dynamics list reads the like back from the server.
        RecyclerView rows = Robolectric.buildActivity(MyDynamicActivity.class, new Intent(TestApp.app(),
                MyDynamicActivity.class).putExtra("anchorId", "5")).setup().get().findViewById(R.id.rv_msg);
        // The list loads from the server in the background, so the test waits until the single row
        // for anchor 5 arrives.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("6", text(TestApp.row(rows, 0).findViewById(R.id.like_num)));

        // Coins hidden: everyone may write one comment.
        EditText write = detail.findViewById(R.id.tv_write_vip_ed);
        write.setText("好香");
        // Firing the keyboard's send action posts the comment; no button is clicked.
        write.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // One own comment takes the count from 4 to 5.
        assertEquals("5条评论", text(detail.findViewById(R.id.tvCommentNum)));
        // The input is swapped for the already-commented view, so a second comment cannot be
        // typed.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_write_vip_ed_but_commented).getVisibility());
        assertEquals(View.GONE, write.getVisibility());
        // The marker key joins the creation time and the content, so it belongs to this dynamic
        // rather than to a user id.
        assertEquals("YES", SpUtils.get(TestApp.app(), "DyComment" + d.getCreateTime() + d.getContent(), ""));
        assertTrue(SpUtils.get(TestApp.app(), key, "").contains("好香"));

        // Opened again once the server counts one more comment (the list adds the own one): the own comment stays.
        d.setCommentNum(6);
        // Reopening with a count of 6 must show 6 and keep the stored list that holds the own
        // comment.
        DynamicDetailsActivity again = open(d);
        assertEquals("6条评论", text(again.findViewById(R.id.tvCommentNum)));
        assertTrue(SpUtils.get(TestApp.app(), key, "").contains("好香"));
    }

    @Test
    public void likeSendsTheRobotFrameInFourOfTenSlots() throws Exception {
        // Frames go nowhere, in case another test left the robot socket open.
        TestApp.closeRobot();
        // Dynamic 2 by author 3, with no comments.
        DynamicDetailsActivity quiet = open(dynamic(2, 3, 0));
        // The screen has made the socket; the URL given here is not used.
        WebSocketHandler socket = WebSocketHandler.getInstance("");
        // Clearing the payload first means any non-null value afterwards comes from this click.
        frame().set(socket, null);
        drawSlot(quiet, 1);
        click(quiet.findViewById(R.id.ll_liked));
        // Slot 1 builds no frame.
        assertNull(frame().get(socket));

        DynamicDetailsActivity sent = open(dynamic(6, 7, 0));
        // Slot 3 is one of the four sending slots the test name refers to.
        drawSlot(sent, 3);
        click(sent.findViewById(R.id.ll_liked));
        // The frame built for the like carries type "like" and the dynamic's author, 7, as its
        // anchor id.
        SocketPayload like = (SocketPayload) frame().get(socket);
        assertEquals("like", like.getType());
        assertEquals(Long.valueOf(7), like.getAnchorid());
    }

    @Test
    public void withCoinsShownOnlyVipMayComment() {
        // With "coin.show" on, commenting is limited to VIP users.
        SpUtils.putString(TestApp.app(), "coin.show", "on");
        DynamicDetailsActivity detail = open(dynamic(4, 5, 0));
        // A non-VIP user sees no comment input.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_write_vip_ed).getVisibility());
        click(detail.findViewById(R.id.comment));
        // Tapping the comment button instead shows a VIP-only toast.
        assertEquals("评论仅对VIP用户开放", ShadowToast.getTextOfLatestToast());

        // The VIP flag is read when a screen opens, so a fresh screen is needed to see the input.
        SpUtils.put(TestApp.app(), "vip", 1);
        DynamicDetailsActivity vip = open(dynamic(4, 5, 0));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.tv_write_vip_ed).getVisibility());
    }
}
