/*
 * Shows the seller strip of an item detail page: avatar, nickname, VIP and insurance marks, and
 * voice, chat and safety buttons, all driven by an ItemDetail. The item is read from the
 * "ItemDetail" argument in onCreate or passed later to setItem. onCreate also derives the seller
 * and whether the logged-in user owns the item; onCreateView inflates and binds the views, and
 * setItem rebinds them in place when a view exists. Clicks go through onClick to profile, chat,
 * safety or reliability screens, or to the owner-action callback when nobody is logged in.
 * Subclasses can replace the layout, the seller, and the swap and insurance rules, and can hook
 * their own views through onViewBound and onOtherClick.
 */
package com.cynelia.activity.itemdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.activity.SafetyIndexActivity;
import com.cynelia.assurance.AboutReliabilityActivity;
import com.cynelia.audio.AudioPlayer;
import com.cynelia.chat.ChatActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.InsuranceType;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.image.ImageLoader;
import com.cynelia.userinfo.NewUserInfoActivity;
import com.cynelia.util.DialogHelper;

import java.io.Serializable;

public class SummaryTopFragment extends Fragment implements View.OnClickListener {

	/**
	 * Item being shown; it stays null until onCreate finds an ItemDetail argument or setItem
	 * supplies one.
	 */
	protected ItemDetail item;

	/**
	 * Taken from the item through getSeller; when it is null, bindViews leaves every seller view
	 * unbound.
	 */
	private UserDetail seller;

	/**
	 * Records whether toggleVoice last started playback, which decides the branch the next tap on
	 * the voice button takes.
	 */
	private boolean isVoicePlaying = false;

	/**
	 * True only when the seller uid equals the logged-in user name. Owners get their own account
	 * screen and no chat or safety actions.
	 */
	protected boolean isOwner = false;

	/**
	 * Created on the first play tap and released in onPause. setItem sets it to null so the next
	 * play uses the new item's voice URL.
	 */
	private AudioPlayer voicePlayer;

	private View voiceView;

	/**
	 * Package-visible voice length label; it is null after onDestroyView.
	 */
	TextView voiceLengthText;
	/**
	 * 保险标记图片
	 */
	private ImageView insuranceMark;

	private TextView chatLabel;

	/**
	 * Called instead of opening a screen when a non-owner taps the nickname, chat or safety button
	 * without being logged in.
	 */
	private RefreshCallback ownerActionListener;

	/**
	 * Set in onDestroyView and cleared in onCreateView, so it tells whether the current view is
	 * gone.
	 */
	boolean destroyed = false;

	/**
	 * Holds the result of the insurance one-time layout request. The safety layout is requested
	 * only while this is false.
	 */
	private boolean insuranceShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		Serializable serializable = bundle.getSerializable("ItemDetail");
		if (serializable != null && serializable instanceof ItemDetail) {
			item = (ItemDetail) serializable;
		}
		seller = getSeller(item);
		// If the seller or its uid is null, isOwner keeps its default of false.
		if (seller != null) {
			String x = seller.getUid();
			if (x != null) {
				if (x.equals(AuthSession.getUserName())) {
					isOwner = true;
				} else {
					isOwner = false;
				}
			}
		}
	}

	/**
	 * Swaps in a new item without recreating the fragment; a null item is ignored. The old voice
	 * player is released and dropped because it was built for the previous item's voice URL.
	 * isOwner is left as it was computed in onCreate.
	 */
	public final void setItem(ItemDetail item) {
		if (item != null) {
			this.item = item;
			seller = getSeller(this.item);
			if (voicePlayer != null) {
				voicePlayer.release();
			}
			voicePlayer = null;
			// getView is null before onCreateView and after the view is destroyed; the next
			// onCreateView then binds whatever item is current.
			View view = getView();
			if (view != null) {
				bindViews(view);
			}
		}
	}

	private void loadItemFromArguments() {
		Serializable serializable = getArguments().getSerializable("ItemDetail");
		if (serializable != null && serializable instanceof ItemDetail) {
			item = (ItemDetail) serializable;
		}
	}

	protected final ItemDetail getItem() {
		return item;
	}

	private boolean refreshOwner() {
		if (seller != null) {
			String x = seller.getUid();
			if (x != null) {
				if (x.equals(AuthSession.getUserName())) {
					isOwner = true;
				} else {
					isOwner = false;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset here because a fragment can get a new view after onDestroyView has set the flag.
		destroyed = false;
		View view = createContentView();
		bindViews(view);
		return view;
	}

	/**
	 * Subclasses may return another layout, but bindViews still looks up the same view ids in it,
	 * so those ids must exist.
	 */
	protected View createContentView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item_detail_summay_top, null);
	}

	private void bindViews(View rootView) {
		// All seller-strip binding needs a seller; without one, only onViewBound runs.
		if (seller != null) {
			ImageView avatar = (ImageView) rootView.findViewById(R.id.avatar_image);
			String avatarUrl = seller.getBigAvatar();
			if (avatarUrl != null) {
				ImageLoader imageLoader = ImageLoader.getDefault();
				if (imageLoader != null) {
					imageLoader.display(avatar, avatarUrl);
				}
			}
			TextView ownerName = (TextView) rootView.findViewById(R.id.nick_text);
			ownerName.setText(seller.getNick());
			rootView.findViewById(R.id.nick_layout).setOnClickListener(this);

			View vip = rootView.findViewById(R.id.vip_mark);
			if (seller != null && seller.isVip()) {
				vip.setVisibility(View.VISIBLE);
			} else {
				vip.setVisibility(View.GONE);
			}

			insuranceMark = (ImageView) rootView.findViewById(R.id.mark_insurance);
			// When the item has insurance, the mark becomes tappable and a one-time insurance
			// layout is requested; the boolean result is kept in insuranceShown.
			if (hasInsurance()) {
				insuranceMark.setVisibility(View.VISIBLE);
				insuranceMark.setOnClickListener(this);
				insuranceShown = DialogHelper.showLayoutOnce(getActivity(),
						R.layout.dialog_item_insurance, "item_insurance_mark");
			} else {
				insuranceMark.setVisibility(View.GONE);
			}

			voiceView = rootView.findViewById(R.id.button_voice_layout);
			voiceView.setOnClickListener(this);
			voiceLengthText = (TextView) voiceView.findViewById(R.id.voice_length);
			if (hasVoice()) {
				voiceView.setEnabled(true);
				voiceLengthText.setVisibility(View.VISIBLE);
				// Shows the length followed by a double quote mark; for example, itemVoiceLength
				// 12 gives 12".
				voiceLengthText.setText(item.itemVoiceLength + "\"");
			} else {
				// Without voice the button stays visible but disabled, and INVISIBLE keeps the
				// label's space in the layout.
				voiceView.setEnabled(false);
				voiceLengthText.setVisibility(View.INVISIBLE);
			}

			View chat = rootView.findViewById(R.id.button_chat_layout);
			chat.setOnClickListener(this);
			chatLabel = (TextView) chat.findViewById(R.id.mark_text);
			// Chat is enabled only while canSwap holds.
			if (canSwap()) {
				chat.setEnabled(true);
				chatLabel.setVisibility(View.VISIBLE);
			} else {
				chat.setEnabled(false);
				chatLabel.setVisibility(View.INVISIBLE);
			}

			View safety = rootView.findViewById(R.id.button_safty_layout);
			// The safety button is shown only to non-owners of an open item. Its one-time layout
			// is requested only while insuranceShown is false, so it is not requested right after
			// the insurance layout was.
			if (!isOwner && item.itemState == ItemState.eItemStateOpen) {
				safety.setVisibility(View.VISIBLE);
				safety.setOnClickListener(this);
				if (!insuranceShown && item != null && item.itemState == ItemState.eItemStateOpen) {
					DialogHelper.showLayoutOnce(getActivity(), R.layout.dialog_item_safety,
							"item_chat_safety");
				}
			} else {
				safety.setVisibility(View.GONE);
			}
		}
		// Runs on every bind, with or without a seller, so subclasses can bind their own views
		// each time.
		onViewBound(rootView);
	}

	private void bindAllViews(View rootView) {
		if (seller != null) {
			ImageView avatar = (ImageView) rootView.findViewById(R.id.avatar_image);
			String avatarUrl = seller.getBigAvatar();
			if (avatarUrl != null) {
				ImageLoader imageLoader = ImageLoader.getDefault();
				if (imageLoader != null) {
					imageLoader.display(avatar, avatarUrl);
				}
			}
			TextView ownerName = (TextView) rootView.findViewById(R.id.nick_text);
			ownerName.setText(seller.getNick());
			rootView.findViewById(R.id.nick_layout).setOnClickListener(this);

			View vip = rootView.findViewById(R.id.vip_mark);
			if (seller != null && seller.isVip()) {
				vip.setVisibility(View.VISIBLE);
			} else {
				vip.setVisibility(View.GONE);
			}

			insuranceMark = (ImageView) rootView.findViewById(R.id.mark_insurance);
			if (hasInsurance()) {
				insuranceMark.setVisibility(View.VISIBLE);
				insuranceMark.setOnClickListener(this);
				insuranceShown = DialogHelper.showLayoutOnce(getActivity(),
						R.layout.dialog_item_insurance, "item_insurance_mark");
			} else {
				insuranceMark.setVisibility(View.GONE);
			}

			voiceView = rootView.findViewById(R.id.button_voice_layout);
			voiceView.setOnClickListener(this);
			voiceLengthText = (TextView) voiceView.findViewById(R.id.voice_length);
			if (hasVoice()) {
				voiceView.setEnabled(true);
				voiceLengthText.setVisibility(View.VISIBLE);
				voiceLengthText.setText(item.itemVoiceLength + "\"");
			} else {
				voiceView.setEnabled(false);
				voiceLengthText.setVisibility(View.INVISIBLE);
			}

			View chat = rootView.findViewById(R.id.button_chat_layout);
			chat.setOnClickListener(this);
			chatLabel = (TextView) chat.findViewById(R.id.mark_text);
			if (canSwap()) {
				chat.setEnabled(true);
				chatLabel.setVisibility(View.VISIBLE);
			} else {
				chat.setEnabled(false);
				chatLabel.setVisibility(View.INVISIBLE);
			}

			View safety = rootView.findViewById(R.id.button_safty_layout);
			if (!isOwner && item.itemState == ItemState.eItemStateOpen) {
				safety.setVisibility(View.VISIBLE);
				safety.setOnClickListener(this);
				if (!insuranceShown && item != null && item.itemState == ItemState.eItemStateOpen) {
					DialogHelper.showLayoutOnce(getActivity(), R.layout.dialog_item_safety,
							"item_chat_safety");
				}
			} else {
				safety.setVisibility(View.GONE);
			}
		}
	}

	private void bindSafetyButton(View rootView) {
		View safety = rootView.findViewById(R.id.button_safty_layout);
		if (!isOwner && item.itemState == ItemState.eItemStateOpen) {
			safety.setVisibility(View.VISIBLE);
			safety.setOnClickListener(this);
			if (!insuranceShown && item != null && item.itemState == ItemState.eItemStateOpen) {
				DialogHelper.showLayoutOnce(getActivity(), R.layout.dialog_item_safety,
						"item_chat_safety");
			}
		} else {
			safety.setVisibility(View.GONE);
		}
	}

	private void bindChatButton(View rootView) {
		View chat = rootView.findViewById(R.id.button_chat_layout);
		chat.setOnClickListener(this);
		chatLabel = (TextView) chat.findViewById(R.id.mark_text);
		if (canSwap()) {
			chat.setEnabled(true);
			chatLabel.setVisibility(View.VISIBLE);
		} else {
			chat.setEnabled(false);
			chatLabel.setVisibility(View.INVISIBLE);
		}
	}

	private void bindVoiceButton(View rootView) {
		voiceView = rootView.findViewById(R.id.button_voice_layout);
		voiceView.setOnClickListener(this);
		voiceLengthText = (TextView) voiceView.findViewById(R.id.voice_length);
		if (hasVoice()) {
			voiceView.setEnabled(true);
			voiceLengthText.setVisibility(View.VISIBLE);
			voiceLengthText.setText(item.itemVoiceLength + "\"");
		} else {
			voiceView.setEnabled(false);
			voiceLengthText.setVisibility(View.INVISIBLE);
		}
	}

	private void bindSellerHeader(View rootView) {
		ImageView avatar = (ImageView) rootView.findViewById(R.id.avatar_image);
		String avatarUrl = seller.getBigAvatar();
		if (avatarUrl != null) {
			ImageLoader imageLoader = ImageLoader.getDefault();
			if (imageLoader != null) {
				imageLoader.display(avatar, avatarUrl);
			}
		}
		TextView ownerName = (TextView) rootView.findViewById(R.id.nick_text);
		ownerName.setText(seller.getNick());
		rootView.findViewById(R.id.nick_layout).setOnClickListener(this);

		View vip = rootView.findViewById(R.id.vip_mark);
		if (seller != null && seller.isVip()) {
			vip.setVisibility(View.VISIBLE);
		} else {
			vip.setVisibility(View.GONE);
		}
	}

	private void bindInsuranceMark(View rootView) {
		insuranceMark = (ImageView) rootView.findViewById(R.id.mark_insurance);
		if (hasInsurance()) {
			insuranceMark.setVisibility(View.VISIBLE);
			insuranceMark.setOnClickListener(this);
			insuranceShown = DialogHelper.showLayoutOnce(getActivity(),
					R.layout.dialog_item_insurance, "item_insurance_mark");
		} else {
			insuranceMark.setVisibility(View.GONE);
		}
	}

	/**
	 * Voice counts as present only for a positive length; item must not be null here.
	 */
	protected final boolean hasVoice() {
		return item.itemVoiceLength > 0;
	}

	/**
	 * Lets subclasses remove the length label entirely; it does nothing once the view is
	 * destroyed.
	 */
	protected final void hideVoiceLength() {
		if (voiceLengthText != null) {
			voiceLengthText.setVisibility(View.GONE);
		}
	}

	protected void onViewBound(View rootView) {
	}

	private void clearViewRefs() {
		voiceView = null;
		voiceLengthText = null;
	}

	@Override
	public void onDestroyView() {
		destroyed = true;
		// The voice views are dropped with the view; the player itself is released in onPause,
		// which runs before this.
		voiceView = null;
		voiceLengthText = null;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases playback each time the fragment pauses.
		if (voicePlayer != null){
			voicePlayer.release();
		}
	}

	/**
	 * Overridable so a subclass can show a user other than the item's seller; a null item gives
	 * null.
	 */
	protected UserDetail getSeller(ItemDetail item) {
		return item != null ? item.itemSeller : null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nick_layout:
			// The event is logged before any login check, so it also counts taps by logged-out
			// users.
			UmengEvents.onEvent(getActivity(), "item_detail_owner_info");
			if (isOwner) {
				startActivity(new Intent(getActivity(), AccountInfoActivity.class));
			} else {
				if (isLoggedIn()) {
					NewUserInfoActivity.start(getActivity(), seller.getUid());
				} else {
					if (ownerActionListener != null) {
						ownerActionListener.onAction();
					}
				}
			}
			break;
		case R.id.button_voice_layout:
			// 切换播放状态
			toggleVoice();
			break;
		case R.id.button_chat_layout:
			onChatClick();
			break;
		case R.id.button_safty_layout:
			onSafetyClick();
			break;
		// Opens the reliability screen, passing whether the viewer owns the item; nothing happens
		// if the fragment is detached.
		case R.id.mark_insurance:
			FragmentActivity activity = getActivity();
			if (activity != null) {
				if (isOwner) {
					AboutReliabilityActivity.start(activity, true);
				} else {
					AboutReliabilityActivity.start(activity,
							false);
				}
			}
			break;
		// Ids not handled here go to onOtherClick for subclass views.
		default:
			onOtherClick(v);
		}
	}

	private void showReliabilityInfo() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			if (isOwner) {
				AboutReliabilityActivity.start(activity, true);
			} else {
				AboutReliabilityActivity.start(activity, false);
			}
		}
	}

	protected void onOtherClick(View v) {
		// handle by subclass
	}

	private void onOwnerInfoClick() {
		UmengEvents.onEvent(getActivity(), "item_detail_owner_info");
		if (isOwner) {
			startActivity(new Intent(getActivity(), AccountInfoActivity.class));
		} else {
			if (isLoggedIn()) {
				NewUserInfoActivity.start(getActivity(), seller.getUid());
			} else {
				if (ownerActionListener != null) {
					ownerActionListener.onAction();
				}
			}
		}
	}

	/**
	 * 播放或暂停
	 */
	private synchronized void toggleVoice() {
		// Pause path: the button is deselected and the label is reset before the player pauses.
		if (isVoicePlaying) {
			stopVoicePlaying();
			if (voicePlayer != null) {
				voicePlayer.pause();
			}
		} else {
			// Play path: the player is created lazily, so the first tap after creation or setItem
			// builds one for the current voice URL.
			if (voicePlayer == null) {
				createVoicePlayer();
			}
			startVoicePlaying();
			voicePlayer.play();
		}
	}

	private void createVoicePlayer() {
		// The callback is given this fragment, which ties player events back to it.
		voicePlayer = new AudioPlayer(getActivity(), item.itemVoiceUrl);
		voicePlayer.setCallback(new SummaryPriceListener(this));
	}

	private void startVoicePlaying() {
		isVoicePlaying = true;
		voiceView.setSelected(true);
	}

	/**
	 * Package-visible so code outside this class can reset the button. It rewrites the label from
	 * itemVoiceLength, so 12 again shows as 12".
	 */
	final void stopVoicePlaying() {
		isVoicePlaying = false;
		voiceView.setSelected(false);
		voiceLengthText.setText(item.itemVoiceLength + "\"");
	}

	private void onChatClick() {
		// 联系卖家
		if (!isOwner) {
			if (isLoggedIn()) {
				Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
				ItemBrief brief = ItemBrief.getItemBrief(item);
				chatIntent.putExtra("xjy_item_brief", brief);
				chatIntent.putExtra("text", "Hi，请问可以跟你交换吗？我这儿有");
				startActivity(chatIntent);
			} else {
				if (ownerActionListener != null) {
					ownerActionListener.onAction();
				}
			}
		}
	}

	private void onSafetyClick() {
		// 点击跳转到宝贝安全
		UmengEvents.onEvent(getActivity(), "item_detail_safety");
		// Only non-owners open the safety screen, which receives the whole item under the same
		// ItemDetail key the fragment reads its arguments from.
		if (!isOwner) {
			if (isLoggedIn()) {
				Intent safetyIntent = new Intent(getActivity(), SafetyIndexActivity.class);
				safetyIntent.putExtra("ItemDetail", item);
				startActivity(safetyIntent);
			} else {
				if (ownerActionListener != null) {
					ownerActionListener.onAction();
				}
			}
		}
	}

	/**
	 * Login is judged only by a non-null access key from AuthSession.
	 */
	private static boolean isLoggedIn() {
		return AuthSession.getAccessKey() != null;
	}

	public final void setOwnerActionListener(RefreshCallback ownerActionListener) {
		this.ownerActionListener = ownerActionListener;
	}

	/**
	 * True only for a non-null, open item whose canSwap flag is set; for example, a closed item
	 * returns false even if its flag is true.
	 */
	protected boolean canSwap() {
		ItemDetail temp = item;
		if (temp == null) {
			return false;
		} else if (temp.itemState == ItemState.eItemStateOpen) {
			return temp.canSwap;
		} else {
			return false;
		}
	}

	/**
	 * Any insurance type other than eNone counts; a null item has none.
	 */
	protected boolean hasInsurance() {
		return item != null && item.insuranceType != InsuranceType.eNone;
	}
}
