package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;

/**
 * A place card from the appointment tab: "serialName", "serialPhoto" and "serialDescr".
 */
public class ChatPlaceDetailActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaceDescActivity.showPlace(this, getIntent().getStringExtra("serialName"),
                getIntent().getStringExtra("serialPhoto"), getIntent().getStringExtra("serialDescr"));
    }
}
