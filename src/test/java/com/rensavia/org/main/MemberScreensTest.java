/*
 * Robolectric tests for screens around the member area: the member card, the rights web page, the
 * my-circle counters and the titles of several activities. The screen under test is kept in a,
 * which the send helper broadcasts to before checking the rendered counters.
 */
package com.rensavia.org.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.rensavia.org.*;
import com.rensavia.org.circle.mine.MineCircleMainActivity;
import com.rensavia.org.login.LoginActivity;
import com.rensavia.org.main.codedialog.Codedialog;
import com.rensavia.org.show.ImagePagerActivity;
import com.rensavia.org.web.CcWebActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MemberScreensTest extends AppTestBase {
    Activity a;

    /**
     * Logs in through the real login form. On the card screen, the QR image opens the image pager
     * with the member's QR url. The code button shows a Codedialog with the card number, and the
     * title button opens the rights page in CcWebActivity.
     */
    @Test public void card() {
        var l = start(LoginActivity.class, null);
        ((TextView) l.findViewById(R.id.login_card_code)).setText(CARD);
        l.findViewById(R.id.login_submit).performClick();
        waitHttp();
        a = start(MineCodeActivity.class, null);
        assertTrue(screen(a).contains("我的会员卡|会员权益|林小悦|金卡会员|会员卡号　8800001"));
        a.findViewById(R.id.couponImg2).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringArrayExtra(ImagePagerActivity.EXTRA_IMAGE_URLS)[0].endsWith("/img/qr_8800001.png"));
        a.findViewById(R.id.carcould_buton).performClick();
        var d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof Codedialog && d.isShowing() && texts(d.getWindow().getDecorView()).contains("会员卡号　8800001"));
        a.findViewById(R.id.title_right_button1).performClick();
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals(CcWebActivity.class.getName() + "会员权益", i.getComponent().getClassName() + i.getStringExtra("title"));
    }

    @Test public void web() {
        var u = "http://m/data/data/html/hyqy.html";
        a = start(CcWebActivity.class, new Intent().putExtra("title", "会员权益").putExtra("url", u));
        assertTrue(screen(a).contains("会员权益"));
        assertEquals(server.getBaseUrl() + "/data/data/html/hyqy.html", shadowOf((android.webkit.WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * '/' in want marks the separator between the join and post counts, so "4/5" expects "4  加入 |
     * 帖子  5". With n = 0 nothing is sent and only the current text is checked.
     */
    void send(String action, boolean join, int n, String want) {
        for (int i = 0; i < n; i++) a.sendBroadcast(new Intent(action).putExtra("isJoin", join));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(a).contains(want.replace("/", "  加入 | 帖子  ")));
    }

    /**
     * Starting from 3 joined and 5 posts, each isJoin true broadcast adds one. Five false
     * broadcasts would take 4 to -1, but the counts stop at 0.
     */
    @Test public void circleCountsNeverBelowZero() {
        signIn();
        a = start(MineCircleMainActivity.class, null);
        assertTrue(screen(a).contains("我的帖子|我的评论"));
        send("", false, 0, "小明|3/5");
        send("refreshCircleCount", true, 1, "4/5");
        send("refreshTopicCount", true, 1, "4/4");
        send("refreshCircleCount", false, 5, "0/4");
        send("refreshTopicCount", false, 5, "0/0");
    }

    /**
     * Class names are loaded by string, so no imports are needed; i steps by 2 over 8 name/title
     * pairs, and each started activity's first text must be its title.
     */
    @Test public void titles() throws Exception {
        var m = start(MainActivity.class, null);
        signIn();
        m.findViewById(R.id.main_circle_layout).performClick();
        assertEquals(1, m.viewPager.getCurrentItem());
        assertEquals("圈子", texts(m.circleMainFargment.getView()).get(0));
        String o = "com.rensavia.org.", e = "com.evvivo.samples.";
        String[] s = {o + "mine.MineActivity", "我的", o + "message.MessageActivity", "消息", o + "more.MoreActivity", "更多",
                o + "myfriend.MyFriendActivity", "我的好友", o + "shop.ShopSearchActivity", "搜索", e + "stopcar.InputCarNoActivityTest", "找车测试",
                o + "scan.StopCarMyCaptureActivity", "扫一扫", e + "activity.GoToMainArActivity", "AR导航"};
        for (int i = 0; i < 16; i += 2)
            assertEquals(s[i + 1], texts(start(Class.forName(s[i]).asSubclass(Activity.class), null).getWindow().getDecorView()).get(0));
    }
}
