/*
 * Counts days from today's date to credit-card bill and repayment days given as day-of-month
 * strings, reading the device calendar on every call; each count is also offered as decimal text.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import java.util.Calendar;

public class BillDayCalculator {
    private static BillDayCalculator instance = null;

    private BillDayCalculator() {
    }

    public static BillDayCalculator getInstance() {
        if (instance == null) {
            instance = new BillDayCalculator();
        }
        return instance;
    }

    /**
     * Days from today to the repayment that follows the bill day; today equal to billDay gives 0.
     * Bill 5, repay 25: day 3 gives 25-3-1=21, and day 10 of a 30-day month gives 30-10+25-1=44.
     */
    public int daysBetween(String billDayStr, String repaymentDayStr) {

        // Integer.parseInt throws NumberFormatException on null or non-digit text.
        int billDay = Integer.parseInt(billDayStr);
        int repaymentDay = Integer.parseInt(repaymentDayStr);

        if (billDay <= repaymentDay) {
            if (currentDay() < billDay) {
                return repaymentDay - currentDay() - 1;
            } else if (currentDay() > billDay) {
                return lastDayOfMonth() - currentDay() + repaymentDay - 1;
            } else {
                return 0;
            }
        } else if (billDay > repaymentDay) {
            if (currentDay() < billDay) {
                return lastDayOfMonth() - currentDay() + repaymentDay - 1;
            } else if (currentDay() > billDay) {
                // Bill 20, repay 8, day 25, with months of 30 and 31 days: 30-25+8+31-1=43.
                return lastDayOfMonth() - currentDay() + repaymentDay + lastDayOfNextMonth() - 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public String daysBetweenText(String billDayStr, String repaymentDayStr) {
        return String.valueOf(daysBetween(billDayStr, repaymentDayStr));
    }

    /**
     * Repay 15 on day 10 gives 5; repay 5 on day 20 of a 30-day month gives 5+(30-20)=15.
     */
    public int daysUntil(String repaymentDayStr) {
        int repaymentDay = Integer.parseInt(repaymentDayStr);
        if (currentDay() < repaymentDay) {
            return repaymentDay - currentDay();
        } else if (currentDay() > repaymentDay) {
            return repaymentDay + (lastDayOfMonth() - currentDay());
        } else {
            return 0;
        }
    }

    public String daysUntilText(String repaymentDayStr) {
        return String.valueOf(daysUntil(repaymentDayStr));
    }

    private int currentDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }

    private int lastDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // roll wraps day 1 back to the same month's last day without changing the month.
        c.roll(Calendar.DAY_OF_MONTH, -1);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    private int lastDayOfNextMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.roll(Calendar.DAY_OF_MONTH, -1);
        return c.get(Calendar.DAY_OF_MONTH);
    }
}
