/*
 * Six public strings for one operator denomination, shown by FavouritesOperatorAdapter.
 */
package com.brivevia.adapter;

public class OperatorItem {
    public String OperatorSno, Operator_Name, DenominationID, Denomination, faceValue, Denomination_currency;
}
