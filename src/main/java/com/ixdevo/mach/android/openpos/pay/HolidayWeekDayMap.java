/*
 * A plain String-to-String hash map with no added behavior.
 */
package com.ixdevo.mach.android.openpos.pay;

import java.util.HashMap;

public class HolidayWeekDayMap extends HashMap<String, String> {
}
