/*
 * Covers Transfer Fund, drawer position 2. A receiver search runs on a ProcessingActivity, which
 * closes itself on success and stays open with a message on failure. A successful search unlocks
 * the amount and PIN fields of UserFundTransfer, read here through the fragment's static views.
 * The confirmdialog box chooses the path: ticked sends at once with a toast, while unticked opens
 * TransfrerConfirmationDilaouge first. Both paths end on ProcessingActivity, after which the
 * action bar subtitle shows the new balance.
 */
package com.brivevia.pay2nepal;

import android.view.View;

import com.brivevia.fragments.UserFundTransfer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FundTransferTest extends AppTest {

    /** Opens Transfer Fund and searches the receiver; returns the processing screen of the search. */
    private ProcessingActivity search(DashBoard dash, String receiver) {
        openDrawerItem(dash, 2);
        type(dash, R.id.fragment_user_fund_transfer_receivername, receiver);
        dash.findViewById(R.id.fragment_user_fund_transfer_search_icon).performClick();
        // The search always starts a processing screen; open fails if any other screen was
        // started.
        ProcessingActivity processing = open(ProcessingActivity.class);
        runTasks();
        return processing;
    }

    /** Types amount and PIN, sets the box and taps the transfer button. */
    private void send(DashBoard dash, String amount, String pin, boolean direct) {
        type(dash, R.id.fragment_user_fund_transfer_amount, amount);
        type(dash, R.id.fragment_user_fund_transfer_edit_text_pin_code, pin);
        // The box is set directly on the fragment's static view, not by a click.
        UserFundTransfer.confirmdialog.setChecked(direct);
        dash.findViewById(R.id.fragment_user_fund_transfer_confirmation_button).performClick();
    }

    @Test
    public void tickedBoxTransfersAtOnceAndReceiverGains() {
        DashBoard dash = signIn("ram", "1234");
        // A found receiver closes the processing screen by itself and enables the amount and PIN
        // fields.
        assertTrue(search(dash, "shyam").isFinishing());
        assertTrue(UserFundTransfer.Amount.isEnabled() && UserFundTransfer.PinCode.isEnabled());
        assertEquals(View.VISIBLE, UserFundTransfer.Currency.getVisibility());
        assertEquals("MYR", UserFundTransfer.Currency.getText().toString());

        send(dash, "10", "1234", true);
        // On the ticked path a toast repeats receiver, amount and currency before the processing
        // screen opens.
        assertEquals("shyam : 10 MYR", ShadowToast.getTextOfLatestToast());
        open(ProcessingActivity.class);
        runTasks();
        assertEquals("Fund transferred\n10 MYR to shyam", ProcessingActivity.LoadingMessageMessage.getText().toString());
        // 500.00 less the 10 sent leaves 490.00, so no fee is taken on this transfer.
        assertEquals("490.00 MYR", dash.getSupportActionBar().getSubtitle());

        // Position 6 is Logout; signing out and back in as the receiver shows the balance after
        // the 10 was received.
        openDrawerItem(dash, 6);
        open(LogoutDialog.class).findViewById(R.id.logout_dialog_form_button).performClick();
        runTasks();
        assertEquals("260.00 MYR", signIn("shyam", "5678").getSupportActionBar().getSubtitle());
    }

    @Test
    public void untickedBoxAsksForConfirmationFirst() {
        DashBoard dash = signIn("ram", "1234");
        search(dash, "shyam");
        send(dash, "10", "1234", false);
        TransfrerConfirmationDilaouge confirm = open(TransfrerConfirmationDilaouge.class);
        // The confirmation text repeats amount, currency and receiver.
        assertEquals("Transfer 10 MYR to shyam ?", confirm.TranscationDetails.getText().toString());
        confirm.findViewById(R.id.transaction_confirmation_dialouge_button).performClick();
        // Confirming closes the dialog and starts the same processing screen as the ticked path.
        assertTrue(confirm.isFinishing());
        open(ProcessingActivity.class);
        runTasks();
        assertEquals("490.00 MYR", dash.getSupportActionBar().getSubtitle());
    }

    @Test
    public void refusalsReachTheUser() {
        DashBoard dash = signIn("ram", "1234");
        ProcessingActivity processing = search(dash, "gopal");
        // An unknown receiver leaves the processing screen open with the service's message.
        assertFalse(processing.isFinishing());
        assertEquals("User not found", ProcessingActivity.LoadingMessageMessage.getText().toString());

        // Empty fields send nothing.
        type(dash, R.id.fragment_user_fund_transfer_receivername, "");
        // An empty receiver is refused on the field itself.
        dash.findViewById(R.id.fragment_user_fund_transfer_search_icon).performClick();
        assertEquals("Receiver cannot be empty !", UserFundTransfer.ReceiversName.getError().toString());
        search(dash, "shyam");
        send(dash, "", "1234", true);
        assertEquals("Empty Field", UserFundTransfer.Amount.getError().toString());
        send(dash, "10", "123", true);
        assertEquals("Pin Code must be exactly 4 characters !", UserFundTransfer.PinCode.getError().toString());
        runTasks();
        // None of the three local refusals started a screen, even after the queued tasks ran.
        assertNull(nextStarted());

        send(dash, "10", "9999", true);
        open(ProcessingActivity.class);
        runTasks();
        assertEquals("Invalid PIN", ProcessingActivity.LoadingMessageMessage.getText().toString());
        // A PIN refusal clears and re-enables the receiver field, so the search must be done
        // again.
        assertEquals("", UserFundTransfer.ReceiversName.getText().toString());
        assertTrue(UserFundTransfer.ReceiversName.isEnabled());

        search(dash, "shyam");
        // 600 exceeds the 500.00 balance: the refusal disables the amount field and leaves the
        // subtitle at 500.00.
        send(dash, "600", "1234", true);
        open(ProcessingActivity.class);
        runTasks();
        assertEquals("Insufficient balance", ProcessingActivity.LoadingMessageMessage.getText().toString());
        assertFalse(UserFundTransfer.Amount.isEnabled());
        assertEquals("500.00 MYR", dash.getSupportActionBar().getSubtitle());
    }
}
