package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nectarine.data.chitchat.R;

/**
 * The "grab the chat" screen of GrabChatActivityBinding. Nothing starts it and nothing tells what
 * it shows, so its views stay empty; back closes it.
 */
public class GrabChatActivity extends AppCompatActivity {

    @BindView(R.id.photo)
    ImageView photoBg;
    @BindView(R.id.photo_small)
    ImageView photoSmall;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.state)
    TextView mState;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.grab_btn)
    ImageView grabBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_chat);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.grab_btn, R.id.back})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
