/*
 * Common base for the app's screens. onCreate sets window options and records the activity in a
 * static list. It reuses or creates the shared Device, opens the "UserInfo" and "GameInfo"
 * preferences, and creates the PosDevice on first use. It then builds the command and print-status
 * handlers and relaunches the app when MyApplication is not initialised. Static fields such as
 * USAGE_TYPE, bindType, log and activityList are shared by every screen. Printing runs through
 * doPrint, which either connects a Bluetooth printer via manageBlutoothConnection or hands the job
 * to PrintManager.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.android.lepos.device.PosDevice;
import com.ixdevo.mach.android.crashHandler.CrashHandlerFactory;
import com.ixdevo.mach.android.db.UserNewsDbHelper;
import com.ixdevo.mach.android.openpos.bean.QueryAppConfigResultBean;
import com.ixdevo.mach.android.openpos.bean.QueryUserPushInfoResultBean;
import com.ixdevo.mach.android.openpos.bean.QueryUserPushInfoResultItemBean;
import com.ixdevo.mach.android.util.AppLog;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.print.PrintManager;
import com.ixdevo.mach.android.widget.OneButtonDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses implement handleCommand for server replies and onClick, since this class is the click
 * listener for their views.
 */
public abstract class MyActivity extends Activity implements View.OnClickListener {

	public static final int USAGE_TYPE_INCOME = 1;
	public static final int USAGE_TYPE_QUERY_BALANCE = 2;
	public static final int USAGE_TYPE_CANCLE_TRANSACTION = 3;
	public static final int USAGE_TYPE_APPLICATION_TRANSACTION = 4;
	public static final int USAGE_TYPE_MICROFINANCE_SIGNATURE = 5;
	//蓝牙显示名称和MAC常量
	public static final String BLUTOOTH_SHOW_NAME = "LePOS";
	public static final String BLUE_TOOTH_OPEN_STATUE = "bluetoothopened";
	public static final String BLUE_TOOTH_MAC = "bluetoothmac";

	//蓝牙连接类型常量：打印机、音频盒
	public static final String SELECT_CONNECT_TYPE = "selectconnecttype";
	public static final String SELECT_PRINT_TYPE = "selectprinttype";
	
	/**
	 * Values stored under SELECT_PRINT_TYPE; "1" is also the default when nothing is stored.
	 */
	public static final String SELECT_PRINT_TYPE_BLUTOOTH_PRINT = "1";
	public static final String SELECT_PRINT_TYPE_BOX_PRINT = "2";
	
	public static final String UPDATE_CONNECT_TYPE_BOX = "1";
	public static final String UPDATE_CONNECT_TYPE_PINPAD = "2";
	public static final String UPDATE_CONNECT_TYPE_BLUTOOTH = "3";
	
	//获取连接类型
	public static final int BLUTOOTH_CONNECT_TYPE = 2;
	public static final int BLUTOOTH_CONNECT_PRINT = 1;
	public static final int BLUTOOTH_CONNECT_BOX = 2;
	public static final int BLUTOOTH_CONNECT_DISCONNECT = 3;
	public static final int BLUTOOTH_BOX_CONNECT_COUNT = 5;
	
	//保存的手机或者银行类型，手机1，银行2
	public static final int EDIT_TEXT_TYPE_MOBILE = 1;
	public static final int EDIT_TEXT_TYPE_BANK = 2;
	
	public static final int PAY_TYPE_READ_CARD = 1;
	public static final int PAY_TYPE_WECHAT = 2;

	public static final int BIND_TYPE_NORMAL = 1;
	public static final int BIND_TYPE_RETURN_HOME = 2;
	
	public static final boolean PASS_READ_CARD = false;

	/**
	 * 服务连接不成功
	 */
	public static final boolean SERVER_FAIL = false;

	public static final boolean SAVE_LOG_TO_SDCARD = false;
	
	public static final boolean SEND_LOG_TO_SERVER = false;
	
	/**
	 * 连接蓝牙设备超时时间
	 */	
	public static final long CONNECT_BLUTOOTH_DEVICE_FAIL_TIME = 15 * 1000;
	
	/*
	 * 连接爆款机超时时间
	 */
	public static final long CONNECT_BOX_DEVICE_FAIL_TIME = 60 * 1000;
	
	
	/**
	 * 应用类型：普通、小额
	 * 默认为普通
	 */
	public static int APPLICATION_FROM = 1;
	
	public static final int APPLICATION_FROM_DEFUALT = 1;
	public static final int APPLICATION_FROM_MICROFINANCE = 2;
	public static final int APPLICATION_FROM_MERCHANT_VIP = 3;
	
	public static final boolean DEBUG_ON = false;

	/**
	 * Created lazily by addActivity. onCreate adds every instance to it and onDestroy removes it.
	 */
	public static List<Activity> activityList;

	/**
	 * Static and mutable, so a value set by one screen is seen by all others, for example
	 * BaseSendTicketActivity's session choice.
	 */
	public static int USAGE_TYPE = USAGE_TYPE_INCOME;
	
	public static int bindType = BIND_TYPE_NORMAL;
	
	public static int CONTENT_CANNOT_GO_BACK = 0;
	public static int CONTENT_CAN_GO_BACK = 1;

	public static AppLog log = new AppLog();

	public AlertDialog.Builder alertDialog;
	/**
	 * Set to this in onCreate; used where the activity must be passed from inner code.
	 */
	public MyActivity _this;
	public Context context;
	public MyApplication myApplication;
	public Device device;

	public ProgressDialog progressDialog;

	public SharedPreferences settingsForNormal;
	public SharedPreferences settingsForGame;
	public DisplayMetrics dm;
	public int deviceIndex;
	
	protected boolean isSuperOperator;
	
	/**
	 * Loops until remove returns false, so duplicate entries are all removed. Does nothing if the
	 * list was never created.
	 */
	private void removeActivity(Activity activity) {
		if (activityList != null) {
			while (activityList.remove(activity) == true)
				;
		}
	}
	
	public abstract void handleCommand(ServerResponse serverResponse);
	
	/**
	 * On resultCode 0 with a non-empty query_result, inserts each item into user_news as an unread
	 * row tagged with the current user name. On an empty result it puts a single default notice
	 * into the bean instead of the database. A non-zero resultCode does nothing.
	 */
	final void handleQueryUserPushInfoCommand(ServerResponse serverResponse) {

	    if (serverResponse.resultCode == 0) {
		        
	        QueryUserPushInfoResultBean bean = (QueryUserPushInfoResultBean) serverResponse.getBean();
	        
	        if (bean != null && 
	        	bean.getQuery_result() != null && 
	        	bean.getQuery_result().size() != 0) { 
	        	List<QueryUserPushInfoResultItemBean> resultList = bean.getQuery_result();
	        	final int length = resultList.size();
	        	// Uses the application context for the database helper.
	        	UserNewsDbHelper dbHelper = new UserNewsDbHelper(MyActivity.this._this.getApplicationContext() );
	        	SQLiteDatabase db = dbHelper.getWritableDatabase();
	        
	        	for(int i=0; i< length; i++) {
	            	QueryUserPushInfoResultItemBean userNewsBean = resultList.get(i);
	            	ContentValues values = new ContentValues();
	        				
	            	values.put("title", userNewsBean.getTitle());
	            	values.put("message", userNewsBean.getBody());
	            	values.put("readflag", "0");
	            	values.put("createTime", userNewsBean.getCreate_time());
	            	values.put("toApplicationNo", userNewsBean.getAction());
	            	values.put("userName", myApplication.getUserInfo().getUserName() );
	            	db.insert("user_news", "toApplicationNo", values);
	            }
	        	
	            db.close();
            
	        } 
	        else {
	        	//由于服务器查询时无数据返回，所以这里设置一个默认值
	        	ArrayList arrayList = new ArrayList();
	        	QueryUserPushInfoResultItemBean bean2 = new QueryUserPushInfoResultItemBean();
	        	bean2.setTitle("通知");
	        	bean2.setBody("您好，感谢您的反馈，您提交的问题已经得到解决，将在下个版本中更新。");
	        	bean2.setCreate_time("2013-04-10 16:19:00");
	        	bean2.setAction("0");
	        	arrayList.add(bean2);
	        	// With a null bean the default list is built but attached to nothing.
	        	if (bean != null) {
	        		bean.setQuery_result(arrayList);
	        	}
	        }
	    }

	}

	/**
	 * Allows duplicates, which is why removeActivity loops.
	 */
	public void addActivity(Activity activity) {
		if (activityList == null) {
			activityList = new LinkedList<Activity>();
		}
		activityList.add(activity);
	}

	/**
	 * Nulling the field lets showAlertDialog's progressDialog == null check pass again.
	 */
	public void closeProgressDialog() {
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
			this.progressDialog = null;
		}
	}
	
	/**
	 * If the stored Bluetooth-open flag is false, asks the user to set up a printer. If the print
	 * type is "1", shows a printing message and connects to the Bluetooth printer with a
	 * PrintCallback. Any other type sends the job through PrintManager with the stored MAC and the
	 * session and user info, reporting to getPrintStatueHandler.
	 */
	public void doPrint() {

		if (!this.settingsForNormal.getBoolean(MyActivity.BLUE_TOOTH_OPEN_STATUE, false)) {
			new OneButtonDialog(context, R.layout.choose_dialog_with_title_of_one_button, new PrintDialogListener(MyActivity.this), context.getResources().getString(R.string.tip_text), "您未设置打印机，请设置！", null, context.getResources().getString(R.string.ok_text), null).show();
		} else {
			if (settingsForNormal.getString(MyActivity.SELECT_PRINT_TYPE, MyActivity.SELECT_PRINT_TYPE_BLUTOOTH_PRINT).equals(MyActivity.SELECT_PRINT_TYPE_BLUTOOTH_PRINT)) {

				final PrintCallback printCallback = new PrintCallback(MyActivity.this);
				DialogUtil.showMessage(_this, this.getString(R.string.print_title), this.getString(R.string.print_content));
				manageBlutoothConnection(BLUTOOTH_CONNECT_PRINT, printCallback);
			} else {
				
				String macAddress = this.settingsForNormal.getString(MyActivity.BLUE_TOOTH_MAC, "");	
				
				// PrintManager takes its print type and device through static fields, so both are
				// set before print is called.
				PrintManager.printType = settingsForNormal.getString(MyActivity.SELECT_PRINT_TYPE, MyActivity.SELECT_PRINT_TYPE_BLUTOOTH_PRINT);
				PrintManager.posDevice = myApplication.getPosDevice();
				DialogUtil.showMessage(_this, this.getString(R.string.print_title), this.getString(R.string.print_content));
				PrintManager.print(myApplication.getSessionInfo(), myApplication.getUserInfo(), macAddress, MyActivity.this, getPrintStatueHandler);
			}
		}

	}
	
	public Handler getPrintStatueHandler;
	
    
    /**
     * Volume: a stored value in (0, 1] is used, with noise 1000 if the stored noise is not
     * positive. Otherwise the server values are used if valid, else 0.8 and 1000. For example,
     * stored 0.0 with server "0.6" and "500" gives setVolume(0.6, 500), and stored 0.5 with noise
     * 0 gives setVolume(0.5, 1000). A phase_x of 0 or below becomes 4, and an algorithm value of 1
     * clears isOld1. A parse error or null is caught and printed, and settings applied before it
     * stay in place.
     */
    public void initCommunicationParam() {
    	
    	try {
			QueryAppConfigResultBean queryResultBean = myApplication.getAppConfig();
			
			if (queryResultBean != null) {
				
				//音量、参考值、相位初始化
				
				float volume = this.settingsForNormal.getFloat("device_volume", 0.0f);
				short noise = (short)this.settingsForNormal.getInt("device_noise_volume", 0);
				
				if (volume <= 0.0f || volume > 1.0F) {
					volume = Float.parseFloat(queryResultBean.getQuery_result().getVolume_value() );
					noise = Short.parseShort(queryResultBean.getQuery_result().getNoise_value() );
					
					if (volume > 0 && volume <= 1.0F && noise > 0) {
						myApplication.getPosDevice().setVolume(volume, noise);
					}
					else {//卡死的问题
						myApplication.getPosDevice().setVolume(0.8f, (short)1000);
					}
				}
				else {
					if (noise > 0) {
						myApplication.getPosDevice().setVolume(volume, noise);
					}
					else {
						myApplication.getPosDevice().setVolume(volume, (short)1000);
					}
				}

				int phase_x = Integer.parseInt(queryResultBean.getQuery_result().getPhase_x() );
				int phase_y = Integer.parseInt(queryResultBean.getQuery_result().getPhase_y() );
				int algorithm = Integer.parseInt(queryResultBean.getQuery_result().getAlgorithm() );

				if (phase_x > 0 ) {
					myApplication.getPosDevice().setPolyfitThreshold(phase_x);
				}
				else {
					myApplication.getPosDevice().setPolyfitThreshold(4);
				}
				
				if (phase_y != 0 ) {
					myApplication.getPosDevice().setPolyfitWiderThreshold(phase_y);
				}
				else {
					myApplication.getPosDevice().setPolyfitWiderThreshold(0);
				}
				
				boolean isOld1 = false;
				
				if (algorithm == 1) {
					isOld1 = false;
				}
				else {
					isOld1 = true;
				}

				myApplication.getPosDevice().setPolyfitIsOld1(isOld1);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    /**
     * Box: disconnects the printer and reopens the PosDevice, but only when its connect state is
     * 3. Print: only for print type "1", closes the PosDevice and connects the printer at the
     * stored MAC, reporting to the handler. Disconnect: closes both. Other types are ignored, and
     * the handler is used only by the print branch.
     */
    public void manageBlutoothConnection(int connectType, final Handler blutoothConnectHandler) {
    	//连接类型：1：连接到打印机、2：连接到音频盒、3：退出连接
    	
    	if (connectType == BLUTOOTH_CONNECT_BOX) {
    		
    		int connectStatue = myApplication.getPosDevice().getConnectState();
    		if (connectStatue == 3) {
    			PrintManager.disconnect();
    			myApplication.getPosDevice().open();
    		}
    		
    	} else if (connectType == BLUTOOTH_CONNECT_PRINT) {
			
    		//需要重新连接打印机
    		
    		if(settingsForNormal.getString(MyActivity.SELECT_PRINT_TYPE, MyActivity.SELECT_PRINT_TYPE_BLUTOOTH_PRINT).equals(MyActivity.SELECT_PRINT_TYPE_BLUTOOTH_PRINT)) {
    				
    				//连接打印机
    				myApplication.getPosDevice().close();
					PrintManager.connect(settingsForNormal.getString(MyActivity.BLUE_TOOTH_MAC, ""), MyActivity.this,blutoothConnectHandler);
    		
    		}
    	} else if (connectType == BLUTOOTH_CONNECT_DISCONNECT) {
    		//退出连接
    		PrintManager.disconnect();
    		myApplication.getPosDevice().close();
    	}
    
    }
    
	/**
	 * Passes a child screen's result on to this screen's caller, but only when data is non-null;
	 * results without data are dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			setResult(resultCode, data);
		}
	}
	
	/**
	* 父类通用OnCreate函数
	* 
	* 作用：1、设置Context和公共窗口选项（无标题栏、屏幕常亮、软键盘隐藏）
	* 2、记录Activity（用于判断Activity存活状态、重启App等)
	* 3、初始化设备、通信参数和Handler
	*
	* @param Bundle savedInstanceState
	*
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/*
		 * 保持屏幕常亮
		 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Replaces the process-wide default uncaught-exception handler each time any screen is
		// created.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandlerFactory.create());

		_this = this;
		context = this;
		addActivity(_this);

		myApplication = ((MyApplication) getApplication());

		deviceIndex = ((MyApplication) getApplication()).getDeviceIndex();

		// The Device is shared through MyApplication. The first screen creates one with callType 0
		// and app type 10000, and later screens reuse it.
		device = ((MyApplication) getApplication()).getDevice();
		if (device == null) {
			device = new Device();
			device.callType = 0;
			device.setAppType(10000);
			((MyApplication) getApplication()).setDevice(device);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		settingsForNormal = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		settingsForGame = getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
		
		// Runs only while the application has no PosDevice. With callType 1 the stored type
		// defaults to 3 and is written back. Otherwise it defaults to 2, the audio box. For
		// example, callType 0 with nothing stored gives type 2: box mode plus
		// initCommunicationParam. Any value other than 2 sets type 3.
		if(myApplication.getPosDevice() == null ) {
			
			int connectType = 1;
			
			if( device.callType == 1 ) {
				
				connectType = settingsForNormal.getInt(SELECT_CONNECT_TYPE, 3);
				if(connectType == 3){
					settingsForNormal.edit().putInt(SELECT_CONNECT_TYPE, 3).commit();
				} 
			}else {
				
				connectType = settingsForNormal.getInt(SELECT_CONNECT_TYPE, MyActivity.BLUTOOTH_CONNECT_BOX);
			}
			
			//音频盒连接
			if(connectType == MyActivity.BLUTOOTH_CONNECT_BOX) {
				PosDevice.setConnectType(MyActivity.BLUTOOTH_CONNECT_BOX);
			}else {
				PosDevice.setConnectType(3);
			} 	
			
			PosDevice posDevice = PosDevice.getInstance(this);
			myApplication.setPosDevice(posDevice);
			
			if(connectType == MyActivity.BLUTOOTH_CONNECT_BOX) {
				initCommunicationParam();
			}
			
			// Takes the box branch, so the reader is reopened only if its state is 3.
			manageBlutoothConnection(BLUTOOTH_CONNECT_TYPE, null);
			
		}
		
		// Subclasses pass commHandler to CommandTask to receive command results.
		commHandler = new CommHandler(this); 

		getPrintStatueHandler = new PrintStatusHandler(this);
		
		// When the application reports it is not initialised, starts the launcher activity with
		// CLEAR_TOP and then ends the process with System.exit(0).
		if (myApplication.isInited() == false) {
			Log.d("LEPOS", "inited == false");
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage( getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			try{
				System.exit(0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onDestroy() {
		removeActivity(_this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
	
		super.onResume();
		// onCreate sets a PosDevice if none exists, so one is present when this runs.
		myApplication.getPosDevice().resume();
		
	}

	/**
	 * Draws the text as inline images and skips characters other than digits and dots. Null or
	 * empty text leaves the view untouched. The currency image is prepended only when the text has
	 * more than one character and resIds holds exactly 12 ids. For example, "12.5" gives
	 * resIds[11], resIds[1], resIds[2], resIds[10], resIds[5].
	 */
	protected void setEditTextValueByImage(TextView textView, String text, int[] resIds) {
		//resdId[0] => 0
		//resdId[1] => 1
		//resdId[2] => 2
		//resdId[3] => 3
		//resdId[4] => 4
		//resdId[5] => 5
		//resdId[6] => 6
		//resdId[7] => 7
		//resdId[8] => 8
		//resdId[9] => 9
		//resdId[10] => .
		//resdId[11] => ￥
		if(text == null || text.equals("") ) {
			return;
		}
		//清空TextView
		textView.setText("");
		
		final String NUMBER_RULE = "0123456789";
		char[] charList = text.toCharArray();
		
		if (charList.length > 1 && resIds.length == 12) {
			textView.append(Html.fromHtml("<img src='" + resIds[11] + "'/>", new PlaceholderImageGetter(this), null) );	
		}
		
		for (int i = 0; i <= charList.length - 1; i++) {
			
			if('0' <= charList[i] && charList[i] <= '9'){
				// NUMBER_RULE lists the digits in order, so indexOf turns '0'..'9' into 0..9.
				textView.append(Html.fromHtml("<img src='" + resIds[NUMBER_RULE.indexOf(charList[i])] + "'/>", new DigitImageGetter(this), null));
			}else if(charList[i] == '.' ) {
				textView.append(Html.fromHtml("<img src='" + resIds[10] + "'/>", new DotImageGetter(this), null));
			}
			
		}
		
	}
	
	/**
	 * Shown only while no progress dialog and no earlier builder exist. This method never clears
	 * alertDialog, so later calls show nothing until it is reset to null.
	 */
	public void showAlertDialog(Context context, String errorMessage) {
		// 弹框
		if (progressDialog == null && alertDialog == null) {
			this.alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle(
					context.getResources().getString(R.string.tip_text))
					.setMessage(errorMessage)
					.setCancelable(true)
					.setPositiveButton(
							context.getResources().getString(
									R.string.ok_text),
									new DialogOkListener(MyActivity.this)).create().show();
		}

	}

	/**
	 * Style 0 is the spinner style, and the dialog cannot be dismissed with back. The field is
	 * overwritten, so closeProgressDialog cancels only the latest dialog.
	 */
	public void showProgressDialog(String title, String description) {
		progressDialog = new ProgressDialog(this, 0);
		progressDialog.setProgressStyle(0);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(title);
		progressDialog.setMessage(description);
		progressDialog.show();
	}

	public void startActivity(Intent intent, Class<?> cls) {
		intent.setClass(this, cls);
		// setFlags replaces any flags the caller already put on the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * The first argument's text is parsed as a request code: startActivity(X.class, 5) calls
	 * startActivityForResult(intent, 5). With no arguments or a null first argument it starts
	 * normally, and a non-numeric argument throws NumberFormatException.
	 */
	public void startActivity(Class<?> cls, Object ...objects) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		if (objects.length > 0 && objects[0] != null) {
			String objString = objects[0].toString();			
			startActivityForResult(intent, Integer.valueOf(objString) );
		}
		else {
			startActivity(intent);
		}

	}

	public Handler commHandler;
}
