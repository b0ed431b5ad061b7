package nectarine.data.chitchat.ui.activity;

/**
 * Phone-credit page for VIP level 2 and above. Grants nothing.
 */
public class TelFeeActivity extends CommonActivity {
}
