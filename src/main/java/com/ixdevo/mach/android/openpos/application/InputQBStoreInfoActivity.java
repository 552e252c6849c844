/*
 * Builds a QQ top-up order from fixed tables. The SERVICES index picks the row used in WAYS, SPECS
 * and SPEC_PRICES, while COPIES and the province and city data fill the remaining spinners. The
 * level listeners are handed this activity, and the refresh methods rebuild dependent spinners
 * from the shared index fields. createOrder prices the selection, builds the order text and
 * appends the optional phone with its area; confirmText reuses the order text.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.QeuryPCBean;
import com.ixdevo.mach.android.openpos.bean.QeuryPCResultBean;
import com.ixdevo.mach.android.openpos.bean.QueryCityBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.cache.AssetJsonReader;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ 充值（Q币、QQ会员等）：输入 QQ 号，逐级选择业务、方式、面额/时长和份数，可留联系手机号及其归属地，
 * 刷卡支付（应用编号 20，充值账号）。下单（createStoreOrder）成功后确认信息，确认后以 USAGE_TYPE 4 进入读卡。
 */
public class InputQBStoreInfoActivity extends StoreOrderActivity {

    static final String STORE_APPLICATION_ID = "20";

    /** 第一级：业务 */
    static final String[] SERVICES = {"Q币", "QQ会员", "QQ黄钻", "QQ红钻"};
    /** 第二级：方式，按业务 */
    static final String[][] WAYS = {{"直充"}, {"开通", "续费"}, {"开通", "续费"}, {"开通", "续费"}};
    /** 第三级：面额/时长及其价格（分），按业务 */
    static final String[][] SPECS = {{"10Q币", "20Q币", "30Q币", "50Q币", "100Q币", "200Q币"},
            {"1个月", "3个月", "6个月", "12个月"}, {"1个月", "3个月", "6个月", "12个月"}, {"1个月", "3个月", "6个月", "12个月"}};
    /**
     * Rows and columns mirror SPECS: SPEC_PRICES[1][2] is 6000 cents, for 6个月 of QQ会员.
     */
    static final int[][] SPEC_PRICES = {{1000, 2000, 3000, 5000, 10000, 20000},
            {1000, 3000, 6000, 12000}, {1000, 3000, 6000, 12000}, {1000, 3000, 6000, 12000}};
    /** 第三级之下：份数 */
    static final String[] COPIES = {"1", "2", "3", "4", "5"};

    InputQBStoreInfoActivity thisActivity;

    EditText accountEdit;
    Button accountClearButton;
    LinearLayout accountClearLayout;
    TextView accountHintText;
    ImageView accountHintIcon;

    Spinner level1Spinner;
    Spinner level2Spinner;
    Spinner level3Spinner;
    Spinner level3ChildSpinner;
    Spinner level4Spinner;
    Spinner level5Spinner;
    /**
     * The selection indices are read by the refresh methods and by createOrder, and all start at
     * 0; levels 4 and 5 index provinces and cities.
     */
    int level1Index;
    int level2Index;
    int level3Index;
    int level3ChildIndex;
    int level4Index;
    int level5Index;

    /** 第四、五级：手机号归属省、市 */
    private final List<QeuryPCBean> provinces = new ArrayList<QeuryPCBean>();

    private String orderText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.input_qb_store_info_activity);
        initViews();
    }

    private void initViews() {
        initStoreViews("QQ充值", new QBStoreTopBarListener(this), "联系手机号（选填）");
        numberEdit.addTextChangedListener(new QBStoreFormatWatcher(this));

        accountEdit = (EditText) findViewById(R.id.accountEdit);
        accountClearButton = (Button) findViewById(R.id.accountClearButton);
        accountClearLayout = (LinearLayout) findViewById(R.id.accountClearLayout);
        accountHintText = (TextView) findViewById(R.id.accountHintText);
        accountHintText.setText("请输入QQ号码");
        accountHintIcon = (ImageView) findViewById(R.id.accountHintIcon);
        accountEdit.addTextChangedListener(new QBStoreClearWatcher(this));
        accountClearButton.setOnClickListener(this);

        level1Spinner = (Spinner) findViewById(R.id.level1Spinner);
        level2Spinner = (Spinner) findViewById(R.id.level2Spinner);
        level3Spinner = (Spinner) findViewById(R.id.level3Spinner);
        level3ChildSpinner = (Spinner) findViewById(R.id.level3ChildSpinner);
        level4Spinner = (Spinner) findViewById(R.id.level4Spinner);
        level5Spinner = (Spinner) findViewById(R.id.level5Spinner);
        level1Spinner.setOnItemSelectedListener(new QBStoreLevel1SelectListener(this));
        level2Spinner.setOnItemSelectedListener(new QBStoreLevel2SelectListener(this));
        level3Spinner.setOnItemSelectedListener(new QBStoreLevel3SelectListener(this));
        level3ChildSpinner.setOnItemSelectedListener(new ChildSelectListener());
        level4Spinner.setOnItemSelectedListener(new QBStoreLevel4SelectListener(this));
        level5Spinner.setOnItemSelectedListener(new QBStoreLevel5SelectListener(this));

        // Level 1 is filled first, so refreshLevel2 can cascade through the way, spec and copies
        // spinners using level1Index.
        setItems(level1Spinner, SERVICES, level1Index);
        refreshLevel2();
        loadProvinces();
    }

    private void setItems(Spinner spinner, String[] items, int selection) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (selection >= 0 && selection < items.length) {
            spinner.setSelection(selection);
        }
    }

    void refreshLevel2() {
        // setItems applies the stored index only if it fits the new row; otherwise the spinner
        // stays on its default item.
        setItems(level2Spinner, WAYS[level1Index], level2Index);
        refreshLevel3();
    }

    void refreshLevel3() {
        setItems(level3Spinner, SPECS[level1Index], level3Index);
        refreshLevel3Child();
    }

    void refreshLevel3Child() {
        setItems(level3ChildSpinner, COPIES, level3ChildIndex);
    }

    /** 省市数据取缓存的或 assets 中的省市区 JSON */
    private void loadProvinces() {
        // A null result skips parsing and leaves provinces empty, so both area spinners are filled
        // empty.
        String json = AssetJsonReader.getInstance(this).getData();
        if (json != null) {
            try {
                QeuryPCResultBean bean = new Gson().fromJson(json, QeuryPCResultBean.class);
                if (bean != null && bean.getProvince_city() != null) {
                    provinces.addAll(bean.getProvince_city());
                }
            } catch (Exception e) {
                // A parse failure empties the list, so the spinners never show partly added data.
                provinces.clear();
            }
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getProvince_name();
        }
        // Level 4 lists province names; refreshLevel5 then lists the cities of the province at
        // level4Index.
        setItems(level4Spinner, names, level4Index);
        refreshLevel5();
    }

    void refreshLevel5() {
        // A province index out of range, or a null city list, gives an empty city spinner.
        List<QueryCityBean> cities = level4Index < provinces.size() ? provinces.get(level4Index).getCity() : null;
        String[] names = new String[cities == null ? 0 : cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getCity_name();
        }
        setItems(level5Spinner, names, level5Index);
    }

    private class ChildSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
            level3ChildIndex = position;
        }

        @Override
        public void onNothingSelected(android.widget.AdapterView<?> parent) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountClearButton:
                accountEdit.setText("");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 分隔符（空格、-）只用于显示，提交前去掉。金额为所选面额/时长的价格乘以份数。
     */
    @Override
    void createOrder() {
        account = accountEdit.getText().toString().replace(" ", "").trim();
        // A QQ number has 5 to 12 digits with no leading zero: 10001 passes, while 01234 and 1234
        // fail.
        if (!account.matches("[1-9]\\d{4,11}")) {
            DialogUtil.showMessage(_this, "请输入正确的QQ号码");
            return;
        }
        String mobile = numberWithoutSeparators();
        // The phone is optional: an empty entry passes, and otherwise it must be 1 followed by ten
        // digits.
        if (mobile.length() > 0 && !mobile.matches("1\\d{10}")) {
            DialogUtil.showMessage(_this, "请输入正确的手机号");
            return;
        }
        int copies = Integer.parseInt(COPIES[level3ChildIndex]);
        // The spec price in cents is multiplied by the copies: 20Q币 at 2000 times 3 copies gives
        // 6000 cents, shown as 60.00.
        int amountCents = SPEC_PRICES[level1Index][level3Index] * copies;
        amountYuan = String.format("%.2f", amountCents / 100.0);
        // For example, QQ会员, 续费, 3个月 and 2 copies give "QQ会员续费 3个月 x2".
        orderText = SERVICES[level1Index] + WAYS[level1Index][level2Index] + " " + SPECS[level1Index][level3Index]
                + " x" + copies;
        // Only the extra info gets the phone and area; confirmText shows orderText without them.
        String extra = orderText;
        if (mobile.length() > 0) {
            String area = "";
            if (level4Index < provinces.size()) {
                QeuryPCBean province = provinces.get(level4Index);
                area = province.getProvince_name();
                if (province.getCity() != null && level5Index < province.getCity().size()) {
                    // The area is the province name followed directly by the city name; an
                    // out-of-range province leaves it empty.
                    area += province.getCity().get(level5Index).getCity_name();
                }
            }
            extra += " " + mobile + " " + area;
        }
        // The amount is passed in cents; amountYuan is kept only for the confirmation text.
        createStoreOrder(STORE_APPLICATION_ID, amountCents, extra);
    }

    @Override
    String confirmText() {
        return "QQ号码：" + account + "\n" + orderText + "\n金额：" + amountYuan + "元";
    }
}
