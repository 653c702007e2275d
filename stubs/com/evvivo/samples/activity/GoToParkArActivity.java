// Stand-in for the AR find-my-car screen (a renderer that has no place here): shows what it was handed.
package com.evvivo.samples.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class GoToParkArActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandInScreen.show(this, "AR寻车", StandInScreen.extras(this, "angel", "plateNo_1", "plateNo2", "code", "arCarModel"));
    }
}
