/*
 * Plain data holder of six public strings for one recharge entry.
 */
package com.brivevia.adapter;

public class RechargeItem {
    public String SNO, COUNTRY_NAME, OPERATOR_NAME, DENOMINATION_ID, DENOMINATION, DENOMINATION_CURRENCY;
}
