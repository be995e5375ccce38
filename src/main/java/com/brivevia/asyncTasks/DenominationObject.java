/*
 * Pairs a denomination id with its display name as public strings.
 */
package com.brivevia.asyncTasks;

public class DenominationObject {
    public String DenoID;
    public String DenoName;
}
