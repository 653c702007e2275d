/*
 * Page variant with its own fixed title; newInstance stores the card code in the fragment
 * arguments.
 */
package com.rensavia.org.circle.fragment.mine;

public class MineTopicFragment extends MineCirclePage {

    public static MineTopicFragment newInstance(String cardCode) {
        return withCardCode(new MineTopicFragment(), cardCode);
    }

    @Override
    protected String getTitle() {
        return "我的帖子";
    }
}
