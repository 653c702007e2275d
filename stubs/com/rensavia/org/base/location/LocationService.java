// Stand-in for the location/weather service behind CirCleApplication.getLocationService() (a device location source):
// start() fetches the weather for the mall from the app server and broadcasts it as "weather_update".
package com.rensavia.org.base.location;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;

public class LocationService {
    public static final String ACTION_WEATHER = "weather_update";
    public static final String EXTRA_WEATHER_JSON = "weather_json";
    static final String WEATHER_URL = "http://api.server.example:8080/app/api/weather/getWeather";

    private final Context context;
    private volatile boolean started;

    public LocationService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void start() {
        started = true;
        new HttpUtils().setUrl(WEATHER_URL).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            @Override
            public void dealMessage(Message msg) {
                if (started && msg.obj != null) {
                    Intent intent = new Intent(ACTION_WEATHER);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra(EXTRA_WEATHER_JSON, msg.obj.toString());
                    context.sendBroadcast(intent);
                }
            }

            @Override
            public void hasNoData() {
            }

            @Override
            public void hasError() {
            }
        }.setIsShowError(false));
    }

    public void stop() {
        started = false;
    }

}
