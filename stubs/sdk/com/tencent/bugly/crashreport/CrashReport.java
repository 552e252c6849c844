// Stand-in for Tencent Bugly's CrashReport: no crash server here, it keeps the user id, scene tag and reported exceptions.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReport {
    private static String userId;
    private static int sceneTag;
    private static final List<Throwable> caught = Collections.synchronizedList(new ArrayList<Throwable>());

    public static void setUserId(String id) { userId = id; }

    public static void setUserSceneTag(Context context, int tag) { sceneTag = tag; }

    public static void postCatchedException(Throwable t) { caught.add(t); }

    public static String getUserId() { return userId; }

    public static List<Throwable> getCaughtExceptions() { return caught; }
}
