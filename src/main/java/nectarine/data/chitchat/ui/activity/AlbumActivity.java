/*
 * Album screen that shows the stored user's photos from the server in a two-column grid, lets the
 * user add photos through ImagePicker and deletes one after a long press. The server list drives
 * the screen. loadPhotoList posts the userid, then on the UI thread rebuilds albumBeans, photoUrls
 * and selectedImages in the same order, so one grid position indexes all three. Uploads and
 * deletes each call loadPhotoList again when their response arrives. Picker results return to
 * onActivityResult with request code 100, and each chosen path is uploaded in its own request.
 * Tapping a photo opens a ViewPager preview at that position.
 */
package nectarine.data.chitchat.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.AlbumBean;
import nectarine.data.chitchat.ui.adapter.GlideImageLoader;
import nectarine.data.chitchat.ui.adapter.ImagePickerAdapter;
import nectarine.data.chitchat.ui.adapter.ImagePreviewAdapter;
import nectarine.data.chitchat.ui.dialog.ListChoiceDialog;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AlbumActivity extends AppCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ImagePickerAdapter pickerAdapter;
    /**
     * Items the grid shows. They are rebuilt from the server list, so they match albumBeans index
     * for index.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Server records, indexed like the grid. showDeleteDialog relies on this to find the photo id.
     */
    private List<AlbumBean> albumBeans = new ArrayList<>();

    /**
     * Before each pick the picker limit is set to the remaining room. For example, 8 - 3 = 5 when
     * three photos are shown.
     */
    private int maxCount = 8;   //限制最大照片数量

    @BindView(R.id.vp)
    ViewPager mViewPager;

    /**
     * Photo URLs handed to the preview pager, in grid order.
     */
    private List<String> photoUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks screenshots and screen recording of this window while the AppUtils flag is on.
        if (AppUtils.secureScreen) { getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); }
        setContentView(R.layout.activity_album);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        ButterKnife.bind(this);

        // The adapter holds selectedImages itself, so later edits to that list appear after
        // notifyDataSetChanged.
        pickerAdapter = new ImagePickerAdapter(selectedImages);

        recyclerView.setAdapter(pickerAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Configures the picker before the user can open ImageGridActivity. loadPhotoList then
        // fills the grid asynchronously.
        initImagePicker();
        loadPhotoList();
        // Long press on an item's child asks for delete confirmation. Returning true consumes the
        // event.
        pickerAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
                return true;
            }
        });

        pickerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The cast assumes the clicked child is an ImageView. Any exception, that cast
                    // included, is only logged.
                    openPreview((ImageView)view, photoUrls, position);
                } catch (Exception e) {
                    Log.i("2021年7月1日", "onItemClick: " + e);
                }
            }
        });
    }

    /**
     * The dialog is shown only while the activity is not finishing, but it is returned either way.
     */
    private ListChoiceDialog showSelectDialog(ListChoiceDialog.OnItemSelectListener listener, List<String> dataSource) {
        ListChoiceDialog dialog = new ListChoiceDialog(this, R.style.transparentFrameWindowStyle,
                listener, dataSource);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Posts the id as form field photoid. Any HTTP response leads to a reload whatever its
     * content, while a network failure is only logged.
     */
    private void deletePhoto(long id) {
        Log.i("2021年7月1日", "deletePhoto: " + id);
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuild = new FormBody.Builder();
        formBuild.add("photoid", id + "");
        FormBody body = formBuild.build();
        Request request = new Request.Builder().url("http://server.example/chatserver//api/photo/delete").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("AlbumActivity", "http request error");
            }
            //这里不是主线程
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, which can be read only once.
                Log.i("2021年7月1日", "onResponse: " + response.body().string());
                // This runs on OkHttp's callback thread. That works because loadPhotoList is
                // asynchronous and touches the lists and adapter only through runOnUiThread.
                loadPhotoList();
            }
        });
    }

    //图片预览
    private void openPreview(ImageView view, List<String> paths, int position) {
        int location[] = new int[2];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect bounds = new Rect();
            Window window = getWindow();
            // From KitKat on, the top of the visible window frame is added to y. For example, a
            // view at y=300 with frame top 72 is passed on as 372.
            window.getDecorView().getWindowVisibleDisplayFrame(bounds);
            int top = bounds.top;
            view.getLocationOnScreen(location);
            location[1] += top;
        } else {
            view.getLocationOnScreen(location);
        }
        view.invalidate();
        int width = view.getWidth();
        int height = view.getHeight();
        mViewPager.setVisibility(View.VISIBLE);
        // The adapter gets every URL, the tapped view's size and screen position, and the start
        // index.
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, paths.toArray(new String[paths.size()]), width, height, location[0], location[1], position, true, mViewPager);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
        // The offscreen limit equals the photo count, so every page stays loaded while the pager
        // is shown.
        mViewPager.setOffscreenPageLimit(paths.toArray(new String[paths.size()]).length);
    }

    private void uploadPhoto(String filepath) {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        File file = new File(filepath);
        // The whole file goes as multipart part file, together with userid and isDynamic set to N.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        String fileName = file.getName();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody)
                .addFormDataPart("userid", userid)
                .addFormDataPart("isDynamic", "N")
                .build();
        Request request = new Request.Builder().url("https://server.example/chatserver//api/album/upload").post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("AlbumActivity", "获取用户信息失败");
            }
            //这里不是主线程
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("2021年7月1日", "result : " + response.body().string());
                // Reloads so the new photo appears. The response content is not checked.
                loadPhotoList();
            }
        });
    }

    private void showDeleteDialog(int position) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_focuse, null);
        dialogView.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogView.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogView);
        dialog.show();
        dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the grid index captured when the dialog opened. It indexes
                // albumBeans, which mirrors the grid.
                long photoid = albumBeans.get(position).getPhotoid();
                deletePhoto(photoid);
                // The dialog closes right after the request is queued, not when the request
                // completes.
                dialog.dismiss();
            }
        });
    }

    private void loadPhotoList() {
        // The userid comes from shared preferences.
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuild = new FormBody.Builder();
        formBuild.add("userid", userid);
        FormBody body = formBuild.build();
        Request request = new Request.Builder().url("http://server.example/chatserver//api/photo/list").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("AlbumActivity", "http request error");
            }
            //这里不是主线程
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // The grid is refreshed only when the body is non-empty JSON with code 0 and a
                // data field. Any other response leaves the current lists as they are.
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        int code = jsonObject.getInteger("code");
                        if (jsonObject.getString("data") != null) {
                            if (code == 0) {
                                List<AlbumBean> albums = JSON.parseArray(jsonObject.getString("data"), AlbumBean.class);
                                // The lists and notifyDataSetChanged are changed on the UI thread
                                // because the adapter reads these lists there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // All three lists are cleared before refilling so a
                                        // deleted photo does not linger. An empty data array
                                        // leaves an empty grid.
                                        albumBeans.clear();
                                        photoUrls.clear();
                                        selectedImages.clear();
                                        if (albums != null && albums.size() > 0) {
                                            albumBeans.addAll(albums);
                                            if (albumBeans != null && albumBeans.size() > 0) {
                                                // Each record becomes both a grid item and a preview
                                                // URL, which keeps the two lists' indexes aligned.
                                                for (int i = 0; i < albumBeans.size(); i++) {
                                                    ImageItem item = new ImageItem();
                                                    item.path = albumBeans.get(i).getPhotoUrl();
                                                    selectedImages.add(item);
                                                    photoUrls.add(albumBeans.get(i).getPhotoUrl());
                                                }
                                            }
                                        }
                                        pickerAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }


    private void initImagePicker() {
        // Settings go on the instance from getInstance: camera tile shown, no crop, single
        // selection and a limit of maxCount.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(maxCount);
        imagePicker.setMultiMode(false);
    }

    public void showPickerOptions() {
        List<String> dataSource = new ArrayList<>();
        dataSource.add("拍照");
        dataSource.add("相册");
        showSelectDialog(new ListChoiceDialog.OnItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 passes TAKE=true to open the camera directly, and position 1 opens
                // the image grid. Both reset the limit to the remaining room and use request code
                // 100.
                switch (position) {
                    case 0:
                        //打开选择
                        ImagePicker.getInstance().setSelectLimit(maxCount - selectedImages.size());
                        Intent intent = new Intent(AlbumActivity.this, ImageGridActivity.class);
                        intent.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intent, 100);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxCount - selectedImages.size());
                        Intent intent1 = new Intent(AlbumActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent1, 100);
                        break;
                }
            }
        }, dataSource);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker reports chosen items under extra_result_items with RESULT_CODE_ITEMS. Each
        // path is uploaded separately, and every upload response reloads the list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    for (ImageItem imageItem : images) {
                        Log.d("2021年7月1日", "images path : " + imageItem.path);
                        uploadPhoto(imageItem.path);
                    }
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                Log.d("AlbumActivity", "images size -2: " + images.size());
                if (images != null) {
                    selectedImages.clear();
                    selectedImages.addAll(images);
                    pickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * ButterKnife binds this handler to the add and back views. Add opens the camera-or-album
     * chooser and back closes the screen.
     */
    @OnClick({R.id.back,R.id.photo_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_add:
                showPickerOptions();
                break;
            case R.id.back:finish();
                break;
        }
    }
}
