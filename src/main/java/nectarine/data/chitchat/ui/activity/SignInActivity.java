/*
 * Posts the stored user id to the fee sign endpoint once, when the screen is created, and shows
 * the msg field of the parsed SignInEntity in the text view. The answer arrives on an OkHttp
 * worker thread, so the view is touched only through runOnUiThread. A failed request is ignored
 * and leaves the text as the layout set it.
 */
package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.SignInEntity;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Daily sign-in: posts /api/fee/sign as HomeActivity does and shows the server's message, which
 * is empty when the user has already signed in today.
 */
public class SignInActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "userid" preference sends an empty id rather than skipping the request.
        FormBody body = new FormBody.Builder().add("userid", SpUtils.getString(getApplicationContext(), "userid", "")).build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/fee/sign").post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                final SignInEntity signIn = JSON.parseObject(result, SignInEntity.class);
                // Views may only be changed on the main thread, hence the hop from the OkHttp
                // callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.text)).setText(signIn.getMsg());
                    }
                });
            }
        });
    }
}
