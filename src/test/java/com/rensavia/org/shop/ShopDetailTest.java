/*
 * Robolectric tests for the shop detail screen and the photo screen it opens. open() signs in and
 * starts ShopDetailActivity with a ShopModel carrying a store id, phone and banner. ar() opens a
 * shop and broadcasts a beacon list, holding one beacon with the given minor or none when minor is
 * 0. It then taps the AR button and returns the started activity, or null if none started.
 */
package com.rensavia.org.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import com.evvivo.samples.db.iBeacon;
import com.rensavia.org.*;
import com.rensavia.org.shop.model.ShopModel;
import com.stx.xhb.xbanner.XBanner;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShopDetailTest extends AppTestBase {
	ShopDetailActivity open(String id, String tel) {
		signIn();
		ShopModel m = new ShopModel();
		m.setStoreId(id); m.setTelphone(tel); m.setBanner("b");
		return start(ShopDetailActivity.class, new Intent().putExtra("shopInfo", m).putExtra("activityCode", 1));
	}

	Intent ar(String id, int minor) throws Exception {
		ShopDetailActivity a = open(id, "");
		var l = new ArrayList<iBeacon>();
		if (minor > 0) l.add(new iBeacon("u", 1, minor, 0));
		a.sendBroadcast(new Intent("beacon").putParcelableArrayListExtra("book_list", l)); waitHttp();
		a.findViewById(R.id.shop_ar).performClick();
		// Nothing may have started right after the click, so it polls up to 50 times about 99 ms
		// apart, idling HTTP each time.
		for (int i = 0; i < 50 && shadowOf(a).peekNextStartedActivity() == null; i++) { Thread.sleep(99); waitHttp(); }
		return shadowOf(a).getNextStartedActivity();
	}

	String next(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

	/**
	 * Store 1 has 3 banner images, and tapping one opens the image pager. Collect toggles: the
	 * first tap adds, the second removes. Calling needs CALL_PHONE; without it there is only a
	 * toast, and after granting it a tel: intent starts. The first broadcast seen after finish is
	 * refreshColloct. Store 6 has a single banner.
	 */
	@Test public void detailCollectPhotosCall() {
		ShopDetailActivity a = open("1", "075586001001"); assertTrue(screen(a).contains("星巴克10元代金券"));
		XBanner b = a.findViewById(R.id.banner); assertEquals(3, b.getRealCount());
		((ViewGroup) b.getChildAt(0)).getChildAt(0).performClick(); assertTrue(next(a).endsWith("ImagePagerActivity"));
		for (String t : new String[]{"收藏成功", "已取消收藏"}) {
			a.findViewById(R.id.title_right_imageView1).performClick(); waitHttp(); assertEquals(t, lastToast());
		}
		a.findViewById(R.id.phone).performClick(); assertEquals("请先在设置中打开呼叫权限", lastToast());
		shadowOf(a.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		a.findViewById(R.id.phone).performClick();
		assertEquals("tel:075586001001", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.shop_photo_num_rel).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		a.finish();
		assertEquals("refreshColloct", shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
		var p = start(com.rensavia.org.shop.photo.ShopPhotoActivity.class, i);
		GridView g = p.findViewById(R.id.shop_photo_grid); assertEquals(3, g.getCount());
		g.performItemClick(null, 1, 1); assertTrue(next(p).endsWith("ImagePagerActivity"));
		assertEquals(1, ((XBanner) open("6", "").findViewById(R.id.banner)).getRealCount());
	}

	/**
	 * Store 1 with beacon 1001 starts navigation and passes lastMinor 1001. Store 3 is on another
	 * floor, so a dialog asks the user to go there first. No beacon gives the current-position
	 * toast, and unknown store 9 the shop-position toast.
	 */
	@Test public void arNavigation() throws Exception {
		assertEquals(1001, ar("1", 1001).getIntExtra("lastMinor", 0));
		ar("3", 1001);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先到达A区1号楼的2F再进行导航操作"));
		ar("1", 0); assertEquals("当前位置信息不准确,请稍后再试!", lastToast());
		ar("9", 1001); assertEquals("商户位置信息不准确,请稍后再试!", lastToast());
	}
}
