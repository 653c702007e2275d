/*
 * Data holder for an integer id and a name.
 */
package com.rensavia.org.community.model;

public class FeedBackModel {
    private int id;
    private String name;

    public FeedBackModel() {
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
