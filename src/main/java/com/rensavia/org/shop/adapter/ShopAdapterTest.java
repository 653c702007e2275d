/*
 * Subclass of ShopAdapter2 that adds nothing, so it binds and behaves exactly like it.
 */
package com.rensavia.org.shop.adapter;

import android.content.Context;

import com.rensavia.org.shop.model.ShopModel;

import java.util.List;

public class ShopAdapterTest extends ShopAdapter2 {

    public ShopAdapterTest(Context context, List<ShopModel> data) {
        super(context, data);
    }
}
