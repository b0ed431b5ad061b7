/*
 * Drives the report screen through Robolectric in two tests. The first adds four pictures through
 * the album option's result intent and checks the four-picture limit toast, then submits text and
 * waits for HomeActivity to be started. The second walks the text length checks at 0, 200 and 199
 * characters. Each click goes through TestApp.click, which idles the main looper afterwards so the
 * next click is taken. await polls the looper for image loading and the later move home.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;

/** J36: a report: up to four pictures from the album picker, a text of 1 to 199 characters, thanks, then home. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ReportTest {

    @Test
    public void picturesAndTextGiveTheThanksThenHome() throws Exception {
        // setup() runs create, start and resume, so the layout and its click bindings exist before
        // the first click.
        Activity_Report report = Robolectric.buildActivity(Activity_Report.class).setup().get();
        click(report.findViewById(R.id.report_add_image));
        // The add-image click opens an options dialog; only the album option may be offered, so
        // the camera option must be gone.
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, options.findViewById(R.id.option_camera).getVisibility());
        click(options.findViewById(R.id.option_album));
        // The album option's started intent wraps the GET_CONTENT request in EXTRA_INTENT, which
        // is what the assertion unwraps.
        Intent picker = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A real three-byte file gives each picked URI something to open; the same file backs all
        // four items.
        File image = File.createTempFile("report", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // newRawUri makes one item and the loop adds three more, so the result carries 4 URIs
        // through ClipData.
        ClipData four = ClipData.newRawUri("", Uri.fromFile(image));
        for (int i = 0; i < 3; i++) four.addItem(new ClipData.Item(Uri.fromFile(image)));
        Intent picked = new Intent();
        picked.setClipData(four);
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, picked);
        TestApp.idle();
        RecyclerView thumbnails = report.findViewById(R.id.report_rv);
        // All four thumbnails are in the adapter at once, but the first row's image loads later,
        // so its drawable is awaited.
        assertEquals(4, thumbnails.getAdapter().getItemCount());
        await(() -> ((ImageView) TestApp.row(thumbnails, 0).findViewById(R.id.ivshowImg)).getDrawable() != null);
        // With four pictures held, a fifth add is refused with the limit toast.
        click(report.findViewById(R.id.report_add_image));
        assertEquals("最多只能添加4张图片", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.report_editv)).setText("他发广告");
        // A valid commit shows the thanks layout, hides the commit button and clears the text at
        // once; the move to HomeActivity comes later, so it is awaited with peek before being
        // taken.
        click(report.findViewById(R.id.report_commit));
        assertEquals(View.VISIBLE, report.findViewById(R.id.report_ll).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.report_commit).getVisibility());
        assertEquals("", ((EditText) report.findViewById(R.id.report_editv)).getText().toString());
        await(() -> shadowOf(report).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textMustHoldOneTo199Characters() throws InterruptedException {
        Activity_Report report = Robolectric.buildActivity(Activity_Report.class).setup().get();
        EditText text = report.findViewById(R.id.report_editv);
        // An empty text gives the fill-in toast before any length check.
        click(report.findViewById(R.id.report_commit));
        assertEquals("请填入内容,感谢配合", ShadowToast.getTextOfLatestToast());
        // new String(new char[200]) is 200 NUL characters, each replaced by one repeated
        // character, so the length is exactly 200, one over the limit.
        text.setText(new String(new char[200]).replace('\0', '字'));
        click(report.findViewById(R.id.report_commit));
        assertEquals("您填入的内容过多", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, report.findViewById(R.id.report_ll).getVisibility());
        // subSequence(0, 199) drops one character, leaving the largest length the screen accepts.
        text.setText(text.getText().subSequence(0, 199));
        click(report.findViewById(R.id.report_commit));
        assertTrue(report.findViewById(R.id.report_ll).isShown());
        // Waiting for the started activity lets the delayed navigation happen before the test
        // ends.
        await(() -> shadowOf(report).peekNextStartedActivity() != null);
    }
}
