/*
 * Form screen for creating a red-packet offer: it collects name, per-packet amount, count, minimum
 * spend, validity dates, phone and an optional set of iBeacon devices, then submits them as one
 * background command. On create it fills default dates, today and 30 days on, and queries the
 * bound devices, whose reply pre-fills the phone field. The date fields open managed
 * DatePickerDialogs with ids 1 and 2, backed by startDateListener and endDateListener. Device
 * selection round-trips through HongBaoChooseDeviceActivity with request code 1. Replies to both
 * background commands return through handleCommand, matched by command name.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconListSubmitBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconSubmitBean;
import com.ixdevo.mach.android.openpos.bean.LeshuaXiaoiBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.Calendar;

public class HongBaoAddActivity extends BaseActivity{
	
	EditText editAmount;
	private EditText editName;
	private EditText editCount;
	private EditText editTotalAmount;
	private EditText editUseCondition;
	private TextView  editValidateStart;
	private TextView  editValidateEnd;
	private EditText editUseDescription;
	private EditText editPhone;
	private ImageView imgChooseIbeacon;
	private View relativeIbeacon;
	private TextView  textChooseIbeaconCount;
	private Button    btnAdd;
	/**
	 * The six date fields hold the chosen validity range; months are zero-based, as Calendar and
	 * DatePickerDialog use them, so 1 is added whenever a month is shown or submitted.
	 */
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;
	//ScrowView 位置保存
	private int savedScrollY = 0;
	private ScrollView scrollView;
	private ArrayList<IbeaconBean> ibeacons;
	//开始时间对话框
	private DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);
	private DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hongbao_add_activity);
		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new TopBarBackListener(this));
		
		// The list is created once here and afterwards only cleared and refilled, so
		// onActivityResult and refreshIbeaconSelection can rely on it being non-null.
		if(ibeacons == null){
			ibeacons = new ArrayList<IbeaconBean>();
		}
		//view初始化
		initViews();
		//开始时间初始化
		initValidateStartDate();
		//结束时间初始化
		initValidateEndDate();
		
		//获取手机号码
		queryBoundIbeacons();
	}

	//获取手机号码
	private void queryBoundIbeacons() {
		CommonUtils.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));

		// The string names the command to run off the main thread; its reply is delivered through
		// commHandler to handleCommand, which matches on the same name.
		new ReflectInvokeThread(device, commHandler, "hongbaoQueryBindIbeaconDeviceList", 
				myApplication.getUserInfo().getUserName(), 
				myApplication.getUserInfo().getSessionId(),
				myApplication.getUserInfo().getMerchantId(),  
				"0").start();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Restores the position saved in onPause, so returning from the date dialogs or the device
		// chooser keeps the form where the user left it.
		scrollView.scrollTo(0, savedScrollY);
	}
	
	@Override
	protected void onPause() {
		savedScrollY = scrollView.getScrollY(); 
	    super.onPause(); 
	}
	
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		editName = (EditText) findViewById(R.id.editName);
		editAmount = (EditText) findViewById(R.id.editAmount);
		editCount = (EditText) findViewById(R.id.editCount);
		editTotalAmount = (EditText) findViewById(R.id.editTotalAmount);
		editUseCondition = (EditText) findViewById(R.id.editUseCondition);
		editValidateStart = (TextView) findViewById(R.id.editValidateStart);
		// The activity itself is the click listener; onClick tells these views apart by id.
		editValidateStart.setOnClickListener(this);
		editValidateEnd = (TextView) findViewById(R.id.editValidateEnd);
		editValidateEnd.setOnClickListener(this);
		editUseDescription = (EditText) findViewById(R.id.editUseDescription);
		editPhone = (EditText)findViewById(R.id.editPhone);
		imgChooseIbeacon = (ImageView) findViewById(R.id.imgChooseIbeacon);
		relativeIbeacon = findViewById(R.id.relativeIbeacon);
		relativeIbeacon.setOnClickListener(this);
		textChooseIbeaconCount = (TextView) findViewById(R.id.textChooseIbeaconCount);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		
		editAmount.addTextChangedListener(new AmountTextWatcher(this));
		editCount.addTextChangedListener(new CountTextWatcher(this));
		editUseCondition.addTextChangedListener(new UseConditionTextWatcher(this));
	}
	
	/**
	 * Recomputes the read-only total as amount times count, but only when both fields are
	 * non-empty. For example, "2.5" and "4" give 10.0, shown as "10.0" because a double is
	 * concatenated.
	 */
	final void updateTotalAmount(){
		String amount = editAmount.getText().toString().trim();
		String count = editCount.getText().toString().trim();
		
		if(amount.equals("") || count.equals(""))
			return;
		
		double dAmount = Double.parseDouble(amount);
		int iCount = Integer.parseInt(count);
		
		double dTotalAmount = dAmount * iCount;
		
		editTotalAmount.setText("" + dTotalAmount);
	}
	
	private void initValidateStartDate(){
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so March is stored as 2.
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);                                 
		startDay = c.get(Calendar.DAY_OF_MONTH);
		
		showValidateStartDate();
	}
	
	/**
	 * Zero-pads month and day to two digits; startMonth 2 and startDay 5 render as "-03-05".
	 */
	final void showValidateStartDate(){
		editValidateStart.setText(new StringBuilder()
		.append(startYear).append("-")
		.append((startMonth + 1)<10?"0"+(startMonth + 1):(startMonth + 1)).append("-")
		.append((startDay<10)?"0"+startDay:startDay));
	}
	
	private void initValidateEndDate(){
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so the default end date is always
		// exactly 30 days after today.
		c.add(Calendar.DAY_OF_MONTH, 30);
		
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);                                 
		endDay = c.get(Calendar.DAY_OF_MONTH);
		
		showValidateEndDate();
	}
	
	final void showValidateEndDate(){
		editValidateEnd.setText(new StringBuilder()
		.append(endYear).append("-")
		.append((endMonth + 1)<10?"0"+(endMonth + 1):(endMonth + 1)).append("-")
		.append((endDay<10)?"0"+endDay:endDay));
	}
	
	/**
	 * Managed dialogs are created once and then reused, so each time one is shown it is reset to
	 * the current fields. Otherwise it would reopen on the date first used.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id){
		case 1:
			DatePickerDialog startDialog = (DatePickerDialog)dialog;
			startDialog.updateDate(startYear, startMonth, startDay);
			break;
		case 2:
			DatePickerDialog endDialog = (DatePickerDialog)dialog;
			endDialog.updateDate(endYear, endMonth, endDay);
			break;
		default:
			break;
		}
    }
    /**
     * Id 1 builds the start-date picker and id 2 the end-date picker; any other id yields null.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new DatePickerDialog(this, startDateListener, startYear, startMonth, startDay);
			break;
		case 2:
			dialog = new DatePickerDialog(this, endDateListener, endYear, endMonth, endDay);
			break;
		}
		
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnAdd:
			submitHongbao();
			break;
		case R.id.editValidateStart:
			showDialog(1);
			break;
		case R.id.editValidateEnd:
			showDialog(2);
			break;
		case R.id.relativeIbeacon:
			//选择设备
			gotoChooseIbeacon();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes the current selection so the chooser can show it preselected; request code 1 is what
	 * onActivityResult matches.
	 */
	private void gotoChooseIbeacon(){
		Intent intent = new Intent();
		intent.setClass(this, HongBaoChooseDeviceActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	intent.putExtra("isAddHongbao", true);
    	intent.putExtra("arrayIbeacon", ibeacons);
    	
    	startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode)
		{
		//选择设备	
		case 1:
			if(resultCode == RESULT_OK)
			{
				// The returned list replaces the selection wholesale; a missing or empty extra
				// leaves no devices selected.
				ibeacons.clear();
				ArrayList<IbeaconBean> arrayIbeacon = (ArrayList<IbeaconBean>) data.getSerializableExtra("arrayIbeacon");
				if(arrayIbeacon != null && arrayIbeacon.size() > 0){
					for(IbeaconBean ibeacon : arrayIbeacon){
						ibeacons.add(ibeacon);
					}
				}
				
				refreshIbeaconSelection();
			}
			break;
		default:
		}
		
	}

	/**
	 * The checkbox shows the selected state for one or more devices, and the counter shows the
	 * list size, for example "3".
	 */
	private void refreshIbeaconSelection() {
		if(ibeacons.size() > 0){
			imgChooseIbeacon.setBackgroundResource(R.drawable.checkbox_select);
		}else{
			imgChooseIbeacon.setBackgroundResource(R.drawable.checkbox_unselect);
		}
		
		textChooseIbeaconCount.setText("" + ibeacons.size());
	}
	
	/**
	 * Validates fields in form order, and the first failure shows its message and stops. The
	 * amount must be in (0, 10000], the count in [1, 10000], and the minimum spend in [0, 20000]
	 * and strictly above the amount. The phone must be 11 or 12 characters, and the end date must
	 * not precede the start.
	 */
	private void submitHongbao(){
		String hongBaoName = editName.getText().toString().trim();
		if(TextUtils.isEmpty(hongBaoName)){
			CommonUtils.showMessage(this, "红包名称不能为空！");
			return;
		}
		
		String strSigleAmount = editAmount.getText().toString().trim();
		if(TextUtils.isEmpty(strSigleAmount)){
			CommonUtils.showMessage(this, "单个金额不能为空！");
			return;
		}
		
		// Unparsable text is mapped to -1 so that it fails the range check below with the same
		// message as an out-of-range number.
		double amount;
		try {
			amount = Double.parseDouble(strSigleAmount);
		} catch (NumberFormatException e) {
			amount = -1;
		}
		if(amount <=0 || amount > 10000){
			CommonUtils.showMessage(this, "金额仅支持大于0小于等于10000的数字，支持小数点后2位。");
			return;
		}
		
		String strCount = editCount.getText().toString().trim();
		if(TextUtils.isEmpty(strCount)){
			CommonUtils.showMessage(this, "发送数量不能为空！");
			return;
		}
		
		int count;
		try {
			count = Integer.parseInt(strCount);
		} catch (NumberFormatException e) {
			count = -1;
		}
		if(count <= 0 || count > 10000){
			CommonUtils.showMessage(this, "发放个数必须为小于等于10000的整数.");
			return;
		}
		
		String useCondition = editUseCondition.getText().toString().trim();
		if(TextUtils.isEmpty(useCondition)){
			CommonUtils.showMessage(this, "使用条件不能为空！");
			return;
		}
		
		double dUseCondition;
		try {
			dUseCondition = Double.parseDouble(useCondition);
		} catch (NumberFormatException e) {
			dUseCondition = -1;
		}
		if(dUseCondition < 0 || dUseCondition > 20000){
			CommonUtils.showMessage(this, "使用条件必须为大于等于0且小于等于20000的数字，支持小数点后2位.");
			return;
		}
		
		// For example, an amount of 50 with a minimum spend of 50 is rejected; 50.01 passes.
		if(dUseCondition <= amount){
			CommonUtils.showMessage(this, "使用条件输入的金额必须大于红包金额.");
			return;
		}
		
		String phone = editPhone.getText().toString().trim();
		if(TextUtils.isEmpty(phone)){
			CommonUtils.showMessage(this, "客服电话不能为空！");
			return;
		}
		
		if(phone.length() < 11 || phone.length() > 12){
			CommonUtils.showMessage(this, "电话格式为11或12位自然数。");
			return;
		}
		
		// Compares year, then month, then day; equal start and end dates are allowed.
		if(startYear > endYear
				|| (startYear == endYear && startMonth > endMonth)
				|| (startYear == endYear && startMonth == endMonth && startDay > endDay)){
			CommonUtils.showMessage(this, "有效日期出错！");
			return;
		}
		
		String useDescription = editUseDescription.getText().toString().trim();
		
		//获取开始日期
		String startDate = startYear + "-" + (startMonth + 1) + "-" + startDay;
		//获取结束日期
		String endDate = endYear + "-" + (endMonth + 1) + "-" + endDay;
		
		// With no devices selected an empty string is sent; otherwise each device becomes a type
		// and SN pair inside one JSON object.
		String ibeaconString = "";
		if(ibeacons != null && ibeacons.size() > 0){
			IbeaconListSubmitBean ibeaconList = new IbeaconListSubmitBean();
			ibeaconList.Ibeacons = new  ArrayList<IbeaconSubmitBean>();
			
			for(IbeaconBean ibeacon : ibeacons){
				IbeaconSubmitBean ibeaconBean = new IbeaconSubmitBean();
				ibeaconBean.IBeaconType = ibeacon.getIBeaconType();
				ibeaconBean.SN = ibeacon.getSN();
				
				ibeaconList.Ibeacons.add(ibeaconBean);
			}
			
			Gson gson = new Gson();
			ibeaconString = gson.toJson(ibeaconList);
		}
		
		CommonUtils.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
		// 金额以分为单位提交，四舍五入避免浮点误差
		new ReflectInvokeThread(device, commHandler, "hongbaoAddHongbao", 
				myApplication.getUserInfo().getUserName(), 
				myApplication.getUserInfo().getSessionId(),
				myApplication.getUserInfo().getMerchantId(),  
				hongBaoName,
				useDescription,
				phone,
				"" + (int) Math.round(amount * 100),
				startDate,
				endDate,
				"" + (int) Math.round(dUseCondition * 100),
				strCount,
				ibeaconString).start();
	}
	
	/**
	 * A result code of 0 means success; any other code shows the error. Commands not named here
	 * are ignored.
	 */
	@Override
	public void handleCommand(ApiResult apiResult) {
		if(apiResult.isCommand("hongbaoAddHongbao"))
		{
			if (apiResult.getResultCode() == 0) {
				onAddHongbaoResult(apiResult);
			} else {
				CommonUtils.showErrorResult(this, apiResult);
			}
		}else if(apiResult.isCommand("hongbaoQueryBindIbeaconDeviceList")){
			if (apiResult.getResultCode() == 0) {
				onDeviceListResult(apiResult);
			} else {
				CommonUtils.showErrorResult(this, apiResult);
			}
		}
		
	}

	/**
	 * A blank mobile keeps whatever is already in the phone field.
	 */
	private void onDeviceListResult(ApiResult apiResult) {
		LeshuaXiaoiBean leshuaXiaoi = (LeshuaXiaoiBean) apiResult.getData();
		String mobile = leshuaXiaoi.getMobile();
		
		if(!TextUtils.isEmpty(mobile)){
			editPhone.setText(mobile);
		}
		
	}

	/**
	 * Reports RESULT_OK so the caller knows a red packet was added, then closes the form.
	 */
	private void onAddHongbaoResult(ApiResult apiResult) {
    	setResult(RESULT_OK);
    	finish(); 
	}
}
