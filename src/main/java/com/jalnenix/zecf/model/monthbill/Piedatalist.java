/*
 * Groups three nested values, of types Bus, House and Parking, behind plain accessors. Each stays
 * null until its setter is called, so readers must check before use.
 */
package com.jalnenix.zecf.model.monthbill;

public class Piedatalist {

    private Bus bus;
    private House house;
    private Parking parking;

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    public Bus getBus() {
        return bus;
    }

    public void setHouse(House house) {
        this.house = house;
    }

    public House getHouse() {
        return house;
    }

    public void setParking(Parking parking) {
        this.parking = parking;
    }

    public Parking getParking() {
        return parking;
    }

}
