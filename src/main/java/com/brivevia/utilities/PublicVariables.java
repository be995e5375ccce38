/*
 * Static state shared across the app; Carrier and Amounts are insertion-ordered lookup maps, null
 * until assigned, read by GetOperatorDetails and GetDenominationDetails.
 */
package com.brivevia.utilities;

import java.util.LinkedHashMap;

public class PublicVariables {

    public static String LastOperator = "a";
    public static Boolean status = false;
    public static String Country = "NOTSET";

    public static LinkedHashMap<String, OperatorObject> Carrier;
    public static LinkedHashMap<String, com.brivevia.asyncTasks.DenominationObject> Amounts;


}
