package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.utils.AppUtils;

/**
 * My profile as the "My" tab passes it: photo, name, id, height, address, label and emotional
 * state (all absent when the tab has not loaded the user yet).
 */
public class EditInfoActivity extends AppCompatActivity {

    private static final String[] KEYS = {"name", "userid", "height", "address", "label", "emotionState"};
    private static final int[] IDS = {R.id.info_name, R.id.info_userid, R.id.info_height, R.id.info_address,
            R.id.info_label, R.id.info_emotion_state};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        for (int i = 0; i < KEYS.length; i++) {
            ((TextView) findViewById(IDS[i])).setText(getIntent().getStringExtra(KEYS[i]));
        }
        AppUtils.loadAvatar(findViewById(R.id.photo), this, getIntent().getStringExtra("photo"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
