/*
 * Drives the full-size photo screen for anchor 2 under a signed-in user and checks its greeting
 * button, its link to the anchor's page and the robot socket it opens. Both tests bring the screen
 * up through open, which signs in and passes the intent extras that the later assertions read
 * back. The server is started once for the class before either test runs. The greeting test builds
 * the chat templates first, then checks what the greeting leaves in SpUtils: the hi_2 flag and a
 * message list stored under the anchor's id.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.model.entity.MessageBean;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.SpUtils;
import okhttp3.WebSocket;

/** J22: a photo shown full size, with a greeting (J8) and the way to the anchor's page. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    private static ImagePreviewActivity open() {
        // Sign-in runs before the build, so the screen's creation already sees a signed-in user.
        signIn("30000481");
        // userid goes in as the long 2L, but the anchor page is expected to receive the string
        // "2", so the screen converts it when forwarding.
        return Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(app(), ImagePreviewActivity.class)
                .putExtra("imgUrls", "http://img.example/anchor/2-1.jpg").putExtra("isHomeClick", true).putExtra("userid", 2L)
                .putExtra("anchorType", "voice").putExtra("distance", "0.8")).setup().get();
    }

    @Test
    public void greetsOnceAndOpensTheAnchorsPage() {
        ChatTemplates.buildTemplates(30, "杭州", "");
        ImagePreviewActivity preview = open();
        assertEquals("打招呼", ((TextView) preview.findViewById(R.id.tvText)).getText().toString());
        // There are two taps, yet the stored list must hold a single message, so a repeated
        // greeting adds nothing.
        click(preview.findViewById(R.id.tvHiTip));
        click(preview.findViewById(R.id.tvHiTip));
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已打招呼", ((TextView) preview.findViewById(R.id.tvText)).getText().toString());
        assertTrue(SpUtils.getBoolean(app(), "hi_2", false));
        assertEquals(1, JSON.parseArray(SpUtils.getString(app(), "2messageList", ""), MessageBean.class).size());
        click(preview.findViewById(R.id.tvPersonalHome));
        Intent page = shadowOf(preview).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("userid"));
        assertEquals("voice", page.getStringExtra("anchorType"));
        assertEquals("0.8", page.getStringExtra("distance"));
    }

    @Test
    public void theRobotSocketNamedByThePreviewGoesOverTlsAndIsAnswered() throws Exception {
        SpUtils.putString(app(), "robot.run", "on");
        // The helper is given open as the way to bring up the screen. The handler's webSocket
        // field is then read by reflection.
        WebSocketHandler robot = TestApp.robot(ImagePreviewActivityTest::open);
        Field socket = WebSocketHandler.class.getDeclaredField("webSocket");
        socket.setAccessible(true);
        // OkHttp records a wss: address with an https URL, so isHttps shows the robot socket uses
        // TLS.
        assertTrue(((WebSocket) socket.get(robot)).request().url().isHttps());
        // The robot's reply is seen only through the anchor's stored message list, so the test
        // waits until that list contains it.
        await(() -> SpUtils.getString(app(), "2messageList", "").contains("你好呀"));
        TestApp.closeRobot();
    }
}
