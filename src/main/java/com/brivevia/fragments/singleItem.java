/*
 * Plain holder pairing an integer icon id with a title string.
 */
package com.brivevia.fragments;

public class singleItem {

    public int iconID;
    public String Title;
}
