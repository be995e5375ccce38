/*
 * Keeps the signed-in agent's profile in the private SharedPreferences file pay2nepal, with a
 * Boolean flag marking an active session. createUserLoginSession writes every key, each update
 * method rewrites one value and reasserts the flag, and getUserDetails reads the values back as a
 * map. logoutUser and clear wipe the whole file, flag included, and logoutUser also returns to the
 * Login screen. One editor is created per instance and reused by every write.
 */
package com.brivevia.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brivevia.pay2nepal.Login;

import java.util.HashMap;

public class UserSessionManager {

    // Shared Preferences reference
    SharedPreferences pref;
    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Sharedpref file name
    public static final String PREFER_NAME = "pay2nepal";
    // All Shared Preferences Keys
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    /**
     * These key strings are used both for storage and as the keys of the map that getUserDetails
     * returns.
     */
    public static final String KEY_NAME = "NAME";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_AGENT_ID = "AGENT_ID";
    public static final String KEY_CODE = "CODE";
    public static final String KEY_BALANCE = "BALANCE";
    public static final String KEY_RESELLER_ID = "RESELLER";
    public static final String KEY_SIGN_ID = "SIGN_ID";
    public static final String KEY_AGENT_COUNTRY = "AGENT_COUNTRY";
    public static final String KEY_AGENT_CURRENCY = "AGENT_CURRENCY";
    public static final String KEY_AGENT_ENABLE = "AGENT_ENABLE";
    public static final String KEY_AGENT_AUTH="KEY_AGENT_AUTH";
    public static final String KEY_AGENT_STATUS="KEY_AGENT_STATUS";




    public UserSessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // The editor is kept for the instance's life; each write method commits through it
        // synchronously.
        editor = pref.edit();
    }



    /**
     * Sets the logged-in flag and writes all twelve profile strings in a single commit,
     * overwriting any earlier session's values.
     */
    public void createUserLoginSession(String status,
                                   String auth,
                                   String name,
                                   String email,
                                   String agent,
                                   String code,
                                   String balance,
                                   String reseller,
                                   String sign,
                                   String country,
                                   String currency,
                                       String enable){
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_AGENT_ID, agent);
        editor.putString(KEY_CODE,code);
        editor.putString(KEY_BALANCE,balance);
        editor.putString(KEY_RESELLER_ID,reseller);
        editor.putString(KEY_SIGN_ID,sign);
        editor.putString(KEY_AGENT_COUNTRY,country);
        editor.putString(KEY_AGENT_CURRENCY,currency);
        editor.putString(KEY_AGENT_ENABLE,enable);
        editor.putString(KEY_AGENT_AUTH,auth);
        editor.putString(KEY_AGENT_STATUS,status);
        editor.commit();
    }

    /**
     * Each updater also sets the flag to true, so calling one after logout or clear marks the user
     * logged in again with only that one key restored.
     */
    public void updateAmount(String amount){
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_BALANCE,amount);
        editor.commit();
    }

    public void updateStatus(String status){
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_AGENT_STATUS,status);
        editor.commit();
    }

    public void updateCountry(String country){
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_AGENT_COUNTRY,country);
        editor.commit();
    }



    /**
     * Returns true when no session exists, the inverse of isUserLoggedIn, and in that case also
     * calls Login.revealTheButtons.
     */
    public boolean checkLogin(){


        boolean loggedOut=false;

        if (!this.isUserLoggedIn()) {

            loggedOut = true;

            Login.revealTheButtons();
        }
        return loggedOut;
    }

    /**
     * Missing keys read as null except the status key, which defaults to "out"; the logged-in flag
     * is not included in the map.
     */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_AGENT_ID, pref.getString(KEY_AGENT_ID, null));
        user.put(KEY_CODE, pref.getString(KEY_CODE, null));
        user.put(KEY_BALANCE, pref.getString(KEY_BALANCE, null));
        user.put(KEY_RESELLER_ID, pref.getString(KEY_RESELLER_ID, null));
        user.put(KEY_SIGN_ID, pref.getString(KEY_SIGN_ID, null));
        user.put(KEY_AGENT_COUNTRY, pref.getString(KEY_AGENT_COUNTRY, null));
        user.put(KEY_AGENT_CURRENCY, pref.getString(KEY_AGENT_CURRENCY, null));
        user.put(KEY_AGENT_ENABLE, pref.getString(KEY_AGENT_ENABLE, null));
        user.put(KEY_AGENT_STATUS,pref.getString(KEY_AGENT_STATUS,"out"));
        user.put(KEY_AGENT_AUTH,pref.getString(KEY_AGENT_AUTH,null));



        return user;
    }




    /**
     * Wipes every key before opening Login; CLEAR_TOP removes activities above an existing Login,
     * and NEW_TASK lets a non-Activity context start it.
     */
    public void logoutUser(){
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
        Login.revealTheButtons();
    }

    public boolean isUserLoggedIn(){
        // False when the flag was never written or has been cleared.
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * The same wipe as logoutUser, without navigation or revealing the buttons.
     */
    public void clear(){
        editor.clear();
        editor.commit();
    }

}
