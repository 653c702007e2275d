/*
 * Robolectric tests for the parking screens: service home, payment, the no-order state, history,
 * parking coupons, finding a car and reservations. type() enters plate characters through a popup
 * keyboard. It clicks a plate cell, then finds each character in the latest popup's GridView and
 * clicks it. The popup is looked up again for every character, so a new popup per key still works.
 * next() and idle() read the next started activity and run pending main-thread work.
 */
package com.rensavia.org.park;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.evvivo.samples.stopcar.InputCarNoActivity;
import com.rensavia.org.AppTestBase;
import com.rensavia.org.R;
import com.rensavia.org.park.parkcoupon.ParkCouponActivity;
import com.rensavia.org.park.parkhistory.ParkHistoryActivity;
import com.rensavia.org.park.reservations.ReservationsCarparkFirstActivity;
import com.rensavia.org.scan.StopCarMyCaptureActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import java.util.concurrent.TimeUnit;

public class ParkTest extends AppTestBase {
    void type(Activity a, int cell, String s) {
        a.findViewById(cell).performClick();
        for (char c : s.toCharArray()) {
            GridView g = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // A character not found in the grid is skipped without error, leaving the plate short.
            for (int i = 0; i < g.getCount(); i++) if (g.getItemAtPosition(i).equals("" + c)) { g.performItemClick(g, i, i); break; }
        }
    }

    Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * A confirm press before a full plate gives the incomplete-plate toast. Typing 12345 from cell
     * 3 completes it as 粤A12345, which is passed on as CarNum. Then the grid's 2 saved plates, the
     * B2 free-space dialog, the order button's coming-soon toast and four navigation buttons are
     * checked; ids and to are parallel arrays.
     */
    @Test public void myParking() {
        signIn();
        ParkServiceActvity a = start(ParkServiceActvity.class, null);
        assertEquals("89", ((TextView) a.findViewById(R.id.park_count)).getText().toString());
        a.findViewById(R.id.addcar_queding).performClick();
        assertEquals("请输入完整车牌号！", lastToast());
        type(a, R.id.addcar_text_3, "12345");
        a.findViewById(R.id.addcar_queding).performClick();
        waitHttp();
        assertEquals("粤A12345", next(a).getStringExtra("CarNum"));
        assertEquals(2, ((GridView) a.findViewById(R.id.addcar_listview)).getCount());
        a.findViewById(R.id.region_num).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("B2层    空余车位 48"));
        a.findViewById(R.id.pack_order).performClick();
        assertEquals("敬请期待", lastToast());
        int[] ids = {R.id.pack_coupon, R.id.park_scan, R.id.pack_park, R.id.title_right_button1};
        Class<?>[] to = {ParkCouponActivity.class, StopCarMyCaptureActivity.class, ParkHistoryActivity.class, InputCarNoActivity.class};
        for (int i = 0; i < 4; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), next(a).getComponent().getClassName());
        }
    }

    /**
     * The plate owes 15.0. The first pay press uses the default method, and the sleep plus idle
     * give its result time to reach the toast. One pay_weixin click selects it (install toast),
     * and a second click deselects it, so pay asks for a method. errCode -1, -2 and 0 map to fail,
     * cancel and success toasts, and success finishes the screen.
     */
    @Test public void pay() throws Exception {
        signIn();
        ParkPayActivity a = start(ParkPayActivity.class, new Intent().putExtra("CarNum", "粤B12345"));
        assertTrue(screen(a).contains("¥15.0|") && screen(a).contains("待支付：¥15.0元"));
        a.findViewById(R.id.pack_pay_button).performClick();
        waitHttp();
        Thread.sleep(1000);
        idle();
        assertEquals("支付宝支付不可用(替身)", lastToast());
        a.findViewById(R.id.pay_weixin).performClick();
        a.findViewById(R.id.pack_pay_button).performClick();
        waitHttp();
        assertEquals("请下载微信..", lastToast());
        a.findViewById(R.id.pay_weixin).performClick();
        a.findViewById(R.id.pack_pay_button).performClick();
        assertEquals("请选择支付方式", lastToast());
        String[] t = {"支付失败..", "已经取消支付..", "支付成功..."};
        for (int i = 0; i < 3; i++) {
            a.sendBroadcast(new Intent("wxPayResult").putExtra("errCode", new int[]{-1, -2, 0}[i]));
            idle();
            assertEquals(t[i], lastToast());
        }
        assertTrue(a.isFinishing());
    }

    /**
     * A plate with no unpaid order shows layout3 and hides the payment layout1.
     */
    @Test public void noOrder() {
        signIn();
        ParkPayActivity a = start(ParkPayActivity.class, new Intent().putExtra("CarNum", "粤A88888"));
        assertTrue(a.findViewById(R.id.parkpay_layout3).isShown());
        assertFalse(a.findViewById(R.id.parkpay_layout1).isShown());
    }

    /**
     * One record must show plate, time, amount, duration and fee details in that order, and
     * another amount of 20.0 must also appear.
     */
    @Test public void history() {
        signIn();
        String s = screen(start(ParkHistoryActivity.class, null));
        assertTrue(s, s.contains("粤B12345|2025-03-02 18:20:11|¥12.5|2小时15分|10.00|100|1.50|") && s.contains("¥20.0"));
    }

    @Test public void parkCoupons() {
        Activity a = start(ParkCouponActivity.class, null);
        assertTrue(screen(a).contains("待使用|已使用|已过期"));
    }

    /**
     * One saved plate is listed. Each plate typed from cell 2 is sent in both formats with angle
     * 30 and code equal to i, so B12345 gets 0 and A88888 gets 1. The defaults 0 and 9 keep
     * missing extras from matching.
     */
    @Test public void findCar() {
        signIn();
        InputCarNoActivity a = start(InputCarNoActivity.class, null);
        assertEquals(1, ((GridView) a.findViewById(R.id.ar_addcar_listview)).getCount());
        a.findViewById(R.id.ar_addcar_button).performClick();
        assertEquals("请输入完整车牌号！", lastToast());
        String[] p = {"B12345", "A88888"};
        for (int i = 0; i < 2; i++) {
            type(a, R.id.ar_addcar_text_2, p[i]);
            a.findViewById(R.id.ar_addcar_button).performClick();
            waitHttp();
            Intent n = next(a);
            assertEquals("粤-" + p[i] + "|粤" + p[i] + "|30|" + i, n.getStringExtra("plateNo_1") + "|" + n.getStringExtra("plateNo2") + "|" + n.getIntExtra("angel", 0) + "|" + n.getIntExtra("code", 9));
            assertNotNull(n.getParcelableExtra("arCarModel"));
        }
    }

    /**
     * A click selects the plate and toasts. Holding the touch for a second makes a long press,
     * which opens a delete dialog without another toast. Confirming shows the deleted toast and
     * empties the list.
     */
    @Test public void reservations() {
        signIn();
        Activity a = start(ReservationsCarparkFirstActivity.class, null);
        RecyclerView r = a.findViewById(R.id.reservations_list);
        r.getChildAt(0).performClick();
        assertEquals("已选择车牌 粤B12345", lastToast());
        View row = r.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        waitHttp();
        assertEquals("删除成功！", lastToast());
        assertEquals(0, r.getAdapter().getItemCount());
    }
}
