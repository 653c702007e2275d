/*
 * Robolectric tests for ImagePagerActivity: saving a shown remote image, a failed download, and
 * deleting local images. save() starts the pager with the urls and checks the 1/n counter. It taps
 * save, then idles the main looper until a toast appears or nine seconds (9e9 ns) pass. It returns
 * that toast, or null on timeout.
 */
package com.rensavia.org.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.rensavia.org.*;
import com.rensavia.org.base.circle.view.gridview.CcPhotoGridView;
import com.rensavia.org.imageutil.utils.ImageMoreValue;
import org.junit.Test;

public class ImagePagerActivityTest extends AppTestBase {
    String save(String... u) {
        var a = start(ImagePagerActivity.class, new Intent().putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, u));
        assertTrue(screen(a).contains("1/" + u.length));
        a.findViewById(R.id.save).performClick();
        for (double e = System.nanoTime() + 9e9; lastToast() == null && System.nanoTime() < e; ) shadowOf(Looper.getMainLooper()).idle();
        return lastToast();
    }

    @Test public void saves() {
        var t = save("http://m/img/a.png", "http://m/img/b.png");
        // The file path starts after the 12-character success prefix, and the saved file must be
        // non-empty.
        assertTrue(t.startsWith("文件下载成功,文件路径:") && new java.io.File(t.substring(12)).length() > 0);
    }

    @Test public void failedDownload() {
        assertEquals("下载失败!", save("http://m/img/none.jpg"));
    }

    /**
     * Two local paths are deleted one at a time through the popup's second child. The counter
     * drops to 1/1, and the last deletion finishes the screen. The second broadcast sent is
     * ACTION_PHOTO_LOAD.
     */
    @Test public void localDelete() {
        ImageMoreValue.refresh();
        ImageMoreValue.selectPath.add("/a.png");
        ImageMoreValue.selectPath.add("/b.png");
        var a = start(ImagePagerActivity.class, new Intent().putExtra(ImagePagerActivity.EXTRA_IMAGE_SHOWHLOCALPIC, true));
        for (int n = 1; n >= 0; n--) {
            a.findViewById(R.id.photo_bt_del).performClick();
            ((ViewGroup) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(n, ImageMoreValue.selectPath.size());
            assertEquals(n == 0, a.isFinishing());
            if (n > 0) assertTrue(screen(a).contains("1/" + n));
        }
        assertEquals(CcPhotoGridView.ACTION_PHOTO_LOAD, shadowOf(a.getApplication()).getBroadcastIntents().get(1).getAction());
    }
}
