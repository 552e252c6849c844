/*
 * Shows the help and feedback hub: a list of hot problems read from a bundled JSON resource, rows
 * for problem categories, the new merchant guide, feedback, online service and a support phone
 * call, plus two badges. onCreate binds the views, then initData does one of two things. For a
 * tapped online-service push it opens the chat and finishes. Otherwise it loads the problem data
 * once into the application object, keeps the items whose hot flag is "1" and shows them. The
 * activity registers with the OnlineServiceManager singleton in onCreate and removes itself in
 * onDestroy, so the unread marker follows onUnReadBaidaMsgCount while the screen is alive.
 */
package com.ixdevo.mach.android.openpos.help;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ProblemBean;
import com.ixdevo.mach.android.openpos.bean.ProblemItemBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.OnlineServiceHelper;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.DividerItemDecoration;

import im.baida.ui.OnlineServiceManager;
import im.baida.ui.util.BaidaMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class HelpFeedBackActivity extends BaseActivity implements OnlineServiceManager.IBaidaMsgListener {
    @BindView(R.id.actionbar)
    CommonActionBar commonActionBar;
    @BindView(R.id.help_problem_list)
    RecyclerView recyclerView;

    /**
     * Hot problems shown in the list; created on first use by filterHotProblems and given to the
     * adapter on the first initProblemList call.
     */
    private List<ProblemItemBean> problemItems;
    private ProblemListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feed_back);
        ButterKnife.bind(this);
        initActionBar();
        // initData runs before the online service is initialized and before this listener is
        // added, so its marker update uses whatever unread count the manager already holds.
        initData();
        // Initialization happens only when the manager's init flag is not yet set, so repeated
        // visits do not initialize it again.
        if (!OnlineServiceManager.getInstance().isInitFlag()) {
            OnlineServiceHelper.initOnlineService(myApplication);
        }

        OnlineServiceManager.getInstance().addListener(this);
        // Asks the manager for the current unread count; the marker itself changes only when
        // onUnReadBaidaMsgCount is called.
        OnlineServiceManager.getInstance().getNoReadMsgNumFromBaida();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate so the manager's callbacks stop reaching this
        // activity once it is destroyed.
        OnlineServiceManager.getInstance().removeListener(this);
    }

    private void initActionBar() {
        commonActionBar.setLeftClickListener(new HelpFeedBackActionBarListener(this));
    }

    @OnClick(R.id.lin_trade_problem)
    public void gotoTradePrblem() {
        openProblemList("1", "交易问题");
    }

    @OnClick(R.id.lin_machines_help)
    public void gotoMachinesHelp() {
        openProblemList("2", "机具帮助");
    }

    @OnClick(R.id.lin_account_about)
    public void gotoAccountAbout() {
        openProblemList("3", "账号相关");
    }

    @OnClick(R.id.lin_new_merch_guide)
    public void gotoNewMerchGuide() {
        AppNavigator.getInstance().navigate(_this, Device.NEW_MERCH_GUIDE);
    }

    /**
     * Opens ProblemListActivity with a category code in the "type" extra ("1" trade, "2" machines,
     * "3" account) and the display title in "title".
     */
    private void openProblemList(String type, String title) {
        Intent intent = new Intent();
        intent.setClass(_this, ProblemListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void handleCommand(ApiResult apiResult) {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.help_feedback)
    public void gotoFeedBack() {
        startActivity(FeedBackCenterActivity.class);
    }

    @OnClick(R.id.rl_online_service)
    public void gotoOnlineService() {
        AppNavigator.getInstance().openOnlineService(_this);

    }

    @OnClick(R.id.help_customer_service_number)
    public void gotoCall() {
        String phone = getResources().getString(R.string.number);
        // ACTION_CALL dials at once without a dialer confirmation, which Android allows only when
        // the app holds the CALL_PHONE permission.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    private void initData() {
        String push_type = getIntent().getStringExtra("PUSH_TYPE");
        // A launch from a tapped online-service push skips the whole screen: the chat opens and
        // this activity finishes, so no list or badges are set up.
        if(!TextUtils.isEmpty(push_type) && "push_baida_online_service".equals(push_type)){
            //如果点击消息打开应用，如果是baida，就打开baida，并finish
            Log.e("HelpFeedBackActivity","MyPushMessageReceiver :"+"initView() is called,start open online service");
            OnlineServiceHelper.openOnlineService(myApplication);
            finish();
        }else {
            //持久化处理
            if (myApplication.getProblemBean() == null) {
                // The parsed problems are cached on the application object, so the raw resource is
                // read and parsed only when no earlier visit has stored them.
                try {
                    InputStream in = getResources().openRawResource(R.raw.problem);
                    //复制本地文档json
                    String json = readStream(in);
                    LogUtil2.logDebug("HelpFeedBackActivity", "problemJson--" + json);

                    //转换json数据为bean对象
                    Gson gson = new Gson();
                    // Gson returns null for empty input, and then nothing is cached or shown;
                    // malformed JSON throws JsonSyntaxException, which is caught below and leaves
                    // the list empty.
                    ProblemBean problemBean = gson.fromJson(json, ProblemBean.class);
                    if (problemBean != null) {
                        myApplication.setProblemBean(problemBean);
                        filterHotProblems();
                        if (problemItems != null && problemItems.size() > 0) {
                            initProblemList(problemItems);
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                filterHotProblems();
                if (problemItems != null && problemItems.size() > 0) {
                    initProblemList(problemItems);
                }
            }
            // Both badges are refreshed only on this branch, because the push branch has already
            // finished the activity.
            updateReplyBadge();

            updateOnlineServiceBadge(OnlineServiceManager.getInstance().getNoReadMsgNum());

        }
    }

    /**
     * The reply count is held as a string and parsed. A null value or a value of zero or less
     * hides the badge: "3" shows it and "0" hides it.
     */
    private void updateReplyBadge() {
        if (myApplication.getReplyCount() != null) {
            if (Integer.valueOf(myApplication.getReplyCount()) <= 0) {
                findViewById(R.id.tv_reply_number).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_reply_number).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.tv_reply_number).setVisibility(View.GONE);
        }
    }

    /**
     * Only visibility changes and the number itself is not displayed; any count above zero just
     * shows the marker.
     */
    private void updateOnlineServiceBadge(int unReadMsgCount) {
        if (unReadMsgCount > 0) {
            findViewById(R.id.iv_online_service_number).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_online_service_number).setVisibility(View.GONE);
        }
    }

    /**
     * 读取问题列表到json
     */
    public static String readStream(InputStream inputStream) {
        // Reads the stream as UTF-8 line by line and rejoins the lines with "\n" after every one.
        // Line endings are therefore normalized and a trailing newline is always added: "a\r\nb"
        // becomes "a\nb\n". An IOException is printed, and the text read so far is returned.
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The first call wraps the given list in a new adapter and sets up the layout manager and
     * dividers. Later calls only notify the existing adapter, so any change must be made to that
     * same list rather than by passing a new one.
     */
    private void initProblemList(List<ProblemItemBean> problemItems) {
        if (adapter == null) {
            adapter = new ProblemListAdapter(_this, problemItems);
            recyclerView.setLayoutManager(new LinearLayoutManager(_this));
            recyclerView.addItemDecoration(new DividerItemDecoration(_this, 0, 1, ContextCompat.getColor(_this, R.color.divider)));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires the application's problem bean to be set. Appends every problem whose hot flag
     * equals "1", in source order, without clearing the list first; initData calls it once per
     * onCreate.
     */
    private void filterHotProblems() {
        if (problemItems == null) {
            problemItems = new ArrayList<>();
        }
        for (int i = 0; i < myApplication.getProblemBean().getProblem().size(); i++) {
            if (myApplication.getProblemBean().getProblem().get(i).getHot().equals("1")) {
                problemItems.add(myApplication.getProblemBean().getProblem().get(i));
            }
        }
    }

    /**
     * New messages are ignored; only the unread count matters to this screen.
     */
    @Override
    public void onNewBaidaMsg(BaidaMsg baidaMsg, String s) {

    }

    @Override
    public void onUnReadBaidaMsgCount(int i) {
        // Listener callback for unread-count changes, which redraws the online service marker.
        updateOnlineServiceBadge(i);
    }
}
