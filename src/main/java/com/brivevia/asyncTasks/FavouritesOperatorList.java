/*
 * Fetches the agent's favourite recharge operators for one country over SOAP and shows them in the
 * operators screen's recycler view. onPreExecute swaps in the static progress view. doInBackground
 * sends the country and the session agent ID and turns each returned row into an OperatorItem.
 * onPostExecute restores the views and binds a FavouritesOperatorAdapter only when the final
 * status is "0". The task registers itself as the adapter's click listener, so a tap reaches
 * opclicked, which opens FavouriteConfirmRecharge with the chosen row.
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.brivevia.adapter.FavouritesOperatorAdapter;
import com.brivevia.adapter.OperatorItem;
import com.brivevia.fragments.OperatorsList;
import com.brivevia.pay2nepal.FavouriteConfirmRecharge;
import com.brivevia.utilities.StatusReader;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Object that loads the list of favourite operators from the server side. */
public class FavouritesOperatorList extends AsyncTask<String, Void, String> implements FavouritesOperatorAdapter.OpClickListener {

    // Web Service Variables
    private String CountryName, AgentID, Denomination, DenominationID, OperatorSno, FaceValue, OperatorName;
    HttpTransportSE httpTransportSE;
    /**
     * Starts as "ERROR", so an empty response, where the loop never runs, leaves the list unbound.
     */
    private String StatusCode = "ERROR";
    private String StatusMessage;
    /**
     * Holds the server text of the last row whose status was not "0"; this task stores it but
     * never shows it.
     */
    private String message;
    private int rowCount;

    private FavouritesOperatorAdapter adapter;
    private ArrayList<OperatorItem> Operators;
    private OperatorItem oi;

    private Context context;
    private Webservice webservice;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;

    public FavouritesOperatorList(Context context, OperatorsList operatorsList) {
        this.context = context;
        webservice = new Webservice();

        userSessionManager = new UserSessionManager(context);
        // Read once here, so the agent ID sent later is the one in the session when the task was
        // created.
        user = userSessionManager.getUserDetails();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // These are static views on OperatorsList, so that fragment's views must exist before
        // execute is called.
        OperatorsList.OperatorProcessing.setVisibility(View.VISIBLE);
        OperatorsList.OperatorRecyclerView.setVisibility(View.GONE);
    }

    @Override
    protected String doInBackground(String... params) {
        // Getting the user credentials using the user session manager.
        CountryName = params[0];
        AgentID = user.get("AGENT_ID");

        // Preparing the request to the server.
        SoapObject request = new SoapObject(webservice.namespace(), webservice.method_favouriteOperatorList());
        request.addProperty("CountryName", CountryName);
        request.addProperty("AgentID", AgentID);


        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 format the request the way .NET SOAP services expect.
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(request);

        httpTransportSE = new HttpTransportSE(webservice.url());
        try {
            // Sending the request to the server.
            httpTransportSE.call(webservice.soapaction_favouriteOperatorList(), soapSerializationEnvelope);

            // Reading the response received from the server.
            SoapObject response = (SoapObject) soapSerializationEnvelope.getResponse();
            rowCount = response.getPropertyCount();
            // A fresh list on each run, so rows from an earlier run never mix with this one.
            Operators = new ArrayList<>();
            for (int i = 0; i < rowCount; i++) {

                SoapObject Operator = (SoapObject) response.getProperty(i);
                StatusReader statusReader = new StatusReader(Operator.toString());

                // StatusCode is overwritten by every row, so it ends as the code of the last row;
                // with rows "0","0","1" the task returns "1" and no list is shown, although two
                // items were parsed.
                StatusCode = statusReader.getPropertyofSubNodesByindex(0);

                if (StatusCode.equalsIgnoreCase("0")) {

                    oi = new OperatorItem();
                    // Index 1 of a successful row is skipped; the item fields come from sub-node
                    // indexes 2 to 7 in this fixed order.
                    oi.OperatorSno = statusReader.getPropertyofSubNodesByindex(2);
                    oi.Operator_Name = statusReader.getPropertyofSubNodesByindex(3);
                    oi.DenominationID = statusReader.getPropertyofSubNodesByindex(4);
                    oi.Denomination = statusReader.getPropertyofSubNodesByindex(5);
                    oi.faceValue = statusReader.getPropertyofSubNodesByindex(6);
                    oi.Denomination_currency = statusReader.getPropertyofSubNodesByindex(7);

                    Operators.add(oi);

                } else {
                    message = statusReader.getPropertyofSubNodesByindex(1);
                }
            }
        } catch (Exception e) {
            // Network, parsing and cast failures all land here, so onPostExecute treats them like
            // an error status and leaves the recycler empty.
            StatusCode = "ERROR";
        }
        return StatusCode;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        OperatorsList.OperatorProcessing.setVisibility(View.GONE);
        OperatorsList.OperatorRecyclerView.setVisibility(View.VISIBLE);

        if (StatusCode.equalsIgnoreCase("0")) {
            try {
                // Successfully received the operator list.
                adapter = new FavouritesOperatorAdapter(context, Operators);
                // opclicked uses this task's context and CountryName, so those values stay in use
                // for as long as the adapter can deliver clicks.
                adapter.settheclicklistener(this);
                OperatorsList.OperatorRecyclerView.setAdapter(adapter);
            } catch (Exception ne) {
                ne.printStackTrace();
            }
        }
    }

    @Override
    public void opclicked(int position, String OperatorSno, String Operator_Name,
                          String DenominationID, String Denomination, String faceValue, String Denomination_currency) {

        Intent startric = new Intent(context, FavouriteConfirmRecharge.class);
        // These extra keys must match the ones FavouriteConfirmRecharge reads; the values come
        // straight from the clicked adapter row.
        startric.putExtra("POSITION", position);
        startric.putExtra("OPERATOR_SNO", OperatorSno);
        startric.putExtra("OPERATOR_NAME", Operator_Name);
        startric.putExtra("DENOMINATION_ID", DenominationID);
        startric.putExtra("DENOMINATION", Denomination);
        startric.putExtra("FACE_VALUE", faceValue);
        startric.putExtra("DENOMINATION_CURRENCY", Denomination_currency);
        startric.putExtra("COUNTRY", CountryName);
        context.startActivity(startric);

    }

}
