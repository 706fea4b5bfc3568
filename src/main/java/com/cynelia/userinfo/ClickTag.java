/*
 * Click payload: list position, item type and user slot index.
 */
package com.cynelia.userinfo;

final class ClickTag {
	public int position;
	public ItemType type;
	public int briefIndex;
	
	ClickTag(){
		position = 0;
		briefIndex = 0;
	}
}
