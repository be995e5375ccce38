/*
 * Runs a transfer to another user in two steps. First a receiver name is searched with
 * SearchUserAsync; then an amount and a four-character PIN are checked and sent. Until then the
 * amount, PIN, confirm button and confirmation box stay disabled: nothing in this class enables
 * them, and ClearAllFields returns every field to that start state. With the confirmation box
 * unchecked, the confirm button opens TransfrerConfirmationDilaouge with the details; with it
 * checked, the transfer starts at once through UserFundTransferAsync.
 */
package com.brivevia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brivevia.asyncTasks.SearchUserAsync;
import com.brivevia.asyncTasks.UserFundTransferAsync;
import com.brivevia.pay2nepal.R;
import com.brivevia.pay2nepal.TransfrerConfirmationDilaouge;

public class UserFundTransfer extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //Views Initialization
    private View UserFundTransferFragmentView;
    public static EditText ReceiversName ;
    public static EditText Amount ;
    public static EditText PinCode ;
    public static ImageView SearchIcon ;
    public static Button TransferConfirmationButton;
    public static TextView Currency;
    public static CheckBox confirmdialog;
    /**
     * Holds the receiver name as trimmed at search time. Later transfers use this copy, not the
     * current text of the field.
     */
    private String ReceiverNameString;


    //OnCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UserFundTransferFragmentView = inflater.inflate(R.layout.fragment_user_fund_transfer, container, false);

        ReceiversName = (EditText) UserFundTransferFragmentView.findViewById(R.id.fragment_user_fund_transfer_receivername);
        Amount = (EditText) UserFundTransferFragmentView.findViewById(R.id.fragment_user_fund_transfer_amount);
        PinCode = (EditText) UserFundTransferFragmentView.findViewById(R.id.fragment_user_fund_transfer_edit_text_pin_code);
        SearchIcon = (ImageView) UserFundTransferFragmentView.findViewById(R.id.fragment_user_fund_transfer_search_icon);
        TransferConfirmationButton = (Button) UserFundTransferFragmentView.findViewById(R.id.fragment_user_fund_transfer_confirmation_button);
        Currency = (TextView) UserFundTransferFragmentView.findViewById(R.id.fragment_user_fund_transfer_currency);
        confirmdialog = (CheckBox) UserFundTransferFragmentView.findViewById(R.id.confirmationcheck);
        ReceiversName.setEnabled(true);
        /**
         * Everything except the receiver search stays disabled until a receiver is found.
         */
        SearchIcon.setEnabled(true);
        Amount.setEnabled(false);
        PinCode.setEnabled(false);
        TransferConfirmationButton.setEnabled(false);
        confirmdialog.setEnabled(false);

        SearchIcon.setOnClickListener(this);
        TransferConfirmationButton.setOnClickListener(this);
        confirmdialog.setOnCheckedChangeListener(this);


        return UserFundTransferFragmentView;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fragment_user_fund_transfer_search_icon) {

            // The search icon works as a toggle. While the name field is editable it searches;
            // once that field has been disabled it clears the form for a new receiver.
            if (ReceiversName.isEnabled())
                SearchUser();
            else
                ClearAllFields();

        } else if (v.getId() == R.id.fragment_user_fund_transfer_confirmation_button) {

            ValidateForm();
        }

    }

    /**
     * Checks stop at the first failure, which marks the field, focuses it and bounces it.
     */
    private void ValidateForm() {

        if(Amount.getText().toString().trim().equalsIgnoreCase("")){

            Amount.setError("Empty Field");
            Amount.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(Amount);

        } else if(PinCode.getText().toString().trim().equalsIgnoreCase(""))
        {

            PinCode.setError("Empty Field");
            PinCode.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(PinCode);

        } else if (PinCode.getText().toString().trim().length() != 4 ){

            // Any trimmed length other than four fails, e.g. "123" or "12345".
            PinCode.setError("Pin Code must be exactly 4 characters !");
            PinCode.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(PinCode);

        }else if(!confirmdialog.isChecked()){

            //Ask for confirmation before transferring

            getActivity().startActivity(new Intent(getActivity(), TransfrerConfirmationDilaouge.class)
                    .putExtra("RECEIVER", ReceiverNameString)
                    .putExtra("AMOUNT", Amount.getText().toString().trim())
                    .putExtra("PIN", PinCode.getText().toString().trim())
                    .putExtra("CURRENCY", Currency.getText().toString().trim()));

        } else {


            // Reached only when the confirmation box is checked. A toast shows the receiver,
            // amount and currency, and the transfer runs without the confirmation screen.
            Toast.makeText(getActivity(),ReceiverNameString + " : " + Amount.getText().toString().trim() + " " + Currency.getText().toString().trim(),Toast.LENGTH_LONG).show();
            UserFundTransferAsync UFTA = new UserFundTransferAsync(getActivity());
            // Three strings go to the task: the receiver name from the search, the trimmed amount
            // and the trimmed PIN. The currency is shown but not sent.
            UFTA.execute(ReceiverNameString, Amount.getText().toString().trim(),PinCode.getText().toString().trim());
        }



    }

    /**
     * Being static, it acts on the views of the last created instance. Besides emptying the texts,
     * it hides the currency, unchecks the confirmation box and restores the search icon's image.
     */
    public static void ClearAllFields() {

        ReceiversName.setText("");
        Amount.setText("");
        PinCode.setText("");
        Currency.setText("");
        ReceiversName.setEnabled(true);
        Amount.setEnabled(false);
        PinCode.setEnabled(false);
        SearchIcon.setEnabled(true);
        SearchIcon.setImageResource(R.drawable.ic_search_grey600_36dp);
        TransferConfirmationButton.setEnabled(false);
        Currency.setVisibility(View.GONE);
        confirmdialog.setEnabled(false);
        confirmdialog.setChecked(false);

    }

    private void SearchUser() {

        // The receiver is captured here, before the search. An empty name stops with an error, and
        // no search starts.
        ReceiverNameString = ReceiversName.getText().toString().trim();

        if (ReceiverNameString.equalsIgnoreCase(""))
        {
            ReceiversName.setError("Receiver cannot be empty !");
            ReceiversName.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(ReceiversName);

        } else {


            SearchUserAsync SUA = new SearchUserAsync(getActivity());
            SUA.execute(ReceiverNameString);

        }

    }


    /**
     * Changes to the box start nothing here; ValidateForm reads its state when the confirm button
     * is pressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(confirmdialog.isChecked()) {

        }


    }

}
