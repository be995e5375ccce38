/*
 * Mutable bean holding an operator's sno, name and action key as strings, all set by the
 * constructor and replaceable through setters.
 */
package com.brivevia.utilities;

public class OperatorHolder {

    private String sno;
    private String Operator_name;
    private String ActionKey;

    public OperatorHolder(String sno, String operator_name, String actionKey) {
        this.sno = sno;
        // The field names differ in case from the parameters, so plain assignment needs no this.
        Operator_name = operator_name;
        ActionKey = actionKey;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getOperator_name() {
        return Operator_name;
    }

    public void setOperator_name(String operator_name) {
        Operator_name = operator_name;
    }

    public String getActionKey() {
        return ActionKey;
    }

    public void setActionKey(String actionKey) {
        ActionKey = actionKey;
    }
}
