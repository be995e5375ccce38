/*
 * Plain mutable holder pairing a country name with an icon id.
 */
package com.brivevia.utilities;

public class CountryItem {
    public String CountryName;
    public int IconID;

    public CountryItem() {
    }

}
