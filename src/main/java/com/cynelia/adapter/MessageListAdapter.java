package com.cynelia.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.activity.WapPageActivity;
import com.cynelia.activity.edititem.EditSellingItemActivity;
import com.cynelia.activity.itemdetail.ItemDetailBargainActivity;
import com.cynelia.activity.itemdetail.ItemDetailBuyActivity;
import com.cynelia.assurance.AboutReliabilityActivity;
import com.cynelia.assurance.NotifyAddAssuranceActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.capital.CapitalAccountActivity;
import com.cynelia.chat.ChatWithoutItemActivity;
import com.cynelia.chat.NotifyChatActivity;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginResponseHandler;
import com.cynelia.data.PagedDataManager;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.ComplainRequest;
import com.cynelia.data.mode.ConfirmDeliveryRequest;
import com.cynelia.data.mode.DealItemRequest;
import com.cynelia.data.mode.DealPriceOfferRequest;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.MsgBtnType;
import com.cynelia.data.mode.MsgExtBtnType;
import com.cynelia.data.mode.MsgState;
import com.cynelia.data.mode.MsgType;
import com.cynelia.data.mode.SetAllMsgReadRequest;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.userinfo.NewUserInfoActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.vip.ExtendVipFromMessageCenterActivity;
import com.cynelia.vip.VipCenterForNotVipActivity;
import com.cynelia.vip.VipCenterForVipActivity;
import com.cynelia.widget.ConfirmDialog;
import com.cynelia.widget.MessageDialog;

public final class MessageListAdapter extends BaseSimpleAdapter
{
  private static final String logTag = "MsgExpListAdapter";
  private static final int VIEW_TYPE_BASE = 0;
  private static final int VIEW_TYPE_IMAGE = 1;
  private static final int VIEW_TYPE_TEXT = 2;
  private static final int VIEW_TYPE_INFO = 3;
  private static final int VIEW_TYPE_ICON = 4;
  private static final String BUYER_FORMAT = "<font color=#969696>买家：</font><font color=#5c5c5c>%s</font>";
  private static final String RECEIVER_FORMAT = "<font color=#969696>收货人：</font><font color=#5c5c5c>%s   </font><font color=#969696>,电话：</font><font color=#5c5c5c>%s</font>";
  private static final String ADDRESS_FORMAT = "<font color=#969696>地址：</font><font color=#5c5c5c>%s   </font>";
  private static final String POSTCODE_FORMAT = "<font color=#969696>,邮编：</font><font color=#5c5c5c>%s</font>";
  boolean registered = true;
  ListView listView;
  Context context;
  PositionCallback filterListener;
  ItemActionListener messageCallback;
  ChatMessage2 currentMessage;
  /**
   * -1 means no row is expanded. At most one row is expanded at a time.
   */
  int selectedPosition = -1;
  private UnreadDotListener unreadDotListener;
  private ActionClickListener imageClickListener;
  private PhotoClickListener rowClickListener;
  private MessageItemClickListener textClickListener;
  private BroadcastReceiver messageReceiver;
  private LayoutInflater inflater;
  private int topMarginSpacing = 0;
  private int bottomMarginSpacing = 0;
  private int topMarginCompact = 0;
  private int bottomMarginCompact = 0;

  /**
   * The receiver listens for both actions and stays registered until fetchOlder runs.
   */
  public MessageListAdapter(Context hostContext)
  {
    this.context = hostContext;
    this.inflater = LayoutInflater.from(this.context);
    this.dataSet = new PagedDataManager();
    this.dataSet.setListListener(this);
    this.imageClickListener = new ActionClickListener(this, (byte) 0);
    this.textClickListener = new MessageItemClickListener(this, (byte) 0);
    this.unreadDotListener = new UnreadDotListener(this, (byte) 0);
    this.rowClickListener = new PhotoClickListener(this, (byte) 0);
    this.messageReceiver = new BargainBroadcastReceiver(this);
    IntentFilter intentFilter = new IntentFilter("com.cynelia.bargain_finish");
    intentFilter.addAction("com.cynelia.ACTION_BIND_SUCCEED");
    this.context.registerReceiver(this.messageReceiver, intentFilter);
    Resources resources = this.context.getResources();
    this.topMarginSpacing = resources.getDimensionPixelSize(R.dimen.msg_list_single_button_top_margin);
    this.bottomMarginSpacing = resources.getDimensionPixelSize(R.dimen.msg_list_single_button_bottom_margin);
    this.topMarginCompact = resources.getDimensionPixelSize(R.dimen.msg_list_no_child_single_button_top_margin);
    this.bottomMarginCompact = resources.getDimensionPixelSize(R.dimen.msg_list_no_child_single_button_bottom_margin);
  }

  public final void setListView(ListView list)
  {
    this.listView = list;
  }

  private void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
  }

  /**
   * This returns selectedPosition, -1 when no row is expanded.
   */
  public final int getTotalCount()
  {
    return this.selectedPosition;
  }

  /**
   * This unregisters the receiver registered in the constructor. The null check makes repeated
   * calls harmless.
   */
  public final void fetchOlder()
  {
    if (this.messageReceiver != null)
    {
      this.context.unregisterReceiver(this.messageReceiver);
      this.messageReceiver = null;
    }
    this.registered = false;
  }

  private void noop()
  {
    Resources resources = this.context.getResources();
    this.topMarginSpacing = resources.getDimensionPixelSize(R.dimen.msg_list_single_button_top_margin);
    this.bottomMarginSpacing = resources.getDimensionPixelSize(R.dimen.msg_list_single_button_bottom_margin);
    this.topMarginCompact = resources.getDimensionPixelSize(R.dimen.msg_list_no_child_single_button_top_margin);
    this.bottomMarginCompact = resources.getDimensionPixelSize(R.dimen.msg_list_no_child_single_button_bottom_margin);
  }

  private void onReady()
  {
    this.messageReceiver = new BargainBroadcastReceiver(this);
    IntentFilter intentFilter = new IntentFilter("com.cynelia.bargain_finish");
    intentFilter.addAction("com.cynelia.ACTION_BIND_SUCCEED");
    this.context.registerReceiver(this.messageReceiver, intentFilter);
  }

  /**
   * The server is asked to mark every message read. Local message states are not changed here.
   */
  public final void fetchNewer()
  {
    notifyListenerRefresh();
    ReloadResponseHandler handler = new ReloadResponseHandler(this);
    SetAllMsgReadRequest request = new SetAllMsgReadRequest();
    request.listener = handler;
    request.send();
  }

  void showResult(BaseResponse response)
  {
    if (response != null)
      CommonUtils.showShortToast(this.context, response.description);
    else
      CommonUtils.showNoDataToast(this.context);
  }

  /**
   * Only new messages become read; other states are kept. The list is refreshed once, after the
   * loop.
   */
  void reloadMessages()
  {
    int count = getCount();
    for (int position = 0; position < count; position++)
    {
      ChatMessage2 message = (ChatMessage2)getItem(position);
      if ((message != null) && (message.state == MsgState.eMsgStateNew))
        message.state = MsgState.eMsgStateRead;
    }
    notifyDataSetChanged();
  }

  private void showNearby()
  {
    this.context.sendBroadcast(new Intent("com.cynelia.show_nearby"));
  }

  /**
   * A null item has no buttons. An extended message needs at least one ext button. Other messages
   * need an itemBrief and must not be welcome messages.
   */
  boolean hasActionButtons(int position)
  {
    Object item = getItem(position);
    boolean hasButtons;
    if (item == null)
    {
      hasButtons = false;
    }
    else
    {
      ChatMessage2 message = (ChatMessage2)item;
      if (message.type == MsgType.eMsgExtend)
        hasButtons = (message.extBtn1 != MsgExtBtnType.eNone) || (message.extBtn2 != MsgExtBtnType.eNone);
      else
        hasButtons = (message.type != MsgType.eMsgWelcome) && (message.itemBrief != null);
    }
    return hasButtons;
  }

  /**
   * The view type is derived from the message on every call, and the resolve* helpers write
   * extraText as a side effect. A message whose state or item state changes can therefore switch
   * row layout on the next bind.
   */
  @Override
  public final int getItemViewType(int position)
  {
    int viewType = 0;
    Object item = getItem(position);
    if (item != null)
    {
      ChatMessage2 message = (ChatMessage2)item;
      switch (getContentType(message))
      {
      case eLink:
        viewType = resolveOfferState(message);
        break;
      case eConfirm:
        viewType = resolvePriceState(message);
        break;
      case eAddress:
        viewType = 3;
        break;
      case eExtended:
        viewType = resolveButtonState(message);
        break;
      default:
        break;
      }
    }
    return viewType;
  }

  /**
   * A completed message uses the address layout only when it carries a shippingAddress. A normal
   * text message is treated as a link only when its chatId is non-empty; an empty chatId keeps it
   * as plain text.
   */
  private static ContentKind getContentType(ChatMessage2 message)
  {
    ContentKind contentKind = ContentKind.eText;
    switch (message.type)
    {
    case eMsgPriceOfferAccepted:
    case eMsgPriceOfferRejected:
    case eMsgFailedA:
    case eMsgFailedB:
    case eMsgWelcome:
      contentKind = ContentKind.eLink;
      break;
    case eMsgItemPaid:
    case eMsgExpireSoon:
    case eMsgPriceBargain:
    case eMsgPriceAccepted:
    case eMsgPriceRejected:
      contentKind = ContentKind.eConfirm;
      break;
    case eMsgCompleted:
      contentKind = message.shippingAddress != null ? ContentKind.eAddress : ContentKind.eText;
      break;
    case eMsgNormalText:
      if ((message.chatId != null) && (message.chatId.length() > 0))
        contentKind = ContentKind.eLink;
      break;
    case eMsgExtend:
      contentKind = ContentKind.eExtended;
      break;
    default:
      contentKind = ContentKind.eText;
      break;
    }
    return contentKind;
  }

  // View type of an extended message; sets the status text when the message is already handled.
  private int resolveButtonState(ChatMessage2 message)
  {
    int viewType;
    if (message.addressLabel)
    {
      viewType = 3;
    }
    else
    {
      if ((message.state != MsgState.eMsgStateAccepted) && (message.state != MsgState.eMsgStateRejected))
      {
        if ((message.btn1 != MsgBtnType.eNone) && (message.btn2 != MsgBtnType.eNone))
          return 1;
        if ((message.btn1 != MsgBtnType.eNone) || (message.btn2 != MsgBtnType.eNone))
          return 4;
      }
      else
      {
        message.extraText = getStateLabel(message.state, message.btn1);
        if (message.extraText != null)
          return 2;
      }
      viewType = 0;
    }
    return viewType;
  }

  /**
   * This returns null for any button type other than delivery or refund. A null label makes
   * resolveButtonState pick the base layout.
   */
  private static String getStateLabel(MsgState state, MsgBtnType buttonType)
  {
    String label = null;
    if (state == MsgState.eMsgStateAccepted)
    {
      switch (buttonType)
      {
      case eConfirmDelivery:
      case eMissDelivery:
        label = "已确认收货";
        break;
      case eAgreeRefund:
      case eRefuseRefund:
        label = "已同意退款";
        break;
      default:
        break;
      }
    }
    else if (state == MsgState.eMsgStateRejected)
    {
      switch (buttonType)
      {
      case eConfirmDelivery:
      case eMissDelivery:
        label = "已申请未收货延期";
        break;
      case eAgreeRefund:
      case eRefuseRefund:
        label = "已拒绝退款";
        break;
      default:
        break;
      }
    }
    return label;
  }

  // View type of a link message; sets the status text when the deal is no longer open.
  private static int resolveOfferState(ChatMessage2 message)
  {
    int viewType = 2;
    switch (message.type)
    {
    case eMsgPriceOfferAccepted:
      if (message.itemBrief != null)
      {
        // Once the item is no longer open, the success text is shown only when the item is
        // complete and its buyer's uid equals AuthSession.getUserName(). A missing buyer or uid,
        // or any other state, gives the expired text.
        if (message.itemBrief.itemState != ItemState.eItemStateOpen)
        {
          UserDetail buyer = message.itemBrief.itemBuyer;
          String buyerUid = null;
          if (buyer != null)
            buyerUid = buyer.getUid();
          if ((buyer != null) && (buyerUid != null))
          {
            if ((message.itemBrief.itemState == ItemState.eItemStateComplete) && (buyerUid.equals(AuthSession.getUserName())))
            {
              message.extraText = "购买成功";
              return viewType;
            }
            message.extraText = "交易已失效";
            return viewType;
          }
          message.extraText = "交易已失效";
          return viewType;
        }
        return 4;
      }
      break;
    case eMsgPriceOfferRejected:
      if (message.itemBrief != null)
      {
        if (message.itemBrief.itemState != ItemState.eItemStateOpen)
        {
          UserDetail buyer = message.itemBrief.itemBuyer;
          String buyerUid;
          if (buyer != null)
            buyerUid = buyer.getUid();
          else
            buyerUid = null;
          if ((buyer != null) && (buyerUid != null))
          {
            if ((message.itemBrief.itemState == ItemState.eItemStateComplete) && (buyerUid.equals(AuthSession.getUserName())))
            {
              message.extraText = "购买成功";
              return viewType;
            }
            message.extraText = "交易已失效";
            return viewType;
          }
          message.extraText = "交易已失效";
          return viewType;
        }
        // The offer is still open here. It keeps its button only while the message is neither
        // accepted nor rejected.
        if ((message.state != MsgState.eMsgStateAccepted) && (message.state != MsgState.eMsgStateRejected))
          return 4;
        message.extraText = "已重新出价";
        return viewType;
      }
      break;
    case eMsgFailedA:
    case eMsgFailedB:
      if (message.itemBrief != null)
      {
        if (message.itemBrief.itemState == ItemState.eItemStateSuccess)
        {
          message.extraText = "交易已完成";
          return viewType;
        }
        // Buttons stay only for an unanswered message whose item is in neither the open nor the
        // TBD state. Every other case gets the republished text.
        if ((message.state != MsgState.eMsgStateAccepted) && (message.state != MsgState.eMsgStateRejected)
            && (message.itemBrief.itemState != ItemState.eItemStateOpen) && (message.itemBrief.itemState != ItemState.eItemStateTBD))
          return 1;
        message.extraText = "已重新发布";
        return viewType;
      }
      break;
    case eMsgWelcome:
      return 1;
    case eMsgNormalText:
      if (message.chatId != null)
        return 4;
      break;
    default:
      break;
    }
    return 0;
  }

  // View type of a confirm message; sets the status text when it is already answered or closed.
  private static int resolvePriceState(ChatMessage2 message)
  {
    int viewType = 2;
    if (message.itemBrief != null)
    {
      if ((message.state != MsgState.eMsgStateAccepted) && (message.type != MsgType.eMsgPriceAccepted))
      {
        if ((message.state != MsgState.eMsgStateRejected) && (message.type != MsgType.eMsgPriceRejected))
        {
          if ((message.itemBrief.itemState != ItemState.eItemStateOpen) && (message.itemBrief.itemState != ItemState.eItemStateTBD))
          {
            if (message.itemBrief.itemState == ItemState.eItemStateComplete)
              message.extraText = "交易已完成";
            else
              message.extraText = "交易已失效";
          }
          else
          {
            viewType = 1;
          }
        }
        else
        {
          message.extraText = "已拒绝";
        }
      }
      else
      {
        message.extraText = "已同意";
      }
    }
    else
    {
      viewType = 0;
    }
    return viewType;
  }

  /**
   * This must stay one above the largest type that getItemViewType can return (0 to 4). ListView
   * rejects a type at or above this count.
   */
  @Override
  public final int getViewTypeCount()
  {
    return 5;
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  /**
   * ListView hands back a recycled row only when it has the same view type as this position.
   * Because of that, bindView can cast the tag to the holder class that createView chose for that
   * type.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    loadIfNeeded(position);
    if (convertView == null)
    {
      View row = createView(position);
      row.setOnClickListener(this.rowClickListener);
      convertView = row;
    }
    bindView(convertView, position);
    updateActionButtons(convertView, position);
    return convertView;
  }

  private void updateActionButtons(View row, int position)
  {
    // Every holder class goes through initBaseHolder, so every row's tag can be read as an
    // ExtendedViewHolder whatever its view type.
    ExtendedViewHolder holder = (ExtendedViewHolder)row.getTag();
    if (holder == null)
      return;
    if (!hasActionButtons(position))
    {
      // A row without action buttons shows the badge in place of the divider and container.
      holder.container.setVisibility(View.GONE);
      holder.divider.setVisibility(View.GONE);
      holder.badgeView.setVisibility(View.VISIBLE);
      return;
    }
    holder.divider.setVisibility(View.VISIBLE);
    holder.badgeView.setVisibility(View.GONE);
    // Only the row at selectedPosition shows its button container. Every other row is collapsed
    // here, so a recycled view never keeps an expanded state from another position.
    if (position != this.selectedPosition)
    {
      holder.container.setVisibility(View.GONE);
      holder.actionButton.setSelected(false);
    }
    else
    {
      holder.container.setVisibility(View.VISIBLE);
      holder.actionButton.setSelected(true);
    }
    // One listener instance serves every row, so the clicked TextView carries its own position.
    holder.primaryText.setTag(Integer.valueOf(position));
    holder.secondaryText.setTag(Integer.valueOf(position));
    ChatMessage2 message = (ChatMessage2)getItem(position);
    if (message == null)
      return;
    switch (message.type)
    {
    case eMsgPaymentSucceeded:
    case eMsgPriceOfferAccepted:
    case eMsgPriceOfferRejected:
    case eMsgNotProcessed:
    case eMsgRejcted:
    case eMsgDealMade:
    case eMsgConflicted:
      holder.primaryText.setVisibility(View.VISIBLE);
      holder.secondaryText.setVisibility(View.VISIBLE);
      holder.primaryText.setText(R.string.msg_btn_view_item);
      holder.secondaryText.setText(com.cynelia.R.string.msg_btn_chat);
      break;
    case eMsgItemPaid:
    case eMsgExpireSoon:
    case eMsgPriceAccepted:
    case eMsgPriceRejected:
      showDefaultButtons(holder);
      break;
    case eMsgFailedA:
    case eMsgFailedB:
      holder.primaryText.setVisibility(View.VISIBLE);
      holder.secondaryText.setVisibility(View.INVISIBLE);
      holder.primaryText.setText(R.string.msg_btn_view_item);
      break;
    case eMsgCompleted:
      showDefaultButtons(holder);
      break;
    case eMsgPriceBargain:
      holder.primaryText.setVisibility(View.VISIBLE);
      holder.secondaryText.setVisibility(View.VISIBLE);
      holder.primaryText.setText(R.string.msg_btn_view_item);
      holder.secondaryText.setText(com.cynelia.R.string.msg_btn_item_detail);
      break;
    case eMsgNormalText:
      holder.primaryText.setVisibility(View.VISIBLE);
      if (message.friend != null)
      {
        holder.primaryText.setText(R.string.msg_btn_view_item);
        holder.secondaryText.setText(com.cynelia.R.string.msg_btn_chat);
        break;
      }
      holder.secondaryText.setVisibility(View.INVISIBLE);
      holder.primaryText.setText(R.string.msg_btn_view_item);
      break;
    case eMsgFundReceived:
    case eMsgFundReturned:
      holder.primaryText.setVisibility(View.VISIBLE);
      holder.secondaryText.setVisibility(View.INVISIBLE);
      holder.primaryText.setText(R.string.msg_btn_view_item);
      break;
    case eMsgExtend:
      int primaryTextRes;
      // Each slot is shown only when its type maps to a text resource (positive id). Otherwise it
      // becomes INVISIBLE, which still keeps its space in the layout.
      if ((message.extBtn1 != MsgExtBtnType.eNone) && ((primaryTextRes = getExtBtnTextRes(message.extBtn1)) > 0))
      {
        holder.primaryText.setVisibility(View.VISIBLE);
        holder.primaryText.setText(primaryTextRes);
      }
      else
      {
        holder.primaryText.setVisibility(View.INVISIBLE);
      }
      if (message.extBtn2 != MsgExtBtnType.eNone)
      {
        int secondaryTextRes = getExtBtnTextRes(message.extBtn2);
        if (secondaryTextRes > 0)
        {
          holder.secondaryText.setVisibility(View.VISIBLE);
          holder.secondaryText.setText(secondaryTextRes);
          break;
        }
      }
      holder.secondaryText.setVisibility(View.INVISIBLE);
      break;
    default:
      break;
    }
  }

  private static void showDefaultButtons(ExtendedViewHolder holder)
  {
    holder.primaryText.setVisibility(View.VISIBLE);
    holder.secondaryText.setVisibility(View.VISIBLE);
    holder.primaryText.setText(R.string.msg_btn_view_item);
    holder.secondaryText.setText(com.cynelia.R.string.msg_btn_chat);
  }

  /**
   * This returns -1 for types without a label; callers test for a positive value.
   */
  private static int getExtBtnTextRes(MsgExtBtnType buttonType)
  {
    int textRes = -1;
    switch (buttonType)
    {
    case eItem:
      textRes = R.string.msg_btn_view_item;
      break;
    case eBuyer:
      textRes = R.string.msg_btn_view_buyer;
      break;
    case eSeller:
      textRes = R.string.msg_btn_view_seller;
      break;
    case eContactSeller:
      textRes = R.string.msg_btn_contact_seller;
      break;
    case eContactBuyer:
      textRes = R.string.msg_btn_contact_buyer;
      break;
    case eGoSavingAccount:
      textRes = R.string.msg_btn_saving_account;
      break;
    case eGoProfile:
      textRes = R.string.msg_btn_profile;
      break;
    case eGoInsuranceHelp:
      textRes = R.string.msg_btn_insurance_help;
      break;
    case eGoFundAccount:
      textRes = R.string.msg_btn_fund_account;
      break;
    default:
      break;
    }
    return textRes;
  }

  private void bindView(View row, int position)
  {
    row.setTag(R.id.vipIconView, Integer.valueOf(position));
    // getItemViewType is recomputed here rather than reused. Computing the type is what writes
    // extraText, and bindTextHolder reads extraText further down, so this call must stay before
    // the switch.
    int viewType = getItemViewType(position);
    ChatMessage2 message = (ChatMessage2)getItem(position);
    if (message == null)
      return;
    switch (viewType)
    {
    case 0:
      ExtendedViewHolder baseHolder = (ExtendedViewHolder)row.getTag();
      bindHeader(baseHolder, message);
      updateUnreadDot(message, position, baseHolder);
      break;
    case 1:
      ImageRowHolder imageHolder = (ImageRowHolder)row.getTag();
      imageHolder.leftImage.setTag(Integer.valueOf(position));
      imageHolder.rightImage.setTag(Integer.valueOf(position));
      updateUnreadDot(message, position, imageHolder);
      bindImageHolder(imageHolder, message);
      break;
    case 2:
      TextViewHolder textHolder = (TextViewHolder)row.getTag();
      updateUnreadDot(message, position, textHolder);
      bindTextHolder(textHolder, message);
      break;
    case 3:
      TextRowHolder infoHolder = (TextRowHolder)row.getTag();
      updateUnreadDot(message, position, infoHolder);
      bindInfoHolder(infoHolder, message);
      break;
    case 4:
      ImageViewHolder iconHolder = (ImageViewHolder)row.getTag();
      iconHolder.photoImage.setTag(Integer.valueOf(position));
      applyMargins(iconHolder.photoImage, position);
      bindIconHolder(iconHolder, message);
      updateUnreadDot(message, position, iconHolder);
      break;
    default:
      break;
    }
  }

  private void applyMargins(View view, int position)
  {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // Margins can be changed only through LinearLayout params; any other parent leaves the view as
    // it is. setLayoutParams is needed so the edited margins take effect on a recycled view.
    if ((layoutParams instanceof LinearLayout.LayoutParams))
    {
      LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)layoutParams;
      if (hasActionButtons(position))
      {
        linearParams.topMargin = this.topMarginSpacing;
        linearParams.bottomMargin = this.bottomMarginSpacing;
      }
      else
      {
        linearParams.topMargin = this.topMarginCompact;
        linearParams.bottomMargin = this.bottomMarginCompact;
      }
      view.setLayoutParams(linearParams);
    }
  }

  /**
   * The unread dot is shown only for new messages. It is tagged with the position so the shared
   * unreadDotListener can find its row.
   */
  private static void updateUnreadDot(ChatMessage2 message, int position, ExtendedViewHolder holder)
  {
    if (message.state == MsgState.eMsgStateNew)
    {
      holder.avatarView.setTag(Integer.valueOf(position));
      holder.avatarView.setVisibility(View.VISIBLE);
      return;
    }
    holder.avatarView.setVisibility(View.GONE);
  }

  private void bindInfoHolder(TextRowHolder holder, ChatMessage2 message)
  {
    bindHeader(holder, message);
    // All three objects are dereferenced below, so a message missing any of them gets the error
    // text in place of the address block.
    if ((message.itemBrief == null) || (message.itemBrief.itemBuyer == null) || (message.shippingAddress == null))
    {
      holder.contentText.setText("bta数据错误，请联系小交易客服(msg)");
      return;
    }
    String buyerHtml = String.format("<font color=#969696>买家：</font><font color=#5c5c5c>%s</font>", new Object[] { message.itemBrief.itemBuyer.getNick() });
    holder.contentText.setText(Html.fromHtml(buyerHtml));
    String receiverHtml = String.format("<font color=#969696>收货人：</font><font color=#5c5c5c>%s   </font><font color=#969696>,电话：</font><font color=#5c5c5c>%s</font>", new Object[] { message.shippingAddress.name, message.shippingAddress.phoneNumber });
    holder.statusText.setText(Html.fromHtml(receiverHtml));
    // String.valueOf writes the text "null" for a missing province. City is concatenated
    // unguarded, while street and postCode are added only when present.
    String address = String.valueOf(message.shippingAddress.province) + message.shippingAddress.city;
    if (message.shippingAddress.street != null)
      address = address + message.shippingAddress.street;
    String addressHtml = String.format("<font color=#969696>地址：</font><font color=#5c5c5c>%s   </font>", new Object[] { address });
    if (message.shippingAddress.postCode != null)
      addressHtml = addressHtml + String.format("<font color=#969696>,邮编：</font><font color=#5c5c5c>%s</font>", new Object[] { message.shippingAddress.postCode });
    holder.dateText.setText(Html.fromHtml(addressHtml));
  }

  private void bindTextHolder(TextViewHolder holder, ChatMessage2 message)
  {
    bindHeader(holder, message);
    String text = message.extraText;
    // A null extraText is replaced with an empty string so that a recycled row shows no text
    // rather than keeping the previous row's label.
    if (text == null)
      text = "";
    holder.detailText.setText(text);
  }

  private static void bindHeader(ExtendedViewHolder holder, ChatMessage2 message)
  {
    holder.titleText.setText(message.dateTime);
    holder.subtitleText.setText(message.text);
  }

  private void bindImageHolder(ImageRowHolder holder, ChatMessage2 message)
  {
    bindHeader(holder, message);
    switch (message.type)
    {
    case eMsgItemPaid:
    case eMsgExpireSoon:
      holder.leftImage.setImageResource(2130837905);
      holder.rightImage.setImageResource(2130837972);
      break;
    case eMsgFailedA:
    case eMsgFailedB:
      holder.leftImage.setImageResource(2130837978);
      holder.rightImage.setImageResource(2130837948);
      break;
    case eMsgPriceBargain:
      holder.leftImage.setImageResource(2130837908);
      holder.rightImage.setImageResource(2130837975);
      break;
    case eMsgWelcome:
      holder.leftImage.setImageResource(2130837984);
      holder.rightImage.setImageResource(2130837936);
      break;
    case eMsgExtend:
      // getBtnIconRes returns -1 for unmapped types. The drawable is cleared in that case so a
      // recycled row does not keep an old icon.
      int leftIconRes = getBtnIconRes(message.btn1);
      if (leftIconRes > 0)
        holder.leftImage.setImageResource(leftIconRes);
      else
        holder.leftImage.setImageDrawable(null);
      int rightIconRes = getBtnIconRes(message.btn2);
      if (rightIconRes > 0)
      {
        holder.rightImage.setImageResource(rightIconRes);
        break;
      }
      holder.rightImage.setImageDrawable(null);
      break;
    default:
      break;
    }
  }

  private void bindIconHolder(ImageViewHolder holder, ChatMessage2 message)
  {
    bindHeader(holder, message);
    switch (message.type)
    {
    case eMsgPriceOfferAccepted:
      holder.photoImage.setImageResource(2130837929);
      break;
    case eMsgPriceOfferRejected:
      holder.photoImage.setImageResource(2130837966);
      break;
    case eMsgNormalText:
      holder.photoImage.setImageResource(2130837963);
      break;
    case eMsgExtend:
      int iconRes = getBtnIconRes(message.btn1);
      if (iconRes > 0)
      {
        holder.photoImage.setImageResource(iconRes);
        break;
      }
      holder.photoImage.setImageDrawable(null);
      break;
    default:
      break;
    }
  }

  /**
   * This returns -1 for button types without an icon; callers test for a positive value before
   * using the id.
   */
  private static int getBtnIconRes(MsgBtnType buttonType)
  {
    int iconRes = -1;
    switch (buttonType)
    {
    case eConfirmDelivery:
      iconRes = 2130837939;
      break;
    case eMissDelivery:
      iconRes = 2130837960;
      break;
    case eZan:
      iconRes = 2130837981;
      break;
    case eContactBuyer:
      iconRes = 2130837942;
      break;
    case eContactSeller:
      iconRes = 2130837945;
      break;
    case eSetInsurance:
      iconRes = 2130837988;
      break;
    case eBindWeibo:
      iconRes = 2130837920;
      break;
    case eBindQQ:
      iconRes = 2130837917;
      break;
    case eBindMobile:
      iconRes = 2130837914;
      break;
    case eBuy:
      iconRes = 2130837929;
      break;
    case eAgreeRefund:
      iconRes = 2130837911;
      break;
    case eRefuseRefund:
      iconRes = 2130837969;
      break;
    case eVipExtension:
      iconRes = 2130837998;
      break;
    case eVipRights:
      iconRes = 2130838001;
      break;
    case eGoFundAccount:
      iconRes = 2130837994;
      break;
    case eGotoPost:
      iconRes = 2130837995;
      break;
    case eGotoChatSession:
      iconRes = 2130837963;
      break;
    case eViewNearby:
      iconRes = 2130837984;
      break;
    case eCompleteInfo:
      iconRes = 2130837936;
      break;
    case eDealFinished:
      iconRes = 2130837948;
      break;
    case eDealNotFinished:
      iconRes = 2130837951;
      break;
    case eEstimatePrice:
      iconRes = 2130837954;
      break;
    case eChangePrice:
      iconRes = 2130837932;
      break;
    default:
      break;
    }
    return iconRes;
  }

  /**
   * Views are inflated without a parent, so ListView attaches them itself. Each case must build
   * the same holder class that bindView casts for that type. An unknown type returns null.
   */
  private View createView(int position)
  {
    View view = null;
    switch (getItemViewType(position))
    {
    case 0:
      view = this.inflater.inflate(R.layout.item_message_list, null);
      ExtendedViewHolder baseHolder = new ExtendedViewHolder('\0');
      initBaseHolder(baseHolder, view);
      view.setTag(baseHolder);
      break;
    case 1:
      view = this.inflater.inflate(2130903311, null);
      ImageRowHolder imageHolder = new ImageRowHolder((byte) 0);
      initBaseHolder(imageHolder, view);
      imageHolder.leftImage = ((ImageView)view.findViewById(R.id.actionBtn));
      imageHolder.leftImage.setOnClickListener(this.imageClickListener);
      imageHolder.rightImage = ((ImageView)view.findViewById(R.id.right_image));
      imageHolder.rightImage.setOnClickListener(this.imageClickListener);
      view.setTag(imageHolder);
      break;
    case 2:
      view = this.inflater.inflate(2130903313, null);
      TextViewHolder textHolder = new TextViewHolder((byte) 0);
      initBaseHolder(textHolder, view);
      textHolder.detailText = ((TextView)view.findViewById(R.id.detail_text));
      view.setTag(textHolder);
      break;
    case 3:
      view = this.inflater.inflate(R.layout.layout_message_list, null);
      TextRowHolder infoHolder = new TextRowHolder((byte) 0);
      initBaseHolder(infoHolder, view);
      infoHolder.contentText = ((TextView)view.findViewById(R.id.content_text));
      infoHolder.statusText = ((TextView)view.findViewById(R.id.status_text));
      infoHolder.dateText = ((TextView)view.findViewById(R.id.date_text));
      view.setTag(infoHolder);
      break;
    case 4:
      view = this.inflater.inflate(2130903312, null);
      ImageViewHolder iconHolder = new ImageViewHolder((byte) 0);
      initBaseHolder(iconHolder, view);
      iconHolder.photoImage = ((ImageView)view.findViewById(R.id.actionBtnNew));
      iconHolder.photoImage.setOnClickListener(this.imageClickListener);
      view.setTag(iconHolder);
      break;
    default:
      break;
    }
    return view;
  }

  /**
   * These are the fields shared by every row layout. The same listener instances are attached to
   * every row.
   */
  private void initBaseHolder(ExtendedViewHolder holder, View view)
  {
    holder.titleText = ((TextView)view.findViewById(R.id.title_text));
    holder.subtitleText = ((TextView)view.findViewById(R.id.subtitle_text));
    holder.avatarView = view.findViewById(R.id.avatar_view);
    holder.avatarView.setOnClickListener(this.unreadDotListener);
    holder.actionButton = view.findViewById(R.id.action_button);
    holder.divider = view.findViewById(2131100330);
    holder.badgeView = view.findViewById(R.id.badge_view);
    holder.container = view.findViewById(2131100323);
    holder.primaryText = ((TextView)view.findViewById(R.id.photoImage));
    holder.primaryText.setOnClickListener(this.textClickListener);
    holder.secondaryText = ((TextView)view.findViewById(R.id.secondary_text));
    holder.secondaryText.setOnClickListener(this.textClickListener);
  }

  private View createExtendedView()
  {
    View view = this.inflater.inflate(R.layout.item_message_list, null);
    ExtendedViewHolder holder = new ExtendedViewHolder('\0');
    initBaseHolder(holder, view);
    view.setTag(holder);
    return view;
  }

  private View createImageView()
  {
    View view = this.inflater.inflate(2130903311, null);
    ImageRowHolder holder = new ImageRowHolder((byte) 0);
    initBaseHolder(holder, view);
    holder.leftImage = ((ImageView)view.findViewById(R.id.actionBtn));
    holder.leftImage.setOnClickListener(this.imageClickListener);
    holder.rightImage = ((ImageView)view.findViewById(R.id.right_image));
    holder.rightImage.setOnClickListener(this.imageClickListener);
    view.setTag(holder);
    return view;
  }

  private View createIconView()
  {
    View view = this.inflater.inflate(2130903312, null);
    ImageViewHolder holder = new ImageViewHolder((byte) 0);
    initBaseHolder(holder, view);
    holder.photoImage = ((ImageView)view.findViewById(R.id.actionBtnNew));
    holder.photoImage.setOnClickListener(this.imageClickListener);
    view.setTag(holder);
    return view;
  }

  private View createTextView()
  {
    View view = this.inflater.inflate(2130903313, null);
    TextViewHolder holder = new TextViewHolder((byte) 0);
    initBaseHolder(holder, view);
    holder.detailText = ((TextView)view.findViewById(R.id.detail_text));
    view.setTag(holder);
    return view;
  }

  private View createInfoView()
  {
    View view = this.inflater.inflate(R.layout.layout_message_list, null);
    TextRowHolder holder = new TextRowHolder((byte) 0);
    initBaseHolder(holder, view);
    holder.contentText = ((TextView)view.findViewById(R.id.content_text));
    holder.statusText = ((TextView)view.findViewById(R.id.status_text));
    holder.dateText = ((TextView)view.findViewById(R.id.date_text));
    view.setTag(holder);
    return view;
  }

  private static void noop2()
  {
  }

  /**
   * Refund, receipt and VIP buttons leave the read state alone here. Most other branches mark the
   * message read immediately after acting.
   */
  void handleButtonClick(ChatMessage2 message, MsgBtnType buttonType)
  {
    switch (buttonType)
    {
    case eConfirmDelivery:
      showReceiptDialog(message);
      break;
    case eMissDelivery:
      requestUndeliverable(message);
      break;
    case eZan:
      requestDeliveryConfirm(message);
      markReadIfNew(message);
      break;
    case eContactBuyer:
      showSellerInfoDetail(message);
      markReadIfNew(message);
      break;
    case eContactSeller:
      openItemChat(message);
      markReadIfNew(message);
      break;
    case eSetInsurance:
      openAssuranceAdd(message);
      markReadIfNew(message);
      break;
    case eBindWeibo:
      // A bind button remembers its message in currentMessage so that clearPendingButton can drop
      // the button later. The filter listener then receives 0, 1 or 2 according to the bind type.
      this.currentMessage = message;
      signalFilterAll();
      markReadIfNew(message);
      break;
    case eBindQQ:
      this.currentMessage = message;
      signalFilterNew();
      markReadIfNew(message);
      break;
    case eBindMobile:
      this.currentMessage = message;
      signalFilterOther();
      markReadIfNew(message);
      break;
    case eBuy:
      openBuyPage(message);
      markReadIfNew(message);
      break;
    case eAgreeRefund:
      showConfirmDialog(message);
      break;
    case eRefuseRefund:
      forwardToCallback(message);
      break;
    case eVipExtension:
      openExtendVip();
      break;
    case eVipRights:
      requestVipInfo();
      break;
    case eGoFundAccount:
      openCapitalAccount();
      break;
    case eGotoPost:
      openPost(message);
      break;
    case eGotoChatSession:
      openChatFromPost(message);
      break;
    case eViewNearby:
      openNearby(message);
      break;
    case eCompleteInfo:
      openAccountPage(message);
      break;
    case eDealFinished:
      requestItemUpdate(message);
      break;
    case eDealNotFinished:
      reportDealNotFinished(message);
      break;
    case eEstimatePrice:
      openEstimatePrice(message);
      break;
    case eChangePrice:
      openSellingItem(message);
      break;
    default:
      break;
    }
  }

  void openSellingItem(ChatMessage2 message)
  {
    if ((message != null) && (message.itemBrief != null) && (message.itemBrief.itemId != null) && (message.itemBrief.forSale))
      EditSellingItemActivity.launchWithItemId(message.itemBrief.itemId, this.context);
  }

  /**
   * When offline, only a toast is shown. The request is not sent and the message stays unread.
   */
  final void requestItemUpdate(ChatMessage2 message)
  {
    if (!CommonUtils.isNetworkAvailable(this.context))
    {
      CommonUtils.showNoNetworkToast(this.context);
    }
    else
    {
      notifyListenerRefresh();
      ApiRequests.submitIdString(message.itemBrief.itemId, new CompleteDealResponseHandler(this, message));
      markReadIfNew(message);
    }
  }

  void showLoadError(BaseResponse response)
  {
    if (response != null)
      onResultMessage(false, response.description);
    else
      onResultMessage(false, "没有获取到数据，网络好像出问题了？");
  }

  /**
   * When offline, nothing is sent and the message stays unread. Otherwise the request is sent
   * first, then the message is marked read and the event is logged.
   */
  void confirmReceipt(ChatMessage2 message)
  {
    if (!CommonUtils.isNetworkAvailable(this.context))
    {
      CommonUtils.showNoNetworkToast(this.context);
    }
    else
    {
      notifyListenerRefresh();
      ApiRequests.submitWithCallback(message.itemBrief.itemId, new ShareResultCallback(this));
      markReadIfNew(message);
      UmengEvents.onEvent(this.context, "deal_finished");
    }
  }

  void reportDealNotFinished(ChatMessage2 message)
  {
    CommonUtils.showLongToast(this.context, "试试把交易分享到朋友圈，成交可能更快些~");
    markReadIfNew(message);
    UmengEvents.onEvent(this.context, "deal_not_finished");
  }

  /**
   * The phone parameter is added only when the session value exists. City and url are added only
   * with an itemBrief. The message is marked read whether or not the page opens.
   */
  private void openEstimatePrice(ChatMessage2 message)
  {
    Bundle params = new Bundle();
    if (AuthSession.getRennAccessToken() != null)
      params.putString("phone", AuthSession.getRennAccessToken());
    if (message.itemBrief != null)
    {
      params.putString("city", message.itemBrief.city);
      params.putString("url", message.itemBrief.itemUrl);
    }
    String query = CommonUtils.buildQueryString(params);
    if (query != null)
      WapPageActivity.openWapPage(this.context, "http://recover.app.baotel.com/?referrer=xjy&" + query, null);
    else
      CommonUtils.showShortToast(this.context, "参数错误BOTE");
    markReadIfNew(message);
    UmengEvents.onEvent(this.context, "estimate_price");
  }

  /**
   * The message is marked read before the nearby broadcast goes out. If a callback is set, it is
   * told to cancel afterwards.
   */
  final void openNearby(ChatMessage2 message)
  {
    markReadIfNew(message);
    this.context.sendBroadcast(new Intent("com.cynelia.show_nearby"));
    if (this.messageCallback != null)
      this.messageCallback.onCancel();
  }

  final void openAccountPage(ChatMessage2 message)
  {
    markReadIfNew(message);
    this.context.startActivity(new Intent(this.context, AccountInfoActivity.class));
  }

  /**
   * The message is marked read even when there is no relatedId to open.
   */
  private void openPost(ChatMessage2 message)
  {
    markReadIfNew(message);
    if (message.relatedId != null)
      PostDetailActivity.start(message.relatedId, false, this.context);
  }

  /**
   * chatId is preferred over relatedId. Nothing opens unless both an id and a speaker uid are
   * found.
   */
  private void openChatWithoutItem(ChatMessage2 message)
  {
    String chatId;
    if (message.chatId != null)
      chatId = message.chatId;
    else
      chatId = message.relatedId;
    String speakerUid = getUid(message);
    if ((chatId != null) && (speakerUid != null))
      ChatWithoutItemActivity.startChatWithId(chatId, speakerUid, getNick(message), this.context);
  }

  void openChatFromPost(ChatMessage2 message)
  {
    markReadIfNew(message);
    String speakerUid = getUid(message);
    if ((message.relatedId != null) && (speakerUid != null))
      ChatWithoutItemActivity.startChatWithId(message.relatedId, speakerUid, getNick(message), this.context);
  }

  /**
   * This returns null when the message has no chatSpeaker; the exception is caught and logged.
   */
  static String getNick(ChatMessage2 message)
  {
    String nick;
    try
    {
      nick = message.chatSpeaker.getNick();
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
      nick = null;
    }
    return nick;
  }

  /**
   * This returns null when the message has no chatSpeaker; the exception is caught and logged.
   */
  static String getUid(ChatMessage2 message)
  {
    String uid;
    try
    {
      uid = message.chatSpeaker.getUid();
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
      uid = null;
    }
    return uid;
  }

  private void requestVipInfo()
  {
    notifyListenerRefresh();
    AuthSession.getAccessKey();
    ApiRequests.submitAt(new VipCheckResponseHandler(this));
  }

  void openVipCenter()
  {
    this.context.startActivity(new Intent(this.context, VipCenterForVipActivity.class));
  }

  void openVipPurchase()
  {
    this.context.startActivity(new Intent(this.context, VipCenterForNotVipActivity.class));
  }

  private void openExtendVip()
  {
    this.context.startActivity(new Intent(this.context, ExtendVipFromMessageCenterActivity.class));
  }

  private void showConfirmDialog(ChatMessage2 message)
  {
    ConfirmDialog.showRefundConfirm(this.context, new ActionDialogListener(this, message));
  }

  void requestBargainSummary(ChatMessage2 message)
  {
    if (checkItemValid(message, "024msg数据异常，请联系小交易 客服"))
    {
      notifyListenerRefresh();
      ApiRequests.submitToggleOn(message.itemBrief.itemId, new RefundAgreeResponseHandler(this, message));
    }
  }

  private void forwardToCallback(ChatMessage2 message)
  {
    if (this.messageCallback != null)
      this.messageCallback.onItemAction(message);
  }

  public final void markRejected(ChatMessage2 message)
  {
    updateState(message, MsgState.eMsgStateRejected);
  }

  public final void markRead(ChatMessage2 message)
  {
    markReadIfNew(message);
  }

  void signalFilterAll()
  {
    if (this.filterListener != null)
      this.filterListener.onPositionChanged(0);
  }

  private void signalFilterNew()
  {
    if (this.filterListener != null)
      this.filterListener.onPositionChanged(1);
  }

  private void signalFilterOther()
  {
    if (this.filterListener != null)
      this.filterListener.onPositionChanged(2);
  }

  // Drops the buttons of the pending message whose binding has been completed.
  private void clearPendingButton()
  {
    if (this.currentMessage != null)
    {
      MsgBtnType firstButton = this.currentMessage.btn1;
      MsgBtnType secondButton = this.currentMessage.btn2;
      boolean firstAvailable = isButtonAvailable(firstButton);
      boolean secondAvailable = isButtonAvailable(secondButton);
      if (firstAvailable)
      {
        if (secondAvailable)
        {
          this.currentMessage.btn1 = MsgBtnType.eNone;
          this.currentMessage.btn2 = MsgBtnType.eNone;
        }
        else
        {
          this.currentMessage.btn1 = this.currentMessage.btn2;
          this.currentMessage.btn2 = MsgBtnType.eNone;
        }
        notifyDataSetChanged();
      }
      else if ((secondAvailable) && (this.currentMessage.btn2 != MsgBtnType.eNone))
      {
        this.currentMessage.btn2 = MsgBtnType.eNone;
        notifyDataSetChanged();
      }
      this.currentMessage = null;
    }
  }

  /**
   * A bind button is available only when its session value exists. eNone and every other type
   * return true.
   */
  private static boolean isButtonAvailable(MsgBtnType buttonType)
  {
    boolean available = true;
    switch (buttonType)
    {
    case eBindWeibo:
      if (AuthSession.getWeiboScreenName() == null)
        break;
      return available;
    case eBindQQ:
      if (AuthSession.getWeiboAppSecret() != null)
        return available;
      break;
    case eBindMobile:
      if (AuthSession.getRennAccessToken() != null)
        return available;
      break;
    default:
      return available;
    }
    return false;
  }

  private void requestDeliveryConfirm(ChatMessage2 message)
  {
    if (checkItemValid(message, "024msg数据异常，请联系小交易 客服"))
    {
      notifyListenerRefresh();
      ApiRequests.submitUserString(message.itemBrief.itemId, new SendMessageResponseHandler(this));
    }
  }

  /**
   * The message's own buyer is preferred, with the item's buyer as fallback. Each failure shows a
   * distinct numbered toast.
   */
  final void showSellerInfoDetail(ChatMessage2 message)
  {
    UserDetail buyer = message.buyer;
    if ((buyer == null) && (message.itemBrief != null) && (message.itemBrief.itemBuyer != null))
      buyer = message.itemBrief.itemBuyer;
    if (buyer != null)
    {
      UserBrief userBrief = new UserBrief();
      userBrief.getUserBrief(buyer);
      if (userBrief.valide())
        openChatSession(message.itemBrief, userBrief);
      else
        CommonUtils.showShortToast(this.context, "022msg数据异常，请联系小交易 客服");
    }
    else
    {
      CommonUtils.showShortToast(this.context, "021msg数据异常，请联系小交易 客服");
    }
  }

  private void openItemChat(ChatMessage2 message)
  {
    if (message.itemBrief != null)
    {
      openChatSession(message.itemBrief, null);
      return;
    }
    CommonUtils.showShortToast(this.context, "023msg数据异常，请联系小交易 客服");
  }

  private void openAssuranceAdd(ChatMessage2 message)
  {
    if (message.itemBrief != null)
    {
      Intent intent = new Intent(this.context, NotifyAddAssuranceActivity.class);
      intent.putExtra("xjy_item_id", message.itemBrief.itemId);
      this.context.startActivity(intent);
      return;
    }
    CommonUtils.showShortToast(this.context, "020msg数据异常，请联系小交易 客服");
  }

  /**
   * This returns true only when the item id is present and the network is up. Each failure shows
   * its own toast: the given message or the no-network toast.
   */
  private boolean checkItemValid(ChatMessage2 message, String errorText)
  {
    boolean valid = false;
    if ((message.itemBrief != null) && (message.itemBrief.itemId != null))
    {
      if (!CommonUtils.isNetworkAvailable(this.context))
        CommonUtils.showNoNetworkToast(this.context);
      else
        valid = true;
    }
    else
    {
      CommonUtils.showShortToast(this.context, errorText);
    }
    return valid;
  }

  /**
   * The complaint is sent with type "undeliverable" and no reason. The callback receives the
   * message and is wrapped in LoginResponseHandler.
   */
  private void requestUndeliverable(ChatMessage2 message)
  {
    if (!checkItemValid(message, "019msg数据异常，请联系小交易 客服"))
      return;
    notifyListenerRefresh();
    String itemId = message.itemBrief.itemId;
    String msgId = message.msgId;
    RefundRejectCallback callback = new RefundRejectCallback(this, message);
    ComplainRequest request = new ComplainRequest();
    request.itemId = itemId;
    request.sessionId = AuthSession.getAccessKey();
    request.type = "undeliverable";
    request.reason = null;
    request.msgId = msgId;
    request.listener = new LoginResponseHandler(callback);
    request.send();
  }

  /**
   * The right button confirms receipt. The listener receives the message so it can act on it after
   * confirmation.
   */
  private void showReceiptDialog(ChatMessage2 message)
  {
    MessageDialog dialog = new MessageDialog(this.context);
    dialog.withMessage(this.context.getResources().getString(R.string.confirm_receipt_message)).setLeftButtonText("取消").setRightButtonText("确认收货").setListener(new DeleteConfirmListener(this, message));
    dialog.show();
  }

  private void requestRefundDecision(ChatMessage2 message)
  {
    if (!checkItemValid(message, "012msg数据异常，请联系小交易 客服"))
      return;
    notifyListenerRefresh();
    String itemId = message.itemBrief.itemId;
    String msgId = message.msgId;
    AcceptCallback callback = new AcceptCallback(this, message);
    ConfirmDeliveryRequest request = new ConfirmDeliveryRequest();
    request.itemId = itemId;
    request.sessionId = AuthSession.getAccessKey();
    request.msgId = msgId;
    request.listener = new LoginResponseHandler(callback);
    request.send();
  }

  private void openAccountSettings()
  {
    this.context.startActivity(new Intent(this.context, AccountInfoActivity.class));
  }

  private void openChatOrPost(ChatMessage2 message)
  {
    if (message.chatSpeaker != null)
    {
      if (message.itemBrief != null)
      {
        Intent intent = new Intent(this.context, NotifyChatActivity.class);
        intent.putExtra("xjy_item_brief", message.itemBrief);
        intent.putExtra("user_brief", message.chatSpeaker);
        this.context.startActivity(intent);
      }
      else
      {
        String chatId;
        if (message.chatId != null)
          chatId = message.chatId;
        else
          chatId = message.relatedId;
        String speakerUid = getUid(message);
        if ((chatId != null) && (speakerUid != null))
          ChatWithoutItemActivity.startChatWithId(chatId, speakerUid, getNick(message), this.context);
      }
    }
    else
    {
      CommonUtils.showShortToast(this.context, "001msg数据异常，请联系小交易 客服");
    }
  }

  final void openBuyPage(ChatMessage2 message)
  {
    if (message.itemBrief != null)
    {
      String itemId = message.itemBrief.itemId;
      Intent intent = new Intent(this.context, ItemDetailBuyActivity.class);
      Navigator.putItemId(intent, itemId);
      this.context.startActivity(intent);
    }
    else
    {
      CommonUtils.showShortToast(this.context, "002msg数据异常，请联系小交易 客服");
    }
  }

  /**
   * Both itemBrief and msgId are required, because the bargain page receives the message id as
   * well.
   */
  void showSellerInfo(ChatMessage2 message)
  {
    if ((message.itemBrief != null) && (message.msgId != null))
    {
      String itemId = message.itemBrief.itemId;
      String msgId = message.msgId;
      Intent intent = new Intent(this.context, ItemDetailBargainActivity.class);
      Navigator.putItemId(intent, itemId);
      intent.putExtra("msg_id", msgId);
      this.context.startActivity(intent);
    }
    else
    {
      CommonUtils.showShortToast(this.context, "003msg数据异常，请联系小交易 客服");
    }
  }

  /**
   * The device's current longitude and latitude are sent with the item id.
   */
  private void requestBargainSummaryItem(ChatMessage2 message)
  {
    if ((message.itemBrief == null) || (message.itemBrief.itemId == null))
    {
      CommonUtils.showShortToast(this.context, "004msg数据异常，请联系小交易 客服");
      return;
    }
    notifyListenerRefresh();
    ApiRequests.submitGeoWithCallback(message.itemBrief.itemId, LocationHelper.getLongitude(), LocationHelper.getLatitude(), new AcceptWithLimitCallback(this, message));
  }

  /**
   * This requires an item id, but msgId may be null here. didAgree carries the accept or reject
   * choice to the server.
   */
  void updateDealFlag(ChatMessage2 message, boolean didAgree)
  {
    if ((message.itemBrief == null) || (message.itemBrief.itemId == null))
    {
      CommonUtils.showShortToast(this.context, "005msg数据异常，请联系小交易 客服");
      return;
    }
    notifyListenerRefresh();
    String itemId = message.itemBrief.itemId;
    String msgId = message.msgId;
    OfferDecisionCallback callback = new OfferDecisionCallback(this, didAgree, message);
    DealItemRequest request = new DealItemRequest();
    request.didAgree = didAgree;
    request.itemId = itemId;
    request.sessionId = AuthSession.getAccessKey();
    request.msgId = msgId;
    request.listener = new LoginResponseHandler(callback);
    request.send();
  }

  /**
   * Only msgId is required. Unlike updateDealFlag, this handler is not wrapped in
   * LoginResponseHandler.
   */
  void updateOfferFlag(ChatMessage2 message, boolean didAgree)
  {
    if (message.msgId == null)
    {
      CommonUtils.showShortToast(this.context, "006msg数据异常，请联系小交易 客服");
      return;
    }
    notifyListenerRefresh();
    String msgId = message.msgId;
    PriceOfferResponseHandler handler = new PriceOfferResponseHandler(this, didAgree, message);
    DealPriceOfferRequest request = new DealPriceOfferRequest();
    request.didAgree = didAgree;
    request.msgId = msgId;
    request.sessionId = AuthSession.getAccessKey();
    request.listener = handler;
    request.send();
  }

  /**
   * These seven types have their profile opened from the item's seller in openUserFromItem.
   */
  private static boolean isActionable(ChatMessage2 message)
  {
    boolean actionable = false;
    switch (message.type)
    {
    case eMsgPaymentSucceeded:
    case eMsgPriceOfferAccepted:
    case eMsgPriceOfferRejected:
    case eMsgNotProcessed:
    case eMsgRejcted:
    case eMsgDealMade:
    case eMsgConflicted:
      actionable = true;
      break;
    default:
      break;
    }
    return actionable;
  }

  void clearHighlight(ListView list)
  {
    int position = this.selectedPosition;
    if (position >= 0)
    {
      // This turns an adapter position into a child index. For example, position 10 with first
      // visible position 8 and one header gives 10 - (8 - 1) = 3. If the row is scrolled off
      // screen there is no child, and selectedPosition keeps its value.
      int childIndex = position - (list.getFirstVisiblePosition() - list.getHeaderViewsCount());
      View row;
      if ((childIndex >= 0) && (childIndex < list.getChildCount()))
        row = list.getChildAt(childIndex);
      else
        row = null;
      if (row != null)
      {
        ExtendedViewHolder holder = (ExtendedViewHolder)row.getTag();
        if ((holder != null) && (holder.container != null))
        {
          holder.container.setVisibility(View.GONE);
          holder.actionButton.setSelected(false);
          holder.divider.setSelected(false);
          this.selectedPosition = -1;
        }
      }
    }
  }

  /**
   * This uses the same position-to-child arithmetic as clearHighlight. It returns null when the
   * position is not currently laid out.
   */
  private static View getChildForPosition(ListView list, int position)
  {
    int childIndex = position - (list.getFirstVisiblePosition() - list.getHeaderViewsCount());
    return (childIndex >= 0) && (childIndex < list.getChildCount()) ? list.getChildAt(childIndex) : null;
  }

  /**
   * This goes through updateState only for new messages. A null item at that position is ignored.
   */
  public final void markItemRead(int position)
  {
    ChatMessage2 message = (ChatMessage2)getItem(position);
    if ((message != null) && (message.state == MsgState.eMsgStateNew))
      updateState(message, MsgState.eMsgStateRead);
  }

  /**
   * selectedPosition must follow the expanded container. updateActionButtons rebuilds expansion
   * from it whenever a row is rebound.
   */
  public final void highlightRow(View row, int position)
  {
    if (hasActionButtons(position))
    {
      ExtendedViewHolder holder = (ExtendedViewHolder)row.getTag();
      if ((holder != null) && (holder.container != null))
      {
        holder.container.setVisibility(View.VISIBLE);
        holder.actionButton.setSelected(true);
        holder.divider.setSelected(true);
        this.selectedPosition = position;
      }
    }
  }

  /**
   * This collapses the row and resets selectedPosition, so no row counts as expanded afterwards.
   */
  private void clearRowHighlight(View row)
  {
    ExtendedViewHolder holder = (ExtendedViewHolder)row.getTag();
    if ((holder != null) && (holder.container != null))
    {
      holder.container.setVisibility(View.GONE);
      holder.actionButton.setSelected(false);
      holder.divider.setSelected(false);
      this.selectedPosition = -1;
    }
  }

  void handleExtButtonClick(ChatMessage2 message, MsgExtBtnType buttonType)
  {
    switch (buttonType)
    {
    case eItem:
      openItemDetailFromMsg(message);
      break;
    case eBuyer:
      openUserDetail(message);
      break;
    case eSeller:
      openSellerDetail(message);
      break;
    case eContactSeller:
      openItemChatDetail(message);
      break;
    case eContactBuyer:
      showSellerInfoDetail(message);
      break;
    case eGoProfile:
      openAccountInfo();
      break;
    case eGoInsuranceHelp:
      openReliability();
      break;
    case eGoFundAccount:
      openCapitalAccount();
      break;
    default:
      break;
    }
  }

  private void openItemDetailFromMsg(ChatMessage2 message)
  {
    if (message.itemBrief != null)
      openItemPage(message.itemBrief.itemId);
    else
      CommonUtils.showShortToast(this.context, "013msg数据异常，请联系小交易 客服");
  }

  private void openUserDetail(ChatMessage2 message)
  {
    UserDetail buyer = message.buyer;
    if ((buyer == null) && (message.itemBrief != null))
      buyer = message.itemBrief.itemBuyer;
    if (buyer != null)
    {
      UserBrief userBrief = new UserBrief();
      userBrief.getUserBrief(buyer);
      if (userBrief.valide())
        openUserProfile(userBrief);
      else
        CommonUtils.showShortToast(this.context, "014msg数据异常，请联系小交易 客服");
    }
    else
    {
      CommonUtils.showShortToast(this.context, "015msg数据异常，请联系小交易 客服");
    }
  }

  private void openSellerDetail(ChatMessage2 message)
  {
    if (message.itemBrief != null)
    {
      UserBrief userBrief = new UserBrief();
      userBrief.getUserBrief(message.itemBrief.itemSeller);
      if (userBrief.valide())
      {
        openUserProfile(userBrief);
        return;
      }
      CommonUtils.showShortToast(this.context, "016msg数据异常，请联系小交易 客服");
      return;
    }
    CommonUtils.showShortToast(this.context, "017msg数据异常，请联系小交易 客服");
  }

  private void openItemChatDetail(ChatMessage2 message)
  {
    if (message.itemBrief != null)
    {
      openChatSession(message.itemBrief, null);
      return;
    }
    CommonUtils.showShortToast(this.context, "018msg数据异常，请联系小交易 客服");
  }

  private void openChatSession(ItemBrief itemBrief, UserBrief userBrief)
  {
    Intent intent = new Intent(this.context, NotifyChatActivity.class);
    intent.putExtra("xjy_item_brief", itemBrief);
    if (userBrief != null)
      intent.putExtra("user_brief", userBrief);
    this.context.startActivity(intent);
  }

  private static void ignore()
  {
  }

  private void openAccountInfo()
  {
    this.context.startActivity(new Intent(this.context, AccountInfoActivity.class));
  }

  private void openReliability()
  {
    AboutReliabilityActivity.start(this.context, false);
  }

  final void openCapitalAccount()
  {
    this.context.startActivity(new Intent(this.context, CapitalAccountActivity.class));
  }

  void openItemPage(String itemId)
  {
    Navigator.openItemDetail(itemId, this.context);
  }

  private void openUserProfile(UserBrief userBrief)
  {
    NewUserInfoActivity.start(this.context, userBrief.getUid());
  }

  /**
   * The user is chosen in this order: friend first, then the seller for actionable types, then the
   * buyer as a fallback. Each missing case shows its own numbered toast.
   */
  private void openUserFromItem(ChatMessage2 message)
  {
    UserBrief userBrief = new UserBrief();
    if (message.friend != null)
    {
      userBrief.getUserBrief(message.friend);
    }
    else if (isActionable(message))
    {
      if ((message.itemBrief == null) || (message.itemBrief.itemSeller == null))
      {
        CommonUtils.showShortToast(this.context, "008msg数据异常，请联系小交易 客服");
        return;
      }
      userBrief.getUserBrief(message.itemBrief.itemSeller);
    }
    else
    {
      UserDetail buyer = resolveUserDetail(message);
      if (buyer == null)
      {
        CommonUtils.showShortToast(this.context, "009msg数据异常，请联系小交易 客服");
        return;
      }
      userBrief.getUserBrief(buyer);
    }
    if (!userBrief.valide())
      CommonUtils.showShortToast(this.context, "010msg数据异常，请联系小交易客服");
    else
      openUserProfile(userBrief);
  }

  /**
   * The message's buyer is preferred, with the item's buyer as fallback. A null message gives
   * null.
   */
  private static UserDetail resolveUserDetail(ChatMessage2 message)
  {
    UserDetail buyer;
    if (message != null)
    {
      buyer = message.buyer;
      if ((buyer == null) && (message.itemBrief != null))
        buyer = message.itemBrief.itemBuyer;
    }
    else
    {
      buyer = null;
    }
    return buyer;
  }

  /**
   * Nothing is sent when succeeded is false.
   */
  void updateAcceptedState(String msgId, boolean succeeded)
  {
    if (succeeded)
      ApiRequests.submitReadMessages(msgId, "accepted", new MessageIdCallback(this, msgId));
  }

  /**
   * Only the first message with this msgId is updated. An unknown id leaves the list unchanged.
   */
  void markAcceptedById(String msgId)
  {
    int count = getCount();
    ChatMessage2 found = null;
    for (int position = 0; position < count; position++)
    {
      Object item = getItem(position);
      if (item != null)
      {
        ChatMessage2 message = (ChatMessage2)item;
        if ((message.msgId != null) && (message.msgId.equals(msgId)))
        {
          found = message;
          break;
        }
      }
    }
    if (found != null)
    {
      found.state = MsgState.eMsgStateAccepted;
      notifyDataSetChanged();
    }
  }

  /**
   * This is a linear search returning the first match by msgId, or null when none matches.
   */
  private ChatMessage2 findMessageById(String msgId)
  {
    int count = getCount();
    for (int position = 0; position < count; position++)
    {
      Object item = getItem(position);
      if (item != null)
      {
        ChatMessage2 message = (ChatMessage2)item;
        if ((message.msgId != null) && (message.msgId.equals(msgId)))
          return message;
      }
    }
    return null;
  }

  /**
   * Messages that are not new are skipped, so no server request goes out for them.
   */
  final void markReadIfNew(ChatMessage2 message)
  {
    if ((message != null) && (message.state == MsgState.eMsgStateNew))
      updateState(message, MsgState.eMsgStateRead);
  }

  void updateState(ChatMessage2 message, MsgState state)
  {
    // The server identifies messages by msgId, so a message without one cannot be updated.
    if (message.msgId == null)
    {
      CommonUtils.showShortToast(this.context, "011msg数据异常，请联系小交易客服");
      return;
    }
    notifyListenerRefresh();
    String msgId = message.msgId;
    // This method never changes message.state itself. The new state travels to
    // MsgStateCallback together with the message, and the local update is that callback's job.
    String stateName;
    // the case numbers follow ChatMessage2's table of MsgState ordinals
    switch (ChatMessage2.msgStateSwitchTable()[state.ordinal()])
    {
    case 1:
      stateName = "read";
      break;
    case 2:
      stateName = "new";
      break;
    case 3:
      stateName = "deleted";
      break;
    case 4:
      stateName = "accepted";
      break;
    case 5:
      stateName = "rejected";
      break;
    default:
      stateName = "read";
      break;
    }
    ApiRequests.submitReadMessages(msgId, stateName, new MsgStateCallback(this, message, state));
  }

  public final void setFilterListener(PositionCallback listener)
  {
    this.filterListener = listener;
  }

  public final void setMessageCallback(ItemActionListener callback)
  {
    this.messageCallback = callback;
  }
}
