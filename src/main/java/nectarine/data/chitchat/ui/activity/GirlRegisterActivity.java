package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.model.entity.UserBean;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.service.MyDateService;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.widget.WheelView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registration of a girl: invite code, nickname and age, then "next step" registers through
 * /api/user/register as BoyRegisterActivity does (same signed form, a random avatar) and opens
 * HomeActivity. Like the boy's "ok", the step waits until MyDateService has found the city.
 */
public class GirlRegisterActivity extends AppCompatActivity {

    private static final String TAG = GirlRegisterActivity.class.getName();

    @BindView(R.id.invite_code)
    EditText inviteCode;
    @BindView(R.id.register_boy_tv)
    TextView boyTv;
    @BindView(R.id.age_wv)
    WheelView age_wv;
    @BindView(R.id.nickName)
    EditText nickName;

    String photoUrl;
    String age = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        ChatApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_girl_register);
        ButterKnife.bind(this);
        startService(new Intent(this, MyDateService.class));

        boyTv.setText(Html.fromHtml("选择<font color='#E91E63'>真实</font>的年龄，帮你推荐合适的对象哦"));
        // The age labels are blank in the code, as in BoyRegisterActivity's wheel of 53.
        age_wv.setOffset(1);
        age_wv.setItems(Collections.nCopies(53, ""));
        age_wv.setSeletion(15);
        age_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                age = item;
            }
        });
        photoUrl = AppUtils.getAvatarUrls()[new Random().nextInt(AppUtils.getAvatarUrls().length)];
        randomName();
    }

    private void randomName() {
        nickName.setText(AppUtils.getNickNames()[new Random().nextInt(AppUtils.getNickNames().length)]);
        nickName.setSelection(nickName.getText().length());
    }

    @OnClick({R.id.next_step, R.id.register_back, R.id.random_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_step:
                if (TextUtils.isEmpty(WebSocketHandler.cityName)) {
                    return;
                }
                register();
                break;
            case R.id.register_back:
                finish();
                break;
            case R.id.random_name:
                randomName();
                break;
        }
    }

    private void register() {
        String nickNameStr = nickName.getText().toString();
        if (nickNameStr.length() == 0) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("nickName", nickNameStr);
        params.put("age", age);
        params.put("photo", photoUrl);
        params.put("channel", ChatConfig.pushChannel);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.add(param.getKey(), (String) param.getValue());
        }
        builder.add("sign", BoyRegisterActivity.buildSignature(params, ""));
        Request request = new Request.Builder().url("http://app-server.example/chatserver//api/user/register")
                .post(builder.build()).build();
        new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (!JsonUtils.isValidJson(result)) {
                    return;
                }
                JSONObject object = JSON.parseObject(result);
                final UserBean user = object.getString("data") == null ? null : JSON.parseObject(object.getString("data"), UserBean.class);
                if (user == null) {
                    return;
                }
                SpUtils.put(getApplicationContext(), "userid", user.getUserid() + "");
                SpUtils.put(getApplicationContext(), "age", age);
                if (user.isFirstLogin()) {
                    AppUtils.sendMessage(getApplicationContext(), ChatTemplates.getNoticeText(), user.getUserid() + "", "", false);
                    Map map = new HashMap();
                    map.put("userid", user.getUserid());
                    MobclickAgent.onEvent(getApplicationContext(), "__register", map);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.put(getApplicationContext(), "RegistTime", AppUtils.getCurrentTime());
                        SpUtils.put(getApplicationContext(), "postSystemNum", 1);
                        SpUtils.put(getApplicationContext(), "userName", user.getNickName());
                        startActivity(new Intent(GirlRegisterActivity.this, HomeActivity.class));
                        finish();
                    }
                });
            }
        });
    }
}
