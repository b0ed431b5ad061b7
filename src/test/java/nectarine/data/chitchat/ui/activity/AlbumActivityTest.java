/*
 * Checks the album screen against the server, which is started once for the class. A new user's
 * grid starts empty, and the add button's list dialog offers the camera at 0 and the album at 1. A
 * picker result holding one local file is uploaded and appears in the grid, after which the
 * picker's limit drops from 8 to 7. A long press plus confirm then removes the photo. Grid changes
 * follow server answers from other threads, so they are awaited.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;

/** J33: the album grid from /api/photo/list, an upload from the picker's result, and a delete. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void uploadsThePickedImageShowsItAndDeletesItOnALongPress() throws Exception {
        // A fresh userid, so the server's photo list for it starts empty.
        TestApp.signIn("33001");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        TestApp.idle();
        assertEquals(0, grid.getAdapter().getItemCount());

        click(album.findViewById(R.id.photo_add));
        ListView choices = findList(ShadowDialog.getLatestDialog());
        // The dialog's list is read by position: entry 1 is the album, entry 0 the camera.
        assertEquals("相册", choices.getItemAtPosition(1));
        choices.performItemClick(null, 1, 1);
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // With no photos held the picker may select 8; the later check shows one held photo leaves
        // 7.
        assertEquals(8, ImagePicker.getInstance().selectLimit);

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result code and extra are the image picker library's own; the ImageItem's path
        // points at a real file so the upload can read it.
        shadowOf(album).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        await(() -> grid.getAdapter().getItemCount() == 1);

        // the album's limit counts the photos it holds
        click(album.findViewById(R.id.photo_add));
        findList(ShadowDialog.getLatestDialog()).performItemClick(null, 0, 0);
        // Entry 0 starts the picker with TAKE set, the camera mode, and the limit now counts the
        // one held photo.
        assertTrue(shadowOf(album).getNextStartedActivityForResult().intent.getBooleanExtra("TAKE", false));
        assertEquals(7, ImagePicker.getInstance().selectLimit);

        // Idling lays out the grid so the holder at position 0 exists for the long press.
        TestApp.idle();
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performLongClick());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        // The delete is confirmed through the dialog's sure button and done on the server, so the
        // empty count is awaited.
        await(() -> grid.getAdapter().getItemCount() == 0);
    }

    /**
     * The dialog's list is taken as the first child of its content frame; anything placed before
     * it would break this cast.
     */
    private static ListView findList(Dialog dialog) {
        return (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
