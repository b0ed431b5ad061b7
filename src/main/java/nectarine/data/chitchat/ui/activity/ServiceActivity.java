package nectarine.data.chitchat.ui.activity;

/**
 * Customer service for users without VIP (VIP users get KefuActivity).
 */
public class ServiceActivity extends CommonActivity {
}
