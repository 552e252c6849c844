/*
 * Runs the login screen: it shows the remembered user name and save-user choice, then turns a
 * login tap into a chain of server commands whose replies all come back through handleCommand. A
 * login tap checks both inputs, caches the user name and starts a UserGuidThread on commHandler. A
 * copyDataBaseFile reply leads to a getCommunicationPara request. A successful
 * getCommunicationPara reply applies device settings and then sends userLogin. The userLogin reply
 * saves the login, fills the shared user info and device session, and moves to the next screen
 * according to its result code. The fields userName, password, saveUser and usePasswordHash carry
 * the tap's state until these replies arrive.
 */
package com.ixdevo.mach.android.openpos.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevo.mach.android.db.UserNewsDbHelper;
import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.UserGuidThread;
import com.ixdevo.mach.android.openpos.bean.QueryAppConfigResultBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.user.register.RegisterPhoneVerifyActivity;
import com.ixdevo.mach.android.util.BluetoothHelper;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DeviceInfo;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LoginTag;
import com.ixdevo.mach.android.util.PasswordEncoder;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.OneButtonDialog;

import java.net.URLEncoder;

public class UserLoginActivity extends MyActivity {
	
	private static byte[] emptyBytes = new byte[0];
	
	EditText userNameInput;
	EditText passwordInput;
	private CheckBox saveUserCheckBox;
	private Button loginButton;
	Button delUserNameButton;
	Button delPasswordButton;
	private Button registerButton;
	private Button forgetPasswordButton;
	ImageView delUserNameImage;
	ImageView delPasswordImage;
	TextView registerTextView;
	TextView forgetPasswordTextView;
	/**
	 * Taken from the input box on each login tap, and later used for the saved preferences, the
	 * device and LoginTag.
	 */
	private String userName;
	private String password;
	/**
	 * Copied from the checkbox at login time; it decides whether the encoded password is written
	 * to preferences after a login reply.
	 */
	private boolean saveUser;
	/**
	 * When false, login sends the encoded password already stored under user_password instead of
	 * encoding the typed text. onCreate resets it to false.
	 */
	boolean usePasswordHash;
	ScrollView scrollView;
	
	/**
	 * Built when the activity is constructed, so the delayed dropdown runnables are queued on the
	 * thread that built it.
	 */
	private Handler handler = new Handler();
	
	final void showUserNameDropdown()
	{
		// The 100 ms delay lets the tap that triggered this finish before the dropdown runnable
		// runs.
		handler.postDelayed(new UserNameDropdownRunnable(this),100L);
	}
	
	final void showPasswordDropdown()
	{
		handler.postDelayed(new PasswordDropdownRunnable(this),100L);
	}
	
	/**
	 * Static setter that lets other classes switch the next login to encode the typed password
	 * instead of reusing the saved one.
	 */
	static void access$1000(UserLoginActivity activity)
	{
		activity.usePasswordHash = true;
	}
	
	@Override
	public void handleCommand(ServerResponse response)
	{
		if (response.isCommand("getCommunicationPara"))
		{
			if (response.resultCode == 0)
			{
				QueryAppConfigResultBean queryAppConfigResultBean = (QueryAppConfigResultBean)response.getResultObject();
				if (queryAppConfigResultBean != null) {
					
					try
					{
						myApplication.setAppConfig(queryAppConfigResultBean);
						myApplication.applyAppConfig(queryAppConfigResultBean);
						
						// Local preference values take priority. A device_volume of 0.5 with no
						// stored noise value gives setVolume(0.5, 1000). A volume of 0 or above 1
						// falls through to the platform values.
						float f = 0;
						short s = 0;
						
						f = settingsForNormal.getFloat("device_volume", 0);
						s = (short)settingsForNormal.getInt("device_noise_volume", 0);
						
						if(f > 0  && f <= 1)
						{
							//如果本地缓存中，有喇叭大小的设置，则使用本地的。
							if(s > 0)
							{
								myApplication.getDeviceController().setVolume(f, s);
							}
							else
							{
								myApplication.getDeviceController().setVolume(f, (short)1000);
							}
						}
						else
						{
							//如果本地缓存中，没有喇叭的大小，则使用平台的，如果平台没有设置，则启用默认值
							f = Float.parseFloat(queryAppConfigResultBean.getQuery_result().getVolume_value());
							s = Short.parseShort(queryAppConfigResultBean.getQuery_result().getNoise_value());
							
							if(f > 0  && f <= 1  && s > 0)
							{
								myApplication.getDeviceController().setVolume(f, s);
							}
							else
							{
								myApplication.getDeviceController().setVolume(0.8f, (short)1000);
							}
						}
						
						
						int phaseX = Integer.parseInt(queryAppConfigResultBean.getQuery_result().getPhase_x());
						int phaseY = Integer.parseInt(queryAppConfigResultBean.getQuery_result().getPhase_y());
						int algrithm = Integer.parseInt(queryAppConfigResultBean.getQuery_result().getAlgorithm());
						
						//保存三个参数
						if(phaseX > 0)
						{
							myApplication.getDeviceController().setPhaseX(phaseX);
						}
						else
						{
							myApplication.getDeviceController().setPhaseX(4);
						}
						
						if(phaseY != 0)
						{
							myApplication.getDeviceController().setPhaseY(phaseY);
						}
						else
						{
							myApplication.getDeviceController().setPhaseY(0);
						}
						
						// Only an algorithm value of 1 turns the default algorithm off. Any other
						// number keeps it on.
						if(algrithm == 1)
						{
							myApplication.getDeviceController().setDefaultAlgorithm(false);
						}
						else
						{
							myApplication.getDeviceController().setDefaultAlgorithm(true);
						}
						
					}
					catch(Exception exp)
					{
						exp.printStackTrace();
					}
					
					// The string under user_password was already encoded when it was saved, so it
					// is sent as it is. The same value goes into the user info, where the -1
					// branch later reads it for the web page URL.
					if (!usePasswordHash)
					{
						String savedPassword = settingsForNormal.getString("user_password", "");
						new CommandTask(device, commHandler, "userLogin", userName, savedPassword).start();
						myApplication.getUserInfo().setPassword(savedPassword);
					}
					else
					{
						// The typed password is encoded twice, once for the command and once for
						// the user info. Both calls receive the same input.
						new CommandTask(device, commHandler, "userLogin", userName, PasswordEncoder.encode(password)).start();
						myApplication.getUserInfo().setPassword(PasswordEncoder.encode(password));
					}					
				}
				else
				{
					// A success code without a result object is shown as a busy message. The
					// progress dialog is not dismissed here, unlike in the error branch below.
					DialogUtil.showMessage(this, "系统繁忙，请稍后再试！");
				}
			}
			else
			{
				DialogUtil.dismissProgress();
				DialogUtil.showError(this, response);
			}
		}
		else if(response.isCommand("userLogin"))
		{
			// Repeats the condition of the enclosing else-if, so it is always true at this point.
			if (response.isCommand("userLogin"))
			{
				if (response.resultCode == 0)
				{
					// The user name and save flag are stored on every successful login. The
					// password is stored only when it was newly typed, because the saved hash is
					// already in place otherwise.
					settingsForNormal.edit().putString("user_name", userName).commit();
					settingsForNormal.edit().putBoolean("save_user", saveUser).commit();
					if ((saveUser) && (usePasswordHash))
					{
						settingsForNormal.edit().putString("user_password", PasswordEncoder.encode(password)).commit();
					}
					
					device.setUserName(userName);
					device.setMerchantId(response.getValue("merchant_id"));
					device.setSessionID(response.getValue("session_id"));
					// Joins the two values with an underscore, so a login_mach_id of 7 and the
					// user alice give "7_alice".
					LoginTag.set(response.getValue("login_mach_id") + "_" + userName);
					
					myApplication.getUserInfo().setMerchantId(response.getValue("merchant_id"));
					myApplication.getUserInfo().setMerchantName(response.getValue("merchant_name"));
					myApplication.getUserInfo().setUserName(userName);
					
					myApplication.getUserInfo().setMerchantType(response.getValue("merchant_type"));
					
					myApplication.getUserInfo().setWxMerchantFlag(response.getValue("wx_merchant_flag"));
					
					// Marks the session as logged in and makes the income screen treat its next
					// start as a first launch.
					settingsForNormal.edit().putBoolean("user_logined", true).commit();
					
					IncomeInputActivity.sFirstLaunch = true;										
					
					//取出未读消息数
					
					UserNewsDbHelper dbHelper = new UserNewsDbHelper(_this.getApplicationContext());
					SQLiteDatabase db = dbHelper.getReadableDatabase();
					
					// Counts the stored news rows whose readflag is "0". The count becomes the
					// app-wide unread total, and both the cursor and the database are closed
					// before the screen changes.
					Cursor cursor = db.query("user_news", null, "readflag = ?", new String[] { "0" }, null, null,
							null);
					int messageNum = cursor.getCount();
					
					myApplication.setUnreadMessageCount(messageNum);
					
					cursor.close();
					db.close();					
					
					//已完成流程，跳转到收款界面
					this.startActivity(IncomeInputActivity.class);
				}
				else if (response.resultCode == -1)
				{
					// A -1 result saves the name and password the same way as a success, but opens
					// the account web page instead of the income screen.
					settingsForNormal.edit().putString("user_name", userName).commit();
					settingsForNormal.edit().putBoolean("save_user", saveUser).commit();
					if ((saveUser) && (usePasswordHash))
					{
						settingsForNormal.edit().putString("user_password", PasswordEncoder.encode(password)).commit();
					}
					
					// Builds the query string from the user info: the name cached on the login tap
					// and the encoded password set after the config reply. Both are URL-encoded so
					// that special characters survive.
					MachInfoWebViewActivity.url = MachInfoWebViewActivity.DEFAULT_URL
							+ "?username="
							+ URLEncoder.encode(myApplication.getUserInfo().getUserName())
							+ "&userpwd="
							+ URLEncoder.encode(myApplication.getUserInfo().getPassword());
					
					this.startActivity(MachInfoWebViewActivity.class);
					
				}
				else if(response.resultCode == -1003)
				{
					// A -1003 result offers registration in a one-button dialog. The
					// RegisterDialogListener decides what each button does.
					OneButtonDialog oneButtonDialog = new OneButtonDialog(
							_this, 
							R.layout.choose_dialog_with_title, 
							new RegisterDialogListener(this),
							"提示", 
							null, 
							"您的账户为乐刷或乐PASS账户，需注册更新个人信息方可登录乐刷商务版。" ,
							"免费注册",
							"返回");
					
					oneButtonDialog.setShowTitle(true);					
					oneButtonDialog.show();
				}
				else
				{
					DialogUtil.showError(this, response);
				}
			}
		}
		else if(response.isCommand("copyDataBaseFile"))
		{
			// Records the card transaction info version and then asks for the communication
			// settings, which is the step before userLogin.
			settingsForNormal.edit().putString("card_trans_info_version", "1004").commit();
			new CommandTask(device, commHandler, "getCommunicationPara").start();
		}
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		
			case R.id.editTextInputUserName:
				showUserNameDropdown();
				break;
			case R.id.buttonDelUserName:
				userNameInput.setText("");
				break;
			case R.id.editTextInputUserPassword:
				showPasswordDropdown();
				break;
			case R.id.buttonDelUserPassword:
				passwordInput.setText("");
				break;
			case R.id.buttonForgetPassword:
				MachInfoWebViewActivity.url = MachInfoWebViewActivity.GET_PASSWORD_URL;				
				startActivity(MachInfoWebViewActivity.class);
				break;
			case R.id.buttonLogin:
				// Hides the soft keyboard only when a focused view with a window token exists, so
				// that the message dialogs below stay visible.
				if ((this.getCurrentFocus() != null) && (this.getCurrentFocus().getWindowToken() != null))
				{
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
				}
				this.userName = this.userNameInput.getText().toString();
				// An empty field stops the login with a message and moves the focus back to that
				// field. The password is read only after the name has passed this check.
				if (this.userName.length() == 0) {
					DialogUtil.showMessage(this, "用户名不能为空");
					userNameInput.requestFocus();
					break;
				}
				this.password = this.passwordInput.getText().toString();
				if (this.password.length() == 0) {
					DialogUtil.showMessage(this, "密码不能为空");
					passwordInput.requestFocus();
					break;
				}
				this.saveUser = this.saveUserCheckBox.isChecked();
				
				String loginedGuid = myApplication.getUserInfo().getGuid();
				if(loginedGuid != null && !"".equals(loginedGuid.trim()))
				{
				}
				
				//登录之前，将临时用户名先缓存起来
				myApplication.getUserInfo().setUserName(userName);
				
				// The progress dialog stays open until a reply handler dismisses it or moves to
				// another screen.
				DialogUtil.showProgress(this, this.getString(R.string.login_title), this.getString(R.string.login_content));
				UserGuidThread getUserGuId = new UserGuidThread(
						_this, 
						null,
						6,
						commHandler);
				
				getUserGuId.start();
				
				break;
			case R.id.buttonRegister:
				this.startActivity(RegisterPhoneVerifyActivity.class);
				break;
				
		}
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d("LEPOS", "UserLoginActivity onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		// A fresh screen always starts by reusing the saved encoded password rather than encoding
		// a new one.
		usePasswordHash = false;
		myApplication.addActivity(this);
		saveUser = settingsForNormal.getBoolean("save_user", false);
		userName = settingsForNormal.getString("user_name", "");
		// When the user is remembered, a row of asterisks fills the password box. The real
		// password is never shown, and the stored encoded value is what gets sent.
		if (saveUser) {
			password = "********";
		} else {
			password = "";
		}
		
		userNameInput = (EditText) findViewById(R.id.editTextInputUserName);
		passwordInput = (EditText) findViewById(R.id.editTextInputUserPassword);
		passwordInput.setText(""); 
		saveUserCheckBox = (CheckBox) findViewById(R.id.checkBoxSaveUser);
		saveUserCheckBox.setChecked(saveUser);
		
		forgetPasswordTextView = (TextView) findViewById(R.id.textViewForgetPassword);
		
		loginButton = (Button) findViewById(R.id.buttonLogin);
		loginButton.setOnClickListener(this);
		delUserNameButton = (Button) findViewById(R.id.buttonDelUserName);
		delUserNameButton.setOnClickListener(this);
		delPasswordButton = (Button) findViewById(R.id.buttonDelUserPassword);
		delPasswordButton.setOnClickListener(this);
		
		registerButton = (Button) findViewById(R.id.buttonRegister);
		registerButton.setOnClickListener(this);
		registerButton.setOnTouchListener(new RegisterTouchListener(this));
		
		forgetPasswordButton = (Button) findViewById(R.id.buttonForgetPassword);
		forgetPasswordButton.setOnClickListener(this);
		forgetPasswordButton.setOnTouchListener(new ForgetPasswordTouchListener(this));
		
		delUserNameImage = (ImageView) findViewById(R.id.imageViewDelUserName);
		delPasswordImage = (ImageView) findViewById(R.id.imageViewDelPassword);
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		registerTextView = (TextView) findViewById(R.id.textViewRegister);
		
		// All clear buttons and icons start hidden. The password pair is shown again below if the
		// box has text.
		delPasswordButton.setVisibility(View.GONE);
		delPasswordImage.setVisibility(View.GONE);
		delUserNameButton.setVisibility(View.GONE);
		delUserNameImage.setVisibility(View.GONE);
		saveUserCheckBox.setOnCheckedChangeListener(new SaveUserCheckedListener(this));
		
		userNameInput.setOnTouchListener(new UserNameTouchListener(this));
		userNameInput.addTextChangedListener(new UserNameTextWatcher(this));
		
		// The watchers are added before these setText calls, so the watchers also see the restored
		// values.
		userNameInput.setText(userName);
		passwordInput.setText(password);
		if (password.length() <= 0)
		{
			delPasswordButton.setVisibility(View.GONE);
			delPasswordImage.setVisibility(View.GONE);
		}
		else
		{
			delPasswordButton.setVisibility(View.VISIBLE);
			delPasswordImage.setVisibility(View.VISIBLE);
		}
		
		// Hands the device controller to BluetoothHelper before the listeners are attached and the
		// two background threads are started.
		BluetoothHelper.init(myApplication.getDeviceController());
		
		passwordInput.setOnTouchListener(new PasswordTouchListener(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		
		new LoginStartThread(this).start();
        (new LoginPrepareThread(this)).start();
	}
	
	public void onDestroy()
	{
		Log.d("LEPOS", "UserLoginActivity onDestroy");
		super.onDestroy();
		myApplication.removeActivity(this);
		// Closes the Bluetooth connection through the shared helper before the device controller
		// is released, so this screen's teardown ends its device session.
		manageBlutoothConnection(3, null);
		myApplication.getDeviceController().release();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns true for every key, so each key event is consumed here. Only Back opens the exit
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			DialogUtil.showExitDialog(this, this, device);
		}
		return true;
	}
	
	public void onResume()
	{
		Log.d("LEPOS", "UserLoginActivity onResume");
		super.onResume();
        // Refreshes the device info and resumes the controller each time the screen comes to the
        // foreground.
        DeviceInfo.update(myApplication);
        myApplication.getDeviceController().resume();
	}

	public void onStop()
	{
		super.onStop();
	}

}
