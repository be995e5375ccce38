/*
 * Public-field record of an operator's action key, sno and name.
 */
package com.brivevia.utilities;

public class OperatorObject {
    public String ActionKey;
    public String OperatorSno;
    public String OperatorName;


}
