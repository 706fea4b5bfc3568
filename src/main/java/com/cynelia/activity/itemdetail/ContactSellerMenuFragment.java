/*
 * Builds the contact-seller menu for an item passed in the fragment arguments under "ItemDetail".
 * onCreate reads the item, takes its seller and turns the two message templates into finished
 * texts. onCreateView then shows only the buttons the seller's data can serve and wires them to
 * one shared ContactSellerMenuClickListener. The action methods below use what onCreate set up:
 * the seller's phone, the formatted SMS and Weibo texts and the item itself.
 */
package com.cynelia.activity.itemdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.SendWeiboTextPictureActivity;
import com.cynelia.chat.ChatActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.util.CommonUtils;

public class ContactSellerMenuFragment extends Fragment {
	/**
	 * Menu title returned by getTitle; a subclass can override getTitle to show a different
	 * heading.
	 */
	private final static String CONTACT_SELLER_TEXT = "联系卖家";

	UserDetail seller;
	ItemDetail itemDetail;

	/**
	 * The Weibo template takes three values in order: the seller's Weibo name, the item name and
	 * the item URL. The SMS template takes only the item name and the URL.
	 */
	String weiboTemplate = "Hi@%s 我在【闲趣集】发现了你转让的“%s”，现在能交易吗？ %s ";
	String smsTemplate = "Hi~我在【闲趣集】发现了你转让的“%s”，现在能交易吗？ %s ";

	private final int REQUEST_SHARE_WEIBO = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null here, so the fragment has to be created with arguments
		// that hold the item.
		itemDetail = (ItemDetail) getArguments().getSerializable("ItemDetail");
		seller = getSeller(itemDetail);
		// Order matters here. Each build method formats the template field, and the field is then
		// replaced by the result. Afterwards it holds the finished message, or null when there is
		// no item (or, for Weibo, no seller).
		smsTemplate = buildSmsText(itemDetail);
		weiboTemplate = buildWeiboText(itemDetail);
	}

	protected String buildSmsText(ItemDetail itemDetail) {
		if (itemDetail == null) {
			return null;
		}
		String itemUrl = CommonUtils.appendPushParams(itemDetail.itemUrl, "sms");
		return String.format(smsTemplate, itemDetail.itemName, itemUrl);
	}

	protected String buildWeiboText(ItemDetail itemDetail) {
		if (itemDetail != null && itemDetail.itemSeller != null) {
			String itemUrl = CommonUtils.appendPushParams(itemDetail.itemUrl, "weibo");
			return String.format(weiboTemplate,
					itemDetail.itemSeller.getSinaWeibo(), itemDetail.itemName, itemUrl);
		}
		return null;
	}

	protected UserDetail getSeller(ItemDetail itemDetail) {
		return itemDetail != null ? itemDetail.itemSeller : null;
	}

	protected String getTitle() {
		return CONTACT_SELLER_TEXT;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xjy_item_detail_contact_seller_menu, null);
		((TextView) view.findViewById(R.id.title)).setText(getTitle());
		View.OnClickListener onClickListener = new ContactSellerMenuClickListener(this);

		// Call
		View callBtn = view.findViewById(R.id.contact_phone_call);
		// The call and SMS buttons both need a seller with a mobile number. Without one they are
		// set GONE and get no listener.
		if (seller == null || seller.getMobile() == null) {
			callBtn.setVisibility(View.GONE);
		} else {
			callBtn.setOnClickListener(onClickListener);
		}

		// Sms
		View smsBtn = view.findViewById(R.id.contact_phone_sms);
		if (seller == null || seller.getMobile() == null) {
			smsBtn.setVisibility(View.GONE);
		} else {
			smsBtn.setOnClickListener(onClickListener);
		}

		// 新浪微博
		View weiboBtn = view.findViewById(R.id.contact_sina_weibo);
		if (seller == null || seller.getSinaWeibo() == null) {
			weiboBtn.setVisibility(View.GONE);
		} else {
			weiboBtn.setOnClickListener(onClickListener);
		}

		// 复制链接
		View copyLinkBtn = view.findViewById(R.id.contact_copy_link);
		if (seller == null) {
			copyLinkBtn.setVisibility(View.GONE);
		} else {
			copyLinkBtn.setOnClickListener(onClickListener);
		}

		// 打开聊天窗口
		View gotoChatBtn = view.findViewById(R.id.contact_seller_by_chat);
		// The chat button is always wired, even with no seller; openChat does nothing when the
		// item is missing.
		gotoChatBtn.setOnClickListener(onClickListener);

		return view;
	}

	void callSeller() {
		CommonUtils.callPhone(getActivity(), seller.getMobile());
	}

	void smsSeller() {
		String phone = seller.getMobile();
		CommonUtils.sendSms(getActivity(), phone, smsTemplate);
	}

	/**
	 * With a Weibo app key set, this opens the composer with the item's first large image and the
	 * formatted text. Without a key, a toast asks the user to log in with Weibo when no user name
	 * is stored, or otherwise to bind a Weibo account in settings.
	 */
	void shareToWeibo() {
		if (AuthSession.getWeiboAppKey() != null) {
			Intent intent = new Intent(getActivity(), SendWeiboTextPictureActivity.class);
			intent.putExtra("url", ItemDetail.getFirstValidateLargeUrl(itemDetail));
			intent.putExtra("content", weiboTemplate);
			startActivityForResult(intent, REQUEST_SHARE_WEIBO);
		} else if (AuthSession.getUserName() == null) {
			CommonUtils.showLongToast(getActivity(), "无法发布微博~请先用新浪微博账号登录");
		} else {
			CommonUtils.showLongToast(getActivity(), "无法发布微博~请先在设置页面绑定新浪微博账号");
		}
	}

	void openChat() {
		if (itemDetail != null) {
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			ItemBrief itemBrief = ItemBrief.getItemBrief(itemDetail);
			intent.putExtra("xjy_item_brief", itemBrief);
			startActivity(intent);
		}
	}

	void copyItemLink() {
		CommonUtils.copyToClipboard(getActivity(), itemDetail.itemUrl);
		CommonUtils.showLongToast(getActivity(), "地址复制成功，在微信、QQ等对话框中粘贴推荐给好友");
	}
}
