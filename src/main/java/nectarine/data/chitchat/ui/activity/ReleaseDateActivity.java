/*
 * The type, day and place rows, the confirm button and back share one click handler. Type and day
 * open a list dialog that writes the pick into the row, and place opens MapSearchActivity for a
 * result. Confirm reads the user's id, name and photo from SpUtils and appends the new appointment
 * to the stored JSON list. It then opens the appointment's detail screen and closes the form.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.adapter.MarryTimeDialogAdapter;
import nectarine.data.chitchat.ui.adapter.MarryTypeDialogAdapter;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * Publishes an appointment: type and day from the two dialog lists, place from MapSearchActivity,
 * and a text. The appointment is kept with my appointments ("ChatListData") and opened as my own.
 */
public class ReleaseDateActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to recognise the place search's answer.
     */
    private static final int REQUEST_PLACE = 1;

    private TextView typeText;
    private TextView timeText;
    private TextView placeText;
    private EditText contentEdit;
    /**
     * Position picked in the type dialog, saved as the appointment type; it stays 0 if that dialog
     * is never used.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_date);
        typeText = findViewById(R.id.release_type);
        timeText = findViewById(R.id.release_time);
        placeText = findViewById(R.id.release_place);
        contentEdit = findViewById(R.id.release_content);
        // back has no case of its own in onClick and reaches the default branch, which finishes.
        for (int id : new int[]{R.id.back, R.id.release_type, R.id.release_time, R.id.release_place, R.id.release_ok}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release_type:
                showPicker(new MarryTypeDialogAdapter(AppUtils.getOptionList()), typeText);
                break;
            case R.id.release_time:
                // The next seven days.
                List<String> days = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                // Starts from today, so today is the first entry and the last is six days ahead.
                // Calendar.add carries over month and year ends, so a run that starts on a month's
                // last day continues with the next month's first day.
                for (int i = 0; i < 7; i++) {
                    days.add(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
                    calendar.add(Calendar.DATE, 1);
                }
                showPicker(new MarryTimeDialogAdapter(days), timeText);
                break;
            case R.id.release_place:
                startActivityForResult(new Intent(this, MapSearchActivity.class), REQUEST_PLACE);
                break;
            case R.id.release_ok:
                release();
                break;
            default:
                finish();
        }
    }

    /**
     * Shows the adapter's list in a dialog; a click on an item's child view writes that item's
     * text into target and closes the dialog. For the type list the position is kept too, so the
     * saved type is an index into AppUtils.getOptionList().
     */
    private void showPicker(final BaseQuickAdapter<String, BaseViewHolder> adapter, final TextView target) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(list).show();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                target.setText(adapter.getData().get(position));
                // A reference comparison tells the type dialog from the day dialog; only the
                // type's position is stored, and the day is read back from its text when saving.
                if (target == typeText) {
                    type = position;
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a missing intent leaves the place text as it was.
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK && data != null) {
            // MapSearchActivity puts the place name under its (blank) key.
            placeText.setText(data.getStringExtra(""));
        }
    }

    /**
     * Builds the appointment from the profile values in SpUtils and the form's current text. Type,
     * day and place are taken as they stand, so rows that were never picked save whatever text
     * they show.
     */
    private void release() {
        ChatPeopleEntity date = new ChatPeopleEntity();
        // The user id is kept as text and parsed here: a missing value falls back to "0" and gives
        // user id 0, while non-numeric text throws NumberFormatException.
        date.setUserid(Long.parseLong(SpUtils.get(this, "userid", "0")));
        date.setName(SpUtils.get(this, "userName", ""));
        date.setPhoto(SpUtils.get(this, "photoUrl", ""));
        date.setType(type);
        date.setTime(timeText.getText().toString());
        date.setAddress(placeText.getText().toString());
        date.setContent(contentEdit.getText().toString());
        date.setCreateTime(AppUtils.getCurrentTime());
        String old = SpUtils.get(this, "ChatListData", "");
        // An empty or missing list starts a new one; otherwise the stored JSON is parsed. The new
        // entry goes on the end, and the whole list is written back.
        List<ChatPeopleEntity> dates = TextUtils.isEmpty(old) ? new ArrayList<ChatPeopleEntity>() : JSON.parseArray(old, ChatPeopleEntity.class);
        dates.add(date);
        SpUtils.put(this, "ChatListData", JSON.toJSONString(dates));
        // Read before the flag is set, so first is true only for the first appointment ever
        // released with these preferences.
        boolean first = !SpUtils.get(this, "releaseDate", false);
        SpUtils.put(this, "releaseDate", true);
        // The detail screen receives the entity itself, isme as true, and the first-release flag
        // under the key isfrist.
        Intent intent = new Intent(this, ChatPeopleDetailActivity.class);
        intent.putExtra("detailList", date);
        intent.putExtra("isme", true);
        intent.putExtra("isfrist", first);
        startActivity(intent);
        // Finishing removes the form, so going back from the detail screen does not return to it.
        finish();
    }
}
