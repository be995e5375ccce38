/*
 * Runs a logout call against the SOAP web service off the UI thread and shows the outcome in the
 * logout dialog's static views. The constructor reads the stored session map once. doInBackground
 * builds a signed request from that map. onPreExecute swaps the dialog content for a loading view.
 * onPostExecute hides the loading view in both outcomes. If the service answers "0", it closes the
 * hosting activity and ends the session. Otherwise it shows the returned message in the dialog's
 * issue area.
 */
package com.brivevia.asyncTasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brivevia.pay2nepal.LogoutDialog;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LogoutAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;
    private ProgressDialog progressDialog;
    private Webservice webservice;
    private String username, authenticationCode, signature, transactionId;
    // Logout status. Success ("0") or Failure (other)
    private String Code, Message;

    /**
     * The context must be an Activity, because onPostExecute casts it in order to finish it on
     * success. Session details are read here on the calling thread, so doInBackground uses the
     * values stored at construction time.
     */
    public LogoutAsync(Context _context) {
        this.context = _context;
        this.webservice = new Webservice();
        this.userSessionManager = new UserSessionManager(context);
        this.user = userSessionManager.getUserDetails();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LogoutDialog.LogoutDialogContainer.setVisibility(View.GONE);
        LogoutDialog.LogoutLoadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... args) {
        // Retrieve session details
        username = user.get("NAME");
        authenticationCode = user.get("KEY_AGENT_AUTH");
        // The current time in milliseconds is the transaction id and is also part of the signed
        // string, so both request fields carry the same value.
        transactionId = String.valueOf(System.currentTimeMillis());
        signature = Function.myEncrypt(username + user.get("SIGN_ID") + transactionId);

        SoapObject Request = new SoapObject(webservice.namespace(), webservice.method_logout());

        Request.addProperty("username", username);
        Request.addProperty("authenticationCode", authenticationCode);
        Request.addProperty("signature", signature);
        Request.addProperty("transactionId", transactionId);

        SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelop.dotNet = true;
        envelop.setOutputSoapObject(Request);

        //HttpTransportSE is to call webservice.
        HttpTransportSE httpTrans = new HttpTransportSE(webservice.url());
        try {
            //Call webservice by passing the soap action and envelope.
            httpTrans.call(webservice.soapaction_logout(), envelop);
            //Get the response from webservice as a SoapObject.
            SoapObject resultsRequestSOAP = (SoapObject) envelop.getResponse();
            // The response is read by position: property 0 is the status code and property 1 the
            // message. A reply with fewer properties throws and ends up in the catch block.
            Code = resultsRequestSOAP.getProperty(0).toString();
            Message = resultsRequestSOAP.getProperty(1).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // "error" never equals "0", so onPostExecute takes the failure branch and shows
            // "Unable to logout".
            Code = "error";
            Message = "Unable to logout";
        }
        // return logout status.
        return Code;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogoutDialog.LogoutLoadingContainer.setVisibility(View.GONE);
        // check whether the logout is successful or not.
        if (result.equalsIgnoreCase("0")) {
            // Kill the main window
            ((Activity) context).finish();
            // End the user's session
            userSessionManager.logoutUser();
        } else {
            // Any code other than "0", including "error", leaves the session untouched and shows
            // the message set in doInBackground.
            LogoutDialog.LogoutIssueContainer.setVisibility(View.VISIBLE);
            LogoutDialog.LogoutIssueMessage.setText(Message);
        }
    }
}
