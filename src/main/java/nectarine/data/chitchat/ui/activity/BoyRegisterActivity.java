/*
 * Runs the registration screen: on creation it starts a background service and a one-shot location
 * request, fills in a random avatar and nickname, and sets up the age wheel and image picker. A
 * successful location fix triggers a nearby place search, and that search's first result sets
 * WebSocketHandler.cityName; the OK button does nothing while that name is empty. Picking an image
 * goes through a storage permission check, the system document picker and a multipart upload, and
 * the URL the upload returns replaces photoUrl. register then posts the nickname, age, photo URL,
 * channel and timestamp with a signature built from the sorted parameters, stores the returned
 * user's id and profile fields, and opens HomeActivity.
 */
package nectarine.data.chitchat.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.ChatListenerHub;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.config.UriPathResolver;
import nectarine.data.chitchat.model.entity.NearLocation;
import nectarine.data.chitchat.model.entity.UserBean;
import nectarine.data.chitchat.ui.adapter.GlideImageLoader;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.ListChoiceDialog;
import nectarine.data.chitchat.ui.service.MyDateService;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.widget.WheelView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements AMapLocationListener so the location client started in onCreate reports back to
 * onLocationChanged on this activity.
 */
public class BoyRegisterActivity extends AppCompatActivity implements AMapLocationListener{

    private static final String TAG = BoyRegisterActivity.class.getName();

    public static boolean isRegistering;

    /**
     * Items shown by age_wv; the wheel starts at index 15 and each reported selection is copied
     * into age.
     */
    static final String[] AGE_OPTIONS = {"", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", ""
    };


    @BindView(R.id.age_wv)
    WheelView age_wv;

    @BindView(R.id.photo)
    ImageView photo;

    @BindView(R.id.nickName)
    EditText nickName;

    @BindView(R.id.register_boy_tv)
    TextView boyTv;

    @BindView(R.id.ll_terms)
    LinearLayout ll_terms;

    /**
     * Distance of the nearest search result, truncated to int; written from the search callback
     * thread.
     */
    private int nearbyDistance ;

    /**
     * Avatar URL sent on register; starts as a random built-in avatar and is replaced by the URL a
     * successful upload returns, written from the OkHttp callback thread.
     */
    String photoUrl;
    /**
     * Last item reported by the wheel listener; register sends whatever it holds at that moment.
     */
    String age = "";
    /**
     * Prefix placed in front of the key/value pairs in buildSignature's digest input; shared by
     * every register call.
     */
    static String signSalt = "";
    private boolean locationPending;

    /**
     * Selection limit handed to ImagePicker in configureImagePicker.
     */
    private int selectLimit = 8;


    /**
     * Hides the soft keyboard when a press starts outside the focused EditText, then always passes
     * the event on so normal touch handling still runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                IBinder binder = v != null ? v.getWindowToken() : null;
                hideKeyboard(binder);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles the picker result for request code 169, which showImageSourceDialog sends: a
     * returned Uri is resolved to a file path and uploaded, and a result with no data shows a
     * toast. Cancelled results and other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 169) {
                if (data != null) {
                    Uri uri = data.getData();
                    uploadImage(UriPathResolver.getPath(this, uri));
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its window
     * rectangle, so points on the border count as outside. Example: an EditText at left 0, top
     * 100, 200 wide and 50 tall contains (10,120), giving false, while (10,160) is below bottom
     * 150 and gives true.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
                return true;// point is outside of editText
            } else {
                return false;// point is in editText
            }
        }
        return false;
    }

    /**
     * Does nothing for a null token; HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it
     * explicitly.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Routes the six bound buttons; OK, photo and random name change state, the rest navigate.
     */
    @OnClick({R.id.photo, R.id.random_name,R.id.register_back, R.id.ok,R.id.protocol,R.id.privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo:
                // Both storage permissions are requested together when either is missing, and
                // needChecked stops a second request in the same click; in that case the dialog
                // opens from onRequestPermissionsResult instead of here.
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                boolean needChecked = false;

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    needChecked = true;
                    ActivityCompat.requestPermissions(this, permission, 1000);
                }
                if (!needChecked && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    needChecked = true;
                    ActivityCompat.requestPermissions(this, permission, 1000);
                }

                if (!needChecked) {
                    showImageSourceDialog();
                }
                break;
            case R.id.random_name:
                // Picks a fresh random nickname and moves the cursor to its end.
                int index1 = new Random().nextInt(AppUtils.getNickNames().length);
                String nickName1 = AppUtils.getNickNames()[index1];
                nickName.setText(nickName1);
                nickName.setSelection(nickName.getText().length());
                break;
            case R.id.ok:
                // Registration is blocked without any message until the location search has set a
                // city name.
                if (TextUtils.isEmpty(WebSocketHandler.cityName)) {
                    return;
                }
                register(this, nickName.getText().toString(), age, photoUrl);
                break;
            case R.id.protocol:
                // The protocol and privacy buttons open the same TermsActivity and differ only in
                // the isProtocol extra.
                Intent protocolInent = new Intent(this, TermsActivity.class);
                protocolInent.putExtra("isProtocol", "yes");
                startActivity(protocolInent);
                break;
            case R.id.privacy:
                Intent privacyInent = new Intent(this, TermsActivity.class);
                privacyInent.putExtra("isProtocol", "");
                startActivity(privacyInent);
                break;
            case R.id.register_back:
                finish();
                break;
            default:
        }
    }

    /**
     * ButterKnife.bind must run before initDefaults, which uses the bound views; location starts
     * early so a city name may be ready by the time OK is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        ChatApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_register_boy);
        ButterKnife.bind(this);


        startDateService();

        startLocation();

        initDefaults();

        // Sets the isGirlPagerFirst flag once; later launches find it already true and skip the
        // write.
        if (!SpUtils.get(this, "isGirlPagerFirst", false)) {
            SpUtils.put(this, "isGirlPagerFirst", true);
        }

        boyTv.setText(Html.fromHtml("选择<font color='#E91E63'>真实</font>的年龄，帮你推荐合适的对象哦"));

    }


    private void startDateService() {
        Intent intent = new Intent(this, MyDateService.class);
        startService(intent);
    }
    /**
     * Builds the AMap client on the application context with this activity as listener and starts
     * a single fix, reported in onLocationChanged.
     */
    private void startLocation(){
        //初始化client
        locationClient = new AMapLocationClient(ChatApplication.getInstance());
        locationClient.setLocationListener(this);
        //设置定位参数
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public AMapLocationClientOption locationOption = null;
    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setOnceLocation(true);//设置单次定位
        mOption.setOnceLocationLatest(true);
        mOption.setHttpTimeOut(20000);//设置网络请求超时时间
        mOption.setLocationCacheEnable(false);//不使用缓存定位
        return mOption;
    }
    /**
     * Hides the terms row when the stored switch value equals the default passed to SpUtils.get,
     * configures the age wheel, fills a random avatar and nickname, and finally configures the
     * picker.
     */
    private void initDefaults() {
        String switchStata = SpUtils.get(getApplicationContext(),"switch","");
        if(switchStata.equals("")){
            ll_terms.setVisibility(View.GONE);
        }
        age_wv.setOffset(1);
        age_wv.setItems(Arrays.asList(AGE_OPTIONS));
        // Index 15 is the starting position; age is written only from the listener attached below.
        age_wv.setSeletion(15);
        age_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                age = item;
            }
        });

        // A random built-in avatar becomes the default photoUrl, so register has a photo URL even
        // if nothing is uploaded.
        int index = new Random().nextInt(AppUtils.getAvatarUrls().length);
        photoUrl = AppUtils.getAvatarUrls()[index];

        Glide.with(this).load(photoUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(photo) {
            @Override
            protected void setResource(Bitmap resource) {
                // Wraps the decoded bitmap in a circular drawable so the avatar shows as a circle.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(ChatApplication.getInstance().getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                photo.setImageDrawable(circularBitmapDrawable);
            }
        });

        int index1 = new Random().nextInt(AppUtils.getNickNames().length);
        String nickName1 = AppUtils.getNickNames()[index1];
        nickName.setText(nickName1);
        nickName.setSelection(nickName.getText().length());
        // ImagePicker settings live on its shared instance, so they are applied each time this
        // screen opens.
        configureImagePicker();
    }

    /**
     * Sets the shared picker to single-image mode with a camera entry and a 1000 by 1000
     * rectangular crop.
     */
    private void configureImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(selectLimit);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(1000);
        imagePicker.setFocusHeight(1000);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Static so the register callback can call it with only the Activity it was given; finishing
     * removes the registration screen from the back stack.
     */
    private static void goHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Shows a one-item list; position 0 opens the system image picker with request code 169, using
     * ACTION_GET_CONTENT before KitKat and ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE from KitKat
     * on.
     */
    private void showImageSourceDialog() {
        List<String> choiceData = new ArrayList<>();
        choiceData.add("");
        showOptionDialog(new ListChoiceDialog.OnItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                                .setType("image/*"), 169);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(intent, 169);
                    }
                }
            }
        }, choiceData);
    }
    /**
     * Posts the file as the multipart form field file. When the response JSON carries a non-empty
     * url, that URL is stored in photoUrl and loaded into the avatar view. Failures and other
     * responses are only logged and leave the previous photoUrl in place.
     */
    private void uploadImage(final String path) {
        String url = "https://app-server.example/chatserver//api/image/upload";
        OkHttpClient client = new OkHttpClient();
        File file = new File(path);// 最终要上传的就是这个文件
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        String name = file.getName();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", name, fileBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, which is why the Glide load is
        // posted back with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.d("", "上传图片失败" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("", "result : " + result);
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValidJson(result)) {
                        JSONObject object = JSON.parseObject(result);
                        final String url = object.getString("url");
                        if (url != null && url.length() > 0) {
                            // Assigned on the worker thread before the UI update, so a register
                            // call made while the image is still loading already sends the new
                            // URL.
                            photoUrl = url;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(ChatApplication.getInstance()).load(url).asBitmap().centerCrop().
                                            into(new BitmapImageViewTarget(photo) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    photo.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                }
                            });
                        }
                    }
                }
            }
        });
    }
    /**
     * Handles the answer to the storage request sent from the photo click (code 1000) and opens
     * the image source dialog once grant results arrive.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                }
                showImageSourceDialog();
            }
        }
    }
    //注册
    static void register(final Activity activity, String nickNameStr, final String age, String photoUrl) {
        String urlBoy = "http://app-server.example/chatserver//api/user/register";
        if (nickNameStr == null || nickNameStr.length() == 0) {
            Toast.makeText(activity, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The TreeMap keeps keys sorted, which fixes the concatenation order in buildSignature as
        // age, channel, nickName, photo, timestamp.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("nickName", nickNameStr);
        params.put("age", age.replace("", ""));
        params.put("photo", photoUrl);
        params.put("channel", ChatConfig.pushChannel);
        params.put("timestamp", timestamp);
        String realSign = buildSignature(params, signSalt);
        // NO_PROXY sends this request directly, bypassing any system proxy setting.
        final OkHttpClient neatOkHttpClient = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("nickName", nickNameStr);
        builder.add("age", age.replace("", ""));
        builder.add("photo", photoUrl);
        builder.add("channel", ChatConfig.pushChannel);
        // sign is posted alongside the fields but is not itself part of the signed map.
        builder.add("sign", realSign);
        builder.add("timestamp", timestamp);
        FormBody formBody = builder.build();
        Request requestBoy = new Request.Builder()
                .url(urlBoy)
                .post(formBody)
                .build();
        neatOkHttpClient.newCall(requestBoy).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs off the main thread; the preference writes and sendMessage happen here, and
                // only the final block is posted to the UI thread.
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValidJson(result)) {
                        JSONObject object = JSON.parseObject(result);
                        String data = object.getString("data");
                        if (data != null) {
                            final UserBean user = JSON.parseObject(data, UserBean.class);
                            if (user != null) {
                                SpUtils.put(activity.getApplicationContext(), "userid", user.getUserid() + "");
                                SpUtils.put(activity.getApplicationContext(),"age",age.replace("",""));
                                // Only first-time users get the notice message and the __register
                                // analytics event carrying their userid.
                                if (user.isFirstLogin()) {
                                    AppUtils.sendMessage(activity.getApplicationContext(),
                                            ChatTemplates.getNoticeText(), user.getUserid()+"","",false);
                                    Map map = new HashMap();
                                    map.put("userid", user.getUserid());
                                    MobclickAgent.onEvent(activity.getApplicationContext(), "__register", map);

                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        SpUtils.put(activity.getApplicationContext(), "RegistTime", AppUtils.getCurrentTime());
                                        SpUtils.put(activity.getApplicationContext(),"postSystemNum",1);
                                        SpUtils.put(activity.getApplicationContext(), "userName", user.getNickName());
                                        goHome(activity);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Hashes the default-charset bytes of data and writes each byte as two lowercase hex digits.
     * Example: byte 0x0A becomes 0 then a, giving 0a, while 0xFF gives ff. A missing algorithm is
     * rethrown as a RuntimeException.
     */
    private static String digestHex(String data) {
        byte bytes[];
        try {
            bytes = MessageDigest.getInstance("").digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }

        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (byte b : bytes) {
            // Integer.toHexString drops leading zeros, so values below 0x10 get an explicit 0 to
            // keep every byte at two characters.
            if ((b & 0xFF) < 0x10) sb.append("0");

            sb.append(Integer.toHexString(b & 0xFF));
        }

        return sb.toString();
    }

    /**
     * Appends each key and value, in the map's sorted key order, to the salt and returns the
     * lowercased hex digest. Example: {age=20, nickName=Tom} with salt s digests the string
     * sage20nickNameTom.
     */
    static String buildSignature(SortedMap<String, Object> params,
                                         String signSalt) {
        StringBuilder signString = new StringBuilder();
        StringBuilder signBuilder = new StringBuilder(signSalt);
        for (SortedMap.Entry<String, Object> param : params.entrySet()) {
            String key = param.getKey();
            Object value = param.getValue();
            // Null or empty values add neither key nor value, so that key is left out of the
            // digest input entirely.
            if (value == null || "".equals(value)) {
                continue;
            }
            signString.append(key).append(value);
            signBuilder.append(key).append(value);
        }
        return digestHex(signBuilder.toString()).toLowerCase();
    }



    /**
     * Queries a place-search web service for up to 20 places matching a fixed keyword within
     * radius 1000 of the point, ordered by distance. If the reply has data, the list goes to
     * ChatListenerHub.nearbyPlaces, the nearest distance to nearbyDistance, and the first result's
     * city to WebSocketHandler.cityName. Non-JSON replies return early; any other reply also
     * writes the is_location preference.
     */
    public void searchNearby(String latitude,String longitude){
        OkHttpClient okHttpClient = new OkHttpClient();
        Log.d(TAG, "lat : " + latitude + ",lon : " + longitude);
        // Example: latitude 31.2 and longitude 121.5 give nearby(31.2,121.5,1000).
        String area = "nearby(" + latitude + "," + longitude + ",1000)";
        Log.d(TAG, "near : " + area);
        String url = "https://apis.map.qq.com/ws/place/v1/search?boundary="
                + area + "&keyword=宾馆&page_size=20&page_index=1&orderby=_distance&key=YOUR_QQ_MAP_KEY";
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "IOException : " + e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String re = response.body().string();
                if (!JsonUtils.isValidJson(re))
                    return;
                NearLocation nearLocation = JSON.parseObject(re, NearLocation.class);
                if (nearLocation == null || nearLocation.getData() == null
                        || nearLocation.getData().size() <= 0) {
                    Log.d(TAG, "数据解析为空");
                } else {
                    locationPending = false;
                    ChatListenerHub.nearbyPlaces = nearLocation.getData();
                    // Index 0 is the nearest place because the query orders by distance; the cast
                    // drops any fraction.
                    nearbyDistance = (int) nearLocation.getData().get(0).get_distance();
                    String prov = nearLocation.getData().get(0).getAd_info().getProvince();
                    String city = nearLocation.getData().get(0).getAd_info().getCity();
                    String quan = nearLocation.getData().get(0).getAd_info().getDistrict();
                    // The city name is set only when province, city and district are all present;
                    // otherwise it keeps its previous value.
                    if(prov != null && city != null && quan != null){

                        String cityName;
                        if (prov.equals(city)) {
                            cityName = prov + " " + quan;
                        } else {
                            cityName = city + " " + quan;
                        }

                        WebSocketHandler.cityName = city.replace("","");
                    }
                }
                SpUtils.put(getApplicationContext(),"is_location","");
            }
        });
    }



    /**
     * Created in startLocation with this activity as its listener.
     */
    public AMapLocationClient locationClient = null;
    /**
     * Error code 0 marks a successful fix, which starts the nearby search; any other code is only
     * logged and no search runs.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功，搜索附近地点
                searchNearby(String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()));
            } else {
                //显示错误信息，ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * The dialog is always built and returned, but shown only while the activity is not finishing,
     * so no window is opened on a closing activity.
     */
    private ListChoiceDialog showOptionDialog(ListChoiceDialog.OnItemSelectListener itemSelectListener, List<String> data) {
        ListChoiceDialog listChoiceDialog = new ListChoiceDialog(this, R.style.transparentFrameWindowStyle,
                itemSelectListener, data);
        if (!isFinishing()) {
            listChoiceDialog.show();
        }
        return listChoiceDialog;
    }
}
