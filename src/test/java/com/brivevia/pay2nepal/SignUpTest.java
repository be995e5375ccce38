/*
 * Tests registration opened from Login's sign-up button. signUp types its arguments into the eight
 * fields in FIELDS order, submits, runs tasks and returns the form. One test checks the service's
 * answers: the first registration succeeds and leads back to Login, while repeating the same
 * mobile and email is refused. The other checks the client-side field errors.
 */
package com.brivevia.pay2nepal;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.*;

public class SignUpTest extends AppTest {

    /**
     * The order is country, user name, address, city, mobile, mobile again, email, email again;
     * signUp's values and refuses' field index both follow it.
     */
    private static final int[] FIELDS = {R.id.signup_edittext_country, R.id.signup_edittext_username,
            R.id.signup_edittext_Address, R.id.signup_edittext_City, R.id.signup_edittext_mobile_number,
            R.id.signup_edittext_Mobile_number_verify, R.id.signup_edittext_email, R.id.signup_edittext_email_verify};

    /**
     * values needs at least eight entries, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private SignUp signUp(Login login, String... values) {
        login.findViewById(R.id.login_button_sign_up).performClick();
        SignUp form = open(SignUp.class);
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], values[i]);
        }
        form.findViewById(R.id.signup_button_sign_up).performClick();
        runTasks();
        return form;
    }

    private static String message(SignUp form) {
        return String.valueOf(((TextView) form.findViewById(R.id.signup_text_view_message)).getText());
    }

    @Test
    public void registersOnceThenRefusesTheSameMobileAndEmail() {
        Login login = launch();
        // Lower-case "nepal" is accepted as the country.
        String[] hari = {"nepal", "Hari", "Ward 4", "Pokhara", "98011", "98011", "h@a.np", "h@a.np"};
        SignUp form = signUp(login, hari);
        assertEquals("Registration received, we will contact you shortly", message(form));
        form.findViewById(R.id.signup_button_message).performClick();
        // After a success, the message button starts Login.
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        form = signUp(login, hari);
        assertEquals("This mobile number or email is already registered", message(form));
        form.findViewById(R.id.signup_button_message).performClick();
        // After the refusal, the message button shows the form again instead of leaving.
        assertTrue(form.findViewById(R.id.signup_scroll_view_form_container).isShown());
    }

    @Test
    public void formChecksSendNothing() {
        Login login = launch();
        refuses(login, "", "1", "x@a.np", "x@a.np", 0, "Country cannot be empty !");
        refuses(login, "Atlantis", "1", "x@a.np", "x@a.np", 0, "Country not available");
        // Index 4 is the first mobile field; the mismatch error is placed there, not on the
        // repeat.
        refuses(login, "Nepal", "2", "x@a.np", "x@a.np", 4, "Mobile Numbers do not match !");
        // "x@a" has no dot in its domain, so it fails the format check even though both copies
        // match.
        refuses(login, "Nepal", "1", "x@a", "x@a", 6, "Invalid Email ID!");
        refuses(login, "Nepal", "1", "x@a.np", "y@a.np", 6, "Email ID's do not match !");
    }

    private void refuses(Login login, String country, String mobileAgain, String email, String emailAgain, int field, String error) {
        // Fixed filler values fill the other fields, with "1" as the first mobile, so each case
        // differs only in the arguments given.
        SignUp form = signUp(login, country, "H", "W", "P", "1", mobileAgain, email, emailAgain);
        assertEquals(error, String.valueOf(((TextView) form.findViewById(FIELDS[field])).getError()));
        assertTrue(form.findViewById(R.id.signup_scroll_view_form_container).isShown());
    }
}
