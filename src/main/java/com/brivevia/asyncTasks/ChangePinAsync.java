/*
 * Changes the agent's pin through a SOAP web service and shows the outcome on ChangePinActivity's
 * static views. onPreExecute swaps the form for a loading view. doInBackground encrypts the old
 * and new pins with the user name, signs the request, and returns the service's status code or an
 * exception's text. onPostExecute picks an icon and message from that status and stores the status
 * in ChangePinActivity.result. The activity's static views must exist before execute.
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brivevia.pay2nepal.ChangePinActivity;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChangePinAsync extends AsyncTask<String, Void, String> {
    private String
            username,
            currentPincode,
            newPincode,
            authenticationCode,
            transId,
            signature,
            Status,
            Message;

    private HashMap<String, String> user;
    private UserSessionManager userSessionManager;
    private Webservice webservice;

    public ChangePinAsync(Context _context) {
        userSessionManager= new UserSessionManager(_context);
        user= userSessionManager.getUserDetails();
        webservice = new Webservice();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        ChangePinActivity.ScrollViewFormContainer.setVisibility(View.GONE);
        ChangePinActivity.LoadingLayoutContainer.setVisibility(View.VISIBLE);

    }

    @Override
    protected String doInBackground(String... Param) {
        username = user.get("NAME");
        // Param[0] is the current pin and Param[1] the new one; each is prefixed with the user
        // name before encryption, so name "a1" and pin "1234" give myEncrypt("a11234"). Both
        // arguments are required, since these lines run outside the try.
        currentPincode= Function.myEncrypt(username+Param[0]);
        newPincode= Function.myEncrypt(username+Param[1]);
        authenticationCode = user.get("KEY_AGENT_AUTH");
        transId = String.valueOf(System.currentTimeMillis());
        // Same signature scheme as the report task: name, sign id and millisecond transaction id
        // are concatenated, then encrypted.
        signature= Function.myEncrypt(username + user.get("SIGN_ID") + transId);

        SoapObject request = new SoapObject(webservice.namespace(), webservice.method_change_password());

        // Property which holds input parameters
        request.addProperty("username", username);
        request.addProperty("currentPincode", currentPincode);
        request.addProperty("newPincode", newPincode);
        request.addProperty("authenticationCode", authenticationCode);
        request.addProperty("signature", signature);
        request.addProperty("transId", transId);

        // Create envelope
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(webservice.url());
        try
        {
            // Invoke web service
            androidHttpTransport.call(webservice.soap_action_change_password(), soapSerializationEnvelope);
            SoapObject response = (SoapObject) soapSerializationEnvelope.getResponse();
            // Property 1 of the response is the status code and property 0 the message; a response
            // with fewer properties throws into the catch.
            Status = response.getProperty(1).toString();
            Message = response.getProperty(0).toString();

        }
        catch (Exception exception)
        {
            // An exception's text begins with its class name, so it never matches the codes tested
            // in onPostExecute and reaches the last, generic error branch.
            Status = exception.toString();
        }
        return Status;
    }

    @Override
    protected void onPostExecute(String Status) {
        super.onPostExecute(Status);
        ChangePinActivity.LoadingLayoutContainer.setVisibility(View.GONE);
        ChangePinActivity.MessageLayoutContainer.setVisibility(View.VISIBLE);
        // The raw status, either the code or the exception text, is stored on the activity.
        ChangePinActivity.result = Status;
        // Matches are exact and case-sensitive: "0" means success, the given sentence means a
        // rejected new pin, "100" means a wrong old pin, and anything else gets the generic error.
        if (Status.equals("0")) {
            ChangePinActivity.MessageImage.setImageResource(R.drawable.ic_check_circle_green600_48dp);
            ChangePinActivity.MessageText.setText("Pin Change Successful, Please login with your new Pin Code.");
        }
        else if(Status.equals("Re-type the correct new Pin Codes again!")){
            ChangePinActivity.MessageImage.setImageResource(R.drawable.ic_warning_amber_48dp);
            ChangePinActivity.MessageText.setText("Invalid New Pin Code, please try again with a different one.");
        }
        else if(Status.equals("100")){
            ChangePinActivity.MessageImage.setImageResource(R.drawable.ic_warning_amber_48dp);
            ChangePinActivity.MessageText.setText("Incorrect Old Pin Code, please try again with a valid pin.");
        }
        else {
            ChangePinActivity.MessageImage.setImageResource(R.drawable.ic_error_red_48dp);
            ChangePinActivity.MessageText.setText("Unable to process the request at the moment please try again later.");
        }
    }
}
