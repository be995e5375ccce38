/*
 * Plain holder for one balance-transfer report row, with every field a public string.
 */
package com.brivevia.fragments;

public class BalanceTransferSingleItemClass {
    public String TransactionDate;
    public String MobileNumber;
    public String TransactionAmount;
    public String TransactionRate;
    public String TransactionStatus;
}
