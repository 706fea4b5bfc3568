/*
 * Maps icon file names to fixed integer values through a static table filled once when the class
 * loads, and answers lookups from it with a fallback value for any name it does not hold.
 */
package com.cynelia.category;

import java.util.HashMap;
import java.util.Map;

public final class CategoryIconMap {
	/**
	 * Raw map from String names to Integer values; it is written only in the static initializer
	 * below.
	 */
	private static final Map iconResourceByName;
	
	static {
		iconResourceByName = new HashMap();
		iconResourceByName.put("车.png", 2130837753);
		iconResourceByName.put("吃.png", 2130837754);
		iconResourceByName.put("宠物.png", 2130837755);
		iconResourceByName.put("房.png", 2130837756);
		iconResourceByName.put("服务.png", 2130837764);
		iconResourceByName.put("家居.png", 2130837757);
		iconResourceByName.put("美容美妆.png", 2130837758);
		iconResourceByName.put("母婴.png", 2130837759);
		iconResourceByName.put("其他.png", 2130837761);
		iconResourceByName.put("全部.png", 2130837762);
		iconResourceByName.put("奢侈品.png", 2130837763);
		iconResourceByName.put("饰品.png", 2130837765);
		iconResourceByName.put("书籍音像.png", 2130837767);
		iconResourceByName.put("数码.png", 2130837768);
		iconResourceByName.put("虚拟.png", 2130837769);
		iconResourceByName.put("衣服.png", 2130837770);
		iconResourceByName.put("平板电脑.png", 2130837760);
		iconResourceByName.put("手机.png", 2130837766);
	}
	
	/**
	 * Returns the stored value only for an exact name match; null, unknown names or names with any
	 * other spelling get 2130837761, the same value stored for "其他.png".
	 */
	public static int getIconResource(final String iconName) {
		final Integer iconRes = (Integer) iconResourceByName.get(iconName);
		return iconRes != null
				? iconRes.intValue()
				: 2130837761;
	}
}
