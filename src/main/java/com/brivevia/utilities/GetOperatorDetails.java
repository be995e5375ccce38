/*
 * Returns OperatorSno for OperatorKey from PublicVariables.Carrier; a missing key throws
 * NullPointerException.
 */
package com.brivevia.utilities;

public class GetOperatorDetails {

    public static String getSno(String OperatorKey){
        OperatorObject operatorObject=PublicVariables.Carrier.get(OperatorKey);
      return   operatorObject.OperatorSno;
    }
}
