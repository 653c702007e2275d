// Stand-in for the AR indoor-map screen (a renderer that has no place here): shows its title.
package com.evvivo.samples.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class GoToMainArActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandInScreen.show(this, "AR导航", "AR实景导航在此不可用");
    }
}
