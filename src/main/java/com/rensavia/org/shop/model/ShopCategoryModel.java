/*
 * PubModel subclass for shop categories, with a convenience constructor.
 */
package com.rensavia.org.shop.model;

import com.rensavia.org.base.model.pub.PubModel;

public class ShopCategoryModel extends PubModel {

    public ShopCategoryModel() {
    }

    public ShopCategoryModel(String id, String name) {
        // The arguments go to the super constructor as name first, then id.
        super(name, id);
    }
}
