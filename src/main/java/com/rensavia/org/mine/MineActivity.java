package com.rensavia.org.mine;

import com.rensavia.org.main.TitledActivity;

/**
 * TitledActivity screen whose only addition is its fixed title text.
 */
public class MineActivity extends TitledActivity {

    @Override
    protected String getScreenTitle() {
        return "我的";
    }
}
