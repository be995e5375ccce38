/*
 * Checks the dashboard after sign-in. The drawer shows the signed-in user and its rows in a fixed
 * order, and Contact Us opens from it. The refresh menu item fetches the balance from the payment
 * service into both the action bar subtitle and the stored session. The second test restarts the
 * service so that it no longer knows the app's session, and expects the refresh to report failure.
 */
package com.brivevia.pay2nepal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivevia.utilities.UserSessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import paymentservice.PaymentService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DashBoardTest extends AppTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerShowsUserAndRowsAndContactUs() {
        DashBoard dashBoard = signIn("ram", "1234");
        View drawer = dashBoard.findViewById(R.id.navigationDrawerFragment);
        assertEquals("ram", text(drawer, R.id.NavigationDrawerUsername));
        // The index in this array is the adapter position; the other tests tap rows by these
        // positions, such as 2, 4, 5 and 6.
        String[] titles = {"Favourites", "Recharge", "Transfer Fund", "Balance Transfer Report", "Change Pin",
                "Contact Us", "Logout", "Statement of Account"};
        RecyclerView rows = (RecyclerView) drawer.findViewById(R.id.navigation_drawer_recycler_view);
        for (int i = 0; i < titles.length; i++) {
            // Scrolling and then running the main looper lays out the row, so the holder lookup
            // below finds rows that start off screen.
            rows.scrollToPosition(i);
            runTasks();
            assertEquals(titles[i], text(rows.findViewHolderForAdapterPosition(i).itemView, R.id.navigation_drawer_item_title));
        }

        // Position 5 is Contact Us; its support text must match the string resource.
        openDrawerItem(dashBoard, 5);
        assertEquals(dashBoard.getString(R.string.support), text(drawer.getRootView(), R.id.contact_us_support));
    }

    @Test
    public void refreshBalanceUntilServiceForgetsSession() throws Exception {
        DashBoard dashBoard = signIn("ram", "1234");
        UserSessionManager session = new UserSessionManager(dashBoard);
        // Shown earlier, before business elsewhere.
        session.updateAmount("1.00");
        // Balance and subtitle are first set to 1.00, so the asserts below pass only if the
        // refresh replaced them with the service's 500.00.
        dashBoard.getSupportActionBar().setSubtitle("1.00 MYR");
        shadowOf(dashBoard).clickMenuItem(R.id.refresh_balance);
        runTasks();
        assertEquals("500.00 MYR", dashBoard.getSupportActionBar().getSubtitle());
        assertEquals("500.00", session.getUserDetails().get("BALANCE"));
        assertTrue(session.isUserLoggedIn());

        // The service restarts: the session is unknown.
        service.stop();
        // Port 0 makes the new instance take a free port, so the URL property must be set again
        // for the app to reach it.
        service = PaymentService.start(0);
        System.setProperty("webservice.url", service.url());
        shadowOf(dashBoard).clickMenuItem(R.id.refresh_balance);
        runTasks();
        // The refused session reaches the user as this toast.
        assertEquals("Unable to refresh", ShadowToast.getTextOfLatestToast());
    }
}
