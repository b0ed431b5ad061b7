/*
 * Checks the care-questions screen and its editor. Rows show the default questions and answers in
 * grey. A tapped row starts CareQuestionActivity with the row's key and current text. The editor
 * trims the text and stores it under that key in SpUtils, then finishes. After a pause and resume,
 * the care screen shows the saved text in black. The third question's layout depends on vip and
 * the coin.show switch, and the screen must take a MessageEvent posted on EventBus without an
 * error being logged. edit taps a row, checks the started intent, and builds the editor from it.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.event.MessageEvent;
import nectarine.data.chitchat.utils.SpUtils;

/** J35: the care questions: a row opens the editor, which saves the text the chats later send. */
@RunWith(RobolectricTestRunner.class)
public class MyCareActivityTest {

    /** Taps a row of the care screen and opens the editor it asks for. */
    private static CareQuestionActivity edit(MyCareActivity care, int row) {
        click(care.findViewById(row));
        Intent started = shadowOf(care).getNextStartedActivity();
        assertEquals(CareQuestionActivity.class.getName(), started.getComponent().getClassName());
        // The editor is built from the intent the row started, so it gets the extras that row put
        // in.
        return Robolectric.buildActivity(CareQuestionActivity.class, started).setup().get();
    }

    @Test
    public void editedQuestionIsSavedAndShownOnReturn() {
        ActivityController<MyCareActivity> controller = Robolectric.buildActivity(MyCareActivity.class).setup();
        MyCareActivity care = controller.get();
        TextView quest1 = care.findViewById(R.id.care_quest1_tv);
        assertEquals("你是本地人吗？", quest1.getText().toString());
        // The text stays grey until it is replaced.
        assertEquals(care.getResources().getColor(R.color.gray_care), quest1.getCurrentTextColor());
        // default answers are grey too
        assertEquals("A：直男", ((TextView) care.findViewById(R.id.care_quest2_quest1_tv)).getText().toString());
        assertEquals(care.getResources().getColor(R.color.gray_care), ((TextView) care.findViewById(R.id.care_quest2_quest1_tv)).getCurrentTextColor());
        assertEquals(care.getResources().getColor(R.color.gray_care), ((TextView) care.findViewById(R.id.care_quest2_quest2_tv)).getCurrentTextColor());

        CareQuestionActivity editor = edit(care, R.id.care_quest1);
        // The current question is offered as the hint, not as editable text.
        assertEquals("你是本地人吗？", ((EditText) editor.findViewById(R.id.care_question_editor)).getHint().toString());
        ((EditText) editor.findViewById(R.id.care_question_editor)).setText(" 你喜欢旅游吗 ");
        click(editor.findViewById(R.id.commpont));
        assertTrue(editor.isFinishing());
        assertEquals("你喜欢旅游吗", SpUtils.getString(app(), "care_quest1", ""));
        // Saving also sets the isShowJump flag.
        assertTrue(SpUtils.getBoolean(app(), "isShowJump", false));

        // Pausing and resuming makes the same TextView show the stored text, now in black.
        controller.pause().resume();
        assertEquals("你喜欢旅游吗", quest1.getText().toString());
        assertEquals(care.getResources().getColor(R.color.black), quest1.getCurrentTextColor());
        // The third question's second row passes care_quest3_quest2 as its name extra.
        assertEquals("care_quest3_quest2", edit(care, R.id.quest3_2).getIntent().getStringExtra("name"));
    }

    @Test
    public void emptyAnswerIsRefused() {
        MyCareActivity care = Robolectric.buildActivity(MyCareActivity.class).setup().get();
        CareQuestionActivity editor = edit(care, R.id.care_quest2_quest1);
        // The row passes its current answer as the date extra, without the A： label.
        assertEquals("直男", editor.getIntent().getStringExtra("date"));
        ((EditText) editor.findViewById(R.id.care_question_editor)).setText("  ");
        click(editor.findViewById(R.id.commpont));
        assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals("", SpUtils.getString(app(), "care_quest2_quest1", ""));
    }

    @Test
    public void thirdQuestionShowsByVipAndTheCoinSwitch() {
        SpUtils.putString(app(), "coin.show", "on");
        MyCareActivity care = Robolectric.buildActivity(MyCareActivity.class).setup().get();
        // With coin.show on and no vip, the plain third-question block and the VIP-only badge
        // show.
        assertEquals(View.VISIBLE, care.findViewById(R.id.ll_question3).getVisibility());
        assertEquals(View.GONE, care.findViewById(R.id.ll_question3_viped).getVisibility());
        assertEquals(View.VISIBLE, care.findViewById(R.id.only_vip).getVisibility());
        SpUtils.putInt(app(), "vip", 1);
        // Once vip is set, a newly built screen shows the VIP block in place of the plain one.
        care = Robolectric.buildActivity(MyCareActivity.class).setup().get();
        assertEquals(View.GONE, care.findViewById(R.id.ll_question3).getVisibility());
        assertEquals(View.VISIBLE, care.findViewById(R.id.ll_question3_viped).getVisibility());
    }

    @Test
    public void aMessageEventOnTheBusIsTakenWithoutAnError() throws Exception {
        // The bus is renewed before the screen is built, so the screen subscribes to the bus the
        // event is posted to.
        TestApp.newEventBus();
        Robolectric.buildActivity(MyCareActivity.class).setup();
        EventBus.getDefault().post(new MessageEvent());
        // No EventBus-tagged log line may be at error level.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertNotEquals(item.msg, Log.ERROR, item.type);
        }
    }
}
