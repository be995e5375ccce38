package com.brivevia.utilities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.brivevia.fragments.BalanceTransferReport;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the date of the balance transfer report. The picked date, as yyyy-MM-dd, becomes the
 * title of the report's date item and reloads the report.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month counts from 0.
        String picked = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        BalanceTransferReport.date.setTitle(picked);
        BalanceTransferReport.refreshBOAReport(picked);
    }
}
