package im.baida.ui;

import java.util.ArrayList;
import java.util.List;

import im.baida.core.callback.GetUnreadCallback;
import im.baida.core.manager.BaidaManager;
import im.baida.core.model.CustomInfo;
import im.baida.ui.util.BaidaMsg;

/**
 * Process-wide state of the online service (chat): the customer, whether the chat SDK is set up,
 * and the unread agent messages, with the screens that show that count as listeners.
 */
public class OnlineServiceManager {

	/** The app's ids at the chat service. */
	public static final String BAIDA_APPID = "openpos";
	public static final String BAIDA_APPKEY = "openpos";

	public interface IBaidaMsgListener {
		void onNewBaidaMsg(BaidaMsg msg, String extra);

		void onUnReadBaidaMsgCount(int unReadMsgCount);
	}

	private static final OnlineServiceManager instance = new OnlineServiceManager();

	private final List<IBaidaMsgListener> listeners = new ArrayList<IBaidaMsgListener>();
	private String openid;
	private CustomInfo customInfo;
	private boolean initFlag;
	private boolean hasNoReadMsg;
	private int noReadMsgNum;

	private OnlineServiceManager() {
	}

	public static OnlineServiceManager getInstance() {
		return instance;
	}

	public void addListener(IBaidaMsgListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(IBaidaMsgListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Asks the chat service for the unread count; on success it is stored and every listener is
	 * told. A failure leaves the stored count as it is.
	 */
	public void getNoReadMsgNumFromBaida() {
		BaidaManager.getInstance().getUnreadMsgNum(new GetUnreadCallback() {
			@Override
			public void onResult(int code, String retMsg, int unreadNum) {
				if (code != 0) {
					return;
				}
				setNoReadMsgNum(unreadNum);
				setHasNoReadMsg(unreadNum > 0);
				for (IBaidaMsgListener listener : new ArrayList<IBaidaMsgListener>(listeners)) {
					listener.onUnReadBaidaMsgCount(unreadNum);
				}
			}
		});
	}

	/**
	 * Called when a push says an agent replied.
	 */
	public void startRefreshUnreadMsgCount() {
		getNoReadMsgNumFromBaida();
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public CustomInfo getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(CustomInfo customInfo) {
		this.customInfo = customInfo;
	}

	public boolean isInitFlag() {
		return initFlag;
	}

	public void setInitFlag(boolean initFlag) {
		this.initFlag = initFlag;
	}

	public boolean isHasNoReadMsg() {
		return hasNoReadMsg;
	}

	public void setHasNoReadMsg(boolean hasNoReadMsg) {
		this.hasNoReadMsg = hasNoReadMsg;
	}

	public int getNoReadMsgNum() {
		return noReadMsgNum;
	}

	public void setNoReadMsgNum(int noReadMsgNum) {
		this.noReadMsgNum = noReadMsgNum;
	}
}
