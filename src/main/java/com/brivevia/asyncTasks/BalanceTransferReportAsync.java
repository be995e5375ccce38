/*
 * Loads the balance transfer report for a date from a SOAP web service and fills the static views
 * of the BalanceTransferReport screen with the rows and their summary. The constructor reads the
 * session user, and onPreExecute starts the refresh spinner. doInBackground builds and sends the
 * request on a worker thread, turning each response row into a list item while counting and
 * summing Fail and Success rows. onPostExecute then shows the list, the empty state and the
 * totals. Those static views must exist before execute, and the counters and sums live in the
 * task, so each report needs a new instance.
 */
package com.brivevia.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brivevia.adapter.BOAAdapter;
import com.brivevia.fragments.BalanceTransferReport;
import com.brivevia.fragments.BalanceTransferSingleItemClass;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The String parameter is the report date, read as Param[0].
 */
public class BalanceTransferReportAsync extends AsyncTask<String, Void, List<BalanceTransferSingleItemClass>> {
    private Context context;
    private List<BalanceTransferSingleItemClass> data;
    private BOAAdapter Badapter;
    private ProgressDialog progressDialog;
    private Webservice webservice;
    private HashMap<String, String> user;
    private UserSessionManager userSessionManager;
    private String
            Flag,
            UserName,
            TransactionID,
            Signature,
            Date,
            source;
    /**
     * rowCount doubles as the outcome flag read by onPostExecute; the counts and totals start at
     * zero per instance and are filled as rows are parsed.
     */
    private int
            rowCount,
            success_count = 0,
            fail_count = 0;

    private float
            fail_total,
            success_total;
    public BalanceTransferReportAsync(Context _context, String source) {
        this.context = _context;
        webservice = new Webservice();
        progressDialog= new ProgressDialog(context);
        userSessionManager= new UserSessionManager(context);
        // The session map is read once here and later supplies NAME, SIGN_ID and AGENT_CURRENCY.
        user = userSessionManager.getUserDetails();
        this.source= source;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        BalanceTransferReport.BalanceTransferReportSwipeToRefreshLayout.setRefreshing(true);

    }

    @Override
    protected List<BalanceTransferSingleItemClass> doInBackground(String... Param) {

        Flag = "a";
        UserName = user.get("NAME");
        // The current time in milliseconds serves as the transaction id, and the signature
        // encrypts the name, sign id and that id joined with no separator; for example, name "a1",
        // sign id "S" and id "123" give myEncrypt("a1S123").
        TransactionID = String.valueOf(System.currentTimeMillis());
        Signature = Function.myEncrypt(UserName + user.get("SIGN_ID") + TransactionID);
        // A date argument is required: with no arguments this line throws before the guarded
        // block, so the failure path below does not apply.
        Date = Param[0];

        SoapObject request = new SoapObject(webservice.namespace(), webservice.method_report());

        // Property which holds input parameters
        request.addProperty("flag", Flag);
        request.addProperty("username", UserName);
        request.addProperty("signature", Signature);
        request.addProperty("transId", TransactionID);
        request.addProperty("Todate", Date);

        // Create envelope
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet set to true makes ksoap2 encode the request in the form .NET services expect,
        // with properties in the method's namespace.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(webservice.url());
        try
        {
            // Invoke web service
            androidHttpTransport.call(webservice.soap_action_report(), soapEnvelope);
            // The result is cast to SoapObject; any other response type throws ClassCastException,
            // which the catch turns into the failure path.
            SoapObject response = (SoapObject) soapEnvelope.getResponse();

            // Each property of the response is one report row
            rowCount = response.getPropertyCount();
            data = new ArrayList<>();
            for (int count=0; count<rowCount; count++)
            {
                SoapObject obj = (SoapObject) response.getProperty(count);

                BalanceTransferSingleItemClass current = new BalanceTransferSingleItemClass();
                // Columns are read by index, 0 to 4 for the displayed fields and 5 for the amount,
                // so the service's column order must stay fixed.
                current.TransactionDate = obj.getPropertyAsString(0);
                current.MobileNumber = obj.getPropertyAsString(1);
                current.TransactionStatus = obj.getPropertyAsString(2);
                current.TransactionAmount = obj.getPropertyAsString(3);
                current.TransactionRate = obj.getPropertyAsString(4);

                // Status matches ignore case. Rows with any other status are still listed but
                // count toward neither total. E.g. two Success rows whose column 5 holds "10.5"
                // and "4.5" give success_count 2 and success_total 15.0. A non-numeric column 5
                // throws and fails the whole report.
                if(current.TransactionStatus.equalsIgnoreCase("Fail")){
                    fail_count++;
                    fail_total += Float.parseFloat(obj.getPropertyAsString(5));
                }
                else if(current.TransactionStatus.equalsIgnoreCase("Success")){
                    success_count++;
                    success_total += Float.parseFloat(obj.getPropertyAsString(5));
                }
                data.add(current);
            }
        }
        catch (Exception ignored)
        {
            // -1 marks failure for onPostExecute, distinct from 0 for a successful empty report.
            rowCount = -1;
            data = null;
        }
        // After any failure, null is returned, which BOAAdapter treats as zero rows.
        return data;
    }

    @Override
    protected void onPostExecute(List<BalanceTransferSingleItemClass> Data) {
        super.onPostExecute(Data);
        BalanceTransferReport.BalanceTransferReportSwipeToRefreshLayout.setRefreshing(false);
        BalanceTransferReport.BOALoading.setVisibility(View.GONE);
        Log.d("ROW COUNT", String.valueOf(rowCount));
        // rowCount is the response's property count, or -1 when the call or a row failed, which
        // is told to the user.
        if (rowCount <= 0) {
            if (rowCount < 0) {
                Toast.makeText(context, "Unable to load the report, please try again", Toast.LENGTH_LONG).show();
            }
            BalanceTransferReport.EmptyRecordsBT.setVisibility(View.VISIBLE);
            BalanceTransferReport.Summary.setVisibility(View.GONE);
        }
        else {
            BalanceTransferReport.EmptyRecordsBT.setVisibility(View.GONE);
            BalanceTransferReport.Summary.setVisibility(View.VISIBLE);
        }
        BalanceTransferReport.BalanceTransferRecyclerView.setVisibility(View.VISIBLE);
        Badapter = new BOAAdapter(context, Data);
        BalanceTransferReport.BalanceTransferRecyclerView.removeAllViews();
        BalanceTransferReport.BalanceTransferRecyclerView.setAdapter(Badapter);

        BalanceTransferReport.FailCount.setText(String.valueOf(fail_count));
        // Totals print through String.valueOf on a float, so 15.0 with currency "X" gives "15.0
        // X".
        BalanceTransferReport.FailAmount.setText(String.valueOf(fail_total) + " " +user.get("AGENT_CURRENCY"));
        BalanceTransferReport.SuccessCount.setText(String.valueOf(success_count));
        BalanceTransferReport.SuccessAmount.setText(String.valueOf(success_total) + " " +user.get("AGENT_CURRENCY"));
    }
}
