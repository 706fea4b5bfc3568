package com.cynelia.data.mode;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 最基本的用户信息。
 */
public class UserBrief implements Serializable {

	private static final long serialVersionUID = -2293500299787830457L;

	/**
	 * 用于存取UserBrief对象的Key。
	 */
	public static final String KEY_USER_BRIEF = "user_brief";

	/**
	 * 用户头像小图URL。
	 */
	private String smallAvatar = null;
	/**
	 * 用户昵称。
	 */
	private String nick = null;
	/**
	 * 用户ID。
	 */
	private String uid = null;
	/**
	 * 用户来源。
	 */
	private String source = null;

	/**
	 * 用户新浪微博信息
	 */
	private String sinaWeibo = null;
	/**
	 * 用户绑定的手机号
	 */
	private String phone = null;
	/**
	 * 是否是VIP
	 */
	private boolean isVip = false;

	/**
	 * 获取一个新的实例
	 * 
	 * @return 一个新的实例。
	 */
	public static UserBrief newInstance() {
		return new UserBrief();
	}

	/**
	 * 用于从Json对象解析数据并填充各个实例变量。
	 * 
	 * @param builder
	 *            Json对象。可以为null，此时直接返回null。
	 * @return 被填充了的UserBrief，即this，外部类可以不使用该返回值直接通过
	 *         this.getXXX()来获取需要的值。
	 */
	public UserBrief decodeJSON(JSONObject builder) {

		// Null input returns null, not this. Callers must check the result.
		if (null == builder)
		{
			return null;
		}

		// With no fallback, optString gives "" when UserId is missing. So uid is never null after
		// decoding, and valide() then returns false for an empty uid.
		uid = builder.optString("UserId");
		smallAvatar = builder.optString("SmallAvatar", "");
		nick = builder.optString("Nick", "");
		// Source, SinaWeibo and PhoneNumber stay null when absent. Avatar and nick fall back to
		// "".
		source = builder.optString("Source", null);
		sinaWeibo = builder.optString("SinaWeibo", null);
		phone = builder.optString("PhoneNumber", null);
		// The VIP flag comes from the "isMember" key.
		isVip = builder.optBoolean("isMember", false);

		return this;
	}

	/**
	 * 使用JsonObject对象来构建一个UserBrief对象，如果该对象为null或发生解析出错则返回null。
	 * 
	 * @param builder
	 *            JsonObect对象，可以为null。
	 * @return 一个UserBrief对象，如果有错误则返回null。
	 */
	public static UserBrief getUserBrief(JSONObject builder) {
		UserBrief userBrief = null;

		if (null != builder) {
			try {
				// Any exception is caught and logged, so a bad entry yields null instead of
				// throwing.
				userBrief = newInstance().decodeJSON(builder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return userBrief;
	}

	/**
	 * 用于UserDetail调用获取强转的UserBrief信息，不能调用这个方法进行解析json数据
	 * 
	 * @param userDetail
	 *            UserDetail对象
	 */
	public void getUserBrief(UserDetail userDetail) {

		if (null != userDetail) {

			// Copies only avatar, nick, uid and source. sinaWeibo, phone and the VIP flag keep
			// their current values.
			this.smallAvatar = userDetail.getSmallAvatar();
			this.nick = userDetail.getNick();
			this.uid = userDetail.getUid();
			this.source = userDetail.getSource();
		}
	}

	/**
	 * 判断自己是否合法，即uid是否非空
	 * 
	 * @return 是否合法
	 */
	public boolean valide() {
		// A null or empty uid is invalid.
		return uid != null && uid.length() > 0;
	}

	/**
	 * @return 用户的头像小图URL。
	 */
	public String getSmallAvatar() {
		return smallAvatar;
	}

	public void setSmallAvatar(String smallAvatar) {
		this.smallAvatar = smallAvatar;
	}

	/**
	 * 用于获取用户昵称
	 * 
	 * @return 用户昵称
	 */
	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * 获取UID
	 * 
	 * @return uid
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 用于获取用户来源。
	 * 
	 * @return 用户来源。
	 */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSinaWeibo() {
		return sinaWeibo;
	}

	public void setSinaWeibo(String sinaWeibo) {
		this.sinaWeibo = sinaWeibo;
	}

	/**
	 * @return 手机号
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return 是否VIP
	 */
	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
}
