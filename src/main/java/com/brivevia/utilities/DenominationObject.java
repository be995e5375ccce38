/*
 * Mutable pair of a denomination id and its currency string, both set by the constructor and
 * replaceable through setters.
 */
package com.brivevia.utilities;

/**
 * A separate class from com.brivevia.asyncTasks.DenominationObject, which is the type
 * PublicVariables.Amounts holds.
 */
public class DenominationObject {

     /**
      * These fields are package-private rather than private, so other classes in this package can
      * read or write them directly without the accessors.
      */
     String denomination_id;
     String denomination_currency;

    public DenominationObject(String denomination_id,String denomination_currency) {
        this.denomination_id = denomination_id;
        this.denomination_currency = denomination_currency;
    }

    public String getDenomination_id() {
        return denomination_id;
    }

    public void setDenomination_id(String denomination_id) {
        this.denomination_id = denomination_id;
    }

    public String getDenomination_currency() {
        return denomination_currency;
    }

    public void setDenomination_currency(String denomination_currency) {
        this.denomination_currency = denomination_currency;
    }
}
