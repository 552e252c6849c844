/*
 * A guided screen that helps the user find and connect a Bluetooth POS terminal. On start it
 * either shows a "Bluetooth off" state with an enable button or begins a scan on a background
 * ScanThread; scan results and the scan timeout go to uiHandler. A device picked from the list
 * goes to connectDevice, which picks one of three connection paths from the device type; every
 * path reports back through timeoutHandler. A 20-second timeout task is also posted there. The
 * activity's fields are package-private and are shared with the handler, thread and callback
 * classes. A bind result arriving through handleCommand ends in either a success dialog or a
 * retry/help dialog.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pos.witsi.AutoConnectCodes;
import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.android.lepos.device.DeviceStateUtil;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.PrintUtil;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListDialog;
import com.ixdevo.mach.android.widget.chooseDialog.NewCustomProgressDialog;

import java.util.ArrayList;

/***      
 *  提示用户连接 POS  页面
 */
public class GuideUserConnectPOSActivity extends BaseActivity {

	/**
	 * The state constants are indices into stateTitles and stateTips, so they must stay 0 to 4 and
	 * in the same order as both arrays.
	 */
	private final int STATE_BT_OFF = 0;
	private final int STATE_SEARCHING = 1;
	private final int STATE_FOUND = 2;
	private final int STATE_FOUND_LIST = 3;
	private final int STATE_RESEARCHING = 4;

	/**
	 * Entries 1 and 4 carry the same text, so a first scan and a rescan show the same title and
	 * tip.
	 */
	private final String stateTitles[] = new String[]{ "蓝牙未开启", "正在搜索POS机", "搜索到POS机", "搜索到以下POS机", "正在搜索POS机" };
	private final String stateTips[] = new String[]{ "点击下方的开启按钮", "请确认POS机的电源已打开", " ", "请选择一台进行连接", "请确认POS机的电源已打开" };

	/**
	 * Set to true just before a scan thread is started.
	 */
	boolean isBound = false;
	boolean isConnecting = false;
	/**
	 * Cleared by showConnecting for each new attempt and set by onBindResult once a bind reply has
	 * been handled.
	 */
	boolean bindDone = false;

	//标记页面来源
	public static int FROM_DEFAULT = 0;
	public static int FROM_SWIPE = 1;
	public static int FROM_INCOME = 2;
	/**
	 * Read from the "from" intent extra in initData. onBackPressed uses it to decide whether to
	 * simply finish or to open IncomeInputActivity first.
	 */
	int fromType = FROM_DEFAULT;

	private TextView titleTv;
	TextView tipTv;
	private TextView donotSwipeTv;
	private RelativeLayout bluLayout;
	private RelativeLayout giveUpLayout;
	private RelativeLayout rootLayout;
	private ImageView searchingIv;
	private ImageView searchingPosIcon;
	private ListView scanedListView;

	/**
	 * Only one failure dialog exists at a time, because showConnectFailDialog dismisses the old
	 * one before it replaces this field.
	 */
	CustomListDialog listDialog;
	boolean fastPayEnabled = false;

	NewCustomProgressDialog progressDialog;

	private Animation animation;

	PosManager posManager;

	/**
	 * The same list object is handed to deviceAdapter, so changes to it appear in the list once
	 * notifyDataSetChanged is called.
	 */
	ArrayList<BluetoothDevice> devices;
	DeviceAdapter deviceAdapter;

	/**
	 * Non-null while an SN read for a default-type device is running. ReadSnThread clears it when
	 * it ends, and startScanPos checks it to decide between cancelling that read and starting a
	 * scan.
	 */
	private ReadSnThread connectThread;

	BluetoothDevice selectedDevice;

	/**
	 * Given to the Bluetooth scanner as its result target and used for the 5-second scan timeout.
	 * It is created in onCreate, so its posts run on the main thread even when they are sent from
	 * ScanThread.
	 */
	Handler uiHandler;
	/**
	 * Receives every connection outcome: PosManager callbacks, the Witsi connector, ReadSnThread's
	 * 5003/-5003 messages and the 20-second connect timeout.
	 */
	private Handler timeoutHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_pos_search_layout);

		initData();

		findViews();
		bindListeners();
		setupList();
	}

	/**
	 * Must run before findViews and setupList, because setupList hands the devices list created
	 * here to the adapter.
	 */
	private void initData(){
		fromType = getIntent().getIntExtra("from", FROM_DEFAULT);

		posManager = PosManager.getInstance();

		timeoutHandler = new GuideUserConnectHandler(this);
		uiHandler = new GuideUserScanHandler(this);

		deviceAdapter = new DeviceAdapter(this);
		devices = new ArrayList<BluetoothDevice>();
	}

	/**
	 * setDevices comes before setAdapter because getCount reads devices.size() and would fail on a
	 * null list.
	 */
	private void setupList(){
		deviceAdapter.setDevices(devices);

		// An empty ViewStub header still counts as ListView position 0. Rows therefore get their
		// own click listeners in getView instead of relying on list positions.
		View view = new ViewStub(this);
		scanedListView.addHeaderView(view);
        scanedListView.setAdapter(deviceAdapter);

        deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * The bind flag marks a failure that comes from a bind reply.
	 */
	final void onConnectFailed(String message, String tip, boolean bind){
		// A bind failure that arrives while isConnecting is set is dropped completely: the
		// progress dialog stays up and no event or dialog is produced.
		if( isConnecting && bind && this.isConnecting )
			return;

		if( progressDialog != null )
			progressDialog.dismiss();

		// The device name falls back to "" when nothing was selected, for example if a failure
		// comes before connectDevice has run.
		AnalyticsReporter.trackBluetoothEvent(_this, "blu_pos_conn_fail", selectedDevice != null ? selectedDevice.getName() : "", tip);
		showConnectFailDialog(message, tip);
	}

	/**
	 * Each start re-initialises the scanner, because onStop releases it. A disabled adapter goes
	 * straight to STATE_BT_OFF without scanning.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		LogUtil2.logDebug(PosManager.TAG, "onStart");

		PrintUtil.BluetoothScanner.init(myApplication);

		// The device list stays hidden until updateState(STATE_FOUND_LIST) shows it.
		scanedListView.setVisibility(View.GONE);

		if(isBluetoothEnabled()) {
			AnalyticsReporter.trackPayment(_this, "search_pos");

		    startScanPos();
		}
		else {
			AnalyticsReporter.trackPayment(_this, "search_pos_blu_disable");
			updateState(STATE_BT_OFF);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping before releasing means no scan keeps reporting to uiHandler while the screen is
		// not visible.
		PrintUtil.BluetoothScanner.stopScan();
		PrintUtil.BluetoothScanner.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dropping pending messages keeps the 5-second scan timeout and the 20-second connect
		// timeout from firing after destruction.
		if( uiHandler != null )
			uiHandler.removeCallbacksAndMessages(null);

		if(timeoutHandler != null )
			timeoutHandler.removeCallbacksAndMessages(null);
	}

	private void requestBluetoothEnable(){
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if( !adapter.isEnabled() ){
			Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Request code 100 must match the check in onActivityResult. Declining the prompt
			// leaves the screen in STATE_BT_OFF.
			startActivityForResult(enabler, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an accepted enable request for code 100 starts a scan; any other result is ignored.
        if(resultCode == RESULT_OK && requestCode == 100){
        	startScanPos();
        }
    }

	private void findViews(){
		titleTv = (TextView)findViewById(R.id.title_tv);
		tipTv = (TextView)findViewById(R.id.tip_tv);
		donotSwipeTv = (TextView)findViewById(R.id.donot_swipe_tv);
		bluLayout = (RelativeLayout)findViewById(R.id.blu_RelativeLayout);
		giveUpLayout = (RelativeLayout)findViewById(R.id.give_up_swipe_card);

		rootLayout = (RelativeLayout)findViewById(R.id.root_rl);
		searchingIv = (ImageView)findViewById(R.id.searching_iv);
		searchingPosIcon = (ImageView)findViewById(R.id.searching_pos_icon_iv);
		scanedListView = (ListView)findViewById(R.id.scanedListView);
	}

	/**
	 * Each state fully sets background colour, text colours and the visibility of every view, so
	 * states can follow each other in any order. A value outside 0 to 4 throws in the array
	 * lookups below.
	 */
	void updateState(int state){

		titleTv.setText(stateTitles[state]);
		tipTv.setText(stateTips[state]);

		if( state == STATE_BT_OFF ){
			rootLayout.setBackgroundColor(getResources().getColor(R.color.new_blu_close_bg_color));

			tipTv.setTextColor(getResources().getColor(R.color.new_gray_color));
			donotSwipeTv.setTextColor(getResources().getColor(R.color.new_gray_color));

			bluLayout.setVisibility(View.VISIBLE);
			// Only the Bluetooth-off state makes this layout clickable. onClick then routes it to
			// requestBluetoothEnable, and every other state removes the listener.
			bluLayout.setOnClickListener(this);

			searchingIv.setVisibility(View.GONE);
			searchingPosIcon.setVisibility(View.GONE);
			scanedListView.setVisibility(View.GONE);
		}
		else if( state == STATE_SEARCHING ){
			rootLayout.setBackgroundColor(getResources().getColor(R.color.new_button_normal_color));

			tipTv.setTextColor(getResources().getColor(R.color.new_text_gray_color));
			donotSwipeTv.setTextColor(getResources().getColor(R.color.new_text_gray_color));

			bluLayout.setVisibility(View.GONE);
			bluLayout.setOnClickListener(null);

			searchingIv.setVisibility(View.VISIBLE);
			searchingPosIcon.setVisibility(View.VISIBLE);
			searchingPosIcon.setImageResource(R.drawable.new_searching_pos);

			scanedListView.setVisibility(View.GONE);

			// The scanning animation is loaded once and reused on later passes through
			// STATE_SEARCHING.
			if( animation == null )
		        animation = AnimationUtils.loadAnimation(this, R.anim.scanning_pos_animation);

		    searchingIv.startAnimation(animation);
		}
		else if( state == STATE_FOUND ){
			rootLayout.setBackgroundColor(getResources().getColor(R.color.new_button_normal_color));

			tipTv.setTextColor(getResources().getColor(R.color.new_text_gray_color));
			donotSwipeTv.setTextColor(getResources().getColor(R.color.new_text_gray_color));

			bluLayout.setVisibility(View.GONE);
			bluLayout.setOnClickListener(null);

			searchingIv.clearAnimation();
			searchingIv.setVisibility(View.VISIBLE);
			searchingIv.setImageResource(R.drawable.new_pos_search_circle);

			searchingPosIcon.setVisibility(View.VISIBLE);
			searchingPosIcon.setImageResource(R.drawable.new_has_searched_pos);

			scanedListView.setVisibility(View.GONE);
		}
		else if( state == STATE_FOUND_LIST ){
			rootLayout.setBackgroundColor(getResources().getColor(R.color.new_button_normal_color));

			tipTv.setTextColor(getResources().getColor(R.color.new_text_gray_color));
			donotSwipeTv.setTextColor(getResources().getColor(R.color.new_text_gray_color));

			bluLayout.setVisibility(View.GONE);
			bluLayout.setOnClickListener(null);

			searchingIv.clearAnimation();
			searchingIv.setVisibility(View.GONE);
			searchingPosIcon.setVisibility(View.GONE);
			scanedListView.setVisibility(View.VISIBLE);
		}
		else if( state == STATE_RESEARCHING ){
			rootLayout.setBackgroundColor(getResources().getColor(R.color.new_button_normal_color));

			tipTv.setTextColor(getResources().getColor(R.color.new_text_gray_color));
			donotSwipeTv.setTextColor(getResources().getColor(R.color.new_text_gray_color));

			bluLayout.setVisibility(View.GONE);
			bluLayout.setOnClickListener(null);

			searchingIv.clearAnimation();
			searchingIv.setImageResource(R.drawable.new_pos_search_circle);
			searchingIv.setVisibility(View.VISIBLE);
			searchingPosIcon.setVisibility(View.VISIBLE);
			searchingPosIcon.setImageResource(R.drawable.new_searching_pos);
			scanedListView.setVisibility(View.GONE);
		}
	}

	private void bindListeners(){
		giveUpLayout.setOnClickListener(this);
	}

	private boolean isBluetoothEnabled(){
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter.isEnabled();
	}

	@Override
	public void handleCommand(ApiResult data) {
		// Results with any other tag are ignored here.
		if( data.matchesTag("machBindLeposDevice") )
			onBindResult(data);
	}

	/**
	 * bindDone is set before the code is checked, so it marks any handled bind reply, success or
	 * failure. Code 0 counts as success and shows a result dialog for 1800 before
	 * GuideUserConnectDialogCallback runs.
	 */
	private void onBindResult(ApiResult response){
		bindDone = true;
		if( response.getCode() == 0 ){

    		LogUtil2.logDebug(PosManager.TAG, "绑定成功" + response.getCode());

			AnalyticsReporter.trackBluetoothEvent(_this, "blu_pos_conn_succ", selectedDevice != null ? selectedDevice.getName() : "", "");

			try{
				if( progressDialog != null )
					progressDialog.showResult(true, getString(R.string.conn_pos_succ), 1800, new GuideUserConnectDialogCallback(GuideUserConnectPOSActivity.this));
			} catch(Exception e){
				LogUtil2.logDebug(PosManager.TAG, "绑定成功 异常= " + e.getMessage());

			}
    	}
    	else{
    		LogUtil2.logDebug(PosManager.TAG, "绑定失败");

    		// Picks the failure text from whichever parts are present. For example, message "A"
    		// with tip "B" gives "AB", message only gives "A", and neither gives the conn_pos_fail
    		// string. The tip argument passed on is null, which becomes "" in the dialog.
    		if(response.getMessage() != null && response.getTip() != null)
    			onConnectFailed(response.getMessage() + response.getTip(), null, true);
    		else if(response.getMessage() != null && response.getTip() == null)
    			onConnectFailed(response.getMessage(), null, true);
    		else if(response.getMessage() == null && response.getTip() != null)
    			onConnectFailed(response.getTip(), null, true);
    		else
    			onConnectFailed(getString(R.string.conn_pos_fail), null, true);
    	}
	}

	/**
	 * The same flag goes under both keys. commit writes each value synchronously before the method
	 * returns.
	 */
	void saveBindState(boolean bindState){
		String key = buildKey("device_bound_");
		settingsForNormal.edit().putBoolean(key, bindState).commit();

		key = buildKey("device_connected");
		settingsForNormal.edit().putBoolean(key, bindState).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.give_up_swipe_card:
			onBackPressed();
			break;
		case R.id.blu_RelativeLayout:
			requestBluetoothEnable();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Every branch finishes the activity. Only the default source opens IncomeInputActivity
		// first, with a fade transition.
		if( fromType == FROM_SWIPE || fromType == FROM_INCOME)
			finish();
		else{
			startActivity(IncomeInputActivity.class);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();
		}
	}

	/**
	 * Adapter over the scanned devices. Its list is set through setDevices, not the constructor,
	 * and must be set before the first getCount call.
	 */
	class DeviceAdapter extends BaseAdapter{
		private ArrayList<BluetoothDevice> devices;
		private Activity context;

		public void setDevices(ArrayList<BluetoothDevice> devices) {
			this.devices = devices;
		}

		public DeviceAdapter(Activity context){
			this.context = context;
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through a ViewHolder stored as the view tag. A null entry keeps the
		 * recycled row's old text and image.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = LayoutInflater.from(context).inflate(R.layout.new_scaned_pos_item_layout, null);

	            holder.itemRoot = (RelativeLayout)convertView.findViewById(R.id.item_root);
	            holder.picView = (ImageView)convertView.findViewById(R.id.pos_pic_iv);
	            holder.snText = (TextView)convertView.findViewById(R.id.pos_sn_tv);
	            holder.connectBtn = (Button)convertView.findViewById(R.id.connect_bt);

	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        BluetoothDevice device = devices.get(position);
	        if( device != null ){
	        	String deviceName = device.getName();
	        	// An empty name shows a placeholder and becomes "", so the type lookup and the
	        	// startsWith check below never get null.
	        	if( TextUtils.isEmpty(deviceName) ){
	        		holder.snText.setText("未知");
	        		deviceName = "";
	        	}
	        	else{
	        		holder.snText.setText(deviceName);
	        	}

				// Each bind creates a fresh click listener for this row's current device, so a
				// recycled row never keeps its previous device.
				holder.itemRoot.setOnClickListener(new DeviceClickListener(this, device));

				PosDevType posDevType = PosDevConfig.getInstance().parsePosDevType(deviceName);
				switch( posDevType){
					case MOFANG_P_POS:
						holder.picView.setImageResource(R.drawable.icon_mfp_pos_connect_pic);
						break;
					case MOFANG_POS:
						holder.picView.setImageResource(R.drawable.mfpos_209_pic);
						break;
					case LANDI_POS:
						holder.picView.setImageResource(R.drawable.ldpos_212_pic);
						break;
					case DONGLIAN_POS:
						holder.picView.setImageResource(R.drawable.dlpos_215_pic);
						break;
					case DONGLIAN_111_POS:
						holder.picView.setImageResource(R.drawable.lepos_105_pic);
						break;
					case DEFAULT_LESHUA:
						// Within the default type, a name such as "LP107..." gets the 107 image;
						// any other name, including "", gets the 105 image.
						if (deviceName.startsWith("LP107")) {
							holder.picView.setImageResource(R.drawable.lepos_107_pic);
						} else {
							holder.picView.setImageResource(R.drawable.lepos_105_pic);
						}
						break;
					case QPOS_POS:
						holder.picView.setImageResource(R.drawable.dhpos_217_pic);
						break;
					case JHL_POS:
						holder.picView.setImageResource(R.drawable.jhlpos_223_pic);
						break;
					case XGD_POS:
						holder.picView.setImageResource(R.drawable.xgdpos_218_pic);
						break;
					case CENTERM_POS:
						holder.picView.setImageResource(R.drawable.centerm_225_pic);
						break;
					case ZHONGCI_POS:
						holder.picView.setImageResource(R.drawable.zcpos_207_pic);
						break;
					default:
						holder.picView.setImageResource(R.drawable.lepos_105_pic);
						break;
				}
	        }
	        return convertView;
		}

		private final class ViewHolder {
			private RelativeLayout itemRoot;
	        private ImageView picView;
	        private TextView snText;
			private Button connectBtn;
	    }

	}

	/**
	 * Any pending connect timeout is cleared first. While an SN read thread exists, this call only
	 * asks it to stop: it neither changes the state nor starts a scan.
	 */
	final void startScanPos(){
		LogUtil2.logDebug(PosManager.TAG, "doStartScanPos");

		if( timeoutHandler != null )
			timeoutHandler.removeCallbacksAndMessages(null);

		// A stored connect type of 2, which is also the default when the key is missing, is
		// switched to 3. ScanThread later writes 3 unconditionally.
		if( settingsForNormal.getInt("selectconnecttype", 2) ==  2){
			settingsForNormal.edit().putInt("selectconnecttype", 3).apply();
		}

		if( connectThread != null ){
			LogUtil2.logDebug(PosManager.TAG, "connectThread = " + connectThread);

			connectThread.cancel();
		}
		else{
			updateState(STATE_SEARCHING);

			// the scan handler takes the result of this scan once
			isBound = true;
			new ScanThread().start();
		}
	}

	/**
	 * Ignores a null device. Clearing old timeouts before showConnecting means only the new
	 * 20-second timeout is pending for this attempt.
	 */
	void connectDevice(BluetoothDevice device){
		if( device != null ){

			if( timeoutHandler != null )
				timeoutHandler.removeCallbacksAndMessages(null);

			showConnecting();

			selectedDevice = device;

			String name = device.getName();

			PosDevType posDevType = PosDevConfig.getInstance().parsePosDevType(name);

			LogUtil2.logDebug(PosManager.TAG, "准备连接设备>>>  posDevType = "+ posDevType+" Name = "+device.getName()+" Address = "+device.getAddress());

			// The device name alone picks the connection path. A type not listed here leaves only
			// the progress dialog and its pending timeout.
			switch( posDevType ){
				case MOFANG_POS:
				case MOFANG_P_POS:
				case LANDI_POS:
				case DONGLIAN_POS:
				case DONGLIAN_111_POS:
				case QPOS_POS:
				case JHL_POS:
				case XGD_POS:
				case CENTERM_POS:
				case ZHONGCI_POS:
					ApplicationInitializer.stopDevice();
					ApplicationInitializer.closeDevice();
					// The handler is registered before connectDevice so this type's callbacks
					// reach timeoutHandler.
					posManager.setHandlerForType(posDevType, timeoutHandler);
					posManager.connectDevice(device);
					break;
				case WITSI_POS:
					ApplicationInitializer.stopDevice();
					ApplicationInitializer.closeDevice();
					connectWitsi(device);
					break;
				case DEFAULT_LESHUA:
					AnalyticsReporter.trackBluetoothEvent(MyApplication.getInstance(), "blu_pos_try_conn", name, "");

					new ConnectDeviceThread(device).start();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The handler is set before connect so the connector's results reach timeoutHandler.
	 */
	private void connectWitsi(BluetoothDevice device){
		if( device != null ){
			BluetoothDevice blueToothPair = device;

			if( blueToothPair != null ){
				AutoConnectCodes.getInstance().setHandler(timeoutHandler);
				AutoConnectCodes.getInstance().connect(blueToothPair);
			}
		}
	}

	/**
	 * Resets isConnecting and bindDone and replaces any earlier progress dialog. Errors are
	 * caught, so a failed dialog does not stop the connection attempt.
	 */
	private void showConnecting(){
		try{
			isConnecting = false;
			bindDone = false;

			if( progressDialog != null )
				progressDialog.dismiss();

			progressDialog = new NewCustomProgressDialog(this, getString(R.string.connecting_pos));
			progressDialog.show();
	        // 20000 ms gives each connection attempt 20 seconds before GuideUserConnectTimeoutTask
	        // runs on timeoutHandler.
	        timeoutHandler.postDelayed(new GuideUserConnectTimeoutTask(this), 20000);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	private void showConnectFailDialog(String message, String tip){

		try {
			// Fast pay needs the merchant switch on and an audit level above 1. For example, level
			// "2" gives true and "1" gives false. A non-numeric or missing level throws and is
			// treated as false.
			fastPayEnabled = myApplication.getMerchantConfig().isOpenFastpay() && Integer.parseInt(myApplication.getUserInfo().getAudit_pass_level()) > Integer.parseInt("1");
		}
		catch (Exception e){
			fastPayEnabled = false;
		}

		try{
			if( tip == null )
				tip = "";

			if(listDialog != null)
				listDialog.dismiss();

			// The dialog offers retry, help and a third choice. The third label depends on
			// fastPayEnabled; ConnectFailDialogCallback handles the choices.
			listDialog = new CustomListDialog(this, message, tip, "重试", "帮助", fastPayEnabled ? "请使用快捷支付" : getString(R.string.back_income_home));
			listDialog.setCallback(new ConnectFailDialogCallback(this));
			listDialog.show();
		}
		catch(Exception e){
			e.printStackTrace();
	    	
		}
	}



	/**
	 * Runs off the main thread because waitFinished polls until the previous SN read ends. Only
	 * then is a new ReadSnThread created, so two reads never overlap.
	 */
	class ConnectDeviceThread extends Thread{

		BluetoothDevice device;

		public ConnectDeviceThread(BluetoothDevice device){
			this.device = device;
		}

		@Override
		public void run(){
			try{
				if( connectThread != null ){
					connectThread.cancel();
					connectThread.waitFinished();
					connectThread = null;
				}

				connectThread = new ReadSnThread(device);
				connectThread.start();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the terminal's product SN and posts the outcome to timeoutHandler. cancel stops
	 * retries and suppresses the message; finished lets waitFinished return.
	 */
	class ReadSnThread extends Thread{

		private boolean running = true;
		private boolean finished = false;

		BluetoothDevice device;

		public ReadSnThread(BluetoothDevice device){
			this.device = device;
			running = true;
			finished = false;
		}

		public void cancel(){
			running = false;
		}

		/**
		 * Polls every 1 ms. finished is only set at the end of run, so this blocks until that
		 * point is reached.
		 */
		public void waitFinished(){
			while( finished == false ){
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run(){

			if( device != null ){
				int result = -1;

				String packetObj = "";
				String macAddr = device.getAddress();

				// The selected device's MAC address is recorded before any SN read is attempted.
				DeviceStateUtil.setDeviceAddress(GuideUserConnectPOSActivity.this._this, macAddr);

				try{
					result = myApplication.getDeviceController().ReadProductSN();
					int times = 0;
					// times < 1 allows one retry, so there are at most two reads. The retry is
					// skipped once cancel has been called.
					while( result != 0 && times < 1 ){
						if(!running){
							break;
						}
						result = myApplication.getDeviceController().ReadProductSN();
						times++;
					}
					if(result == 0){
						packetObj = myApplication.getDeviceController().GetProductSNData();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				// A cancelled thread sends nothing, so a superseded attempt cannot report. On
				// failure or exception the message is -5003 and obj stays "".
				if( running && timeoutHandler != null){
					Message dataMessage = new Message();
					//读取SN成功为5003，失败为-5003
					if( result == 0)
						dataMessage.what = 5003;
					else
						dataMessage.what = -5003;
					dataMessage.obj = packetObj;
					timeoutHandler.sendMessage(dataMessage);
				}
				finished = true;
				// Clearing the field lets a later startScanPos start a scan instead of only
				// cancelling.
				connectThread = null;
			}
		}

	}

	/**
	 * Resets the device stack and starts a Bluetooth scan. It runs off the main thread because of
	 * the device teardown and the 500 ms pause.
	 */
	class ScanThread extends Thread{

		@Override
		public void run(){
			// The current device is stopped and closed before a new factory with auto-connect off
			// is installed in both ApplicationInitializer and the application.
			ApplicationInitializer.stopDevice();
			ApplicationInitializer.closeDevice();

			settingsForNormal.edit().putInt("selectconnecttype", 3).apply();

			myApplication.getDeviceController().reset();

			DeviceFactory.setConnectType(3);
			DeviceFactory factory = DeviceFactory.getInstance(myApplication);
			ApplicationInitializer.setDeviceFactory(factory);
			factory.setAutoConnect(false);
			myApplication.setDeviceFactory(factory);

			// All PosManager connections are dropped before scanning, so a terminal that was
			// connected earlier can show up in the scan.
			posManager.disconnectAll();

			try {
				// The 500 ms pause runs after teardown and before the scan starts.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The 5-second scan timeout is posted before the scan starts, so it is pending even if
			// startScan reports nothing.
			uiHandler.postDelayed(new ScanTimeoutRunnable(this), 5000);

			PrintUtil.BluetoothScanner.startScan(GuideUserConnectPOSActivity.this, true, uiHandler);
		}
	}


}
