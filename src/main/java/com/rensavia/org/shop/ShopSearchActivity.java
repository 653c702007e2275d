/*
 * Search screen that only supplies its title to TitledActivity.
 */
package com.rensavia.org.shop;

import com.rensavia.org.main.TitledActivity;

public class ShopSearchActivity extends TitledActivity {

    @Override
    protected String getScreenTitle() {
        return "搜索";
    }
}
