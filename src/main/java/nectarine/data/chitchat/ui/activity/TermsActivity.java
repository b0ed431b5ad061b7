/*
 * Picks one of two title and body string pairs from the "isProtocol" extra.
 */
package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import nectarine.data.chitchat.R;

/**
 * The user agreement when the "isProtocol" extra is "yes", else the privacy policy.
 */
public class TermsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact value "yes" selects the agreement; a missing extra or any other value
        // shows the privacy texts.
        boolean protocol = "yes".equals(getIntent().getStringExtra("isProtocol"));
        ((TextView) findViewById(R.id.title)).setText(protocol ? R.string.select_protocol : R.string.select_privacy);
        ((TextView) findViewById(R.id.text)).setText(protocol ? R.string.terms_protocol : R.string.terms_privacy);
    }
}
