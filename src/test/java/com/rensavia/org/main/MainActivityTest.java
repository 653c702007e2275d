/*
 * Robolectric tests for MainActivity and its five-tab bar. They cover start-up content, tab
 * switching with its login gate, the login form, the gift-coupon dialog, double back to exit,
 * tab-switching broadcasts, the step service and the home floor list. main() optionally signs in,
 * builds the activity through a controller kept in c and waits for its requests. revisit() can
 * then drive the same instance through a background-and-return cycle. floors() reaches the home
 * adapter's data list, which tests read and also change to see what a reload puts back.
 */
package com.rensavia.org.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.*;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.rensavia.org.*;
import com.rensavia.org.base.activity.CirCleApplication;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.coupon.mine.MineCouponActivity;
import com.rensavia.org.login.LoginActivity;
import com.rensavia.org.main.model.MainModel;
import com.rensavia.org.walk.service.StepService;
import java.time.Duration;
import java.util.List;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class MainActivityTest extends AppTestBase {
    /**
     * Its shadow records started services and sent broadcasts for the service and step checks.
     */
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> c;

    MainActivity main(boolean in) {
        if (in) signIn();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        waitHttp();
        return c.get();
    }

    /**
     * The adapter type is asserted first, so a wrong adapter fails as an assertion before the
     * unchecked cast. Tests clear or edit the returned list and expect a reload to refill it.
     */
    List<MainModel> floors(MainActivity a) {
        RecyclerView v = a.firstFragment.getView().findViewById(R.id.viewList);
        assertTrue(v.getAdapter() instanceof HomeShopAdapter);
        return ((SuperAdapter<MainModel>) v.getAdapter()).getData();
    }

    /**
     * pause, stop, restart, start and resume run in the lifecycle order a real return to the
     * screen takes; the wait lets reloads it triggers finish.
     */
    void revisit() { c.pause().stop().restart().start().resume(); waitHttp(); }

    /**
     * Signed out: the tab labels close the screen text, page 0 is shown, the home list has 12
     * floors, and no service is started without a member.
     */
    @Test public void launch() {
        MainActivity a = main(false);
        assertTrue(screen(a).endsWith("我的|圈子|发现|优惠|活动"));
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals(12, floors(a).size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * The coupon tab needs a member. Signed out, it opens LoginActivity and stays on page 0; after
     * signIn, the same click moves to page 3. Only index 3 then uses the chosen icon and
     * text_default13, and the other four tabs use the unchosen icon and text_default12.
     */
    @Test public void tabs() {
        MainActivity a = main(false);
        a.main_coupon_layout.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, a.viewPager.getCurrentItem());
        signIn();
        a.main_coupon_layout.performClick();
        assertEquals(3, a.viewPager.getCurrentItem());
        for (int i = 0; i < 5; i++) {
            assertEquals((i == 3 ? a.imagechooseIds : a.imagenochooseIds)[i], shadowOf(a.imageView[i].getDrawable()).getCreatedFromResId());
            assertEquals(a.getResources().getColor(i == 3 ? R.color.text_default13 : R.color.text_default12), a.textView[i].getCurrentTextColor());
        }
    }

    /**
     * Login form checks: an empty card gives the enter-card toast, and card 999 gives the
     * member-missing toast and no session. CARD logs in and finishes LoginActivity. revisit then
     * makes the main screen opened earlier show the new member's name and sign.
     */
    @Test public void signInStandIn() {
        MainActivity a = main(false);
        LoginActivity l = Robolectric.setupActivity(LoginActivity.class);
        EditText e = l.findViewById(R.id.login_card_code);
        View b = l.findViewById(R.id.login_submit);
        b.performClick();
        assertEquals("请输入会员卡号", lastToast());
        e.setText("999");
        b.performClick();
        waitHttp();
        assertEquals("会员不存在", lastToast());
        assertFalse(CommomUtil.getIns().checkIsLogin());
        e.setText(CARD);
        b.performClick();
        waitHttp();
        assertTrue(l.isFinishing() && CommomUtil.getIns().checkIsLogin());
        revisit();
        assertTrue(screen(a).contains("林小悦|逛街使我快乐"));
    }

    /**
     * The gift request goes straight to the test server before start, so MainActivity's first load
     * finds a gift and shows the dialog. Its single button opens MineCouponActivity. A second
     * start shows no dialog.
     */
    @Test public void giftNotice() throws Exception {
        new java.net.URL(server.getBaseUrl() + "/shop/api/coupon/giftCoupon?cardCode=8800002&friendMemberId=1001&codes=5005").openStream().close();
        MainActivity a = main(true);
        assertTrue(a.dialog.isShowing());
        assertTrue(String.join("|", texts(a.dialog.getWindow().getDecorView())).startsWith("好友赠券|您的好友"));
        a.dialog.findViewById(R.id.dialog_single).performClick();
        assertEquals(MineCouponActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(main(true).dialog);
    }

    /**
     * The first press only toasts. After 3 seconds the exit window has passed, so the next press
     * toasts again (count 2) instead of finishing. Only a press right after that finishes.
     */
    @Test public void back() {
        MainActivity a = main(false);
        a.onBackPressed();
        assertEquals("再点击一次将退出示例商城", lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * goCircleMain and goEventMain move to pages 1 and 4 (i * 3 + 1 for i = 0 and 1). The floors
     * are cleared before backFirstFragment, so seeing 12 again proves the broadcast also reloads
     * the home list, not just page 0.
     */
    @Test public void broadcasts() {
        MainActivity a = main(true);
        String[] acts = {"goCircleMain", "goEventMain"};
        for (int i = 0; i < 2; i++) {
            a.sendBroadcast(new Intent(acts[i]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i * 3 + 1, a.viewPager.getCurrentItem());
        }
        floors(a).clear();
        a.sendBroadcast(new Intent("backFirstFragment"));
        waitHttp();
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals(12, floors(a).size());
        for (int i = 0; i < 5; i++) assertEquals((i == 0 ? a.imagechooseIds : a.imagenochooseIds)[i], shadowOf(a.imageView[i].getDrawable()).getCreatedFromResId());
    }

    /**
     * A step-counter sensor is registered and StepService's binder is wired to the bind intent
     * before start, so a member's start gets a working service. Readings 100 then 105 give 105 -
     * 100 = 5 steps. The count is stored on the application and sent as the latest WALK_BR
     * broadcast with WALK_STEP 5.
     */
    @Test public void steps() {
        SensorManager sm = (SensorManager) app.getSystemService("sensor");
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Intent i = new Intent(app, StepService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, i.getComponent(), Robolectric.setupService(StepService.class).onBind(i));
        main(true);
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Sensor s = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        for (float f : new float[]{100, 105}) shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[]{f}).setTimestamp(1).build());
        assertEquals("5", CirCleApplication.getIns().walkStep);
        List<Intent> b = shadowOf(app).getBroadcastIntents();
        Intent w = b.get(b.size() - 1);
        assertEquals("WALK_BR5", w.getAction() + w.getStringExtra("WALK_STEP"));
    }

    /**
     * Floors 1, 2 and 7 carry walk, banner and task data. After their fields are nulled, revisit
     * refills only the walk floor, so returning to the screen reloads steps but leaves task and
     * banners as they were.
     */
    @Test public void homeFloors() {
        List<MainModel> d = floors(main(true));
        MainModel walk = d.get(1), banner = d.get(2), task = d.get(7);
        assertEquals(new MainModel(1, 1), walk);
        assertNotNull(walk.getMainWalkModel());
        assertNotNull(task.getMainTaskModel());
        assertFalse(banner.getBanners().isEmpty());
        assertTrue(screen(c.get()).contains("每天走8000步"));
        walk.setMainWalkModel(null);
        task.setMainTaskModel(null);
        banner.setBanners(null);
        revisit();
        assertNotNull(walk.getMainWalkModel());
        assertNull(task.getMainTaskModel());
        assertNull(banner.getBanners());
    }

    /**
     * The stored card code is switched after signIn, and main(false) skips a second signIn so that
     * member stays in effect. The joined floor contents must show that member's step goal, medals,
     * task progress and rank.
     */
    @Test public void homeFloorsPerMember() {
        signIn();
        CommomUtil.getIns().setDefaultValue("cardCode", "8800002");
        StringBuilder t = new StringBuilder();
        for (MainModel m : floors(main(false))) if (m.getMainItem() != null) t.append(m.getMainItem().getContent()).append('|');
        for (String w : new String[]{"每天走10000步", "已解锁5枚勋章", "今日已完成2/3个任务", "今日排名第1位"}) assertTrue(t.toString(), t.toString().contains(w));
    }
}
