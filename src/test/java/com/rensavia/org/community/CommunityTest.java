/*
 * Drives the community screens with the test backend. A notice passed as an extra is shown as
 * title, time and content. Adding a residence first checks the community and the phone, then opens
 * the room list with both values as extras, and closes when it receives a bindOk broadcast.
 * Choosing a room binds it and sends that broadcast. Payment history shows the owner and the
 * amounts. The service list shows its rows and only dials once the call permission is granted.
 */
package com.rensavia.org.community;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.*;
import com.rensavia.org.AppTestBase;
import com.rensavia.org.R;
import com.rensavia.org.community.model.*;
import com.rensavia.org.community.notice.NoticeDetailActivity;
import com.rensavia.org.community.residence.*;
import com.rensavia.org.community.residence.payhistory.PayHistoryActivity;
import com.rensavia.org.community.service.ServiceListActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CommunityTest extends AppTestBase {
    @Test public void notice() {
        NoticeModel n = new NoticeModel();
        n.setTitle("停水");
        n.setCreatTime("5-01");
        n.setContent("明日");
        assertTrue(screen(start(NoticeDetailActivity.class, new Intent().putExtra("noticeModel", n))).contains("停水|5-01|明日"));
    }

    @Test public void addResidence() {
        AddResidenceActivity a = start(AddResidenceActivity.class, null);
        View go = a.findViewById(R.id.button);
        go.performClick();
        assertEquals("请选择小区", lastToast());
        a.findViewById(R.id.xiaoqu).performClick();
        waitHttp();
        // Chooses the first community from the picker dialog, which is filled by a request.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        go.performClick();
        assertEquals("请输入手机号", lastToast());
        ((TextView) a.findViewById(R.id.phone)).setText("138");
        go.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomChooseListActivity.class.getName(), i.getComponent().getClassName());
        // The two extras are joined so one assertion checks both: community id "1" and phone
        // "138".
        assertEquals("1138", i.getStringExtra("communityID") + i.getStringExtra("mobilePhone"));
        // The add screen finishes only in reaction to this broadcast.
        a.sendBroadcast(new Intent("bindOk"));
        waitHttp();
        assertTrue(a.isFinishing());
    }

    @Test public void roomChoice() {
        signIn();
        RoomChooseListActivity a = start(RoomChooseListActivity.class, new Intent().putExtra("communityID", "1").putExtra("mobilePhone", "13800000002"));
        ListView l = a.findViewById(R.id.room_list);
        // The backend offers exactly one room for community 1.
        assertEquals(1, l.getCount());
        l.performItemClick(null, 0, 0);
        waitHttp();
        assertEquals("绑定成功", lastToast());
        // The bind confirmation goes out as an application broadcast, the same bindOk that closes
        // the add screen.
        assertEquals("bindOk", shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test public void payHistory() {
        signIn();
        ResidenceModel r = new ResidenceModel();
        r.roomId = "101";
        r.setRoomResponse(new ResidenceModel.RoomResponse());
        r.getRoomResponse().setOwnerName("林");
        String s = screen(start(PayHistoryActivity.class, new Intent().putExtra("residenceModel", r)));
        // The total is expected as ¥350.0 and must not appear with two decimals, while an item
        // shows both ¥12.5 and 12.50. The failure message is the whole screen text.
        assertTrue(s, s.contains("户主姓名:林") && s.contains("¥350.0") && s.contains("¥12.5|12.50") && !s.contains("350.00"));
    }

    @Test public void services() {
        ServiceListActivity a = start(ServiceListActivity.class, new Intent().putExtra("type", 1).putExtra("typeName", "家政"));
        assertTrue(screen(a).contains("家政|好帮手保洁"));
        ViewGroup v = a.findViewById(R.id.viewList);
        // Only the first service row shows this icon; the second hides it entirely.
        assertEquals(View.GONE, v.getChildAt(1).findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.VISIBLE, v.getChildAt(0).findViewById(R.id.imageView2).getVisibility());
        View call = a.findViewById(R.id.call);
        call.performClick();
        waitHttp();
        // Without CALL_PHONE the call button only shows a toast and starts nothing.
        assertEquals("请先在设置中打开呼叫权限", lastToast());
        shadowOf(a.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        call.performClick();
        waitHttp();
        // Once the permission is granted, the dial intent carries the service's number as a tel
        // URI.
        assertEquals("tel:075588001001", shadowOf(a).getNextStartedActivity().getDataString());
        // With no extras, the list falls back to the generic 服务列表 title.
        assertTrue(screen(start(ServiceListActivity.class, null)).contains("服务列表"));
    }
}
