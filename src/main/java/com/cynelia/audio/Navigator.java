/*
 * Builds and launches explicit Intents for the item detail variants and for the login, payment,
 * promotion and multi-picture camera screens. Every item screen carries its id under "xjy_item_id"
 * through putItemId. The plain detail screen also gets a need-result flag and the pending source
 * page from FromPageState, which each createItemDetailIntent call uses up. Payment screens are
 * opened for a result, with URL, type, amount and goods type extras.
 */
package com.cynelia.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cynelia.activity.PromotionWapPageActivity;
import com.cynelia.activity.itemdetail.ItemDetailActivity;
import com.cynelia.activity.itemdetail.ItemDetailBargainActivity;
import com.cynelia.activity.itemdetail.ItemDetailBuyActivity;
import com.cynelia.activity.itemdetail.ItemDetailNewActivity;
import com.cynelia.activity.itemdetail.ItemDetailNoChatActivity;
import com.cynelia.buy.PayActivity;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.login.LoginActivity;

public final class Navigator {
	
	public static void openTakeMultiPicture(Context context) {
        // A null context just returns without starting anything.
        if (context == null)
            return;

        context.startActivity(new Intent(context,
                TakeMultiPictureActivity.class));
    }
	
	/**
	 * Sends an implicit broadcast with the "com.cynelia.return_home" action and no extras.
	 */
	private static void sendReturnHomeBroadcast(Context context) {
		context.sendBroadcast(new Intent("com.cynelia.return_home"));
	}
	
	public static void openItemDetail(String itemId, Context context) {
		// Started without a result, so the need-result extra is false.
		context.startActivity(createItemDetailIntent(itemId, context, false));
	}
	
	private static void openItemDetailWithFlag(String itemId, Context context, boolean needResult) {
		context.startActivity(createItemDetailIntent(itemId, context, false));
	}

	public static void openItemDetailForResult(String itemId, Fragment fragment, boolean closeOnPurchase, int requestCode) {
		// The fragment's host activity serves as the Intent context, and the result comes back to
		// the fragment under requestCode.
		fragment.startActivityForResult(createItemDetailIntent(itemId, fragment.getActivity(), true), requestCode);
	}
	
	public static Intent createItemDetailIntent(String itemId, Context context, boolean needResult) {
		Intent intent = new Intent(context, ItemDetailActivity.class);
		putItemId(intent, itemId);
		intent.putExtra("xjy_need_return_data", needResult);
		// Reading the pending page also resets it to -1, so even an Intent built and never started
		// uses up the stored page.
		FromPageState.attachFromPage(intent);
		return intent;
		
	}
	
	public static void openBargainDetail(String itemId, String offerId, Context context) {
		Intent intent = new Intent(context, ItemDetailBargainActivity.class);
		putItemId(intent, itemId);
		// The offer id travels under "msg_id" beside the item id.
		intent.putExtra("msg_id", offerId);
		context.startActivity(intent);
	}
	
	public static void openNewItemDetail(String itemId, Context context) {
		Intent intent = new Intent(context, ItemDetailNewActivity.class);
		putItemId(intent, itemId);
		context.startActivity(intent);
	}
	
	public static void openBuyItemDetail(String itemId, Context context) {
		Intent intent = new Intent(context, ItemDetailBuyActivity.class);
		putItemId(intent, itemId);
		context.startActivity(intent);
	}
	
	private static void openNoChatItemDetail(String itemId, Context context) {
		Intent intent = new Intent(context, ItemDetailNoChatActivity.class);
		putItemId(intent, itemId);
		context.startActivity(intent);
	}
	
	public static void putItemId(Intent intent, String itemId) {
		intent.putExtra("xjy_item_id", itemId);
	}
	
	public static void openLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
	
	public static void openPayDefault(Activity activity, String string,
			String tradeNo, double total, int biztype) {
		// Forwards with goods type 1 and request code 1; the second argument becomes the "xjy_url"
		// extra and tradeNo becomes the "xjy_type" extra.
		openPayForResult(activity, string, tradeNo, total, 1, 1);
	}
	
	public static void openPaymentSecondary(Activity activity, String string,
			String tradeNo, double total, int biztype) {
		// Same forwarding as openPayDefault but with goods type 0; both use request code 1.
		openPayForResult(activity, string, tradeNo, total, 0, 1);
	}
	
	public static void openPayForResult(Activity activity, String url, String type, double amount, int goodsType, int requestCode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("xjy_url", url);
		intent.putExtra("xjy_type", type);
		intent.putExtra("xjy_amount", amount);
		intent.putExtra("xjy_goods_type", goodsType);
		// The result returns to the activity's onActivityResult with the given requestCode.
		activity.startActivityForResult(intent, requestCode);
	}
	
	private static Intent createPayIntent(Context context, String url, String type, double amount, int goodsType) {
		// Builds the same extras as openPayForResult but starts nothing.
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("xjy_url", url);
		intent.putExtra("xjy_type", type);
		intent.putExtra("xjy_amount", amount);
		intent.putExtra("xjy_goods_type", goodsType);
		return intent;
	}

	private static void openPromotionPage(Context context,
			String postPaypageUrl, String title) {
		Intent intent = new Intent(context, PromotionWapPageActivity.class);
		intent.putExtra("xjy_key_title", title);
		intent.putExtra("xjy_key_url", postPaypageUrl);
		context.startActivity(intent);
	}

}
