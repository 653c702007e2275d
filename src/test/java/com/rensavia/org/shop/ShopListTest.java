/*
 * Robolectric tests for the shop list on MainActivity's find tab. open() starts the activity,
 * signs in, taps the find tab and keeps the first child fragment of ShopMainFragment in f. tab()
 * opens the floor filter popup. With pick < 0 it returns the entries; otherwise it picks one and
 * returns the list's texts.
 */
package com.rensavia.org.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.ListView;
import com.rensavia.org.*;
import com.rensavia.org.base.model.pub.PubModel;
import com.rensavia.org.base.refresh.NowBaseListFragment;
import com.rensavia.org.main.*;
import com.rensavia.org.main.model.BannerModel;
import com.rensavia.org.shop.fragment.ShopMainFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import io.paperdb.Paper;
import java.util.*;
import org.junit.Test;

public class ShopListTest extends AppTestBase {
	MainActivity a;
	Fragment f;

	View open() {
		a = start(MainActivity.class, null);
		signIn();
		a.findViewById(R.id.main_find_layout).performClick(); waitHttp();
		for (Fragment m : a.getSupportFragmentManager().getFragments()) if (m instanceof ShopMainFragment) f = m.getChildFragmentManager().getFragments().get(0);
		return f.getView();
	}

	List<String> tab(View v, int pick) {
		v.findViewById(R.id.filter_tab1).performClick(); waitHttp();
		ListView l = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		if (pick < 0) return texts(l);
		l.performItemClick(null, pick, 0); waitHttp();
		return texts(v);
	}

	@Test public void listPagingFilters() throws Exception {
		View v = open();
		assertEquals(2, ((XBanner) v.findViewById(R.id.viewBanner)).getRealCount());
		RecyclerView.Adapter d = ((RecyclerView) v.findViewById(R.id.viewList)).getAdapter();
		// pageSize is set through reflection on its NowBaseListFragment field so the 6 shops split
		// into a first page of 4 and a second of 2.
		var ps = NowBaseListFragment.class.getDeclaredField("pageSize");
		ps.setAccessible(true); ps.set(f, 4);
		SmartRefreshLayout r = v.findViewById(R.id.refreshLayout);
		r.autoRefresh(); waitHttp(); assertEquals(4, d.getItemCount());
		r.autoLoadmore(); waitHttp(); assertEquals(6, d.getItemCount());
		assertEquals("[全部楼层, 1F, 2F, 4F, 5F]", tab(v, -1).toString());
		// Position 2 is 2F. Picking it twice gives the same 2 shops and leaves the tab unselected
		// each time, so repeating a filter works.
		for (int i = 0; i < 2; i++) { assertEquals("2F", tab(v, 2).get(1)); assertEquals(2, d.getItemCount()); assertFalse(v.findViewById(R.id.filter_tab1).isSelected()); }
	}

	/**
	 * The Paper cache is seeded with one banner, a current type timestamp and a 9F area. The
	 * server property then points at an address requests cannot reach. The screen must fall back
	 * on the cache: the link type 1 banner opens CcWebActivity, and the filter offers only 9F.
	 */
	@Test public void cacheWhenOffline() {
		BannerModel b = new BannerModel();
		b.setLinkType("1"); b.setLinkValue("u");
		var k = Paper.book();
		k.write("shopBanners1", new ArrayList<>(List.of(b)));
		k.write("lastUpdateShopTypeTime1", System.currentTimeMillis());
		k.write("shopArea1", new ArrayList<>(List.of(new PubModel("9F", "9"))));
		System.setProperty("rensavia.server", "http://127.0.0.1:1");
		View v = open();
		((ViewGroup) ((ViewGroup) v.findViewById(R.id.viewBanner)).getChildAt(0)).getChildAt(0).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().toString().contains("CcWeb")); assertEquals("[9F]", tab(v, -1).toString());
	}
}
