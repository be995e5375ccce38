/*
 * Requests a PIN reset for a login id and shows the service's reply on the ResetPin screen's
 * static views. No session is needed, only the entered login id in args[0]. onPreExecute swaps the
 * form for a loading view. onPostExecute replaces the loading view with the message and picks a
 * check or warning icon depending on whether the code is "0".
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brivevia.pay2nepal.R;
import com.brivevia.pay2nepal.ResetPin;
import com.brivevia.utilities.Webservice;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ResetPinAsync extends AsyncTask<String, Void, String> {

    private Context context;
    /**
     * Code starts as "ERROR", so a call that fails before Code is set returns a non-"0" code, and
     * onPostExecute shows the warning icon.
     */
    private String Code = "ERROR", Message, UserName;
    private Webservice webservice;

    public ResetPinAsync(Context _context) {
        this.context = _context;
        webservice = new Webservice();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ResetPin.FormContainer.setVisibility(View.GONE);
        ResetPin.LoadingScreen.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... args) {
        // Retrieve user input
        UserName = args[0];

        SoapObject Request = new SoapObject(webservice.namespace(), webservice.method_forgotPin());
        Request.addProperty("user_login_id", UserName);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(webservice.url());

        try {
            androidHttpTransport.call(webservice.soapaction_forgotPin(), soapSerializationEnvelope);
            SoapObject Response = (SoapObject) soapSerializationEnvelope.getResponse();
            // Property 0 is the reset code and property 1 the message, which is shown to the user
            // as received.
            Code = Response.getProperty(0).toString();
            Message = Response.getProperty(1).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Code is not reassigned here, so the returned value is whatever it held when the
            // exception was thrown.
            Message = "Error try again later!";
        }
        // return reset status.
        return Code;
    }
    @Override
    protected void onPostExecute(String result) {
        ResetPin.LoadingScreen.setVisibility(View.GONE);
        ResetPin.MessageContainer.setVisibility(View.VISIBLE);
        ResetPin.Message.setText(Message);
        // The message text is shown in both cases. Only the icon depends on the code.
        if (result.equalsIgnoreCase("0")) {
            ResetPin.MessageImage.setImageResource(R.drawable.ic_check_circle_green600_48dp);
        } else {
            ResetPin.MessageImage.setImageResource(R.drawable.ic_warning_amber_48dp);
        }
        super.onPostExecute(result);
    }
}
