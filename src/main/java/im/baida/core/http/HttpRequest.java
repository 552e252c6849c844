package im.baida.core.http;

import android.os.Handler;
import android.os.Looper;

import com.ixdevo.android.lepos.Device;

import im.baida.core.callback.BaidaCallback;
import im.baida.core.callback.ConnectCallback;
import im.baida.core.callback.GetHistoryCallback;
import im.baida.core.callback.GetUnreadCallback;
import im.baida.core.callback.PollCallback;
import im.baida.core.callback.SendCallback;
import im.baida.core.callback.SyncCallback;
import im.baida.core.model.MessageInfo;
import im.baida.core.model.SessionState;
import im.baida.core.util.BaidaUtil;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    private String host = Device.ONLINE_SERVICE_HOST;

    Socket socket;

    int reconnectCount = 0;

    Handler mHandler = new Handler(Looper.getMainLooper());

    public void init(BaidaCallback callback, SyncCallback syncCallback) {
        String url = host + "/index.php?mod=mySDKIM&act=getConfig";
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", SessionState.openid);
        map.put("appkey", SessionState.addr);
        map.put("openid", SessionState.customInfo.getOpenid());
        map.put("channelid", "6");
        map.put("package", SessionState.nick);
        map.put("version", "2");
        HttpUtil.getInstance().post(url, map, new HttpCallback() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retCode = object.getInt("retCode");
                    String retMsg = object.getString("retMsg");
                    if (retCode == 0) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        SessionState.name = jsonObject.getString("sign");
                        SessionState.avatarUrl = jsonObject.getString("url");
                        String welcomeMsg = jsonObject.getString("welcome_msg");
                        int frequency = jsonObject.getInt("frequency");
                        if (frequency > 0) {
                            SessionState.timeoutMillis = frequency;
                        }
                        long endId = jsonObject.getLong("end_id");
                        if (endId >= 0) {
                            SessionState.lastRequestTime = endId;
                            SessionState.lastUpdateTime = endId + 1;
                        }
                        if (callback != null) {
                            callback.onInit(retCode, retMsg);
                        }
                        if (!welcomeMsg.equals("")) {
                            final MessageInfo welcome = new MessageInfo();
                            welcome.setId(BaidaUtil.newMsgId());
                            welcome.setType(1);
                            welcome.setTime(System.currentTimeMillis() / 1000);
                            welcome.setContent(welcomeMsg);
                            welcome.setSender(2);
                            welcome.setUserId("0");
                            welcome.setUserHead("");
                            welcome.setUserNick("客服");
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    callback.onNewMsg(0, "", welcome);
                                }
                            };
                            handler.postDelayed(runnable, 500);
                        }
                        if (syncCallback != null) {
                            syncCallback.onSync();
                        }
                    } else {
                        if (callback != null) {
                            callback.onInit(retCode, retMsg);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onInit(-1, "未知错误");
                    }
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onInit(-2, "网络错误");
                }
            }
        });
    }

    public void sendMsg(boolean isPwcode, String pwcode, String content, SendCallback sendCallback) {
        _sendMsg(isPwcode, pwcode, 1, content, "", sendCallback);
    }

    final void _sendMsg(boolean isPwcode, String pwcode, final int msgType, String content, String ref, final SendCallback sendCallback) {
        String url = host + "/index.php?mod=mySDKIM&act=sendMsg";
        Map<String, String> map = new HashMap<String, String>();
        if (!isPwcode) {
            map.put("imei", pwcode);
        }
        map.put("appid", SessionState.openid);
        map.put("appkey", SessionState.addr);
        map.put("openid", SessionState.customInfo.getOpenid());
        map.put("channelid", "6");
        map.put("package", SessionState.nick);
        map.put("msg_id", BaidaUtil.newMsgId());
        map.put("type", msgType + "");
        map.put("content", content);
        map.put("ref", ref);
        map.put("nick", SessionState.customInfo.getNick());
        map.put("head", SessionState.customInfo.getHead());
        map.put("sex", SessionState.customInfo.getSex() + "");
        map.put("location", SessionState.customInfo.getLocation());
        map.put("name", SessionState.customInfo.getName());
        map.put("tel", SessionState.customInfo.getTel());
        map.put("email", SessionState.customInfo.getEmail());
        map.put("qq", SessionState.customInfo.getQq());
        map.put("weixin", SessionState.customInfo.getWeixin());
        map.put("weibo", SessionState.customInfo.getWeibo());
        map.put("birthday", SessionState.customInfo.getBirthday());
        map.put("remark", SessionState.customInfo.getRemark());
        HttpUtil.getInstance().post(url, map, new HttpCallback() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retCode = object.getInt("retCode");
                    String retMsg = object.getString("retMsg");
                    if (retCode == 0) {
                        if (sendCallback != null) {
                            if (msgType == 2) {
                                sendCallback.onResult(0, ref);
                            } else {
                                sendCallback.onResult(0, retMsg);
                            }
                        }
                    } else {
                        if (sendCallback != null) {
                            sendCallback.onResult(retCode, retMsg);
                        }
                    }
                } catch (JSONException e) {
                    if (sendCallback != null) {
                        sendCallback.onResult(-1, "未知错误");
                    }
                }
            }

            @Override
            public void onError() {
                if (sendCallback != null) {
                    sendCallback.onResult(-2, "网络错误");
                }
            }
        });
    }

    public void getMsg(final BaidaCallback callback, final PollCallback pollCallback) {
        String url = host + "/index.php?mod=mySDKIM&act=getMsg";
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", SessionState.openid);
        map.put("appkey", SessionState.addr);
        map.put("openid", SessionState.customInfo.getOpenid());
        map.put("channelid", "6");
        map.put("package", SessionState.nick);
        map.put("end_id", SessionState.lastRequestTime + "");
        HttpUtil.getInstance().post(url, map, new HttpCallback() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retCode = object.getInt("retCode");
                    String retMsg = object.getString("retMsg");
                    if (retCode == 0) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            int sender = Integer.parseInt(jsonObj.getString("sender"));
                            if (sender != 1) {
                                int type = Integer.parseInt(jsonObj.getString("type"));
                                String content = jsonObj.getString("content");
                                String ref = jsonObj.getString("ref");
                                String msgId = jsonObj.getString("msg_id");
                                JSONObject deskInfo = jsonObj.getJSONObject("desk_info");
                                String name = deskInfo.getString("name");
                                String head = deskInfo.getString("head");
                                String deskId = "" + deskInfo.getInt("id");
                                long createtime = Long.parseLong(jsonObj.getString("createtime"));
                                String original = jsonObj.getString("original");
                                int RSF = jsonObj.getInt("RSF");
                                MessageInfo msg = new MessageInfo();
                                msg.setId(msgId);
                                msg.setType(type);
                                msg.setContent(content);
                                msg.setRef(ref);
                                msg.setTime(createtime);
                                msg.setOriginal(original);
                                msg.setRsf(RSF);
                                msg.setSender(2);
                                msg.setUserId(deskId);
                                msg.setUserNick("".equals(name) ? "客服" : name);
                                msg.setUserHead(head);
                                if (callback != null) {
                                    callback.onNewMsg(0, "", msg);
                                }
                            }
                        }
                        int frequency = jsonObject.getInt("frequency");
                        if (frequency > 0) {
                            SessionState.timeoutMillis = frequency;
                        }
                        int endId = jsonObject.getInt("end_id");
                        if (endId > 0) {
                            if (SessionState.lastRequestTime < endId) {
                                SessionState.lastRequestTime = endId;
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onNewMsg(retCode, retMsg, null);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onNewMsg(-1, "未知错误", null);
                    }
                }
                if (pollCallback != null) {
                    pollCallback.onResult();
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onNewMsg(-2, "网络错误", null);
                }
                if (pollCallback != null) {
                    pollCallback.onResult();
                }
            }
        });
    }

    public void uploadImg(final boolean isPwcode, final String pwcode, final String uri, final SendCallback sendCallback) {
        HttpUtil.getInstance().uploadQCloundImg(SessionState.avatarUrl, SessionState.name, uri, new HttpCallback() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = (Integer) object.get("code");
                    if (code == 0) {
                        JSONObject dataObj = object.getJSONObject("data");
                        String url = (String) dataObj.get("download_url");
                        url = url.replace("http:", "https:");
                        _sendMsg(isPwcode, pwcode, 2, "", url, sendCallback);
                    } else {
                        if (sendCallback != null) {
                            sendCallback.onResult(-3, "图片上传错误");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (sendCallback != null) {
                        sendCallback.onResult(-3, "图片上传错误");
                    }
                }
            }

            @Override
            public void onError() {
                if (sendCallback != null) {
                    sendCallback.onResult(-2, "网络错误");
                }
            }
        });
    }

    public void syncMsg(final BaidaCallback callback, final ConnectCallback connectCallback) {
        IO.Options options = new IO.Options();
        options.secure = true;
        options.forceNew = true;
        options.reconnection = false;
        try {
            socket = IO.socket(Device.ONLINE_SERVICE_SOCKET, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            if (connectCallback != null) {
                connectCallback.fail();
            }
            return;
        }
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                String token = "6." + SessionState.openid + "." + SessionState.nick + "_" + SessionState.customInfo.getOpenid();
                socket.emit("login", token);
                if (!socket.connected()) {
                    if (reconnectCount < 3) {
                        reconnectCount++;
                        socket.connect();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connectCallback != null) {
                                    connectCallback.fail();
                                }
                            }
                        });
                    }
                }
            }
        }).on("new_msg", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {
                    Object payload = args[0];
                    if (payload instanceof String) {
                        payload = BaidaUtil.unwrapMessage((String) payload);
                        try {
                            JSONObject object = new JSONObject((String) payload);
                            int sender = object.getInt("sender");
                            if (sender != 1) {
                                int type = object.getInt("type");
                                String content = object.getString("content");
                                String ref = object.getString("ref");
                                String msgId = object.getString("msg_id");
                                String name = object.getString("desk_name");
                                String head = object.getString("desk_head");
                                String deskId = object.getString("desk_id");
                                long createtime = object.getLong("createtime");
                                String original = object.getString("original");
                                int RSF = object.getInt("RSF");
                                final MessageInfo msg = new MessageInfo();
                                msg.setId(msgId);
                                msg.setType(type);
                                msg.setContent(content);
                                msg.setRef(ref);
                                msg.setTime(createtime);
                                msg.setOriginal(original);
                                msg.setRsf(RSF);
                                msg.setSender(2);
                                msg.setUserId(deskId);
                                msg.setUserNick("".equals(name) ? "客服" : name);
                                msg.setUserHead(head);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onNewMsg(0, "", msg);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onNewMsg(-1, "未知错误", null);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }).on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (reconnectCount < 3) {
                    reconnectCount++;
                    socket.connect();
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectCallback != null) {
                                connectCallback.fail();
                            }
                        }
                    });
                }
            }
        }).on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (reconnectCount < 3) {
                    reconnectCount++;
                    socket.connect();
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectCallback != null) {
                                connectCallback.fail();
                            }
                        }
                    });
                }
            }
        }).on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (reconnectCount < 3) {
                    reconnectCount++;
                    socket.connect();
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectCallback != null) {
                                connectCallback.fail();
                            }
                        }
                    });
                }
            }
        });
        socket.connect();
    }

    public void unSyncMsg() {
        if (socket != null) {
            if (socket.connected()) {
                socket.disconnect();
                reconnectCount = 0;
            }
        }
    }

    public void getHistoryList(final GetHistoryCallback callback) {
        String url = host + "/index.php?mod=mySDKIM&act=getChatDetaiList";
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", SessionState.openid);
        map.put("appkey", SessionState.addr);
        map.put("openid", SessionState.customInfo.getOpenid());
        map.put("channelid", "6");
        map.put("package", SessionState.nick);
        map.put("largestid", SessionState.lastUpdateTime + "");
        HttpUtil.getInstance().post(url, map, new HttpCallback() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retCode = object.getInt("retCode");
                    String retMsg = object.getString("retMsg");
                    if (retCode == 0) {
                        List<MessageInfo> list = new ArrayList<MessageInfo>();
                        boolean hasData = object.has("data");
                        if (!hasData) {
                            if (callback != null) {
                                callback.onResult(retCode, retMsg, list);
                            }
                        } else {
                            JSONArray jsonArray = object.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                long id = Long.parseLong(jsonObj.getString("id"));
                                int sender = Integer.parseInt(jsonObj.getString("sender"));
                                int type = Integer.parseInt(jsonObj.getString("type"));
                                String content = jsonObj.getString("content");
                                String ref = jsonObj.getString("ref");
                                String msgId = jsonObj.getString("msg_id");
                                String deskId = "" + jsonObj.getInt("desk_id");
                                String name = "";
                                long createtime = Long.parseLong(jsonObj.getString("createtime"));
                                MessageInfo msg = new MessageInfo();
                                msg.setId(msgId);
                                msg.setType(type);
                                msg.setContent(content);
                                if (type == 1) {
                                    msg.setRef(ref);
                                } else {
                                    msg.setRef(content);
                                }
                                msg.setTime(createtime);
                                msg.setOriginal("");
                                msg.setRsf(0);
                                msg.setSender(sender == 1 ? 1 : 2);
                                msg.setUserId(deskId);
                                if (sender == 1) {
                                    name = "".equals(name) ? "客户" : name;
                                    msg.setUserNick(name);
                                } else {
                                    name = "".equals(name) ? "客服" : name;
                                    msg.setUserNick(name);
                                }
                                msg.setUserHead("");
                                list.add(msg);
                                if (SessionState.lastUpdateTime > id) {
                                    SessionState.lastUpdateTime = id;
                                }
                            }
                            if (callback != null) {
                                callback.onResult(retCode, retMsg, list);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(retCode, retMsg, null);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onResult(-1, "未知错误", null);
                    }
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onResult(-2, "网络错误", null);
                }
            }
        });
    }

    public void getUnreadMsgNum(final GetUnreadCallback callback) {
        String url = host + "/index.php?mod=mySDKIM&act=getUnreadMsgNum";
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", SessionState.openid);
        map.put("appkey", SessionState.addr);
        map.put("openid", SessionState.customInfo.getOpenid());
        map.put("channelid", "6");
        map.put("package", SessionState.nick);
        HttpUtil.getInstance().post(url, map, new HttpCallback() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retCode = object.getInt("retCode");
                    String retMsg = object.getString("retMsg");
                    if (retCode == 0) {
                        JSONObject dataObj = object.getJSONObject("data");
                        int unread_msg_num = dataObj.getInt("unread_msg_num");
                        if (callback != null) {
                            callback.onResult(retCode, retMsg, unread_msg_num);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(retCode, retMsg, 0);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onResult(-1, "未知错误", 0);
                    }
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onResult(-2, "网络错误", 0);
                }
            }
        });
    }

    public void autoReplyJudge(int judge, String original, final SendCallback sendCallback) {
        String url = host + "/index.php?mod=mySDKIM&act=autoReplyJudge";
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", SessionState.openid);
        map.put("appkey", SessionState.addr);
        map.put("openid", SessionState.customInfo.getOpenid());
        map.put("channelid", "6");
        map.put("package", SessionState.nick);
        map.put("judge", judge + "");
        map.put("original", original);
        HttpUtil.getInstance().post(url, map, new HttpCallback() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retCode = object.getInt("retCode");
                    String retMsg = object.getString("retMsg");
                    if (retCode == 0) {
                        if (sendCallback != null) {
                            sendCallback.onResult(0, retMsg);
                        }
                    } else {
                        if (sendCallback != null) {
                            sendCallback.onResult(retCode, retMsg);
                        }
                    }
                } catch (JSONException e) {
                    if (sendCallback != null) {
                        sendCallback.onResult(-1, "未知错误");
                    }
                }
            }

            @Override
            public void onError() {
                if (sendCallback != null) {
                    sendCallback.onResult(-2, "网络错误");
                }
            }
        });
    }

}
