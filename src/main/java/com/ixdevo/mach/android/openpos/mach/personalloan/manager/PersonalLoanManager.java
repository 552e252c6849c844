/*
 * Single, eagerly created registry of loan-module pages: addActivity and removeActivity keep a
 * list, and logout finishes the listed pages that are not already finishing and empties the list.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录借款模块中打开的页面，退出借款模块时一并关闭。
 */
public class PersonalLoanManager {

    private static final PersonalLoanManager instance = new PersonalLoanManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    private PersonalLoanManager() {
    }

    public static PersonalLoanManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Null and an already listed page are ignored, so each page appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 退出借款模块：关闭所有已登记且未关闭的页面。
     */
    public void logout() {
        // The loop works on a copy and the list is cleared first, so a page that calls
        // removeActivity while it is being finished does not change the list being iterated.
        List<Activity> opened = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : opened) {
            // Pages that are already finishing are skipped rather than finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
