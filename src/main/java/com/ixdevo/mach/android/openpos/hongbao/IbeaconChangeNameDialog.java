/*
 * A name-editing dialog whose views are bound in onCreate. setIbeaconBean and setTitleText affect
 * the screen only after the dialog has been created; before that, setIbeaconBean only stores the
 * bean and setTitleText does nothing. OK trims the name, requires 1 to 10 characters, opens a
 * progress dialog and runs hongbaoBindIbeaconDevice on a ReflectInvokeThread. The reply goes to
 * the handler passed in.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * Edits an iBeacon's remark name. OK sends "hongbaoBindIbeaconDevice" with the new name to the
 * caller's command handler; the caller closes the dialog when the reply succeeds.
 */
public class IbeaconChangeNameDialog extends Dialog implements View.OnClickListener {

	/**
	 * The limit counts Java chars, so ten Chinese characters are accepted and eleven are rejected
	 * with a toast.
	 */
	private static final int MAX_NAME_LENGTH = 10;

	private final Context context;
	private final Handler handler;
	private final MyApplication application;
	private final Device device;
	/**
	 * The bean can be replaced through setIbeaconBean. OK reads its SN and type, so it must be
	 * non-null by then.
	 */
	private IbeaconBean ibeacon;

	private TextView titleText;
	private EditText nameEdit;

	public IbeaconChangeNameDialog(Context context, Handler handler, MyApplication application,
			Device device, IbeaconBean ibeacon) {
		super(context, R.style.commonDialog);
		this.context = context;
		this.handler = handler;
		this.application = application;
		this.device = device;
		this.ibeacon = ibeacon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ibeacon_change_name);
		titleText = (TextView) findViewById(R.id.textTitle);
		nameEdit = (EditText) findViewById(R.id.editNickName);
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);
		((Button) findViewById(R.id.btnOK)).setOnClickListener(this);
	}

	/**
	 * Shows the device's current remark name in the input; call after show().
	 */
	public void setIbeaconBean(IbeaconBean ibeacon) {
		this.ibeacon = ibeacon;
		// Before onCreate there is no input to fill, but the stored bean is still the one OK
		// submits.
		if (nameEdit != null) {
			String name = ibeacon == null ? null : ibeacon.getNickName();
			nameEdit.setText(name == null ? "" : name);
			nameEdit.setSelection(nameEdit.getText().length());
		}
	}

	public void setTitleText(String title) {
		// A title set before the dialog is created is dropped, not kept for later.
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCancel) {
			dismiss();
			return;
		}
		// Trimming makes input of only spaces count as empty, and surrounding spaces are not sent.
		String nickName = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			DialogUtil.showToast(context, "请输入设备备注名");
			return;
		}
		if (nickName.length() > MAX_NAME_LENGTH) {
			DialogUtil.showToast(context, "设备备注名最多" + MAX_NAME_LENGTH + "个字");
			return;
		}
		// The dialog stays open while the request runs. It is not dismissed here, on success or on
		// failure.
		DialogUtil.showProgressDialog(context, context.getString(R.string.deal_with_title),
				context.getString(R.string.deal_with_content));
		new ReflectInvokeThread(device, handler, "hongbaoBindIbeaconDevice",
				application.getUserInfo().getMchId(),
				application.getUserInfo().getDevId(),
				application.getUserInfo().getOperId(),
				ibeacon.getSN(),
				ibeacon.getIBeaconType(),
				nickName).start();
	}
}
