// Stand-in for AutoLayout's com.zhy.autolayout.AutoLayoutActivity (library not served by any registry): an
// AppCompatActivity that reads the design size for AutoUtils before its layout is built.
package com.zhy.autolayout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoLayoutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AutoUtils.init(this);
        super.onCreate(savedInstanceState);
    }
}
