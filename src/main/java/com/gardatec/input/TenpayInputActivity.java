/*
 * Builds a portrait form in code that collects card-verification details and returns them to the
 * calling activity as a result. onCreate reads a card number and a request string from the
 * launching Intent. getMainView uses the request string to pick which input rows appear, and it
 * stores the input views in fields. When the submit button is pressed, doSubmit checks the
 * required fields and joins the inputs into an &-separated query string for EncUtil. It then puts
 * EncUtil's output and the raw phone number into the result Intent and finishes.
 */
package com.gardatec.input;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Meant to be started for a result: on submit the caller gets RESULT_OK with the extras
 * tenpay_user_info and tenpay_user_phone, and leaving with Back gives the platform default
 * RESULT_CANCELED.
 */
public class TenpayInputActivity extends Activity {
	
	/**
	 * getMainView assigns all five input views whether or not their rows are shown, so doSubmit
	 * reads each one without a null check, and a hidden field yields an empty string.
	 */
	private EditText cardUserTxt;
	private EditText cvvTxt;
	private EditText cardYearTxt, cardMonthTxt;
	/**
	 * Declared as TextView but holds an EditText; only getText is used on it, so the wider type
	 * suffices.
	 */
	private TextView userIdTxt;
	private EditText phoneNoTxt;
	
	/**
	 * Card number from the launching Intent, shown read-only in the first row; when it is null the
	 * row's value shows blank.
	 */
	private String tenpay_cardno;
	/**
	 * Request string from the Intent, checked by substring search; for example "name,cvv,date"
	 * shows the holder, CVV and expiry rows and makes the holder name mandatory. When null, only
	 * the card-number row appears and no field is checked.
	 */
	private String tenpay_request;
	/**
	 * 将输入的信息提交
	 */
	final void doSubmit(){

		// The holder name is required only when the request contains "name"; an empty entry shows
		// a toast and returns, leaving the activity open for correction.
		String user = cardUserTxt.getText().toString();
		if(tenpay_request!=null&&tenpay_request.indexOf("name")>=0){
			if(user==null||"".equals(user)){
				showToast("持卡人姓名不可为空！");
				return;
			}
		}
		
		String phoneno = phoneNoTxt.getText().toString();
		// Phone checks run only when "phone" was requested: empty input or fewer than 11
		// characters stops submission with a toast. With the 12-character input filter, lengths 11
		// and 12 pass, while a 10-digit entry is rejected.
		if(tenpay_request!=null&&tenpay_request.indexOf("phone")>=0){
			if(phoneno==null||"".equals(phoneno)){
				showToast("关联手机号不可为空！");
				return;
			}
			if(phoneno.length()<11){
				showToast("请输入11位手机号码");
				return;
			}
		}
		
		// CVV and ID number are taken as typed with no validation; if their rows are hidden they
		// contribute empty values.
		String cvv = cvvTxt.getText().toString();
		
		String userId = userIdTxt.getText().toString();
		
		// Expiry is built year first, then month, each left-padded to two digits: year "5" and
		// month "3" give "0503", and year "25" and month "12" give "2512". An empty box adds
		// nothing, so two empty boxes give "", and the date stays empty when "date" was not
		// requested.
		StringBuffer cardDate = new StringBuffer();
		if(tenpay_request!=null&&tenpay_request.indexOf("date")>=0){
			String year = cardYearTxt.getText().toString();
	     	if(year.length()>0 && year.length()< 2){
	     		cardDate.append("0");
	     	}
	     	cardDate.append(year);
			
	     	String month = cardMonthTxt.getText().toString();
	     	if(month.length()>0 && month.length()<2){
	     		cardDate.append("0");
	     	}
	     	cardDate.append(month);
		}
     	
		// Keys are appended in the fixed order a, b, e, f, g. Only the holder name goes through
		// Uri.encode, so an & or = typed there is escaped and cannot split the query; the other
		// values are appended raw.
		StringBuffer reqData = new StringBuffer();
		reqData.append("a=1")
			   .append("&b=")
			   .append(userId)	//用户的身份证号码
			   .append("&e=")
			   .append(cardDate.toString()) //有效期
			   .append("&f=")
			   .append(cvv)	//卡背面cvv信息
			   .append("&g=")
			   .append(Uri.encode(user,"UTF-8"));	//持卡人姓名

		// The query string is handed to EncUtil, and whatever getEncryptPasswd returns is sent
		// back under tenpay_user_info, while the phone number travels unencoded in its own extra.
		EncUtil encUtil = new EncUtil();
		encUtil.encrypt(reqData.toString());
		String enc_password = encUtil.getEncryptPasswd(); //后台生成数据
	
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("tenpay_user_info", enc_password); //返回用户输入信息
		bundle.putString("tenpay_user_phone", phoneno); //返回用户输入信息
		
		data.putExtras(bundle);
		// setResult must come before finish so the caller receives RESULT_OK and this Intent in
		// onActivityResult.
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * 获取TenPay支付界面
	 */
	private View getMainView(){
		// Full-screen root with a translucent black background (alpha 0xA0) and horizontal padding
		// of 14 dp converted by density, for example 28 px at density 2.0. Below it sit the title
		// bar, then a scroll view holding the form table and the button area.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		layout.setBackgroundColor(0xA0000000);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		layout.setPadding((int) (14 * density), 0, (int) (14 * density), 0);

		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		titleLayout.setBackgroundColor(0xFFDEEBF1);

		TextView title = new TextView(this);
		title.setText("卡信息校验");
		// If the asset cannot be opened the helper returns null and the title gets no background
		// image.
		Drawable titleDrawable = retrieveFileFromAssets(this,
				"title_background.png");
		title.setBackgroundDrawable(titleDrawable);
		title.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		title.setGravity(Gravity.CENTER);
		title.setTextColor(0xFFFFFFFF);
		title.setTextSize(20);
		titleLayout.addView(title);

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		contentLayout.setBackgroundColor(0xFFDEEBF1);
		contentLayout.setPadding(10, 12, 10, 0);

		TableLayout infoLayout = new TableLayout(this);
		infoLayout.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// param1 (weight 0) keeps the label column at its natural width, and param2 (weight 1)
		// gives the value column the rest of the row; every row reuses these same two objects.
		TableRow.LayoutParams param1 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,      
				LayoutParams.WRAP_CONTENT, 0);
        TableRow.LayoutParams param2 = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,      
        		LayoutParams.WRAP_CONTENT, 1);
		
		TableRow tenpayNoUI = new TableRow(this);
		tenpayNoUI.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView tenpayNoLabel = new TextView(this);
		tenpayNoLabel.setText("银行卡号：");
		tenpayNoLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tenpayNoLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		tenpayNoLabel.setGravity(Gravity.RIGHT);
		tenpayNoLabel.setTextColor(Color.BLACK);
		tenpayNoUI.addView(tenpayNoLabel, param1);

		TextView tenpayNoTxt = new TextView(this);
		tenpayNoTxt.setText(tenpay_cardno);
		tenpayNoTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tenpayNoTxt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		tenpayNoTxt.setGravity(Gravity.LEFT);
		tenpayNoTxt.setTextColor(Color.BLACK);
		tenpayNoUI.addView(tenpayNoTxt, param2);


		TableRow cardUserUI = new TableRow(this);
		
		TextView cardUserLabel = new TextView(this);
		cardUserLabel.setText("持卡人：");
		cardUserLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		cardUserLabel.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		cardUserLabel.setGravity(Gravity.RIGHT);
		cardUserLabel.setTextColor(Color.BLACK);
		cardUserUI.addView(cardUserLabel, param1);
		
		cardUserTxt = new EditText(this);
		
		cardUserTxt.setHint("请输入持卡人姓名");
		cardUserTxt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		cardUserTxt.setGravity(Gravity.LEFT);
		cardUserTxt.setSingleLine(true);
		cardUserTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		cardUserUI.addView(cardUserTxt, param2);

		TableRow cvvUI = new TableRow(this);
		TextView cvvLabel = new TextView(this);
		cvvLabel.setText("CVV：");
		cvvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		cvvLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		cvvLabel.setGravity(Gravity.RIGHT);
		cvvLabel.setTextColor(Color.BLACK);
		cvvUI.addView(cvvLabel, param1);
		
		LinearLayout cvvLayout = new LinearLayout(this);
		cvvLayout.setOrientation(LinearLayout.HORIZONTAL);
		cvvLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		
		cvvTxt = new EditText(this);
		
		cvvTxt.setHint("3或4位数字");
		cvvTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// TYPE_CLASS_PHONE brings up a dial-pad style keyboard, and the length filter caps the CVV
		// at 4 characters.
		cvvTxt.setInputType(InputType.TYPE_CLASS_PHONE); 
    	InputFilter[] filters_cvv = new InputFilter[1];  
    	filters_cvv[0] = new InputFilter.LengthFilter(4);  
    	cvvTxt.setFilters(filters_cvv);  
		cvvTxt.setGravity(Gravity.LEFT);
		cvvTxt.setSingleLine(true);
		cvvTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		cvvLayout.addView(cvvTxt);		

		
		TextView cvvHint = new TextView(this);
		cvvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// BufferType.SPANNABLE is needed so getText can be cast to Spannable for the span below.
		// No movement method is set, so the URLSpan only styles the text, and a tap reaches the
		// view's OnClickListener instead of opening "#".
		cvvHint.setText("什么是CVV",TextView.BufferType.SPANNABLE);
		Spannable spans = (Spannable) cvvHint.getText();
		spans.setSpan(new URLSpan("#"), 0, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		cvvHint.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		cvvHint.setGravity(Gravity.LEFT);
		cvvHint.setTextColor(0xFF0D4C8F);
		cvvHint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(TenpayInputActivity.this)
				   .setTitle("什么是CVV")
				   .setMessage("位于您的信用卡片背面签名栏的7位数字的后3位。")  
				   .setOnKeyListener(new DialogInterface.OnKeyListener() {  
	                    // Consumes the first press of the search key so it does not act on the
	                    // dialog. With setCancelable(false), only the positive button closes it;
	                    // its empty handler relies on AlertDialog dismissing itself after a button
	                    // click.
	                    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
	                        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {  
	                            return true;  
	                        } else { 
	                            return false;  
	                        }  
	                    }  
	                }) 
				   .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
					   }
				   })
				   .setCancelable(false)
				   .create().show();
			}
		});
		cvvLayout.addView(cvvHint);
		cvvUI.addView(cvvLayout, param2);

		
		TableRow yearUI = new TableRow(this);
		TextView dateLabel = new TextView(this);
		dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		dateLabel.setText("卡有效期：");
		dateLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		dateLabel.setGravity(Gravity.RIGHT);
		dateLabel.setTextColor(Color.BLACK);
		yearUI.addView(dateLabel, param1);
		
		LinearLayout cardYearLayout = new LinearLayout(this);
		cardYearLayout.setOrientation(LinearLayout.HORIZONTAL);
		cardYearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The month box is added before the slash and the year box, so the screen reads month/year
		// even though doSubmit sends the year first. Its width is 60 dp converted to pixels, and
		// the two-character filter keeps each part to at most two digits for the padding in
		// doSubmit.
		cardMonthTxt = new EditText(this);
		
		cardMonthTxt.setHint("月");
		cardMonthTxt.setLayoutParams(new LayoutParams((int) (60*density), LayoutParams.WRAP_CONTENT));
		cardMonthTxt.setGravity(Gravity.LEFT);
		cardMonthTxt.setSingleLine(true);
		cardMonthTxt.setInputType(InputType.TYPE_CLASS_PHONE); 
		cardMonthTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        
    	InputFilter[] filters_month = new InputFilter[1];  
    	filters_month[0] = new InputFilter.LengthFilter(2);  
    	cardMonthTxt.setFilters(filters_month);
    	
		TextView slashTxt = new TextView(this);
		slashTxt.setText("/");
		slashTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		slashTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		slashTxt.setPadding(10, 0, 10, 0);
		slashTxt.setGravity(Gravity.RIGHT);
		slashTxt.setTextColor(Color.BLACK);
		
		cardYearTxt = new EditText(this);
		
		cardYearTxt.setHint("年");
		cardYearTxt.setLayoutParams(new LayoutParams((int) (60*density), LayoutParams.WRAP_CONTENT));
		cardYearTxt.setSingleLine(true);
		cardYearTxt.setInputType(InputType.TYPE_CLASS_PHONE); 
		cardYearTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		cardYearTxt.setGravity(Gravity.LEFT);
        
    	InputFilter[] filters_year = new InputFilter[1];  
    	filters_year[0] = new InputFilter.LengthFilter(2);  
    	cardYearTxt.setFilters(filters_year);
		
		cardYearLayout.addView(cardMonthTxt);
		cardYearLayout.addView(slashTxt);
		cardYearLayout.addView(cardYearTxt);
		
		yearUI.addView(cardYearLayout, param2);

		TableRow userIdUI = new TableRow(this);
		TextView userIdLabel = new TextView(this);
		userIdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		userIdLabel.setText("身份证号：");
		userIdLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		userIdLabel.setGravity(Gravity.RIGHT);
		userIdLabel.setTextColor(Color.BLACK);
		userIdUI.addView(userIdLabel, param1);
		
		userIdTxt = new EditText(this);
		
		userIdTxt.setHint("请输入持卡人身份证号");
		userIdTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		userIdTxt.setGravity(Gravity.LEFT);
		userIdTxt.setSingleLine(true);
		userIdTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        
    	InputFilter[] filters_id = new InputFilter[1];  
    	// Caps the ID number at 18 characters; no input type is set, so letters are accepted.
    	filters_id[0] = new InputFilter.LengthFilter(18);  
    	userIdTxt.setFilters(filters_id);  
		
		userIdUI.addView(userIdTxt, param2);
		
		TableRow phoneNoUI = new TableRow(this);
		TextView phoneNoLabel = new TextView(this);
		phoneNoLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		phoneNoLabel.setText("手机号码：");
		phoneNoLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		phoneNoLabel.setGravity(Gravity.RIGHT);
		phoneNoLabel.setTextColor(Color.BLACK);
		phoneNoUI.addView(phoneNoLabel, param1);
		
		phoneNoTxt = new EditText(this);
		
		phoneNoTxt.setHint("请输入与卡关联手机号");
		phoneNoTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		phoneNoTxt.setInputType(InputType.TYPE_CLASS_PHONE); 
		phoneNoTxt.setGravity(Gravity.LEFT);
		phoneNoTxt.setSingleLine(true);
		phoneNoTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        
    	InputFilter[] filters_phone = new InputFilter[1];  
    	// Allows up to 12 characters; doSubmit separately rejects fewer than 11.
    	filters_phone[0] = new InputFilter.LengthFilter(12);  
    	phoneNoTxt.setFilters(filters_phone);  
		
		phoneNoUI.addView(phoneNoTxt, param2);	
		
		// The card-number row is always added. Each other row appears only when its keyword
		// ("name", "cvv", "date", "cre_id", "phone") occurs in tenpay_request, and rows keep this
		// fixed order. "cvv" and "cre_id" affect only visibility, not validation.
		infoLayout.addView(tenpayNoUI);
		if(tenpay_request!=null&&tenpay_request.indexOf("name")>=0){
			infoLayout.addView(cardUserUI);
		}
		if(tenpay_request!=null&&tenpay_request.indexOf("cvv")>=0){
			infoLayout.addView(cvvUI);
		}
		if(tenpay_request!=null&&tenpay_request.indexOf("date")>=0){
			infoLayout.addView(yearUI);
		}
		if(tenpay_request!=null&&tenpay_request.indexOf("cre_id")>=0){
			infoLayout.addView(userIdUI);
		}
		if(tenpay_request!=null&&tenpay_request.indexOf("phone")>=0){
			infoLayout.addView(phoneNoUI);
		}
		
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// Bottom gravity pushes the submit button to the foot of the form area.
		buttonLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		buttonLayout.setPadding(0, 0, 0, 20);

		Button submitUI = new Button(this);
		submitUI.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		submitUI.setBackgroundDrawable(retrieveFileFromAssets(this,
				"normal_button.png"));
		submitUI.setText("确认提交");
		submitUI.setTextColor(Color.BLACK);
		submitUI.setTextSize(20);
		submitUI.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doSubmit();
			}
		});

		buttonLayout.addView(submitUI);

		contentLayout.addView(infoLayout);
		contentLayout.addView(buttonLayout);
		
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// setFillViewport(true) stretches contentLayout to the scroll view's height when the form
		// is short, which lets the button layout's bottom gravity take effect; a longer form
		// scrolls instead.
		scrollView.setFillViewport(true);
		scrollView.addView(contentLayout);

		titleLayout.addView(scrollView);

		layout.addView(titleLayout);

		return layout;
	}
	
	/**
	 * Opens an asset by path, decodes it into a Drawable and closes the stream. On IOException the
	 * stack trace is printed and null is returned, and callers pass that null to
	 * setBackgroundDrawable, which clears the background.
	 */
	public static Drawable retrieveFileFromAssets(Context context, String file) {
		InputStream fileStream;
		Drawable drawble = null;
		try {
			fileStream = context.getAssets().open(file);
			drawble = Drawable.createFromStream(fileStream, "a");
			fileStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawble;
	}
	
    /**
     * Long-duration toast used for every validation message in doSubmit.
     */
    private void showToast(String msg){
    	Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
	
	/**
	 * Order matters here: requestWindowFeature must be called before content is set. Both Intent
	 * extras must also be read before getMainView, which uses them to fill the card-number row and
	 * pick the visible rows.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setProgressBarIndeterminateVisibility(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //固定屏幕方向为垂直
		
		Intent intent = getIntent();
		tenpay_cardno = null;
		if(intent != null)
			tenpay_cardno = intent.getStringExtra("tenpay_cardno");
		
		tenpay_request = null;
		if(intent != null)
			tenpay_request = intent.getStringExtra("tenpay_request");
		
		View contentView = getMainView();

		setContentView(contentView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

}
