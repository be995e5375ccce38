/*
 * Walks the PIN change screen reached from the drawer in three stages. First, local checks leave
 * the form up with an error on a field. Next, refusals from the service show in the message area.
 * Last, a successful change ends the session and sends the user to Login. Each helper types all
 * three fields, taps the button and runs the queued tasks, so the answers reach the screen before
 * the asserts read it.
 */
package com.brivevia.pay2nepal;

import android.widget.TextView;

import com.brivevia.utilities.UserSessionManager;

import org.junit.Test;

import static org.junit.Assert.*;

public class ChangePinTest extends AppTest {

    private ChangePinActivity screen;

    private void change(String old, String pin, String again) {
        type(screen, R.id.change_ping_old_pin, old);
        type(screen, R.id.change_ping_new_pin, pin);
        type(screen, R.id.change_ping_new_pin_retype, again);
        screen.findViewById(R.id.change_ping_button).performClick();
        runTasks();
    }

    /**
     * The named field must carry the exact error text, and the form's scroll view must still be
     * shown.
     */
    private void refuses(String old, String pin, String again, int field, String error) {
        change(old, pin, again);
        assertEquals(error, String.valueOf(((TextView) screen.findViewById(field)).getError()));
        assertTrue(screen.findViewById(R.id.change_ping_scrollview).isShown());
    }

    /**
     * Types the new PIN twice, reads the message area, then taps its button to dismiss it, so the
     * next attempt starts from the form again.
     */
    private void answers(String old, String pin, String message) {
        change(old, pin, pin);
        assertEquals(message, String.valueOf(((TextView) screen.findViewById(R.id.change_pin_message_textview_message)).getText()));
        screen.findViewById(R.id.change_pin_message_button).performClick();
    }

    @Test
    public void changePinFromDrawer() {
        // Position 4 is Change Pin in the drawer's row order.
        openDrawerItem(signIn("ram", "1234"), 4);
        screen = open(ChangePinActivity.class);
        refuses("", "4321", "4321", R.id.change_ping_old_pin, "Empty field !");
        refuses("1234", "432", "432", R.id.change_ping_new_pin, "Must 4 characters !");
        refuses("1234", "4321", "4322", R.id.change_ping_new_pin, "Pin Code doesn't match !");

        // A wrong old PIN and a new PIN equal to the old one are both refused by the service, and
        // the form stays open.
        answers("9999", "4321", "Incorrect Old Pin Code, please try again with a valid pin.");
        assertTrue(screen.findViewById(R.id.change_ping_scrollview).isShown());
        answers("1234", "1234", "Invalid New Pin Code, please try again with a different one.");
        assertTrue(screen.findViewById(R.id.change_ping_scrollview).isShown());

        // On success the session flag is cleared and Login is the next screen started.
        answers("1234", "4321", "Pin Change Successful, Please login with your new Pin Code.");
        assertFalse(new UserSessionManager(screen).isUserLoggedIn());
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        // The old PIN is refused, the new one signs in.
        assertThrows(AssertionError.class, () -> signIn("ram", "1234"));
        // Reaching the dashboard with 4321 shows that the service stored the new PIN.
        signIn("ram", "4321");
    }
}
