/*
 * Logs a user into the RTM client with a typed account name and opens SelectionActivity on
 * success. onClickLogin validates the input, disables the button and calls doLogin. Results arrive
 * on the SDK callback thread and are applied through runOnUiThread. needsLogout is set at each
 * attempt and cleared on failure, so onResume logs out and clears the message cache whenever the
 * user returns after a login that did not fail.
 */
package nectarine.data.chitchat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.app.AppComponent;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.MessageListCache;

public class LoginActivity extends Activity {

    private EditText userIdInput;
    private TextView loginButton;
    private String account;

    /**
     * True from the start of a login attempt until that attempt fails; onResume reads it to decide
     * whether to log out.
     */
    private boolean needsLogout = false;

    private RtmClient rtmClient;

    private AppComponent appComponent;

    private void doLogin() {
        // Set before the call, so returning to this screen while the login is still pending also
        // leads to a logout.
        needsLogout = true;
        rtmClient.login(null, account, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(LoginActivity.this, SelectionActivity.class);

                        intent.putExtra("userId", account);

                        startActivity(intent);

                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginButton.setEnabled(true);
                        needsLogout = false;
                        showToast(getString(R.string.login_failed));
                    }
                });
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    //    聊天数据清空
    private void logout() {
        // The null argument means there is no callback for the logout result; the cache is cleared
        // right away without waiting.
        rtmClient.logout(null);
        MessageListCache.clear();
    }

    public void onClickLogin(View v) {
        account = userIdInput.getText().toString();
        int errorMsg;
        // The checks run in order, and the first match picks the toast: empty, longer than 64
        // characters, a leading space, or the literal text null. For example, " bob" fails the
        // leading-space check.
        if (account.equals("")) {
            errorMsg = R.string.account_empty;
        } else if (account.length() > 64) {
            errorMsg = R.string.account_too_long;
        } else if (account.startsWith(" ")) {
            errorMsg = R.string.account_starts_with_space;
        } else if (account.equals("null")) {
            errorMsg = R.string.account_literal_null;
        } else {
            // Disabling the button blocks repeat taps while the login is pending; onFailure and
            // onResume enable it again.
            loginButton.setEnabled(false);
            doLogin();
            return;
        }
        showToast(getString(errorMsg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁止截屏
        if (AppUtils.secureScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_login);

        userIdInput = findViewById(R.id.user_id);
        loginButton = findViewById(R.id.button_login);

        appComponent = ChatApplication.getInstance().getAppComponent();
        rtmClient = appComponent.getRtmClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginButton.setEnabled(true);
        if (needsLogout) {
            logout();
        }
    }
}
