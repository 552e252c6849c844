/*
 * Welcome carousel shown before sign-in. It inflates four page layouts into pageViews and shows
 * them in a ViewPager through PageAdapter with a PagerTransformer. Clicking the last page starts
 * an automatic login through LoginPresenter, or opens UserLoginActivity and closes this screen if
 * that login is not started. As the LoginView, this activity opens IncomeInputActivity when login
 * succeeds and shows a toast when it fails. pageIndex is shared between the page-change listener
 * and the last page's touch listener.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.pager.PagerTransformer;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.openpos.user.presenter.LoginPresenter;
import com.ixdevo.mach.android.openpos.user.view.LoginView;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomePagerActivity extends BaseActivity implements LoginView {
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_pager);

        // The presenter is created first and cancelLogin is called on it before the pages exist,
        // before any click can reach checkLoginOrRedirect.
        loginPresenter = new LoginPresenter(this);
        loginPresenter.cancelLogin();
        initPages();
    }

    public void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Views are inflated without a parent; the adapter attaches them to and detaches them from
        // the ViewPager as pages come and go.
        firstPage = inflater.inflate(R.layout.welcome_pager1, null, false);
        secondPage = inflater.inflate(R.layout.welcome_pager2, null, false);
        thirdPage = inflater.inflate(R.layout.welcome_pager3, null, false);
        fourthPage = inflater.inflate(R.layout.welcome_pager4, null, false);

        // 将要翻页的页面构成集合
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        pageViews.add(fourthPage);

        viewPager = (ViewPager) findViewById(R.id.container);
        pagerAdapter = new PageAdapter();
        viewPager.setAdapter(pagerAdapter);

        // pageIndex follows the selected page: onPageSelected stores the index, and a settling
        // scroll, state 2, sets it to 0.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 2) {
                    pageIndex = 0;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                pageIndex = index;
            }
        });

        viewPager.setPageTransformer(true, new PagerTransformer());
    }

    /**
     * Returning true consumes the touch, so the last page's click listener cannot fire while
     * pageIndex is not 0.
     */
    View.OnTouchListener pageTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return pageIndex != 0;
        }
    };

    /**
     * The adapter reuses the same four View instances, so a page keeps its state and listeners
     * after being destroyed and instantiated again.
     */
    class PageAdapter extends PagerAdapter {
        private PageAdapter() {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view for that position is removed; the instance stays in pageViews for
            // reuse.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            // Only the last page, index 3 with four pages, gets the touch and click listeners;
            // setting them again on a new instantiation replaces the earlier ones.
            if (position == pageViews.size() - 1) {
                pageViews.get(position).setOnTouchListener(pageTouchListener);

                pageViews.get(position).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkLoginOrRedirect();
                    }
                });
            }

            return pageViews.get(position);
        }

    }

    /**
     * Clicks routed to the activity itself are ignored; the last page has its own listener.
     */
    @Override
    public void onClick(View v) {

    }

    private PageAdapter pagerAdapter;
    /**
     * pageIndex starts at 0, so touches on the last page pass through until a page is selected.
     */
    int pageIndex = 0;
    /**
     * Built at construction and filled once by initPages; getCount is 0 until then.
     */
    List<View> pageViews = new ArrayList<View>();
    private View firstPage;
    private View secondPage;
    private View thirdPage;
    private View fourthPage;
    private LoginPresenter loginPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginPresenter is assigned in onCreate, so it is set whenever onDestroy runs after a
        // completed onCreate.
        loginPresenter.detachView();
    }

    /**
     * When autoLogin returns true nothing more happens here, and this activity stays open to
     * receive onUserLoginSucc or onUserLoginFail as the LoginView.
     */
    final void checkLoginOrRedirect() {
        if (!loginPresenter.autoLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            // CLEAR_TOP removes any activities above an existing UserLoginActivity in the task;
            // finish then drops this welcome screen from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Unlike the redirect to login, this path does not finish the welcome activity.
     */
    private void openIncomeInput() {
        Intent intent = new Intent();
        intent.setClass(_this, IncomeInputActivity.class);
        // The home_first_open extra tells IncomeInputActivity that it was opened straight after
        // login.
        intent.putExtra("home_first_open", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Must follow startActivity so the fade animations apply to this transition.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 登录成功
     */
    @Override
    public void onUserLoginSucc() {
        openIncomeInput();
    }

    /**
     * 登录失败
     */
    @Override
    public void onUserLoginFail(int failCode, String grideMsg, int error_msg, String msg) {
        // Only the msg text is shown; failCode, grideMsg and error_msg are ignored.
        MessageUtils.showPlainToast(_this, msg);
    }

    @Override
    public void onShowProgress() {
        showProgressDialog();
    }

    @Override
    public void onCloseProgress() {
        closeProgressDialog();
    }

    /**
     * Command results forwarded to this activity are ignored.
     */
    @Override
    public void handleCommand(ApiResult apiResult) {

    }
}
