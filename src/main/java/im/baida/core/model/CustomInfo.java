/*
 * Holds the customer's profile fields behind plain getters and setters, with no checks. Every
 * String field starts as "" rather than null and sex starts at 0, so an object that was never
 * filled in can be read without null tests. The setters store whatever they are given, so passing
 * null puts null back into a field.
 */
package im.baida.core.model;

/**
 * The customer as the chat agents see them; openid identifies the customer, the rest is sent with
 * each message.
 */
public class CustomInfo {
	private String openid = "";
	private String nick = "";
	private String head = "";
	/**
	 * The only numeric field; it reads 0 until setSex is called.
	 */
	private int sex;
	private String location = "";
	private String name = "";
	private String tel = "";
	private String email = "";
	private String qq = "";
	private String weixin = "";
	private String weibo = "";
	private String birthday = "";
	private String remark = "";

	public String getOpenid() { return openid; }
	public void setOpenid(String openid) { this.openid = openid; }
	public String getNick() { return nick; }
	public void setNick(String nick) { this.nick = nick; }
	public String getHead() { return head; }
	public void setHead(String head) { this.head = head; }
	public int getSex() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getQq() { return qq; }
	public void setQq(String qq) { this.qq = qq; }
	public String getWeixin() { return weixin; }
	public void setWeixin(String weixin) { this.weixin = weixin; }
	public String getWeibo() { return weibo; }
	public void setWeibo(String weibo) { this.weibo = weibo; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
}
