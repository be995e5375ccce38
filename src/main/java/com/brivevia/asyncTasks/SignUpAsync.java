/*
 * Submits a customer registration to the web service and shows its reply on the SignUp screen's
 * static views. Seven string arguments are expected in order: country, name, address, city,
 * mobile, email and geo positions. The app name from resources is added as an eighth field. The
 * result code is also stored in SignUp.SignupResult. "0" selects the success icon, and any other
 * code, including "Error" after a failed call, selects the warning icon.
 */
package com.brivevia.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brivevia.pay2nepal.R;
import com.brivevia.pay2nepal.SignUp;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SignUpAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private String Code, Message, Country, CustomerName, CustomerAddress, CustomerCity, CustomerMobile, CustomerEmail, GeoPositions, AppName;

    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;
    private Webservice webservice;
    private ProgressDialog progressdialog;

    /**
     * The context is needed in doInBackground to read the app name resource that is sent with the
     * registration.
     */
    public SignUpAsync(Context _context) {
        this.context = _context;
        webservice = new Webservice();
        progressdialog = new ProgressDialog(context);
        userSessionManager = new UserSessionManager(context);
        user = userSessionManager.getUserDetails();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        SignUp.FormContainer.setVisibility(View.GONE);
        SignUp.LoadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... args) {
        // Retrieve user inputs
        Country = args[0].toUpperCase();
        CustomerName = args[1];
        CustomerAddress = args[2];
        CustomerCity = args[3];
        CustomerMobile = args[4];
        CustomerEmail = args[5];
        GeoPositions = args[6];
        AppName = context.getResources().getString(R.string.app_name);

        SoapObject Request = new SoapObject(webservice.namespace(), webservice.method_register_customer());
        Request.addProperty("Country", Country);
        Request.addProperty("CustomerName", CustomerName);
        Request.addProperty("CustomerAddress", CustomerAddress);
        Request.addProperty("CustomerCity", CustomerCity);
        Request.addProperty("CustomerMobile", CustomerMobile);
        Request.addProperty("CustomerEmail", CustomerEmail);
        Request.addProperty("GeoPositions", GeoPositions);
        Request.addProperty("app_name", AppName);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(webservice.url());
        try {
            androidHttpTransport.call(webservice.soap_action_register_customer(), soapSerializationEnvelope);
            SoapObject Response = (SoapObject) soapSerializationEnvelope.getResponse();
            // Property 0 is the registration code and property 1 the message shown to the user.
            Code = Response.getPropertyAsString(0);
            Message = Response.getPropertyAsString(1);
        } catch (Exception e) {
            e.printStackTrace();
            Code = "Error";
            // On failure the user sees the exception's own text as the message.
            Message = e.toString();
        }
        // return signup status.
        return Code;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        SignUp.LoadingContainer.setVisibility(View.GONE);
        SignUp.MessageContainer.setVisibility(View.VISIBLE);
        // The code is kept in SignUp.SignupResult, and the icon choice below reads it back from
        // there.
        SignUp.SignupResult = result;
        SignUp.MessageText.setText(Message);
        // check whether the Signup is successful or not.
        if (SignUp.SignupResult.equalsIgnoreCase("0")) {
            SignUp.MessageImage.setImageResource(R.drawable.ic_check_circle_green600_48dp);
        } else {
            SignUp.MessageImage.setImageResource(R.drawable.ic_warning_amber_48dp);
        }
    }
}
