/*
 * Tab fragment that hosts a ShopListFragment in a child container and passes its own visibility on
 * to it. The child is created once and reused when the view is rebuilt. Each visible or invisible
 * callback sets the child's user-visible hint to match.
 */
package com.rensavia.org.shop.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.fragment.BaseFragment;

public class ShopMainFragment extends BaseFragment {
    private Fragment listFragment;

    public ShopMainFragment() {
        super(R.layout.fragment_shop_main);
    }

    @Override
    protected void firstInitViews(View v) {
        initTitleView();
        titleLayout.setOnlyTitle("发现");
        // Looking the child up first means a fragment restored by the child manager is reused, so
        // no second copy is added on top of it.
        listFragment = getChildFragmentManager().findFragmentById(R.id.shop_main_container);
        if (listFragment == null) {
            listFragment = ShopListFragment.newInstance(1, 11);

            // The hint starts false so the child behaves as hidden until onFirstUserVisible
            // reports that this tab is shown.
            listFragment.setUserVisibleHint(false);
            getChildFragmentManager().beginTransaction().add(R.id.shop_main_container, listFragment).commit();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        listFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onUserVisible() {
        listFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onUserInvisible() {
        listFragment.setUserVisibleHint(false);
    }

    @Override
    protected void DetoryViewAndThing() {
    }
}
