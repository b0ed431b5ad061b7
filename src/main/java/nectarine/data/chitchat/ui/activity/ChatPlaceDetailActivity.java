/*
 * Shows one place passed in the intent and lets the user add it once to a list of wanted places,
 * kept in shared preferences under collectPlaceList as a JSON array. onCreate builds a
 * ChatPlaceEntity from the extras and hands its three values to PlaceDescActivity.showPlace. It
 * then loads the stored list and styles the control according to whether a stored entry has the
 * same serial name.
 */
package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.ChatPlaceEntity;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * A place card from the appointment tab: "serialName", "serialPhoto" and "serialDescr". Its 想去
 * control keeps the place with the places I want to go to ("collectPlaceList", MyWantActivity).
 */
public class ChatPlaceDetailActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ChatPlaceEntity place = new ChatPlaceEntity();
        place.setSerialName(getIntent().getStringExtra("serialName"));
        place.setPhoto(getIntent().getStringExtra("serialPhoto"));
        place.setSerialDescr(getIntent().getStringExtra("serialDescr"));
        PlaceDescActivity.showPlace(this, place.getSerialName(), place.getPhoto(), place.getSerialDescr());

        String json = SpUtils.getString(this, "collectPlaceList", "");
        // An absent or empty preference yields a new empty list, so the first add writes a
        // one-element array.
        final List<ChatPlaceEntity> places = TextUtils.isEmpty(json) ? new ArrayList<ChatPlaceEntity>() : JSON.parseArray(json, ChatPlaceEntity.class);
        final TextView want = findViewById(R.id.text);
        want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends to the list loaded in onCreate and rewrites the whole array. showWanted
                // then disables the control, so this screen cannot add the same place twice.
                places.add(place);
                SpUtils.putString(ChatPlaceDetailActivity.this, "collectPlaceList", JSON.toJSONString(places));
                showWanted(want, true);
            }
        });
        boolean wanted = false;
        for (ChatPlaceEntity p : places) {
            // Matching is by serial name alone. The loop has no early exit, and TextUtils.equals
            // also counts two null names as equal.
            wanted |= TextUtils.equals(p.getSerialName(), place.getSerialName());
        }
        showWanted(want, wanted);
    }

    private static void showWanted(TextView want, boolean wanted) {
        // The control is disabled exactly when the place is wanted; this is what stops the click
        // handler from running again.
        want.setEnabled(!wanted);
        want.setText(wanted ? R.string.place_wanted : R.string.place_want);
        want.setTextColor(ContextCompat.getColor(want.getContext(), wanted ? R.color.font_violet_color : android.R.color.white));
        want.setBackgroundResource(wanted ? R.drawable.bg_gray_two_round : R.drawable.btn_red_five_round);
    }
}
