package nectarine.data.chitchat.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

import nectarine.data.chitchat.R;

/**
 * Lists the gifts; the chosen one goes to the listener with its price, and the listener takes the
 * coins off. The code names no gifts, so there is one plain gift (res/values/infra_views.xml).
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
        }, Arrays.asList(activity.getResources().getStringArray(R.array.gift_names)));
    }
}
