/*
 * Base class for the home fragments. It logs each lifecycle callback under "LePOS_HOME" with the
 * subclass's simple name and caches shared objects for subclasses: the context and host activity
 * in onAttach, and the application, device and "UserInfo" preferences in onViewCreated. A change
 * from hidden to shown becomes the onFragmentShow hook. It also offers helpers to start
 * activities, find views and show or dismiss a tip dialog.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;

public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * app, device and userPrefs stay null until onViewCreated has run. Subclasses that override it
     * must call super before using them.
     */
    protected MyApplication app;
    protected Context context;
    /**
     * Set by casting the host activity in onAttach. A host that is not an IncomeInputActivity
     * throws ClassCastException at attach time.
     */
    protected IncomeInputActivity activity;
    protected Device device;
    protected SharedPreferences userPrefs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil2.logDebug("LePOS_HOME", "F onAttach " + this.getClass().getSimpleName());
        this.context = context;
        activity = (IncomeInputActivity)getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.logDebug("LePOS_HOME", "F onCreate " + this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil2.logDebug("LePOS_HOME", "F onCreateView " + this.getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil2.logDebug("LePOS_HOME", "F onViewCreated " + this.getClass().getSimpleName());
        app = MyApplication.getApp();
        device = app.getDevice();
        // The preferences are opened in private mode under the name "UserInfo" from the host
        // activity, which is attached at this point.
        userPrefs = getActivity().getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil2.logDebug("LePOS_HOME", "F onActivityCreated " + this.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil2.logDebug("LePOS_HOME", "F onStart " + this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.logDebug("LePOS_HOME", "F onResume " + this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.logDebug("LePOS_HOME", "F onPause " + this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil2.logDebug("LePOS_HOME", "F onStop " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil2.logDebug("LePOS_HOME", "F onDestroyView " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.logDebug("LePOS_HOME", "F onDestroy " + this.getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil2.logDebug("LePOS_HOME", "F onDetach " + this.getClass().getSimpleName());
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        LogUtil2.logDebug("LePOS_HOME", "F onAttachFragment " + this.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil2.logDebug("LePOS_HOME", "F onHiddenChanged " + this.getClass().getSimpleName() + " " + hidden);
        // Only a switch to visible calls the hook; hiding does not. Android calls onHiddenChanged
        // only when the hidden state changes through show or hide, so the first display does not
        // reach onFragmentShow.
        if (!hidden) {
            onFragmentShow();
        }
    }

    /**
     * This is a hook for subclasses to refresh on becoming visible. The base version only logs.
     */
    protected void onFragmentShow() {
        LogUtil2.logDebug("LePOS_HOME", "F onFragmentShow --------------  " + this.getClass().getSimpleName());
    }

    /**
     * This is a no-op default so subclasses can register this fragment as a click listener and
     * override only what they need.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * @param act: The new class to start.
     * @param p_reqCode: The RequestCode of StartActivityForResult if required.
     */
    public void startPage(Class act, Object... p_reqCode) {
        Intent it = new Intent();
        it.setClass(getActivity(), act);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only the first extra argument is used. Its toString is parsed as an integer, so 5 and
        // "5" both work, and a non-numeric value throws NumberFormatException before anything
        // starts. With no argument, or with null, a plain startActivity is used.
        if (p_reqCode.length > 0 && p_reqCode[0] != null)        //如果有主动设置requestcode
            startActivityForResult(it, Integer.valueOf(p_reqCode[0].toString()));
        else
            startActivity(it);
        //设置切换动画
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The cast is unchecked, so T comes from the caller's target type. A mismatch only fails with
     * ClassCastException where the result is assigned.
     */
    protected <T extends View> T findView(View rootView, int resId) {
        return (T)rootView.findViewById(resId);
    }

    public void showDealWithTip() {
        // Title and content come from the deal_with string resources. dismissDealWithTip closes
        // the dialog through CommonUtils without taking a reference to it.
        CommonUtils.showTipDialog(getActivity(), getString(R.string.deal_with_title), getString(R.string.deal_with_content));
    }

    public void dismissDealWithTip() {
        CommonUtils.dismissTipDialog();
    }

}
