/*
 * Shared Robolectric setup for the app tests. Before each test it zeroes the pending-request
 * counter and calls appExit on the activity stack. It routes bindService calls for StepService to
 * a real service instance, then starts BackendServer with port 0 and publishes the port it reports
 * in the "rensavia.server" property. After each test it stops the server and clears the property.
 * Subclasses use signIn to seed the stored member, start to launch an activity and let its first
 * requests settle, and texts or screen to read the display back.
 */
package com.rensavia.org;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavia.org.backend.BackendServer;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Starts the backend replacement for each test and points the app at it; helpers to sign in and wait for requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String CARD = "8800001";
    protected BackendServer server;

    @Before public void startServer() {
        // Zeroed so a count left over from an earlier test cannot keep waitHttp waiting until its
        // timeout.
        HttpHandler.PENDING.set(0);
        com.rensavia.org.base.circle.app.CcActivityStack.create().appExit();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Robolectric does not perform real service binding, so a bindService to StepService is
        // answered with the binder of a service set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, com.rensavia.org.walk.service.StepService.class),
                Robolectric.setupService(com.rensavia.org.walk.service.StepService.class).onBind(null));
        server = BackendServer.start(0);
        System.setProperty("rensavia.server", "http://127.0.0.1:" + server.getPort());
    }

    @After public void stopServer() {
        server.stop();
        System.clearProperty("rensavia.server");
    }

    /** Signs in as the seed member, as the sign-in screen does after getMemberInfo. */
    protected void signIn() {
        // Built from JSON, so only these four fields are set; the card code and user id are also
        // written as stored defaults.
        UserInfo u = new com.google.gson.Gson().fromJson("{\"id\":\"1001\",\"cardCode\":\"" + CARD + "\",\"phone\":\"13800000001\",\"nickname\":\"小明\"}", UserInfo.class);
        CommomUtil c = CommomUtil.getIns();
        c.setUserInfo(u);
        c.setDefaultValue("cardCode", CARD);
        c.setDefaultValue("userId", "1001");
        c.setDefaultValue("loginType", "0");
    }

    /** Runs the main looper until every request has come back and been handled. */
    protected void waitHttp() {
        // The 15 second limit turns a request that never completes into a test failure instead of
        // an endless loop.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The counter is checked again after a second idle, because handling one reply on the
            // main looper can start another request. Only two zero readings in a row end the wait.
            if (HttpHandler.PENDING.get() == 0) { shadowOf(Looper.getMainLooper()).idle(); if (HttpHandler.PENDING.get() == 0) return; }
            // The short pause gives pending replies time to arrive; an interrupt ends the wait
            // without failing.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("requests still pending");
    }

    protected <T extends Activity> T start(Class<T> c, Intent extras) {
        // A passed intent is reused with its target class overwritten, so an intent captured with
        // getNextStartedActivity can be handed straight in.
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), c);
        ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
        waitHttp();
        return ctl.get();
    }

    protected String lastToast() { return ShadowToast.getTextOfLatestToast(); }

    /** Every visible text under a view, for reading the screen back. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Views that are invisible or gone are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Texts are joined with |, so a test can match neighbouring labels as one substring, for
     * example "停水|5-01|明日".
     */
    protected static String screen(Activity a) { return String.join("|", texts(a.getWindow().getDecorView())); }
}
