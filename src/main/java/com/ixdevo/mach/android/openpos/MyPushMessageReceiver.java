/*
 * Receives Baidu push callbacks and turns them into app actions. onBind registers the push ids
 * with the app's server once a user is logged in. onMessage dispatches pass-through messages by
 * their JSON "type": 1 is an order, 3 and 4 are spoken payment announcements, 5 is an app
 * notification and 7 is an online-service message. The click and arrival callbacks route the user
 * to screens, sharing the UserInfo flags need_show_o2o_push_order_info and
 * openposActivity_start_time with OpenPosActivity. myApplication is reassigned from the context in
 * onBind, onMessage and onNotificationClicked, and showNotification reads it.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.bean.push.PushNotificationBean;
import com.ixdevo.mach.android.openpos.help.HelpFeedBackActivity;
import com.ixdevo.mach.android.openpos.notification.PushNotificationManager;
import com.ixdevo.mach.android.openpos.c.SpeechManager;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.JsonHelper;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MetaDataUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

import im.baida.ui.OnlineServiceManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();
	/**
	 * Holds the same "1" that onMessage compares isPrint against, but onMessage compares the
	 * literal directly, so changing this public field does not change that check.
	 */
	public static String MESSAGE_PRINT_FLAG = "1";

	/**
	 * Reassigned from the incoming context by onBind, onMessage and onNotificationClicked;
	 * showNotification reads it directly, so one of those must run on this instance before a
	 * notification is built through it.
	 */
	private MyApplication myApplication;
	/**
	 * Receives the outcome of the bind call started in onBind; one handler is created per receiver
	 * instance.
	 */
	private Handler commHandler = new MessageHandler(this);

	/**
	 * 调用PushManager.startWork 后，sdk 将对push server 发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id 和user id 上传到应用server中，再调用server接口用channel id 和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appId
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 */
	@Override
	public void onBind(Context context, int errorCode, String appId,
			String userId, String channelId, String requestId) {
		// Every bind result is logged, failures included, before the null checks below can return
		// early.
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appId + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId+",context="+context;
		Log.e(TAG, responseString);
		// A missing context or application ends the callback quietly, with no bind flag written.
		if(null==context) {
			return;
		}
		myApplication=(MyApplication)context.getApplicationContext();
		if(null==myApplication) {
			return;
		}
		System.out.print("1 onBind 上报 push 信息 + "+responseString);
		// Server registration needs a successful bind with all three ids present and a logged-in
		// user; without a user nothing is uploaded and the bound flag is not set, so a later bind
		// must repeat this.
		if (errorCode == 0 && appId != null && userId != null && channelId != null
				&& myApplication.getLoginUser() != null) {
			// The flag is written before the thread starts, so it records the push-side bind, not
			// whether the server call succeeds.
			MetaDataUtil.setPushBound(context, true);
			
			// Starts a ReflectInvokeThread with the API service, commHandler, the name
			// bindO2OUserOrderInfo, the user's id and token and the three push ids, so the network
			// call stays off the receiver thread.
			new ReflectInvokeThread(myApplication.getApiService(), commHandler,
					"bindO2OUserOrderInfo", myApplication.getLoginUser().getUserId(), myApplication
							.getLoginUser().getToken(), appId, userId, channelId).start();
		}
	}
	
	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// Unlike onBind there is no null check here, so a null context throws at once.
		myApplication=(MyApplication)context.getApplicationContext();
		String messageString = "透传消息 message=" + message
				+ " customContentString=" + customContentString;
		
		Log.e(TAG, "message" + messageString);
		Log.e(TAG, "myApplication.isInited() == " + myApplication.isInited());

		// Stays 0 when the message is empty, is not valid JSON or has no type; no branch below
		// handles 0, so such messages are dropped after logging.
		int message_type = 0;
		String merchantUid = null;
		String dealId = null;
		String isPrint = null;
		
		String title = null;
		String showMessage = null;
		String isNewOrder = null;
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject jsonObject = new JSONObject(message);
				if (!jsonObject.isNull("type")) {
					message_type = jsonObject.getInt("type");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		Log.e(TAG, "message_type=" + message_type);


		// Order push: first queue the order for printing if asked, then show it either inside the
		// app or as a system notification.
		if (message_type == 1) {
			if (!TextUtils.isEmpty(message)) {

				try {
					JSONObject jsonObject = new JSONObject(message);
					if (!jsonObject.isNull("merchantUid")) {
						merchantUid = jsonObject.getString("merchantUid");
					}
					if (!jsonObject.isNull("dealId")) {
						dealId = jsonObject.getString("dealId");
					}
					if (!jsonObject.isNull("isPrint")) {
						isPrint = jsonObject.getString("isPrint");
					}
					
					if (!jsonObject.isNull("title")) {
						title = jsonObject.getString("title");
					}
					if (!jsonObject.isNull("description")) {
						showMessage = jsonObject.getString("description");
					}
					if (!jsonObject.isNull("isNew")) {
						isNewOrder = jsonObject.getString("isNew");
					}
					
					// user_name identifies whose print queue the order joins; an empty name stops
					// queuing.
					SharedPreferences sharedPreferences = context
							.getApplicationContext().getSharedPreferences(
									"UserInfo", Context.MODE_PRIVATE);
					String userName = sharedPreferences.getString("user_name",
							"");
					// An order is queued only when isPrint is "1", a user name is saved, and both
					// merchantUid and dealId are non-empty.
					if (isPrint != null && isPrint.equals("1")
							&& !userName.equals("")
							&& merchantUid != null && !merchantUid.equals("")
							&& dealId != null && !dealId.equals("")) {
						String oldOrders = "";
						String orders = "";
						SharedPreferences sp = context
								.getApplicationContext().getSharedPreferences(
										"UserInfo", Context.MODE_PRIVATE);
						// The queue is one string of dealId_merchantUid entries joined by "|", per
						// user; with "d1_m1" stored and dealId d2, merchantUid m2 arriving it
						// becomes "d1_m1|d2_m2". A repeated push appends the same entry again.
						oldOrders = sp.getString(userName + "_o2o_orders", "");
						if (!oldOrders.equals(""))
							orders = oldOrders + "|" + dealId + "_" + merchantUid;
						else
							orders = dealId + "_" + merchantUid;
						sp.edit().putString(userName + "_o2o_orders", orders)
								.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// When the app is not initialised, a notification is shown even if title or
			// description is null; when it is initialised, both must be non-empty or nothing is
			// shown.
			if (myApplication.isInited()) {
				Log.e(TAG, "my application is inited ");

				
				if (title != null && !title.equals("") 
						&& showMessage != null && !showMessage.equals("")) {
					ApiResult apiResult = new ApiResult(0);
					apiResult.setCommand("onBaiduPushMessage");
					apiResult.putParam("showMessage",showMessage);
					apiResult.putParam("isPrint", isPrint);
					apiResult.putParam("isNew", isNewOrder);
					Message msg = new Message();
					msg.obj = apiResult;
					
					Log.e(TAG, "MyActivity.activityList == "
							+ BaseActivity.activityList);
					// An empty or null activity list means no screen can take the message, so the
					// system notification is used instead.
					if (BaseActivity.activityList == null
							|| BaseActivity.activityList.size() == 0) {
						showNotification(context, R.drawable.icon_lepos_new_logo,
								showMessage,title,showMessage);
						LogUtil2.logInfo(TAG, "showing from activlist is null");
					} else {
						// The last entry is treated as the current screen; a BaseActivity gets the
						// ApiResult with command onBaiduPushMessage and the showMessage, isPrint
						// and isNew params on its commHandler.
						int size = BaseActivity.activityList.size();
						Activity a = (Activity) BaseActivity.activityList
								.get(size - 1);
						Log.e(TAG, "a instanceof MyActivity == "
								+ (a instanceof BaseActivity));
						if(a instanceof BaseActivity){
							((BaseActivity) a).commHandler.sendMessage(msg);
						}else{
							Log.e(TAG, "showing from not instance  activlist is null");
							showNotification(context, R.drawable.icon_lepos_new_logo,
									showMessage,title,showMessage);
						}
						
					}
				}

			} else {
				Log.e(TAG, "my application is not inited ");
				Log.e(TAG, "showing from not instance  is not inited");
				showNotification(context, R.drawable.icon_lepos_new_logo,
						showMessage,title,showMessage);
			}
			
		} else if(message_type==3){
			String des = "";
			String tit = "";
			String amt = "";
			JsonHelper helper;
			try {
				 helper = new JsonHelper(message);
				 amt = helper.getString("amount");
				 des = helper.getString("description");
				 tit =  helper.getString("title");
				 if(!isRunning(context)){
					 sendNotification(context,R.drawable.icon_lepos_new_logo,tit,tit,des);
				 }
				 // The amount is divided by 100 as a float; "1250" gives 12.5, spoken as a WeChat
				 // Pay receipt of 12.5 yuan. A non-numeric amount throws here, after the
				 // notification was sent, and the catch skips the speech.
				 String speakWords = "您收到一笔微信支付收款"+ Integer.parseInt(amt)/100f +"元" ;
				 LogUtil2.logInfo("Robin", speakWords);
				 SpeechManager.getInstance(context).speak(speakWords);
			}catch(Exception e){
				e.printStackTrace();
			}
		}  else if(message_type==4){
			String des = "";
			String tit = "";
			String amt = "";
			JsonHelper helper;
			try {
				 helper = new JsonHelper(message);
				 amt = helper.getString("amount");
				 des = helper.getString("description");
				 tit =  helper.getString("title");			
				 if(!isRunning(context)){
					 sendNotification(context,R.drawable.icon_lepos_new_logo,tit,tit,des);
				 }
				 String speakWords = "您收到一笔支付宝支付收款"+ Integer.parseInt(amt)/100f +"元" ;
				 SpeechManager.getInstance(context).speak(speakWords);
			}catch(Exception e){
				e.printStackTrace();
			}
		} else if(message_type==5){
			try {
				// Only jump type "1" is handed to PushNotificationManager.receivePush; other
				// values and unparsable JSON are ignored.
				PushNotificationBean bean = new Gson().fromJson(message, PushNotificationBean.class);
				if("1".equals(bean.getF_jump_type())){
					PushNotificationManager.receivePush(context,bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		} else if(message_type==7){
			// Online-service message: refreshes the unread count and opens the service page at
			// once.
			showBaidaMsg(customContentString,message_type,true,context);
		}

	}

	/**
	 * 接收通知点击的函数。 通知被点击时，sdk分配给用户的行为，目前包括打开应用（启动首页Activity），打开特定URL等等。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		try {
			Log.e(TAG, "onNotificationClicked");
			String notifyString = "通知点击 title=\"" + title + "\" description=\""
					+ description + "\" customContent=" + customContentString;
			Log.e(TAG, notifyString);

			// Stays -1 when customContent is empty or not valid JSON, and then no branch runs;
			// valid JSON without a type field counts as 1.
			int message_type = -1;
			myApplication=(MyApplication)context.getApplicationContext();
			if (!TextUtils.isEmpty(customContentString)) {
				try {
					JSONObject jsonObject = new JSONObject(customContentString);
					// 没有 type 字段时按类型 1 处理
					message_type = 1;
					if (!jsonObject.isNull("type")) {
						message_type = jsonObject.getInt("type");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Log.e(TAG, "message_type1=" + message_type);

			// Order click: the flag set to true and the start time reset to 0 make
			// OpenPosActivity.onCreate take its full launch path, and ana_event from_push lets it
			// record a push-driven open.
			if (message_type == 1) {
				context.getApplicationContext()
						.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
						.edit()
						.putBoolean("need_show_o2o_push_order_info", true)
						.commit();
				context.getApplicationContext()
				.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
				.edit()
				.putInt("openposActivity_start_time", 0)
				.commit();
				
				Intent in = new Intent();
				in.setComponent(new ComponentName(
						"com.ixdevo.mach.android.openpos",
						"com.ixdevo.mach.android.openpos.OpenPosActivity"));
				// NEW_TASK is required when starting from the application context; CLEAR_TOP
				// brings an existing OpenPosActivity forward and removes activities above it.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				in.putExtra("ana_event","from_push");
				
				context.getApplicationContext().startActivity(in);
			} else if (message_type == 3 || message_type == 4) {
				Intent in = new Intent();
				in.setComponent(new ComponentName(
						"com.ixdevo.mach.android.openpos",
						"com.ixdevo.mach.android.openpos.OpenPosActivity"));
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				context.getApplicationContext().startActivity(in);
			} else if(message_type == 5){
				// Type 5 reads the description, not the custom content, as the
				// PushNotificationBean.
				PushNotificationBean bean = new Gson().fromJson(description, PushNotificationBean.class);
				if("1".equals(bean.getF_jump_type())){
				}
			} else if(message_type==7){
				showBaidaMsg(customContentString,message_type,true,context);
			}

		} catch (Exception e) {
			// Any failure in the click handling, such as a null context or a failed activity
			// start, is caught and only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Acts only for type 7 with a non-empty payload; it refreshes the unread-message count each
	 * time and opens the service page only when showPage is true. JSON errors are logged, not
	 * rethrown.
	 */
	private void showBaidaMsg(String customContentString, int message_type,boolean showPage,Context context) {
		Log.e(TAG, "showBaidaMsg() is called"+message_type);
		if (!TextUtils.isEmpty(customContentString) && message_type==7) {
			try {
				JSONObject jsonObject = new JSONObject(customContentString);
				String content = "";
				String title="";
				String merchantId = "";
				if (!jsonObject.isNull("content")) {
					content = jsonObject.getString("content");
				}
				if (!jsonObject.isNull("title")) {
					title = jsonObject.getString("title");
				}
				if (!jsonObject.isNull("merchantId")) {
					merchantId = jsonObject.getString("merchantId");
				}
				Log.e(TAG, "refresh baida unread msg");
				OnlineServiceManager.getInstance().startRefreshUnreadMsgCount();
				if(showPage){
					openBaidaService(context);
				}
			} catch (Exception e) {
				Log.e(TAG, "showBaidaMsg() is called,error msg:"+e.getMessage());
			}
		}
	}
	/**
	 * Clears every push notification first, then opens the online-service page: the EntranceGuard
	 * entry activity while the guard is disabled, otherwise HelpFeedBackActivity, with PUSH_TYPE
	 * telling the target why it opened.
	 */
	public void openBaidaService(Context context){
		PushNotificationManager.clearAll(context);
		Intent in = new Intent();
		
		if (!EntranceGuard.getInstance().isEnabled()) {
			in.setComponent(new ComponentName(EntranceGuard.ENTRY_PACKAGE,
					EntranceGuard.ENTRY_ACTIVITY));
		}else{
			in.setComponent(new ComponentName(
					context.getApplicationContext(),
					HelpFeedBackActivity.class));
		}
		in.putExtra("PUSH_TYPE", "push_baida_online_service");
		// NEW_TASK lets this start from a receiver context that is not an activity.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(in);
	}
	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		// On arrival only type 7 reacts, refreshing the unread count without opening a page; other
		// types are just logged.
		int message_type = 0;
		Log.e(TAG, "onNotificationArrived "+title+" description = "+description+" customContentString = "+customContentString);
		if (!TextUtils.isEmpty(customContentString)) {
			try {
				JSONObject jsonObject = new JSONObject(customContentString);
				if (!jsonObject.isNull("type")) {
					message_type = jsonObject.getInt("type");
					if(message_type==7){
						showBaidaMsg(customContentString,message_type,false,context);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.e(TAG, "message_type=" + message_type);
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// Tag callbacks only log their results and change no state.
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.e(TAG, responseString);

	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.e(TAG, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.e(TAG, responseString);

	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.e(TAG, responseString);

		// Only a successful unbind clears the bound flag; a failed one leaves it as it was.
		if (errorCode == 0) {
			MetaDataUtil.setPushBound(context, false);
		}
	}

	/**
	 * Builds the order notification that opens OpenPosActivity, and writes the same two UserInfo
	 * flags as an order click so a launch from it behaves like one from a clicked push.
	 */
	public void showNotification(Context context, int icon, String ticker, String title, String text){
        Log.e(TAG,"showing notification");

		SharedPreferences sharedPreferences = myApplication
				.getApplicationContext().getSharedPreferences("UserInfo",
						Context.MODE_PRIVATE);
    	
        final NotificationManager mNotificationManager = (NotificationManager)
                myApplication.getSystemService(Context.NOTIFICATION_SERVICE);

        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(
        		context.getApplicationContext()
                );
        Notification notification = builder.build();
        builder.setContentTitle(title)
        .setContentText(text)
        .setTicker(ticker).setWhen(System.currentTimeMillis())
        .setPriority(1).setOngoing(false)
        .setDefaults(0)
        .setSmallIcon(icon);
        // Sound and vibration each follow a UserInfo toggle that counts as on when never set; the
        // sound comes from a resource URI inside this package.
        if (sharedPreferences.getBoolean(
				"o2opushvoiceopenStatue", true)){
	      //设置提示音
        	builder.setSound(Uri.parse("android.resource://" // 前缀
	   		+ myApplication.getPackageName() // 包名
	   		 + "/2131165191")); // id
        }
      
        // This setDefaults replaces the earlier setDefaults(0), so vibration uses the platform
        // default pattern.
        if (sharedPreferences.getBoolean(
				"o2opushvibrateopenStatue", true)){
        	//震动
        	builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        builder.setAutoCancel(true);
        
        myApplication
		.getApplicationContext()
		.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE).edit()
		.putBoolean("need_show_o2o_push_order_info", true)
		.commit();
		myApplication
			.getApplicationContext()
			.getSharedPreferences("UserInfo",
					Context.MODE_PRIVATE)
			.edit()
			.putInt("openposActivity_start_time", 0)
			.commit();
		
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(myApplication,
				OpenPosActivity.class);

		resultIntent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Tapping opens OpenPosActivity with NEW_TASK and CLEAR_TOP, using request code 0.
		builder.setContentIntent(PendingIntent.getActivity(
				myApplication, 0, resultIntent, 0));
		// The icon resource id is also the notification id, so a newer notification with this icon
		// replaces the shown one instead of stacking; sendNotification uses the same id.
		mNotificationManager.notify(
				icon,
				builder.build());
    }
	/** 
	 * 发送通知 
	 */  
	public void sendNotification(Context context,int icon, String ticker, String title, String text) {  
	    //1.得到NotificationManager对象  
	    NotificationManager nm = (NotificationManager) context  .getSystemService(Context.NOTIFICATION_SERVICE);  
	  
	    //获取notification创建者  
	    android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context.getApplicationContext());  
	  
	    // Payment notification that closes on tap and opens OpenPosActivity; unlike
	    // showNotification it writes no UserInfo flags and does not consult the sound and vibrate
	    // toggles.
	    builder.setAutoCancel(true);
	  
	    //设置通知的属性  
	    builder.setContentTitle(title)
	    .setContentText(text)
	    .setTicker(ticker)
	    .setWhen(System.currentTimeMillis())
	    .setPriority(1)
	    .setOngoing(false)
	    .setDefaults(3)  
	    .setSmallIcon(icon);
	  
	    Intent intentsend = new Intent();
	    intentsend.setComponent(new ComponentName(
	    		"com.ixdevo.mach.android.openpos",
	    		"com.ixdevo.mach.android.openpos.OpenPosActivity"));
	    intentsend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intentsend.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  
	    //设置通知点击之后的意图  
	    builder.setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 0, intentsend, 0));   
	  
	    //2.发送通知  
	    nm.notify(icon, builder.build());  
	}
	
	/**
	 * True when any of up to 100 running tasks has this package as its top or base activity;
	 * payment pushes use it to skip the notification while the app is present.
	 */
	private boolean isRunning(Context context){	
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);//获取正在运行的任务栈
    	List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);	
    	for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
    		if(runningTaskInfo.topActivity.getPackageName().equals("com.ixdevo.mach.android.openpos")||
    			runningTaskInfo.baseActivity.getPackageName().equals("com.ixdevo.mach.android.openpos") ){
    			return true;
    		}
		}
    	return false;
	}
}
