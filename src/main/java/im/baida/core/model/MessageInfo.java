/*
 * Holds one message behind plain getters and setters with no logic. A field the setters never
 * reach stays null or 0, so a message missing some server values reads back null for its strings
 * and 0 for its numbers, and callers must tell those apart themselves.
 */
package im.baida.core.model;

/**
 * One chat message as the server sends it. sender 1 is the customer, 2 an agent; type 1 is text,
 * 2 an image (its URL in ref).
 */
public class MessageInfo {
	private String id;
	private int type;
	/**
	 * A long, so large time values fit without overflow.
	 */
	private long time;
	private String content;
	private String ref;
	private String original;
	private int rsf;
	private int sender;
	private String userId;
	private String userNick;
	private String userHead;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getRef() { return ref; }
	public void setRef(String ref) { this.ref = ref; }
	public String getOriginal() { return original; }
	public void setOriginal(String original) { this.original = original; }
	public int getRsf() { return rsf; }
	public void setRsf(int rsf) { this.rsf = rsf; }
	public int getSender() { return sender; }
	public void setSender(int sender) { this.sender = sender; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserNick() { return userNick; }
	public void setUserNick(String userNick) { this.userNick = userNick; }
	public String getUserHead() { return userHead; }
	public void setUserHead(String userHead) { this.userHead = userHead; }
}
