/*
 * Robolectric tests for the home fragment that MainActivity shows first. They cover its header
 * (name, sign text, login link, message icon), the shortcut buttons, the floor list, and how it
 * reacts to broadcasts and toolbar taps. Each test calls home() to optionally sign in and start
 * MainActivity, then reads the fragment's root view h through small helpers. text() joins the
 * texts under a view, icon() reads the resource a drawable came from, and row() scrolls a list row
 * into existence before reading it. Replies from the test server are awaited with waitHttp before
 * asserting on what they fill in.
 */
package com.rensavia.org.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evvivo.samples.activity.GoToMainArActivity;
import com.rensavia.org.AppTestBase;
import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.location.LocationService;
import com.rensavia.org.coupon.mine.MineCouponActivity;
import com.rensavia.org.login.LoginActivity;
import com.rensavia.org.message.MessageActivity;
import com.rensavia.org.mine.MineActivity;
import com.rensavia.org.mine.mode.SignModel;
import com.rensavia.org.more.MoreActivity;
import com.rensavia.org.myfriend.MyFriendActivity;
import com.rensavia.org.park.ParkServiceActvity;
import com.rensavia.org.scan.StopCarMyCaptureActivity;
import com.rensavia.org.shop.ShopSearchActivity;
import com.rensavia.org.walk.service.StepService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class HomeFragmentTest extends AppTestBase {
    /**
     * Set by home(); every helper reads h, so home() must run before any of them.
     */
    MainActivity a;
    View h;

    /**
     * Signing in happens before the activity starts, so the fragment's first load already sees the
     * member. Declaring StepService unbindable makes any bind attempt fail instead of connecting a
     * real service.
     */
    void home(boolean in) {
        if (in) signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, StepService.class));
        a = start(MainActivity.class, null);
        h = a.firstFragment.getView();
    }

    /**
     * Joins with no separator, so two fields can be checked as one string; in headerAndUnread,
     * name and sign form one string.
     */
    String text(int id) { return String.join("", texts(h.findViewById(id))); }

    /**
     * Compares by source resource id, which tells main_message from main_message2 without
     * comparing bitmaps.
     */
    int icon() { return shadowOf(((ImageView) h.findViewById(R.id.main_message)).getDrawable()).getCreatedFromResId(); }

    RecyclerView list() { return h.findViewById(R.id.viewList); }

    /**
     * RecyclerView only creates holders for rows that have been laid out, so the row is scrolled
     * to and the looper idled first. Without this, findViewHolderForAdapterPosition returns null
     * for a far row such as 11. The '|' keeps a row's label and value apart.
     */
    String row(int p) {
        list().scrollToPosition(p);
        ShadowLooper.idleMainLooper();
        return String.join("|", texts(list().findViewHolderForAdapterPosition(p).itemView));
    }

    /**
     * Receivers run on the main looper, so it is idled before returning and the fragment has
     * applied the intent when the test checks.
     */
    void send(Intent i) { a.sendBroadcast(i); ShadowLooper.idleMainLooper(); }

    @Test public void headerAndUnread() {
        home(true);
        assertEquals("林小悦逛街使我快乐", text(R.id.userName) + text(R.id.userSign));
        assertEquals("", text(R.id.logins));
        assertEquals(R.mipmap.main_message2, icon());
    }

    /**
     * Keeps the first floor object, then sets an unknown card code and reshows. The member reply
     * signs the user out, and the header shows the login link again. assertNotSame checks
     * identity, so it proves the floor list was rebuilt rather than kept.
     */
    @Test public void unknownMemberSignsOutAndReloads() {
        home(true);
        Object f = ((HomeShopAdapter) list().getAdapter()).getItem(0);
        CommomUtil.getIns().setDefaultValue("cardCode", "9999999");
        a.firstFragment.reshow();
        waitHttp();
        assertEquals("登录", text(R.id.logins));
        assertEquals("", text(R.id.userName));
        assertFalse(CommomUtil.getIns().checkIsLogin());
        assertNotSame(f, ((HomeShopAdapter) list().getAdapter()).getItem(0));
    }

    /**
     * The server is stopped after signing in, so the member refresh fails. Unlike an unknown
     * member, a failed request keeps the stored name and the session.
     */
    @Test public void memberErrorKeepsLogin() {
        signIn();
        server.stop();
        home(false);
        assertEquals("小明", text(R.id.userName));
        assertTrue(CommomUtil.getIns().checkIsLogin());
    }

    /**
     * The activity is created and destroyed while the server lock is held, so every reply lands
     * after the screen is gone. The late reply must still update the stored user info without
     * throwing on destroyed views.
     */
    @Test public void leftBeforeReplies() {
        signIn();
        synchronized (server) { // the backend answers under this lock, so replies wait until the screen is gone
            var c = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            c.pause().stop().destroy();
        }
        waitHttp();
        assertEquals("林小悦", CommomUtil.getIns().getUserInfo().getNickname());
    }

    /**
     * Signed out: only the login link has text, the plain message icon is shown, and a member-only
     * shortcut opens LoginActivity.
     */
    @Test public void signedOut() {
        home(false);
        assertEquals("登录", text(R.id.logins) + text(R.id.userName));
        assertEquals(R.mipmap.main_message, icon());
        h.findViewById(R.id.main_map).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each tap is a real down/up touch at the view's centre, dispatched through the activity
     * rather than performClick, so a view covering the button would take the touch and fail the
     * check. ids and cs are parallel arrays pairing each shortcut with the activity it opens.
     */
    @Test public void shortcuts() {
        home(true);
        int[] ids = {R.id.userHead, R.id.main_scan, R.id.main_search, R.id.main_message, R.id.main_friend, R.id.main_stopcar, R.id.main_map, R.id.main_coupon, R.id.main_more};
        Class<?>[] cs = {MineActivity.class, StopCarMyCaptureActivity.class, ShopSearchActivity.class, MessageActivity.class, MyFriendActivity.class, ParkServiceActvity.class, GoToMainArActivity.class, MineCouponActivity.class, MoreActivity.class};
        int[] head = new int[2], bar = new int[2];
        h.findViewById(R.id.userHead).getLocationInWindow(head);
        h.findViewById(R.id.tool_bar).getLocationInWindow(bar);
        // The user head must lie wholly below the toolbar, or touches aimed at it could land on
        // the toolbar.
        assertTrue(head[1] >= bar[1] + h.findViewById(R.id.tool_bar).getHeight());
        for (int i = 0; i < ids.length; i++) {
            View v = h.findViewById(ids[i]);
            v.getLocationInWindow(head);
            // Centre in window coordinates; for example, a view at (40, 300) sized 80x60 is
            // touched at (80, 330).
            float x = head[0] + v.getWidth() / 2f, y = head[1] + v.getHeight() / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
            assertEquals(cs[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * A weather broadcast puts the city from its JSON into floor 11. A sign_update broadcast
     * carrying a SignModel turns floor 0 from not signed to signed, with its consecutive-day count
     * of 5.
     */
    @Test public void weatherAndSign() {
        home(true);
        send(new Intent(LocationService.ACTION_WEATHER).putExtra(LocationService.EXTRA_WEATHER_JSON, "{\"city\":\"北京\"}"));
        assertEquals("北京", row(11));
        assertEquals("签到|未签到", row(0));
        SignModel s = new SignModel();
        s.setSignin(true);
        s.setContCount(5);
        send(new Intent("sign_update").putExtra("signModel", s));
        assertEquals("签到|已签到 5天", row(0));
    }

    /**
     * Collapses the app bar without animation and scrolls the list down, checked by a negative bar
     * top and a first visible row past 0. Two quick toolbar clicks must then expand the bar and
     * return the list to row 0. The looper runs two seconds so the animation and scroll finish
     * before the checks.
     */
    @Test public void toolbarDoubleTap() {
        home(true);
        AppBarLayout bar = h.findViewById(R.id.app_bar_layout);
        bar.setExpanded(false, false);
        row(11);
        LinearLayoutManager lm = (LinearLayoutManager) list().getLayoutManager();
        assertTrue(bar.getTop() < 0 && lm.findFirstVisibleItemPosition() > 0);
        View t = h.findViewById(R.id.tool_bar);
        t.performClick();
        t.performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, bar.getTop());
        assertEquals(0, lm.findFirstVisibleItemPosition());
    }
}
