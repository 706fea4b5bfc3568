/*
 * Hosts a promotional web page and exposes a JavaScript bridge, registered as XjyAppJS, through
 * which the page reads session and device data and asks the app to log in, buy, sell, chat or
 * share. Bridge calls arrive off the UI thread, so most of them are reposted to the activity's
 * Handler before they touch views or start activities. A buy request fetches item details through
 * ApiRequests and opens one of two purchase screens, chosen by needShipping. A share request
 * stores a share id and a JavaScript callback name per channel. When the QQ listener or the Weixin
 * broadcast reports the outcome, the result goes back to the page as JSON through that callback.
 */
package com.cynelia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.cynelia.XJYApplication;
import com.cynelia.audio.Navigator;
import com.cynelia.buy.BuyActivity;
import com.cynelia.buy.BuyItemConfirmActivity;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.chat.ChatWithoutItemActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.QqShareManager;
import com.cynelia.data.WeixinShareManager;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionWapPageActivity extends WapPageActivity {
  /**
   * Used in Log calls here and, through activity.tag, in the nested bridge class.
   */
  private final String tag = "PromotionWapPageActivity";

  /**
   * Page scripts reach the bridge under this name, and onPageLoaded injects a call through it, so
   * both depend on this one value.
   */
  private final String jsInterfaceName = "XjyAppJS";
  
  /**
   * Set in configureWebView and null until then; every later loadUrl checks it first.
   */
  private WebView webView2;  
    
  /**
   * Registers a receiver for the Weixin-finished broadcast so that share outcomes arriving outside
   * this activity can reach the page's callback.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    shareReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          String action = intent.getAction();
          if (action.equals("com.cynelia.send_weixin_finished")) {
            // A missing extra defaults to 1, which onWeixinShareResult treats as a failure.
            int resultCode = intent.getIntExtra("xjy_share_to_weixin_result", 1);
            onWeixinShareResult(resultCode);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.cynelia.send_weixin_finished");
    registerReceiver(shareReceiver, filter);
  }
  
  /**
   * Unregisters before super.onDestroy and nulls the field, so a second pass finds nothing to
   * unregister.
   */
  protected void onDestroy() {
    if (shareReceiver != null) {
      unregisterReceiver(shareReceiver);
      shareReceiver = null;
    }
    super.onDestroy();
  }
  
  /**
   * Set when a receiver is registered and cleared when one is unregistered.
   */
  private BroadcastReceiver shareReceiver;
  /**
   * Registers a new share-result receiver in the same way onCreate does and keeps it in
   * shareReceiver.
   */
  private void reloadPage() {
    shareReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          String action = intent.getAction();
          if (action.equals("com.cynelia.send_weixin_finished")) {
            int resultCode = intent.getIntExtra("xjy_share_to_weixin_result", 1);
            onWeixinShareResult(resultCode);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.cynelia.send_weixin_finished");
    registerReceiver(shareReceiver, filter);
  }
  
  /**
   * Unregisters the held share receiver, if any, and clears the field.
   */
  private void noOp () {
    if (shareReceiver != null) {
      unregisterReceiver(shareReceiver);
      shareReceiver = null;
    }
  }
  
  
  /**
   * Code 0 reports success, and codes 1 and 2 report failure; for any other code the page callback
   * is not called at all.
   */
  private void onWeixinShareResult(int resultCode) {
    switch (resultCode) {
      case 0:
        notifyWeixinShareResult(true);
        break;
        
      case 1:
        notifyWeixinShareResult(false);
        break;
        
      case 2:
        notifyWeixinShareResult(false);
        break;
        
      default:
        break;
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results are passed on to the QQ share helper only after shareToQq has created it.
    super.onActivityResult(requestCode, resultCode, data);
    if (qqShareHelper != null) {
      qqShareHelper.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Keeps the WebView for later script calls and attaches the bridge; the method is final, so
   * subclasses cannot leave the bridge out.
   */
  @Override
  protected final void configureWebView(WebView webView) {
    this.webView2 = webView;
    this.webView2.addJavascriptInterface(
        new JavaScriptInterface(this), this.jsInterfaceName);
  }
  
  @Override
  protected final void onPageLoaded() {
    // Until a title is stored, this asks the page to send document.title back through
    // setPageTitle, which then updates the screen title on the UI thread.
    if (pageTitle == null) {
      if (webView2 == null) {
        return;
      }
      this.webView2.loadUrl("javascript:" + jsInterfaceName + ".setPageTitle(document.title);");
    }
  }

  /**
   * Methods marked JavascriptInterface can be called from page script and run on a WebView
   * background thread, which is why UI work is handed to runOnUiThread or the activity's Handler.
   */
  public static class JavaScriptInterface {
    final PromotionWapPageActivity activity;

    public JavaScriptInterface(PromotionWapPageActivity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void setPageTitle(final String title) {
      activity.runOnUiThread(new Runnable() {
        public void run() {
          activity.updatePageTitle(title);
        }});
    }

    @JavascriptInterface
    public String getUserInfo() {
      // An empty string means there is no session; otherwise the page gets the JSON built by
      // encodeUserInfo.
      if (AuthSession.getAccessKey() == null) {
        return "";
      }
      return encodeUserInfo();
    }

    /**
     * Builds an object with nickName, ssid, avatar and binded from AuthSession values; binded
     * lists labels in the order phone, qq, weibo, renren, each present only when its AuthSession
     * check is true. With only the second and fourth checks true, binded is ["qq","renren"]. Any
     * exception yields an empty string.
     */
    private String encodeUserInfo() {
      String result = "";
      try {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("nickName", AuthSession.getRefreshToken());
        jsonObj.put("ssid", AuthSession.getAccessKey());
        jsonObj.put("avatar", AuthSession.getSessionId());
        JSONArray jsonArray = new JSONArray();
        if (AuthSession.hasRennAccessToken()) {
          jsonArray.put("phone");
        }
        if (AuthSession.hasWeiboUserId()) {
          jsonArray.put("qq");
        }
        if (AuthSession.hasWeiboAppKey()) {
          jsonArray.put("weibo");
        }
        if (AuthSession.hasRennUserId()) {
          jsonArray.put("renren");
        }
        jsonObj.put("binded", jsonArray);
        result = jsonObj.toString();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return result;
    }

    @JavascriptInterface
    public String getDeviceInfo() {
      String result = "";
      try {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("device", Build.MODEL);
        jsonObj.put("os", Build.VERSION.RELEASE);
        jsonObj.put("version", XJYApplication.versionName);
        result = jsonObj.toString();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return result;
    }

    @JavascriptInterface
    public void login() {
      activity.postShowLogin();
    }

    @JavascriptInterface
    public void buy(String itemId) {
      // Needs a session; the item id goes to openUrlInApp, which fetches the item before it picks
      // a purchase screen.
      if (AuthSession.hasAccessKey()) {
        // start buy process
        activity.openUrlInApp(itemId);
      } else {
        activity.showToast("登录之后才能购买~");
      }
    }

    @JavascriptInterface
    public void addItem(String type) {
      // Only type "sale" acts, by opening the camera to list an item; any other value, and null,
      // is only logged.
      if (type != null) {
        if (type.equals("sale")) { // 添加出售
          activity.postOpenCamera();
        } else {
          Log.e(activity.tag, "添加交易类型为未知类型。");
        }
      } else {
        Log.e(activity.tag, "添加交易类型type为Null.");
      }
    }

    @JavascriptInterface
    public void talkwith(String userId, String username) {
      // Also needs a session; startChat then ignores a null or empty user id and a null name.
      if (AuthSession.hasAccessKey()) {
        activity.startChat(userId, username);
      } else {
        activity.showToast("登录之后才能咨询~");
      }
    }

    @JavascriptInterface
    public void share(String id, String title, String summary, String img, String url, String channel, String callback) {
      activity.handleShare(id, title, summary, img, url, channel, callback);
    }

  } // End of JavaScriptInterface

  /**
   * Runs on the UI thread through the Handler. Id and callback are kept per service, so a second
   * share on the same service before the first reports overwrites them; weixin and timeline share
   * one pair of fields. Unknown channels do nothing.
   */
  void handleShare(final String id, final String title, final String summary, final String img, final String url,
      final String channel, final String callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (QQ.equals(channel)) {
          qqShareId = id;
          qqCallbackFunc = callback;
          shareToQq(title, summary, img, url);
        } else if (WEIXIN.equals(channel)) {
          weixinShareId = id;
          weixinCallbackFunc = callback;
          shareToWeixinSession(title, summary, img, url);
        } else if (TIMELINE.equals(channel)) {
          weixinShareId = id;
          weixinCallbackFunc = callback;
          shareToWeixinTimeline(title, summary, img, url);
        }
      }
    });
  }

  // 咨询
  void startChat(final String userId, final String username) {
    // A null or empty user id or a null name means no chat is opened.
    if (userId != null && userId.length() > 0 && username != null) {
      handler.post(new Runnable() {
        public void run() {
          ChatWithoutItemActivity.startChat(userId, username, getContext());
        }
      });
    }
  }

  // 出售
  void postOpenCamera() {
    handler.post(new Runnable() {
      public void run() {
        openTakePicture();
      }
    });
  }

  /**
   * Opens the multi-picture camera screen used to start a sale listing.
   */
  private void openTakePicture() {
    Intent i = new Intent(this, TakeMultiPictureActivity.class);
    startActivity(i);
  }

  // 购买
  void openUrlInApp(final String url) {
    handler.post(new Runnable() {
      public void run() {
        openPushUrl(url);
      }
    });
  }

  /**
   * Holds the listener of the latest item request; a reply is handled only while its listener is
   * still this one, so a reply to an older request is dropped once a newer buy starts.
   */
  WebResponseListener responseListener;

  private void openPushUrl(String itemId) {
    // With no network only a toast is shown and no request is sent.
    if (!CommonUtils.isNetworkAvailable(this)) {
      CommonUtils.showNoNetworkToast(this);
    } else {
      this.responseListener = new WebResponseListener() {
        public void onWebResponse(BaseResponse response) {
          // Replies that arrive after the activity is destroyed are ignored.
          if (!isDestroyedFlag()) {
            if (responseListener == this)
              handleItemResponse(response);
          }
        }
      };
      ApiRequests.submitDelete(itemId, responseListener);
    }
  }

  /**
   * A successful response is cast to ItemDetailResponse; needShipping picks BuyActivity with
   * extras name, price and item_id, otherwise BuyItemConfirmActivity with xjy_-prefixed keys. On
   * failure the server description is shown, or a network message when no response came.
   */
  private void handleItemResponse(BaseResponse response) {
    if (response != null && response.succeeded) {
      ItemDetail itemDetail = ((ItemDetailResponse) response).itemDetail;
      if (itemDetail != null) {
        if (itemDetail.needShipping) {
          Intent intent = new Intent(this, BuyActivity.class);
          intent.putExtra("name", itemDetail.itemName);
          intent.putExtra("price", itemDetail.itemPrice);
          intent.putExtra("item_id", itemDetail.itemId);
          startActivity(intent);
        } else {
          Intent intent = new Intent(this, BuyItemConfirmActivity.class);
          intent.putExtra("xjy_item_id", itemDetail.itemId);
          intent.putExtra("xjy_item_name", itemDetail.itemName);
          intent.putExtra("xjy_item_price", itemDetail.itemPrice);
          startActivity(intent);
        }
      } else {
        Log.e(tag, "获取到的ItemDetail为Null");
      }
    } else {
      if (response != null) {
        showToast(response.description);
      } else {
        showToast("没有获取到数据，网络好像出问题了？");
      }
    }
  }

  
  /**
   * Makes the same needShipping choice, with the same extras, as handleItemResponse.
   */
  private void openBuyPage(ItemDetail itemDetail){
    if (itemDetail.needShipping) {
      Intent intent = new Intent(this, BuyActivity.class);
      intent.putExtra("name", itemDetail.itemName);
      intent.putExtra("price", itemDetail.itemPrice);
      intent.putExtra("item_id", itemDetail.itemId);
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, BuyItemConfirmActivity.class);
      intent.putExtra("xjy_item_id", itemDetail.itemId);
      intent.putExtra("xjy_item_name", itemDetail.itemName);
      intent.putExtra("xjy_item_price", itemDetail.itemPrice);
      startActivity(intent);
    }
  }
  
  /**
   * Makes the same screen choice and puts the same extras as openBuyPage.
   */
  private void openBuyPageForItem (ItemDetail itemDetail) {
    if (itemDetail.needShipping) {
      Intent intent = new Intent(this, BuyActivity.class);
      intent.putExtra("name", itemDetail.itemName);
      intent.putExtra("price", itemDetail.itemPrice);
      intent.putExtra("item_id", itemDetail.itemId);
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, BuyItemConfirmActivity.class);
      intent.putExtra("xjy_item_id", itemDetail.itemId);
      intent.putExtra("xjy_item_name", itemDetail.itemName);
      intent.putExtra("xjy_item_price", itemDetail.itemPrice);
      startActivity(intent);
    }
  }
  
  /**
   * Shipping path only: BuyActivity with name, price and item_id extras.
   */
  private void openBuyActivity (ItemDetail itemDetail) {
    Intent intent = new Intent(this, BuyActivity.class);
    intent.putExtra("name", itemDetail.itemName);
    intent.putExtra("price", itemDetail.itemPrice);
    intent.putExtra("item_id", itemDetail.itemId);
    startActivity(intent);
  }
  
  /**
   * No-shipping path only: BuyItemConfirmActivity with the xjy_item_ extras.
   */
  private void openBuyConfirmActivity (ItemDetail itemDetail) {
    Intent intent = new Intent(this, BuyItemConfirmActivity.class);
    intent.putExtra("xjy_item_id", itemDetail.itemId);
    intent.putExtra("xjy_item_name", itemDetail.itemName);
    intent.putExtra("xjy_item_price", itemDetail.itemPrice);
    startActivity(intent);
  }
  
  /**
   * Shows the same failure messages as handleItemResponse.
   */
  private void handleItemError(BaseResponse response) {
    if (response != null) {
      showToast(response.description);
    } else {
      showToast("没有获取到数据，网络好像出问题了？");
    }
  }
  
  /**
   * Takes the document title the page reports as the screen title.
   */
  final void updatePageTitle(String title) {
    // Once this is stored, later onPageLoaded calls no longer ask the page for its title.
    pageTitle = title;
    setTitle(title);
  }

  /**
   * Posts to the Handler, so the bridge thread can call it.
   */
  final void showToast(final String msg) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        CommonUtils.showShortToast(getContext(), msg);
      }
    });
  }

  // 登录
  private void postShowLogin() {
    // Posted so the login screen opens on the UI thread even when a bridge call asks for it.
    handler.post(new Runnable() {
      @Override
      public void run() {
        Navigator.openLogin(getContext());
      }
    });
  }

  // 分享
  private static final String QQ = "qq";
  /**
   * Compared with the channel argument the page passes to share.
   */
  private static final String WEIXIN = "weixin";
  private static final String TIMELINE = "timeline";

  /**
   * Created while the activity is constructed on the main thread, so posted work runs on the UI
   * thread.
   */
  Handler handler = new Handler();
  QqShareManager qqShareHelper;
  WeixinShareManager weixinShareHelper;
  /**
   * True for a chat share and false for a timeline share; passed to the share helper.
   */
  boolean isWeixinFriend = false;

  String qqShareId;
  String weixinShareId;

  String qqCallbackFunc;
  String weixinCallbackFunc;

  private void notifyQqShareResult(boolean result) {
    callJsCallback(result, this.qqShareId, this.qqCallbackFunc);
  }

  private void notifyWeixinShareResult(boolean result) {
    callJsCallback(result, this.weixinShareId, this.weixinCallbackFunc);
  }

  /**
   * Builds a javascript: URL from the callback name and the result JSON; success with id 7 and
   * callback done loads javascript:done('{"result":true,"shareId":"7"}'). A null shareId leaves
   * that key out, and without a WebView nothing is sent.
   */
  private void callJsCallback(boolean result, String shareId, String callback) {
    String response = buildShareResultJson(result, shareId);
    if (this.webView2 != null) {
      this.webView2.loadUrl("javascript:" + callback + "('" + response + "')");
    }
  }

  /**
   * Same javascript: call as callJsCallback, but with a raw string argument.
   */
  private void callJsWithString(String param, String callback) {
    if (this.webView2 != null) {
      this.webView2.loadUrl("javascript:" + callback + "('" + param + "')");
    }
  }

  /**
   * Returns null if building the JSON throws.
   */
  private static String buildShareResultJson(boolean result, String shareId) {
    String response = null;
    try {
      JSONObject jsonObj = new JSONObject();
      jsonObj.put("result", result);
      jsonObj.put("shareId", shareId);
      response = jsonObj.toString();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return response;
  }

  /**
   * Creates the QQ helper on the first share; each share gets a new listener.
   */
  private void shareToQq(String title, String summary, String img, String targetUrl) {
    if (!CommonUtils.isNetworkAvailable(this)) {
      CommonUtils.showNoNetworkToast(this);
    } else {
      if (qqShareHelper == null) {
        qqShareHelper = new QqShareManager(this);
      }
      qqShareHelper.share(title, summary, img, targetUrl, new QQShareListener());
    }
  }

  /**
   * Complete reports success, while cancel and error report failure, each using the stored QQ id
   * and callback.
   */
  class QQShareListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
      notifyQqShareResult(true);
    }

    @Override
    public void onCancel() {
      notifyQqShareResult(false);
    }

    @Override
    public void onError(UiError error) {
      notifyQqShareResult(false);
    }
  }

  /**
   * Sets the friend flag before sharing and logs an analytics event; this method reports nothing
   * to the page itself, whose callback fires only when shareReceiver gets the finished broadcast.
   */
  private void shareToWeixinSession(String title, String summary, String img, String targetUrl) {
    this.isWeixinFriend = true;
    if (weixinShareHelper == null) {
      weixinShareHelper = new WeixinShareManager(this);
    }
    weixinShareHelper.shareWithImageUrl(title, summary, targetUrl, img, this.isWeixinFriend);
    MobclickAgent.onEvent(PromotionWapPageActivity.this, "xjy_weixin_friend");
  }

  /**
   * Same as the chat share but with the friend flag false and a separate analytics event.
   */
  private void shareToWeixinTimeline(String title, String summary, String img, String targetUrl) {
    this.isWeixinFriend = false;
    if (weixinShareHelper == null) {
      weixinShareHelper = new WeixinShareManager(this);
    }
    weixinShareHelper.shareWithImageUrl(title, summary, targetUrl, img, this.isWeixinFriend);
    MobclickAgent.onEvent(PromotionWapPageActivity.this, "xjy_weixin_timeline");
  }

}
