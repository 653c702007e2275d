// Stand-in for the indoor navigation-to-shop screen (a beacon/map renderer that has no place here): shows what it
// was handed.
package com.evvivo.samples.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evvivo.samples.activity.StandInScreen;

public class NavigationShopActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandInScreen.show(this, "店铺导航", StandInScreen.extras(this, "startAddr", "endAddr", "lastMinor"));
    }
}
