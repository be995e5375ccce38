/*
 * Public-field row of an account statement: remarks, type, debit, credit, balance and date, all as
 * strings.
 */
package com.brivevia.utilities;

public class StatmentOfAccountSingleItemClass {
    public String StatmentRemarks;
    public String StatmentType;
    public String StatmentDebit;
    public String StatmentCredit;
    public String StatmentBalance;
    public String StatmentDate;

    public StatmentOfAccountSingleItemClass() {
    }

}
