/*
 * Checks the balance-transfer report and the statement of account, using transactions made through
 * the UI: one accepted recharge and one refused recharge. The report test checks the success and
 * fail totals, a manual refresh and the date filter. Other tests check the error toasts shown when
 * the service is down and the statement's weekly and monthly views. Small helpers read text from
 * RecyclerView rows and dashboard views, and trigger toolbar menu items.
 */
package com.brivevia.pay2nepal;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brivevia.fragments.BalanceTransferReport;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportTest extends AppTest {

    /** Recharges 200 NPR (7.00 MYR) of the first Nepal operator; returns the message shown. */
    private String recharge(DashBoard dash) {
        openDrawerItem(dash, 1);
        type(dash, R.id.fragment_recharge_edit_text_destination, "9841000001");
        type(dash, R.id.fragment_recharge_edit_text_pin_code, "1234");
        dash.findViewById(R.id.fragment_recharge_button_recharge).performClick();
        open(ProcessingActivity.class);
        runTasks();
        // Returns whatever message ProcessingActivity ends with, so callers can check both
        // accepted and refused recharges.
        return ProcessingActivity.LoadingMessageMessage.getText().toString();
    }

    private static String cell(View list, int row, int id) {
        RecyclerView rows = (RecyclerView) list;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking
        // for such a row throws NullPointerException here.
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static String text(DashBoard dash, int id) {
        return ((TextView) dash.findViewById(id)).getText().toString();
    }

    private static void menu(DashBoard dash, int id) {
        ((Toolbar) dash.findViewById(R.id.dashboard_app_bar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void balanceTransferReportTotalsAndDates() {
        DashBoard dash = signIn("ram", "1234");
        assertTrue(recharge(dash).contains("Transaction Accepted"));
        openDrawerItem(dash, 3);
        View list = dash.findViewById(R.id.BalanceTransferReportRecyclerView);
        // Drawer item 3 is the report; row 0 is the recharge just made, counted as one success
        // totalling 7.0 MYR.
        assertEquals("Success", cell(list, 0, R.id.BTStatus));
        assertEquals("1", text(dash, R.id.success_count));
        assertEquals("7.0 MYR", text(dash, R.id.success_total));
        assertEquals("0", text(dash, R.id.fail_count));

        // Drain the balance to 3.00 MYR, then the next recharge is refused.
        openDrawerItem(dash, 2);
        type(dash, R.id.fragment_user_fund_transfer_receivername, "shyam");
        // The receiver search also goes through ProcessingActivity, so it is opened and run before
        // the amount is typed.
        dash.findViewById(R.id.fragment_user_fund_transfer_search_icon).performClick();
        open(ProcessingActivity.class);
        runTasks();
        // Taking 490 from the 493.00 left after the first recharge leaves 3.00, which is less than
        // the 7.00 the next recharge needs.
        type(dash, R.id.fragment_user_fund_transfer_amount, "490");
        type(dash, R.id.fragment_user_fund_transfer_edit_text_pin_code, "1234");
        dash.findViewById(R.id.confirmationcheck).performClick();
        dash.findViewById(R.id.fragment_user_fund_transfer_confirmation_button).performClick();
        open(ProcessingActivity.class);
        runTasks();
        assertEquals("Insufficient balance", recharge(dash));

        openDrawerItem(dash, 3);
        BalanceTransferReport report = (BalanceTransferReport) dash.getSupportFragmentManager().findFragmentById(R.id.dashboard);
        // onRefresh is called directly on the fragment found in R.id.dashboard; the swipe layout
        // must show as refreshing before the tasks run.
        report.onRefresh();
        assertTrue(((SwipeRefreshLayout) dash.findViewById(R.id.balance_transfer_swipe_to_refresh)).isRefreshing());
        runTasks();
        list = dash.findViewById(R.id.BalanceTransferReportRecyclerView);
        // After the refresh, row 1 is the refused recharge: one failure at 7.0 MYR, while the
        // success count stays at 1.
        assertEquals("Fail", cell(list, 1, R.id.BTStatus));
        assertEquals("1", text(dash, R.id.fail_count));
        assertEquals("7.0 MYR", text(dash, R.id.fail_total));
        assertEquals("1", text(dash, R.id.success_count));

        menu(dash, R.id.action_date);
        runTasks();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run 0 to 11 but LocalDate months run 1 to 12, hence the minus one;
        // March gives 2.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runTasks();
        Toolbar bar = (Toolbar) dash.findViewById(R.id.dashboard_app_bar);
        // The menu item's title becomes the picked date in yyyy-MM-dd form, and since nothing
        // happened yesterday the empty view shows and the summary hides.
        assertEquals(yesterday.toString(), bar.getMenu().findItem(R.id.action_date).getTitle().toString());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.BTEmpty).getVisibility());
        assertEquals(View.GONE, dash.findViewById(R.id.BTRsummary).getVisibility());
    }

    @Test
    public void reportsTellWhenTheServiceCannotBeReached() {
        DashBoard dash = signIn("ram", "1234");
        // The service stops after sign-in, so the report (item 3) and then the statement (item 7)
        // each show their own error toast.
        service.stop();
        openDrawerItem(dash, 3);
        assertEquals("Unable to load the report, please try again", ShadowToast.getTextOfLatestToast());
        openDrawerItem(dash, 7);
        assertEquals("Unable to load the statement, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statementWeeklyThenMonthly() {
        DashBoard dash = signIn("ram", "1234");
        recharge(dash);
        openDrawerItem(dash, 7);
        View list = dash.findViewById(R.id.StatementOfAccountRecyclerView);
        // The statement's default range holds one row: the 7.00 recharge as a debit, with "-" in
        // the credit column.
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals("Recharge", cell(list, 0, R.id.SOAType));
        assertEquals("7.00", cell(list, 0, R.id.SOADebit));
        assertEquals("-", cell(list, 0, R.id.SOACredit));

        menu(dash, R.id.monthly);
        runTasks();
        // The monthly range adds a 500.00 Deposit credit as row 0, so that deposit falls outside
        // the default range.
        assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals("Deposit", cell(list, 0, R.id.SOAType));
        assertEquals("-", cell(list, 0, R.id.SOADebit));
        assertEquals("500.00", cell(list, 0, R.id.SOACredit));
    }
}
