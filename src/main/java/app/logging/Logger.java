/*
 * Log lines go to Android's info level under one tag, which the shared Tree holds; a tag set
 * through tag() stays for later info() calls from any thread.
 */
package app.logging;

import android.util.Log;

/**
 * Tagged log lines: set a tag, then log under it.
 */
public final class Logger {
    public static final Tree tree = new Tree();

    private Logger() {
    }

    public static void tag(String tag) {
        tree.setTag(tag);
    }

    public static void info(String message) {
        tree.log(message);
    }

    public static final class Tree {
        /**
         * This tag is used until the first tag() call.
         */
        private String tag = "Logger";

        public synchronized void setTag(String tag) {
            this.tag = tag;
        }

        public synchronized void log(String message) {
            Log.i(tag, String.valueOf(message));
        }
    }
}
