package com.rensavia.org.more;

import com.rensavia.org.main.TitledActivity;

/**
 * TitledActivity screen whose only addition is its fixed title text.
 */
public class MoreActivity extends TitledActivity {

    @Override
    protected String getScreenTitle() {
        return "更多";
    }
}
