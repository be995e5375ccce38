/*
 * Exercises the favourites area of the dashboard. One part is the Countrieslist picker, which
 * stores chosen countries through FavHolder. The other is the drill-down in favouritesRecyclerView
 * from country to operator to denomination, which ends in a transfer dialog that starts
 * ProcessingActivity. The picker runs as a separate activity, so back() hands its result to the
 * dashboard by hand before the list is read again. Each row lookup runs the queued tasks first,
 * because every drill-down level is loaded by background work that must finish before its rows
 * exist.
 */
package com.brivevia.pay2nepal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivevia.utilities.FavHolder;
import com.brivevia.utilities.UserSessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouriteTest extends AppTest {

    /** The row at pos of the list with the given id, once laid out. */
    private View row(Activity a, int list, int pos) {
        // Runs pending loads and layout so that the holder at pos exists; if no row is there, the
        // lookup returns null and the next call throws.
        runTasks();
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private String name(DashBoard d, int pos) {
        return ((TextView) row(d, R.id.favouritesRecyclerView, pos).findViewById(R.id.CountryName)).getText().toString();
    }

    /** Ticks the country at pos in the picker. */
    private void tick(Countrieslist list, int pos) {
        // The tick goes on the row's checkbox, not on the row itself.
        row(list, R.id.country_list_all, pos).findViewById(R.id.countries_check).performClick();
    }

    /** Hands the picker's result back to the dashboard that started it. */
    private void back(DashBoard d, Countrieslist list) {
        // The picker must already be finishing, that is, closed by Done, Save or Dismiss.
        assertTrue(list.isFinishing());
        // Robolectric does not deliver the result by itself; this replays it into the dashboard
        // with the code and data the picker set.
        shadowOf(d).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        runTasks();
    }

    /** From the favourite list: the country, Ncell, then 200 NPR; returns the transfer dialog. */
    private Dialog toTransfer(DashBoard d) {
        // Each tap replaces the list's contents with the next level, so position 0 is in turn
        // Nepal, Ncell and 200 NPR.
        assertEquals("Nepal", name(d, 0));
        row(d, R.id.favouritesRecyclerView, 0).performClick();
        runTasks();
        assertEquals("Ncell", name(d, 0));
        row(d, R.id.favouritesRecyclerView, 0).performClick();
        runTasks();
        assertEquals("200 NPR", name(d, 0));
        // The last tap opens a dialog instead of a new level, so no tasks are run before the
        // dialog is read.
        row(d, R.id.favouritesRecyclerView, 0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void favouriteCountryRechargesThroughOperatorAndDenomination() {
        DashBoard d = signIn("ram", "1234");
        // The empty view doubles as the button that opens the picker.
        d.findViewById(R.id.empty).performClick();
        // The default of true makes a missing map extra fail this check, so the picker intent must
        // carry map=false.
        assertFalse(shadowOf(d).peekNextStartedActivity().getBooleanExtra("map", true));
        Countrieslist list = open(Countrieslist.class);
        // Position 4 of the unfiltered list is Nepal, as the later check after Save confirms.
        tick(list, 4);
        list.findViewById(R.id.btn_done).performClick();
        back(d, list);

        Dialog dialog = toTransfer(d);
        ((TextView) dialog.findViewById(R.id.des)).setText("9801234567");
        ((TextView) dialog.findViewById(R.id.sender)).setText("0123456789");
        ((TextView) dialog.findViewById(R.id.pin)).setText("1234");
        // Destination, sender and a correct four-digit PIN are all filled before sending.
        dialog.findViewById(R.id.recharge).performClick();
        open(ProcessingActivity.class);
        runTasks();
        String message = ProcessingActivity.LoadingMessageMessage.getText().toString();
        // The balance drops from 500.00 to 493.00, a charge of 7.00; the message must mention both
        // the acceptance and the new balance.
        assertTrue(message, message.contains("Transaction Accepted") && message.contains("MYR 493.00"));
        // The stored session balance must change too, not just the message.
        assertEquals("493.00", new UserSessionManager(d).getUserDetails().get("BALANCE"));
    }

    @Test
    public void transferChecksWrongPinAndBackWalk() {
        // Nepal is stored before sign-in, so the dashboard opens straight on the favourite list
        // without the picker.
        new FavHolder(RuntimeEnvironment.getApplication()).storeSelected(new ArrayList<>(Arrays.asList("Nepal")));
        DashBoard d = signIn("ram", "1234");
        Dialog dialog = toTransfer(d);
        TextView des = dialog.findViewById(R.id.des), sen = dialog.findViewById(R.id.sender), pin = dialog.findViewById(R.id.pin);
        View send = dialog.findViewById(R.id.recharge);
        // Fields are checked in order: destination, then sender, then a four-digit PIN. No screen
        // is started until all three pass.
        send.performClick();
        assertEquals("Empty Field", des.getError());
        des.setText("9801234567");
        send.performClick();
        assertEquals("Empty Field", sen.getError());
        sen.setText("0123456789");
        send.performClick();
        assertEquals("Pin No. should be 4 digit", pin.getError());
        assertNull(nextStarted());

        // A wrong PIN of the right length passes the local checks and is refused by the service.
        pin.setText("9999");
        send.performClick();
        ProcessingActivity p = open(ProcessingActivity.class);
        runTasks();
        assertEquals("Invalid PIN, please try again", ProcessingActivity.LoadingMessageMessage.getText().toString());
        // Closing the message finishes only the processing screen: nothing else is started and the
        // stored balance stays 500.00.
        p.findViewById(R.id.processingActivity_button_message).performClick();
        assertTrue(p.isFinishing());
        assertNull(nextStarted());
        assertEquals("500.00", new UserSessionManager(d).getUserDetails().get("BALANCE"));

        dialog.dismiss();
        // Back climbs the drill-down one level at a time. At the top it needs two presses, and the
        // first only warns with a toast.
        d.onBackPressed();
        assertEquals("Ncell", name(d, 0));
        d.onBackPressed();
        assertEquals("Nepal", name(d, 0));
        d.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    @Test
    public void pickerSearchesAndAsksBeforeDroppingTicks() {
        DashBoard d = signIn("ram", "1234");
        d.findViewById(R.id.empty).performClick();
        Countrieslist list = open(Countrieslist.class);
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search_menu).getActionView();
        // Typing "ind" filters the list down to two matches without submitting the query.
        search.setQuery("ind", false);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.country_list_all)).getAdapter().getItemCount());
        // Ticks the second match; the Dismiss answer below shows the tick is then not stored.
        tick(list, 1);
        // Back asks first; Dismiss drops the tick, Save in a second visit stores it.
        assertEquals(0, answer(list, "Dismiss").size());
        // Nothing was stored, so the empty view must still be visible.
        back(d, list);
        assertEquals(View.VISIBLE, d.findViewById(R.id.empty).getVisibility());
        d.findViewById(R.id.empty).performClick();
        list = open(Countrieslist.class);
        // A fresh picker shows the unfiltered list again, where position 4 is Nepal.
        tick(list, 4);
        assertEquals(Arrays.asList("Nepal"), answer(list, "Save"));
        back(d, list);
        assertEquals("Nepal", name(d, 0));
    }

    /** Presses Back in the picker, checks the question, taps the named button; returns what is stored. */
    private java.util.List<String> answer(Countrieslist list, String button) {
        // Back with unsaved ticks opens the "Not saved!!!" question instead of closing the picker.
        list.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Not saved!!!", ((TextView) ask.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Save maps to the positive button and Dismiss to the negative one; the check below
        // confirms the label.
        Button b = ask.getButton(button.equals("Save") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        assertEquals(button, b.getText().toString());
        b.performClick();
        runTasks();
        // Reads what FavHolder stored once the answer and its queued work have run.
        return new FavHolder(list).getSelected();
    }
}
