/*
 * Gives page script a set of callable methods for leaving the web screen for native pages and for
 * reporting analytics events. Each call acts on the activity passed in, and several finish it
 * after navigating through EntranceGuard.
 */
package com.ixdevo.mach.android.openpos.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.LogUtil2;

public class JavaScriptInterface
{
    private static final String TAG = "LePosWeb";
    private Activity mContext;

    public JavaScriptInterface(Activity c)
    {
        mContext = c;
    }

    // js回调
    @JavascriptInterface
    public void gotoswipe()
    {
        // WebView invokes @JavascriptInterface methods on its own bridge thread, not on the main
        // thread.
        LogUtil2.logDebug(TAG, "gotoswipe ");

        // The activity finishes in both branches; the swipe screen is opened first only when
        // EntranceGuard allows it.
        if (EntranceGuard.getInstance().canGotoSwipe())
        {
            EntranceGuard.getInstance().gotoSwipe(mContext);
            mContext.finish();
        }
        else
        {
            mContext.finish();
        }
    }
    
    // 事件上报
    @JavascriptInterface
    public void onEvent(String eventName)
    {
        LogUtil2.logDebug(TAG, "js fun [onEvent] : eventName = " + eventName);

        AnalyticsReporter.trackEvent(mContext, eventName);

    }

    // 提供web端主动调起 APP原生页面
    @JavascriptInterface
    public void gotocomponent(String ComponentID)
    {
        LogUtil2.logDebug(TAG, "web掉起 app原生页面 ComponentID = " + ComponentID);

        EntranceGuard entranceGuard = EntranceGuard.getInstance();

        // "1" and "2" open a native page and close this screen, while "4" and "201" open one and
        // keep it. "3" does nothing. Any other value goes to Integer.parseInt: "57" opens
        // component 57, but a non-numeric id such as "abc" throws NumberFormatException, and a
        // null id makes the switch itself throw.
        switch (ComponentID)
        {
            case "1":
                entranceGuard.gotoFunctionMenu(mContext);
                mContext.finish();
                break;
            case "2":
                entranceGuard.gotoArrears(mContext);
                mContext.finish();
                break;
            case "4":
                entranceGuard.gotoQPay(mContext);
                break;
            case "201":
                entranceGuard.gotoCustomerService(mContext);
                break;
            case "3":
                break;
            default:
                entranceGuard.gotoComponent(mContext, Integer.parseInt(ComponentID));
        }
    }
}
