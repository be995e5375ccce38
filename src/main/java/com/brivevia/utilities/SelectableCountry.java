/*
 * Serializable pair of a country string and a selection flag. selected is a boxed Boolean, so it
 * may hold null, and unboxing a null getSelected() in a condition throws.
 */
package com.brivevia.utilities;

import java.io.Serializable;

public class SelectableCountry implements Serializable {

    String countries;
    Boolean selected;


    public SelectableCountry(String countries, Boolean selected) {
        this.countries = countries;
        this.selected = selected;
    }

    public String getCountries() {
        return countries;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

}
