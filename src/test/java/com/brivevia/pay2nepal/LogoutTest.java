/*
 * Drives the logout dialog from drawer position 6. Cancel closes it and keeps the session. Confirm
 * clears the session and starts Login with CLEAR_TOP. The test then writes the earlier session
 * values back into the UserSessionManager preferences, to show that the service no longer accepts
 * them.
 */
package com.brivevia.pay2nepal;

import android.content.Intent;
import android.content.SharedPreferences;

import com.brivevia.utilities.UserSessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends AppTest {

    @Test
    public void cancelKeepsSessionConfirmEndsIt() {
        DashBoard dashBoard = signIn("ram", "1234");
        UserSessionManager session = new UserSessionManager(dashBoard);
        openDrawerItem(dashBoard, 6);
        LogoutDialog dialog = open(LogoutDialog.class);
        // Cancel must close the dialog, keep the user signed in and start no screen.
        dialog.findViewById(R.id.logout_dialog_text_view_cancel_textview).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(session.isUserLoggedIn());
        assertNull(nextStarted());

        // A copy of the session taken while still signed in, kept for restoring after logout.
        Map<String, String> old = session.getUserDetails();
        openDrawerItem(dashBoard, 6);
        dialog = open(LogoutDialog.class);
        dialog.findViewById(R.id.logout_dialog_form_button).performClick();
        runTasks();
        assertTrue(dialog.isFinishing());
        assertFalse(session.isUserLoggedIn());
        Intent login = nextStarted();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // The mask checks only that CLEAR_TOP is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The old session, put back, is refused now.
        SharedPreferences.Editor editor = dashBoard.getSharedPreferences(UserSessionManager.PREFER_NAME, 0).edit();
        // Putting every saved key back makes the app look signed in again on the device; commit
        // writes synchronously, so the refresh below reads the restored values.
        for (Map.Entry<String, String> e : old.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        // The refresh sends the restored session to the service, which refuses it.
        shadowOf(dashBoard).clickMenuItem(R.id.refresh_balance);
        runTasks();
        assertEquals("Unable to refresh", ShadowToast.getTextOfLatestToast());
    }
}
