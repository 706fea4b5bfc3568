package com.cynelia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Static helpers shared by every screen: toasts, network state, sizes, clipboard, phone and SMS
 * intents, bitmap encoding, hashing, links and market pages.
 */
public final class CommonUtils {

	private static final String NO_NETWORK_TEXT = "没有网络连接，请检查网络设置~";
	private static final String NO_DATA_TEXT = "没有获取到数据，网络好像出问题了？";
	private static final String REQUEST_FAILED_TEXT = "获取数据失败，网络好像出问题了？";

	/** Mobile numbers: 11 digits starting with 1. */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** The app's own deep links, xjy://type/data, as PushData reads them. */
	private static final Pattern APP_LINK_PATTERN = Pattern.compile("xjy://[\\w./?=&%#-]+");

	private CommonUtils() {
	}

	// ----- toasts -----

	// A null text (a server description can be null) shows as an empty toast, as on the platform the
	// app was written for.
	public static Toast showShortToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	public static Toast showLongToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_LONG);
		toast.show();
		return toast;
	}

	public static void showNoNetworkToast(Context context) {
		showShortToast(context, NO_NETWORK_TEXT);
	}

	public static void showNoDataToast(Context context) {
		showShortToast(context, NO_DATA_TEXT);
	}

	public static void showRequestFailedToast(Context context) {
		showShortToast(context, REQUEST_FAILED_TEXT);
	}

	/**
	 * Safe from worker threads: the toast is posted to the main thread.
	 */
	public static void showToastOnUiThread(final Context context, final String text) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				showShortToast(context, text);
			}
		};
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(show);
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	public static void showAlertDialog(Activity activity, String title, String message, String buttonText) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, null).show();
	}

	public static ProgressDialog createProgressDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	// ----- device state -----

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		if (context == null || packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return isPackageInstalled(context, packageName);
	}

	/** True from Android 2.3.3 (API 10) on. */
	public static boolean isSdkAtLeast10() {
		return Build.VERSION.SDK_INT >= 10;
	}

	/**
	 * True once an item has been published: AddItemSecondActivity sets "publish_success" in the
	 * "settings" preferences after the first successful publish.
	 */
	public static boolean hasPublishedSuccessfully(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE)
				.getBoolean("publish_success", false);
	}

	/**
	 * Reads a double stored as its raw long bits (SharedPreferences has no double type).
	 */
	public static double getDouble(SharedPreferences preferences, String key, int defaultValue) {
		if (!preferences.contains(key)) {
			return defaultValue;
		}
		return Double.longBitsToDouble(preferences.getLong(key,
				Double.doubleToRawLongBits(defaultValue)));
	}

	// ----- sizes -----

	public static int dpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static DisplayMetrics getDisplayMetrics2(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int height = frame.top;
		if (height <= 0) {
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				height = activity.getResources().getDimensionPixelSize(resId);
			}
		}
		return height;
	}

	/**
	 * An empty view of the given height in dp, used as a list footer so the last row clears the
	 * bottom bar.
	 */
	public static View createSpacer(FragmentActivity activity, int heightDp) {
		View spacer = new View(activity);
		spacer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, dpToPx(activity, heightDp)));
		return spacer;
	}

	// ----- views -----

	public static void clearBackground(View view, Drawable background) {
		setBackgroundCompat(view, background);
	}

	public static void setBackgroundCompat(View view, Drawable background) {
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}

	/**
	 * Gives the text a light grey background while pressed, so a long press on it shows feedback.
	 */
	public static void applyPressedStateBackground(TextView textView) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFFDDDDDD));
		states.addState(new int[0], new ColorDrawable(0));
		setBackgroundCompat(textView, states);
	}

	/** Makes the web addresses in the text already set clickable. */
	public static void linkifyUrls(TextView textView) {
		Linkify.addLinks(textView, Linkify.WEB_URLS);
	}

	/** Like linkifyUrls, and also links the app's own xjy:// addresses. */
	public static void linkifyCyneliaUrls(TextView textView) {
		Linkify.addLinks(textView, Linkify.WEB_URLS);
		Linkify.addLinks(textView, APP_LINK_PATTERN, null);
	}

	// ----- text -----

	public static String formatTwoDecimals(double value) {
		return new DecimalFormat("0.00").format(value);
	}

	/** Counts of 10,000 and more are shown in 万, with one decimal. */
	public static String formatCount(int count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		return new DecimalFormat("0.#").format(count / 10000.0) + "万";
	}

	/** A zero or empty price reads 面议 (negotiable), any other gets the ￥ sign. */
	public static String formatPriceLabel(String price) {
		if (price == null || price.trim().length() == 0) {
			return "面议";
		}
		try {
			if (Double.parseDouble(price.trim()) == 0) {
				return "面议";
			}
		} catch (NumberFormatException e) {
			return price;
		}
		return "￥" + price.trim();
	}

	public static boolean isMobileNumber(CharSequence text) {
		return text != null && MOBILE_PATTERN.matcher(text.toString().trim()).matches();
	}

	public static boolean isEmail(CharSequence text) {
		return text != null && EMAIL_PATTERN.matcher(text.toString().trim()).matches();
	}

	/**
	 * Tags a shared link with the channel it was shared through (weibo, weixin, sms, ...).
	 */
	public static String appendPushParams(String url, String channel) {
		if (url == null) {
			return null;
		}
		String separator = url.indexOf('?') >= 0 ? "&" : "?";
		return url + separator + "from=" + channel;
	}

	/** key=value pairs of the bundle's non-null values, URL-encoded and joined by &amp;. */
	public static String buildQueryString(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(text.hashCode());
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(text.hashCode());
		}
	}

	// ----- clipboard, phone, SMS, market -----

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		}
	}

	/** Opens the dialer with the number filled in. */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startSafely(context, intent);
	}

	public static void sendSms(Context context, String phone, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
		intent.putExtra("sms_body", text);
		startSafely(context, intent);
	}

	/** Opens the SMS editor with the text and no recipient. */
	public static void sendSmsWithText(Context context, String text) {
		sendSms(context, null, text);
	}

	public static void openAppInMarket(FragmentActivity activity) {
		openCommentPage(activity);
	}

	/** The app's page in the market, where the user can rate and comment. */
	public static void openCommentPage(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		if (!startSafely(context, intent)) {
			showShortToast(context, "没有找到应用市场");
		}
	}

	private static boolean startSafely(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	// ----- bitmaps -----

	/**
	 * Encodes the bitmap; with recycle true the bitmap is recycled afterwards and must not be used
	 * again.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, quality, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/** PNG, as for share thumbnails. */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		return bitmapToPngBytes(bitmap, recycle);
	}

	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
		return bitmapToBytes(bitmap, Bitmap.CompressFormat.PNG, 100, recycle);
	}

	/** Downloads and decodes an image; null on any failure. Call off the main thread. */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
