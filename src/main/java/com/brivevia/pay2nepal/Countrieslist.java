/*
 * Lists the countries from a string resource with checkboxes and a search box. It runs in one of
 * two modes chosen by the boolean "map" extra. In the favourites editor (isFavRec false), the
 * boxes start from the selection stored by FavHolder. Ticks add or remove names in the adapter's
 * list s, and Done, or Save in the back dialog, stores that list through FavHolder and returns
 * RESULT_OK. In pick mode (isFavRec true), the boxes start unchecked and the Done button is
 * hidden. Ticking one box puts its name in the static selectedCount_recharge and finishes. Search
 * text rebuilds the visible list from the full list on every change.
 */
package com.brivevia.pay2nepal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivevia.utilities.FavHolder;
import com.brivevia.utilities.SelectableCountry;

import java.util.ArrayList;
import java.util.Locale;

public class Countrieslist extends AppCompatActivity implements View.OnClickListener{
    RecyclerViewAdapter recycleViewAdapter;
    RecyclerView recyclerView;
    Toolbar toolbar;
    /**
     * Mode flag read from the "map" extra. true means pick a single country, and false means edit
     * the stored favourites.
     */
    Boolean isFavRec;
    Button btn;
    String[] countries;
    TextView empty;
    /**
     * Static, so the country picked in pick mode is still readable after this activity finishes.
     * returnCountry gives the same value.
     */
    public static String selectedCount_recharge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrylist);
        recyclerView = (RecyclerView) findViewById(R.id.country_list_all);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        empty = (TextView)findViewById(R.id.empty);
        btn = (Button)findViewById(R.id.btn_done);
        // Loaded before the adapter is built, because the adapter constructor iterates this array.
        countries = getResources().getStringArray(R.array.country_arrays);
        recycleViewAdapter = new RecyclerViewAdapter(Countrieslist.this,empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(Countrieslist.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recycleViewAdapter);
        recycleViewAdapter.setEmptyView(empty);

        btn.setOnClickListener(this);

        final Intent i = getIntent();
        Bundle b = i.getExtras();
        if(b!= null){
            isFavRec = (Boolean) b.get("map");

            Log.i("map",""+isFavRec);
        }else
            setResult(Activity.RESULT_OK);

        if(isFavRec){
            btn.setVisibility(View.GONE);
        }else{
            btn.setVisibility(View.VISIBLE);
        }
    }
    public String returnCountry(){
        return selectedCount_recharge;
    }
    @Override
    public void onClick(View view) {
        saveAndExit();
    }

    private void saveAndExit() {
        // Stores the whole working list, including entries that were already saved and left
        // ticked, then returns the launching intent with RESULT_OK.
        ArrayList<String> s = recycleViewAdapter.getValue();
        FavHolder favHolder = new FavHolder(Countrieslist.this);
        favHolder.storeSelected(s);
        Intent i = getIntent();
        setResult(Activity.RESULT_OK,i);
        finish();
    }

    //search handling
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.fav_menu,menu);

        MenuItem item = menu.findItem(R.id.search_menu);
        SearchView sv = (SearchView)item.getActionView();
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering happens on each text change. Submit returns false, so the search
                // view's default handling runs.
                recycleViewAdapter.setFilter(s);
                return false;
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        // Pick mode just closes. The editor asks first, and Dismiss also returns RESULT_OK without
        // storing anything. So the result code alone does not tell the caller whether anything was
        // saved.
        if(isFavRec){
            finish();
        }else{

            AlertDialog.Builder builder = new AlertDialog.Builder(Countrieslist.this);
            builder.setTitle("Not saved!!!");
            builder.setMessage("Would you like to save first?");
            builder
                    .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            saveAndExit();
                        }
                    })
                    .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setResult(Activity.RESULT_OK,getIntent());
                            finish();
                        }
                    });

            builder.create().show();
        }
    }

    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.Holder> {
        LayoutInflater layoutInflater;
        Context context;
        /**
         * allCountries keeps every country in resource order. shownCountries is the visible,
         * filtered subset holding the same objects, so a toggle shows in both.
         */
        ArrayList<String> selected_countries;
        ArrayList<SelectableCountry> shownCountries;
        ArrayList<SelectableCountry> allCountries;
        /**
         * Working list of ticked names. It starts as a copy of the stored selection, and getValue
         * hands it to saveAndExit.
         */
        ArrayList<String> s;
        TextView tv;

        public RecyclerViewAdapter(Context context, TextView tv){
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
            this.allCountries = new ArrayList<SelectableCountry>();
            this.shownCountries = new ArrayList<>();
            // Each getCounteies call builds a new FavHolder and reads the stored selection.
            // isSelected calls it once per country, so N countries cost N + 2 reads in this
            // constructor.
            selected_countries = getCounteies();
            s =  new ArrayList<>();
            this.tv = tv;
            for(String ds : getCounteies()){
                s.add(ds);
            }
            for(String country : countries){
                // Each country becomes a single SelectableCountry object shared by both lists.
                SelectableCountry d = new SelectableCountry(country,isSelected(country));
                shownCountries.add(d);
                allCountries.add(d);
            }
        }

        public void setEmptyView(TextView tv) {
            this.tv = tv;
        }

        //return arrayList of selected countries
        public ArrayList<String> getCounteies(){
            return new FavHolder(context).getSelected();
        }

        //check if the item is in prev selected
        private boolean isSelected(String s){
            for(String s1 : getCounteies()){
                // The match ignores case, so a stored "nepal" marks the row "Nepal" as selected.
                if(s1.equalsIgnoreCase(s)){
                    return true;
                }
            }
            return false;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = layoutInflater.inflate(R.layout.country_list,parent,false);
            Holder holder = new Holder(v);
            return holder;
        }

        //filter search
        public void setFilter(String str){
            shownCountries.clear();

            for (SelectableCountry d : allCountries){
                if (d.getCountries().toLowerCase(Locale.getDefault()).contains(str.toLowerCase(Locale.getDefault()))){
                    shownCountries.add(d);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            SelectableCountry d = shownCountries.get(position);
            holder.countryName.setText(d.getCountries());

            // In pick mode, every box is bound unchecked, so the first tap checks it and triggers
            // the pick.
            holder.cb.setChecked(isFavRec ? false:d.getSelected());

            // A new listener is attached on each bind. It captures the row's position in
            // shownCountries as it is at bind time.
            holder.cb.setOnClickListener(new CustomOnClickListener(holder.cb,position));
        }
        @Override
        public int getItemCount() {
            return shownCountries.size();
        }
        public ArrayList<String> getValue(){
            return this.s;
        }

        /**
         * Caches the SelectableCountry at construction, so a click acts on the object that was
         * shown when the row was bound.
         */
        class CustomOnClickListener implements View.OnClickListener {
            CheckBox cb;
            int pos;
            SelectableCountry d;
            CustomOnClickListener(CheckBox cb,int pos){
                this.cb = cb;
                this.pos = pos;
                d = shownCountries.get(pos);
            }
            @Override
            public void onClick(View view) {
                // In pick mode, only a click that leaves the box checked picks a country and
                // closes the screen.
                if(isFavRec){
                    if(cb.isChecked()){
                        selectedCount_recharge = d.getCountries();
                        Log.i("selected",""+selectedCount_recharge);
                        setResult(Activity.RESULT_OK,getIntent());
                        finish();
                    }
                }else {
                    shownCountries.set(pos, d);
                    if (cb.isChecked()) {
                        // Ticking appends the name to s and marks the shared object, so the tick
                        // survives filtering.
                        s.add(d.getCountries());
                        d.setSelected(true);
                    } else {
                        // remove(Object) drops only the first equal entry from s.
                        s.remove(d.getCountries());
                        d.setSelected(false);
                        shownCountries.set(pos, d);
                    }
                    // Rebinds every row so each checkbox reflects its object's selected flag.
                    notifyDataSetChanged();
                }

            }

        }
        /**
         * Caches the name view and checkbox of one row layout so binding does not search the view
         * tree again.
         */
        class Holder extends RecyclerView.ViewHolder {

            TextView countryName;
            CheckBox cb;

            public Holder(View itemView) {
                super(itemView);
                countryName = (TextView)itemView.findViewById(R.id.country_name);
                cb = (CheckBox)itemView.findViewById(R.id.countries_check);
            }

        }
    }

}
