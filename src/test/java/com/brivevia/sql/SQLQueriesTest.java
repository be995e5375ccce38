/*
 * Tests SQLQueries' local table on the Robolectric application context. The table starts empty and
 * has 52 rows after Insert. Lookups cover distinct countries, a country's operators and a recharge
 * row found by denomination, currency and operator name. A second instance on the same context
 * sees and clears the same rows.
 */
package com.brivevia.sql;

import com.brivevia.adapter.OperatorItem;
import com.brivevia.adapter.RechargeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SQLQueriesTest {

    @Test
    public void seedsAndLooksUpTheFavouritesTable() {
        SQLQueries queries = new SQLQueries(RuntimeEnvironment.getApplication());
        assertEquals(0, queries.getCount());
        queries.Insert();
        assertEquals(52, queries.getCount());

        ArrayList countries = queries.getAllCountries();
        // The 52 seeded rows span six distinct countries.
        assertEquals(6, countries.size());
        assertTrue(countries.contains("Nepal"));

        ArrayList<OperatorItem> operators = queries.getOperatos("Malaysia");
        assertEquals(15, operators.size());
        // Malaysia has 15 operator rows, and Maxis is at position 12 in the order the query
        // returns them.
        OperatorItem maxis = operators.get(12);
        assertEquals("Maxis", maxis.Operator_Name);

        RechargeItem item = queries.getRechargeDetails(maxis.Denomination, maxis.Denomination_currency, maxis.Operator_Name);
        // The denomination, currency and name of that row pick out the seed row with SNO 111 and
        // denomination id 623.
        assertEquals("111", item.SNO);
        assertEquals("Malaysia", item.COUNTRY_NAME);
        assertEquals("623", item.DENOMINATION_ID);

        // A second instance opens the same file; clearing keeps the table for a new seed.
        SQLQueries again = new SQLQueries(RuntimeEnvironment.getApplication());
        assertEquals(52, again.getCount());
        again.clearRecords();
        // The first instance reads 0 because both instances share one table.
        assertEquals(0, queries.getCount());
    }
}
