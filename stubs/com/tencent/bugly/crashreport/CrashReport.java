// Stand-in for Bugly's crash reporting com.tencent.bugly.crashreport.CrashReport (the served AAR
// reaches Bugly's servers on every start, a host these machines lack): it sends nothing and keeps
// what it is given in public static fields, where a test reads it.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CrashReport {

    /** One postException call, as given. */
    public static final class PostedException {
        public final int category;
        public final String name;
        public final String reason;
        public final String stackTrace;
        public final Map<String, String> extra;

        PostedException(int category, String name, String reason, String stackTrace,
                        Map<String, String> extra) {
            this.category = category;
            this.name = name;
            this.reason = reason;
            this.stackTrace = stackTrace;
            this.extra = extra;
        }
    }

    /** From the last initCrashReport call. */
    public static volatile Context context;
    public static volatile String appId;
    public static volatile boolean debug;

    /** Every postException call, oldest first. */
    public static final List<PostedException> postedExceptions =
            Collections.synchronizedList(new ArrayList<PostedException>());

    /** From the last setUserId call. */
    public static volatile String userId;

    /**
     * Bugly's initCrashReport also installs crash handlers, so uncaught exceptions get captured
     * and reported. This stub installs none, so a crash is neither caught nor added to
     * postedExceptions.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.context = context;
        CrashReport.appId = appId;
        CrashReport.debug = debug;
    }

    public static void postException(int category, String name, String reason, String stackTrace,
                                     Map<String, String> extra) {
        postedExceptions.add(new PostedException(category, name, reason, stackTrace, extra));
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }
}
