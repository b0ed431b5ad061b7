package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import nectarine.data.chitchat.R;

/**
 * One screen for the three relations of the "My" tab, titled by the "type" extra (关注, 粉丝 or
 * 被喜欢). Also the base of the other plain screens that share its layout.
 */
public class CommonActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("type"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
