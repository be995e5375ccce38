/*
 * Sends a transfer request to the server over SOAP and shows the outcome on ProcessingActivity's
 * static loading views. doInBackground builds the request from six ordered parameters, the session
 * agent ID, name and reseller ID, the app name, and a signature over the user name, SIGN_ID and a
 * millisecond partner transaction number. It keeps the response status, transaction number,
 * balance and currency in fields. onPostExecute reads those fields and either stores the new
 * balance and shows an HTML receipt, or shows the server's message with a warning icon.
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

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

/** Object that process a recharge request with the server side. */
public class InternationalTransferAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private Webservice webservice;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;

    // Web service variables
    private String MobileNo, CountryName, Source, OperatorNo, ResellerID, Signature, UserID, UserName, DenominationID,
            partnerTransactionNo, AppName, SenderMobileNumber, result, ResponseStatus = "Error",
            ResponseTransactionNumber, ResponseBalance, ResponseCustomerCYY;

    public InternationalTransferAsync(Context _context) {

        context = _context;
        webservice = new Webservice();
        userSessionManager = new UserSessionManager(context);
        user = userSessionManager.getUserDetails();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // This timestamp is sent as partnertxn_no and is also part of the signature input.
        partnerTransactionNo = String.valueOf(System.currentTimeMillis());
        // Getting the user credentials stored in the session.
        UserID = user.get("AGENT_ID");
        UserName = user.get("NAME");
        ResellerID = user.get("RESELLER");

        // Removes plus signs and spaces, so "+1 555 0100" is sent as "15550100".
        MobileNo = params[0].replace("+", "").replace(" ", "").trim();
        CountryName = params[1];
        DenominationID = params[2];
        OperatorNo = params[3];
        Signature = Function.myEncrypt(UserName + user.get("SIGN_ID") + partnerTransactionNo);
        // Parameter order: 0 mobile number, 1 country, 2 denomination ID, 3 operator number, 4
        // sender number, 5 source tag. The source is not sent; it only labels SourceStatus.
        SenderMobileNumber = params[4];
        AppName = context.getResources().getString(R.string.app_name);
        Source = params[5];

        SoapObject request = new SoapObject(webservice.namespace(), webservice.method_international_transfer());
        request.addProperty("partnertxn_no", partnerTransactionNo);
        request.addProperty("user_id", UserID);
        request.addProperty("user_name", UserName);
        request.addProperty("reseller_id", ResellerID);
        request.addProperty("mobile_no", MobileNo);
        request.addProperty("country_name", CountryName);
        request.addProperty("denomination_id", DenominationID);
        request.addProperty("operator_no", OperatorNo);
        request.addProperty("signature", Signature);
        request.addProperty("senderMobileNumber", SenderMobileNumber);
        request.addProperty("app_name",  AppName);

        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(webservice.url());

        try {
            // sending request  to server.
            httpTransportSE.call(webservice.soap_action_international_transfer(), soapSerializationEnvelope);

            // reading response received from server side.
            SoapObject response = (SoapObject) soapSerializationEnvelope.getResponse();
            // Index 0 is the status; "0" means accepted, and any other value means index 1 holds
            // the text to show.
            ResponseStatus = response.getPropertyAsString(0);

            if (ResponseStatus.equalsIgnoreCase("0")) {
                // On success, indexes 1 to 3 hold the transaction number, the new balance and the
                // currency code.
                ResponseTransactionNumber = response.getPropertyAsString(1);
                ResponseBalance = response.getPropertyAsString(2);
                ResponseCustomerCYY = response.getPropertyAsString(3);
                result = "Success";
            } else {
                ResponseTransactionNumber = response.getPropertyAsString(1);
                result = "Error";
            }
        } catch (Exception e) {
            // After an exception the task returns null; onPostExecute ignores s and decides from
            // the ResponseStatus field instead.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        String support = context.getResources().getString(R.string.support);
        super.onPostExecute(s);

        String Message;
        if (ResponseStatus.equalsIgnoreCase("0")) {
            // Stores the new balance in the session, then shows it in the dashboard subtitle with
            // the agent currency from the map loaded in the constructor.
            userSessionManager.updateAmount(ResponseBalance);
            DashBoard.actionBar.setSubtitle(user.get("AGENT_CURRENCY") + ": " + ResponseBalance);
            // Built as HTML so Html.fromHtml renders the bold labels and line breaks.
            Message = "<b>Status: </b>Transaction Accepted" +
                    "<br><b>Transaction ID: </b>" + ResponseTransactionNumber +
                    "<br><b>Sender: </b>" + SenderMobileNumber +
                    "<br><b>Destination:</b>" + MobileNo +
                    "<b><br>Country: </b>" + CountryName +
                    "<b><br>Remaining Balance: </b>" + ResponseCustomerCYY + " " + ResponseBalance + "" +
                    "<b><br>[ Please contact " + support + " if you require any assistance ]</b>";

            // Hides the loading layout and shows the message layout; ProcessingActivity's static
            // views must still exist when this runs.
            ProcessingActivity.LoadinScreenLayout.setVisibility(View.GONE);
            ProcessingActivity.LoadindScreenMessageLayout.setVisibility(View.VISIBLE);
            ProcessingActivity.LoadingMessageImageView.setImageResource(R.drawable.ic_check_circle_green600_48dp);
            ProcessingActivity.LoadingMessageMessage.setText(Html.fromHtml(Message));
            ProcessingActivity.SourceStatus = Source + "Success";
        } else {
            Message = ResponseTransactionNumber;
            // Null when the call failed before any response text was read.
            if (Message == null) {
                Message = "Unexpected error occured";
            }

            ProcessingActivity.LoadinScreenLayout.setVisibility(View.GONE);
            ProcessingActivity.LoadindScreenMessageLayout.setVisibility(View.VISIBLE);
            ProcessingActivity.LoadingMessageImageView.setImageResource(R.drawable.ic_warning_amber_48dp);
            ProcessingActivity.LoadingMessageMessage.setText(Message);
            // The caller's source tag gets "Alert" appended here and "Success" on the other
            // branch.
            ProcessingActivity.SourceStatus = Source + "Alert";
        }
    }
}
