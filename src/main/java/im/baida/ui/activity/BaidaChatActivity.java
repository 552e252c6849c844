/*
 * Runs a customer-service chat screen on top of BaidaManager: onCreate reads the stored customer
 * info, builds the list and starts SDK init, and the init callback unlocks sending and loads the
 * first page of history. msgList is the one shared model: the adapter renders it by position, text
 * sends and image uploads append a pending entry at the end and their callbacks update its
 * sendFlag, incoming messages are appended, and pull-to-refresh inserts older history at the top.
 * Each message stores the time of the message before it as lastTime, in seconds, so the adapter
 * shows a time label only when more than 300 seconds separate the two. Agent replies with rsf 1
 * carry a rating row whose clicks go back to the SDK through JudgeOnClickListener.
 */
package im.baida.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import im.baida.core.callback.BaidaCallback;
import im.baida.core.callback.GetHistoryCallback;
import im.baida.core.callback.SendCallback;
import im.baida.core.manager.BaidaManager;
import im.baida.core.model.CustomInfo;
import im.baida.core.model.MessageInfo;
import im.baida.ui.OnlineServiceManager;
import im.baida.ui.R;
import im.baida.ui.util.AbsolutePathUtil;
import im.baida.ui.util.BaidaExpressionUtil;
import im.baida.ui.util.BaidaMsg;
import im.baida.ui.util.BaidaTools;
import im.baida.ui.widget.BaidaPullGetMoreListView;
import im.baida.ui.widget.BaidaPullGetMoreListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back area, input box, send button and image button, told
 * apart by view id in onClick, and as the pull listener whose onRefresh loads older history.
 */
public class BaidaChatActivity extends Activity implements OnClickListener, OnRefreshListener {
    /**
     * Request code given to the image picker and matched in onActivityResult; results with any
     * other code are ignored.
     */
    private final static int SEL_PIC_REQ_CODE = 10000;// 选择图片
    private LinearLayout llBack;
    BaidaPullGetMoreListView pullLv;
    private EditText editInput;
    private Button btnSend;
    private ImageButton ibImgSelect;// 图片选择
    /**
     * Created in initData; each path that changes msgList or one of its entries calls
     * notifyDataSetChanged afterwards.
     */
    ListAdapter adapter;
    /**
     * Kept in display order, top to bottom. History is inserted at index 0, while sent and
     * incoming messages go to the end, so the positions of existing rows shift whenever older
     * history arrives.
     */
    List<BaidaMsg> msgList;
    /**
     * Stays false until BaidaSdkCallBack.onInit reports code 0; while false, the send and image
     * buttons only show a toast.
     */
    private boolean initFlag;
    /**
     * Time in seconds of the newest message added at the bottom, starting at 0; each added message
     * records the previous value as its lastTime before this field is moved forward.
     */
    private long lastTime;
    private CustomInfo customInfo;
    Context context;
    private RelativeLayout rlLoading;
    /**
     * Display width in pixels, read once in initData and used to pick the expression image size
     * for agent text.
     */
    private int screenWidth;
    /**
     * Scratch value used only while a history batch is converted; reset to 0 after each batch so
     * the next batch's top message starts from 0.
     */
    long historyLastTime;
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baida_activity_chat);
        // Keeps the soft keyboard hidden when the screen opens, until the user taps the input.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // initData must run first, because it creates the list and adapter that initView attaches
        // to the list view.
        initData();
        initView();
        
        // Without customer info holding a non-empty openid, the SDK is never initialised and the
        // screen closes at once.
        if (customInfo != null && !TextUtils.isEmpty(customInfo.getOpenid())) {
            // init
            initBaidaSdk();
          //已读取所有未读数据
            OnlineServiceManager.getInstance().setHasNoReadMsg(false);
            OnlineServiceManager.getInstance().setNoReadMsgNum(0);
        }else{
            finish();
        }
    }
    
    /**
     * Removes every notification this app has posted, not only chat ones, through the system
     * NotificationManager.
     */
    public static void clearAllNotification(Context context){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
        nm.cancelAll();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the SDK manager; onPause below forwards the pause, so the two
        // calls pair up.
        BaidaManager.getInstance().onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        BaidaManager.getInstance().onPause();
    }
    
    /**
     * Resets all per-screen state; called once from onCreate, before any view or SDK work.
     */
    private void initData() {
        context = this;

        openid = OnlineServiceManager.getInstance().getOpenid();
        customInfo = OnlineServiceManager.getInstance().getCustomInfo();
        if(customInfo == null){
            customInfo = OnlineServiceManager.getInstance().getCustomInfo();
        }

        initFlag = false;
        msgList = new ArrayList<BaidaMsg>();
        adapter = new ListAdapter();
        lastTime = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        historyLastTime = 0L;
    }

    /**
     * Looks up the views in the inflated layout and wires their listeners; the input box gets a
     * click listener too, so tapping it scrolls the conversation down.
     */
    private void initView() {
        rlLoading = (RelativeLayout) this.findViewById(R.id.baida_loading);
        llBack = (LinearLayout) this.findViewById(R.id.baida_back_ll);
        llBack.setOnClickListener(this);

        editInput = (EditText) this.findViewById(R.id.baida_bottom_input);
        editInput.setOnClickListener(this);
        btnSend = (Button) this.findViewById(R.id.baida_bottom_send);
        btnSend.setOnClickListener(this);
        ibImgSelect = (ImageButton) this.findViewById(R.id.baida_bottom_img_select);
        ibImgSelect.setOnClickListener(this);

        pullLv = (BaidaPullGetMoreListView) this.findViewById(R.id.baida_conversation);
        pullLv.setOnRefreshListener(this);
        pullLv.setAdapter(adapter);
    }

    /**
     * Requests SDK init with the fixed app id and key. The result arrives later in
     * BaidaSdkCallBack.onInit, which is what unlocks sending. customInfo is also set on the
     * manager right after init is requested.
     */
    private void initBaidaSdk() {
        if(customInfo == null){
            customInfo = OnlineServiceManager.getInstance().getCustomInfo();
        }
        BaidaManager.getInstance().init(context, OnlineServiceManager.BAIDA_APPID,
                OnlineServiceManager.BAIDA_APPKEY, customInfo, new BaidaSdkCallBack());
        BaidaManager.getInstance().setCustomInfo(customInfo);
        
    }

    /**
     * Requests one page of older messages and inserts it above the current rows. firstGet is true
     * only for the load after init: then an empty or failed result stays silent and the view jumps
     * to the bottom. For a pull refresh, those cases show a toast and the previous top row is kept
     * in view.
     */
    private void getHistoryMsg(final boolean firstGet) {
        BaidaManager.getInstance().getHistoryList(new GetHistoryCallback() {

            @Override
            public void onResult(int code, String retMsg, List list) {
                // Code 0 with a non-null list is success; any other result is treated as failure.
                if (code == 0 && list != null) {
                    if (list.size() < 1) {
                        if (!firstGet) {
                            BaidaTools.showToast(context, "没有更多消息");
                        }
                    } else {
                        List<BaidaMsg> tempList = new ArrayList<BaidaMsg>();
                        // Walks the received list from its last element to its first. Each
                        // converted message gets historyLastTime as its lastTime, and
                        // historyLastTime then becomes that message's time. Adding at index 0 of
                        // tempList puts tempList back into the received order.
                        for(int i = list.size() -1 ; i > -1 ; --i) {
                            MessageInfo temp = (MessageInfo)list.get(i);
                            BaidaMsg msg = new BaidaMsg();
                            msg.setId(temp.getId());
                            msg.setType(temp.getType());
                            msg.setContent(temp.getContent());
                            msg.setRef(temp.getRef());
                            msg.setTime(temp.getTime());
                            msg.setNick(temp.getUserNick());
                            msg.setHead(temp.getUserHead());
                            // Example: for a received list [A, B, C], C is processed first with
                            // lastTime 0, B gets C's time and A gets B's time.
                            msg.setLastTime(historyLastTime);
                            historyLastTime = temp.getTime();
                            msg.setOriginal(temp.getOriginal());
                            msg.setRsf(temp.getRsf());
                            // History entries are already delivered, so they show neither the
                            // progress bar nor the retry icon.
                            msg.setSendFlag(1);
                            
                            // The sender value picks the layout: 1 renders as the user's own
                            // message, and any other value renders as an agent message.
                            msg.setMsgDirection(temp.getSender());
                            
                            
                            tempList.add(0,msg);
                        }
                        historyLastTime = 0L;
                        
                        // Inserting each tempList entry at index 0 reverses the order again, so
                        // [A, B, C] ends up as C, B, A at the top of msgList. Each message's
                        // lastTime is then the time of the row directly above it, and the top row
                        // has 0.
                        for (int i = 0; i < tempList.size(); ++i) {
                            msgList.add(0, tempList.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        final int size = list.size();
                        // The 500 ms delay gives the list time to lay out the new rows before the
                        // selection moves.
                        if (firstGet) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    pullLv.setSelection(pullLv.getBottom());
                                }
                            }, 500L);
                        } else {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // size rows were inserted above, so selecting position size
                                    // keeps the row that was on top before the refresh in view.
                                    pullLv.setSelection(size);
                                }
                            }, 500L);
                        }
                    }
                } else {
                    if (!firstGet) {
                        BaidaTools.showToast(context, "获取历史消息失败");
                    }
                }
                // Runs on every outcome, so the pull header is reset even after a failure or an
                // empty page.
                pullLv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.baida_back_ll) {
            finish();
        } else if (id == R.id.baida_bottom_input) {
            // Tapping the input jumps to the latest rows.
            pullLv.setSelection(pullLv.getBottom());
        } else if (id == R.id.baida_bottom_send) {
            if (initFlag) {
                String input = editInput.getText().toString();
                // Only an input equal to the empty string is rejected with a toast.
                if ("".equals(input)) {
                    BaidaTools.showToast(context,
                            getResources().getString(R.string.baida_send_message_empty));
                } else {
                    // Time in seconds, the same unit as received message times and lastTime.
                    final long now = System.currentTimeMillis() / 1000;
                    final BaidaMsg msg = new BaidaMsg();
                    msg.setType(1);
                    msg.setContent(input);
                    msg.setTime(now);
                    msg.setLastTime(lastTime);
                    // 0 marks the row as pending: the adapter shows its progress bar until
                    // sendMsg's callback sets 1 or 2.
                    msg.setSendFlag(0);
                    
                    // Direction 1 selects the user's own layout in the adapter.
                    msg.setMsgDirection(1);
                    
                    lastTime = now;
                    msgList.add(msg);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        pullLv.setSelection(pullLv.getBottom());
                    }

                    editInput.setText("");

                    // The index is fixed here, and the callback updates the message that was at
                    // that position in msgList when sending started.
                    sendMsg(msgList.size() - 1, input);
                }
            } else {
                BaidaTools.showToast(context, "初始化失败，请退出页面重试");
            }
        } else if (id == R.id.baida_bottom_img_select) {
            // Picking an image is also gated on a successful init.
            if (initFlag) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, SEL_PIC_REQ_CODE);
            } else {
                BaidaTools.showToast(context, "初始化失败，请退出页面重试");
            }
        }
    }

    @Override
    public void onRefresh() {
        getHistoryMsg(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
        case SEL_PIC_REQ_CODE:
            if (data != null) {
                Uri selectedImage = data.getData();
                // Turns the content Uri into a file path; an empty result ends here and no message
                // is added.
                String uploadFile = AbsolutePathUtil.getAbsolutePath(context, selectedImage);
                if (TextUtils.isEmpty(uploadFile)) {
                    return;
                }

                if (!TextUtils.isEmpty(uploadFile)) {
                    uploadFile = uploadFile.trim();
                    // Paths that end in any of these document or package extensions are refused
                    // with a toast, and nothing is sent.
                    if (uploadFile.endsWith(".apk") || uploadFile.endsWith(".doc")
                            || uploadFile.endsWith(".docx") || uploadFile.endsWith(".xls")
                            || uploadFile.endsWith(".xlsx") || uploadFile.endsWith(".ppt")
                            || uploadFile.endsWith(".pptx") || uploadFile.endsWith(".txt")) {
                        BaidaTools.showToast(context, getResources().getString(
                                R.string.baida_agent_connecting_error_net_uavailab2));
                        return;
                    }
                }
                final long now = System.currentTimeMillis() / 1000;
                final BaidaMsg msg = new BaidaMsg();
                msg.setType(2);
                msg.setRef("file://" + uploadFile);
                msg.setTime(now);
                msg.setLastTime(lastTime);
                msg.setSendFlag(0);
                msg.setMsgDirection(1);
                lastTime = now;
                msgList.add(msg);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    pullLv.setSelection(pullLv.getBottom());
                }

                // As with a text send, the row is added as pending first, and the upload callback
                // then sets its flag.
                uploadImg(msgList.size() - 1, uploadFile);
            }
            break;
        }

    }

    /**
     * index is a position in msgList. The result sets sendFlag on the message found there when
     * sending starts to 1 on success or 2 on failure.
     */
    final void sendMsg(final int index, String msg) {
        // The message object is fetched now, so the callback still updates this row if history is
        // inserted above it before the result arrives.
        final BaidaMsg temp = msgList.get(index);
        BaidaManager.getInstance().sendMsg(msg, new SendCallback() {

            @Override
            public void onResult(int code, String retMsg) {
                if (code == 0) {
                    if (retMsg.contains("http://")) {
                        temp.setRef(retMsg);
                    }
                    temp.setSendFlag(1);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    temp.setSendFlag(2);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    final void uploadImg(final int index, String path) {
        final BaidaMsg temp = msgList.get(index);
        BaidaManager.getInstance().uploadImg(path, new SendCallback() {

            @Override
            public void onResult(int code, String retMsg) {
                if (code == 0) {
                    temp.setSendFlag(1);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    temp.setSendFlag(2);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Sends a good or bad rating for the auto reply given by original, and stores it on the
     * message that was at index when clicked.
     */
    class JudgeOnClickListener implements OnClickListener {
        /**
         * The original value of the rated reply, passed back to the SDK unchanged.
         */
        private String original;
        /**
         * Position of the rated row when the listener was created; msgList is read at this
         * position when the click happens.
         */
        int index;
        /**
         * Set from the clicked view on each click and read later by the callback, so it holds the
         * latest choice.
         */
        int judgeResult;

        public JudgeOnClickListener(String or, int i) {
            super();
            original = or;
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The good icon or label gives 1 and the bad icon or label gives 0; any other view
            // also counts as good.
            if (v.getId() == R.id.baida_iv_good || v.getId() == R.id.baida_tv_good) {
                judgeResult = 1;
            } else if (v.getId() == R.id.baida_iv_bad || v.getId() == R.id.baida_tv_bad) {
                judgeResult = 0;
            } else {
                judgeResult = 1;
            }
            // Fetched before the request, so the callback updates this message object.
            final BaidaMsg judged = msgList.get(index);
            BaidaManager.getInstance().autoReplyJudge(judgeResult, original, new SendCallback() {

                @Override
                public void onResult(int code, String retMsg) {
                    // The rating is stored only when the SDK reports code 0; on any other code
                    // nothing changes.
                    if (code == 0) {
                        judged.setJudgeResult(judgeResult);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        pullLv.setSelection(pullLv.getBottom());
                    }
                }
            });
        }
    }

    /**
     * Renders msgList by position using two row layouts: the user's own for direction 1 and the
     * agent's for every other direction. One ViewHolder class serves both, with only the fields of
     * the inflated layout filled.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BaidaMsg msg = msgList.get(position);
            LayoutInflater li = getLayoutInflater();
            ViewHolder holder;
            // A new row is inflated for the message's direction, and the holder keeps its child
            // views so later bindings skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                if (msg.getMsgDirection() == 1) {
                    convertView = li.inflate(R.layout.baida_chat_custom, pullLv, false);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.baida_tv_time);
                    holder.tvMsg = (TextView) convertView.findViewById(R.id.baida_tv_msg);
                    holder.ivMsg = (ImageView) convertView.findViewById(R.id.baida_iv_msg);
                    holder.ivStatus = (ImageView) convertView.findViewById(R.id.baida_iv_status);
                    holder.pbWait = (ProgressBar) convertView.findViewById(R.id.baida_im_wait);
                } else {
                    convertView = li.inflate(R.layout.baida_chat_agent, pullLv, false);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.baida_tv_time);
                    holder.tvNick = (TextView) convertView.findViewById(R.id.baida_nick_name);
                    holder.tvMsg = (TextView) convertView.findViewById(R.id.baida_tv_msg);
                    holder.ivMsg = (ImageView) convertView.findViewById(R.id.baida_iv_msg);
                    holder.rlJudge = (RelativeLayout) convertView.findViewById(R.id.baida_rl_judge);
                    holder.rlJudgeResult = (RelativeLayout) convertView
                            .findViewById(R.id.baida_rl_judge_result);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled row may come from the other layout. pbWait is set only for the user's
                // layout and tvNick only for the agent's, so a null in that field shows a
                // mismatch, and the row is inflated again.
                if (msg.getMsgDirection() == 1) {
                    if (holder.pbWait == null) {
                        holder = new ViewHolder();
                        convertView = li.inflate(R.layout.baida_chat_custom, pullLv, false);
                        holder.tvTime = (TextView) convertView.findViewById(R.id.baida_tv_time);
                        holder.tvMsg = (TextView) convertView.findViewById(R.id.baida_tv_msg);
                        holder.ivMsg = (ImageView) convertView.findViewById(R.id.baida_iv_msg);
                        holder.ivStatus = (ImageView) convertView
                                .findViewById(R.id.baida_iv_status);
                        holder.pbWait = (ProgressBar) convertView.findViewById(R.id.baida_im_wait);
                        convertView.setTag(holder);
                    }
                } else {
                    if (holder.tvNick == null) {
                        holder = new ViewHolder();
                        convertView = li.inflate(R.layout.baida_chat_agent, pullLv, false);
                        holder.tvTime = (TextView) convertView.findViewById(R.id.baida_tv_time);
                        holder.tvNick = (TextView) convertView.findViewById(R.id.baida_nick_name);
                        holder.tvMsg = (TextView) convertView.findViewById(R.id.baida_tv_msg);
                        holder.ivMsg = (ImageView) convertView.findViewById(R.id.baida_iv_msg);
                        holder.rlJudge = (RelativeLayout) convertView
                                .findViewById(R.id.baida_rl_judge);
                        holder.rlJudgeResult = (RelativeLayout) convertView
                                .findViewById(R.id.baida_rl_judge_result);
                        convertView.setTag(holder);
                    }
                }
            }

            if (msg.getMsgDirection() == 1) {
                // Times are in seconds, so the label shows only when more than 300 seconds have
                // passed since lastTime. Example: with lastTime 1000, time 1200 hides the label
                // and time 1400 shows it; a lastTime of 0 shows it for any real time.
                if (msg.getTime() - msg.getLastTime() > 300) {
                    holder.tvTime.setText(BaidaTools.formatTime(msg.getTime()));
                    holder.tvTime.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTime.setVisibility(View.GONE);
                }

                // Type 1 shows the text view, and type 2 loads the ref into the image view.
                switch (msg.getType()) {
                case 1:
                    holder.tvMsg.setVisibility(View.VISIBLE);
                    holder.ivMsg.setVisibility(View.GONE);
                    holder.tvMsg.setText(msg.getContent());
                    break;
                case 2:
                    holder.tvMsg.setVisibility(View.GONE);
                    holder.ivMsg.setVisibility(View.VISIBLE);

                    Picasso picasso = Picasso.with(context);
                    RequestCreator load = picasso.load(msg.getRef());
                    // RGB_565 uses two bytes per pixel instead of four, and fit plus centerCrop
                    // scale the image to the view's size and crop what overflows.
                    RequestCreator config = load.config(Bitmap.Config.RGB_565);
                    RequestCreator fit = config.fit();
                    RequestCreator centerCrop = fit.centerCrop();
                    centerCrop.into(holder.ivMsg);
                    break;
                }
                // Tapping the picture opens the zoom screen, with this message's ref as its "url"
                // extra.
                holder.ivMsg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BaidaZoomImageActivty.class);
                        intent.putExtra("url", msg.getRef());
                        startActivity(intent);
                    }

                });

                // sendFlag 0 shows the progress bar, 1 hides both indicators, and 2 shows the
                // status icon, which also works as a retry button.
                switch (msg.getSendFlag()) {
                case 0:
                    holder.pbWait.setVisibility(View.VISIBLE);
                    holder.ivStatus.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.pbWait.setVisibility(View.GONE);
                    holder.ivStatus.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.pbWait.setVisibility(View.GONE);
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    break;
                }
                holder.ivStatus.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        msg.setSendFlag(0);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        switch (msg.getType()) {
                        case 1:
                            sendMsg(position, msg.getContent());
                            break;
                        case 2:
                            String picPath = msg.getRef().replace("file://", "");
                            uploadImg(position, picPath);
                            break;
                        }
                    }

                });
            } else {
                if (msg.getTime() - msg.getLastTime() > 300) {
                    holder.tvTime.setText(BaidaTools.formatTime(msg.getTime()));
                    holder.tvTime.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTime.setVisibility(View.GONE);
                }
                // An empty nick falls back to a fixed label.
                holder.tvNick.setText("".equals(msg.getNick()) ? "客服" : msg.getNick());
                switch (msg.getType()) {
                case 0:
                case 1:
                    holder.tvMsg.setVisibility(View.VISIBLE);
                    holder.ivMsg.setVisibility(View.GONE);
                    String text = msg.getContent();
                    // Expression image size depends on screen width in pixels: above 1000 gives
                    // 270, above 700 gives 90, below 350 gives 36, and anything else gives 60.
                    // Example: a 720 px screen gets 90, and a 480 px screen keeps 60.
                    int size = 60;
                    if (screenWidth > 1000) {
                        size = 270;
                    } else if (screenWidth > 700) {
                        size = 90;
                    } else if (screenWidth < 350) {
                        size = 36;
                    }
                    // The pattern matches "/:" followed by one or more characters that are neither
                    // "/" nor in the CJK range from 一 to 龥; the text, the pattern and the size go
                    // to BaidaExpressionUtil, which returns the spannable string shown.
                    SpannableString spannableString = BaidaExpressionUtil.getExpressionString(
                            context, text, "/:[^一-龥/]+", size);
                    holder.tvMsg.setText(spannableString);

                    break;
                case 2:
                    holder.tvMsg.setVisibility(View.GONE);
                    holder.ivMsg.setVisibility(View.VISIBLE);

                    Picasso picasso = Picasso.with(context);
                    RequestCreator load = picasso.load(msg.getRef());
                    RequestCreator config = load.config(Bitmap.Config.RGB_565);
                    RequestCreator fit = config.fit();
                    RequestCreator centerCrop = fit.centerCrop();
                    centerCrop.into(holder.ivMsg);
                    break;
                }
                // The rating UI appears only for rsf 1. judgeResult -1 shows the good and bad
                // buttons, while 0 and 1 show the stored result with its icon and text.
                if (msg.getRsf() == 1) {
                    switch (msg.getJudgeResult()) {
                    case -1:
                        holder.rlJudge.setVisibility(View.VISIBLE);
                        holder.rlJudgeResult.setVisibility(View.GONE);
                        // One listener serves all four buttons. It takes position and original
                        // now, and the clicked view decides the rating.
                        JudgeOnClickListener judgeListener = new JudgeOnClickListener(msg
                                .getOriginal(), position);
                        holder.rlJudge.findViewById(R.id.baida_iv_good).setOnClickListener(
                                judgeListener);
                        holder.rlJudge.findViewById(R.id.baida_tv_good).setOnClickListener(
                                judgeListener);
                        holder.rlJudge.findViewById(R.id.baida_iv_bad).setOnClickListener(
                                judgeListener);
                        holder.rlJudge.findViewById(R.id.baida_tv_bad).setOnClickListener(
                                judgeListener);
                        break;
                    case 0:
                        holder.rlJudge.setVisibility(View.GONE);
                        holder.rlJudgeResult.setVisibility(View.VISIBLE);
                        ((ImageView) holder.rlJudgeResult.findViewById(R.id.baida_iv_result))
                                .setImageResource(R.drawable.baida_im_result_bad);
                        ((TextView) holder.rlJudgeResult.findViewById(R.id.baida_tv_result))
                                .setText(BaidaChatActivity.this
                                        .getString(R.string.baida_judge_result_bad));
                        break;
                    case 1:
                        holder.rlJudge.setVisibility(View.GONE);
                        holder.rlJudgeResult.setVisibility(View.VISIBLE);
                        ((ImageView) holder.rlJudgeResult.findViewById(R.id.baida_iv_result))
                                .setImageResource(R.drawable.baida_im_result_good);
                        ((TextView) holder.rlJudgeResult.findViewById(R.id.baida_tv_result))
                                .setText(BaidaChatActivity.this
                                        .getString(R.string.baida_judge_result_good));
                        break;
                    }
                } else {
                    holder.rlJudge.setVisibility(View.GONE);
                    holder.rlJudgeResult.setVisibility(View.GONE);
                }
                // As in the user's layout, tapping an agent picture opens the zoom screen with the
                // ref as "url".
                holder.ivMsg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BaidaZoomImageActivty.class);
                        intent.putExtra("url", msg.getRef());
                        startActivity(intent);
                    }

                });
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views. pbWait and ivStatus are filled only for the user's layout, and
     * tvNick and the two rating rows only for the agent's.
     */
    class ViewHolder {
        public TextView tvTime;
        public TextView tvNick;
        public TextView tvMsg;
        public ImageView ivMsg;
        public ProgressBar pbWait;
        public ImageView ivStatus;
        public RelativeLayout rlJudge;
        public RelativeLayout rlJudgeResult;
    }

    /**
     * Receives SDK events: onInit for the init requested in initBaidaSdk, and onNewMsg for each
     * incoming message, which is added at the bottom.
     */
    class BaidaSdkCallBack implements BaidaCallback {

        @Override
        public void onInit(int code, String retMsg) {
            if (code == 0) {
                // init success
                if (rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                // Unlocks sending, then loads the first history page with firstGet set to true.
                initFlag = true;
                getHistoryMsg(true);
            } else {
                BaidaTools
                        .showToast(context, getResources().getString(
                                R.string.baida_agent_connecting_error_net_uavailabl));
                Log.e("TEST", "code:" + code + ",retMsg:" + retMsg);
            }
            // The shared manager receives the flag after both outcomes, so it reads false after a
            // failed init.
            OnlineServiceManager.getInstance().setInitFlag(initFlag);
        }

        @Override
        public void onNewMsg(int code, String retMsg, MessageInfo msgInfo) {
            if (code == 0) {
                BaidaMsg msg = new BaidaMsg();
                msg.setType(msgInfo.getType());
                msg.setContent(msgInfo.getContent());
                msg.setRef(msgInfo.getRef());
                msg.setTime(msgInfo.getTime());
                // Incoming messages continue the same lastTime chain as sent ones, so their time
                // label is compared with the newest row above.
                msg.setLastTime(lastTime);
                lastTime = msgInfo.getTime();
                msg.setNick(msgInfo.getUserNick());
                msg.setHead(msgInfo.getUserHead());
                msg.setSendFlag(1);
                // Direction 2 renders in the agent layout.
                msg.setMsgDirection(2);
                msg.setOriginal(msgInfo.getOriginal());
                msg.setRsf(msgInfo.getRsf());
                // -1 means not yet rated and makes the adapter show the rating buttons.
                if (msg.getRsf() == 1) {
                    msg.setJudgeResult(-1);
                }
                msg.setId(msgInfo.getId());

                msgList.add(msg);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    // Delayed so the new row is laid out before the list scrolls to it.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pullLv.setSelection(pullLv.getBottom());
                        }
                    }, 500L);
                }
            }
        }

    }
    

}
