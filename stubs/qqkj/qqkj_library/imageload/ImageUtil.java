// Stand-in for qqkj_library's qqkj.qqkj_library.imageload.ImageUtil (not served by any registry): loads an image
// (http(s) URL, content/file URI or file path) off the main thread into an ImageView; the placeholder stays on failure.
package qqkj.qqkj_library.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.rensavia.org.base.http.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUtil {
    private static ImageUtil ins;
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-load");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    private final Map<ImageView, String> wanted = new WeakHashMap<>();

    public static synchronized ImageUtil getIns() {
        if (ins == null) {
            ins = new ImageUtil();
        }
        return ins;
    }

    public void _load_http_image_none(String url, ImageView iv) {
        _load_http_image_none(url, iv, 0);
    }

    public void _load_http_image_none(final String url, final ImageView iv, int placeholder) {
        if (iv == null) {
            return;
        }
        if (placeholder != 0) {
            iv.setImageResource(placeholder);
        }
        synchronized (wanted) {
            wanted.put(iv, url);
        }
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        executor.execute(() -> {
            final Bitmap bitmap = decode(readBytes(iv, url));
            if (bitmap == null) {
                return;
            }
            main.post(() -> {
                synchronized (wanted) {
                    if (!url.equals(wanted.get(iv))) {
                        return;
                    }
                }
                iv.setImageBitmap(bitmap);
            });
        });
    }

    private static byte[] readBytes(ImageView iv, String url) {
        try {
            InputStream in;
            HttpURLConnection conn = null;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                conn = (HttpURLConnection) new URL(HttpUtils.rewriteUrl(url)).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() / 100 != 2) {
                    conn.disconnect();
                    return null;
                }
                in = conn.getInputStream();
            } else if (url.contains("://")) {
                in = iv.getContext().getContentResolver().openInputStream(Uri.parse(url));
            } else {
                in = new FileInputStream(url);
            }
            try (InputStream is = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= 1024) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }
}
