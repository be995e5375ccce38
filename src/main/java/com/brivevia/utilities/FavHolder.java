/*
 * Saves a set of selected strings under key Selected in the private preferences file "name" and
 * reads them back as a list.
 */
package com.brivevia.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FavHolder {

    public static String KEY_SELECTED = "Selected";

    SharedPreferences.Editor editor;
    Context context;
    String prefName = "name";
    int mode = Context.MODE_PRIVATE;
    SharedPreferences pref;


    public FavHolder(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(prefName, mode);

        editor = pref.edit();
        editor.apply();
    }

    /**
     * The HashSet drops duplicates and order; commit writes synchronously, replacing any earlier
     * set.
     */
    public void storeSelected(ArrayList<String> country) {
        Set<String> Contries = new HashSet<String>(country);
        editor.putStringSet(KEY_SELECTED, Contries);
        editor.commit();
    }

    /**
     * Returns a new list, empty when nothing is stored; its order follows the set, not the list
     * given to storeSelected.
     */
    public ArrayList<String> getSelected() {
        return new ArrayList<String>(pref.getStringSet(KEY_SELECTED, new HashSet<String>()));
    }
}
