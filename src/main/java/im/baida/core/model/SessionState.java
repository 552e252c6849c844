package im.baida.core.model;

/**
 * State of the one chat session of the process: the app's ids (openid, addr), its package (nick),
 * the customer, the image-store address and signature from the config (avatarUrl, name), the poll
 * interval and the message ids reached so far.
 */
public class SessionState {
	public static String openid = "";
	public static String addr = "";
	public static String nick = "";
	public static CustomInfo customInfo = new CustomInfo();
	public static String name = "";
	public static String avatarUrl = "";
	public static int timeoutMillis = 3000;
	public static long lastRequestTime;
	public static long lastUpdateTime;
}
