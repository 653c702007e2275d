/*
 * Downloads a URL into a directory and returns the saved file's absolute path, or "" on any
 * failure. init sets the default images directory under app storage.
 */
package com.rensavia.org.base.circle.util;

import android.content.Context;

import com.rensavia.org.base.http.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CcFileUtil {

    public static String imageDownloadDir = "";

    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        // When external app storage is unavailable, the internal files directory is used.
        if (base == null) base = context.getFilesDir();
        imageDownloadDir = new File(base, "images").getAbsolutePath();
    }

    public static String downloadFile(String url, String dir) {
        if (!CcStringUtil.checkNotEmpty(url) || !CcStringUtil.checkNotEmpty(dir)) return "";
        HttpURLConnection conn = null;
        File file = null;
        try {
            // The connection uses HttpUtils.rewriteUrl(url), but the file name below comes from
            // the original url.
            conn = (HttpURLConnection) new URL(HttpUtils.rewriteUrl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
            File folder = new File(dir);
            if (!folder.isDirectory() && !folder.mkdirs()) return "";
            String name = new URL(url).getPath();
            // Keeps the last path segment and turns characters other than letters, digits, '.',
            // '_' and '-' into '_': "/img/cat%20x.png" becomes "cat_20x.png".
            name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
            if (name.isEmpty()) name = "image.jpg";
            // The millisecond prefix keeps two downloads with the same name from overwriting each
            // other.
            file = new File(folder, System.currentTimeMillis() + "_" + name);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Deletes a partly written file, so a failed download leaves nothing behind.
            if (file != null) file.delete();
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
