/*
 * Holds a user's membership data read from a profile JSON object. It answers whether the user is a
 * VIP and whether the user may add another item. getVipFee and getVipDueTimeString map the same
 * plan code (0, 1 or 2) to a fee and to a duration label.
 */
package com.cynelia.data.mode;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfo implements Serializable {
	private static final long serialVersionUID = 1045581294860748516L;

	private static final String KEY_DEAL_COUNT = "dealCount";
	private static final String KEY_MEMBER_STATUS = "memberStatus";
	private static final String KEY_EXPIRATION_TIME = "expirationTime";
	private static final String KEY_SERVICE_QQ = "serviceQQ";

	private static final int MAX_DEAL_COUNT_FOR_NO_VIP = 30;

	/**
	 * 已成交交易数目。
	 */
	public int dealCount;
	/**
	 * 会员状态。
	 */
	public VipType memberStatus;
	/**
	 * 会员过期时间。
	 */
	public String expirationTime;
	/**
	 * VIP客服QQ。
	 */
	public String serviceQQ;

	public static VipInfo getVipInfo(JSONObject jsonObject) throws JSONException {
		VipInfo vipInfo = null;
		// The object exists only when dealCount is present. memberStatus then becomes required,
		// and if it is missing a JSONException reaches the caller.
		if (jsonObject.has(KEY_DEAL_COUNT)) {
			vipInfo = new VipInfo();
			vipInfo.dealCount = jsonObject.getInt(KEY_DEAL_COUNT);
			vipInfo.memberStatus = VipType.getVipType(jsonObject.getInt(KEY_MEMBER_STATUS));
			vipInfo.expirationTime = jsonObject.optString(KEY_EXPIRATION_TIME);
			vipInfo.serviceQQ = jsonObject.optString(KEY_SERVICE_QQ);
		}
		return vipInfo;
	}

	public boolean canIAddItem() {
		// Members may always add. Everyone else, including EXPIRE, may add only below 30 deals:
		// dealCount 29 allows it, 30 does not.
		return memberStatus == VipType.YES || dealCount < MAX_DEAL_COUNT_FOR_NO_VIP;
	}

	public boolean isVip() {
		return memberStatus == VipType.YES;
	}

	public static int getVipFee(int vipDueType) {
		int vipFee = 0;
		// Any code outside 0 to 2 gives 0, just as getVipDueTimeString gives an empty string for
		// it.
		switch (vipDueType) {
		case 0:
			vipFee = 30;
			break;
		case 1:
			vipFee = 50;
			break;
		case 2:
			vipFee = 90;
			break;
		}
		return vipFee;
	}

	public static String getVipDueTimeString(int vipDueType) {
		String vipDueTimeString = "";
		switch (vipDueType) {
		case 0:
			vipDueTimeString = "三个月";
			break;
		case 1:
			vipDueTimeString = "半年";
			break;
		case 2:
			vipDueTimeString = "一年";
			break;
		}
		return vipDueTimeString;
	}

}
