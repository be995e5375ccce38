/*
 * Keeps a local SQLite table of saved recharge entries, each holding a serial number, country,
 * operator, amount, currency and an ID. The constructor opens or creates the database and the
 * table, so every query method can assume both exist. Insert seeds a fixed list of rows.
 * getAllCountries and getOperatos then feed a country-then-operator choice, and getRechargeDetails
 * fetches the full row for a chosen amount, currency and operator. Both list methods refill and
 * return lists held in fields, so each call replaces what an earlier caller received.
 */
package com.brivevia.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivevia.adapter.OperatorItem;
import com.brivevia.adapter.RechargeItem;

import java.util.ArrayList;

public class SQLQueries {
	/**
	 * Needed only to open the database file; kept so CreateDatabase can be called again later.
	 */
	private Context context;
	/**
	 * Null until CreateDatabase runs; every query method uses this handle and does not reopen it.
	 */
	private SQLiteDatabase db;
	/**
	 * Raw list of country name Strings, reused by getAllCountries rather than allocated per call.
	 */
	private ArrayList countries=new ArrayList();
	/**
	 * Reused by getOperatos; callers receive this same instance each time, so a list obtained
	 * earlier changes when the method runs again.
	 */
	private ArrayList<OperatorItem> operators=new ArrayList<OperatorItem>();
	/**
	 * Opening the database here is required, since db is null before CreateDatabase, and any query
	 * would fail on it.
	 */
	public SQLQueries(Context c) {
		context=c;
		CreateDatabase();
	}
	
    public void CreateDatabase(){
    	// openOrCreateDatabase reuses an existing file, so rows saved by earlier instances are
    	// still there; MODE_PRIVATE keeps the file private to the app.
    	db=context.openOrCreateDatabase("QuikPesaFavouritesDatabase", Context.MODE_PRIVATE, null);
    	CreateTable();
    }
	public void CreateTable(){
		// IF NOT EXISTS makes repeated calls harmless. No key or unique constraint is declared, so
		// identical rows can be stored more than once. The readers below fetch columns by
		// position, so this column order is part of their contract.
		String query="CREATE TABLE IF NOT EXISTS favlist(SNO int,COUNTRY_NAME VARCHAR,"
				+ "OPERATOR_NAME VARCHAR,DENOMINATION VARCHAR,DENOMINATION_CURRENCY VARCHAR ,DENOMINATION_ID int);";
		db.execSQL(query);
	}
	/**
	 * Seeds fixed rows with separate execSQL calls. Each call commits on its own, so a failure
	 * partway leaves the earlier rows in place. Calling Insert twice stores every row twice,
	 * because the table has no key.
	 */
	public void Insert(){
		String ins;
		    // DENOMINATION is declared VARCHAR, which SQLite gives TEXT affinity, so the numeric
		    // literal is converted to its text form before storage (200.0000 is stored as
		    // "200.0"). getRechargeDetails must therefore receive that text form, such as the
		    // value getOperatos reads back, to find a match.
		    ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (9,'Bangladesh','Airtel Prepaid', 200.0000,'BDT', 64);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (10,'Bangladesh','Banglalink Prepaid', 200.0000,'BDT', 72);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (11,'Bangladesh','Grameenphone Prepaid', 200.0000,'BDT', 80);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (12,'Bangladesh','Robi Axiata Prepaid', 200.0000,'BDT', 88);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (77,'India','Aircel', 200.0000,'INR', 433);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (78,'India','Bharti Airtel', 200.0000,'INR', 440);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (79,'India','BSNL', 220.0000,'INR', 447);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (80,'India','Idea Cellular', 200.0000,'INR', 454);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (81,'India','Loop Mobile', 200.0000,'INR', 461);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (82,'India','MTS', 200.0000,'INR', 468);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (83,'India','Reliance Communications', 200.0000,'INR', 475);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (84,'India','S-Tel', 200.0000,'INR', 482);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (85,'India','Tata Teleservices', 200.0000,'INR', 489);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (86,'India','Uninor', 200.0000,'INR', 497);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (87,'India','Videocon', 200.0000,'INR', 504);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (88,'India','Vodafone', 200.0000,'INR', 511);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (89,'Indonesia','Axis', 20000.0000,'IDR', 520);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (90,'Indonesia','Bakrie Esia', 25000.0000,'IDR', 526);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (91,'Indonesia','Hutchison Three', 25000.0000,'IDR', 531);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (92,'Indonesia','Indosat IM3', 25000.0000,'IDR', 537);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (93,'Indonesia','Indosat Mentari', 25000.0000,'IDR', 542);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (94,'Indonesia','Indosat Starone', 25000.0000,'IDR', 546);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (95,'Indonesia','SmartFren', 25000.0000,'IDR', 551);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (96,'Indonesia','Telkom Flexi', 50000.0000,'IDR', 557);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (97,'Indonesia','Telkomsel Kartu AS', 20000.0000,'IDR', 561);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (99,'Indonesia','Telkomsel Simpati', 20000.0000,'IDR', 567);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (100,'Indonesia','XL Axiata', 25000.0000,'IDR', 573);";
		db.execSQL(ins);
		// SNO is not unique: an operator with several amounts repeats its SNO on each row, and
		// only DENOMINATION_ID differs, here 611 through 615 for SNO 109.
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (109,'Malaysia','Celcom Axiata', 10.0000,'MYR', 611);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (109,'Malaysia','Celcom Axiata', 15.0000,'MYR', 612);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (109,'Malaysia','Celcom Axiata', 30.0000,'MYR', 613);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (109,'Malaysia','Celcom Axiata', 50.0000,'MYR', 614);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (109,'Malaysia','Celcom Axiata', 100.0000,'MYR', 615);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (110,'Malaysia','DiGi', 10.0000,'MYR', 616);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (110,'Malaysia','DiGi', 15.0000,'MYR', 617);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (110,'Malaysia','DiGi', 30.0000,'MYR', 618);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (110,'Malaysia','DiGi', 50.0000,'MYR', 619);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (110,'Malaysia','DiGi', 100.0000,'MYR', 620);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (111,'Malaysia','Maxis', 10.0000,'MYR', 621);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (111,'Malaysia','Maxis', 15.0000,'MYR', 622);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (111,'Malaysia','Maxis', 30.0000,'MYR', 623);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (111,'Malaysia','Maxis', 50.0000,'MYR', 624);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (111,'Malaysia','Maxis', 100.0000,'MYR', 625);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (122,'Nepal','Ncell', 200.0000,'NPR', 672);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (123,'Nepal','NTC Prepaid', 200.0000,'NPR', 678);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (139,'Philippines','Globe Telecom', 200.0000,'PHP', 818);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (141,'Philippines','Smart Communications', 200.0000,'PHP', 830);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (143,'Philippines','Sun Cellular', 100.0000,'PHP', 839);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (143,'Philippines','Sun Cellular', 150.0000,'PHP', 840);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (143,'Philippines','Sun Cellular', 300.0000,'PHP', 841);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (226,'Nepal','NTC Postpaid', 200.0000,'NPR', 1291);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (227,'Nepal','NTC ADSL Unlimited', 200.0000,'NPR', 1297);";
		db.execSQL(ins);
		ins="INSERT INTO favlist (SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION, DENOMINATION_CURRENCY, DENOMINATION_ID) VALUES (228,'Nepal','NTC Landline', 200.0000,'NPR', 1303);";
		db.execSQL(ins);
	}

	
	/**
	 * Returns each country name once. No ORDER BY is given, so the order is whatever SQLite
	 * produces.
	 */
	public ArrayList getAllCountries(){
		String q="SELECT DISTINCT COUNTRY_NAME FROM favlist";
        Cursor c=db.rawQuery(q, null);
        // On an empty table moveToFirst fails, but isAfterLast is then true, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();
        // Clearing the shared field keeps results from earlier calls from piling up.
        countries.clear();
        while(!c.isAfterLast()) {
        	// String.valueOf turns a NULL column into the four-letter string "null" instead of a
        	// null element.
        	countries.add(String.valueOf(c.getString(0)));
		c.moveToNext();
    	}
    	
    	c.close();
        
    	return countries;
	}
	/**
	 * Builds one OperatorItem per matching row, not per operator, so an operator stored with five
	 * amounts yields five items.
	 */
	public ArrayList getOperatos(String selectedCountry){
		String qu="SELECT * FROM favlist WHERE COUNTRY_NAME =?";
        // A null argument becomes the string "null" through String.valueOf, which matches no row
        // unless a country was stored with that exact text.
        Cursor c=db.rawQuery(qu, new String[]{String.valueOf(selectedCountry)});
        c.moveToFirst();
        operators.clear();
        while(!c.isAfterLast()) {
			OperatorItem o= new OperatorItem();
			// Indexes 2, 3 and 4 follow the column order in CreateTable: operator name, amount and
			// currency. Reordering the table columns would silently shift these.
			o.Operator_Name=String.valueOf(c.getString(2));
			// Read back as text, so the value matches what getRechargeDetails compares against.
			o.Denomination=String.valueOf(c.getString(3));
			o.Denomination_currency=String.valueOf(c.getString(4));
			operators.add(o);
		c.moveToNext();
    	}
    	
    	c.close();
        
    	return operators;
	}
	/**
	 * Counts every stored row, duplicates included, by running a full query and reading the cursor
	 * size.
	 */
	public int getCount(){
		String qu="SELECT * FROM favlist";
		Cursor c=db.rawQuery(qu, null);
		int count=c.getCount();
		c.close();
		return count;
	}
	/**
	 * Removes all rows but keeps the table, so Insert or later writes can refill it without
	 * calling CreateTable.
	 */
	public void clearRecords(){
		String qu="DELETE FROM favlist;";
		db.execSQL(qu);
	}
	
	/**
	 * All three arguments must match a stored row exactly as text; the amount must use SQLite's
	 * stored form, such as "200.0", not "200" or "200.0000".
	 */
	public RechargeItem getRechargeDetails(String denomination,String denoCurrency,String operator){
		String qu="SELECT * FROM favlist WHERE DENOMINATION=? AND DENOMINATION_CURRENCY=? AND OPERATOR_NAME=?";
		Cursor c=db.rawQuery(qu, new String[]{String.valueOf(denomination), String.valueOf(denoCurrency), String.valueOf(operator)});
		// A matching row is a precondition: with no match, moveToFirst fails and the getString
		// calls below throw instead of returning an empty item.
		c.moveToFirst();
		// When several rows match, only the first one the cursor returns is copied.
		RechargeItem ri=new RechargeItem();
		// getString also reads the integer columns SNO and DENOMINATION_ID, returning them as
		// decimal text.
		ri.SNO=c.getString(0);
		ri.COUNTRY_NAME=c.getString(1);
		ri.OPERATOR_NAME=c.getString(2);
		ri.DENOMINATION=c.getString(3);
		ri.DENOMINATION_CURRENCY=c.getString(4);
		ri.DENOMINATION_ID=c.getString(5);
		c.close();
		return ri;
	}
}
