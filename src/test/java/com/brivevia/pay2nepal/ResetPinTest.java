/*
 * Tests the reset-PIN screen reached from Login's reset button: a blank ID is refused on the
 * field, an unknown ID gets a message whose button closes the screen, and ram gets a confirmation.
 * reset() opens a fresh ResetPin from the same Login each time, submits the ID and runs pending
 * tasks.
 */
package com.brivevia.pay2nepal;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.*;

public class ResetPinTest extends AppTest {

    private ResetPin reset(Login login, String user) {
        login.findViewById(R.id.login_button_reset).performClick();
        ResetPin screen = open(ResetPin.class);
        type(screen, R.id.reset_edittext_password, user);
        screen.findViewById(R.id.reset_form_button).performClick();
        runTasks();
        return screen;
    }

    private static String message(ResetPin screen) {
        return ((TextView) screen.findViewById(R.id.reset_pin_textview_message)).getText().toString();
    }

    @Test
    public void resetAnswersKnownAndUnknownUsersAndChecksTheField() {
        Login login = launch();
        // A single space counts as empty, and the form stays visible.
        ResetPin screen = reset(login, " ");
        assertEquals("Empty field !", String.valueOf(((TextView) screen.findViewById(R.id.reset_edittext_password)).getError()));
        assertTrue(screen.findViewById(R.id.reset_pin_scroll_view_form_container).isShown());

        screen = reset(login, "nobody");
        assertEquals("Unknown user ID", message(screen));
        screen.findViewById(R.id.reset_pin_message_button).performClick();
        // The message button finishes the screen, and the next reset() opens a new one.
        assertTrue(screen.isFinishing());

        screen = reset(login, "ram");
        assertTrue(screen.findViewById(R.id.reset_pin_message_container).isShown());
        assertEquals("A new PIN has been sent to your registered email", message(screen));
    }
}
