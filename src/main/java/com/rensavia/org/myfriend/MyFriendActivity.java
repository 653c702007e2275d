package com.rensavia.org.myfriend;

import com.rensavia.org.main.TitledActivity;

/**
 * TitledActivity screen whose only addition is its fixed title text.
 */
public class MyFriendActivity extends TitledActivity {

    @Override
    protected String getScreenTitle() {
        return "我的好友";
    }
}
