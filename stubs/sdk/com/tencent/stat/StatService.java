// Stand-in for Tencent MTA's StatService: no statistics server here, events are only counted in memory.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        events.add(eventId);
    }

    public static List<String> getTrackedEvents() {
        return events;
    }
}
