/*
 * Records a named analytics event by passing the context and name straight to
 * AnalyticsReporter.trackEvent.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;

/**
 * 事件统计，同 {@link AnalyticsReporter#trackEvent(Context, String)}
 */
public class StatisticsUtil {

    public static void onEvent(Context context, String eventName) {
        AnalyticsReporter.trackEvent(context, eventName);
    }
}
