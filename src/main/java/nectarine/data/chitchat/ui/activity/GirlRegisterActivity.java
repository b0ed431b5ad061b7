/*
 * Collects a nickname and an age, picks a random avatar, and registers through
 * BoyRegisterActivity.register when next step is tapped. onCreate also starts MyDateService. Next
 * step does nothing until WebSocketHandler.cityName holds a value, so a tap before then is
 * silently ignored. Random name draws the nickname again from AppUtils.getNickNames.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Arrays;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.service.MyDateService;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.widget.WheelView;

/**
 * Registration of a girl: invite code, nickname and age (BoyRegisterActivity's ages), then "next step"
 * registers through BoyRegisterActivity.register with a random avatar. Like the boy's "ok", the step
 * waits until MyDateService has found the city.
 */
public class GirlRegisterActivity extends AppCompatActivity {

    @BindView(R.id.invite_code)
    EditText inviteCode;
    @BindView(R.id.register_boy_tv)
    TextView boyTv;
    @BindView(R.id.age_wv)
    WheelView age_wv;
    @BindView(R.id.nickName)
    EditText nickName;

    /**
     * Chosen once in onCreate and kept for every later next-step tap.
     */
    String photoUrl;
    /**
     * Starts empty and takes the item string each time the wheel reports a selection; this is the
     * age that register receives.
     */
    String age = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        ChatApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_girl_register);
        // Must follow setContentView, because binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
        startService(new Intent(this, MyDateService.class));

        boyTv.setText(Html.fromHtml("选择<font color='#E91E63'>真实</font>的年龄，帮你推荐合适的对象哦"));
        // The wheel lists BoyRegisterActivity.AGE_OPTIONS with an offset of 1 and has index 15
        // chosen at start.
        age_wv.setOffset(1);
        age_wv.setItems(Arrays.asList(BoyRegisterActivity.AGE_OPTIONS));
        age_wv.setSeletion(15);
        age_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                age = item;
            }
        });
        // nextInt(n) gives an index from 0 to n-1, for example 0 to 9 for ten URLs; an empty array
        // would make nextInt throw IllegalArgumentException.
        photoUrl = AppUtils.getAvatarUrls()[new Random().nextInt(AppUtils.getAvatarUrls().length)];
        randomName();
    }

    private void randomName() {
        nickName.setText(AppUtils.getNickNames()[new Random().nextInt(AppUtils.getNickNames().length)]);
        // Moves the cursor after the last character of the new name.
        nickName.setSelection(nickName.getText().length());
    }

    @OnClick({R.id.next_step, R.id.register_back, R.id.random_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_step:
                // isEmpty covers both null and an empty string; in either case the click returns
                // with no feedback.
                if (TextUtils.isEmpty(WebSocketHandler.cityName)) {
                    return;
                }
                BoyRegisterActivity.register(this, nickName.getText().toString(), age, photoUrl);
                break;
            case R.id.register_back:
                finish();
                break;
            case R.id.random_name:
                randomName();
                break;
        }
    }
}
