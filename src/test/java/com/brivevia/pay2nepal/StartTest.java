/*
 * Covers Login's start-up: asking for permissions, reusing a stored session until the service no
 * longer knows it, and closing when there is no network. app is the Robolectric application, used
 * for granting permissions, for the session manager and for the connectivity shadow.
 */
package com.brivevia.pay2nepal;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.brivevia.utilities.UserSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import paymentservice.PaymentService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartAsksPermissionsThenShowsButtons() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        // assertArrayEquals also checks order, so the permissions must be asked in the same order
        // as PERMISSIONS.
        assertArrayEquals(PERMISSIONS, asked);
        shadowOf(app).grantPermissions(asked);
        // new int[6] holds six zeros, and 0 is PERMISSION_GRANTED, so every result reads as
        // granted.
        login.onRequestPermissionsResult(0, asked, new int[6]);
        waitFor(1000);
        assertTrue(login.findViewById(R.id.LoginBox).isShown());
        login.findViewById(R.id.tutorial).performClick();
        open(TutorialActivity.class);
    }

    @Test
    public void storedSessionOpensDashBoardUntilServiceForgetsIt() throws Exception {
        signIn("ram", "1234");
        // Stored earlier, before business elsewhere.
        UserSessionManager session = new UserSessionManager(app);
        // The dashboard later shows 500.00 MYR rather than this stored 1.00.
        session.updateAmount("1.00");
        Login login = launch();
        runTasks();
        // With a stored session, Login finishes by itself and DashBoard opens.
        assertTrue(login.isFinishing());
        assertEquals("500.00 MYR", open(DashBoard.class).getSupportActionBar().getSubtitle());

        // The service restarts: the session is unknown.
        service.stop();
        // The fresh service instance does not know the earlier session, so Login toasts, clears
        // the stored login and shows LoginBox.
        service = PaymentService.start(0);
        System.setProperty("webservice.url", service.url());
        login = launch();
        runTasks();
        waitFor(1000);
        assertEquals("Please login again", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isUserLoggedIn());
        assertTrue(login.findViewById(R.id.LoginBox).isShown());
    }

    @Test
    public void noNetworkDialogClosesLogin() {
        // A null active network reads as offline; the dialog's positive button then closes Login.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Login login = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runTasks();
        assertTrue(login.isFinishing());
    }
}
