/*
 * Screen that shows one list of options for a loan-application field and lets the user pick one.
 * The caller's intent extras callFrom and LINK_MAN_NO choose the title and option array in
 * setupOptionList, and several cases pre-mark the value already held in the application's
 * QuickenLoansInfo. Item clicks go to SingleSelectItemClickListener. saveMarriage and saveSex set
 * a result intent with the chosen label and post a JSON update on a background
 * ReflectInvokeThread, and handleCommand processes the server reply. Shared state lives in the
 * static callFrom and contactRelationNo and in selectedIndex, which the adapter reads when drawing
 * rows.
 */
package com.ixdevo.mach.android.openpos.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.JsonHelper;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单项选择界面
 */
public class SingleSelectActivity extends BaseActivity {
    /**
     * Rows are indexed by contactRelationNo (from LINK_MAN_NO). For example, callFrom 5 with
     * number 1 offers parents and adult children. Only 0 to 2 are valid rows; any other value
     * throws ArrayIndexOutOfBoundsException in setupOptionList.
     */
    public static final String[][] CONTACT_RELATIONS_BY_FROM_5 = new String[][]
            {new String[]{"配偶"}, new String[]{"父母", "成年子女"}, new String[]{"父母", "成年子女", "同事", "朋友", "其他亲属"}};
    /**
     * Same shape for callFrom 6: row 0 starts with parents rather than spouse, and rows 1 and 2
     * are identical.
     */
    public static final String[][] CONTACT_RELATIONS_BY_FROM_6 = new String[][]
            {new String[]{"父母", "成年子女"}, new String[]{"父母", "成年子女", "同事", "朋友", "其他亲属"}, new String[]{"父母", "成年子女", "同事", "朋友", "其他亲属"}};

    /**
     * Order matters. saveMarriage maps position p to marry code p+1, and setupOptionList
     * pre-selects the stored code minus 1.
     */
    public static final String[] MARRIAGE_OPTIONS = new String[]{"已婚", "未婚", "其他", "离异"};
    public static final String[] SEX_OPTIONS = new String[]{"男", "女"};
    public static final String[] LOAN_TERM_OPTIONS = new String[]{"一个月", "二个月", "三个月"};
    /**
     * The stored education string is parsed and used directly as the row index, with no offset, so
     * a stored "2" marks the third entry.
     */
    public static final String[] EDUCATION_OPTIONS = new String[]{"小学", "初中", "高中", "大专", "本科", "硕士",
            "博士"};
    public static final String[] HOUSING_LOAN_OPTIONS = new String[]{"目前没有房贷",
            "房贷已还3个月以下", "房贷已还3-6个月", "房贷已还6个月以上"};
    public static final String[] COMPANY_PAY_WAY_OPTIONS = new String[]{"银行代发", "现金发放", "部分银行代发，部分现金发放"};
    /**
     * Also backs the housing-fund choice (callFrom 14), which keeps its own stored value.
     */
    public static final String[] SOCIAL_SECURITY_OPTIONS = new String[]{"单位购买6个月或以上", "单位购买6个月以下", "自己购买",
            "没有购买"};

    /**
     * Built in setupOptionList; it stays null if callFrom matches none of 5 to 14, leaving the
     * list without an adapter.
     */
    SingleOptionAdapter adapter;

    /**
     * Public static and overwritten in each onCreate from the intent, so it holds the value of the
     * most recently created instance.
     */
    public static int callFrom = 0;
    public static int contactRelationNo = 0;

    /**
     * Row that shows the check mark; -1 means no row. It is set from stored data before the
     * adapter is built.
     */
    int selectedIndex = -1;
    private TopBar topBar;
    private ListView listView;

    /**
     * Passed to the ReflectInvokeThread started by saveMarriage or saveSex, one handler per field.
     */
    private Handler marriageHandler = new SaveMarryHandler(this);
    private Handler sexHandler = new SaveSexHandler(this);

    /**
     * Caches a row's views in the view tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView checkImageView;
        private TextView textView;
    }

    /**
     * String adapter whose item id is the position. The check icon appears only on the row equal
     * to the outer selectedIndex.
     */
    class SingleOptionAdapter extends BaseAdapter {
        private String[] items;
        private Context context;

        public SingleOptionAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when no recycled view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout
                        .quicken_loans_single_select_list_item, null);
                holder.checkImageView = (ImageView) convertView.findViewById(R.id
                        .quicken_loans_single_select_list_item_imageView);
                holder.textView = (TextView) convertView.findViewById(R.id
                        .quicken_loans_single_select_list_item_textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(items[position]);
            // Reset to GONE first, because a recycled row may still show the mark from its
            // previous position.
            holder.checkImageView.setVisibility(View.GONE);
            if (selectedIndex == position) {
                holder.checkImageView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /***
     * 初次进入界面时，加载窗体参数
     * 同时设置顶部topBar的监听
     * 调用setupOptionList加载界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_select_activity);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new SingleSelectTopBarListener(this));

        // The caller must pass extras, since getExtras() is dereferenced directly; a missing key
        // reads as 0.
        callFrom = getIntent().getExtras().getInt("callFrom");
        contactRelationNo = getIntent().getExtras().getInt("LINK_MAN_NO");

        // setupOptionList relies on topBar and the two static values being set above.
        setupOptionList();
    }

    /***
     * 根据不同的调用来源，导入数据到listview中
     */
    private void setupOptionList() {
        listView = (ListView) findViewById(R.id.single_select_listView);

        if (callFrom == 5) {
            topBar.setTitleText("选择联系人关系");
            adapter = new SingleOptionAdapter(_this, CONTACT_RELATIONS_BY_FROM_5[contactRelationNo]);
        } else if (callFrom == 6) {
            topBar.setTitleText("选择联系人关系");
            adapter = new SingleOptionAdapter(_this, CONTACT_RELATIONS_BY_FROM_6[contactRelationNo]);
        } else if (callFrom == 7) {
            topBar.setTitleText("选择婚姻状态");
            // getMarry holds a 1-based code, so 1 (married) selects row 0, and a stored 0 gives
            // -1, meaning no mark.
            selectedIndex = (myApplication.getQuickenLoansInfo().getMarry() - 1);
            adapter = new SingleOptionAdapter(_this, MARRIAGE_OPTIONS);
        } else if (callFrom == 8) {
            // Sex and loan term have no pre-selection.
            topBar.setTitleText("选择性别");
            adapter = new SingleOptionAdapter(_this, SEX_OPTIONS);
        } else if (callFrom == 9) {
            topBar.setTitleText("选择借款期限");
            adapter = new SingleOptionAdapter(_this, LOAN_TERM_OPTIONS);
        } else if (callFrom == 10) {
            topBar.setTitleText("选择学历");
            if (!TextUtils.isEmpty(myApplication.getQuickenLoansInfo().getEducation())) {
                // The stored string is parsed as a 0-based row index; a non-numeric value throws
                // NumberFormatException.
                selectedIndex = Integer.parseInt(myApplication.getQuickenLoansInfo().getEducation());
            }
            adapter = new SingleOptionAdapter(_this, EDUCATION_OPTIONS);
        } else if (callFrom == 11) {
            topBar.setTitleText("选择房贷情况");
            if (!TextUtils.isEmpty(myApplication.getQuickenLoansInfo().getHousingLoan())) {
                selectedIndex = Integer.parseInt(myApplication.getQuickenLoansInfo().getHousingLoan());
            }
            adapter = new SingleOptionAdapter(_this, HOUSING_LOAN_OPTIONS);
        } else if (callFrom == 12) {
            topBar.setTitleText("选择发薪方式");
            if (!TextUtils.isEmpty(myApplication.getQuickenLoansInfo().getCompanyPayWay())) {
                selectedIndex = Integer.parseInt(myApplication.getQuickenLoansInfo().getCompanyPayWay());
            }
            adapter = new SingleOptionAdapter(_this, COMPANY_PAY_WAY_OPTIONS);
        } else if (callFrom == 13) {
            topBar.setTitleText("选择社保缴纳情况");
            if (!TextUtils.isEmpty(myApplication.getQuickenLoansInfo().getSocietySecurity())) {
                selectedIndex = Integer.parseInt(myApplication.getQuickenLoansInfo().getSocietySecurity());
            }
            adapter = new SingleOptionAdapter(_this, SOCIAL_SECURITY_OPTIONS);
        } else if (callFrom == 14) {
            topBar.setTitleText("选择公积金缴纳情况");
            if (!TextUtils.isEmpty(myApplication.getQuickenLoansInfo().getFundDetails())) {
                selectedIndex = Integer.parseInt(myApplication.getQuickenLoansInfo().getFundDetails());
            }
            adapter = new SingleOptionAdapter(_this, SOCIAL_SECURITY_OPTIONS);
        }

        // The same item-click listener serves every callFrom value.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SingleSelectItemClickListener(this));
    }

    /***
     * 保存 婚姻状况
     * 异步请求
     */
    final void saveMarriage(int position) {
        try {
            Intent intent = new Intent();
            JSONObject data = new JSONObject();

            // Each position writes its label to the result intent, sets result code 100, shows a
            // progress dialog and sends {"marry": position+1} with request type 1. For example,
            // position 3 sends marry 4 labelled 离异. Positions outside 0 to 3 do nothing.
            if (position == 0) {
                intent.putExtra("status", "已婚");
                data.put("marry", 1);
                // The result code is set before the save completes, so it is already in place
                // whenever the screen finishes.
                setResult(100, intent);

                DialogUtil.showProgressDialog(_this, "提示", "正在保存，请稍后...");
                new ReflectInvokeThread(device, marriageHandler, "doQuickenLoansSendCreditAndApply", myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(), 1, data.toString()).start();
            } else if (position == 1) {
                intent.putExtra("status", "未婚");
                data.put("marry", 2);
                setResult(100, intent);

                DialogUtil.showProgressDialog(_this, "提示", "正在保存，请稍后...");
                new ReflectInvokeThread(device, marriageHandler, "doQuickenLoansSendCreditAndApply", myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(), 1, data.toString()).start();
            } else if (position == 2) {
                intent.putExtra("status", "其他");
                data.put("marry", 3);
                setResult(100, intent);

                DialogUtil.showProgressDialog(_this, "提示", "正在保存，请稍后...");
                new ReflectInvokeThread(device, marriageHandler, "doQuickenLoansSendCreditAndApply", myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(), 1, data.toString()).start();
            } else if (position == 3) {
                intent.putExtra("status", "离异");
                data.put("marry", 4);
                setResult(100, intent);

                DialogUtil.showProgressDialog(_this, "提示", "正在保存，请稍后...");
                new ReflectInvokeThread(device, marriageHandler, "doQuickenLoansSendCreditAndApply", myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(), 1, data.toString()).start();
            }
        } catch (JSONException e) {
            System.out.println("json数据组装失败");
            DialogUtil.showToast(_this, "数据生成失败，请重试!");
            e.printStackTrace();
        }
    }

    /***
     * 保存 性别
     * 异步请求
     */
    final void saveSex(int position) {
        try {
            Intent intent = new Intent();
            JSONObject data = new JSONObject();

            // Same pattern with result code 105, request type 2 and {"sex": 1 or 2}. Only position
            // 1 also writes the sex into QuickenLoansInfo before the request.
            if (position == 0) {
                intent.putExtra("status", "男");
                data.put("sex", 1);
                setResult(105, intent);

                DialogUtil.showProgressDialog(_this, "提示", "正在保存，请稍后...");
                new ReflectInvokeThread(device, sexHandler, "doQuickenLoansSendCreditAndApply", myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(), 2, data.toString()).start();
            } else if (position == 1) {
                intent.putExtra("status", "女");
                myApplication.getQuickenLoansInfo().setSex(2);
                data.put("sex", 2);
                setResult(105, intent);

                DialogUtil.showProgressDialog(_this, "提示", "正在保存，请稍后...");
                new ReflectInvokeThread(device, sexHandler, "doQuickenLoansSendCreditAndApply", myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(), 2, data.toString()).start();
            }
        } catch (JSONException e) {
            // Failures here are only printed; no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // Only replies tagged doQuickenLoansSendCreditAndApply are handled; the progress dialog is
        // dismissed first on each of them.
        if (apiResult.matchesTag("doQuickenLoansSendCreditAndApply")) {
            DialogUtil.dismissProgressDialog();
            // A null or empty body counts as a failed save.
            if (apiResult.getRawResponse() != null && !apiResult.getRawResponse().equals("")) {
                try {
                    JsonHelper jsonObject = new JsonHelper(apiResult.getRawResponse());
                    // On error_code 0, data.marry is stored and the screen finishes with the
                    // result set earlier. Otherwise error_msg is toasted and the screen stays
                    // open. A JSONException from any read, including a missing marry key, shows
                    // the retry toast.
                    if (jsonObject.getInt("error_code") == 0) {
                        JSONObject data = jsonObject.getObject("data");
                        myApplication.getQuickenLoansInfo().setMarry(data.getInt("marry"));
                        _this.finish();
                    } else {
                        DialogUtil.showToast(_this, jsonObject.getString("error_msg"));
                    }
                } catch (JSONException e) {
                    DialogUtil.showToast(_this, "保存失败，请重试!");
                    e.printStackTrace();
                }
            } else {
                DialogUtil.showToast(_this, "保存失败，请重试!");
            }
        }
    }
}
