/*
 * Simple id/name pair; the two-argument constructor takes the name first, then the id.
 */
package com.rensavia.org.base.model.pub;

public class PubModel {

    private String id;
    private String name;

    public PubModel() {
    }

    public PubModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() { return id; }

    public String getName() { return name; }
}
