/*
 * Interim screen shown while an application is processed. It starts a magnifying-glass animation
 * and, one second after creation, runs a countdown task through a Handler. navigateToState posts
 * event 2012, which the earlier application steps handle by finishing, then opens
 * BillLoanStateActivity with the same order id and finishes itself. onDestroy removes the pending
 * task so it cannot run after the activity is gone.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.anim.CircleOffsetAnimation;
import com.ixdevo.mach.android.openpos.mach.billloan.event.BillLoanEvent;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanApplyForthActivity extends BillLoanBaseActivity {
    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.iv_bl_magnifying_glass)
    ImageView ivMagnifyingGlass;

    Handler handler = new Handler();

    int countdown = 0;

    /**
     * Built with this activity when the object is constructed; scheduleNavigation posts it on the
     * handler.
     */
    Runnable navigateRunnable = new BillLoanApplyForthCountdownTask(this);

    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_loan_apply_forth);
        ButterKnife.bind(this);

        this.orderId = getIntent().getStringExtra("orderId");

        initAll();
        initViews();

        startAnimation();
    }

    @Override
    protected void initData()
    {
        super.initData();
    }

    @Override
    protected void initView()
    {
        super.initView();
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    public void initViews()
    {
        this.topBar = findViewById(R.id.topBar);
        this.topBar.setTopBarListener(new ForthActivityTopBarListener(this));

        scheduleNavigation();
    }

    public void startAnimation() {
        // A 2000 ms duration with 50 repeats gives up to 51 runs, about 102 seconds in total.
        CircleOffsetAnimation animation = new CircleOffsetAnimation(70);
        animation.setDuration(2000);
        // 动画的重复次数
        animation.setRepeatCount(50);
        // 设置动画的插值器
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new MagnifyingAnimationListener(this));
        ivMagnifyingGlass.startAnimation(animation);
    }

    private void scheduleNavigation() {
        // Removing first leaves at most one pending post if this is called again.
        handler.removeCallbacks(navigateRunnable);
        handler.postDelayed(navigateRunnable, 1000);
    }

    final void navigateToState() {
        // Posted before the next screen starts, so the subscribed earlier steps finish.
        EventBus.getDefault().post(new BillLoanEvent(2012, 0));
        Intent intent = new Intent(context, BillLoanStateActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }
}
