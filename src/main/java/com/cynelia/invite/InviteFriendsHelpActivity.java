/*
 * Invite screen variant for asking friends to help with one item: it reads an ItemDetail from the
 * launching intent and overrides each channel so the message describes that item. Every override
 * checks the item first and shows a short error toast naming the channel when it is missing. Weibo
 * and Renren also require itemId and send promotion requests carrying it. QQ posts a story built
 * from the item's text and first valid image, WeChat hands the item to shareItem, and SMS text
 * depends on whether the item is for sale and on its price.
 */
package com.cynelia.invite;

import android.os.Bundle;

import com.cynelia.data.AuthSession;
import com.cynelia.data.QqShareManager;
import com.cynelia.data.WeixinShareManager;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.RequireRenrenPromotionRequest;
import com.cynelia.data.mode.RequireWeiboPromotionRequest;
import com.cynelia.image.RequestManager;
import com.cynelia.util.CommonUtils;

public class InviteFriendsHelpActivity extends InviteFriendsActivity {
    private static final String helpTitle = "请好友帮忙";
    private ItemDetail item;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read after super.onCreate, which itself does not use item; item is null when the extra
		// is absent.
		item = (ItemDetail) this.getIntent().getSerializableExtra("ItemDetail");
	}

    @Override
    public final void inviteQqFriends() {
        if (item == null) {
            CommonUtils.showShortToast(this, "请好友帮忙数据错误（qq）");
        } else {
            String title = null;

            // For-sale items get the transfer text. Wanted items with price 0 get the negotiable
            // text, and any other price fills the second placeholder, so price 50 shows ￥50.
            if (item.forSale) {
                title = "我刚刚在 好物街 转让的" + item.itemName + "~帮我看看你的朋友有需要的吗~";
            } else {
                if (item.itemPrice == 0) {
                    title = String.format("我想要 %s，价格面议 ，帮我转发一下，看看身边的朋友谁有可以跟我联系~ %s ", item.itemName, item.itemUrl);
                } else {
                    title = String.format("我想要 %s，我出￥%s（价格好商量），帮我转发一下，看看身边的朋友谁有可以跟我联系~ %s ", item.itemName, item.itemPrice, item.itemUrl);
                }
            }

            // The summary is the description, else a voice prompt when a voice clip exists, else
            // empty; the tagged URL is always appended, so an item with neither gets just a space
            // and the link.
            String summary = "";
            if (item.itemDescription != null) {
                summary = item.itemDescription;
            } else if (item.itemVoiceLength > 0) {
                summary = "去听听我对TA的描述";
            }

            summary += " " + CommonUtils.appendPushParams(item.itemUrl, "qq");

            if (qqShareHelper == null) {
                qqShareHelper = new QqShareManager(this);
            }

            final QqShareManager helper = qqShareHelper;
            final String picUrl = ItemDetail.getFirstValidateLargeUrl(item);
            final QqHelpShareListener listener = new QqHelpShareListener(this);
            // When the helper is not ready, nothing is posted and shareInProgress stays unchanged.
            if (helper.isReady()) {
                // Set only when the story is sent, so onActivityResult sees it once QQ returns.
                shareInProgress = true;
                Bundle params = new Bundle();
                params.putString("title", title);
                params.putString("summary", summary);
                params.putString("description", null);
                params.putString("pics", picUrl);
                helper.tencent.story(helper.activity, params, listener);
            }
        }
    }

    @Override
	protected final String getInviteTitle() {
		return helpTitle;
	}

	@Override
	protected final void shareToWeixin() {
		if(item == null) {
			CommonUtils.showShortToast(this, "请好友帮忙数据错误（weixin）");
		}
		else {
		    if (weixinShareHelper == null) {
	            weixinShareHelper = new WeixinShareManager(this);
	        }

	        weixinShareHelper.shareItem(item, true);
		}
	}

	@Override
	protected final void inviteWeiboFriends() {
		if(item != null && item.itemId != null) {
			// Names may be null when no Weibo list exists; the request still carries the item id.
			final String[] names = this.getSelectedWeiboNames();
			showLoading();
			
			final String id = item.itemId;
			final SinaHelpResponseListener l = new SinaHelpResponseListener(this);
			final RequireWeiboPromotionRequest m = new RequireWeiboPromotionRequest();
			m.friends = names;
			m.sessionId = AuthSession.getAccessKey();
			m.itemId = id;
			RequestManager.getInstance().execute(m, l);
		}
		else {
			CommonUtils.showShortToast(this, "请好友帮忙数据错误（weibo）");
		}
	}

	@Override
	protected final void inviteRenrenFriends() {
		if(item != null && item.itemId != null) {
			// Names are null if reading the Renren selection fails; the request is still sent.
			final String[] names = this.getSelectedRenrenNames();
			showLoading();
			
			final String id = item.itemId;
			final RenrenHelpResponseListener l = new RenrenHelpResponseListener(this);
			RequireRenrenPromotionRequest m = new RequireRenrenPromotionRequest();
			m.sessionId = AuthSession.getAccessKey();
			m.itemId = id;
			m.friends = names;
			m.listener = l;
			
			m.send();
		}
		else {
			CommonUtils.showShortToast(this, "请好友帮忙数据错误（Renren）");
		}
	}

	@Override
	protected final void inviteByPhone() {
		if(item == null) {
			CommonUtils.showShortToast(this, "请好友帮忙数据错误（phone）");
		}
		else {
			final String phone = this.getSelectedPhone();
			
			// A missing phone selection gets its own toast, separate from a missing item.
			if(phone == null) {
				CommonUtils.showShortToast(this, "请好友帮忙数据错误（null phone）");
			}
			else {
			    // Three cases: for sale, then price above 0, then everything else as negotiable. A
			    // negative price therefore gets the price text in inviteQqFriends, which tests
			    // only for 0, but the negotiable text here.
			    CommonUtils.sendSms(this, phone, item.forSale ? 
			            String.format("我刚刚在 好物街 转让的 %s，帮我转发一下，看你身边的朋友有需要的吗~ %s ", item.itemName, CommonUtils.appendPushParams(item.itemUrl, "sms"))
                        : item.itemPrice > 0 ? String.format("我想要 %s，我出￥%s，帮我转发一下，看看身边的朋友谁有可以跟我联系~ %s ", item.itemName, item.itemPrice, CommonUtils.appendPushParams(item.itemUrl, "sms"))
			                : String.format("我想要 %s，价格好商量，帮我转发一下，看看身边的朋友谁有可以跟我联系~ %s ", item.itemName, CommonUtils.appendPushParams(item.itemUrl, "sms")));
			}
		}
	}
}
