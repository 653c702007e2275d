/*
 * Fragment that hands its layout to the base class and sets up the title bar with a title only.
 * Its first-visible, visible, invisible and teardown hooks are all empty.
 */
package com.rensavia.org.circle;

import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.fragment.BaseFragment;

public class CircleMainFargment extends BaseFragment {

    public CircleMainFargment() {
        super(R.layout.fragment_circle_main);
    }

    @Override
    protected void firstInitViews(View v) {
        initTitleView();
        titleLayout.setOnlyTitle("圈子");
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void DetoryViewAndThing() {
    }
}
