/*
 * Requests the operators available in one country over SOAP and stores them in the shared
 * PublicVariables.Carrier map, keyed by operator name. It then chains straight into
 * GetDenominationAsync. doInBackground signs the request with the session user name, SIGN_ID and a
 * millisecond transaction ID, and returns the row count. onPostExecute hides Recharge's static
 * progress bar. With rows, it lets Recharge rebuild the operators and requests denominations for
 * whichever operator the spinner then has selected; otherwise it shows a retry dialog.
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brivevia.fragments.Recharge;
import com.brivevia.utilities.AlertDialouges;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.GetOperatorDetails;
import com.brivevia.utilities.OperatorHolder;
import com.brivevia.utilities.OperatorObject;
import com.brivevia.utilities.PublicVariables;
import com.brivevia.utilities.StatusReader;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Object that loads the list of operators for a selected country from the server side. */
public class GetOperatorsAsync extends AsyncTask<String, Void, Integer> {
    // Web Service Variables
    private int rowCount;
    private String Username, CountryName, TransID, Signature;
    private String OperatorName, Sno, ActionKey;
    private String[] operatorItem = {null};
    private String[][] operator;
    HttpTransportSE httpTransportSE;
    private OperatorObject oobj;

    ArrayList<OperatorHolder> op = new ArrayList<>();

    private Context context;
    private Webservice webservice;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;

    public GetOperatorsAsync(Context _context) {
        context = _context;
        webservice = new Webservice();

        userSessionManager = new UserSessionManager(context);
        user = userSessionManager.getUserDetails();

        operator = new String[0][3];
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Recharge.operatorProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Integer doInBackground(String... params) {

        Username = user.get("NAME");
        // params[0] is the country name; it is also kept in a field for the chained denomination
        // request.
        CountryName = String.valueOf(params[0]);
        TransID = String.valueOf(System.currentTimeMillis());
        // TransID feeds both the signature and the transId property, so both come from one
        // timestamp.
        Signature = Function.myEncrypt(Username + user.get("SIGN_ID") + TransID);

        SoapObject request = new SoapObject(webservice.namespace(), webservice.method_OperatorList());
        request.addProperty("username", Username);
        request.addProperty("country_name", CountryName);
        request.addProperty("signature", Signature);
        request.addProperty("transId", TransID);

        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(request);

        httpTransportSE = new HttpTransportSE(webservice.url());

        try {

            // Sending the request to the server.
            httpTransportSE.call(webservice.soap_action_OperatorList(), soapSerializationEnvelope);

            // Reading the variables from the response messages.
            SoapObject response = (SoapObject) soapSerializationEnvelope.getResponse();
            rowCount = response.getPropertyCount();
            // Created only after a response arrives, so a failed call leaves Carrier as an earlier
            // run left it.
            PublicVariables.Carrier = new LinkedHashMap<>();

            PublicVariables.Carrier.clear();
            for (int i = 0; i < rowCount; i++) {
                SoapObject Operator = (SoapObject) response.getProperty(i);
                StatusReader statusReader = new StatusReader(Operator.toString());

                oobj = new OperatorObject();
                oobj.OperatorSno = statusReader.getPropertyofSubNodesByindex(0);
                oobj.OperatorName = statusReader.getPropertyofSubNodesByindex(1);
                // ActionKey is filled from index 0, the same sub-node as the serial number.
                oobj.ActionKey = statusReader.getPropertyofSubNodesByindex(0);
                // Set inside the loop, so Country changes only when the response has at least one
                // row.
                PublicVariables.Country = CountryName;
                // A later row with the same operator name replaces the earlier one; insertion
                // order follows the server.
                PublicVariables.Carrier.put(statusReader.getPropertyofSubNodesByindex(1), oobj);
            }
        } catch (Exception e) {
            // Rows read before a failure stay in Carrier even though the returned count is 0.
            rowCount = 0;
        }
        // Any failure, before the response or part-way through the rows, returns 0.
        return rowCount;
    }

    @Override
    protected void onPostExecute(Integer rowcount) {
        Recharge.operatorProgressBar.setVisibility(View.INVISIBLE);
        if (rowcount > 0) {
            // Runs before the spinner is read on the next line, whose selected item decides which
            // operator's denominations are fetched.
            Recharge.setOperators();
            GetDenominationAsync GDA = new GetDenominationAsync(context);
            // The trimmed spinner text is turned into a serial number by GetOperatorDetails.getSno
            // and passed after the country, the order GetDenominationAsync reads its params in.
            GDA.execute(CountryName, GetOperatorDetails.getSno(Recharge.SpinnerOperator.getSelectedItem().toString().trim()));
            PublicVariables.status = true;
        } else {
            AlertDialouges.oRecords(context,
                    "Unable to fetch the Operators list, Do you want to try again?", "Retry",
                    "Error", "Operator", "", "");
        }
        super.onPostExecute(rowcount);
    }
}
