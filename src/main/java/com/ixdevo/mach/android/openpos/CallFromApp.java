/*
 * Lets another app start a payment session through Intent extras. onCreate puts every extra except
 * openpos_sign into a sorted map and checks the signature with DialogUtil.verifySign. It then
 * configures a new Device and fills the application's CallFromAppBean and result map from the keys
 * it recognizes. On success it launches ThirdWelcomeActivity for result. onActivityResult hands
 * that activity's result code and data straight back to the caller and finishes.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.bean.CallFromAppBean;
import com.ixdevo.mach.android.util.DialogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 外部业务系统第三方调用
 */
public class CallFromApp extends Activity {

	private MyApplication myApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("LEPOS", "CallFromApp onCreate");
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.call_from_app);
		((MyApplication) this.getApplication()).setCalledFromApp(true);
		myApplication = (MyApplication) this.getApplication();
		// The result map starts at error_code "-1" and its intent is set as the result at once, so
		// each early finish() below returns that to the caller.
		myApplication.getResultMap().put("error_code", "-1");
		this.setResult(Activity.RESULT_OK, myApplication.getResultIntent());

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		String signature = "";
		String keyString = "";
		String valueString = "";
		// Shared key that verifySign checks the request against.
		String key_md5 = "<SIGN_KEY>";

		if (bundle == null) {
			this.setResult(Activity.RESULT_OK, myApplication.getResultIntent());
			finish(); // 调用方没有传参数进来，结束activity
		}

		else {
			// TreeMap keeps keys in ascending order, which fixes the order in which both
			// verifySign and the settings loop below see them.
			Map<String, String> requestMap = new TreeMap<String, String>();
			Set<String> keys = bundle.keySet();
			Iterator<String> iterator = keys.iterator();

			while (iterator.hasNext()) {
				keyString = (String) iterator.next();
				// Bundle.getString yields null for an extra stored as a non-String type, so such a
				// value enters the map as null.
				valueString = bundle.getString(keyString);

				// The signature is kept out of the signed map; when the caller sends none,
				// signature stays empty.
				if (keyString.compareTo("openpos_sign") == 0) {
					signature = valueString;
				} else {
					requestMap.put(keyString, valueString);
				}
			}
			
			boolean bSign = DialogUtil.verifySign(requestMap, key_md5, signature);
			if (bSign) {
				Device device = new Device();
				// These are defaults for an external call; the call_for and pay_type keys below
				// may overwrite callFor and thirdCallPayType.
				device.callType = 1;
				device.setAppType(10000);// 从调用方接入的是10000
				device.callFor = 0;
				device.thirdCallPayType = 0;

				((MyApplication) this.getApplication()).setDeviceIndex(0);
				((MyApplication) this.getApplication()).setDevice(device);

				CallFromAppBean bean = myApplication.getCallFromAppBean();
				Set<Map.Entry<String, String>> mapKeys = requestMap.entrySet();
				for (Map.Entry<String, String> entry : mapKeys) {
					String key = entry.getKey();
					String value = entry.getValue();

					if (key.compareTo("user_name") == 0) {
						bean.setUser_name(value);
						myApplication.getResultMap().put("user_name", value);

					} else if (key.compareTo("user_pwd") == 0) {
						bean.setUser_pwd(value);
					} else if (key.compareTo("match_id") == 0) {
						bean.setMach_id(value);
						myApplication.getResultMap().put("match_id", value);
					} else if (key.compareTo("pay_amount") == 0) {
						bean.setPay_amount(value);
						myApplication.getResultMap().put("pay_amount", value);

						int iPayAmount = 0;
						try {
							// Only a zero or unparsable amount ends the call here. Because the map
							// is sorted, keys before pay_amount, such as call_for, client_order_id
							// or match_id, are already applied. Later ones, such as pay_type,
							// screen_show_type and user_name, are never read.
							iPayAmount = Integer.parseInt(value);
						} catch (Exception e) {

						}

						if (iPayAmount == 0) {
							this.setResult(Activity.RESULT_OK, myApplication.getResultIntent());
							finish();// 金额错误结束activity
							return;
						}
						myApplication.getPayInfo().setPayAmount(iPayAmount);

					} else if (key.compareTo("client_order_id") == 0) {
						bean.setClient_order_id(value);
						myApplication.getResultMap().put("client_order_id", value);
					} else if (key.compareTo("client_content") == 0) {
						bean.setClient_content(value);
						myApplication.getResultMap().put("client_content", value);
					}  else if (key.compareTo("screen_show_type") == 0) {
						bean.setScreen_show_type(value);
						myApplication.getResultMap().put("screen_show_type", value);

						// An unparsable value falls back to 1; any number that parses is stored as
						// is.
						int iShowType = 1;
						try {
							iShowType = Integer.parseInt(value);
						} catch (Exception e) {

						}
						device.callScreenShowType = iShowType;
					} else if (key.compareTo("call_for") == 0) {
						bean.setCall_for(value);
						myApplication.getResultMap().put("call_for", value);

						int iValue = 0;
						try {
							iValue = Integer.parseInt(value);
						} catch (Exception e) {

						}

						// Only 0, 1 or 2 is accepted, so "7" or non-numeric text becomes 0.
						if (iValue == 0 || iValue == 1
								|| iValue == 2) {
							device.callFor = iValue;
						}else {
							device.callFor = 0;
							
						}
					} else if (key.compareTo("pay_type") == 0) {
						bean.setPay_type(value);
						myApplication.getResultMap().put("pay_type", value);
						
						int iValue = 0;
						try {
							iValue = Integer.parseInt(value);
						} catch (Exception e) {

						}

						// Accepts 0 to 3; any other value, or text that does not parse, becomes 0.
						if (iValue == 0 || iValue == 3
								|| iValue == 2 || iValue == 1) {
							device.thirdCallPayType = iValue;
						}else {
							device.thirdCallPayType = 0;
							
						}
						
					} else if (key.compareTo("partner_id") == 0) {
						bean.setPartner_id(value);
					} else if (key.compareTo("token") == 0) {
						bean.setToken(value);
					} else if (key.compareTo("timestamp") == 0) {
						bean.setTimestamp(value);
					} else if (key.compareTo("token_sign") == 0) {
						bean.setToken_sign(value);
					}

				}

				// 此时写入正常处理结果
				this.setResult(Activity.RESULT_OK, myApplication.getResultIntent());

				Intent intentNew = new Intent();
				// The static flag is cleared before each launch so a value left from an earlier
				// session does not carry over.
				ThirdWelcomeActivity.haveActivityResult = false;
				intentNew.setClass(this, ThirdWelcomeActivity.class);
				Bundle bundleNew = new Bundle();
				intentNew.putExtras(bundleNew);
				this.startActivityForResult(intentNew,
						10);
			} else {
				finish();// 结束activity
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("LEPOS", "CallFromApp onActivityResult");
		// The request code is not checked; whatever the child activity returns becomes this
		// activity's result.
		this.setResult(resultCode, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		Log.d("LEPOS", "CallFromApp onDestroy");
		super.onDestroy();
	}

	
}
