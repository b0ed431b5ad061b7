/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker) ImageGridActivity: hands the picking on to
 * Android's own picker (the camera straight away when started with "TAKE"; a choice of camera or
 * files when ImagePicker's showCamera is set), copies what comes back into the app's cache and
 * returns it as ImageItems: result code 1004 with the list under "extra_result_items". In single
 * mode one image is returned, in multi mode up to the select limit. It shows no views of its own.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(pickIntent(getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false),
                    ImagePicker.getInstance().showCamera, ImagePicker.getInstance().multiMode), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImagePicker picker = ImagePicker.getInstance();
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            for (String path : paths(this, data, picker.multiMode ? picker.selectLimit : 1)) {
                ImageItem item = new ImageItem();
                item.path = path;
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    /** The camera alone, or Android's file picker for images, with the camera offered beside it. */
    public static Intent pickIntent(boolean cameraOnly, boolean camera, boolean multiple) {
        Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraOnly) {
            return camIntent;
        }
        Intent files = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return camera ? Intent.createChooser(files, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camIntent}) : files;
    }

    /**
     * Copies the images a picker returned (its URIs, or the camera's bitmap) into files in the
     * cache, at most `limit` of them, and gives their paths.
     */
    public static ArrayList<String> paths(Context context, Intent data, int limit) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        try {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount() && paths.size() < limit; i++) {
                paths.add(copy(context, context.getContentResolver().openInputStream(clip.getItemAt(i).getUri()), null));
            }
            if (clip == null && data.getData() != null && limit > 0) {
                paths.add(copy(context, context.getContentResolver().openInputStream(data.getData()), null));
            }
            if (clip == null && data.getData() == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap && limit > 0) {
                paths.add(copy(context, null, (Bitmap) data.getExtras().get("data")));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    private static String copy(Context context, InputStream in, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
        }
        return file.getPath();
    }
}
