package nectarine.data.chitchat.ui.activity;

/**
 * VIP page. The app has no billing: it shows no way to buy and grants nothing.
 */
public class VIPActivity extends CommonActivity {
}
