/*
 * Base for screens that differ only in their title. It sets the shared titled layout, fills the
 * title bar from getScreenTitle, and leaves data loading and intent handling empty.
 */
package com.rensavia.org.main;

import android.content.Intent;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;

public abstract class TitledActivity extends BaseActivity {

    protected abstract String getScreenTitle();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_titled);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault(getScreenTitle());
    }

    @Override
    public void getData() {
    }

    @Override
    public void initDefaultData(Intent intent) {
    }
}
