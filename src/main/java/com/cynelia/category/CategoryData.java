package com.cynelia.category;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类数据类
 *
 */
public final class CategoryData {
	/**
	 * 分类列表
	 */
	public List categories = new ArrayList();

	/**
	 * 更新时间
	 */
	public String updateTime;
}
