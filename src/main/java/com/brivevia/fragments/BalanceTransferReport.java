/*
 * Fragment that shows a daily balance-transfer report and exposes its views through static fields
 * so BalanceTransferReportAsync can update them. onCreateView inflates the layout, shows the
 * loading container, hides the summary, and starts a load for the current date. Swipe-to-refresh
 * and the static refreshBOAReport start later loads for a given date with the "swipe" argument.
 * The options menu holds a date item titled with the current date, and tapping it opens
 * DatePickerFragment.
 */
package com.brivevia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevia.asyncTasks.BalanceTransferReportAsync;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.DatePickerFragment;
import com.brivevia.utilities.Function;

public class BalanceTransferReport extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    Menu classMenu;
    private View view;
    public static SwipeRefreshLayout BalanceTransferReportSwipeToRefreshLayout;
    public static LinearLayout BOALoading;
    public static TextView EmptyRecordsBT;
    public static RecyclerView BalanceTransferRecyclerView;
    public static MenuItem date;
    /**
     * Static so refreshBOAReport can start a task without a fragment instance; it stays null until
     * onCreateView has run.
     */
    private static Context context;
    public static TextView SuccessCount, SuccessAmount, FailCount, FailAmount;
    public static LinearLayout Summary;

    public BalanceTransferReport() {
        // Needed so the host calls onCreateOptionsMenu and the date item gets created.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_transfer_report, container, false);

        BalanceTransferReportSwipeToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.balance_transfer_swipe_to_refresh);
        BalanceTransferReportSwipeToRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        EmptyRecordsBT = (TextView) view.findViewById(R.id.BTEmpty);

        BalanceTransferRecyclerView = (RecyclerView) view.findViewById(R.id.BalanceTransferReportRecyclerView);

        BOALoading = (LinearLayout) view.findViewById(R.id.BOA_porocessing_container);

        BOALoading.setVisibility(View.VISIBLE);

        // The first load passes an empty second argument, while every later refresh passes
        // "swipe".
        BalanceTransferReportAsync BTRA = new BalanceTransferReportAsync(getActivity(), "");
        BTRA.execute(Function.getCurrentDate());

        context = getActivity();

        BalanceTransferRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        BalanceTransferReportSwipeToRefreshLayout.setOnRefreshListener(this);

        SuccessCount = (TextView) view.findViewById(R.id.success_count);

        SuccessAmount = (TextView) view.findViewById(R.id.success_total);

        FailCount = (TextView) view.findViewById(R.id.fail_count);

        FailAmount = (TextView) view.findViewById(R.id.fail_total);

        Summary = (LinearLayout) view.findViewById(R.id.BTRsummary);

        Summary.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onRefresh() {
        // Reloads with the date item's string form; date is null until onCreateOptionsMenu has
        // run, so the menu must exist before a swipe refresh.
        refreshBOAReport(date.toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        classMenu = menu;
        // Existing items are removed first so only this fragment's report menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_balance_transfer_report, menu);
        date = classMenu.findItem(R.id.action_date);
        date.setTitle(Function.getCurrentDate());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_date) {
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
        // The super result is returned, so the date click is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depends on the static context, so it only works after onCreateView has set it.
     */
    public static void refreshBOAReport(String _date) {
        BalanceTransferReportAsync BTRA = new BalanceTransferReportAsync(context, "swipe");
        BTRA.execute(_date);
    }
}
