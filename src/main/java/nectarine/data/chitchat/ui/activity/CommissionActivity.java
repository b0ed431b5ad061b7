package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.event.model.CommissionEvent;

/**
 * Answers an appointment: posts a CommissionEvent with the typed message, or with none so that
 * ChatPeopleDetailActivity sends its template, and closes.
 */
public class CommissionActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        message = findViewById(R.id.commission_edit);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.commission_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commission_ok) {
            String text = message.getText().toString();
            // Posted on the main thread: the subscriber updates its views on the posting thread.
            EventBus.getDefault().post(new CommissionEvent(TextUtils.isEmpty(text) ? null : text));
        }
        finish();
    }
}
