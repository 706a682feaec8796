package com.cyrelor.android.bean;

/**
 * Reply of LocationApi.getCity; its city has the fields of City.
 */
public class LocationCtity {

    private City city;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
