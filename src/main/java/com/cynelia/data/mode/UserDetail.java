/*
 * Holds a user's full profile: a UserBrief with the basic fields, plus a large avatar, contact and
 * link fields, favorite places, three friend lists and membership data. decodeJSON reads
 * everything from one flat JSON object. It hands the basic fields to UserBrief.decodeJSON on that
 * same object and the membership block to VipInfo.getVipInfo. The small avatar, nick, uid and
 * source getters forward to the contained UserBrief, so decodeJSON or setUserBrief must run first.
 * getUserDetail is the entry point that turns JSONException into a null result.
 */
package com.cynelia.data.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetail implements Serializable {
	private static final long serialVersionUID = -2185922405548661384L;

	/**
	 * 用于存取UserDetail对象的Key。
	 */
	public static final String KEY_USER_DETAIL = "user_detail";

	/**
	 * 用户头像大图URL。
	 */
	private String bigAvatar;

	/**
	 * 电话号码。
	 */
	private String mobile;

	/**
	 * 用户新浪微博信息
	 */
	private String sinaWeibo;
	/**
	 * 腾讯微博信息
	 */
	private String tencentWeibo;

	/**
	 * 用户QQ空间信息
	 */
	private String qZone;

	/**
	 * 用户收藏地列表。
	 */
	private List favoriteSites;
	/**
	 * 共同好友。
	 */
	private List commonFriends;

	/**
	 * 基本用户信息。
	 */
	private UserBrief userBrief;
	/**
	 * 微博用户的微博Url
	 */
	private String weiboUrl;

	/**
	 * 微信用户的微信Url
	 */
	private String wechatUrl;

	/**
	 * 腾讯微博用户的腾讯微博Url
	 */
	private String tencentWeboUrl;

	/**
	 * QQ空间用户的QQ空间Url
	 */
	private String qzoneUrl;

	/**
	 * QQ好友列表
	 */
	private List qqFriends;

	/**
	 * 通讯录好友列表
	 */
	private List phoneFriends;

	/**
	 * 是否是会员
	 */
	public boolean isMember;

	/**
	 * Null when the JSON lacks dealCount or its membership fields fail to parse. isVip then relies
	 * on isMember alone.
	 */
	public VipInfo vipInfo;

	/**
	 * 人人网用户的Url
	 */
	private String renrenUrl;

	/**
	 * 获取一个新的实例
	 * 
	 * @return 一个新的实例。
	 */
	public static UserDetail newInstance() {
		return new UserDetail();
	}

	/**
	 * 用于从Json对象解析数据并填充各个实例变量。
	 * 
	 * @param builder
	 *            Json对象。可以为null，此时直接返回null。
	 * @return 被填充了的UserDetail，即this，外部类可以不使用该返回值直接通过
	 *         this.getXXX()来获取需要的值。
	 * @throws JSONException
	 */
	public UserDetail decodeJSON(JSONObject builder) throws JSONException {
		if (null == builder) {
			return null;
		}
		// 用户详细信息JsonObject里面也包含用户基本信息，所以调用UserBrief的方法取到UserBrief
		userBrief = UserBrief.newInstance().decodeJSON(builder);
		if (null == userBrief) {
			return null;
		}

		// The null fallback keeps absent keys as null instead of the empty string that optString
		// would otherwise give.
		bigAvatar = builder.optString("BigAvatar", null);
		mobile = builder.optString("MobileNumber", null);

		sinaWeibo = builder.optString("SinaWeibo", null);

		tencentWeibo = builder.optString("TencentWeibo", null);

		qZone = builder.optString("QZone", null);

		weiboUrl = builder.optString("weiboLink", null);

		tencentWeboUrl = builder.optString("tencentWeiboLink", null);

		wechatUrl = builder.optString("wechatLink", null);

		qzoneUrl = builder.optString("qzoneLink", null);
		
		renrenUrl = builder.optString("renrenLink", null);

		JSONArray array;
		int len;
		// getJSONArray throws JSONException if FavoritePlaces is present but is not an array, and
		// that exception leaves decodeJSON. An empty array leaves favoriteSites null rather than
		// an empty list.
		if (builder.has("FavoritePlaces")) {
			array = builder.getJSONArray("FavoritePlaces");
			len = array.length();
			if (len > 0) {
				ArrayList list = new ArrayList(len);
				for (int index = 0; index < len; ++index) {
					list.add(array.getString(index));
				}
				favoriteSites = list;
			}
		}

		// Friend lists go through getFriends, which catches its own errors, so a malformed list
		// only leaves that field null.
		if (builder.has("commonFriends")) {
			commonFriends = getFriends(builder, "commonFriends");
		}
		if (builder.has("qqFriends")) {
			qqFriends = getFriends(builder, "qqFriends");
		}
		if (builder.has("contactsFriends")) {
			phoneFriends = getFriends(builder, "contactsFriends");
		}

		isMember = builder.optBoolean("isMember", false);

		// getVipInfo catches JSONException, so a bad membership block nulls vipInfo without
		// failing the whole decode.
		vipInfo = getVipInfo(builder);

		return this;
	}

	/**
	 * 使用JsonObject对象来构建一个UserDetail对象，如果该对象为null或发生解析出错则返回null。
	 * 
	 * @param builder
	 *            JsonObect对象，可以为null。
	 * @return 一个UserDetail对象，如果有错误则返回null。
	 */
	public static UserDetail getUserDetail(JSONObject builder) {
		UserDetail userDetail = null;

		if (null != builder) {
			try {
				// newInstance is static and resolves to this class, so the result is always a
				// plain UserDetail, even though UserInfoDetail declares its own newInstance.
				userDetail = newInstance().decodeJSON(builder);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return userDetail;
	}

	private static VipInfo getVipInfo(JSONObject jsonObject) {
		VipInfo vipInfo = null;
		try {
			vipInfo = VipInfo.getVipInfo(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			vipInfo = null;
		}
		return vipInfo;
	}

	/**
	 * Returns null for an empty array and on any exception. If one element is not an object,
	 * getJSONObject throws and the catch returns null for the whole list, not the entries read so
	 * far.
	 */
	private static List getFriends(JSONObject jsonObject, String key) {
		try {
			JSONArray array = jsonObject.getJSONArray(key);
			int len = array.length();
			if (len > 0) {
				List list = new ArrayList(len);
				UserBrief ub;
				for (int i = 0; i < len; i++) {
					ub = UserBrief.getUserBrief(array.getJSONObject(i));
					if (null != ub) {
						list.add(ub);
					}
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取userDetail对象的BigAvatar
	 * 
	 * @return 用户的头像大图URL。
	 */
	public String getBigAvatar() {
		return bigAvatar;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSinaWeibo() {
		return sinaWeibo;
	}

	public void setSinaWeibo(String sinaWeibo) {
		this.sinaWeibo = sinaWeibo;
	}

	public String getTencentWeibo() {
		return tencentWeibo;
	}

	public void setTencentWeibo(String tencentWeibo) {
		this.tencentWeibo = tencentWeibo;
	}

	public String getqZone() {
		return qZone;
	}

	public void setqZone(String qZone) {
		this.qZone = qZone;
	}

	public List getFavoriteSites() {
		return favoriteSites;
	}

	public void setFavoriteSites(List favoriteSites) {
		this.favoriteSites = favoriteSites;
	}

	public List getCommonFriends() {
		return commonFriends;
	}

	public void setCommonFriends(List commonFriends) {
		this.commonFriends = commonFriends;
	}

	/**
	 * 获取userDetail对象的UserBrief对象
	 * 
	 * @return UserBrief对象
	 */
	public UserBrief getUserBrief() {
		return userBrief;
	}

	public void setUserBrief(UserBrief userBrief) {
		this.userBrief = userBrief;
	}

	/**
	 * 获取当前用户的缩略图
	 * 
	 * @return 当前用户的缩略图
	 */
	public String getSmallAvatar() {
		// Throws NullPointerException while userBrief is null, for example on an instance from
		// newInstance that has not been decoded.
		return userBrief.getSmallAvatar();
	}

	/**
	 * 获取UserDetail对象的昵称
	 * 
	 * @return 用户昵称
	 */
	public String getNick() {
		return userBrief.getNick();
	}

	/**
	 * 获取用户ID
	 * 
	 * @return 用户ID
	 */
	public String getUid() {
		return userBrief.getUid();
	}

	/**
	 * 获取来源
	 * 
	 * @return 来源
	 */
	public String getSource() {
		return userBrief.getSource();
	}

	/**
	 * 用于获取weiboUrl
	 * 
	 * @return weiboUrl
	 */
	public String getWeiboUrl() {
		return weiboUrl;
	}

	public void setWeiboUrl(String weiboUrl) {
		this.weiboUrl = weiboUrl;
	}

	/**
	 * 用于获取微信Url
	 * 
	 * @return 微信Url
	 */
	public String getWechatUrl() {
		return wechatUrl;
	}

	public void setWechatUrl(String wechatUrl) {
		this.wechatUrl = wechatUrl;
	}

	/**
	 * 用于获取腾讯微博Url
	 * 
	 * @return tencentWeboUrl
	 */
	public String getTencentWeboUrl() {
		return tencentWeboUrl;
	}

	public void setTencentWeboUrl(String tencentWeboUrl) {
		this.tencentWeboUrl = tencentWeboUrl;
	}

	/**
	 * 用户获取qzoneUrl
	 * 
	 * @return qzoneUrl
	 */
	public String getQzoneUrl() {
		return qzoneUrl;
	}

	public void setQzoneUrl(String qzoneUrl) {
		this.qzoneUrl = qzoneUrl;
	}

	public List getQqFriends() {
		return qqFriends;
	}

	public void setQqFriends(List qqFriends) {
		this.qqFriends = qqFriends;
	}

	public List getPhoneFriends() {
		return phoneFriends;
	}

	public void setPhoneFriends(List phoneFriends) {
		this.phoneFriends = phoneFriends;
	}

	/**
	 * True if isMember is set or vipInfo's status is YES. With isMember false, a status of NO or
	 * EXPIRE gives false.
	 */
	public boolean isVip() {
		return isMember || ((vipInfo != null) && (vipInfo.isVip()));
	}

	/**
	 * 用户获取renrenUrl
	 * 
	 * @return renrenUrl
	 */
	public String getRenrenUrl() {
		return renrenUrl;
	}

	public void setRenrenUrl(String renrenUrl) {
		this.renrenUrl = renrenUrl;
	}
}
