package com.ixdevo.mach.android.openpos.bean;

import com.google.gson.Gson;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.LogUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/***
 * 客户端接口【查询系统公告和活动消息】接口对应的Bean
 */
public class NoticeAndSysNewsBean {
    public static final String TAG = "NoticeAndSysNews";
    //消息分类标识 0：日常消息 1：活动通知
    public static final String DAILY_NEWS      = "0";  //日常消息
    public static final String TYPE_ACTIVITY_NOTICE = "1"; //活动通知
    public static final String TYPE_SYSTEM_NEWS     = "0"; //系统消息

    //消息分类标识 0：日常消息 1：活动 2：到账通知 3：设备升级
    public static final String ACTIVITY_NEWS = "1";
    public static final String SETTLE_NEWS = "2";
    public static final String UPGRADE_NEWS = "3";
    //消息客户端标识
    public static final String APP_TYPE_LEPOS = "0";
    //消息设备标识      0：Android
    public static final String OS_TYPE_ANDROID = "0";
    //请求返回结果	 0：失败 1：成功
    public static final String RESULT_OK = "1";
    //消息阅读标识        0：未读 1：已读
    public static final String UNREAD = "0";
    public static final String READ = "1";

    //活动跳转Key
    public static final int KEY_ACTIVIT = 0;
    //系统消息Key
    public static final int KEY_SYSNEWS = 1;

    private String result;
    private String msg;
    private ArrayList<SystemNewsBean> systemMsgList;
    private ArrayList<ActivitiesNoticeBean> activityMsgList;

    private int getNoticeUnreadNo() {
        int n = 0;
        if (activityMsgList == null || activityMsgList.size() <= 0) {
            n = 0;
        } else {
            for (int i = 0; i < activityMsgList.size(); i++) {
                if (UNREAD.equalsIgnoreCase(activityMsgList.get(i).getFIsRead())) {
                    n += 1;
                }
            }
        }
        return n;
    }

    private int getSysNewsUnreadNo() {
        int s = 0;
        if (systemMsgList == null || systemMsgList.size() <= 0) {
            s = 0;
        } else {
            for (int i = 0; i < systemMsgList.size(); i++) {
                if (UNREAD.equalsIgnoreCase(systemMsgList.get(i).getFIsRead())) {
                    s += 1;
                }
            }
        }
        return s;
    }

    public boolean checkNoticeHasUnread() {
        int n = this.getNoticeUnreadNo();
        return n > 0;
    }

    public boolean checkSysNewsHasUnread() {
        int s = this.getSysNewsUnreadNo();
        return s > 0;
    }

    public int getAllUnreadNewsOrNotice() {
        int s = this.getSysNewsUnreadNo();
        int a = this.getNoticeUnreadNo();
        return s + a;
    }

    public int whichIsLatestUnread() {
        int rt = 0;
        try {
            ActivitiesNoticeBean a0 = null;
            SystemNewsBean s0 = null;

            if (activityMsgList != null && activityMsgList.size() > 0) {
                for (int i = 0; i < activityMsgList.size(); i++) {
                    if (UNREAD.equalsIgnoreCase(activityMsgList.get(i).getFIsRead())) {
                        a0 = activityMsgList.get(i);
                        break;
                    }
                }
            }

            if (systemMsgList != null && systemMsgList.size() > 0) {
                for (int i = 0; i < systemMsgList.size(); i++) {
                    if (UNREAD.equalsIgnoreCase(systemMsgList.get(i).getFIsRead())) {
                        s0 = systemMsgList.get(i);
                        break;
                    }
                }
            }

            if (a0 != null && s0 != null) {
                //a0, s0都不为null ,取时间在后边的
                int diff = DateUtil.compareTime(a0.FStartTime, s0.FStartTime);
                if (diff > 0) {
                    rt = KEY_ACTIVIT;
                    //a0大
                    LogUtil2.logDebug(TAG, " return >>> a0 N = " + a0.FStartTime + " S = " + s0.FStartTime);
                } else {
                    rt = KEY_SYSNEWS;
                    //a0小
                    LogUtil2.logDebug(TAG, " return >>> a1 N = " + a0.FStartTime + " S = " + s0.FStartTime);
                }
            } else if (a0 != null) { //NoticeBean 不为null
                rt = KEY_ACTIVIT;
                LogUtil2.logDebug(TAG, " return >>> b");
            } else if (s0 != null) { //SysNewsBean 不为null
                rt = KEY_SYSNEWS;
                LogUtil2.logDebug(TAG, " return >>> c");
            } else if (systemMsgList != null && systemMsgList.size() > 0 && activityMsgList != null && activityMsgList.size() > 0) {
                //都不是未读的
                //都不为null， 取第一条时间在后边的
                ActivitiesNoticeBean n0 = activityMsgList.get(0);
                SystemNewsBean s = systemMsgList.get(0);
                int diff = DateUtil.compareTime(n0.FStartTime, s.FStartTime);
                if (diff > 0) {
                    rt = KEY_ACTIVIT;
                    //n0大
                    LogUtil2.logDebug(TAG, " return >>> d0 N = " + n0.FStartTime + " S = " + s.FStartTime);
                } else {
                    rt = KEY_SYSNEWS;
                    //n0小
                    LogUtil2.logDebug(TAG, " return >>> d1 N = " + n0.FStartTime + " S = " + s.FStartTime);
                }
            } else if (activityMsgList != null && activityMsgList.size() > 0) {
                rt = KEY_ACTIVIT;
                LogUtil2.logDebug(TAG, " return >>> e");
            } else if (systemMsgList != null && systemMsgList.size() > 0) {
                rt = KEY_SYSNEWS;
                LogUtil2.logDebug(TAG, " return >>> f");
            } else {
                LogUtil2.logDebug(TAG, " return >>> g");
                rt = KEY_ACTIVIT;
            }
        } catch (Exception e) {
            LogUtil2.logDebug(TAG, " return >>> h");
            rt = KEY_ACTIVIT;
        }

        return rt;
    }

    /**
     * 将[活动通知]和[系统消息]按照时间进行排序
     */
    public void sortNoticeAndNews() {
        LogUtil2.logDebug(TAG, " sortNoticeAndNews 开始按照时间先后排序，最新在前");
        //按照时间进行排序，最新在前
        Collections.sort(activityMsgList, new Comparator<ActivitiesNoticeBean>() {
            public int compare(ActivitiesNoticeBean o1, ActivitiesNoticeBean o2) {
                return DateUtil.compareTime(o2.FStartTime, o1.FStartTime);
            }
        });

        Collections.sort(systemMsgList, new Comparator<SystemNewsBean>() {
            public int compare(SystemNewsBean o1, SystemNewsBean o2) {
                return DateUtil.compareTime(o2.FStartTime, o1.FStartTime);
            }
        });
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<SystemNewsBean> getSystemMsgList() {
        if (systemMsgList == null) {
            systemMsgList = new ArrayList<>();
        }
        return systemMsgList;
    }

    public void setSystemMsgList(ArrayList<SystemNewsBean> systemMsgList) {
        this.systemMsgList = systemMsgList;
    }

    public ArrayList<ActivitiesNoticeBean> getActivityMsgList() {
        if (activityMsgList == null) {
            activityMsgList = new ArrayList<>();
        }
        return activityMsgList;
    }

    public void setActivityMsgList(ArrayList<ActivitiesNoticeBean> activityMsgList) {
        this.activityMsgList = activityMsgList;
    }

    public static class SystemNewsBean {

        private String FIsRead;
        private String FId;
        private String FTitle;
        //消息图标
        private String FIcon;
        private String FContent;
        private String FQrcodeUrl;
        private String FQrcodeDesc;
        String FStartTime;
        private String FEndTime;
        private String FjumpType;
        private String FJumpUrl;

        public String getFIsRead() {
            return FIsRead;
        }

        public void setFIsRead(String FIsRead) {
            this.FIsRead = FIsRead;
        }

        public String getFId() {
            return FId;
        }

        public void setFId(String FId) {
            this.FId = FId;
        }

        public String getFTitle() {
            return FTitle;
        }

        public void setFTitle(String FTitle) {
            this.FTitle = FTitle;
        }

        public String getFIcon() {
            return FIcon;
        }

        public void setFIcon(String FIcon) {
            this.FIcon = FIcon;
        }

        public String getFContent() {
            return FContent;
        }

        public void setFContent(String FContent) {
            this.FContent = FContent;
        }

        public String getFQrcodeUrl() {
            return FQrcodeUrl;
        }

        public void setFQrcodeUrl(String FQrcodeUrl) {
            this.FQrcodeUrl = FQrcodeUrl;
        }

        public String getFQrcodeDesc() {
            return FQrcodeDesc;
        }

        public void setFQrcodeDesc(String FQrcodeDesc) {
            this.FQrcodeDesc = FQrcodeDesc;
        }

        public String getFStartTime() {
            return FStartTime;
        }

        public void setFStartTime(String FStartTime) {
            this.FStartTime = FStartTime;
        }

        public String getFEndTime() {
            return FEndTime;
        }

        public void setFEndTime(String FEndTime) {
            this.FEndTime = FEndTime;
        }

        public String getFjumpType() {
            return FjumpType;
        }

        public String getFJumpUrl() {
            return FJumpUrl;
        }
    }

    public static class ActivitiesNoticeBean {

        private String FIsRead;
        private String FId;
        private String FTitle;
        private String FImgUrl;
        private String FJumpUrl;
        String FStartTime;
        private String FEndTime;

        public String getFIsRead() {
            return FIsRead;
        }

        public void setFIsRead(String FIsRead) {
            this.FIsRead = FIsRead;
        }

        public String getFId() {
            return FId;
        }

        public void setFId(String FId) {
            this.FId = FId;
        }

        public String getFTitle() {
            return FTitle;
        }

        public void setFTitle(String FTitle) {
            this.FTitle = FTitle;
        }

        public String getFImgUrl() {
            return FImgUrl;
        }

        public void setFImgUrl(String FImgUrl) {
            this.FImgUrl = FImgUrl;
        }

        public String getFJumpUrl() {
            return FJumpUrl;
        }

        public void setFJumpUrl(String FJumpUrl) {
            this.FJumpUrl = FJumpUrl;
        }

        public String getFStartTime() {
            return FStartTime;
        }

        public void setFStartTime(String FStartTime) {
            this.FStartTime = FStartTime;
        }

        public String getFEndTime() {
            return FEndTime;
        }

        public void setFEndTime(String FEndTime) {
            this.FEndTime = FEndTime;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
