/*
 * Membership states. getVipType maps 0, 1 and 2 to NO, YES and EXPIRE, and any other code to NO.
 */
package com.cynelia.data.mode;

/**
 * 会员类型。
 */
public enum VipType {
	/**
	 * 不是VIP。
	 */
	NO,
	/**
	 * 是VIP。
	 */
	YES,
	EXPIRE,

	;

	public static VipType getVipType(int type) {
		VipType vipType = VipType.NO;
		switch (type) {
		case 0:
			vipType = NO;
			break;
		case 1:
			vipType = YES;
			break;
		case 2:
			vipType = EXPIRE;
			break;
		}
		return vipType;
	}

}
