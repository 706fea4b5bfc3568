/*
 * A selectable user row holding id, name and avatar from a friends list.
 */
package com.cynelia.data;

public final class UserItem {
	public boolean checked;
	public boolean enabled = false;

	public String avatarUrl;
	public String userName;
	/** 用户id */
	public String userId;
}
