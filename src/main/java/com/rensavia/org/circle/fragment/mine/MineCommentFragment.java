/*
 * Page variant with its own fixed title; newInstance stores the card code in the fragment
 * arguments.
 */
package com.rensavia.org.circle.fragment.mine;

public class MineCommentFragment extends MineCirclePage {

    public static MineCommentFragment newInstance(String cardCode) {
        return withCardCode(new MineCommentFragment(), cardCode);
    }

    @Override
    protected String getTitle() {
        return "我的评论";
    }
}
