package nectarine.data.chitchat.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * Lists the gifts with their prices. A gift the coin balance covers goes to the listener, which
 * takes the coins off; otherwise the charge dialog opens.
 */
public class GiftDialog extends ListChoiceDialog {

    public interface GiftSelectListener {
        void onGiftSelected(String name, int coin);
    }

    public GiftDialog(final Activity activity, final GiftSelectListener listener) {
        super(activity, R.style.transparentFrameWindowStyle, new OnItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources res = activity.getResources();
                int coin = res.getIntArray(R.array.gift_coins)[position];
                if (SpUtils.getInt(activity, "coin", 0) < coin) {
                    new ChargeDialog(activity).show();
                } else {
                    listener.onGiftSelected(res.getStringArray(R.array.gift_names)[position], coin);
                }
            }
        }, labels(activity.getResources()));
    }

    private static List<String> labels(Resources res) {
        String[] names = res.getStringArray(R.array.gift_names);
        int[] coins = res.getIntArray(R.array.gift_coins);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            labels.add(res.getString(R.string.gift_label, names[i], coins[i]));
        }
        return labels;
    }
}
