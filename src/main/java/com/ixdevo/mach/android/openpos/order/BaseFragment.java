/*
 * Base fragment that logs every lifecycle callback under one shared tag, together with the
 * concrete subclass name. Once its view exists, it gives subclasses the application, the device
 * and the "UserInfo" preferences. It also turns hide/show transactions into an onFragmentShow
 * hook, so a subclass can refresh each time it becomes visible again.
 */
package com.ixdevo.mach.android.openpos.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.LogUtil2;

public class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * One static tag serves every subclass; the subclass name in each message tells them apart.
	 */
	public static String TAG = "BasicFragment";
	protected MyApplication app;
	protected Context context;
	protected Device device;
	protected SharedPreferences sharedPreferences;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		LogUtil2.logDebug(TAG, "F onAttach " + getClass().getSimpleName());
		// Kept from attach onward, so it is available earlier than the fields set in
		// onViewCreated.
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil2.logDebug(TAG, "F onCreate " + getClass().getSimpleName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil2.logDebug(TAG, "F onCreateView " + getClass().getSimpleName());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil2.logDebug(TAG, "F onViewCreated " + getClass().getSimpleName());

		// app, device and sharedPreferences stay null until onViewCreated runs, so subclasses must
		// not read them in onAttach, onCreate or onCreateView.
		app = MyApplication.getInstance();
		device = app.getDevice();
		// getActivity is non-null while the view is being created, since the fragment is attached
		// by then.
		sharedPreferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil2.logDebug(TAG, "F onActivityCreated " + getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil2.logDebug(TAG, "F onStart " + getClass().getSimpleName());

	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil2.logDebug(TAG, "F onResume " + getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil2.logDebug(TAG, "F onPause " + getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil2.logDebug(TAG, "F onStop " + getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil2.logDebug(TAG, "F onDestroyView " + getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil2.logDebug(TAG, "F onDestroy " + getClass().getSimpleName());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil2.logDebug(TAG, "F onDetach " + getClass().getSimpleName());
	}

	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
		LogUtil2.logDebug(TAG, "F onAttachFragment " + getClass().getSimpleName());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil2.logDebug(TAG, "F onHiddenChanged " + getClass().getSimpleName() + " " + hidden);

		// onHiddenChanged fires only on hide/show transactions, not on the first add, so
		// onFragmentShow does not run for the initial display.
		if (!hidden) {
			this.onFragmentShow();
		}
	}

	/**
	 * Does nothing but log; subclasses override it to react each time the fragment is shown again.
	 */
	protected void onFragmentShow() {
		LogUtil2.logDebug(TAG, "F onFragmentShow --------------  " + getClass().getSimpleName());
	}

	/**
	 * No-op default so subclasses can register this fragment as a click listener and override only
	 * what they need.
	 */
	@Override
	public void onClick(View v) {

	}
}
