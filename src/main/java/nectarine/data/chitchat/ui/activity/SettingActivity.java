package nectarine.data.chitchat.ui.activity;

/**
 * Settings, reached from the "My" tab.
 */
public class SettingActivity extends CommonActivity {
}
