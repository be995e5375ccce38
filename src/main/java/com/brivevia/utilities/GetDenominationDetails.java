/*
 * Returns DenoID of Deno's entry in PublicVariables.Amounts; a missing key throws
 * NullPointerException.
 */
package com.brivevia.utilities;

public class GetDenominationDetails {

    public static String getDenominationID(String Deno){
        com.brivevia.asyncTasks.DenominationObject DNO=PublicVariables.Amounts.get(Deno);
        return DNO.DenoID;
    }

}
