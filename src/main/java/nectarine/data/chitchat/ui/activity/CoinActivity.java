package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * Coin balance: the "coin" extra, else the stored one. The app has no billing, so nothing here
 * buys or grants coins.
 */
public class CoinActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int coin = getIntent().getIntExtra("coin", SpUtils.getInt(getApplicationContext(), "coin", 0));
        ((TextView) findViewById(R.id.text)).setText(coin + "");
    }
}
