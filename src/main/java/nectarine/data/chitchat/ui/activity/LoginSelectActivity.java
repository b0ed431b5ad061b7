/*
 * Start screen for choosing how to register. It skips straight to HomeActivity when a user id is
 * stored; otherwise it records first-start flags, reports the device to the activation endpoint
 * and tracks the agreement checkbox. The terms links open TermsActivity, and the boy and girl
 * buttons lead on only after the box is ticked. When the coin.show preference is off, both buttons
 * go to BoyRegisterActivity without any location check. Otherwise each button needs GPS or network
 * location on, and girl leads to GirlRegisterActivity. The back key moves the task to the
 * background instead of closing the screen.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginSelectActivity extends AppCompatActivity {

    @BindView(R.id.login_select)
    CheckBox mCheckBox;

    /**
     * Mirrors the checkbox through the listener set in onCreate; both register buttons check it
     * before moving on.
     */
    private boolean checked = false; //返回该按钮的状态 true表示选中

    /**
     * True if either the GPS or the network provider is switched on; only the provider switches
     * are checked, not whether a location is actually available.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return (gps || network);
    }

    @OnClick({R.id.protocol, R.id.privacy, R.id.boy, R.id.girl})
    public void onClick(View view) {
        Intent intent;
        // Both values are read on every tap, including the terms links that ignore them. A missing
        // coin.show value defaults to on, which means the location check applies.
        boolean isExist = LoginSelectActivity.isLocationEnabled(this);
//        判断是否打开开关
        String isOpen = SpUtils.getString(ChatApplication.getInstance(), "coin.show", "on");
        boolean isClosed = isOpen.equals("off");
        Log.i("开关控制", "注册页面 " + isClosed);
        switch (view.getId()) {
            case R.id.protocol:
                intent = new Intent(this, TermsActivity.class);
                // Both links open TermsActivity and differ only in the isProtocol extra: yes here
                // and no for privacy.
                intent.putExtra("isProtocol", "yes");
                startActivity(intent);
                break;
            case R.id.privacy:
                intent = new Intent(this, TermsActivity.class);
                intent.putExtra("isProtocol", "no");
                startActivity(intent);
                break;
            case R.id.boy:
                if (!checked) {
                    Toast.makeText(this, "请勾选下列选项再进行下一步操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isClosed) {
                    intent = new Intent(this, BoyRegisterActivity.class);
                    startActivity(intent);
                } else {
                    if (isExist) {
                        intent = new Intent(this, BoyRegisterActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "为确保此软件的正常使用请打开GPS...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.girl:
                // With the switch off, the girl button also goes to BoyRegisterActivity and skips
                // the location check, so GirlRegisterActivity is reachable only with the switch
                // on.
                if (isClosed) {
                    if (!checked) {
                        Toast.makeText(this, "请勾选下列选项再进行下一步操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent = new Intent(this, BoyRegisterActivity.class);
                    startActivity(intent);
                } else {
                    if (!checked) {
                        Toast.makeText(this, "请勾选下列选项再进行下一步操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isExist) { // 只有地理位置开启，女孩才能通过注册
                        intent = new Intent(this, GirlRegisterActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "为确保此软件的正常使用请打开GPS...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyWindowStyle(this);
        ChatApplication.getInstance().registerActivity(this);
        setContentView(R.layout.activity_select_login);
        ButterKnife.bind(this);
        // A registered user goes on to the home screen
        if (!TextUtils.isEmpty(AppUtils.getUserId(this))) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        // After any run that gets past the user-id check, isFirstStart ends up true, and a
        // separate key records that this screen was shown.
        boolean isFirstStart = SpUtils.getBoolean(ChatApplication.getInstance(), "isFirstStart", false);
        SpUtils.putBoolean(ChatApplication.getInstance(), "LoginSelectActivity", true);
        if (!isFirstStart) {
            SpUtils.putBoolean(ChatApplication.getInstance(), "isFirstStart", true);
        }
        activateDevice();
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });
    }

    /**
     * Posts the device id and push channel from ChatConfig to the activation endpoint. The reply
     * body is read and dropped, and failures are ignored, so the screen never waits on it.
     */
    private void activateDevice() {
        //表单提交
        final OkHttpClient client = new OkHttpClient();
        //创建一个FormBody.Builder
        FormBody.Builder builder = new FormBody.Builder();
        Log.i("2021-6-4", "initActive: " + ChatConfig.deviceId);
        builder.add("imei", ChatConfig.deviceId);
        builder.add("channel", ChatConfig.pushChannel);
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/device/active")
                .post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (((keyCode == KeyEvent.KEYCODE_BACK))) {//点击返回键的时候
            // Moving the task back keeps this activity alive instead of finishing it.
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void weixin(View view) {

    }
}
