/*
 * Static helpers check a country against the country_arrays resource and an email against a regex,
 * hash text with SHA-256, classify the current network and a destination number, and format
 * today's date. The one stateful method, backExit, keeps the time of the last back press in
 * instance fields, so the same Function object must receive every press for the two-press exit to
 * work.
 */
package com.brivevia.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.brivevia.pay2nepal.R;

import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Function {

    Context context;

    public Function() {
    }

    public Function(Context context) {
        this.context = context;
    }



    /**
     * Case-insensitive linear search of the country_arrays string array; a null co matches no
     * entry and gives false.
     */
    public static Boolean isCountryValid(String co, Context context) {

        String[] counties = context.getResources().getStringArray(R.array.country_arrays);
        Boolean found = false;
        for (String c : counties) {

            if (c.equalsIgnoreCase(co)==true) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static Boolean CheckIfEmailID(String email){
        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 uppercase hex digits; any exception is
     * swallowed and the initial result is returned.
     */
    public static String myEncrypt(final String textToHash) {
        StringBuffer sb = new StringBuffer();
        String result = "";

        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(textToHash.getBytes("UTF-8"));
            final byte[] digestBytes = messageDigest.digest();

            for (int i = 0; i < digestBytes.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255; a value below 16, such as
                // 0x0A, gives "a" and gets a leading 0 so each byte stays two digits.
                final String hx = Integer.toHexString(0xFF & digestBytes[i]);

                if (hx.length() < 2) {
                    sb.append("0");
                }
                sb.append(hx);
            }
            result = sb.toString().toUpperCase();

        } catch (final Exception ex) {

        }
        return result;
    }

    //backexit
    private long time = 0;
    private long toastTime = 0;

    /**
     * The first press shows a toast; a press within 2000 ms of the previous one finishes c, which
     * must be an Activity, and opens the home screen. toastTime is reset on every call, so presses
     * at 10000 and 11500 ms exit, because 11500 is not above 12000.
     */
    public void backExit(Context c) {

        time = System.currentTimeMillis();
        int accuringTime = 2000;

        if (time > toastTime + accuringTime) {
            Toast ta = Toast.makeText(c, "Press AGAIN to Exit!", Toast.LENGTH_LONG);
            ta.setGravity(Gravity.CENTER, 0, 0);
            ta.show();

        } else {

            ((Activity) c).finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);


        }

        toastTime = time;
    }

    public Boolean isEnable(String value, int pos) {
        Boolean isEnable = true;
        return isEnable;

    }

    public static String getImei(Context _context){
        TelephonyManager manager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = manager.getDeviceId();
        return imei;
    }

    public static String getOperatorName(Context _context){
        String s = "";
        try {
            TelephonyManager manager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);

            // Gives NCELL if any one of the network or SIM operator name or code matches, else
            // NOTNCELL; a thrown exception leaves the initial value.
            if (manager.getNetworkOperatorName().equalsIgnoreCase("NCELL") || manager.getNetworkOperator().equalsIgnoreCase("42902")
                    || manager.getSimOperator().equalsIgnoreCase("42902") || manager.getSimOperatorName().equalsIgnoreCase("Ncell")) {

                s = "NCELL";
            } else {
                s = "NOTNCELL";
            }

        } catch (Exception e) {

        }
        return s;

    }

    /**
     * Prefixes are checked in order Ncell, NTC Prepaid, NTC Postpaid, then a leading 0 for PSTN:
     * "9841234567" gives NTC Prepaid and "9779851234567" gives NTC Postpaid. destination needs at
     * least six characters, or substring throws.
     */
    public static String IdentifyOperator (String destination){
        String Operator="";

        String tiny = destination.substring( 0 , 1);
        String smallpre = destination.substring( 0 , 3);
        String largepre = destination.substring(0,6);

        if(smallpre.equalsIgnoreCase("980")||smallpre.equalsIgnoreCase("981")||smallpre.equalsIgnoreCase("982")||
                largepre.equalsIgnoreCase("977980")||largepre.equalsIgnoreCase("977981")||largepre.equalsIgnoreCase("977982")){
            Operator="Ncell";
        }else if(smallpre.equalsIgnoreCase("984") || smallpre.equalsIgnoreCase("986")||
                largepre.equalsIgnoreCase("977984") || largepre.equalsIgnoreCase("977986")){
            Operator="NTC Prepaid";
        }else if(smallpre.equalsIgnoreCase("985") || largepre.equalsIgnoreCase("977985")){
            Operator="NTC Postpaid";
        }else if(tiny.equalsIgnoreCase("0")){
            Operator="PSTN";
        }else {
            Operator="Invalid Number";
        }

        return Operator;
    }

    public static String getCurrentDate(){

        // Formatted in the default time zone as four-digit year, two-digit month and two-digit day
        // joined by hyphens.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date systemdate =  new Date();
        String todaysDate = dateFormat.format(systemdate);
        return todaysDate;

    }


}
