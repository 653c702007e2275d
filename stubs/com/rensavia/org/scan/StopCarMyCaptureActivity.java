// Stand-in for the camera QR-code scanner screen (a device that has no place here): a titled screen saying so.
package com.rensavia.org.scan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evvivo.samples.activity.StandInScreen;

public class StopCarMyCaptureActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandInScreen.show(this, "扫一扫", "相机扫码在此不可用");
    }
}
