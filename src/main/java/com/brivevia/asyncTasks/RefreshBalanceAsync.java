/*
 * Fetches the agent's current balance, status and country from the web service and stores them in
 * the session. The refresh flag chooses between two behaviours. With true, the task drives the
 * dashboard's refresh menu spinner and updates the action-bar subtitle. With false, it checks the
 * session from the login screen: it opens the dashboard when the status is "in", and otherwise
 * clears the session and reveals the login buttons. doInBackground reduces the reply to one code:
 * "0" with data, "error" for any other service code, or "2" when the call fails.
 */
package com.brivevia.asyncTasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brivevia.pay2nepal.DashBoard;
import com.brivevia.pay2nepal.Login;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RefreshBalanceAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private String username, authenticationCode, signature, transactionId;
    private String CODE, Message, Status, CountryName, currencty;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;
    private Webservice webservice;
    private Boolean refresh;
    /**
     * With refresh true, onPreExecute and onPostExecute use DashBoard's static refreshMenuItem and
     * actionBar. With false, the context must be an Activity, because some outcomes finish it.
     */
    public RefreshBalanceAsync(Context _context, Boolean refresh) {
        this.context = _context;
        this.userSessionManager = new UserSessionManager(context);
        this.user = userSessionManager.getUserDetails();
        this.webservice = new Webservice();
        this.refresh = refresh;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.refresh){
            DashBoard.refreshMenuItem.setActionView(R.layout.action_progressbar);
            DashBoard.refreshMenuItem.expandActionView();
        }
    }

    @Override
    protected String doInBackground(String... args) {
        // Retrieve session details
        username = user.get("NAME");
        authenticationCode = user.get("KEY_AGENT_AUTH");
        transactionId = String.valueOf(System.currentTimeMillis());
        signature = Function.myEncrypt(username + user.get("SIGN_ID") + transactionId);

        // args[0] is not sent to the service. It is only the currency label appended to the
        // balance in the subtitle: a balance of "150.00" with "USD" gives "150.00 USD".
        currencty = args[0];

        SoapObject Request = new SoapObject(webservice.namespace(), webservice.method_Refresh());

        Request.addProperty("username", username);
        Request.addProperty("authenticationCode", authenticationCode);
        Request.addProperty("signature", signature);
        Request.addProperty("transactionId", transactionId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(webservice.url());
        try {
            androidHttpTransport.call(webservice.soap_action_Refresh(), envelope);
            SoapObject resultsRequestSOAP = (SoapObject) envelope.getResponse();
            CODE = resultsRequestSOAP.getProperty(0).toString();
            // Only a "0" reply has its other properties read: 1 the balance, 2 the status, 3 the
            // country. Any other code is replaced with "error", and its message is dropped.
            if (CODE.equalsIgnoreCase("0")) {
                Message = resultsRequestSOAP.getProperty(1).toString();
                Status = resultsRequestSOAP.getProperty(2).toString();
                CountryName = resultsRequestSOAP.getPropertyAsString(3);
            }else{
                CODE = "error";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // With "2", the login path in onPostExecute finishes the activity instead of clearing
            // the session.
            CODE = "2";// Unknown Internet Interruption
        }
        // return refresh status.
        return CODE;
    }
    @Override
    protected void onPostExecute(String result) {
        // The spinner is removed before any branch runs, so it stops in every outcome of a
        // dashboard refresh.
        if(this.refresh){
            DashBoard.refreshMenuItem.collapseActionView();
            DashBoard.refreshMenuItem.setActionView(null);
            if (result.equalsIgnoreCase("0")) {
                // Status is assigned only when the code is "0", so it is read only on the path
                // where it holds a value.
                if (Status.equalsIgnoreCase("in")){
                    userSessionManager.updateAmount(Message);
                    userSessionManager.updateStatus(Status);
                    userSessionManager.updateCountry(CountryName);
                    DashBoard.actionBar.setSubtitle(Message + " " + currencty);
                }else{
                    //Need to logout from system
                    userSessionManager.logoutUser();
                }
            }else{
                Toast.makeText(context,"Unable to refresh",Toast.LENGTH_LONG).show();
            }
        }else{
            if (result.equalsIgnoreCase("0")) {
                if (Status.equalsIgnoreCase("in")){
                    userSessionManager.updateAmount(Message);
                    userSessionManager.updateStatus(Status);
                    userSessionManager.updateCountry(CountryName);
                    ((Activity)context).finish();
                    context.startActivity(new Intent(context,DashBoard.class));
                }else{
                    userSessionManager.clear();
                    Login.revealTheButtons();
                }
            }else if(result.equalsIgnoreCase("2")){
                Toast.makeText(context,"An unknown internet interruption has accured or "+context.getString(R.string.app_name)+" is not available."
                ,Toast.LENGTH_LONG).show();
                ((Activity)context).finish();
            }else{
                // Reached for "error", that is, when the service answered with a code other than
                // "0". The stored session is cleared so the user must log in again.
                Toast.makeText(context,"Please login again",Toast.LENGTH_LONG).show();
                userSessionManager.clear();
                Login.revealTheButtons();
            }
        }
    }
}
