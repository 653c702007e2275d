/*
 * Robolectric tests of the daily sign-in screen. Each test logs in with signIn(), opens
 * NewSignActivity through start(...), clicks its button and calls waitHttp() so the sign-in
 * request has finished before the button text, counters, calendar marks and sent broadcast are
 * checked.
 */
package com.rensavia.org.sign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.rensavia.org.*;
import com.rensavia.org.mine.mode.SignModel;
import com.rensavia.org.sign.view.SignCalendarView;
import java.time.LocalDate;
import org.junit.Test;

public class NewSignActivityTest extends AppTestBase {
    @Test public void sign() {
        signIn();
        var a = start(NewSignActivity.class, null);
        a.newsign_button.performClick();
        waitHttp();
        assertEquals("今日已签到", a.newsign_button.getText());
        assertEquals("6", "" + a.newsign_sumCount.getText());
        assertTrue(screen(a).contains("第7天+20"));
        assertTrue(((SignCalendarView) a.findViewById(R.id.calendarView)).getSignedDays().contains(LocalDate.now().getDayOfMonth()));
        var l = shadowOf(a.getApplication()).getBroadcastIntents();
        assertTrue(l.get(l.size() - 1).<SignModel>getParcelableExtra("signModel").isSignin());
    }

    @Test public void signedAlready() {
        signIn();
        start(NewSignActivity.class, null).newsign_button.performClick();
        waitHttp();
        // The second screen is started after the first one's click has gone through, so it must
        // show the signed state on load and offer no click at all.
        var b = start(NewSignActivity.class, null).newsign_button;
        assertEquals("今日已签到", b.getText());
        assertFalse(b.hasOnClickListeners());
    }
}
