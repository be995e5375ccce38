package com.brivevia.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brivevia.asyncTasks.GetDenominationAsync;
import com.brivevia.asyncTasks.GetOperatorsAsync;
import com.brivevia.fragments.Recharge;

/**
 * App-wide dialogs.
 */
public class AlertDialouges {

    /**
     * Tells the user there is no connection; the button closes the screen.
     */
    public static void NoInternet(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please connect to the internet and try again.")
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    /**
     * Shows title, message and one button. The button retries the load named by source on the
     * Recharge screen: "Operator" reloads the operators of the shown country, "Denomination" the
     * denominations of the selected operator.
     */
    public static void oRecords(final Context context, String message, String buttonText, String title,
                                final String source, String extra1, String extra2) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (source.equalsIgnoreCase("Operator")) {
                            new GetOperatorsAsync(context).execute(Recharge.TextViewCountry.getText().toString().trim());
                        } else if (source.equalsIgnoreCase("Denomination")) {
                            new GetDenominationAsync(context).execute(Recharge.TextViewCountry.getText().toString(),
                                    GetOperatorDetails.getSno(Recharge.SpinnerOperator.getSelectedItem().toString()));
                        }
                    }
                })
                .show();
    }
}
