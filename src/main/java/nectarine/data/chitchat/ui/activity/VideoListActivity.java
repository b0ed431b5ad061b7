/*
 * Screen whose layout holds a VideoListLayout; ButterKnife fills the annotated field once the
 * content view is set.
 */
package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ijkplayer.adatper.VideoListLayout;

/**
 * Holds the VideoListLayout of VideoListActivityBinding. Nothing starts it.
 */
public class VideoListActivity extends AppCompatActivity {

    @BindView(R.id.video_list_layout)
    VideoListLayout videoListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Binding must come after setContentView, since the view is looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }
}
