package nectarine.data.chitchat.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;

/**
 * Lists the gifts with their prices; the chosen one goes to the listener, which takes the coins off.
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
                listener.onGiftSelected(res.getStringArray(R.array.gift_names)[position], res.getIntArray(R.array.gift_coins)[position]);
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
