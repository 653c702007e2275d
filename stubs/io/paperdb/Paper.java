// Stand-in for Paper's io.paperdb.Paper (library not served by any registry): key/value storage, one Kryo file a
// key under <filesDir>/paper/.
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {
    private static File dir;
    private static Book book;

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File newDir = new File(app.getFilesDir(), "paper");
        if (!newDir.equals(dir)) {
            dir = newDir;
            book = null;
        }
    }

    public static synchronized Book book() {
        if (dir == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        if (book == null) {
            book = new Book(dir);
        }
        return book;
    }
}
