/*
 * Tests the feedback form. Each submit is expected to report the first missing field in order
 * (content, type, phone), and a successful submit finishes the screen. The photo grid accepts four
 * files, and the uploaded bytes are read back from the backend. Pressing back shows a confirmation
 * dialog before the screen closes.
 */
package com.rensavia.org.community;

import static org.junit.Assert.*;

import android.widget.TextView;
import com.rensavia.org.AppTestBase;
import com.rensavia.org.R;
import com.rensavia.org.base.circle.view.gridview.CcPhotoGridView;
import com.rensavia.org.community.feedback.FeedBackActivity;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.shadows.*;

public class FeedBackTest extends AppTestBase {
    FeedBackActivity a;

    /**
     * Each tap waits for any request, then compares the latest toast with the expected message.
     */
    void tap(String t) {
        a.findViewById(R.id.publish_btn).performClick();
        waitHttp();
        assertEquals(t, lastToast());
    }

    void set(int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    void pick() {
        a.findViewById(R.id.type).performClick();
        waitHttp();
        // Picks the second entry of the type dialog, which the next line expects to be 商户投诉.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("商户投诉", ((TextView) a.findViewById(R.id.typeName)).getText().toString());
    }

    @Test public void checks() {
        signIn();
        a = start(FeedBackActivity.class, null);
        tap("请输入您的反馈意见");
        set(R.id.edit, "好");
        tap("请选择意见类型");
        pick();
        tap("请输入手机号");
        set(R.id.phone, "1");
        tap("已经收到您的反馈信息,我们会尽快为您处理");
        assertTrue(a.isFinishing());
    }

    @Test public void photos() throws Exception {
        signIn();
        a = start(FeedBackActivity.class, null);
        CcPhotoGridView g = a.findViewById(R.id.gridView);
        File f = File.createTempFile("pic", ".png");
        Files.write(f.toPath(), new byte[]{1, 2});
        // The same two-byte file is added four times, and a fifth add returns false.
        for (int i = 0; i < 4; i++) assertTrue(g.addPhoto(f.getPath()));
        assertFalse(g.addPhoto(f.getPath()));
        pick();
        set(R.id.edit, "好");
        set(R.id.phone, "1");
        tap("已经收到您的反馈信息,我们会尽快为您处理");
        // The backend is expected to hold the fourth upload as upload_4.png, with the same two
        // bytes as the file.
        assertArrayEquals(new byte[]{1, 2}, new URL(server.getBaseUrl() + "/img/upload_4.png").openStream().readAllBytes());
    }

    @Test public void discard() {
        a = start(FeedBackActivity.class, null);
        // Back only opens the dialog; the screen keeps running until its left button, 确定, is
        // tapped.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left);
        assertTrue(texts(ok.getRootView()).contains("确定放弃编辑?"));
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertTrue(a.isFinishing());
    }
}
