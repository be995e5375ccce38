/*
 * Runs the recharge screen end to end under Robolectric against the payment service held in the
 * shared `service` field. The tests cover a full recharge, the form's own checks, switching
 * country, and recovery when the lists or the service are missing. Most tests sign in as ram, open
 * drawer item 1 and read the Recharge fragment's static views through assertLoaded. The dialog
 * tests read the latest AlertDialog from Robolectric's shadow.
 */
package com.brivevia.pay2nepal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivevia.fragments.Recharge;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import paymentservice.PaymentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends AppTest {

    /**
     * Signs in as ram with PIN 1234 and opens drawer item 1, the recharge screen used by the first
     * two tests.
     */
    private DashBoard recharge() {
        DashBoard d = signIn("ram", "1234");
        openDrawerItem(d, 1);
        return d;
    }

    /**
     * Checks the state once the lists have loaded: the country label, how many operators the
     * spinner holds, and which operator and amount are preselected.
     */
    private void assertLoaded(String country, int operators, String operator, String amount) {
        assertEquals(country, Recharge.TextViewCountry.getText().toString());
        assertEquals(operators, Recharge.SpinnerOperator.getCount());
        assertEquals(operator, Recharge.SpinnerOperator.getSelectedItem());
        assertEquals(amount, Recharge.SpinnerAmount.getSelectedItem());
    }

    @Test
    public void rechargeSendsSelectedOperatorAndAmount() {
        DashBoard d = recharge();
        // Nepal's defaults are five operators, with Ncell and 200 NPR selected.
        assertLoaded("Nepal", 5, "Ncell", "200 NPR");
        type(d, R.id.fragment_recharge_edit_text_destination, "9801234567");
        type(d, R.id.fragment_recharge_edit_text_pin_code, "1234");
        d.findViewById(R.id.fragment_recharge_button_recharge).performClick();
        open(ProcessingActivity.class);
        runTasks();
        // The message is read only after the ProcessingActivity started by the click has been
        // opened and its tasks run, so it holds the service's answer.
        String message = ProcessingActivity.LoadingMessageMessage.getText().toString();
        assertTrue(message, message.contains("Transaction Accepted") && message.contains("Country: Nepal"));
        // The subtitle balance drops from ram's 500.00 MYR to 493.00, because a 200 NPR recharge
        // costs 7.00 MYR.
        assertTrue(d.getSupportActionBar().getSubtitle().toString().contains("493.00"));
    }

    @Test
    public void formChecksSendNothingAndPickedCountryReloadsOperators() {
        DashBoard d = recharge();
        TextView des = (TextView) d.findViewById(R.id.fragment_recharge_edit_text_destination);
        TextView pin = (TextView) d.findViewById(R.id.fragment_recharge_edit_text_pin_code);
        d.findViewById(R.id.fragment_recharge_button_recharge).performClick();
        assertEquals("Destination number not defined", des.getError());
        // This string has 21 digits, one more than the 20 allowed.
        des.setText("123456789012345678901");
        d.findViewById(R.id.fragment_recharge_button_recharge).performClick();
        assertEquals("Destination number cannot be more than 20", des.getError());
        des.setText("9801234567");
        pin.setText("123");
        d.findViewById(R.id.fragment_recharge_button_recharge).performClick();
        assertEquals("Pin No. should be exactly 4 characters", pin.getError());
        // None of the three refused clicks started an activity.
        assertNull(nextStarted());

        // Tapping the country label opens Countrieslist, and the checkbox in row 1 (India) picks
        // it and finishes the list.
        Recharge.TextViewCountry.performClick();
        Countrieslist list = open(Countrieslist.class);
        runTasks();
        ((RecyclerView) list.findViewById(R.id.country_list_all)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.countries_check).performClick();
        assertTrue(list.isFinishing());
        // Robolectric does not route the finished list's result back by itself, so the list's
        // intent, result code and result data are handed to the dashboard by hand.
        shadowOf(d).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        runTasks();
        // India gives 12 operators with Aircel and 200 INR selected, and the PIN typed earlier is
        // cleared.
        assertLoaded("India", 12, "Aircel", "200 INR");
        assertEquals("", pin.getText().toString());
    }

    @Test
    public void rechargeBeforeListsLoadOffersToReloadThem() {
        DashBoard d = signIn("ram", "1234");
        // This uses tapDrawerItem and clicks before any task has run, so the title shows that no
        // operator list is there yet.
        tapDrawerItem(d, 1);
        d.findViewById(R.id.fragment_recharge_button_recharge).performClick();
        assertEquals("Operator Missing!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        runTasks(1);
        // After runTasks(1) the operator spinner holds Ncell, but the amounts are still missing,
        // as the second click's title shows.
        assertEquals("Ncell", Recharge.SpinnerOperator.getSelectedItem());
        d.findViewById(R.id.fragment_recharge_button_recharge).performClick();
        AlertDialog reload = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Denomination Missing!", shadowOf(reload).getTitle().toString());
        // The dialog's positive button reloads the lists; the full Nepal state returns and no
        // activity is started.
        reload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runTasks();
        assertLoaded("Nepal", 5, "Ncell", "200 NPR");
        assertNull(nextStarted());
    }

    @Test
    public void retryLoadsOperatorsOnceServiceIsBack() throws Exception {
        DashBoard d = signIn("ram", "1234");
        // The service is stopped before the screen opens, so fetching the operators fails and the
        // retry dialog appears.
        service.stop();
        openDrawerItem(d, 1);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unable to fetch the Operators list, Do you want to try again?", shadowOf(retry).getMessage());
        service = PaymentService.start(0);
        // The new service's URL is stored in the webservice.url property before retry is tapped,
        // so the retried fetch reaches the running instance.
        System.setProperty("webservice.url", service.url());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runTasks();
        assertLoaded("Nepal", 5, "Ncell", "200 NPR");
    }
}
