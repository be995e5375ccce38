/*
 * Tests sign-in through Login and LoginForm: ram/1234 reaches a dashboard titled with the name and
 * balance. A wrong PIN shows a message panel that leads back to the form, and hari's 4321 shows
 * the system-PIN panel. Empty or short inputs are refused on their fields while the form stays up.
 */
package com.brivevia.pay2nepal;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.*;

public class SignInTest extends AppTest {

    @Test
    public void signInReachesDashboardWithNameAndBalance() {
        DashBoard dashBoard = signIn("ram", "1234");
        assertEquals("ram", dashBoard.getSupportActionBar().getTitle());
        // 500.00 MYR is ram's starting balance; the recharge tests count down from it.
        assertEquals("500.00 MYR", dashBoard.getSupportActionBar().getSubtitle());
    }

    @Test
    public void wrongPinShowsMessageRightPinClosesLogin() {
        Login login = launch();
        LoginForm form = signInForm(login, "ram", "9999");
        assertTrue(form.findViewById(R.id.message).isShown());
        assertEquals("Invalid user ID or PIN",
                ((TextView) form.findViewById(R.id.login_form_text_view_message)).getText().toString());
        // The message button returns to the form, so the second attempt reuses the same LoginForm.
        form.findViewById(R.id.login_form_button_message).performClick();
        assertTrue(form.findViewById(R.id.login_scroll_view_form_container).isShown());

        type(form, R.id.login_edittext_password, "1234");
        form.findViewById(R.id.login_form_button_sign_in).performClick();
        runTasks();
        // A correct PIN finishes both LoginForm and Login, and then DashBoard is started.
        assertTrue(form.isFinishing());
        assertTrue(login.isFinishing());
        open(DashBoard.class);
    }

    @Test
    public void systemPinShowsItsPanelWhichClosesTheForm() {
        LoginForm form = signInForm(launch(), "hari", "4321");
        assertTrue(form.findViewById(R.id.login_form_system_pin).isShown());
        form.findViewById(R.id.login_form_system_pin_button).performClick();
        // The system-PIN panel's button finishes the form without starting any activity.
        assertTrue(form.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void formChecksSendNothing() {
        Login login = launch();
        refuses(login, "", "1234", R.id.login_edittext_username, "User Name cannot be empty !");
        refuses(login, "ram", "", R.id.login_edittext_password, "Password cannot be empty !");
        // "123" fails because the PIN must be exactly four characters.
        refuses(login, "ram", "123", R.id.login_edittext_password, "Password length must be exactly 4 !");
    }

    private void refuses(Login login, String user, String pin, int field, String error) {
        // Each case opens a fresh form from the same Login, then checks the error on the given
        // field and that the form is still shown.
        LoginForm form = signInForm(login, user, pin);
        assertEquals(error, String.valueOf(((TextView) form.findViewById(field)).getError()));
        assertTrue(form.findViewById(R.id.login_scroll_view_form_container).isShown());
    }
}
