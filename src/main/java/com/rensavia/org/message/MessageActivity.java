package com.rensavia.org.message;

import com.rensavia.org.main.TitledActivity;

/**
 * TitledActivity screen whose only addition is its fixed title text.
 */
public class MessageActivity extends TitledActivity {

    @Override
    protected String getScreenTitle() {
        return "消息";
    }
}
