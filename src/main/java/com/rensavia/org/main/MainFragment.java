/*
 * Gives a minimal CcBaseFragment: the no-argument constructor uses the activity_a_test layout, the
 * other accepts any layout id, and lazyLoad loads nothing.
 */
package com.rensavia.org.main;

import android.annotation.SuppressLint;

import com.rensavia.org.R;
import com.rensavia.org.base.fragment.CcBaseFragment;

@SuppressLint("ValidFragment")
public class MainFragment extends CcBaseFragment {

    public MainFragment(int layoutResID) {
        super(layoutResID);
    }

    public MainFragment() {
        super(R.layout.activity_a_test);
    }

    @Override
    protected void lazyLoad() {
    }
}
