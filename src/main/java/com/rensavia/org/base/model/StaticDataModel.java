/*
 * Gson-style model holding a single string value, read through its getter.
 */
package com.rensavia.org.base.model;

public class StaticDataModel {

    private String value;

    public String getValue() { return value; }
}
