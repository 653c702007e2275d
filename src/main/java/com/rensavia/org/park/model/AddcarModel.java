package com.rensavia.org.park.model;

/**
 * Holds one car number string, which AddcarAdapter shows in a grid cell.
 */
public class AddcarModel {
    private String carNumber;

    public AddcarModel() {
    }

    public String getCarNumber() { return carNumber; }
    public void setCarNumber(String carNumber) { this.carNumber = carNumber; }
}
