/*
 * Lets the user type one answer and save it under a preference key chosen by the caller. The
 * intent extra name gives the key, and the extra date gives a hint shown in light gray. Cancel
 * closes without saving. Confirm rejects blank input with a toast; otherwise it stores the trimmed
 * text plus an isShowJump flag and closes.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;

public class CareQuestionActivity extends AppCompatActivity {

    @BindView(R.id.care_question_editor)
    EditText mEditText;

    private String prefKey;
    private String currentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_question);
        AppUtils.initActivity(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        prefKey = intent.getStringExtra("name");
        // Both extras are read once here; if date is absent, string concatenation puts the text
        // null into the hint.
        currentText = intent.getStringExtra("date");
        String html = "<font color='#D8D8D8'>" + currentText + "</font>";
        mEditText.setHint(Html.fromHtml(html));
    }

    @OnClick({R.id.cancle, R.id.commpont})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                finish();
                break;
            case R.id.commpont:
                // Trimming makes input of only spaces count as empty, and the saved value is the
                // trimmed text as well.
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    Toast.makeText(this, "内容不可为空", Toast.LENGTH_SHORT).show();
                } else {
                    SpUtils.put(ChatApplication.getInstance(),prefKey,mEditText.getText().toString().trim());
                    SpUtils.put(ChatApplication.getInstance(),"isShowJump",true);
                    finish();
                }
                break;
            default:
        }
    }
}
