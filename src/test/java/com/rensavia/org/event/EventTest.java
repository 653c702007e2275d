/*
 * Tests the event list in MainActivity, the routing of event rows to web or native detail screens,
 * the details screen's favourite and sign-up flow, and the web details screen. list shrinks the
 * fragment's private pageSize to 2 by reflection, so refresh and load-more pages can be counted.
 * badge identifies a row's status image by the resource it was created from.
 */
package com.rensavia.org.event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;
import com.google.gson.Gson;
import com.rensavia.org.AppTestBase;
import com.rensavia.org.R;
import com.rensavia.org.base.refresh.NowBaseListFragment;
import com.rensavia.org.event.model.EventModel;
import com.rensavia.org.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;

public class EventTest extends AppTestBase {
    /**
     * Robolectric records the resource id each drawable was built from, which tells the now and
     * off badges apart.
     */
    int badge(View r) { return shadowOf(((ImageView) r.findViewById(R.id.eventNow)).getDrawable()).getCreatedFromResId(); }

    @Test public void list() throws Exception {
        MainActivity a = start(MainActivity.class, null);
        signIn();
        a.findViewById(R.id.main_event_layout).performClick();
        waitHttp();
        // Index 4 depends on the order in which the main activity added its fragments.
        EventListFrament f = (EventListFrament) a.getSupportFragmentManager().getFragments().get(4);
        ListView lv = f.getView().findViewById(R.id.viewList);
        ListAdapter ad = lv.getAdapter();
        assertEquals(5, ad.getCount());
        View r = ad.getView(0, null, lv);
        // The date range is expected exactly, separator and trailing space included.
        assertTrue(texts(r).containsAll(Arrays.asList("春季亲子手工课", "2024.01.01 ——2030.12.31 ")));
        assertEquals(R.mipmap.event_now, badge(r));
        assertEquals(R.mipmap.event_off, badge(ad.getView(1, null, lv)));
        r.performClick();
        assertEquals("1", ((EventModel) shadowOf(a).getNextStartedActivity().getParcelableExtra("EventModel")).getProId());
        Field p = NowBaseListFragment.class.getDeclaredField("pageSize");
        p.setAccessible(true);
        // With page size 2, a refresh yields 2 rows, and load-more then gives 4, then 5. Once the
        // backend's five events are used up, a further load-more stays at 5.
        p.setInt(f, 2);
        SmartRefreshLayout s = f.getView().findViewById(R.id.refreshLayout);
        s.autoRefresh();
        waitHttp();
        assertEquals(2, ad.getCount());
        for (int n : new int[]{4, 5, 5}) { s.autoLoadmore(); waitHttp(); assertEquals(n, ad.getCount()); }
    }

    @Test public void routing() {
        signIn();
        Activity a = Robolectric.setupActivity(Activity.class);
        // The shared fields give every model the end time "x", and each row is expected to show an
        // empty time line. The third model swaps linkType 1 for 3.
        String d = "\"startTime\":\"2024/01/01\",\"endTime\":\"x\",\"linkType\":\"1\",";
        EventModel[] m = new Gson().fromJson("[{" + d + "type:0,proId:'3',linkUrl:'http://h/p?a=1'},{" + d + "type:2,linkValue:'http://h/q'},{"
                + d.replace("\"1\"", "\"3\"") + "type:2,linkValue:'1'}]", EventModel[].class);
        ListEventAdapter ad = new ListEventAdapter(a, Arrays.asList(m));
        // The signed-in id 1001 is appended with & when the link already has a query and with ?
        // otherwise.
        String[] u = {"http://h/p?a=1&userid=1001", "http://h/q?userid=1001"};
        for (int k = 0; k < 3; k++) {
            View r = ad.getView(k, null, new FrameLayout(a));
            assertEquals("", ((TextView) r.findViewById(R.id.eventTime)).getText().toString());
            r.performClick();
            waitHttp();
            Intent i = shadowOf(a).getNextStartedActivity();
            // The first two rows open the web screen. The third, with linkType 3 and linkValue 1,
            // opens native details whose model carries proId 1 and, after its request, the address
            // 3F 中庭.
            if (k < 2) assertEquals(u[k], i.getStringExtra(EventDetailsWebActivity.WEB_URL));
            else assertEquals("1|3F 中庭", ((EventModel) i.getParcelableExtra("EventModel")).getProId() + "|" + ((EventModel) i.getParcelableExtra("EventModel")).getAddress());
        }
    }

    /**
     * The model carries only the event id and address, so anything else shown comes from the
     * backend.
     */
    EventDetailsActivity open() {
        EventModel m = new Gson().fromJson("{proId:'1',address:'3F 中庭'}", EventModel.class);
        return start(EventDetailsActivity.class, new Intent().putExtra("EventModel", m));
    }

    /**
     * Waits for requests after the click so the toast reflects the server's answer.
     */
    void tap(Activity a, int id, String t) { a.findViewById(id).performClick(); waitHttp(); assertEquals(t, lastToast()); }

    void form(Activity a, String n, String p, String t) {
        ((EditText) a.findViewById(R.id.eventdetails_editname)).setText(n);
        ((EditText) a.findViewById(R.id.eventdetails_editphone)).setText(p);
        tap(a, R.id.eventdetails_button, t);
    }

    @Test public void detail() {
        signIn();
        EventDetailsActivity d = open();
        assertTrue(screen(d).contains("3F 中庭"));
        tap(d, R.id.title_right_imageView1, "已收藏");
        tap(d, R.id.title_right_imageView1, "已取消收藏");
        form(d, "王", "13800000009", "报名成功！");
        assertTrue(d.isFinishing());
        // Reopening after signing up shows the phone prefilled and disabled, with the state 已报名.
        d = open();
        EditText n = d.findViewById(R.id.eventdetails_editphone);
        assertEquals("13800000009", n.getText().toString());
        assertFalse(n.isEnabled());
        assertTrue(screen(d).contains("已报名"));
    }

    @Test public void signUpChecks() {
        signIn();
        EventDetailsActivity d = open();
        // A single space counts as no name, an empty phone as missing, and a 10-digit phone as
        // malformed.
        form(d, " ", "13800000009", "请输入姓名！");
        form(d, "王", "", "请输入手机号！");
        form(d, "王", "1380000000", "请输入正确的手机号！");
        // No failed check closes the screen.
        assertFalse(d.isFinishing());
    }

    @Test public void web() {
        signIn();
        EventDetailsWebActivity w = start(EventDetailsWebActivity.class, new Intent().putExtra(EventDetailsWebActivity.WEB_TITLE, "五一").putExtra(EventDetailsWebActivity.WEB_URL, "http://h/e").putExtra(EventDetailsWebActivity.PROID, "3"));
        WebView v = w.findViewById(R.id.web);
        ProgressBar p = w.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, p.getVisibility());
        // The loaded address has its host replaced by the test server's base URL while the path /e
        // is kept.
        assertEquals(server.getBaseUrl() + "/e", shadowOf(v).getLastLoadedUrl());
        assertTrue(screen(w).contains("五一"));
        shadowOf(v).getWebChromeClient().onProgressChanged(v, 100);
        assertEquals(View.GONE, p.getVisibility());
        Boolean[] allowed = {null};
        // The callback stores the answer; null means not answered yet, so the prompt waits for the
        // dialog.
        shadowOf(v).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://h", (o, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        // The dialog's right button grants location access.
        assertTrue(allowed[0]);
        tap(w, R.id.title_right_imageView1, "已收藏");
        tap(w, R.id.title_right_imageView1, "已取消收藏");
    }
}
