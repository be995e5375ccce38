/*
 * Looks up a receiving user for a fund transfer and, when the user is found, unlocks the rest of
 * the transfer form. onPreExecute opens the processing screen. doInBackground sends the sender's
 * session details with the receiver's username and reduces the reply to "User Found", "Error" or
 * "Exception". On "User Found", the UserFundTransfer static views are enabled, the currency is
 * shown, and a broadcast closes the processing screen. The other two results keep that screen open
 * and show the message with a warning or error icon.
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.brivevia.fragments.UserFundTransfer;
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

public class SearchUserAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;
    private Webservice webservice;
    private String ResponseStatus, Message = "Unable to reach Brightpath, please try again later", Currency, AgentStatus;
    /**
     * result starts as "Exception" because the catch block does not assign it, so a failed call
     * returns "Exception" and onPostExecute shows the error icon.
     */
    private String SenderUsername, ReceiverUsername, authenticationCode, signature, transactionId, result = "Exception";
    public SearchUserAsync(Context _context){
        this.context = _context;
        this.webservice = new Webservice();
        this.userSessionManager = new UserSessionManager(context);
        this.user = userSessionManager.getUserDetails();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        context.startActivity(new Intent(context,ProcessingActivity.class));
    }

    @Override
    protected String doInBackground(String... args) {
        // Retrieve session details and receiver's username
        SenderUsername = user.get("NAME").trim();
        ReceiverUsername = args[0];
        authenticationCode = user.get("KEY_AGENT_AUTH");
        transactionId = String.valueOf(System.currentTimeMillis());
        signature = Function.myEncrypt(SenderUsername + user.get("SIGN_ID").trim() + transactionId);
        SoapObject Request = new SoapObject(webservice.namespace(), webservice.method_SearchUser());

        Request.addProperty("SenderUsername", SenderUsername);
        Request.addProperty("ReceiverUsername", ReceiverUsername);
        Request.addProperty("authenticationCode", authenticationCode);
        Request.addProperty("signature", signature);
        Request.addProperty("transactionId", transactionId);

        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(webservice.url());
        try {
            androidHttpTransport.call(webservice.soapaction_SearchUser(), soapSerializationEnvelope);
            SoapObject Response = (SoapObject) soapSerializationEnvelope.getResponse();
            ResponseStatus = Response.getPropertyAsString(0);
            // Code "0" means the user was found, with property 1 the message, 2 the currency and 3
            // the agent status. Any other code keeps only the message.
            if (ResponseStatus.equalsIgnoreCase("0")){
                Message = Response.getPropertyAsString(1);
                Currency = Response.getPropertyAsString(2);
                AgentStatus = Response.getPropertyAsString(3);
                result = "User Found";
            }else {
                Message = Response.getPropertyAsString(1);
                result = "Error";
            }
        }catch (Exception e){
            ResponseStatus = "Exception";
            Message = "Unknown error occurred please try again in a while";
            e.printStackTrace();
        }
        return result;
    }
    @Override
    protected void onPostExecute(String result) {
        if (result.equalsIgnoreCase("User Found")){
            UserFundTransfer.ReceiversName.setEnabled(false);
            UserFundTransfer.Amount.setEnabled(true);
            UserFundTransfer.PinCode.setEnabled(true);
            // The receiver field is locked and the search icon gets an edit image. The amount,
            // PIN, confirmation button and confirm dialog become usable.
            UserFundTransfer.SearchIcon.setEnabled(true);
            UserFundTransfer.SearchIcon.setImageResource(R.drawable.ic_mode_edit_grey600_36dp);
            UserFundTransfer.TransferConfirmationButton.setEnabled(true);
            UserFundTransfer.Currency.setVisibility(View.VISIBLE);
            UserFundTransfer.Currency.setText(Currency);
            UserFundTransfer.confirmdialog.setEnabled(true);
            // Ask the processing screen to close itself
            Intent broadcastIntent = new Intent();
            // Unlike the other branches, this one does not touch the processing screen's views. It
            // asks the screen to close through this broadcast action.
            broadcastIntent.setAction("com.package.ACTION_FINISH_PROGRESS_ACTIVITY");
            context.sendBroadcast(broadcastIntent);
        }else if(result.equalsIgnoreCase("Error")){
            ProcessingActivity.LoadinScreenLayout.setVisibility(View.GONE);
            ProcessingActivity.LoadindScreenMessageLayout.setVisibility(View.VISIBLE);
            ProcessingActivity.LoadingMessageImageView.setImageResource(R.drawable.ic_warning_amber_48dp);
            ProcessingActivity.LoadingMessageMessage.setText(Message);
        }else if(result.equalsIgnoreCase("Exception")){
            ProcessingActivity.LoadinScreenLayout.setVisibility(View.GONE);
            ProcessingActivity.LoadindScreenMessageLayout.setVisibility(View.VISIBLE);
            ProcessingActivity.LoadingMessageImageView.setImageResource(R.drawable.ic_error_red_48dp);
            ProcessingActivity.LoadingMessageMessage.setText(Message);
        }
    }
}
