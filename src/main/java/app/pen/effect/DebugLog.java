/*
 * Each log method, when its flag is true, raises the static depth by one, builds a timestamped
 * message and a caller tag, and discards both. buildCallerTag reads the stack frame at index depth
 * and then resets depth to defaultDepth. Elapsed time is measured against lastTime on a singleton
 * that is created on first use.
 */
package app.pen.effect;

import android.os.Environment;

/**
 * Formats caller and timing information for log messages; the formatted text is not written out.
 */
public class DebugLog {
    static {
        String logPath = Environment.getExternalStorageDirectory() + "/.SPenSDK30/control_log.txt";
    }

    /**
     * Index into the current thread's stack trace that buildCallerTag reads; depth falls back to
     * this value after every tag.
     */
    public static int defaultDepth = 5;
    public static int depth = defaultDepth;
    /**
     * Milliseconds of the previous withTimestamp call; it starts at 0, so the first elapsed value
     * is the whole epoch time.
     */
    public long lastTime = 0;
    public static DebugLog instance = null;

    public static void logVerbose(boolean verbose, String message) {
        if (verbose) {
            // Reads one frame further out than a direct buildCallerTag call would, which covers
            // the extra frame this method adds.
            depth++;
            withTimestamp(message);
            buildCallerTag();
        }
    }

    public static void logDebug(boolean debug, String message) {
        if (debug) {
            depth++;
            withTimestamp(message);
            buildCallerTag();
        }
    }

    public static void logWarning(boolean warning, String message) {
        if (warning) {
            depth++;
            withTimestamp(message);
            buildCallerTag();
        }
    }

    public static String withTimestamp(String message) {
        long currentTime = System.currentTimeMillis();
        // Example: lastTime 1000 and now 1250 gives "(250): message".
        long elapsedTime = currentTime - getInstance().lastTime;

        getInstance().lastTime = currentTime;
        return "(" + elapsedTime + "): " + message;
    }

    public static String buildCallerTag() {
        StringBuilder tagBuilder = new StringBuilder();
        // Builds "SLog:[Class][method][line]" from frame depth. Only the text after the last dot
        // is kept, so app.pen.effect.DebugLog becomes DebugLog. A stack of depth frames or fewer
        // throws ArrayIndexOutOfBoundsException.
        tagBuilder.append("SLog:[")
                // class name
                .append(
                        Thread.currentThread().getStackTrace()[depth]
                                .getClassName()
                                .substring(
                                        Thread.currentThread().getStackTrace()[depth]
                                                .getClassName().lastIndexOf('.') + 1))
                // method name
                .append("][")
                .append(
                        Thread.currentThread().getStackTrace()[depth]
                                .getMethodName()).append("][")
                // line number
                .append(
                        String.valueOf(
                                Thread.currentThread().getStackTrace()[depth]
                                        .getLineNumber())).append("]");
        // depth is static, so this reset stops an increment from carrying over into the next call.
        depth = defaultDepth;
        return tagBuilder.toString();
    }

    public static DebugLog getInstance() {
        if (instance == null) {
            instance = new DebugLog();
        }
        return instance;
    }
}
