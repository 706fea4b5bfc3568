/*
 * Holds one pending source-page code, -1 meaning none, which attachFromPage writes into an Intent
 * under "xjy_from_page" and then clears, so each setting tags one Intent.
 */
package com.cynelia.audio;

import android.content.Intent;

public final class FromPageState {
	 static int fromPage = -1;
	 
	 private static void setFromPageHome() {
		 fromPage = 0;
	 }
	 
	 public static void setFromPageDetail() {
		 fromPage = 1;
	 }
	 
	 public static void setFromPageBuy() {
		 fromPage = 2;
	 }
	 
	 static void attachFromPage(Intent intent) {
		 intent.putExtra("xjy_from_page", fromPage);
		 fromPage = -1;
	 }
}
