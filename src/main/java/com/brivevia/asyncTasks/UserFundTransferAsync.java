/*
 * Sends a fund transfer from the logged-in user to a named receiver over SOAP and reports the
 * result on ProcessingActivity's static views. onPreExecute opens ProcessingActivity.
 * doInBackground expects receiver, amount and PIN as its three arguments, signs the request with
 * the session's SIGN_ID and a time-based transaction id, and returns the status code from the
 * reply. onPostExecute clears the transfer form, then shows either a success message, while
 * storing the remaining balance in the session and the action bar subtitle, or a warning with the
 * server's or a fallback message.
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import com.brivevia.fragments.UserFundTransfer;
import com.brivevia.pay2nepal.DashBoard;
import com.brivevia.pay2nepal.ProcessingActivity;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UserFundTransferAsync extends AsyncTask<String, Void, String> {
    private Context context;
    private Webservice webservice;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;

    private String Message;
    /**
     * Only set when the reply's status is "0".
     */
    private String RemainingBalance;
    /**
     * Starts as "Error" so that a call which throws before a status is read returns a non-"0"
     * value and onPostExecute takes the warning branch.
     */
    private String Status = "Error";

    private String flag;
    private String senderName;
    private String receiverName;
    private String amount;
    private String signature;
    private String transactionId;
    private String pincode;
    private String DefaultCurrency;
    private String ReceiversName;

    public UserFundTransferAsync(Context _context) {
        context = _context;
        webservice = new Webservice();
        userSessionManager = new UserSessionManager(context);
        user = userSessionManager.getUserDetails();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Intent i = new Intent(context, ProcessingActivity.class);
        context.startActivity(i);
    }

    @Override
    protected String doInBackground(String... params) {
        flag = "a";
        senderName = user.get("NAME");
        receiverName = params[0];
        amount = params[1];
        transactionId = String.valueOf(System.currentTimeMillis());
        signature = Function.myEncrypt(senderName + user.get("SIGN_ID") + transactionId);
        // The PIN is never sent as typed; only Function.myEncrypt of the sender name followed by
        // the PIN goes into the request.
        pincode = Function.myEncrypt(senderName + params[2]);
        // The currency is not sent; it is only used to format the success text and subtitle.
        DefaultCurrency = user.get("AGENT_CURRENCY");

        SoapObject request = new SoapObject(webservice.namespace(), webservice.method_fund_update());
        request.addProperty("flag", flag);
        request.addProperty("senderName", senderName);
        request.addProperty("receiverName", receiverName);
        request.addProperty("amount", amount);
        request.addProperty("signature", signature);
        request.addProperty("transactionId", transactionId);
        request.addProperty("pincode", pincode);

        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(webservice.url());
        try {
            httpTransportSE.call(webservice.soap_action_fund_update(), soapSerializationEnvelope);
            SoapObject response = (SoapObject) soapSerializationEnvelope.getResponse();
            // Property 0 is the status and "0" means success; property 1 is the message in both
            // cases, property 2 the remaining balance on success only.
            Status = response.getPropertyAsString(0);
            if (Status.equalsIgnoreCase("0")) {
                Message = response.getPropertyAsString(1);
                RemainingBalance = response.getPropertyAsString(2);
            } else {
                Message = response.getPropertyAsString(1);
            }
        } catch (Exception e) {
            // When the call itself fails Status is still "Error", so this text is what the warning
            // screen shows.
            Message = "Unknown error occurred please try again in a while";
            e.printStackTrace();
        }

        return Status;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The transfer form is cleared whether the transfer succeeded or not.
        UserFundTransfer.ClearAllFields();
        if (s.equalsIgnoreCase("0")) {
            ProcessingActivity.LoadinScreenLayout.setVisibility(View.GONE);
            ProcessingActivity.LoadindScreenMessageLayout.setVisibility(View.VISIBLE);
            ProcessingActivity.LoadingMessageImageView.setImageResource(R.drawable.ic_check_circle_green600_48dp);
            // For message "Done", amount "100", currency "USD" and receiver "alex" this renders a
            // bold "Done" followed on the next line by "100 USD to alex".
            ProcessingActivity.LoadingMessageMessage.setText(Html.fromHtml("<span align=\"center\"><b>" + Message + "</b></span><br>"+ amount + " " + DefaultCurrency + " to " + receiverName));
            // The new balance is saved to the session and shown in the dashboard subtitle with the
            // currency appended.
            userSessionManager.updateAmount(RemainingBalance);
            DashBoard.actionBar.setSubtitle(RemainingBalance + " " + DefaultCurrency);
        } else {
            ProcessingActivity.LoadinScreenLayout.setVisibility(View.GONE);
            ProcessingActivity.LoadindScreenMessageLayout.setVisibility(View.VISIBLE);
            ProcessingActivity.LoadingMessageImageView.setImageResource(R.drawable.ic_warning_amber_48dp);
            // Error text is set as plain text, not parsed as HTML.
            ProcessingActivity.LoadingMessageMessage.setText(Message);
        }
    }
}
