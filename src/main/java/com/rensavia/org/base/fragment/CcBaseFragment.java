/*
 * Fragment that inflates a fixed layout and calls lazyLoad once, the first time its view exists,
 * its user-visible hint is true and it is not hidden. Each of the three lifecycle hooks re-checks
 * these conditions through tryLoad, so the order in which they arrive does not matter.
 */
package com.rensavia.org.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class CcBaseFragment extends Fragment {
    private final int layoutResID;
    private boolean viewCreated;
    /**
     * Set before lazyLoad runs and never reset, so a recreated view does not load again.
     */
    private boolean loaded;

    public CcBaseFragment(int layoutResID) {
        this.layoutResID = layoutResID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutResID, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLoad();
    }

    private void tryLoad() {
        if (viewCreated && !loaded && getUserVisibleHint() && !isHidden()) {
            loaded = true;
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
