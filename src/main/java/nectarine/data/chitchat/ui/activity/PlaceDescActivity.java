package nectarine.data.chitchat.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.adapter.PlaceDescAdapter;
import nectarine.data.chitchat.ui.entity.ChatPlaceListEntity;
import nectarine.data.chitchat.ui.entity.PlaceDescEntity;

/**
 * A recommended place, the "entity" extra: its name, photo and the place it belongs to.
 */
public class PlaceDescActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatPlaceListEntity entity = (ChatPlaceListEntity) getIntent().getSerializableExtra("entity");
        showPlace(this, entity.getItemName(), entity.getPhoto(), entity.getSerialName());
    }

    /**
     * Title, then the photo and the text as PlaceDescAdapter's image and text rows.
     */
    static void showPlace(Activity activity, String name, String photo, String text) {
        ((TextView) activity.findViewById(R.id.title)).setText(name);
        RecyclerView list = activity.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new PlaceDescAdapter(Arrays.asList(new PlaceDescEntity(2, photo), new PlaceDescEntity(1, text))));
    }
}
