/*
 * Checks the login form that leads to the selection screen. A valid account disables the login
 * button and starts SelectionActivity with the account under userId, and that screen shows it.
 * Each of four invalid accounts shows its own string resource as a toast, leaves the button
 * enabled and starts nothing. The second test reuses one activity for all four cases, taken in
 * array order.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.click;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nectarine.data.chitchat.R;

/** J4: the Agora RTM demo login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginOpensSelectionWithTheAccount() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_id)).setText("demo42");
        click(activity.findViewById(R.id.button_login));
        // The button stays disabled after a successful tap.
        assertFalse(activity.findViewById(R.id.button_login).isEnabled());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo42", next.getStringExtra("userId"));
        // The started intent is fed straight into a new SelectionActivity to check that it reads
        // the extra.
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, next).setup().get();
        assertEquals("demo42", ((TextView) selection.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void accountChecksKeepTheFormOpen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Builds 65 'a' characters by replacing the zero chars of a fresh char array, one more
        // than the limit the too-long check must catch.
        String tooLong = new String(new char[65]).replace('\0', 'a');
        // The accounts and the expected errors match by index: empty, too long, leading space, and
        // the literal word null.
        String[] accounts = {"", tooLong, " demo", "null"};
        int[] errors = {R.string.account_empty, R.string.account_too_long, R.string.account_starts_with_space,
                R.string.account_literal_null};
        for (int i = 0; i < accounts.length; i++) {
            ((EditText) activity.findViewById(R.id.user_id)).setText(accounts[i]);
            click(activity.findViewById(R.id.button_login));
            assertEquals(activity.getString(errors[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(R.id.button_login).isEnabled());
            // getNextStartedActivity returns null when nothing was started, so no case moved on.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
