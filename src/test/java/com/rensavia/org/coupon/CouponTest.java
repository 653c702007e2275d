/*
 * Covers the coupon centre inside MainActivity, the coupon detail screen, the member's own
 * coupons, and giving or asking for coupons between friends. Backend lists are emptied by
 * reflection on BackendServer fields to test refreshes into empty states. pages finds each coupon
 * list fragment's view from its "code" argument, so assertions can address the tabs by position.
 * dialog confirms the latest dialog through its right button and reads its title.
 */
package com.rensavia.org.coupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.rensavia.org.AppTestBase;
import com.rensavia.org.R;
import com.rensavia.org.coupon.friend.*;
import com.rensavia.org.coupon.main.*;
import com.rensavia.org.coupon.mine.*;
import com.rensavia.org.main.*;
import com.rensavia.org.shop.model.ShopDetailModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CouponTest extends AppTestBase {
    void clear(String f) throws Exception {
        // Looks up the named private list field on the running server and empties it; an unknown
        // name throws NoSuchFieldException.
        var x = server.getClass().getDeclaredField(f);
        x.setAccessible(true);
        ((List<?>) x.get(server)).clear();
    }

    RecyclerView rv(View v) { return v.findViewById(R.id.viewList); }

    /**
     * With ok false the dialog is only read, not confirmed. The title comes from the decor view
     * captured before any click.
     */
    String dialog(boolean ok) {
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (ok) d.findViewById(R.id.dialog_right).performClick();
        waitHttp();
        return ((TextView) d.findViewById(R.id.dialog_title)).getText().toString();
    }

    /** The three coupon pages in tab order, then the coupon centre itself. */
    View[] pages(MainActivity a) {
        View[] t = new View[4];
        for (Fragment m : a.getSupportFragmentManager().getFragments()) if (m instanceof CouponListFramentMain) {
            t[3] = m.getView();
            // Maps the fragment's code to its tab slot: code 0 goes to slot 2, code 1 to slot 0
            // and code 2 to slot 1.
            for (Fragment f : m.getChildFragmentManager().getFragments()) t[new int[]{2, 0, 1}[f.getArguments().getInt("code")]] = f.getView();
        }
        return t;
    }

    @Test public void centre() throws Exception {
        var a = start(MainActivity.class, null);
        signIn();
        a.findViewById(R.id.main_coupon_layout).performClick();
        waitHttp();
        View[] t = pages(a);
        View c = t[3];
        assertEquals(2, ((XBanner) c.findViewById(R.id.coupon_frament_viewBanner1)).getRealCount());
        // The texts of the first two pages are joined and matched, in order, against the three
        // coupon kinds.
        assertTrue((texts(t[0]) + "" + texts(t[1])).matches(".*¥10, 抵用券, 现金抵用券.*¥50, 满减券, 满200元可用.*8.5折, 折扣券, 折扣券.*"));
        ((SmartRefreshLayout) t[2].findViewById(R.id.refreshLayout)).autoLoadmore();
        waitHttp();
        // After one load-more on the third page it holds 6 items, while the other two still hold
        // 3.
        for (int i = 0; i < 3; i++) assertEquals(i < 2 ? 3 : 6, rv(t[i]).getAdapter().getItemCount());
        ViewPager p = c.findViewById(R.id.coupon_viewPager);
        CommonTabLayout tabs = c.findViewById(R.id.coupon_commonTabLayout);
        // Tapping the third tab has to move the pager to item 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, p.getCurrentItem());
        rv(t[2]).getChildAt(0).findViewById(R.id.counpon_listfragment_use).performClick();
        var d = start(CouponDetailActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(screen(d).contains("星巴克10元代金券|可抵扣¥|10元"));
        d.findViewById(R.id.coupon_informationfragmen__textbutton).performClick();
        waitHttp();
        assertEquals("领取优惠券成功", lastToast());
        assertTrue(d.isFinishing());
        // After claiming from the third page, that page shows 49 remaining while the first page
        // still shows 50.
        assertTrue(texts(t[2]).contains("剩余张数：49"));
        assertTrue(texts(t[0]).contains("剩余张数：50"));
        p.setCurrentItem(1);
        // Moving the pager the other way keeps the tab strip in step.
        assertEquals(1, tabs.getCurrentTab());
        clear("coupons");
        a.sendBroadcast(new Intent("refreshCouponFragmentActivity"));
        waitHttp();
        // With the backend coupon list emptied, the refresh broadcast must leave only the
        // empty-state text on the second page.
        assertEquals("[暂无数据]", texts(t[1]).toString());
    }

    @Test public void centreRecreated() throws Exception {
        signIn();
        var ctl = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        ctl.get().findViewById(R.id.main_coupon_layout).performClick();
        waitHttp();
        // After recreation, the broadcast must reach the fragments of the new activity, read
        // through pages on ctl.get().
        ctl.recreate();
        ctl.get().findViewById(R.id.main_coupon_layout).performClick();
        waitHttp();
        clear("coupons");
        ctl.get().sendBroadcast(new Intent("refreshCouponFragmentActivity"));
        waitHttp();
        assertEquals("[暂无数据]", texts(pages(ctl.get())[0]).toString());
    }

    @Test public void detail() {
        signIn();
        String[] want = {"5折", "5元可抵扣¥", "满200减5元", ""};
        CouponDetailActivity d = null;
        for (int i = 0; i < 4; i++) {
            // disType runs from 1 to 4, with value 5 and minimum 200. want holds the joined money
            // and caption text for each type, and the fourth is empty.
            ShopDetailModel m = new Gson().fromJson("{couponId:'3',disValue:'5',minAmount:'200',disType:" + (i + 1) + "}", ShopDetailModel.class);
            d = start(CouponDetailActivity.class, new Intent().putExtra("shopDetailModel", m));
            assertEquals(want[i], ((TextView) d.findViewById(R.id.coupon_informationfragmen_money)).getText() + "" + ((TextView) d.findViewById(R.id.coupon_informationfragmen_moneytext)).getText());
        }
        // The last detail screen opened is reused to toggle the favourite on and then off.
        for (String m : new String[]{"已收藏", "已取消收藏"}) {
            d.findViewById(R.id.title_right_imageView1).performClick();
            waitHttp();
            assertEquals(m, lastToast());
        }
    }

    @Test public void mine() throws Exception {
        signIn();
        var a = start(MineCouponActivity.class, null);
        ViewPager p = a.findViewById(R.id.coupon_viewpager);
        // Each page loads with its own waitHttp before its texts are read.
        p.setCurrentItem(2);
        waitHttp();
        assertTrue(screen(a).contains("影城满100减30"));
        p.setCurrentItem(0);
        waitHttp();
        assertTrue(screen(a).matches(".*星巴克10元代金券.*海底捞满200减50.*"));
        ((ViewGroup) a.findViewById(R.id.viewList)).getChildAt(0).performClick();
        var i = start(MineCouponInformationActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(screen(i).contains("星巴克10元代金券|¥10 现金抵用券|有效期至 2030-12-31"));
        // The backend's codes list is emptied before the detail screen closes, so the reload on
        // return drops the opened coupon.
        clear("codes");
        i.finish();
        waitHttp();
        // The lookahead asserts that the opened coupon is gone while the other one is still
        // listed.
        assertTrue(screen(a).matches("(?!.*星巴克10元代金券).*海底捞满200减50.*"));
    }

    @Test public void give() {
        signIn();
        var a = start(GiveCouponActivity.class, new Intent().putExtra("mId", 1002));
        var b = a.findViewById(R.id.title_right_button1);
        b.performClick();
        assertEquals("至少选择一张优惠券！", lastToast());
        ViewGroup l = a.findViewById(R.id.viewList);
        // Two rows are selected before confirming; after a successful gift the list is expected to
        // be empty.
        l.getChildAt(0).performClick();
        l.getChildAt(1).performClick();
        b.performClick();
        assertEquals("确定赠送给此好友？", dialog(true));
        assertEquals("赠送优惠券成功", lastToast());
        assertEquals(0, l.getChildCount());
    }

    @Test public void ask() {
        signIn();
        var a = start(HeCouponActivity.class, new Intent().putExtra("mId", 1002).putExtra("status", 1));
        var b = a.findViewById(R.id.hecoupn_button);
        b.performClick();
        assertEquals("至少选择一张优惠券！", lastToast());
        ListView l = a.findViewById(R.id.viewList);
        l.getChildAt(0).performClick();
        waitHttp();
        l.getChildAt(1).performClick();
        // The adapter's first model is read directly to check which code the selection clicks left
        // in first place.
        assertEquals("5006", ((HeCouponAdapter) l.getAdapter()).heCouponModel.get(0).getCodeId());
        b.performClick();
        assertEquals("确定索要此优惠券？", dialog(true));
        assertEquals("索要优惠券成功", lastToast());
        assertTrue(a.isFinishing());
        // For member 1003 the expected dialog asks to add the friend first. It is only read, not
        // confirmed.
        start(HeCouponActivity.class, new Intent().putExtra("mId", 1003)).findViewById(R.id.hecoupn_button).performClick();
        assertEquals("请先添加好友，再索要优惠券", dialog(false));
    }
}
