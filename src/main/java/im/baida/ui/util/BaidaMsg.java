package im.baida.ui.util;

/**
 * One row of the chat list. msgDirection 1 is the customer's message, 2 an agent's; sendFlag is
 * the sending state of an own message (1 sent); lastTime is the time of the row above, so a time
 * is shown only after a pause; judgeResult -1 marks an auto reply not yet rated.
 */
public class BaidaMsg {
	private String id;
	private int type;
	private String content;
	private String ref;
	private long time;
	private long lastTime;
	private String nick;
	private String head;
	private int sendFlag;
	private int msgDirection;
	private String original;
	private int rsf;
	private int judgeResult;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getRef() { return ref; }
	public void setRef(String ref) { this.ref = ref; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public long getLastTime() { return lastTime; }
	public void setLastTime(long lastTime) { this.lastTime = lastTime; }
	public String getNick() { return nick; }
	public void setNick(String nick) { this.nick = nick; }
	public String getHead() { return head; }
	public void setHead(String head) { this.head = head; }
	public int getSendFlag() { return sendFlag; }
	public void setSendFlag(int sendFlag) { this.sendFlag = sendFlag; }
	public int getMsgDirection() { return msgDirection; }
	public void setMsgDirection(int msgDirection) { this.msgDirection = msgDirection; }
	public String getOriginal() { return original; }
	public void setOriginal(String original) { this.original = original; }
	public int getRsf() { return rsf; }
	public void setRsf(int rsf) { this.rsf = rsf; }
	public int getJudgeResult() { return judgeResult; }
	public void setJudgeResult(int judgeResult) { this.judgeResult = judgeResult; }
}
