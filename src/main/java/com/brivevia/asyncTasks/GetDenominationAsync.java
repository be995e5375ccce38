/*
 * Requests the denominations of one operator in one country over SOAP and stores them in the
 * shared PublicVariables.Amounts map for the Recharge screen. The request carries a signature made
 * by Function.myEncrypt from the session user name, the session SIGN_ID and a millisecond
 * timestamp that is also sent as the transaction ID. onPreExecute and onPostExecute toggle
 * Recharge's static amount progress bar. When at least one row arrived, onPostExecute asks
 * Recharge to fill its denominations; otherwise it offers a retry dialog. GetOperatorsAsync starts
 * this task after loading operators.
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brivevia.fragments.Recharge;
import com.brivevia.utilities.AlertDialouges;
import com.brivevia.utilities.DenominationHolder;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.PublicVariables;
import com.brivevia.utilities.StatusReader;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/** Object that loads the list of denominations for a selected operator from the server side. */
public class GetDenominationAsync extends AsyncTask<String, Void, Integer> {

    // Web Service Variables
    private String Username, CountryName, OperatorsSno, Signature, TransactionID;
    private int rowCount;

    /**
     * Reused across rows, but each row gets a new object before it is stored.
     */
    private DenominationObject dno;

    ArrayList<DenominationHolder> Deno = new ArrayList<>();

    private Context context;
    private Webservice webservice;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;

    public GetDenominationAsync(Context _context) {
        context = _context;
        webservice = new Webservice();
        // get user data from session
        userSessionManager = new UserSessionManager(context);
        user = userSessionManager.getUserDetails();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Recharge's static views must be set up before execute runs.
        Recharge.AmountProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Getting the credentials from the user session manager.
        Username = user.get("NAME");

        // Setting up the variables for sending request to server.
        CountryName = params[0];
        // Expects params[0] as the country name and params[1] as the operator serial number.
        OperatorsSno = params[1];
        TransactionID = String.valueOf(System.currentTimeMillis());
        // The same timestamp goes into the signature and into transId, so the server gets both
        // from one clock reading.
        Signature = Function.myEncrypt(Username + user.get("SIGN_ID") + TransactionID);

        // Setting up the SOAP services for sending request to server.
        SoapObject request = new SoapObject(webservice.namespace(), webservice.method_DenominationList());
        request.addProperty("username", Username);
        request.addProperty("country_name", CountryName);
        request.addProperty("operator_sno", OperatorsSno);
        request.addProperty("signature", Signature);
        request.addProperty("transId", TransactionID);

        // Preparing the request and setting up the connection channel.
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(webservice.url());
        // The map is replaced before the call, so after a network failure Recharge sees an empty
        // map rather than the previous operator's amounts.
        PublicVariables.Amounts = new LinkedHashMap<>();

        try {
            // connecting to the server.
            httpTransportSE.call(webservice.soap_action_DenominationList(), soapSerializationEnvelope);

            // reading the response from server.
            SoapObject response = (SoapObject) soapSerializationEnvelope.getResponse();
            rowCount = response.getPropertyCount();
            PublicVariables.Amounts.clear();
            for (int i = 0; i < rowCount; i++) {
                SoapObject Denomination = (SoapObject) response.getProperty(i);
                StatusReader statusReader = new StatusReader(Denomination.toString());

                dno = new DenominationObject();
                dno.DenoID = statusReader.getPropertyofSubNodesByindex(0);
                dno.DenoName = statusReader.getPropertyofSubNodesByindex(1);
                // Keyed by the denomination name at index 1, with the ID at index 0 kept in the
                // value. A second row with the same name replaces the first, and LinkedHashMap
                // keeps the server's order.
                PublicVariables.Amounts.put(statusReader.getPropertyofSubNodesByindex(1), dno);

                // Set once per row, so it only turns true when at least one row was read.
                PublicVariables.status = true;
            }
        } catch (XmlPullParserException e) {
            // On these failures rowCount keeps its value, 0 for a fresh task, so the retry dialog
            // is shown.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rowCount;
    }


    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        Recharge.AmountProgressBar.setVisibility(View.INVISIBLE);

        // A count of three rows can still yield fewer map entries if names repeat; the check uses
        // the row count, not the map size.
        if (integer > 0) {
            // Successfully received the denomination, going to update the denomination spinner.
            Recharge.setDenominations();
        } else {
            // failed to receive the denomination list from the server side.
            AlertDialouges.oRecords(context,
                    "Unable to fetch the denomination list, Do you want to try again?", "Retry",
                    "Error", "Denomination", "", "");
        }
    }
}
