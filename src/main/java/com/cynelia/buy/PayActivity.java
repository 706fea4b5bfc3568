/*
 * Hosts a payment page in a WebView and closes with result code 3 once a page on the shop host
 * reports success. After each load on that host, injected script passes the page body to
 * JavaScriptInterface.checkResult, which looks for SUCCESS_MARKER and finishes on the UI thread.
 * MyWebViewClient drives a loading dialog whose hiding is deferred by one second through the
 * shared handler, so a page that starts within that second keeps the dialog shown. The payType
 * extra changes behaviour: one type can show a help guide for large amounts, and the other blocks
 * the back key.
 */
package com.cynelia.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.WapPageActivity;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.data.UmengEvents;
import com.cynelia.util.CommonUtils;

public class PayActivity extends XJYReturnHomeFragmentActivity {

  /**
   * Intent extra keys read in onCreate. When absent, EXTRA_GOODS_TYPE and EXTRA_AMOUNT default to
   * 0, and the URL and type become null.
   */
  public static final String EXTRA_URL = "xjy_url";
  public static final String EXTRA_TYPE = "xjy_type";
  public static final String EXTRA_AMOUNT = "xjy_amount";
  public static final String EXTRA_GOODS_TYPE = "xjy_goods_type";

  public static final int TYPE_PLAIN = 0;
  public static final int TYPE_SPECIAL = 1;

  private static final String TAG = "PayActivity";

  private static final String JS_INTERFACE_NAME = "inject_js";
  private static final String URL_HOST_KEYWORD = "shop.example";
  /**
   * Text searched for in the page body by checkResult; its presence alone is treated as a
   * successful payment.
   */
  private static final String SUCCESS_MARKER = "success_+++_xjy";
  /**
   * 50 × 1024 × 1024 = 52,428,800 bytes.
   */
  private static final int APP_CACHE_MAX_SIZE = 1024 * 1024 * 50;
  private static final String PAY_TITLE = "支付";

  WebView webView;

  private String payType;

  /**
   * Pending deferred hide of the loading dialog, or null. It is kept so that showLoading and
   * onDestroy can cancel it.
   */
  private HideLoadingDialogRunnable hideLoadingRunnable;

  private final int INITIAL_INDEX = 0;
  private final int SECOND_INDEX = 1;

  /**
   * Defaults to 0 when the extra is missing; the pay-success analytics event is logged only when
   * goodsType is 0.
   */
  int goodsType = 0;

  /**
   * Created on the UI thread with the activity, so posted runnables run there; it is used only for
   * the delayed hide.
   */
  private Handler handler = new Handler();

  @SuppressLint("JavascriptInterface")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.webview);

    // 获取传入的参数
    Intent intent = getIntent();
    final String url = intent.getStringExtra(EXTRA_URL);
    final String log = "Url: " + url;
    webView = (WebView) findViewById(R.id.webView);
    webView.setWebViewClient(new MyWebViewClient(this));
    // Exposes JavaScriptInterface to page scripts under the global name JS_INTERFACE_NAME, which
    // the script injected in onPageFinished calls.
    webView.addJavascriptInterface(new JavaScriptInterface(this), JS_INTERFACE_NAME);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setAppCacheMaxSize(APP_CACHE_MAX_SIZE);

    // 加载指定的URL
    webView.loadUrl(url);

    // These fields are set before any WebViewClient callback runs, because those callbacks arrive
    // later on this same UI thread.
    intent = getIntent();
    goodsType = intent.getIntExtra(EXTRA_GOODS_TYPE, 0);
    payType = intent.getStringExtra(EXTRA_TYPE);
    double amount = intent.getDoubleExtra(EXTRA_AMOUNT, 0);

    // 支付宝支付金额达到500时显示帮助引导
    View alipayStartGuideLayout = findViewById(R.id.pay_buy_item_alipay_start_guide);
    // For example, an amount of 500 shows the guide and 499.99 hides it; a missing amount extra
    // reads as 0 and also hides it.
    if (isAlipay() && amount >= 500) {
      alipayStartGuideLayout.setVisibility(View.VISIBLE);
      findViewById(R.id.pay_buy_item_alipay_guide_help_iv).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(PayActivity.this, WapPageActivity.class);
          intent.putExtra("xjy_key_url", "http://mobile43.shop.example/apphelp_for_android/index.html#pay");
          intent.putExtra("xjy_key_title", "玩转示例商城");
          startActivity(intent);
        }
      });
    } else {
      alipayStartGuideLayout.setVisibility(View.GONE);
    }

    setTitle(PAY_TITLE);

    // In the "unionpay" mode the submit button is hidden and the right button is bound; other
    // modes get the back button and have the help button hidden.
    if (isUnionPay()) {
      findViewById(R.id.submitBtn).setVisibility(View.INVISIBLE);
      bindRightButton();
    } else {
      bindBackButton();
      findViewById(R.id.btn_help).setVisibility(View.INVISIBLE);
    }
  }

  private void onRecordStart() {
    findViewById(R.id.submitBtn).setVisibility(View.INVISIBLE);
  }

  private void hideAlipayTip() {
    findViewById(R.id.btn_help).setVisibility(View.INVISIBLE);
  }

  @Override
  public void onBackPressed() {

    // Back is consumed in the "unionpay" mode, so only a toast appears. An existing toast is
    // updated and shown again rather than a second one being created.
    if (isUnionPay()) {
      if (toast == null) {
        toast = CommonUtils.showLongToast(this, "支付成功请点击“返回商户”按钮，支付失败请回“首页”。");
      } else {
        toast.setText("支付成功请点击“返回商户”按钮，支付失败请回“首页”。");
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
      }

    } else {
      super.onBackPressed();
    }
  }

  final boolean isAlipay() {
    return payType != null && payType.equals("alipay");
  }

  private boolean isUnionPay() {
    return payType != null && payType.equals("unionpay");
  }

  private void startWapPage() {
    Intent intent = new Intent(this, WapPageActivity.class);
    intent.putExtra("xjy_key_url", "http://mobile43.shop.example/apphelp_for_android/index.html#pay");
    intent.putExtra("xjy_key_title", "玩转示例商城");
    startActivity(intent);
  }

  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  protected void onDestroy() {
    super.onDestroy();
    // Stops and destroys the WebView, then removes any pending delayed hide so it cannot run after
    // the activity is gone.
    webView.stopLoading();
    webView.destroy();
    if(handler != null && hideLoadingRunnable != null){
      handler.removeCallbacks(hideLoadingRunnable);
      hideLoadingRunnable = null;
    }
  }

  private static void noop() {

  }

  /**
   * Accepts the host itself or any subdomain, ignoring case. With K as URL_HOST_KEYWORD, "Pay.K"
   * and "m.pay.K" pass, while "K.other" and "notK" fail because a subdomain match needs the
   * leading dot. A null URL or a URL without a host gives false.
   */
  private static boolean isShopUrl(String url) {
    if (url == null) {
      return false;
    }
    String host = Uri.parse(url).getHost();
    if (host == null) {
      return false;
    }
    host = host.toLowerCase(java.util.Locale.US);
    return host.equals(URL_HOST_KEYWORD) || host.endsWith("." + URL_HOST_KEYWORD);
  }

  /**
   * Cancels any hide still waiting in the handler first, so a page that starts within a second of
   * the last finish keeps the dialog visible.
   */
  public final void showLoading() {
    if (hideLoadingRunnable != null) {
      handler.removeCallbacks(hideLoadingRunnable);
      hideLoadingRunnable = null;
    }
    super.showLoading();
  }

  /**
   * The dialog is not hidden at once: a new runnable replaces any pending one and hides it 1000 ms
   * later. For example, a call at t=0 schedules the hide for t=1s, and a second call at t=0.5s
   * moves it to t=1.5s.
   */
  public final void hideLoading() {
    if (hideLoadingRunnable != null) {
      handler.removeCallbacks(hideLoadingRunnable);
    }
    hideLoadingRunnable = new HideLoadingDialogRunnable(this);
    handler.postDelayed(hideLoadingRunnable, 1000);
  }

  /**
   * Posted by hideLoading; it calls hideLoadingNow, which skips the deferral.
   */
  class HideLoadingDialogRunnable implements Runnable {

    final PayActivity activity;

    HideLoadingDialogRunnable(PayActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      activity.hideLoadingNow();
    }
  }

  /**
   * Follows the same success path as the JavaScript callback: when goodsType is 0 it logs the
   * event with index 1 unless isAlipay(), then returns result code 3 and finishes.
   */
  private void finishWithPayResult() {
    if(goodsType == 0){
      UmengEvents.onEventWithIndex(PayActivity.this, "buy_item_pay_success", !isAlipay() ? 1 : 0);
    }
    setResult(3);
    finish();
  }

  // 直接隐藏加载框，不再延迟
  private void hideLoadingNow() {
    super.hideLoading();
  }

  /**
   * Static, so it reaches the activity only through the explicit field.
   */
  public static class MyWebViewClient extends WebViewClient {

    final PayActivity activity;

    public MyWebViewClient(PayActivity activity) {
      this.activity = activity;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      activity.showLoading();
    }

    public void onPageFinished(WebView view, String url) {

      super.onPageFinished(view, url);
      // Page callbacks can arrive after destroy, and this check keeps them from using the
      // destroyed WebView.
      if (!activity.isDestroyed) {
        // Only pages on the shop host get the script, which passes the whole body HTML to
        // checkResult.
        if (isShopUrl(url)) {
          activity.webView.loadUrl("javascript:" + JS_INTERFACE_NAME
                  + ".checkResult(document.body.innerHTML);");
        }
        activity.hideLoading();
      }
    }

    public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl) {
      super.onReceivedError(wv, errorCode, description, failingUrl);
      activity.hideLoading();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      handler.cancel();// 拒绝无效的SSL证书
    }
  }

  /**
   * 在JavaScriptInterface类中定义的方法可以被JavaScript脚本调用
   */
  public static class JavaScriptInterface {

    final PayActivity activity;

    public JavaScriptInterface(PayActivity activity) {
      this.activity = activity;
    }

    /**
     * Page script calls this on a WebView background thread rather than the UI thread, so the
     * finishing work is posted with runOnUiThread.
     */
    @JavascriptInterface
    public void checkResult(String result) {

      // 检查支付结果，若成功则关闭页面。
      if (result.contains(SUCCESS_MARKER)) {
        activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            // Checked again on the UI thread, because between the script call and this run the
            // activity may have been destroyed or the WebView may have left the shop host.
            if (!activity.isDestroyed && isShopUrl(activity.webView.getUrl())) {
              if(activity.goodsType == 0){
                UmengEvents.onEventWithIndex(activity, "buy_item_pay_success", !activity.isAlipay() ? 1 : 0);
              }
              activity.setResult(3);
              activity.finish();
            }
          }
        });
      }
    }

  }

}
