/*
 * Retrofit profiler that records nothing: beforeCall returns null and afterCall ignores its timing
 * and status arguments.
 */
package com.ixdevo.mach.android.util.c;

import retrofit.Profiler;

final class NoopProfiler implements Profiler<Object> {
    @Override public Object beforeCall() {
        return null;
    }

    @Override
    public void afterCall(Profiler.RequestInformation requestInfo, long elapsedTime, int statusCode,
                          Object beforeCallData) {

    }

}
