/*
 * Second registration step: it collects a real name and a province, city and area, submits the
 * registration and on success opens the password screen. Account, mobile number and verification
 * code arrive as intent extras. The region list comes from the AssetJsonReader cache; when that is
 * empty, a background ReflectInvokeThread fetches it. Both that fetch and the register call return
 * through handleCommand, matched by tag, which stores the region JSON or moves on. The region
 * fields are package-visible shared state, read when building the request and the next intent.
 */
package com.ixdevo.mach.android.openpos.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.OACMDProvinceCity;
import com.ixdevo.mach.android.openpos.bean.QeuryPCResultBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.util.cache.AssetJsonReader;
import com.ixdevo.mach.android.util.region.RegionPicker;

public class RegisterNameAddressActivity extends BaseActivity {
  private Button clearButton;
  private EditText realNameEdit;
  /**
   * Package-visible, unlike the other views, so other classes in this package can set its text.
   */
  EditText provinceCityEdit;
  private ImageView statusIcon;
  private Button nextButton;
  private Button dropDownButton;
  private RelativeLayout statusLayout;
  private TextView statusText;
  private TextWatcher nameWatcher;//real name

  private String account;//account
  private String mobileNo;
  private String verifyCode;
  /**
   * Region names and codes. validateAndNext requires province, city, provinceNo and cityNo to be
   * non-empty; areaName and areaNo may be empty and are then sent as "".
   */
  String province;
  String city;
  String provinceNo;
  String cityNo;
  String areaName;
  String areaNo;
  /**
   * Turned into "" in validateAndNext when empty, then sent both in the register request and in
   * the password-screen intent.
   */
  private String address;
  /**
   * Set from the trimmed name input only in validateAndNext, so gotoSetPassword forwards the same
   * value that was validated and sent.
   */
  private String realName;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_register_name_address);

    // Extras are read as plain strings; a missing extra leaves its field null.
    readIntentExtras();
    
    bindViews();
    
    bindListeners();

    // Needs the views bound above: it either fills the region field from the cache at once or
    // starts the background fetch.
    checkProvinceCity();
  }

  private void readIntentExtras() {
    // Keeps the soft keyboard shown whenever the window gets input focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    account = getIntent().getStringExtra("KEY_ACCOUNT");
    mobileNo = getIntent().getStringExtra("KEY_MOBILE_NO");
    verifyCode = getIntent().getStringExtra("KEY_VERIFY_CODE");
  }

  private void bindViews() {
    realNameEdit = (EditText) findViewById(R.id.et_real_name);
    // real name clr button
    clearButton = (Button) findViewById(R.id.bt_realnmclr);
    // provience city edit
    provinceCityEdit = (EditText) findViewById(R.id.et_prov_city);
    nextButton = (Button) findViewById(R.id.bt_todo_next);
    dropDownButton = (Button) findViewById(R.id.bt_drop_down);
    statusText = (TextView) findViewById(R.id.tv_status);
    statusLayout = (RelativeLayout) findViewById(R.id.rl_status);
    statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
  }

  private void bindListeners() {
    findViewById(R.id.rl_topleft_back).setOnClickListener(new BackClickListener(this));

    nameWatcher = new NameAddressTextWatcher(this);

    realNameEdit.addTextChangedListener(nameWatcher);
    // The activity handles clicks for these four views itself; onClick dispatches on the view id.
    clearButton.setOnClickListener(this);
    provinceCityEdit.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    dropDownButton.setOnClickListener(this);
  }

  private void updateClearButton() {
    // The clear button shows only while the trimmed name is non-empty and the field has focus;
    // INVISIBLE keeps its layout space.
    if (TextUtils.isEmpty(realNameEdit.getText().toString().trim()) || !realNameEdit.isFocused()) {
      clearButton.setVisibility(View.INVISIBLE);
    } else {
      clearButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Refreshes the clear button, then enables Next only for a non-empty trimmed name, so a name of
   * only spaces keeps it disabled.
   */
  final void updateNextButton() {
    updateClearButton();
    if(TextUtils.isEmpty(realNameEdit.getText().toString().trim())
        || TextUtils.isEmpty(realNameEdit.getText().toString().trim())) {
      setNextEnabled(false);
    } else {
      setNextEnabled(true);
    }
  }

  private void setNextEnabled(boolean enabled) {
    this.nextButton.setEnabled(enabled);
  }

  /**
   * When shown, the icon marks success or error and a null message becomes empty text. When
   * hidden, GONE removes the bar from the layout and isSuccess and message are ignored.
   */
  private void showStatus(boolean displayStatus, boolean isSuccess, String message) {
    if (displayStatus) {
      statusLayout.setVisibility(View.VISIBLE);
      if (isSuccess) {
        this.statusIcon.setBackgroundResource(R.drawable.check_succeed_icon);
        this.statusText.setText(message == null?"":message);
      } else {
        this.statusIcon.setBackgroundResource(R.drawable.check_error_icon);
        this.statusText.setText(message == null?"":message);
      }
    } else {
      this.statusLayout.setVisibility(View.GONE);
    }
  }
  
  private void checkProvinceCity(){
	  AssetJsonReader readAsset = AssetJsonReader.getInstance(this);
	  // An empty cache triggers a fetch tagged rigsterPrinceCity on a background thread. Its reply
	  // reaches handleCommand, which saves it and ends in fillProvinceCity.
	  if (!readAsset.hasData()) {//do request
	    DialogUtil.showProgressDialog(context, getString(R.string.deal_with_title),
          getString(R.string.deal_with_content));
	    new ReflectInvokeThread(device, commHandler, "rigsterPrinceCity").start();
	  } else {//set text directly
	    fillProvinceCity();
	  }
  }

  private void fillProvinceCity() {
    // Does nothing when both province and city are already set, so a region already chosen is not
    // overwritten by the cached default.
    if(TextUtils.isEmpty(this.province) || TextUtils.isEmpty(this.city)){
      Gson gson = new Gson();
      AssetJsonReader reader = AssetJsonReader.getInstance(this);
      String json = reader.getData();
      // A null parse result leaves all region fields and the text field unchanged.
      QeuryPCResultBean provinceCityResult = (QeuryPCResultBean)gson.fromJson(json, QeuryPCResultBean.class);
      if (provinceCityResult != null) {
          
        // LocationUtil is loaded first and then read through its getters; reading before load
        // would not see this list.
        LocationUtil.load(provinceCityResult.getProvince_city());
        province = LocationUtil.getProvince();
        provinceNo = LocationUtil.getProvinceNo();
        city = LocationUtil.getCity();
        cityNo = LocationUtil.getCityNo();
        areaName = LocationUtil.getAreaName();
        areaNo = LocationUtil.getAreaNo();
        // Names are joined with no separator; by Java string concatenation a null part would show
        // as "null".
        provinceCityEdit.setText(province + city + areaName);        
      }
    }
  }

  /**
   * Serialises the reply's getD() payload to JSON, stores it in the AssetJsonReader cache, then
   * fills the fields from that cache. A null body or payload changes nothing, and the region field
   * stays as it was.
   */
  private void onProvinceCityResult(ApiResult result) {
    OACMDProvinceCity provinceCity = (OACMDProvinceCity)result.getBody();
    if(provinceCity != null && provinceCity.getD() != null){
      Gson gson = new Gson();
      String provinceCityJson = gson.toJson(provinceCity.getD());
      AssetJsonReader.getInstance(this).saveData(provinceCityJson);
      
      fillProvinceCity();
    }
  }

  
  
  @Override
  protected void onStart() {
    super.onStart();
    
    // Runs on every onStart, including when the screen becomes visible again, so the status bar is
    // hidden and the name field cleared each time.
    resetStatus();
  }

  private void resetStatus(){
    showStatus(false, false, "");

    // setText fires the registered TextWatcher too.
    realNameEdit.setText("");
  }

  private void focusRealName(){
    realNameEdit.requestFocus();
    // Puts the cursor after the last character; after resetStatus has cleared the field, that is
    // position 0.
    realNameEdit.setSelection(realNameEdit.getText().toString().length());
  }

  @Override
  public void onResume() {
    super.onResume();

    // onResume follows onStart, so focus lands on the name field that was just cleared.
    focusRealName();
  }

  @Override
  public void handleCommand(ApiResult result) {
    // Replies are told apart by the tag passed to ReflectInvokeThread; code 0 takes the success
    // path in both branches.
    if(result.matchesTag("rigsterPrinceCity")){
      if (result.getCode() == 0) {
        this.onProvinceCityResult(result);
      }else{
        showStatus(true, false, result.getErrorText());
      }
    } else if (result.matchesTag("requestRegister")) {
      if (result.getCode() == 0) {
        this.gotoSetPassword();
      } else if (result.getCode() == -12002 || result.getCode() == -12011) {
        MessageUtils.showConfirmDialog(this, "该手机号已注册",
            "请更换手机号重试或用该手机号直接登录", "重新输入", "去登录", new GoLoginDialogListener(this));
      } else if (result.getCode() == -12018) {
          this.gotoSetPassword();
      } else {
        showStatus(true, false, result.getErrorText());
      }
    }
  }

  private void gotoSetPassword() {
    Intent intent = new Intent();
    intent.setClass(this, RegisterSetPassWordActivity.class);
    // With CLEAR_TOP, if the password screen is already in the task, the activities above it are
    // closed instead of a second copy being stacked.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("KEY_SET_PWD_FROM", 0);
    // After validateAndNext, the region strings and the address are non-null here; account and
    // mobileNo can be null only if their extras were missing.
    intent.putExtra("KEY_ACCOUNT", account);
    intent.putExtra("KEY_MOBILE_NO", mobileNo);
    intent.putExtra("KEY_REAL_NAME", realName);
    intent.putExtra("KEY_PROVINCE", province);
    intent.putExtra("KEY_PROVINCE_NO", provinceNo);
    intent.putExtra("KEY_CITY", city);
    intent.putExtra("KEY_CITY_NO", cityNo);
    intent.putExtra("KEY_AREA_NAME", areaName);
    intent.putExtra("KEY_AREA_NO", areaNo);
    intent.putExtra("KEY_ADDRESS", address);
    startActivity(intent);
    // Swaps the default transition for a fade; it has to come right after startActivity to take
    // effect.
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  @Override
  public void onClick(View view) {
      switch(view.getId()){
          case R.id.bt_realnmclr:
              realNameEdit.setText("");
              break;
          // The region field and the drop-down button open the same picker.
          case R.id.et_prov_city:
              showProvinceCityPicker();
              break;
          case R.id.bt_drop_down:
              showProvinceCityPicker();
              break;
          case R.id.bt_todo_next:
              validateAndNext();
              break;
      }
  }

    /**
     * Checks the name first and the region second, showing only the first rule that fails. If both
     * pass, empty values become "" and the request is sent.
     */
    private void validateAndNext() {
        realName = realNameEdit.getText().toString().trim();

        if (!ValidationUtil.isChineseName(realName)) {
            showStatus(true, false, getString(R.string.rule_realName));
        } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(provinceNo) || TextUtils.isEmpty(cityNo)) {
            showStatus( true, false, getString(R.string.rule_address_empty));
        } else {
            // areaName, areaNo and address may still be null at this point; these lines turn any
            // null or empty value into "" before it is sent.
            province = TextUtils.isEmpty(province) ? "" : province;
            provinceNo = TextUtils.isEmpty(provinceNo) ? "" : provinceNo;
            city = TextUtils.isEmpty(city) ? "" : city;
            cityNo = TextUtils.isEmpty(cityNo) ? "" : cityNo;
            areaName = TextUtils.isEmpty(areaName) ? "" : areaName;
            areaNo = TextUtils.isEmpty(areaNo) ? "" : areaNo;
            address = TextUtils.isEmpty(address) ? "" : address;

            this.requestRegister();
        }
    }

  private void requestRegister() {
    DialogUtil.showLoadingDialog(this.context, this.getString(R.string.deal_with_title), this.getString(R.string.deal_with_content));

    // Tagged requestRegister so handleCommand can route the reply. The arguments go in this fixed
    // order, with each region code placed before its name.
    new ReflectInvokeThread(this.device, this.commHandler, "requestRegister", "normal", this.account,
        this.mobileNo, this.verifyCode, "1", this.realName, this.provinceNo, this.province, this.cityNo,
        this.city, this.areaNo, this.areaName, this.address).start();
  }

  private void showProvinceCityPicker() {
	    // Hides the soft keyboard before the picker opens, because the window is set to keep it
	    // visible.
	    InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
	    if(inputManager != null){
	        inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
	    }

      /* 区域选择方法被封装, 得加个callback对象调 */
      RegionPicker.showRegionPicker(
          this,
          new AddressPickCallback(this));
  }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogUtil.handleBack(this, this, device, deviceIndex);
	}
  
}
