/*
 * Model wrapping a list of strings that starts empty, so getData is non-null unless a parser sets
 * the field to null.
 */
package com.rensavia.org.base.model;

import java.util.ArrayList;

public class UploadResultModel {

    private ArrayList<String> data = new ArrayList<>();

    public ArrayList<String> getData() { return data; }
}
