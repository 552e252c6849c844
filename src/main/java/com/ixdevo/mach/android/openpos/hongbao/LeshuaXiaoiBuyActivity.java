/*
 * Order form for buying the product described by a LeshuaXiaoiBean. onCreate fills the bean from
 * the launching intent's extras (name, mobile, province, city, address, price and two stock
 * flags), and initViews copies those into the fields. The activity itself listens to the clicks on
 * its buttons. Province and city are picked in separate selector activities fed from
 * provinceCityMap, and the picks come back through onActivityResult; both selectors do nothing
 * while that map is null or empty. The quantity stepper keeps the count between 1 and 1000 and
 * shows the total as count times price. submitOrder checks stock, colour, count and each address
 * field in turn, then opens the success screen.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.SelectCityActivity;
import com.ixdevo.mach.android.openpos.SelectProvinceActivity;
import com.ixdevo.mach.android.openpos.bean.LeshuaXiaoiBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.List;
import java.util.Map;

public class LeshuaXiaoiBuyActivity extends BaseActivity {
    /**
     * Holds the form state. Province and city are kept here as well as in the text views, and
     * validation reads them from the bean.
     */
    private LeshuaXiaoiBean leshuaBean;
    
    private TextView priceText;
    private TextView blackClassText;
    private TextView goldClassText;
    private Button reduceButton;
    private Button addButton;
   
   
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView provinceText;
    private TextView cityText;
    private View provinceLayout;
    private View cityLayout;
    private EditText addrEdit;
    private EditText postalCodeEdit;
    
    private EditText remarkEdit;
     
    TextView totalAmountText;
    private Button bankCardButton;
    private Button caifutongButton;
    
    private EditText countEdit;
    
    private final int payRequestCode = 9;
    /**
     * The two request codes must differ so onActivityResult can tell which selector returned.
     */
    private final int provinceRequestCode = 1;
    private final int cityRequestCode = 2;
    
    /**
     * -1 means no colour chosen yet. selectGoldColor sets 0 and selectBlackColor sets 1.
     * submitOrder refuses to go on while it is still -1.
     */
    private int selectedColor = -1;
    
    Handler handler = new BuyHandler(this);
    Map<String, List<String>> provinceCityMap;
    
    /**
     * submitOrder sets this to 1 or 2 before any validation. It therefore records the last
     * attempted choice even when the order is rejected.
     */
    private int payType = -1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leshua_xiaoi_buy_activity);
        TopBar bar = (TopBar) findViewById(R.id.topBar);
        bar.setTopBarListener(new TopBarBackListener(this));
        Bundle bundle = this.getIntent().getExtras();
        // Without extras there is nothing to fill the form with, so the activity closes. The
        // return skips initViews, which would otherwise read a bean that was never created.
        if (bundle == null) {
            finish();
            return;
        }
        if (leshuaBean == null) {
            leshuaBean = new LeshuaXiaoiBean();
        }
        // Any missing extra makes Bundle.getString return null, and the bean stores that null.
        leshuaBean.setName(bundle.getString("name")); 
        leshuaBean.setMobile(bundle.getString("mobile"));
        leshuaBean.setProvince(bundle.getString("province"));
        leshuaBean.setCity(bundle.getString("city"));
        leshuaBean.setAddr(bundle.getString("addr"));
        // getPriceValue parses this with Long.parseLong, so it is expected to hold whole digits.
        leshuaBean.setPrice(bundle.getString("price"));
        // black and gold are stock flags. "1" lets that colour be picked, and both being "0" makes
        // submitOrder stop with a sold-out message.
        leshuaBean.setBlackClass(bundle.getString("black"));
        leshuaBean.setGoldClass(bundle.getString("gold"));
        
        initViews();
        
        // Always true on a fresh instance because the map starts null. A waiting dialog is shown
        // and a DataSyncThread is started with this activity.
        if (provinceCityMap == null || provinceCityMap.size() <= 0) {
            DialogUtil.showWaitingDialog(_this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
            DataSyncThread dataSyncThread = new DataSyncThread(this);
            dataSyncThread.start();
        }
    }

    private void initViews() {
        priceText = (TextView) findViewById(R.id.textPrice);
        // formatPrice receives the raw price string. The total below starts equal to the unit
        // price, and the stepper buttons later recompute it with formatAmount.
        priceText.setText("￥" + DialogUtil.formatPrice(leshuaBean.getPrice()));
        blackClassText = (TextView) findViewById(R.id.textBlackPro);
        blackClassText.setOnClickListener(this);
        goldClassText = (TextView) findViewById(R.id.textGoldPro);
        goldClassText.setOnClickListener(this);
        reduceButton = (Button) findViewById(R.id.btnReduce);
        reduceButton.setOnClickListener(this);
        addButton = (Button) findViewById(R.id.btnAdd);
        addButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.editName);
        nameEdit.setText(leshuaBean.getName());
        phoneEdit = (EditText) findViewById(R.id.editPhone);
        phoneEdit.setText(leshuaBean.getMobile());
        provinceText = (TextView) findViewById(R.id.textProvince);
        provinceText.setText(leshuaBean.getProvince());
        provinceLayout = findViewById(R.id.relativeProvince);
        provinceLayout.setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.textCity);
        cityText.setText(leshuaBean.getCity());
        cityLayout = findViewById(R.id.relativeCity);
        cityLayout.setOnClickListener(this);
        addrEdit = (EditText) findViewById(R.id.editAddr);
        addrEdit.setText(leshuaBean.getAddr());
        postalCodeEdit = (EditText) findViewById(R.id.editPostalCode);
        remarkEdit = (EditText) findViewById(R.id.editRemark);
        
        totalAmountText = (TextView) findViewById(R.id.textTotalAmount);
        totalAmountText.setText("￥" + DialogUtil.formatPrice(leshuaBean.getPrice()));
        bankCardButton = (Button) findViewById(R.id.btnBankCard);
        bankCardButton.setOnClickListener(this);
        caifutongButton = (Button) findViewById(R.id.btnCaifutong);
        caifutongButton.setOnClickListener(this);
        countEdit = (EditText) findViewById(R.id.editCount);
        // CountTextWatcher receives this activity. getBuyCount and getPriceValue are
        // package-visible, so classes in this package can call them.
        countEdit.addTextChangedListener(new CountTextWatcher(this));
    }
    
    /**
     * Parses the price string as a long; for example, "1990" gives 1990. A null or non-numeric
     * price makes it throw NumberFormatException.
     */
    final long getPriceValue() {
        return Long.parseLong(leshuaBean.getPrice());
    }

    @Override
    public void handleCommand(ApiResult result) {

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both cases ignore any result other than RESULT_OK, so backing out of a selector leaves
        // the form unchanged.
        switch (requestCode) {
            case provinceRequestCode:
                if (resultCode == RESULT_OK) {
                    String newProvince = data.getStringExtra("province");
                    String oldProvince = leshuaBean.getProvince();
                    leshuaBean.setProvince(newProvince);
                    provinceText.setText(newProvince);
                    // Switching to a different province clears the city, which came from the old
                    // province's list. Example: "A" then "B" clears it, while "A" then "A" does
                    // not. The first pick, made when no province was set, keeps the city.
                    if (!TextUtils.isEmpty(oldProvince) && !newProvince.equals(oldProvince)) {
                        leshuaBean.setCity("");
                        cityText.setText("");
                    }
                }
                break;
                
            case cityRequestCode:
                if (resultCode == RESULT_OK) {
                    String selCity = data.getStringExtra("cityName");
                    leshuaBean.setCity(selCity);
                    cityText.setText(selCity);
                }
                break;
                
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // btnCaifutong and btnBankCard both go through submitOrder and differ only in the pay
        // type, 1 or 2. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.textBlackPro:
                selectBlackColor();
                break;
            
            case R.id.textGoldPro:
                selectGoldColor();
                break;
                
            case R.id.btnReduce:
                decreaseCount();
                break;
                
            case R.id.btnAdd:
                increaseCount();
                break;
                
            case R.id.relativeProvince:
                showProvinceSelector();
                break;
            
            case R.id.relativeCity:
                showCitySelector();
                break;
                
            case R.id.btnCaifutong:
                submitOrder(1);
                break;
                
            case R.id.btnBankCard:
                submitOrder(2);
                break;
        }
    }

    private void showCitySelector() {
        if (provinceCityMap == null || provinceCityMap.size() == 0) {
            return;
        }
        
        String selProvince = leshuaBean.getProvince();
        // City lists are keyed by province, so a province must be chosen first; otherwise a toast
        // asks for one.
        if (TextUtils.isEmpty(selProvince)) {
            DialogUtil.showToast(this, "请先选择省份");
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SelectCityActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            // The chosen province is expected to be a key of provinceCityMap. That holds when it
            // came from the province selector, which is fed the map's keys.
            List<String> list = provinceCityMap.get(selProvince);
            String[] arrayCity = new String[list.size()];
            list.toArray(arrayCity);
            bundle.putStringArray("dataArray", arrayCity);
            intent.putExtras(bundle);
            startActivityForResult(intent, cityRequestCode);
        }
    }

    private void showProvinceSelector() {
        if (provinceCityMap == null || provinceCityMap.size() == 0) {
            return;
        }
        
        Intent intent = new Intent();
        intent.setClass(this, SelectProvinceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // The selector receives the map's keys as an array, in the map's iteration order.
        String[] keyArray = new String[provinceCityMap.keySet().size()];
        provinceCityMap.keySet().toArray(keyArray);
        bundle.putStringArray("dataArray", keyArray);
        intent.putExtras(bundle);
        startActivityForResult(intent, provinceRequestCode);
    }

    private void submitOrder(int payType) {
        this.payType = payType;
        
        // Checks run in a fixed order and stop at the first failure, each with its own dialog:
        // stock, colour, count, name, phone, province, city, address, postal code. Both stock
        // flags must be non-null here.
        if (leshuaBean.getGoldClass().equals("0") && leshuaBean.getBlackClass().equals("0")) {
            DialogUtil.showMessageDialog(this, "抱歉，产品已经被抢购完了，请稍后再试！");
            return;
        }
        if (selectedColor == -1) {
            DialogUtil.showMessageDialog(this, "请先选择颜色");
            return;
        }
        
        int count = getBuyCount();
        // Same bounds as the stepper. An empty count field yields 0 and is rejected, and so is
        // 1001.
        if (count < 1 || count > 1000) {
            DialogUtil.showMessageDialog(this, "1个订单购买数量最少1个，最多购买1000个");
            return;
        }
        
       if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            DialogUtil.showMessageDialog(this, "请先输入姓名");
            return;
        }
       if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            DialogUtil.showMessageDialog(this, "请先输入手机号");
            return;
        }
       // Province and city are read from the bean, because only the selector results write them
       // there.
       if (TextUtils.isEmpty(leshuaBean.getProvince())) {
            DialogUtil.showMessageDialog(this, "请先选择省份");
            return;
        }
       if (TextUtils.isEmpty(leshuaBean.getCity())) {
            DialogUtil.showMessageDialog(this, "请先选择城市");
            return;
        }
       if (TextUtils.isEmpty(addrEdit.getText().toString().trim())) {
            DialogUtil.showMessageDialog(this, "请输入地址");
            return;
        }
       if (TextUtils.isEmpty(postalCodeEdit.getText().toString().trim())) {
            DialogUtil.showMessageDialog(this, "请输入邮编");
            return;
        }
       String remarkString = remarkEdit.getText().toString().trim();
       
       // Reached only when every check passed. The success screen is opened with no extras.
       startActivity(LeshuaXiaoiBuySuccessActivity.class);
    }

    /**
     * Trims the count field, and an empty field gives 0. Non-digit text, or a value beyond int
     * range, makes Integer.parseInt throw.
     */
    final int getBuyCount() {
        String countString = countEdit.getText().toString().trim();
        return TextUtils.isEmpty(countString) ? 0 : Integer.parseInt(countString);
    }
    
    private void decreaseCount() {
        int count = getBuyCount();
        // A count of 1 or below, including 0 from an empty field, is reset to 1 with a toast.
        // Example: count 3 with price 500 becomes 2, with total 1000.
        if (count > 1) {
            count--;
            countEdit.setText(String.valueOf(count));
            // count is widened to long because getPriceValue returns long, so the product is
            // computed in long arithmetic.
            long totalAmount = count * getPriceValue();
            totalAmountText.setText("￥" + DialogUtil.formatAmount(totalAmount));
        }
        else {
            DialogUtil.showToast(this, "1个订单购买数量最少1个，最多购买1000个");
            countEdit.setText("1");
            long totalAmount = getPriceValue();
            totalAmountText.setText("￥" + DialogUtil.formatAmount(totalAmount));
        }
    }
    private void increaseCount() {
        final int max = 1000;
        int count = getBuyCount();
        // Example: 999 becomes 1000. At 1000 or above, including a typed 5000, the field is reset
        // to 1000 with a toast and the total to 1000 times price.
        if (count < max) {
            count++;
            countEdit.setText(String.valueOf(count));
            long totalAmount = count * getPriceValue();
            totalAmountText.setText("￥" + DialogUtil.formatAmount(totalAmount));
        }
        else {
            DialogUtil.showToast(this, "1个订单购买数量最少1个，最多购买1000个");
            countEdit.setText(String.valueOf(max));
            long totalAmount = max * getPriceValue();
            totalAmountText.setText("￥" + DialogUtil.formatAmount(totalAmount));
        }
    }

    private void selectGoldColor() {
        // Selection is allowed only when the stock flag is exactly "1". The two backgrounds are
        // swapped so that only one colour appears chosen.
        if (leshuaBean.getGoldClass().equals("1")) {
            selectedColor = 0;
            blackClassText.setBackgroundResource(R.drawable.box_unselect);
            goldClassText.setBackgroundResource(R.drawable.box_select);
        }
        else {
            DialogUtil.showMessageDialog(this, "当前选择的颜色暂时没有货哦，等有货了再来买吧。");
        }
    }
    private void selectBlackColor() {
        // Mirrors selectGoldColor with the flags and backgrounds reversed, storing 1 instead of 0.
        if (leshuaBean.getBlackClass().equals("1")) {
            selectedColor = 1;
            blackClassText.setBackgroundResource(R.drawable.box_select);
            goldClassText.setBackgroundResource(R.drawable.box_unselect);
        }
        else {
            DialogUtil.showMessageDialog(this, "当前选择的颜色暂时没有货哦，等有货了再来买吧。");
        }
    }
}
