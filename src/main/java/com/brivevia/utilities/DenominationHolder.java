/*
 * Mutable pair of a denomination ID and its currency text, both kept as plain strings. Values are
 * stored exactly as passed, including null, and are read and replaced only through the getters and
 * setters.
 */
package com.brivevia.utilities;

public class DenominationHolder {

    private String denominationID;
    private String denomination_currency;


    public DenominationHolder(String denominationID, String denomination_currency) {
        this.denominationID = denominationID;
        this.denomination_currency = denomination_currency;
    }

    public String getDenominationID() {
        return denominationID;
    }

    public void setDenominationID(String denominationID) {
        this.denominationID = denominationID;
    }

    public String getDenomination_currency() {
        return denomination_currency;
    }

    public void setDenomination_currency(String denomination_currency) {
        this.denomination_currency = denomination_currency;
    }


}
