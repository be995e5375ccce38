/*
 * Asks the user to confirm a transfer. It reads RECEIVER, AMOUNT, PIN and CURRENCY from the
 * launching intent, shows them as one question, and on confirmation hands receiver, amount and PIN
 * to a UserFundTransferAsync before closing. Cancel just closes the screen.
 */
package com.brivevia.pay2nepal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivevia.asyncTasks.UserFundTransferAsync;

public class TransfrerConfirmationDilaouge extends Activity implements View.OnClickListener {

    public TextView TranscationDetails;
    public TextView TransactionCancel;
    public Button TransactionConfirm;
    private String Receiver;
    private String Amount;
    private String PIN;
    private String Currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfrer_confirmation_dilaouge);
        TranscationDetails=(TextView)findViewById(R.id.transaction_confirmation_dialouge_text_view_details);
        TransactionCancel=(TextView)findViewById(R.id.transaction_confirmation_dialouge_dialog_text_view_cancel_textview);
        TransactionConfirm=(Button)findViewById(R.id.transaction_confirmation_dialouge_button);
        TransactionCancel.setOnClickListener(this);
        TransactionConfirm.setOnClickListener(this);

        Bundle extra=getIntent().getExtras();
        // With no extras at all the screen closes at once, and the four fields stay null.
        if (extra!=null){

            Receiver=extra.getString("RECEIVER");
            Amount=extra.getString("AMOUNT");
            PIN=extra.getString("PIN");
            Currency=extra.getString("CURRENCY");
            // A key missing from the extras gives null from getString, and string concatenation
            // prints it as "null" in the text.
            TranscationDetails.setText("Transfer "+Amount+ " "+Currency+" to "+ Receiver +" ?");
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.transaction_confirmation_dialouge_dialog_text_view_cancel_textview) {
            finish();
        }
        else if (v.getId()==R.id.transaction_confirmation_dialouge_button)
        {

            UserFundTransferAsync UFTA = new UserFundTransferAsync(TransfrerConfirmationDilaouge.this);
            // Currency is only displayed and is not passed to the task. The screen finishes right
            // after the task starts, so the task holds a reference to an activity that is already
            // closing.
            UFTA.execute(Receiver,Amount,PIN);
            finish();
        }

    }
}
