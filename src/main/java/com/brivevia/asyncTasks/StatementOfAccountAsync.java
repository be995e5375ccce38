/*
 * Fetches a statement of account over SOAP on a background thread and shows it in the
 * StatementOfAccount fragment's static views. The constructor reads the stored session details.
 * doInBackground builds a signed request from them and the frequency passed as the first argument,
 * turns each response row into a StatmentOfAccountSingleItemClass, and records how many rows came
 * back. onPostExecute uses that count to show the empty-records view, an error toast, or a new
 * adapter on the recycler view. The fragment's static views must be assigned before execute is
 * called, since both UI callbacks touch them.
 */
package com.brivevia.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.brivevia.adapter.StatementOfAccountAdapter;
import com.brivevia.fragments.StatementOfAccount;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.StatmentOfAccountSingleItemClass;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StatementOfAccountAsync extends AsyncTask<String, Void, List<StatmentOfAccountSingleItemClass>> {
    private Context context;
    private Webservice webservice;
    private UserSessionManager userSessionManager;
    private HashMap<String, String> user;

    private String UserName;
    private String ResellerID;
    private String Signature;
    private String TransactionID;
    private String Frequency;

    /**
     * Null when the call fails before parsing starts, and partly filled when a later row fails;
     * onPostExecute ignores it in both cases because rowCount is then -1.
     */
    private List<StatmentOfAccountSingleItemClass> data;
    private StatementOfAccountAdapter SAdapter;
    /**
     * Number of rows in the response, 0 for an empty statement, or -1 after any exception in the
     * call or parsing.
     */
    private int rowCount;

    public StatementOfAccountAsync(Context _context) {
        context = _context;
        webservice = new Webservice();
        userSessionManager = new UserSessionManager(context);
        // The session map is read once here, so values changed in the session after construction
        // are not seen by this task.
        user = userSessionManager.getUserDetails();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        StatementOfAccount.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected List<StatmentOfAccountSingleItemClass> doInBackground(String... params) {
        UserName = user.get("NAME");
        ResellerID = user.get("RESELLER");
        // At least one argument is required; it is read outside the try block, so a missing
        // frequency is not caught below.
        Frequency = params[0];
        // The millisecond clock value is sent as transId and also folded into the signature, so
        // each request carries a different signature.
        TransactionID = String.valueOf(System.currentTimeMillis());
        // Name, SIGN_ID and transaction id are joined with no separator before Function.myEncrypt
        // is applied.
        Signature = Function.myEncrypt(UserName + user.get("SIGN_ID") + TransactionID);

        SoapObject request = new SoapObject(webservice.namespace(), webservice.method_soa());

        request.addProperty("username", UserName);
        request.addProperty("resellerID", ResellerID);
        request.addProperty("frequency", Frequency);
        request.addProperty("signature", Signature);
        request.addProperty("transId", TransactionID);

        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Switches ksoap2 to its .NET-compatible encoding for the request.
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(webservice.url());
        try {
            httpTransportSE.call(webservice.soap_action_soa(), soapSerializationEnvelope);
            SoapObject response = (SoapObject) soapSerializationEnvelope.getResponse();

            SoapObject obj;

            // Each top-level property of the response is one statement row.
            rowCount = response.getPropertyCount();
            data = new ArrayList<>();

            for (int i = 0; i < rowCount; i++) {
                // Columns are read by position: 0 date, 1 type, 2 remarks, 3 debit, 4 credit, 5
                // balance; a row with fewer properties or a non-object entry throws and lands in
                // the catch.
                obj = (SoapObject) response.getProperty(i);
                StatmentOfAccountSingleItemClass current = new StatmentOfAccountSingleItemClass();
                current.StatmentDate = obj.getPropertyAsString(0);
                // A type that is blank or only whitespace is shown as "-".
                if(obj.getPropertyAsString(1).trim().equalsIgnoreCase("")){
                    current.StatmentType = "-";
                } else {
                    current.StatmentType = obj.getPropertyAsString(1);
                }
                current.StatmentRemarks = obj.getPropertyAsString(2);
                // "anyType{}" is how an empty SOAP value comes back
                if(obj.getPropertyAsString(3).trim().equalsIgnoreCase("anyType{}")){
                    current.StatmentDebit = "-";
                } else {
                    current.StatmentDebit = obj.getPropertyAsString(3);
                }
                if(obj.getPropertyAsString(4).trim().equalsIgnoreCase("anyType{}")){
                    current.StatmentCredit = "-";
                } else {
                    current.StatmentCredit = obj.getPropertyAsString(4);
                }
                // The balance is taken as returned, with no placeholder substitution.
                current.StatmentBalance = obj.getPropertyAsString(5);
                data.add(current);
            }
        } catch (Exception ignored) {
            // A failed call or row discards the statement, and onPostExecute says so.
            rowCount = -1;
        }

        return data;
    }

    @Override
    protected void onPostExecute(List<StatmentOfAccountSingleItemClass> s) {
        super.onPostExecute(s);
        // Both the swipe spinner and the loading container are hidden on every outcome, before
        // deciding what to show.
        StatementOfAccount.swipeRefreshLayout.setRefreshing(false);
        StatementOfAccount.SOALoading.setVisibility(View.GONE);
        // rowCount, not the returned list, decides which view is shown; it is -1 if the call or
        // a row failed.
        if (rowCount <= 0) {
            // An empty statement (rowCount 0) shows only the empty view; a failure (-1) also
            // raises the toast.
            if (rowCount < 0) {
                Toast.makeText(context, "Unable to load the statement, please try again", Toast.LENGTH_LONG).show();
            }
            StatementOfAccount.EmptyRecordsSOA.setVisibility(View.VISIBLE);
            StatementOfAccount.StatementOfAccountRecyclerView.setVisibility(View.GONE);
        } else {
            StatementOfAccount.EmptyRecordsSOA.setVisibility(View.GONE);
            StatementOfAccount.StatementOfAccountRecyclerView.setVisibility(View.VISIBLE);
            SAdapter = new StatementOfAccountAdapter(context, s);
            // Old row views are dropped before the new adapter binds the fresh list.
            StatementOfAccount.StatementOfAccountRecyclerView.removeAllViewsInLayout();
            StatementOfAccount.StatementOfAccountRecyclerView.setAdapter(SAdapter);
        }
    }
}
