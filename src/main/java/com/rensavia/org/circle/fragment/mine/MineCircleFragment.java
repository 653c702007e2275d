/*
 * Page variant with its own fixed title; newInstance stores the card code in the fragment
 * arguments.
 */
package com.rensavia.org.circle.fragment.mine;

public class MineCircleFragment extends MineCirclePage {

    public static MineCircleFragment newInstance(String cardCode) {
        return withCardCode(new MineCircleFragment(), cardCode);
    }

    @Override
    protected String getTitle() {
        return "我的圈子";
    }
}
