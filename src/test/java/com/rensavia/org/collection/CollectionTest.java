/*
 * Tests the collections screen against the test backend. Shops and events are first collected by
 * calling the backend's add URLs directly, then the list is opened while signed in. collections
 * checks that a row click opens the promotion, that edit mode shows checkboxes, that a
 * refreshColloct broadcast reloads, that the events tab filters, and that un-collecting from event
 * details empties the list. limit20 checks that a shop adapter with limit 20 refuses the 21st
 * selection with a toast.
 */
package com.rensavia.org.collection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.rensavia.org.*;
import com.rensavia.org.collection.adpter.CollectionShopAdapter;
import com.rensavia.org.shop.model.ShopModel;
import java.util.ArrayList;
import org.junit.Test;

public class CollectionTest extends AppTestBase {
	CollectionActivity a;
	RecyclerView l;

	/**
	 * For example, "/mall/api/collect/addStore" and 3 give
	 * ".../addStoreCollect?cardCode=8800001&id=3". Opening and closing the stream sends the
	 * request without reading the reply.
	 */
	void add(String p, int i) throws Exception {
		new java.net.URL("http://127.0.0.1:" + server.getPort() + p + "Collect?cardCode=" + CARD + "&id=" + i).openStream().close();
	}

	void open() {
		signIn();
		a = start(CollectionActivity.class, null);
		l = a.findViewById(R.id.collection_list);
		lay();
	}

	/**
	 * A RecyclerView only creates child views during layout, so this runs again after any data
	 * change and before getChildAt is used. The tall height lets every row be laid out.
	 */
	void lay() { l.measure(0, 0); l.layout(0, 0, 999, 99999); }

	@Test public void collections() throws Exception {
		add("/mall/api/collect/addStore", 3);
		add("/app/api/collect/addPromotion", 1);
		open(); assertTrue(screen(a).contains("优衣库"));
		l.getChildAt(0).performClick();
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("activityCode", 0));
		a.findViewById(R.id.title_right_button1).performClick();
		lay(); assertTrue(l.getChildAt(0).findViewById(R.id.check).isShown());
		add("/mall/api/collect/addStore", 4);
		a.sendBroadcast(new Intent("refreshColloct")); waitHttp(); assertEquals(2, l.getAdapter().getItemCount());
		a.findViewById(R.id.collection_tab_event).performClick(); assertEquals(1, l.getAdapter().getItemCount());
		a.findViewById(R.id.title_right_button1).performClick(); lay(); l.getChildAt(0).performClick();
		var d = start(com.rensavia.org.event.EventDetailsActivity.class, shadowOf(a).getNextStartedActivity());
		d.findViewById(R.id.title_right_imageView1).performClick(); waitHttp();
		d.finish(); waitHttp(); assertEquals(0, l.getAdapter().getItemCount());
	}

	@Test public void limit20() {
		open();
		ArrayList<ShopModel> s = new ArrayList<>(), e = new ArrayList<>();
		for (int i = 0; i < 21; i++) s.add(new ShopModel());
		var c = new CollectionShopAdapter(a, s, e, 20);
		l.setAdapter(c); c.openEdit(true); lay();
		// All 21 rows are clicked in edit mode, but the selection list stops at 20.
		for (int i = 0; i < 21; i++) l.getChildAt(i).performClick(); assertEquals(20, e.size());
		assertEquals("最多只能选择20个", lastToast());
	}
}
