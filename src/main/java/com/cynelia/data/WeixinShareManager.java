/*
 * Builds webpage share messages and a login request, and sends them through the IWXAPI created in
 * the constructor. Item shares pick title and description templates by whether the item is for
 * sale and whether its seller or buyer matches the logged-in user. They attach a 90-pixel PNG
 * thumbnail only when the image is already in the default ImageLoader's memory cache.
 * shareWithImageUrl instead falls back to loading the image asynchronously through
 * ShareImageCallback, which checks the shared cancelled flag and calls back into compressThumbnail
 * and sendWebpage. Every share message gets a transaction id of "img" followed by the current
 * millisecond count.
 */
package com.cynelia.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cynelia.R;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.image.DrawableImageLoader;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;

public final class WeixinShareManager {
	
	private static final String TAG = "WeixinShareManager";
	
	/**
	 * Thumbnails are scaled to exactly this width and height, so the aspect ratio is not kept.
	 */
	private static final int THUMB_SIZE = 90;
	/**
	 * Title templates each take one %s for the item name. The two for-sale titles are chosen by
	 * whether the item is the user's own.
	 */
	private static final String SHARE_FORWARD_FRIEND_TITLE = "我的朋友正在转让 %s 有需要的就看看~";
	private static final String SHARE_FORWARD_TITLE = "我想转让 %s，有兴趣的就联系我~";
	/**
	 * The first %s takes the item description or fallback text, the second takes the int price.
	 */
	private static final String SHARE_PRICE_DESC = "%s\n￥%s";
	private static final String WANT_FRIEND_TITLE = "我的朋友想要 %s，谁有快联系他~";
	private static final String WANT_TITLE = "我想要 %s, 谁有快跟我联系~";
	
	/**
	 * Descriptions for wanted items. The offer template takes the name and the price, while the
	 * other two take only the name.
	 */
	private static final String FORWARD_WANT_DESC = "求转~\n%s\n高价求~";
	private static final String BUY_OFFER_DESC = "跪求~\n%s\n我出￥%s";
	private static final String BUY_GOOD_PRICE_DESC = "跪求~\n%s\n价格好商量~";
	
	public IWXAPI api = null;
	public Context context = null;
        
	/**
	 * Read by ShareImageCallback once its image has loaded. Once this flag is true, pending
	 * asynchronous shares send nothing.
	 */
	boolean cancelled = false;
	
	/**
	 * The API is created and registered before any request is sent. The context is kept for
	 * resources and the application context.
	 */
	public WeixinShareManager(Context context) {
	    api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
	    api.registerApp("YOUR_WEIXIN_APP_ID");
	    this.context = context;
        }
	  
	private void cancel() {
	    this.cancelled = true;
	}
	
	/**
	 * Sends an authorization request with the user-info scope and a fixed state string. Nothing
	 * else happens here.
	 */
	public final void requestLogin() {
	    SendAuth.Req req = new SendAuth.Req();
	    req.openId = "YOUR_WEIXIN_APP_ID";
	    req.scope = "snsapi_userinfo";
	    req.state = "xjy_login";
	    api.sendReq(req);
	}

	/**
	 * A friend share maps to toFriend true, which selects WXSceneSession in shareItem.
	 */
	public final void shareItemToFriend(ItemDetail item) {
	    shareItem(item, true);
	}

	/**
	 * A timeline share maps to toFriend false, which selects WXSceneTimeline.
	 */
	public final void shareItemToTimeline(ItemDetail item) {
	    shareItem(item, false);
	}

	/**
	 * The fixed text is sent as the title with a null description. The image is cached or loaded
	 * as in shareWithImageUrl.
	 */
	public final void shareDealDone(String imageUrl, String itemUrl, 
                final boolean timeline) {
	    shareWithImageUrl("我在闲置铺的转让成交了~你还不快来试试。", null, 
	            itemUrl, imageUrl, timeline);
	}

	public final void shareBargain(String name, int price, String imageUrl, 
	        String itemUrl, final boolean timeline) {
	    
	    // The int price is formatted through %s, so 25 becomes "25". The result is used as the
	    // title, and the description is null.
	    String description = String.format("超划算~我在闲置铺淘到的 %s，只要￥%s",
	            name, price);
	    shareWithImageUrl(description, null, itemUrl, imageUrl, 
	            timeline);
	}

	
	/**
	 * 获取到缩略图调用这个。
	 */
	public final void shareThumbWebpage(final String imageUrl, 
	        final String itemUrl, byte[] thumbData) {

	        // This passes true as isFriend, which sendWebpageMessage maps to WXSceneTimeline.
	        sendWebpageMessage(itemUrl, imageUrl, null, thumbData, true);
	} 

	public void shareItem(final ItemDetail item, boolean toFriend) {
	    // The item URL gets push parameters with source "weixin" before it is wrapped.
	    String url = CommonUtils.appendPushParams(item.itemUrl,
                "weixin");
	    
	    WXWebpageObject webpage = new WXWebpageObject(url);
	    // If the webpage object fails checkArgs, nothing is sent and the call returns silently.
	    if (webpage.checkArgs()) {
                WXMediaMessage msg = new WXMediaMessage(webpage);
                
                ImageLoader loader = ImageLoader.getDefault();
                String firstValidateLargeUrl = 
                        ItemDetail.getFirstValidateLargeUrl(item);
                // A thumbnail is attached only on a memory-cache hit. Otherwise the message goes
                // out with no thumbData, and no load is started.
                if (loader != null && loader.isCached(firstValidateLargeUrl)) {
                    Bitmap bitmap = loader.memoryCache
                            .getDrawable(firstValidateLargeUrl).getBitmap();
                    // createScaledBitmap may return the source when it is already 90 by 90. The
                    // flag below is then false, so it never applies to the cached bitmap itself.
                    Bitmap compressed = Bitmap.createScaledBitmap(bitmap, 
                            THUMB_SIZE, THUMB_SIZE, true);
                    msg.thumbData = CommonUtils.bitmapToPngBytes(compressed,
                            compressed != bitmap);
                }
                
                String itemOwnerId = null; 
                // The owner is the seller for items for sale, and the buyer for wanted items. A
                // missing seller or buyer leaves the id null, so the item is treated as someone
                // else's.
                if (item.forSale) {
                    if (item.itemSeller != null) {
                        itemOwnerId = item.itemSeller.getUid();
                    }
                } else {
                    if (item.itemBuyer != null) {
                        itemOwnerId = item.itemBuyer.getUid();
                    }
                }
                boolean self = false;
                if (itemOwnerId != null 
                        && itemOwnerId.equals(AuthSession.getUserName())) {
                    self = true;
                }
                
                String name = item.itemName;
                // For example, an own item for sale uses SHARE_FORWARD_TITLE, while someone else's
                // wanted item uses WANT_FRIEND_TITLE.
                String title = buildTitle(name, self, item.forSale);
                msg.title = title;
                
                String desc = buildDescription(item, name, 
                        item.itemPrice, self, item.forSale);
                
                msg.description = desc;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                final String prefix = "img";
                req.transaction = buildTransactionId(prefix);
                req.message = msg;
                req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession
                        : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
	}
	
	
        public final void shareWithImageUrl(final String title, 
                final String description, final String itemUrl, 
                final String imageUrl, final boolean timeline) {
	    
	    boolean isDrawableExists = false;
	    ImageLoader loader = ImageLoader.getDefault();
            // On a cache hit the message is sent synchronously, and cancelled is not consulted.
            if (loader != null && loader.isCached(imageUrl)) {
                Bitmap bitmap = loader.memoryCache.getDrawable(imageUrl)
                        .getBitmap();
                byte[] imageData = compressThumbnail(bitmap);
                sendWebpage(title, description, itemUrl, imageData, timeline);
                isDrawableExists = true;
            }

            if (!isDrawableExists) {
                // The image is loaded with the application context. The callback holds this
                // manager and sends once loading finishes.
                Context application = context.getApplicationContext();
                DrawableImageLoader imageLoader 
                        = new DrawableImageLoader(application);
                
                // itemUrl is passed into the callback's imageUrl slot. It is used there as the
                // page link.
                ShareImageCallback callback = new ShareImageCallback(this,
                        title, description, itemUrl, timeline);
                imageLoader.callback = callback;
                imageLoader.load(imageUrl);
            }
	}
        
        /**
         * Package-private so ShareImageCallback can use it. The PNG flag is true only when scaling
         * produced a new bitmap.
         */
        static byte[] compressThumbnail(final Bitmap bmp) {
            Bitmap result = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, 
                    THUMB_SIZE, true);
            return CommonUtils.bitmapToPngBytes(result, result != bmp);
        }
	
	/**
	 * 发送网页阶段
	 */
	void sendWebpage(final String title, final String description, 
	        final String itemUrl, byte[] imageData, boolean isFriend) {
	    // Unlike sendWebpageMessage, this path appends push parameters to the link.
	    String url = CommonUtils.appendPushParams(itemUrl, "weixin");
	    WXWebpageObject webpage 
        	    = new WXWebpageObject(url);
            WXMediaMessage msg = new WXMediaMessage(
                    webpage);
            msg.thumbData = imageData;
            msg.title = title;
            msg.description = description;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            final String prefix = "img";
            req.transaction 
        	    = WeixinShareManager.buildTransactionId(prefix);
            req.message = msg;
            
            req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            
            api.sendReq(req);
	}
	
	public final void sendWebpageMessage(final String url, final String title,
	        final String description, byte[] thumb, boolean isFriend) {
	    WXWebpageObject webpage 
	        = new WXWebpageObject(url);
            WXMediaMessage msg = new WXMediaMessage(
                    webpage);
            msg.title = title;
            msg.description = description;
            msg.thumbData = thumb;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            final String prefix = "img";
            req.transaction 
        	    = WeixinShareManager.buildTransactionId(prefix);
            req.message = msg;
            
            // Here isFriend true selects WXSceneTimeline, the reverse of the mapping in
            // sendWebpage and shareItem.
            req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
	}
	
	public final void shareApp() {
	    String baseUrl = "http://www.market.example/down.do";
	    String url = CommonUtils.appendPushParams(baseUrl, "weixin");
	    WXWebpageObject webpage = new WXWebpageObject(url);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            
            msg.title = "我的好友邻居都在玩 闲置铺~ ";
            msg.description = "能买卖、能交换~下载手机端，"
                    + "随时闲置铺~ http://t.cn/zHHwffk";
            
            // May be null if the resource fails to decode. The message is then sent without a
            // thumbnail.
            byte[] thumb = loadDefaultThumb();
            msg.thumbData = thumb;
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            
            final String prefix = "img";
            req.transaction = WeixinShareManager.buildTransactionId(
                    prefix);
            req.message = msg;
            
            // App shares always go to WXSceneSession.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
	}
	
	
        private byte[] loadDefaultThumb() {
            Resources resources = context.getResources();
            
            // The decoded bitmap is newly created here, so true is passed to bitmapToPngBytes.
            int resId = R.drawable.default_share_icon;
            Bitmap bitmap = BitmapFactory.decodeResource(
                    resources, resId);
            if (bitmap != null) {
                return CommonUtils.bitmapToPngBytes(bitmap, true);
            } else {
                return null;
            }
        }
        
        /**
         * Applies the same owner test as shareItem: the seller's uid for items for sale, the
         * buyer's uid otherwise, compared with AuthSession.getUserName().
         */
        private static boolean isOwnItem(final ItemDetail item) {
         // 判断是自己的宝贝还是别人的宝贝
            String itemOwnerId = null; 
            if (item.forSale) {
                if (item.itemSeller != null) {
                    itemOwnerId = item.itemSeller.getUid();
                }
            } else {
                if (item.itemBuyer != null) {
                    itemOwnerId = item.itemBuyer.getUid();
                }
            }
            boolean self = false;
            if (itemOwnerId != null 
                    && itemOwnerId.equals(AuthSession.getUserName())) {
                self = true;
            }
            return self;
        }
        
        /**
         * 构造分享标题
         */
        private static String buildTitle(final String itemName, boolean isOwnItem,
                boolean forSale) {
            String title; 
            // There are four cases: for sale or wanted, each split by own item or not. Each
            // template uses only the item name.
            if (forSale) {
                if (isOwnItem) {
                    title = String.format(
                            SHARE_FORWARD_TITLE, itemName);
                } else {
                    title = String.format(
                            SHARE_FORWARD_FRIEND_TITLE, itemName);
                }
            } else {
                if (isOwnItem) {
                    title = String.format(WANT_TITLE, itemName);
                    } else {
                        title = String.format(WANT_FRIEND_TITLE, itemName);
                }
            }
            return title;
        }
        
        private static String buildDescription(final ItemDetail item,
                final String itemName, int price, final boolean isOwnItem,
                final boolean forSale) {
            String desc;
            // For-sale items always show a price. A null description is replaced by fixed fallback
            // text, so price 30 yields that text, a newline and ￥30.
            if (forSale) {
                if (item.itemDescription != null) {
                    desc = String.format(SHARE_PRICE_DESC,
                            item.itemDescription, price);
                } else {
                    final String forwardDesc = "去听听TA的描述";
                    desc = String.format(SHARE_PRICE_DESC,
                            forwardDesc, price);
                }
            } else {
                if (isOwnItem) {
                    // A price of 0 on the user's own wanted item selects the negotiable template
                    // and omits the price. Any other value is shown as the offer.
                    if (price == 0) {
                        // 价格好商量
                        desc = String.format(BUY_GOOD_PRICE_DESC, itemName);
                    } else {
                        desc = String.format(BUY_OFFER_DESC, itemName, price);
                    }
                } else {
                    // Wanted items that are not the user's own use a template that ignores the
                    // price.
                    desc = String.format(FORWARD_WANT_DESC, itemName);
                }
            }
            return desc;
        }
        
	// ---------------------- Tool function -----------------------
	/**
         * @param prefix Keep null if no prefix needed.
         */
        public static String buildTransactionId(final String prefix) {
            // A null prefix yields only the millisecond count, while "img" yields "img" followed
            // by it. Two calls within the same millisecond produce equal ids.
            if (prefix == null) {
                return String.valueOf(System.currentTimeMillis());
            } else {
                return new StringBuilder().append(prefix).append(
                                String.valueOf(System.currentTimeMillis()))
                                .toString();
            }
        }
}
