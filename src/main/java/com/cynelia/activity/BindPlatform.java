package com.cynelia.activity;

/**
 * The platform whose account binding is in progress.
 */
public enum BindPlatform {
	NONE, SINA, QQ, RENREN
}
