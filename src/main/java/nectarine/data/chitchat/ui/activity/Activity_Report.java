/*
 * Report screen where the user types text and attaches up to four images, picked from the gallery
 * through RxPicker or taken with the camera. Picked paths collect in imagePaths. The grid adapter
 * shares that list and redraws after each change. The add button opens an options dialog whose
 * album and camera callbacks, wired in setupDialogAndButtons, lead to pickImages or openCamera.
 * Camera shots come back through onActivityResult with request code 100. Submitting non-empty text
 * of at most 199 characters swaps the form for a confirmation panel and opens HomeActivity two
 * seconds later.
 */
package nectarine.data.chitchat.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caimuhao.rxpicker.RxPicker;
import com.caimuhao.rxpicker.bean.ImageItem;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.UriPathResolver;
import nectarine.data.chitchat.ui.adapter.ShowImgAdapter;
import nectarine.data.chitchat.ui.dialog.chat.options.ChatOptionsDialog;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.FileUtils;
import nectarine.data.chitchat.utils.MessageUtils;

public class Activity_Report extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.report_add_image)
    ImageView addIv;
    @BindView(R.id.report_ll)
    LinearLayout linearLayout;
    @BindView(R.id.report_editv)
    EditText editv;
    @BindView(R.id.report_commit)
    TextView commit;
    @BindView(R.id.report_rv)
    RecyclerView rv;
    @BindView(R.id.report_sure)
    TextView sure;

    /**
     * Built over the same imagePaths list, so edits to that list show once notifyDataSetChanged is
     * called.
     */
    private ShowImgAdapter imageAdapter;
    /**
     * Paths of attached images, held to four by the add-button check and the picker limit.
     */
    private List<String> imagePaths=new ArrayList<>();
    private ChatOptionsDialog photoDialog;
    /**
     * File the camera writes the current shot into; set in openCamera and read back in
     * onActivityResult.
     */
    private File cameraImageFile;
    private String imagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initStatusBar(this);
        setContentView(R.layout.activity__report);
        ButterKnife.bind(this);
        // The add-button listener reads photoDialog, which setupDialogAndButtons creates below.
        // This works because onCreate finishes before any click can arrive.
        setupAddButton();
        setupRecyclerView();
        setupDialogAndButtons();
    }

    private void setupAddButton() {
        // Lays content out behind the status bar and, from Lollipop on, makes that bar
        // transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four or more images attached, the dialog never opens, so neither the album
                // nor the camera path can be reached.
                if(imagePaths.size()>=4){
                    AppUtils.showToast(Activity_Report.this, getString(R.string.add_photo_four));
                    return;
                }

                photoDialog.setCameraVisible(false);
                photoDialog.getDialog().show();
            }
        });
    }
    private void setupRecyclerView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Four columns, so the at most four images fit on one row.
        LinearLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        imageAdapter = new ShowImgAdapter(imagePaths);
        rv.setAdapter(imageAdapter);
    }
    //选择图片
    public void pickImages() {
        // The picker may return between 1 and 4 minus the images already attached. For example,
        // with one attached it allows up to 3.
        RxPicker.of()
                .single(false)
                .camera(true)
                .limit(1, 4 - imagePaths.size())
                .start(this)
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(List<ImageItem> imageItems) {
                        // The whole batch is rejected, and none of it added, if it would push the
                        // total past four.
                        if (imagePaths.size() + imageItems.size() > 4) {
                            AppUtils.showToast(Activity_Report.this, getString(R.string.add_photo_four));
                            return;
                        }
                        if (imageItems != null) {
                            for (int i = 0; i < imageItems.size(); i++) {
                                // Only each item's file path is kept.
                                imagePaths.add(imageItems.get(i).getPath());
                            }
                            imageAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }
    public void setupDialogAndButtons() {
        photoDialog = new ChatOptionsDialog(this);
        // The camera opens only if CAMERA permission is already granted at tap time. Otherwise, on
        // API 23 and up, the permission is requested with code 5 and nothing else happens here.
        photoDialog.setOnCameraClickListener(new ChatOptionsDialog.OnCameraClickListener() {
            @Override
            public void onCameraClick() {
                //拍照
                if (ContextCompat.checkSelfPermission(Activity_Report.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
                    }
                } else {
                    openCamera();
                }
            }
        });
        photoDialog.setOnCancelListener(new ChatOptionsDialog.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });
        photoDialog.setOnAlbumClickListener(new ChatOptionsDialog.OnAlbumClickListener() {
            @Override
            public void onAlbumClick() {
                //跳转相册选择图片
                pickImages();
            }
        });

        //提交
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a prompt. Text of 1 to 199 characters is accepted. 200 or more
                // characters shows a too-long message.
                if(TextUtils.isEmpty(editv.getText().toString())){
                    MessageUtils.showMessage(Activity_Report.this,"请填入内容,感谢配合");
                }else if(editv.getText().toString().length()<=199){
                    // Show the confirmation panel in place of the commit button and clear the
                    // input.
                    linearLayout.setVisibility(View.VISIBLE);
                    commit.setVisibility(View.GONE);
                    editv.setText("");
                    // After 2000 ms the task opens HomeActivity. It runs on the Timer's own
                    // thread, not the UI thread.
                    Timer timer=new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Activity_Report.this, HomeActivity.class);
                            startActivity(intent);
                        }
                    },2000);

                }else {
                    MessageUtils.showMessage(Activity_Report.this,"您填入的内容过多");
                }

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button opens HomeActivity at once, without waiting for the timer.
                Intent intent = new Intent(Activity_Report.this, HomeActivity.class);
                startActivity(intent);
            }
        });

    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request (code 100) is handled. The photo is taken from cameraImageFile,
        // not from data, because EXTRA_OUTPUT made the camera write into that file.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri uri = Uri.fromFile(cameraImageFile);
            if (uri == null) {
                return;
            }
            // The file URI is turned back into a path through UriPathResolver before it joins the
            // list.
            imagePath = UriPathResolver.getPath(getApplicationContext(), uri);
            imagePaths.add(imagePath);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void openCamera() {
        // The name comes from the current milliseconds, so each shot gets a new file in the image
        // folder on external storage.
        cameraImageFile = new File(FileUtils.getOrCreateDir(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android N a file URI cannot be shared with the camera app. So a FileProvider
        // content URI with write permission is used, and its authority must match the provider
        // declared as the package name plus .FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", cameraImageFile);
        } else {
            uri = Uri.fromFile(cameraImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 100);
    }
}
