/*
 * Validates the user's PIN with the web service and, on success, chains straight into an
 * InternationalTransferAsync with the same recipient details. onPreExecute opens the processing
 * screen, and onPostExecute fills that screen's static views when the check does not pass. Seven
 * string arguments are expected in a fixed order. The PIN is run through Function.myEncrypt
 * together with the username before sending and is not passed on to the transfer task. A code of
 * "1" starts the transfer and "0" shows a warning. Anything else, including the text of an
 * exception from a failed call, shows an error.
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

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

public class PinValidationAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private String result, ResponseStatus, AuthenticationCode, message;
    private String partnerTransactionNo, Signature, UserName, MobileNo, OperatorNo, CountryName, DenominationID, SenderMobileNumber, ResellerID, PinNumber, ResponseTransactionNumber, ResponseCustomerCYY, ResponseBalance, Source, AppName, UserID;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;
    private Webservice webservice;

    /**
     * The session map is read once here. The context is later used to start the processing screen
     * and to look up the app name.
     */
    public PinValidationAsync(Context _context) {
        this.context = _context;
        webservice = new Webservice();
        userSessionManager = new UserSessionManager(context);
        user = userSessionManager.getUserDetails();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        context.startActivity(new Intent(context, ProcessingActivity.class));
    }

    @Override
    protected String doInBackground(String... args) {
        // Retrieve from Session
        UserName = user.get("NAME");
        AuthenticationCode = user.get("KEY_AGENT_AUTH");

        /* Retrieve user inputs: Mobile Number, Country Name, Denomination, Operator, Sender Mobile, Pin, Source */
        partnerTransactionNo = String.valueOf(System.currentTimeMillis());
        // The signature covers the username, the stored SIGN_ID and the timestamp-based
        // transaction number, and the same number is sent as transId.
        Signature = Function.myEncrypt(UserName + user.get("SIGN_ID") + partnerTransactionNo);
        // args must hold at least seven entries, in this order: 0 mobile number, 1 country name, 2
        // denomination id, 3 operator, 4 sender mobile, 5 PIN, 6 source tag. Fewer entries throw
        // ArrayIndexOutOfBoundsException here.
        MobileNo = args[0];
        CountryName = args[1];
        DenominationID = args[2];
        OperatorNo = args[3];
        SenderMobileNumber = args[4];
        // The raw PIN is never sent. Only the result of myEncrypt on the username followed by the
        // PIN goes out.
        PinNumber = Function.myEncrypt(UserName + args[5]);
        Source = args[6];

        // Let's check whether inputs are good
        Log.i("iMobileNo", "" + MobileNo);
        Log.i("iCountryName", "" + CountryName);
        Log.i("iDenominationID", "" + DenominationID);
        Log.i("iOperatorNo", "" + OperatorNo);
        Log.i("iSenderMobileNumber", "" + SenderMobileNumber);
        Log.i("iSource", "" + Source);

        // Only five properties are sent. The recipient details stay in fields so that
        // onPostExecute can hand them to the transfer task.
        SoapObject Request = new SoapObject(webservice.namespace(), webservice.method_PinValidation());
        Request.addProperty("username", UserName);
        Request.addProperty("pinCode", PinNumber);
        Request.addProperty("authen_code", AuthenticationCode);
        Request.addProperty("signature", Signature);
        Request.addProperty("transId", partnerTransactionNo);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(webservice.url());
        try {
            androidHttpTransport.call(webservice.soap_action_PinValidation(), soapSerializationEnvelope);
            SoapObject Response = (SoapObject) soapSerializationEnvelope.getResponse();
            ResponseStatus = Response.getPropertyAsString(0);
            // Property 0 is the result code and property 1 the message shown on the processing
            // screen.
            String Code = Response.getProperty(0).toString();
            message = Response.getProperty(1).toString();
            result = Code;
        } catch (Exception e) {
            // something went wrong: connection timeout or any other exception
            result = e.toString();
            String AppName = context.getString(R.string.app_name);
            message = "Either " + AppName + " is not available or try for active internet Connection";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result.equalsIgnoreCase("1")) {
            // The transfer task gets six arguments in the same order as this task's inputs, with
            // the PIN left out.
            InternationalTransferAsync ITA = new InternationalTransferAsync(context);

            ITA.execute(MobileNo, CountryName, DenominationID, OperatorNo, SenderMobileNumber, Source);
        } else if (result.equalsIgnoreCase("0")) {

            // The processing screen started in onPreExecute is switched from its loading layout to
            // its message layout.
            ProcessingActivity.LoadinScreenLayout.setVisibility(View.GONE);
            ProcessingActivity.LoadindScreenMessageLayout.setVisibility(View.VISIBLE);
            ProcessingActivity.LoadingMessageImageView.setImageResource(R.drawable.ic_warning_amber_48dp);
            ProcessingActivity.LoadingMessageMessage.setText(message);
            // The source tag is suffixed with the outcome, e.g. Source "X" gives "XWarning". The
            // error branch below gives "XAlert" the same way.
            ProcessingActivity.SourceStatus = Source + "Warning";
        } else {
            ProcessingActivity.LoadinScreenLayout.setVisibility(View.GONE);
            ProcessingActivity.LoadindScreenMessageLayout.setVisibility(View.VISIBLE);
            ProcessingActivity.LoadingMessageImageView.setImageResource(R.drawable.ic_error_red_48dp);
            ProcessingActivity.LoadingMessageMessage.setText(message);
            ProcessingActivity.SourceStatus = Source + "Alert";
        }
    }

}
