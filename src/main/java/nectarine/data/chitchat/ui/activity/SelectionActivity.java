package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import nectarine.data.chitchat.R;

/**
 * Where LoginActivity's RTM login leads: shows the account in the "userId" extra. Going back
 * returns to LoginActivity, which logs out.
 */
public class SelectionActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("userId"));
    }
}
