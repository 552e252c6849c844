package com.ixdevo.mach.android.openpos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in server, launches the manifest's launcher activity through
 * MyApplication, lets the app settle, prints the screen it reached with its visible texts and writes
 * target/start-screen.png. A fresh install first shows the one-time intro pager: it is printed, then its last
 * page is tapped as a user does, and the screen after it is printed and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.launch();
        print(screen);
        if (screen instanceof WelcomePagerActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.container);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.hasOnClickListeners()) {
                    page.performClick();
                    break;
                }
            }
            screen = AppDriver.settle(screen);
            print(screen);
        }
        File png = new File("target/start-screen.png");
        AppDriver.screenshot(screen, png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
