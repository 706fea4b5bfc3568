/*
 * Kinds of friend-list entries; the adapter picks layout and click behavior by these.
 */
package com.cynelia.userinfo;

enum ItemType{
	Title, Weibo, Weibo_Right_Add, Weibo_Both_Add, Contact, QQ, Blank
}
