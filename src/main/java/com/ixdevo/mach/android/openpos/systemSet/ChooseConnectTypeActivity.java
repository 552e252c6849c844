/*
 * Runs the screen where the user picks and connects a Bluetooth card reader and sees the readers
 * already bound to the merchant account. ScanThread rebuilds the device factory and starts a scan
 * whose results go to scanHandler. Tapping a row picks a connect path from the device name; for
 * the default type, ConnectStarter replaces any running ConnectThread, which reads the reader's SN
 * into statusMap and reports to statusHandler. queryPinpadInfo sends the collected SNs to the
 * server, and handleCommand turns each server reply into a dialog, a bound-list refresh or a
 * return to the income screen. The public static flags bindSucceeded, connectType and connectStep
 * are also read by onDestroy and the reply handling, and the saved "selectconnecttype" preference
 * decides whether a scan may start.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pos.witsi.AutoConnectCodes;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.android.lepos.device.DeviceStateUtil;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BlutoothStatueBean;
import com.ixdevo.mach.android.openpos.bean.BlutoothStatueResultBean;
import com.ixdevo.mach.android.openpos.bean.MachBindDevieItem;
import com.ixdevo.mach.android.openpos.bean.QueryMachBindDeviceListResult;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachBindLeposDeviceActivity;
import com.ixdevo.mach.android.openpos.mach.MachBindLeposDeviceListActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.bluetooth.BluetoothScanner;
import com.ixdevo.mach.android.util.d.CardReaderController;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State lives in fields shared by the UI thread and the scan, connect and reset threads. Clickable
 * rows carry view ids encoded as index * 10 + type, so one onClick can route every row.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ChooseConnectTypeActivity extends BaseActivity {
	/**
	 * Set true by a successful bind and cleared by new scans and failed lookups; onDestroy reads
	 * it to decide whether the device factory may auto-connect.
	 */
	public static boolean bindSucceeded = false;
	/**
	 * True while the WITSI_POS path owns the connection; while set, Back skips
	 * manageBlutoothConnection and initViews takes the connected reader from AutoConnectCodes.
	 */
	public static boolean witsiConnecting = false;

	public ChooseConnectTypeActivity() {
	}

	private boolean incomeInput =false;

	/**
	 * Public static mode switch: 1 builds the connect screen and shows status dialogs after an SN
	 * lookup, while any other value builds the add-binding screen and goes straight to
	 * returnToIncome after a lookup.
	 */
	public static int connectType = 1;
	public static int connectStep = 1; //1:for currently not connected, 2:for currently already connected

	private LinearLayout deviceListLayout;
	private LayoutInflater inflater;
	private LinearLayout bindLayout;
	private LinearLayout bindDeviceList;
	/**
	 * Bound devices from the last queryMachBindLeposDeviceList reply; null when that query failed
	 * or returned nothing, which hides the bound section.
	 */
	private List<MachBindDevieItem> machDevices;
	/**
	 * Row index decoded from an unbind or volume click as view id / 10.
	 */
	private int selectedBindIndex;
	SwitchButton boxSwitch;
	SwitchButton bluetoothSwitch;
	private TextView scanStatusText;
	ProgressBar progressBar;
	Button searchButton;
	private RelativeLayout boxConnectLayout;
	private RelativeLayout bluetoothConnectLayout;
	private LinearLayout bluetoothBoxLayout;
	private LinearLayout tipsLayout;
	private TopBar topBar;
	private Handler statusHandler;

	CommonChooseDialog dialog;
	/**
	 * Devices shown in the list; row ids, selectedIndex and statusMap keys are all indexes into
	 * this array, which is why restartScan and switchBluetooth reset selectedIndex to -1 whenever
	 * they clear it.
	 */
	BluetoothDevice bluetoothDevices[];
	/**
	 * Per-device SN, MAC and status keyed by index into bluetoothDevices; ConnectThread fills it,
	 * queryPinpadInfo reads every entry and handleCommand updates the entry at selectedIndex.
	 */
	Map<Integer, BlutoothStatueBean> statusMap = new HashMap<Integer, BlutoothStatueBean>();
	private Handler scanHandler; //scan bluetooth devices handler

	/**
	 * Non-null while an SN read runs; the thread nulls it at the end of run, and while it is set,
	 * row taps are ignored and neither switchBluetooth(true) nor restartScan starts a scan.
	 */
	private ConnectThread connectThread; //connect to device thread

	private boolean scanning = false;
	int selectedIndex = -1; //selected index for blutooth device
	/**
	 * Taken from the "for_result" extra; when true, returnToIncome hands RESULT_OK back to the
	 * caller instead of opening the income screen.
	 */
	boolean forResult = false;
	String logTag = "ChooseConnectTypeTag";
	/**
	 * Set in onCreate so the first onStart does not scan again, because initViews has already
	 * started a scan through switchBluetooth(true).
	 */
	private boolean skipStart = false;
	/**
	 * Handed to PosManager for the third-party reader types so their connect events come back to
	 * this activity.
	 */
	Handler connectHandler = new ChooseConnectTypeHandler(this);
	/**
	 * Pinpad id of the bound device chosen for unbinding; set in showPasswordDialog and compared
	 * with the factory's SN once the unbind succeeds.
	 */
	String pinpadId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.choose_connect_type_activity);
		this.skipStart = true;
		// The inflater builds every device and bound-device row, so it must exist before initViews
		// draws anything.
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.initViews();

		forResult = getIntent().getBooleanExtra("for_result", false);

		LogUtil2.logInfo(logTag, "on create="+forResult);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		forResult = getIntent().getBooleanExtra("for_result", false);
		LogUtil2.logInfo(logTag, "new intent=" + forResult);
	}
	/**
	 * Builds the screen, wires the listeners and sets the starting state. It forces Bluetooth mode
	 * on and starts a scan through switchBluetooth. In connect mode it also pre-fills statusMap
	 * with an already connected reader and looks up its SN. In both modes it finally requests the
	 * bound-device list.
	 */
	private void initViews()
	{
		this.topBar = (TopBar) this.findViewById(R.id.topBar);
		BackClickListener backClickListener = new BackClickListener(this);

		topBar.setTopBarClickListener(backClickListener);

		initHandlers();

		this.selectedIndex = -1;
		// Starts as not connected; only a connected reader found below raises it to 2, which
		// changes the wording of the success dialog.
		connectStep = 1;
		deviceListLayout = (LinearLayout)findViewById(R.id.layoutShowDevices);
		deviceListLayout.removeAllViews();

		bindLayout = (LinearLayout)findViewById(R.id.linearLayoutBindDevice);
		bindDeviceList = (LinearLayout)findViewById(R.id.layoutShowBindDevices);
		bindDeviceList.removeAllViews();
		bindLayout.setVisibility(View.GONE);

		boxConnectLayout = (RelativeLayout)findViewById(R.id.relativeLayoutBoxConnect);
		bluetoothConnectLayout = (RelativeLayout)findViewById(R.id.relativeLayoutBlutoothConnect);
		bluetoothBoxLayout = (LinearLayout)findViewById(R.id.linearLayoutBlutoothBox);
		scanStatusText = (TextView)findViewById(R.id.textViewScanStatue);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		tipsLayout = (LinearLayout)findViewById(R.id.layoutTips);

		boxSwitch = (SwitchButton) findViewById(R.id.SwitchButton_Box);
		bluetoothSwitch = (SwitchButton) findViewById(R.id.SwitchButton_Blutooth);

		boxSwitch.setOnCheckedChangeListener(new BoxSwitchListener(this));
		bluetoothSwitch.setOnCheckedChangeListener(new BluetoothSwitchListener(this));

		searchButton = (Button)findViewById(R.id.buttonSearch);
		// The search button and every generated row share this activity's onClick, which tells
		// them apart by view id.
		searchButton.setOnClickListener(this);
		searchButton.setVisibility(View.GONE);

		LogUtil2.logInfo(logTag, "selectType="+3);

		bluetoothBoxLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		// commit writes synchronously, so the restartScan reached through switchBluetooth(true)
		// reads 3 rather than the default 2 and is allowed to scan.
		settingsForNormal.edit().putInt("selectconnecttype", 3).commit();
		searchButton.setVisibility(View.GONE);
		bluetoothSwitch.setChecked(true);
		boxSwitch.setChecked(false);
		switchBluetooth(true);

		if (connectType == 1)
		{
			this.topBar.setTitle(getString(R.string.lepos_message_connectpos));
			boxConnectLayout.setVisibility(View.VISIBLE);
			bluetoothConnectLayout.setVisibility(View.VISIBLE);
			scanStatusText.setVisibility(View.VISIBLE);

			// Outside the WITSI_POS path, a reader counts as already connected only when the
			// factory is of type 3 and its SN flag is set; its SN and MAC then go into statusMap
			// under key 0 and are sent for lookup.
			if(!witsiConnecting && PosDevConfig.getInstance().getPosDevType() != PosDevType.WITSI_POS)
			{

				if (myApplication.getDeviceFactory().getDeviceType() == 3 && myApplication.getDeviceFactory().getSnFlag())
				{
					statusMap.clear();
					// A one-element array, so the list shows only the current reader.
					bluetoothDevices = new BluetoothDevice[1];
					bluetoothDevices[0] = myApplication.getDeviceFactory().getBluetoothDevice();
					// A missing device or an empty address leaves statusMap empty and connectStep
					// at 1, so the screen behaves as if nothing were connected.
					if(bluetoothDevices[0]!=null&&bluetoothDevices[0].getAddress()!=null&&!bluetoothDevices[0].getAddress().equals("")){
						BlutoothStatueBean bean = new BlutoothStatueBean();
						bean.setPinpadid(myApplication.getDeviceFactory().GetProductSNData());
						bean.setMacAddress(bluetoothDevices[0].getAddress());
						statusMap.put(0, bean);
						queryPinpadInfo();
						connectStep = 2;
						progressBar.setVisibility(View.GONE);
						scanStatusText.setVisibility(View.VISIBLE);
						bluetoothBoxLayout.setVisibility(View.VISIBLE);
					}
				}
			}else{
				// On the WITSI_POS path, the connected reader and its pinpad id come from
				// AutoConnectCodes instead of the device factory.
				BluetoothDevice connectedDevice = AutoConnectCodes.getInstance().getConnectedDevice();
				if(connectedDevice!=null){
					statusMap.clear();
					bluetoothDevices = new BluetoothDevice[1];
					bluetoothDevices[0] = connectedDevice;

					if(bluetoothDevices[0]!=null&&bluetoothDevices[0].getAddress()!=null&&!bluetoothDevices[0].getAddress().equals("")){
						BlutoothStatueBean bean = new BlutoothStatueBean();
						bean.setPinpadid(AutoConnectCodes.getInstance().getDeviceInfo().getPinpadId());
						bean.setMacAddress(bluetoothDevices[0].getAddress());
						statusMap.put(0, bean);
						queryPinpadInfo();
						connectStep = 2;
						progressBar.setVisibility(View.GONE);
						scanStatusText.setVisibility(View.VISIBLE);
						bluetoothBoxLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		else
		{
			LogUtil2.logInfo(logTag, "selectType come down here"+3);
			// Add-binding mode hides the tips and connect-switch rows, and it greys out the search
			// button and makes it unclickable while a scan runs.
			tipsLayout.setVisibility(View.GONE);
			bluetoothBoxLayout.setVisibility(View.VISIBLE);
			boxConnectLayout.setVisibility(View.GONE);
			bluetoothConnectLayout.setVisibility(View.GONE);
			scanStatusText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			this.topBar.setTitle("添加绑定");
			searchButton.setText("正在搜索...");
			searchButton.setBackgroundResource(R.drawable.common_grey_bt);
			searchButton.setClickable(false);
			// switchBluetooth(true) above already scans through restartScan unless that was skipped.
			if (settingsForNormal.getInt("selectconnecttype", 2) == 2 || connectThread != null) {
				(new ScanThread()).start();
			}
		}

		// Runs in both modes, so the bound section is refreshed every time the screen is built.
		queryBindDevices();
	}

	/**
	 * Requests the merchant's bound devices on a ReflectInvokeThread; the reply is handled in
	 * handleCommand under the same command name.
	 */
	private void queryBindDevices(){
		(new ReflectInvokeThread(device, commHandler, "queryMachBindLeposDeviceList", myApplication.getUserInfo().getMerchantId(),
				myApplication.getUserInfo().getSessionId())).start();
	}

	/**
	 * Both handlers are created before initViews starts the first scan, so scan results and
	 * connect reports have a target.
	 */
	private void initHandlers(){
		this.scanHandler = new ScanResultHandler(this);

		this.statusHandler = new StatusHandler(this);
	}

	/**
	 * Sends every non-empty pinpad id in statusMap to the server in one request shaped
	 * {"pinpadids":[{"pinpadid":...}]}. For example, entries {0: id "A1", 1: id ""} send a single
	 * item. Returns -1 when there is nothing to send or building the JSON throws, and 0 after
	 * showing the progress dialog and starting the request. The reply arrives in handleCommand as
	 * getPinPadInfoByPinpadIds.
	 */
	final int queryPinpadInfo()
	{
		if (this.statusMap == null)
		{
			return -1;
		}

		try
		{
			JSONObject request = new JSONObject();
			JSONArray pinpadIds = new JSONArray();
			for (Map.Entry<Integer, BlutoothStatueBean> entry : this.statusMap.entrySet())
			{
				entry.getKey().toString();
				BlutoothStatueBean blutoothStatueBean = entry.getValue();
				if (blutoothStatueBean != null&&blutoothStatueBean.getPinpadid()!=null&&!blutoothStatueBean.getPinpadid().equals(""))
				{
					JSONObject item = new JSONObject();
					item.put("pinpadid", blutoothStatueBean.getPinpadid());
					pinpadIds.put(item);
				}
			}

			request.put("pinpadids", pinpadIds);

			// Checked after the array is filled, so an empty lookup returns before the progress
			// dialog opens.
			if(pinpadIds.length() == 0){
				return -1;
			}

			String postData = request.toString();
			Log.d("LEPOS", postData);
			DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));

			(new ReflectInvokeThread(device, commHandler, "getPinPadInfoByPinpadIds", myApplication.getUserInfo().getSessionId(),
					postData)).start();
			return 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Later onStart calls, such as returning from another screen, rescan through restartScan.
		if(skipStart){
			skipStart = false;
		}else{
			this.restartScan();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-connect stays off while the screen is shown; onDestroy decides whether to switch it
		// back on.
		myApplication.getDeviceFactory().setAutoConnect(false);
		BluetoothScanner.init(this.myApplication);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Scanning ends whenever the screen leaves the foreground; onResume only re-inits the
		// scanner, and the next scan starts from onStart or onActivityResult.
		BluetoothScanner.stop();
		BluetoothScanner.close();
	}


	/**
	 * Returns true for every key code, so no key reaches default handling. On Back it drops the
	 * Bluetooth connection unless on the WITSI_POS path. In mode 2 it then opens the bound-device
	 * list screen; otherwise it finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (connectType == 2)
			{
				//退出 绑定连接的时候断开蓝牙
				if(!witsiConnecting&&PosDevConfig.getInstance().getPosDevType() != PosDevType.WITSI_POS)
					manageBlutoothConnection(3, null);
				this.startActivity(MachBindLeposDeviceListActivity.class);
			}
			else
			{
				//退出时断开蓝牙
				if(!witsiConnecting&&PosDevConfig.getInstance().getPosDevType() != PosDevType.WITSI_POS)
					manageBlutoothConnection(3, null);
				this._this.finish();
			}
		}
		return true;
	}

	/**
	 * With true, clears the scan state and starts a scan, keeping whatever filterDevices accepts
	 * from the array BluetoothScanner.scan returns. With false, redraws the current list if it has
	 * entries.
	 */
	private void scanBluetooth(boolean scan){
		if(scan){
			statusMap.clear();
			this.scanning = false;
			bindSucceeded = false;

			progressBar.setVisibility(View.VISIBLE);
			this.bluetoothDevices = filterDevices(BluetoothScanner.scan(this,true, this.scanHandler));
		}else{
			if (this.bluetoothDevices == null || this.bluetoothDevices.length == 0){
				return;
			}

			showBluetoothDevices();
		}
	}

	/**
	 * Rebuilds the device list from bluetoothDevices. Null entries get no row, but each row id
	 * still uses its array index (index * 10 + 0), so a tap maps back to the right device; for
	 * example, the device at index 2 gets id 20. Every row's spinner is hidden here, which also
	 * clears a connecting state.
	 */
	final void showBluetoothDevices()
	{
		if (this.bluetoothDevices == null || this.bluetoothDevices.length == 0){
			return;
		}

		int nDevicesCount = this.bluetoothDevices.length;
		deviceListLayout.removeAllViews();
		for (int i = 0; i < nDevicesCount; i++)
		{
			View deviceItemView = this.inflater.inflate(R.layout.blue_tooth_device_item, null);

			LinearLayout.LayoutParams deviceChildParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			        LinearLayout.LayoutParams.WRAP_CONTENT);
			// Ten-dp side margins are converted to pixels so rows keep the same spacing on any
			// screen density.
			deviceChildParams.leftMargin = DeviceUtil.dpToPx(this.context, 10);
			deviceChildParams.rightMargin = DeviceUtil.dpToPx(this.context, 10);

			TextView textViewName = (TextView)deviceItemView.findViewById(R.id.textViewName);
			TextView textViewMac = (TextView)deviceItemView.findViewById(R.id.textViewMac);

			if (this.bluetoothDevices[i] != null)
			{
				((ImageView)deviceItemView.findViewById(R.id.imageViewSelectIco)).setBackgroundResource(R.drawable.common_grey_pt);
				deviceItemView.findViewById(R.id.progressBar).setVisibility(View.GONE);
				((TextView)deviceItemView.findViewById(R.id.textViewConnectStatue)).setText(getString(R.string.bind_pos));
				if(this.bluetoothDevices[i].getName()!=null&&!this.bluetoothDevices[i].getName().equals("")){
					textViewName.setText("机具名称: " + this.bluetoothDevices[i].getName());
				}else{
					textViewName.setText("机具名称: " + "未知 ");
				}

				deviceItemView.findViewById(R.id.imageViewConfirmGoIco).setVisibility(View.INVISIBLE);
				textViewMac.setText("蓝牙编号: " + this.bluetoothDevices[i].getAddress());
				deviceItemView.setId(i * 10 + 0);
				deviceItemView.setOnClickListener(this);
				deviceListLayout.addView(deviceItemView, deviceChildParams);

			}

		}
	}

	/**
	 * Draws the same rows as showBluetoothDevices, except that the row at connectingIndex shows
	 * its spinner and hides its status label and that label's container while the connect runs.
	 */
	private void showConnectingDevice(int connectingIndex){
		if (this.bluetoothDevices == null || this.bluetoothDevices.length == 0){
			return;
		}

		int nDevicesCount = this.bluetoothDevices.length;
		deviceListLayout.removeAllViews();
		for (int i = 0; i < nDevicesCount; i++)
		{
			View deviceItemView = this.inflater.inflate(R.layout.blue_tooth_device_item, null);

			LinearLayout.LayoutParams deviceChildParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			deviceChildParams.leftMargin = DeviceUtil.dpToPx(this.context, 10);
			deviceChildParams.rightMargin = DeviceUtil.dpToPx(this.context, 10);

			TextView textViewName = (TextView)deviceItemView.findViewById(R.id.textViewName);
			TextView textViewMac = (TextView)deviceItemView.findViewById(R.id.textViewMac);

			if (this.bluetoothDevices[i] != null)
			{
				((ImageView)deviceItemView.findViewById(R.id.imageViewSelectIco)).setBackgroundResource(R.drawable.common_grey_pt);
				deviceItemView.findViewById(R.id.progressBar).setVisibility(View.GONE);
				TextView tvConnectStatue = (TextView)deviceItemView.findViewById(R.id.textViewConnectStatue);
				tvConnectStatue.setText(getString(R.string.bind_pos));
				if(this.bluetoothDevices[i].getName()!=null&&!this.bluetoothDevices[i].getName().equals("")){
					textViewName.setText("机具名称: " + this.bluetoothDevices[i].getName());
				}else{
					textViewName.setText("机具名称: " + "未知 ");
				}
				deviceItemView.findViewById(R.id.imageViewConfirmGoIco).setVisibility(View.INVISIBLE);
				if(i == connectingIndex){
					deviceItemView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
					tvConnectStatue.setVisibility(View.GONE);
					deviceItemView.findViewById(R.id.relatuveLayoutConnectStatue).setVisibility(View.GONE);
				}
				textViewMac.setText("蓝牙编号: " + this.bluetoothDevices[i].getAddress());
				deviceItemView.setId(i * 10 + 0);
				deviceItemView.setOnClickListener(this);
				deviceListLayout.addView(deviceItemView, deviceChildParams);

			}
		}
	}

	/**
	 * Rebuilds the bound section; a null or empty list clears and hides it. Each row's unbind
	 * control gets id index * 10 + 1 and its volume control index * 10 + 2, so the device at index
	 * 3 gets ids 31 and 32.
	 */
	private void showBindDevices()
	{
		if(machDevices == null || machDevices.size() == 0){
			bindDeviceList.removeAllViews();
			bindLayout.setVisibility(View.GONE);
			return;
		}

		int nDevicesCount = this.machDevices.size();
		bindDeviceList.removeAllViews();
		for (int i = 0; i < nDevicesCount; i++)
		{
			View deviceItemView = this.inflater.inflate(R.layout.bind_device_item, null);

			LinearLayout.LayoutParams deviceChildParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			deviceChildParams.leftMargin = DeviceUtil.dpToPx(this.context, 10);
			deviceChildParams.rightMargin = DeviceUtil.dpToPx(this.context, 10);

			TextView textViewName = (TextView)deviceItemView.findViewById(R.id.textViewName);

			if (machDevices.get(i) != null)
			{
				((ImageView)deviceItemView.findViewById(R.id.imageViewSelectIco)).setBackgroundResource(R.drawable.common_grey_pt);
				if(machDevices.get(i).getUuid()!=null&&!machDevices.get(i).getUuid().equals("")){
					textViewName.setText("SN: " + machDevices.get(i).getUuid());
				}else{
					textViewName.setText("SN: " + "未知 ");
				}

				RelativeLayout setDeviceVolumeLayout = (RelativeLayout)deviceItemView.findViewById(R.id.relatuveLayoutSetDeviceVolume);
				setDeviceVolumeLayout.setId(i * 10 + 2);
				setDeviceVolumeLayout.setOnClickListener(this);

				// The volume control appears only for SNs that start with the prefix 107.
				if (machDevices.get(i).getUuid() != null && machDevices.get(i).getUuid().startsWith("107"))
				{
					setDeviceVolumeLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					setDeviceVolumeLayout.setVisibility(View.GONE);
				}

				RelativeLayout unbBindDeviceLayout = (RelativeLayout)deviceItemView.findViewById(R.id.relatuveLayoutUnBindDevice);
				unbBindDeviceLayout.setId(i * 10 + 1);
				unbBindDeviceLayout.setOnClickListener(this);

				bindDeviceList.addView(deviceItemView, deviceChildParams);
			}
		}
		bindLayout.setVisibility(View.VISIBLE);
	}



	/**
	 * Keeps the devices PosManager's filter accepts and returns them as an array. A null filter
	 * result stays null, and an empty one becomes a zero-length array, which the list code treats
	 * as nothing to show.
	 */
	BluetoothDevice[] filterDevices(BluetoothDevice devices[]){
		ArrayList<BluetoothDevice> deviceList = PosManager.getInstance().filterLeshuaDevices(devices);
		if(deviceList == null){
			return null;
		}else {
			if(deviceList.size()>0){
				BluetoothDevice[] tmp = new BluetoothDevice[deviceList.size()];
				deviceList.toArray(tmp);

				return tmp;
			}else{
				return new BluetoothDevice[0];
			}
		}
	}

	/**
	 * The search button is matched first; every other click is taken as an encoded row id, and any
	 * exception from handling it, such as an index past the array, is only printed.
	 */
	@Override
	public void onClick(View view)
	{
		switch(view.getId()){
			case R.id.buttonSearch:
				System.out.println("case R.id.buttonSearch");

				// The add-binding screen opens only while selectconnecttype holds 2, the value
				// switchBluetooth(false) stores.
				if(settingsForNormal.getInt("selectconnecttype", 2) == 2){
					this.startActivity(MachBindLeposDeviceActivity.class);
				}
				break;
			default:
				try
				{
					onDeviceItemClick(view.getId());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
		}

	}

	/**
	 * Off: closes the scanner, resets the initializer in the background, stores selectconnecttype
	 * 2, swaps in a type-2 device factory without auto-connect, drops the Bluetooth connection and
	 * shows the add-binding button. On: if no connect is running, stores 3, empties the list and
	 * rescans through restartScan.
	 */
	void switchBluetooth(boolean open){
		Log.d(logTag, "Blutooth_Open = " + open);
		if(!open){
			BluetoothScanner.close();
			(new ResetThread()).start();
			searchButton.setClickable(true);
			bluetoothBoxLayout.setVisibility(View.GONE);
			settingsForNormal.edit().putInt("selectconnecttype", 2).apply();
			// The old factory is released before the type is changed, then a new one is created,
			// attached and set on the application, in that order.
			myApplication.getDeviceFactory().release();
			DeviceFactory.setDeviceType(2);
			DeviceFactory factory = DeviceFactory.create(myApplication);
			ApplicationInitializer.attachDevice(factory);
			factory.setAutoConnect(false);
			myApplication.setDeviceFactory(factory);
			manageBlutoothConnection(3, null);
			searchButton.setText("添加绑定");
			searchButton.setVisibility(View.VISIBLE);
		}else{
			searchButton.setVisibility(View.GONE);
			if(connectThread == null) {
				selectedIndex = -1;

				DeviceFactory.setDeviceType(3);
				settingsForNormal.edit().putInt("selectconnecttype", 3).apply();
				deviceListLayout.removeAllViews();
				bluetoothDevices = null;
				bluetoothBoxLayout.setVisibility(View.VISIBLE);
				connectStep = 1;
				this.restartScan();
			}
		}
	}

	/**
	 * Does nothing while selectconnecttype is 2 or a connect is running. Otherwise it clears the
	 * selection and the device array, starts ScanThread, and shows the spinner and an empty list.
	 */
	private void restartScan() {
		if(settingsForNormal.getInt("selectconnecttype", 2) != 2 && connectThread==null) {
			if(progressBar.getVisibility()!=View.VISIBLE) progressBar.setVisibility(View.VISIBLE);
			selectedIndex = -1;
			bluetoothDevices = null;
			(new ScanThread()).start();

			progressBar.setVisibility(View.VISIBLE);
			deviceListLayout.removeAllViews();
			bluetoothBoxLayout.setVisibility(View.VISIBLE);
			connectStep = 1;
		}
	}


	// view id = index * 10 + type (0: bluetooth device, 1: unbind, 2: volume setting)
	private void onDeviceItemClick(int nViewId)
	{
		// Decodes the encoded id: for example, id 31 gives type 31 % 10 = 1 (unbind) and row 31 /
		// 10 = 3.
		int nViewType = nViewId % 10;

		if (nViewType == 0)
		{  //点击蓝牙连接POS
			// Taps are ignored while an SN read runs, so at most one ConnectThread is started from
			// here at a time.
			if (this.connectThread == null)
			{
				selectedIndex = (int)nViewId / 10;
				if (bluetoothDevices[selectedIndex] == null){
					return;
				}
				// The scanner is closed and old statuses are dropped before connecting, so
				// statusMap holds only what is recorded for this device.
				BluetoothScanner.close();
				statusMap.clear();
				showConnectingDevice(selectedIndex);
				witsiConnecting = false;
				BluetoothDevice targetDevice = bluetoothDevices[selectedIndex];
				if(targetDevice!=null){
					deviceName = targetDevice.getName();
					// The reader type is parsed from the Bluetooth name and picks the connect
					// path. The default type reads the SN through ConnectStarter, and the listed
					// third-party types go to PosManager with connectHandler. WITSI_POS goes
					// through connectPos, and any other type is ignored.
					PosDevType type = PosDevConfig.getInstance().parsePosDevType(deviceName);
					switch (type){
						case DEFAULT_LESHUA:
							AnalyticsReporter.trackBluetoothEvent(MyApplication.getInstance(),"blu_pos_try_conn", deviceName, "");
							(new ConnectStarter()).start();
							break;
						case JHL_POS:
						case CENTERM_POS:
						case ZHONGCI_POS:
						case XGD_POS:
						case LANDI_POS:
						case MOFANG_POS:
						case MOFANG_P_POS:
						case QPOS_POS:
						case DONGLIAN_POS:
						case DONGLIAN_111_POS:
							PosManager.getInstance().setHandlerForType(type, connectHandler);
							PosManager.getInstance().connectDevice(targetDevice);
							break;
						case WITSI_POS:
							witsiConnecting = true;
							this.connectPos(targetDevice);
							break;
						default:
							break;
					}
				}
			}
		}
		else if (nViewType == 1)
		{
			// Unbinding needs the login password first; showPasswordDialog does nothing for an
			// index past the list.
			selectedBindIndex = (int)nViewId/10;
			showPasswordDialog();
		}
		else if(nViewType == 2){
			selectedBindIndex = (int)nViewId/10;
			// The bounds check skips a row left over after the list changed; the chosen uuid is
			// passed to the volume screen through its static field.
			if(machDevices!= null && selectedBindIndex < machDevices.size() ){
				BluetoothScanner.close();
				LeposDeviceVolumeSettingActivity.deviceUuid = machDevices.get(selectedBindIndex).getUuid();
				this.startActivity(LeposDeviceVolumeSettingActivity.class);
			}
		}
	}

	/**
	 * Registers a BluetoothPinpadIdHandler for this device as the AutoConnectCodes listener before
	 * connecting, so the connect callbacks reach this screen; a null device does nothing.
	 */
	private void connectPos(BluetoothDevice blueDevice){
		if(blueDevice!=null){
			BluetoothPinpadIdHandler listener = new BluetoothPinpadIdHandler(this,blueDevice);
			AutoConnectCodes.getInstance().setListener(listener);
			AutoConnectCodes.getInstance().connect(blueDevice);
		}
	}

	/**
	 * Runs the initializer's prepare, release and reset steps off the UI thread when Bluetooth
	 * mode is turned off.
	 */
	class ResetThread extends Thread{
		@Override
		public void run() {
			ApplicationInitializer.prepare();
			ApplicationInitializer.release();
			ApplicationInitializer.reset();
		}
	}

	/**
	 * Resets the initializer, stores selectconnecttype 3 and swaps in a fresh type-3 device
	 * factory without auto-connect. It then drops every PosManager connection and clears the scan
	 * state. Only after that does it ask BluetoothScanner to scan, with results going to
	 * scanHandler.
	 */
	class ScanThread extends Thread{
		@Override
		public void run() {
			ApplicationInitializer.prepare();
			ApplicationInitializer.release();
			ApplicationInitializer.reset();

			// Written again here so the stored mode matches the type-3 factory created next, even
			// when the scan did not come from switchBluetooth.
			settingsForNormal.edit().putInt("selectconnecttype", 3).commit();
			myApplication.getDeviceFactory().release();
			DeviceFactory.setDeviceType(3);
			DeviceFactory factory = DeviceFactory.create(myApplication);
			ApplicationInitializer.attachDevice(factory);
			factory.setAutoConnect(false);
			myApplication.setDeviceFactory(factory);

			PosManager.getInstance().disconnectAll();

			statusMap.clear();
			scanning = false;
			bindSucceeded = false;
			BluetoothScanner.close();
			Log.d(logTag, "will to call getBlueToothDeviceList");
			BluetoothScanner.scan(_this, true, scanHandler);
		}
	}

	//连接POS初始化部分
	class ConnectThread extends Thread
	{
		/**
		 * Reads the SN of bluetoothDevices[index], records the outcome in statusMap and posts it
		 * to statusHandler. exit() clears running, which stops the retry and suppresses the final
		 * message; exited is set at the end of run so waitExited can return.
		 */
		private boolean running = true;
		private boolean exited = false;
		private int index;

		public ConnectThread(int index){
			this.index = index;
			this.running = true;
			this.exited = false;
		}

		public void exit(){
			this.running = false;
			Log.d("LEE", "ConnectThread exit()");
		}

		/**
		 * Blocks the caller by polling every millisecond until run has finished, so it must not be
		 * called on the UI thread; ConnectStarter calls it from its own thread.
		 */
		public void waitExited(){
			Log.d("LEE", "ConnectThread waitExited()");
			Log.d("LEE", "bExited = "+exited);
			while(!exited){
				try {
					Thread.sleep(1);
					Log.d("LEE", "ConnectThread waitExited Thread.sleep(1);");
					Log.d("LEE", "bExited = "+exited);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run() {

			// A negative index, such as the -1 left when nothing is selected, skips all work and
			// only marks the thread finished.
			if(index >= 0)
			{
				// Stays -1 if the array check below fails, and that -1 is the value that gets
				// posted.
				int retry = -1;
				if(bluetoothDevices!=null && bluetoothDevices.length != 0 && bluetoothDevices.length > index){
					BluetoothDevice deviceInfo = bluetoothDevices[index];
					if (deviceInfo == null){
						return;
					}
					String mac = deviceInfo.getAddress();
					DeviceStateUtil.setDeviceState(_this, mac);
					try
					{
						//获取 SN，失败时重读一次
						retry = myApplication.getDeviceFactory().ReadProductSN();
						// tries < 1 allows exactly one retry: a first read returning non-zero is
						// repeated once, provided exit() has not been called.
						int tries = 0;
						while ((retry != 0) && (tries < 1) && running)
						{
							Log.d("LEE","ConnectThread waitExited continueRun ="+running);
							retry = myApplication.getDeviceFactory().ReadProductSN();
							tries++;
						}

						// A result of 0 stores the SN with status "6"; an entry already present
						// for this index is updated rather than replaced.
						if (retry == 0)
						{
							BlutoothStatueBean blutoothStatueBean = statusMap.get(Integer.valueOf(index));

							if (blutoothStatueBean == null)
							{
								String posSN = myApplication.getDeviceFactory().GetProductSNData();
								blutoothStatueBean = new BlutoothStatueBean();
								blutoothStatueBean.setPinpadid(posSN);
								blutoothStatueBean.setMacAddress(mac);
								blutoothStatueBean.setStatus("6");
								statusMap.put(Integer.valueOf(index), blutoothStatueBean);
							}
							else
							{
								blutoothStatueBean.setPinpadid(myApplication.getDeviceFactory().GetProductSNData());
								blutoothStatueBean.setMacAddress(mac);
								blutoothStatueBean.setStatus("6");
								statusMap.put(Integer.valueOf(index), blutoothStatueBean);
							}
						}
						else
						{
							// A failed read records status "10" with an empty SN only when no
							// entry exists yet, so an earlier successful entry is kept.
							if (statusMap.get(Integer.valueOf(index)) == null)
							{
								BlutoothStatueBean blutoothStatueBean = new BlutoothStatueBean();
								blutoothStatueBean.setPinpadid("");
								blutoothStatueBean.setMacAddress(mac);
								blutoothStatueBean.setStatus("10");
								statusMap.put(Integer.valueOf(index), blutoothStatueBean);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				// After exit() no message is sent, so a replaced thread does not update the list.
				if(running && statusHandler != null){
					Message msg=new Message();
					msg.obj = retry;
					msg.what = index;
					statusHandler.sendMessage(msg);
				}
			}
			Log.d("LEE","run finish"+exited);
			// exited is set before connectThread is cleared; waitExited returns on the first of
			// these, and ConnectStarter then clears the field itself.
			exited = true;
			connectThread = null;
			Log.d("LEE", "bExited = "+ exited);
		}
	}

	/**
	 * Stops and waits for any running ConnectThread, then starts a new one for the current
	 * selectedIndex; the wait runs on this extra thread because waitExited blocks.
	 */
	class ConnectStarter extends Thread{
		@Override
		public void run() {
			try
			{
				if (connectThread != null)
				{
					connectThread.exit();
					connectThread.waitExited();
					connectThread = null;
				}

				connectThread = new ConnectThread(selectedIndex);
				connectThread.start();

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}



	/**
	 * Settles device state when the screen closes. When isLeshuaDevice() is true it releases the
	 * initializer; otherwise it saves and then restores initializer state. In connect mode it
	 * enables auto-connect only when a bind succeeded and the factory is of type 3.
	 */
	@Override
	protected void onDestroy() {


		if (PosDevConfig.getInstance().isLeshuaDevice())
		{
			ApplicationInitializer.release();
		}else{
			if(connectType!=1){
				ApplicationInitializer.saveState(myApplication.getDeviceFactory(), myApplication);
				ApplicationInitializer.restoreState();
			}else{
				ApplicationInitializer.saveState(myApplication.getDeviceFactory(), myApplication);
				if(!bindSucceeded){
					myApplication.getDeviceFactory().setAutoConnect(false);
				}else{
					if(myApplication.getDeviceFactory().getDeviceType() == 3) {
						myApplication.getDeviceFactory().setAutoConnect(true);
					}else{
						myApplication.getDeviceFactory().setAutoConnect(false);
					}
				}
				ApplicationInitializer.restoreState();
			}
		}
		LogUtil2.logInfo(logTag, "sn flag="+myApplication.getDeviceFactory().getSnFlag());


		super.onDestroy();
	}



	/**
	 * Single entry point for server replies, dispatched by command name: bind results, SN lookups,
	 * the bound-device list and unbind results. Replies under any other name are ignored.
	 */
	@Override
	public void handleCommand(ApiResult result)
	{
		if (result.isCommand("machBindLeposDevice"))
		{
			handleBindResult(result);
		}
		else if (result.isCommand("getPinPadInfoByPinpadIds"))
		{
			// A failed lookup redraws the list so the connecting spinner disappears. Code -999
			// offers a retry dialog through ChooseConnectRefreshHandler, and any other non-zero
			// code shows the standard error dialog.
			if (result.getCode() != 0)
			{
				showBluetoothDevices();

				if (result.getCode() != -999)
				{
					DialogUtil.showErrorDialog(this.context, result);
				}
				else
				{
					if(dialog!=null){
						dialog.dismiss();
						dialog = null;
					}
					dialog = new CommonChooseDialog(_this,
							R.layout.choose_dialog_with_title,
							new ChooseConnectRefreshHandler(this),
							"提示", "获取设备SN失败，您是否需要重新获取？", null, "确定", "取消");
					dialog.show();
				}
			}
			else
			{
				// On success the bound list is refreshed and the rows redrawn. A null query_result
				// is treated as an SN the server does not recognise: it clears bindSucceeded and
				// the stored device state and offers a reset dialog.
				queryBindDevices();
				showBluetoothDevices();
				BlutoothStatueResultBean statusResult = ((BlutoothStatueResultBean)result.getData());
				ArrayList<BlutoothStatueBean> query_result = statusResult.getQuery_result();
				if (query_result == null)
				{
					bindSucceeded = false;
					AnalyticsReporter.trackBluetoothEvent(_this, "blu_pos_conn_fail", deviceName, "服务器上未配置该设备SN，请联系代理商或客服。");
					DeviceStateUtil.setDeviceState(this, "");
					if(dialog!=null){
						dialog.dismiss();
						dialog = null;
					}
					dialog = new CommonChooseDialog(_this,
							R.layout.choose_dialog_with_title,
							new ChooseConnectResetHandler(this),
							"提示", null, "服务器上未配置该设备SN，请联系代理商或客服。", "确定", "取消");
					dialog.show();
				}
				else
				{
					// Only the entry of the tapped device is checked; when there is none, the list
					// is simply redrawn.
					BlutoothStatueBean selectedBean = (BlutoothStatueBean)this.statusMap.get(Integer.valueOf(this.selectedIndex));
					if (selectedBean == null)
					{
						this.showBluetoothDevices();
					}
					else
					{
						// Each server item whose pinpadid equals the selected SN copies its status
						// and pinpadsn onto the entry. With no match, the status stays as
						// ConnectThread set it, for example "6", so it falls into the last branch
						// below.
						for (int i = 0; i < query_result.size(); i++)
						{
							if (((BlutoothStatueBean)query_result.get(i)).getPinpadid().equals(selectedBean.getPinpadid()))
							{
								selectedBean.setStatus(((BlutoothStatueBean)query_result.get(i)).getStatus());
								selectedBean.setPinpadsn(((BlutoothStatueBean)query_result.get(i)).getPinpadsn());
							}
						}

						// Connect mode maps the status to a dialog: "0" uses BindSuccessListener
						// with wording chosen by connectStep, and "1" uses DeviceReadyListener.
						// "2" clears bindSucceeded and the device state and uses
						// RetryBindListener. Any other value uses DamagedDeviceListener. Other
						// modes return to the income screen directly.
						if(connectType == 1){
							String status = selectedBean.getStatus();
							if (status.equals("0"))
							{
								if(connectStep == 2){
									dialogMessage = "1.已连接乐刷商务版，SN："+selectedBean.getPinpadsn()+"；\n2.您已连接该刷卡器，请直接使用。";
								}else{
									dialogMessage = "1.已找到乐刷商务版，SN："+selectedBean.getPinpadsn()+"；\n2.您已连接该刷卡器，请直接使用。";
								}

								if(dialog!=null){
									dialog.dismiss();
									dialog = null;
								}
								dialog = new CommonChooseDialog(_this,
										R.layout.choose_dialog_with_title,
										new BindSuccessListener(this),
										"提示", null, dialogMessage, "确定", "取消");
								dialog.setCancelHidden(true);
								dialog.show();
							}
							else if (status.equals("1"))
							{
								dialogMessage = "1.已找到乐刷商务版，SN："+selectedBean.getPinpadsn()+"；\n2.请点击“确定”后使用。";
								if(dialog!=null){
									dialog.dismiss();
									dialog = null;
								}
								dialog = new CommonChooseDialog(_this,
										R.layout.choose_dialog_with_title,
										new DeviceReadyListener(this, selectedBean),
										"提示", null, dialogMessage, "确定", "取消");
								dialog.setCancelHidden(true);
								dialog.show();
							}
							else if (status.equals("2"))
							{
								bindSucceeded = false;
								DeviceStateUtil.setDeviceState(this, "");
								dialogMessage = "1.已找到乐刷商务版，SN："+selectedBean.getPinpadsn()+"；\n2.该刷卡器已被其他商户连接，请解绑后再试。";
								AnalyticsReporter.trackBluetoothEvent(_this, "blu_pos_conn_fail", deviceName, dialogMessage);
								// An SN made only of digits keeps the first message and hides
								// Cancel; any other SN, such as "AB12", switches to the
								// damaged-device message with Cancel shown.
								boolean result_t = Pattern.matches("[0-9]+", selectedBean.getPinpadsn());

								if(result_t == false){
									dialogMessage = "该机具已损坏，请更换机具或联系代理商。";
								}

								dialog = new CommonChooseDialog(_this,
										R.layout.choose_dialog_with_title,
										new RetryBindListener(this),
										"提示", null, dialogMessage, "确定", "取消");
								if(result_t){
									dialog.setCancelHidden(true);
								}else{
									dialog.setCancelHidden(false);
								}
								dialog.show();
							}
							else
							{
								bindSucceeded = false;
								DeviceStateUtil.setDeviceState(_this, "");

								dialogMessage = "该机具已损坏，请更换机具或联系代理商。";
								AnalyticsReporter.trackBluetoothEvent(_this, "blu_pos_conn_fail", deviceName, dialogMessage);

								dialog = new CommonChooseDialog(_this,
										R.layout.choose_dialog_with_title,
										new DamagedDeviceListener(this),
										"提示", null, dialogMessage, "确定", "取消");
								dialog.show();
							}
						}else{
							returnToIncome();
						}
					}
				}
			}
		}
		else if (result.isCommand("queryMachBindLeposDeviceList"))
		{
			// The list is taken only when the reply's query_result is present; otherwise it
			// becomes null and showBindDevices hides the section.
			if (result.getCode() == 0)
			{
				QueryMachBindDeviceListResult bindResult = (QueryMachBindDeviceListResult)result.getData();
				if(bindResult != null && bindResult.getQuery_result() != null){
					machDevices = bindResult.getLeshuaPOSList();
				}else{
					machDevices = null;
				}

				this.showBindDevices();
			}
			else
			{
				machDevices = null;
				showBindDevices();
				DialogUtil.showErrorDialog(this,result);
			}
		}
		else if (result.isCommand("machUnBindLeposDevice"))
		{
			if (result.getCode() == 0)
			{
				bindDeviceList.removeAllViews();

				// machDevices still holds the list from before this unbind, because
				// queryBindDevices runs later; exactly one entry means the last bound device was
				// just removed, so the saved bind flags are cleared.
				if( !DialogUtil.isEmpty(machDevices) && machDevices.size() == 1){
					this.saveBindState(false);
				}

				this.queryBindDevices();
				// When isLeshuaDevice() is true, any unbind drops the current connection and the
				// saved device. For a type-3 factory, only an unbind of the reader whose SN equals
				// pinpadId does so.
				if(PosDevConfig.getInstance().isLeshuaDevice()){
					witsiConnecting = false;
					PosManager.getInstance().disconnectCurrent();
					manageBlutoothConnection(3, null);
					DeviceStateUtil.setDeviceState(_this, "");
					PosDevConfig.getInstance().clearSaved();
				}else if(myApplication.getDeviceFactory().getDeviceType() == 3){
					if(myApplication.getDeviceFactory().GetProductSNData() != null && myApplication.getDeviceFactory().GetProductSNData().equals(pinpadId)){
						manageBlutoothConnection(3, null);
						DeviceStateUtil.setDeviceState(_this, "");
						PosDevConfig.getInstance().clearSaved();
					}
				}
			}
			else
			{
				DialogUtil.showErrorDialog(this.context, result);
			}
		}
	}
	/**
	 * Remembers the chosen device's pinpad id and asks for the login password, which
	 * LoginPasswordListener handles; an index past the list does nothing.
	 */
	private void showPasswordDialog(){
		if(machDevices!= null && selectedBindIndex < machDevices.size() ){
			pinpadId = machDevices.get(selectedBindIndex).getPinpad_id();
			MessageUtils.showInputDialog(_this, "请输入登录密码", "密码", "取消", "确定",
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, new LoginPasswordListener(this));
		}
	}

	/**
	 * Text of the latest status dialog, shared by the branches of handleCommand.
	 */
	String dialogMessage;
	/**
	 * Bluetooth name of the tapped device, set in onDeviceItemClick and used as the label of
	 * analytics events.
	 */
	String deviceName = "";
	/**
	 * Closes the progress dialog and routes on the result code. On success it records the bind,
	 * saves the selected device's address and name, then goes on by call type: callType 1 or 2
	 * opens the card-and-password screen; otherwise USAGE_TYPE_REALNAME_PAYMENT_TYPE 12 finishes
	 * with result code 200 and resets that type to 99, and any other value goes through
	 * returnToIncome. On failure it disconnects every PosManager device and shows the error. It
	 * reads bluetoothDevices[selectedIndex], so selectedIndex must point at a tapped row.
	 */
	private void handleBindResult (ApiResult result){

		DialogUtil.dismissProgressDialog();

		if (result.getCode() == 0)
		{
			bindSucceeded = true;

			// A connected CardReaderController overrides the success flag, which keeps onDestroy
			// from turning auto-connect on.
			if(CardReaderController.getInstance().isConnected()){
				bindSucceeded = false;
			}

			String address = bluetoothDevices[selectedIndex].getAddress();
			String name = bluetoothDevices[selectedIndex].getName();
			if(address!=null&&!address.equals("")){
				PosDevConfig.getInstance().saveBluetoothAndPos(address, name);
			}
			AnalyticsReporter.trackBluetoothEvent(_this, "blu_pos_conn_succ", deviceName, "蓝牙连接成功 设备绑定成功");

			if(dialog!=null){
				dialog.dismiss();
				dialog = null;
			}

			if(device.callType == 1 || device.callType == 2){
				this.startActivity(ReadCardAndPasswordActivity.class);
			}else{
				LogUtil2.logInfo(logTag, "payType="+BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE);
				if(BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 12){
					setResult(200);
					BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE = 99;
					finish();
				}else{
					returnToIncome();
				}
			}


		}
		else
		{
			AnalyticsReporter.trackBluetoothEvent(_this, "blu_pos_conn_fail", deviceName, result.getMessage());
			PosManager.getInstance().disconnectAll();
			DialogUtil.showErrorDialog(this.context, result);
		}
	}


	/**
	 * Writes the same value under both the bound key and the connected key built by buildKey, each
	 * with a synchronous commit.
	 */
	private void saveBindState(boolean state){

		String bindStateKey = buildKey("device_bound_");

		this.settingsForNormal.edit().putBoolean(bindStateKey, state).commit();
		String deviceConnectKey = buildKey("device_connected");
		this.settingsForNormal.edit().putBoolean(deviceConnectKey, state).commit();
		Log.d(logTag, "binding ="+state);
	}

	/**
	 * Marks the device as bound, then either hands RESULT_OK back to a caller that asked for a
	 * result or opens the income input screen.
	 */
	final void returnToIncome()
	{
		LogUtil2.logInfo(logTag, "back to incomeinput");
		LogUtil2.logInfo(logTag, "is from result="+forResult);
		saveBindState(true);
		if(forResult){
			setResult(RESULT_OK);
			finish();
		}else{
			startActivity(IncomeInputActivity.class);
		}

	}
	/**
	 * Every returning screen triggers a fresh scan, whatever its request and result codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.scanBluetooth(true);
	}
}
