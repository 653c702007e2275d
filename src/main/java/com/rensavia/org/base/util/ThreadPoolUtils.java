/*
 * Runs tasks on one shared cached pool. The pool creates threads on demand, reuses idle ones, and
 * names each of them cc-pool.
 */
package com.rensavia.org.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cc-pool");
        // Daemon threads do not keep the JVM alive at exit.
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
