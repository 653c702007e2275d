/*
 * A test screen that inflates its own layout and shows a title bar with a back button; it loads no
 * data and ignores its intent.
 */
package com.evvivo.samples.stopcar;

import android.content.Intent;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;

public class InputCarNoActivityTest extends BaseActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_input_car_no_test);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("找车测试");
    }

    @Override
    public void getData() {
    }

    @Override
    public void initDefaultData(Intent intent) {
    }
}
