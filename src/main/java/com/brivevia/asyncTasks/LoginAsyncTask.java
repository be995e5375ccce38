/*
 * Signs a user in through a SOAP authenticate call and routes the login screen by the returned
 * code. doInBackground sends the device IMEI, the user ID, a PIN passed through
 * Function.myEncrypt, and a signature with a millisecond transaction ID. On code "0" it saves
 * twelve response fields to the session through UserSessionManager. onPostExecute then finishes
 * the login activity and opens DashBoard, shows LoginForm's system PIN panel, or shows the text
 * held in AgentID. The context must be an Activity, since the success path casts it in order to
 * finish it.
 */
package com.brivevia.asyncTasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.brivevia.pay2nepal.DashBoard;
import com.brivevia.pay2nepal.LoginForm;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Asyntask that authenticate the user with the server side. */
public class LoginAsyncTask extends AsyncTask<String, Void, String> {

    // Application variables
    private Context context;
    private Webservice webservice;
    private UserSessionManager userSessionManager;

    // Web Service variables
    private String IMEI_CODE, USER_ID, PinCode, GeoPosition, AgentID, CODE, UserName, AgentCountry, CurrencyCode, Signature,
            EnableCountries, TransactionID, EmailID, SignID, ResellerID, AuthenticationCode, Status, UserBalance;

    public LoginAsyncTask(Context _context) {
        this.context = _context;
        webservice = new Webservice();
        userSessionManager = new UserSessionManager(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // LoginForm's static views must be set before execute; the form stays hidden while the
        // request runs.
        LoginForm.LoginForm.setVisibility(View.GONE);
        LoginForm.LoadingScreen.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {

        // Collecting required variables to send to the server.
        IMEI_CODE = Function.getImei(context);
        USER_ID = params[0];
        // params[1] is only used here, combined with the user ID, so what is sent is this
        // processed value and not the typed PIN.
        PinCode = Function.myEncrypt(USER_ID + params[1]);
        TransactionID = String.valueOf(System.currentTimeMillis());
        // The signature covers the user ID, the processed PIN and the transaction ID, and the same
        // TransactionID is sent as Transaction_Id.
        Signature = Function.myEncrypt(USER_ID + PinCode + TransactionID);
        // No location is gathered; this fixed value is always sent as GeoPositions.
        GeoPosition = "UNDEFINED";

        // Preparing SOAP Request.
        SoapObject request = new SoapObject(webservice.namespace(), webservice.method_authenticate());
        request.addProperty("IMEI_CODE", IMEI_CODE);
        request.addProperty("USER_ID", USER_ID);
        request.addProperty("PinCode", PinCode);
        request.addProperty("signature", Signature);
        request.addProperty("Transaction_Id", TransactionID);
        request.addProperty("GeoPositions", GeoPosition);

        // Preparing Connection and its Envelope.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(webservice.url());

        try {
            httpTransportSE.call(webservice.soap_action_authenticate(), envelope);
            SoapObject result = (SoapObject) envelope.getResponse();
            if (result.getProperty(0).toString().equalsIgnoreCase("0")) {

                CODE = result.getProperty(0).toString();
                AgentID = result.getProperty(1).toString();
                // USER_ID is replaced by the server's value at index 2, and that value is what
                // goes into the session.
                USER_ID = result.getProperty(2).toString();
                UserBalance = result.getProperty(3).toString();
                EmailID = result.getProperty(4).toString();
                ResellerID = result.getProperty(5).toString();
                SignID = result.getProperty(6).toString();
                AuthenticationCode = result.getProperty(7).toString();
                AgentCountry = result.getProperty(8).toString();
                CurrencyCode = result.getProperty(9).toString();
                EnableCountries = result.getProperty(10).toString();
                Status = result.getProperty(11).toString();

                userSessionManager.createUserLoginSession(Status, AuthenticationCode, USER_ID, EmailID, AgentID, CODE, UserBalance,
                        ResellerID, SignID, AgentCountry, CurrencyCode, EnableCountries);

            } else {
                // Any other status is kept as it is ("0010" opens the system PIN panel). AgentID then
                // holds the server text from index 1, which onPostExecute shows as the error message.
                CODE = result.getProperty(0).toString();
                AgentID = result.getPropertyAsString(1);
            }
        } catch (Exception e) {
            // "error" is neither "0" nor "0010", so onPostExecute takes the message branch and
            // shows this text with the exception details.
            CODE = "error";
            AgentID = context.getString(R.string.app_name) + " was unable to sign you in, " +
                    "please make sure that you are connected to the internet and try again later\n" +
                    "\nDetails\n" + e.toString();
        }
        return CODE;
    }

    @Override
    protected void onPostExecute(String strings) {
        super.onPostExecute(strings);
        // Only "0" logs in and "0010" shows the system PIN panel. Any other code shows the message
        // held in AgentID.
        if (strings.equalsIgnoreCase("0")) {
            ((Activity) context).finish();
            context.startActivity(new Intent(context, DashBoard.class));
            Intent broadcastIntent = new Intent();
            // Sent after DashBoard has been started, as an intent that carries only this action.
            broadcastIntent.setAction("com.package.ACTION_LOGOUT");
            context.sendBroadcast(broadcastIntent);
        } else if (strings.equalsIgnoreCase("0010")) {
            LoginForm.LoadingScreen.setVisibility(View.GONE);
            LoginForm.SystemPinLayout.setVisibility(View.VISIBLE);
        } else {
            LoginForm.LoadingScreen.setVisibility(View.GONE);
            LoginForm.MessageLayout.setVisibility(View.VISIBLE);
            LoginForm.MessageText.setText(AgentID);
        }
    }

}
