/*
 * Turns app actions into server calls: each method builds one request object from the data.mode
 * packages, copies its arguments onto that object's fields, attaches a listener and calls send().
 * Most methods read the session key from AuthSession.getAccessKey() when they are called, so they
 * send whatever session is current at that moment; a few take the session id as an argument
 * instead, and some set none. Results come back in one of two ways: a WebResponseListener is
 * attached directly, or a LoginCallback is wrapped in a new LoginResponseHandler before it is
 * attached. Several later methods do no work of their own and only forward to an earlier method,
 * so changing the target changes both.
 */
package com.cynelia.data;

import com.cynelia.XJYApplication;
import com.cynelia.data.mode.AgreeRefundRequest;
import com.cynelia.data.mode.ApnsRegisterRequest;
import com.cynelia.data.mode.ApplyRefundRequest;
import com.cynelia.data.mode.AutoFeedSetting;
import com.cynelia.data.mode.BargainRequest;
import com.cynelia.data.mode.BuyMembershipRequest;
import com.cynelia.data.mode.ChangeAvatarRequest;
import com.cynelia.data.mode.ChangeCellPhoneRequest;
import com.cynelia.data.mode.ChangePasswordRequest;
import com.cynelia.data.mode.ChatMessage;
import com.cynelia.data.mode.ChatMessageRequest;
import com.cynelia.data.mode.CheckVersionRequest;
import com.cynelia.data.mode.CloseItemRequest;
import com.cynelia.data.mode.CommentRequest;
import com.cynelia.data.mode.ComplainRequest;
import com.cynelia.data.mode.ConfirmDeliveryRequest;
import com.cynelia.data.mode.DealItemRequest;
import com.cynelia.data.mode.DealPriceOfferRequest;
import com.cynelia.data.mode.DeleteItemRequest;
import com.cynelia.data.mode.DuplicateItemRequest;
import com.cynelia.data.mode.EstimateRiskRequest;
import com.cynelia.data.mode.FeedbackRequest;
import com.cynelia.data.mode.FriendsRequest;
import com.cynelia.data.mode.FundDetailRequest;
import com.cynelia.data.mode.GetCatInfoRequest;
import com.cynelia.data.mode.GetProfileRequest;
import com.cynelia.data.mode.InsuranceType;
import com.cynelia.data.mode.InviteRenrenFriendsRequest;
import com.cynelia.data.mode.ItemDetailRequest;
import com.cynelia.data.mode.ItemRequest;
import com.cynelia.data.mode.ItemSuccessRequest;
import com.cynelia.data.mode.LikeItemRequest;
import com.cynelia.data.mode.LikeServiceRequest;
import com.cynelia.data.mode.LogoutRequest;
import com.cynelia.data.mode.MarkMessagesRequest;
import com.cynelia.data.mode.MessagesRequest;
import com.cynelia.data.mode.NewStateRequest;
import com.cynelia.data.mode.NiceDealRequest;
import com.cynelia.data.mode.OpenAuthRequest;
import com.cynelia.data.mode.PreventUserRequest;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.ProviderDetailRequest;
import com.cynelia.data.mode.PromotionListRequest;
import com.cynelia.data.mode.RegisterCellPhoneRequest;
import com.cynelia.data.mode.ReopenItemRequest;
import com.cynelia.data.mode.ReportServiceRequest;
import com.cynelia.data.mode.ReportUserRequest;
import com.cynelia.data.mode.RequireInsuranceRequest;
import com.cynelia.data.mode.RequireRenrenPromotionRequest;
import com.cynelia.data.mode.ResetPasswordRequest;
import com.cynelia.data.mode.ServiceCategoryRequest;
import com.cynelia.data.mode.SetAllMsgReadRequest;
import com.cynelia.data.mode.SetInsuranceRequest;
import com.cynelia.data.mode.SetProfileRequest;
import com.cynelia.data.mode.ShareProfileRequest;
import com.cynelia.data.mode.ShareTopicRequest;
import com.cynelia.data.mode.SmsCodeRequest;
import com.cynelia.data.mode.TbdItemsRequest;
import com.cynelia.data.mode.UpdateLocationRequest;
import com.cynelia.data.mode.UploadContactsRequest;
import com.cynelia.data.mode.UploadImageRequest;
import com.cynelia.data.mode.UserInfoRequest;
import com.cynelia.data.mode.ValidatePhoneNumberRequest;
import com.cynelia.data.mode.WithdrawFundRequest;
import com.cynelia.data.mode.WorthPriceRequest;
import com.cynelia.data.mode.community.ActiveFilterRequest;
import com.cynelia.data.mode.community.ZoneInfoRequest;
import com.cynelia.data.mode.community.AddPostRequest;
import com.cynelia.data.mode.community.DeletePostRequest;
import com.cynelia.data.mode.community.LikePostRequest;
import com.cynelia.data.mode.community.PostDetailRequest;
import com.cynelia.data.mode.community.ReplyListRequest;
import com.cynelia.data.mode.community.PublishPostRequest;
import com.cynelia.data.mode.community.ReplyPostRequest;
import com.cynelia.data.mode.community.UploadCommunityImageRequest;
import com.cynelia.data.mode.community.ZoneDataRequest;
import com.cynelia.image.WebResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls share no state here. What they share is the
 * session key read from AuthSession and whatever send() does with the finished request.
 */
public final class ApiRequests {
   /**
    * Builds a CommentRequest from the provider id, comment id, text and coordinates. No session id
    * is set here, unlike most methods in this class.
    */
   public static void submitAddress(String providerId, String commentId, String content, double longitude, double latitude, WebResponseListener listener) {
      CommentRequest request = new CommentRequest();
      request.providerId = providerId;
      request.commentId = commentId;
      request.content = content;
      request.longitude = longitude;
      request.latitude = latitude;
      // The listener is attached before send(), so it is in place for the response. The same order
      // of steps is used in every method below: fill fields, attach listener, send last.
      request.listener = listener;
      request.send();
   }

   /**
    * Sends a ComplainRequest that carries the item and a free-text reason, with the type field set
    * to null. The answer reaches the LoginCallback through a new LoginResponseHandler.
    */
   public static void submitAddressWithCallback(String itemId, String unused, String reason, LoginCallback callback) {
      ComplainRequest request = new ComplainRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.type = null;
      request.reason = reason;
      request.listener = new LoginResponseHandler(callback);
      request.send();
   }

   /**
    * The other complaint form sets type and msgId and leaves reason null. This is the reverse of
    * the method above, where only the reason is filled.
    */
   public static void submitAddressWithCallbackB(String itemId, String msgId, String type, String unused, LoginCallback callback) {
      ComplainRequest request = new ComplainRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.type = type;
      request.reason = null;
      request.msgId = msgId;
      request.listener = new LoginResponseHandler(callback);
      request.send();
   }

   /**
    * Sends an EstimateRiskRequest with a session id the caller supplies, not the one in
    * AuthSession. Parameters come in longitude-then-latitude order. submitNearby reaches the
    * server through this method.
    */
   public static void submitAr(String sessionId, String itemId, double longitude, double latitude, WebResponseListener listener) {
      EstimateRiskRequest request = new EstimateRiskRequest();
      request.itemId = itemId;
      request.sessionId = sessionId;
      request.longitude = longitude;
      request.latitude = latitude;
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches the profile of the current session. Only the session key and the listener are set.
    */
   public static void submitAt(WebResponseListener listener) {
      GetProfileRequest request = new GetProfileRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Passes the caller's session id and the updateTime string through unchanged. No format check
    * is made here.
    */
   public static void submitAv(String sessionId, String updateTime, WebResponseListener listener) {
      GetCatInfoRequest request = new GetCatInfoRequest();
      request.sessionId = sessionId;
      request.updateTime = updateTime;
      request.listener = listener;
      request.send();
   }

   /**
    * Sends a DealItemRequest that also carries msgId. The reply goes through a
    * LoginResponseHandler. submitBooleanWithCallback below builds the same request without msgId.
    */
   public static void submitBooleanUserWithCallback(String itemId, String msgId, boolean didAgree, LoginCallback callback) {
      DealItemRequest request = new DealItemRequest();
      request.didAgree = didAgree;
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.msgId = msgId;
      request.listener = new LoginResponseHandler(callback);
      request.send();
   }

   /**
    * Same deal decision as above but without a message id. setFavorite further down builds this
    * request again with a plain WebResponseListener.
    */
   public static void submitBooleanWithCallback(String itemId, boolean didAgree, LoginCallback callback) {
      DealItemRequest request = new DealItemRequest();
      request.didAgree = didAgree;
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = new LoginResponseHandler(callback);
      request.send();
   }

   /**
    * Requests an SMS code for a phone number. The process string is forwarded as given, and no
    * session is attached, so this can be called before sign-in.
    */
   public static void submitBtPair(String phoneNumber, String process, WebResponseListener listener) {
      SmsCodeRequest request = new SmsCodeRequest();
      request.phoneNumber = phoneNumber;
      request.process = process;
      request.listener = listener;
      request.send();
   }

   /**
    * Uploads the avatar as raw bytes together with the current session key. The array is handed
    * over as it is.
    */
   public static void submitByteUpload(byte[] avatar, WebResponseListener listener) {
      ChangeAvatarRequest request = new ChangeAvatarRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.avatar = avatar;
      request.listener = listener;
      request.send();
   }

   /**
    * Sends a location chat message. The coordinates are stored on the ChatMessage and chatMsgCode
    * is set to 2. The parameters arrive latitude first, which is the reverse of several other
    * methods here.
    */
   public static void submitContentWithCoords(String sessionId, String participantId, String itemId, String chatId, double latitude, double longitude, WebResponseListener listener) {
      ChatMessage message = new ChatMessage();
      message.latitude = latitude;
      message.longitude = longitude;
      // Code 2 is the value this class uses for messages that carry coordinates; the image variant
      // below uses 1.
      message.chatMsgCode = 2;
      ChatMessageRequest request = new ChatMessageRequest();
      request.sessionId = sessionId;
      request.chatId = chatId;
      request.participantId = participantId;
      request.itemId = itemId;
      request.chatMessage = message;
      request.listener = listener;
      request.send();
   }

   /**
    * Sends an image chat message: chatMsgCode 1. The bytes go on the ChatMessageRequest itself,
    * not on the ChatMessage, so the message object carries only its code.
    */
   public static void submitContentWithImage(String sessionId, String participantId, String itemId, String chatId, byte[] binaryData, WebResponseListener listener) {
      ChatMessage message = new ChatMessage();
      message.chatMsgCode = 1;
      ChatMessageRequest request = new ChatMessageRequest();
      request.sessionId = sessionId;
      request.participantId = participantId;
      request.itemId = itemId;
      request.chatId = chatId;
      request.chatMessage = message;
      request.binaryData = binaryData;
      request.listener = listener;
      request.send();
   }

   /**
    * Reports the device location under the current session. It takes latitude before longitude;
    * callers switching between this and the geo methods below must keep the order straight.
    */
   public static void submitCoordinates(double latitude, double longitude, WebResponseListener listener) {
      UpdateLocationRequest request = new UpdateLocationRequest();
      request.latitude = latitude;
      request.longitude = longitude;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Logs out the session id the caller passes, with source and clientId. The current AuthSession
    * key is not read here.
    */
   public static void submitCr(String sessionId, String source, String clientId, WebResponseListener listener) {
      LogoutRequest request = new LogoutRequest();
      request.sessionId = sessionId;
      request.source = source;
      request.clientId = clientId;
      request.listener = listener;
      request.send();
   }

   /**
    * Asks for messages with limit and offset both at 0. No other paging values can be sent through
    * this method.
    */
   public static void submitCountZero(WebResponseListener listener) {
      MessagesRequest request = new MessagesRequest();
      request.limit = 0;
      request.offset = 0;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Despite its place among delete-style names, this builds an ItemDetailRequest. getItemDetail
    * forwards here.
    */
   public static void submitDelete(String itemId, WebResponseListener listener) {
      ItemDetailRequest request = new ItemDetailRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Withdraws funds: amount is a double, and the SMS verification code and phone number travel
    * with it under the current session.
    */
   public static void submitDoubleString(double amount, String verificationCode, String phoneNumber, WebResponseListener listener) {
      WithdrawFundRequest request = new WithdrawFundRequest();
      request.amount = amount;
      request.sessionId = AuthSession.getAccessKey();
      request.verificationCode = verificationCode;
      request.phoneNumber = phoneNumber;
      request.listener = listener;
      request.send();
   }

   /**
    * Asks for insurance on one item under the current session.
    */
   public static void submitDvString(String itemId, WebResponseListener listener) {
      RequireInsuranceRequest request = new RequireInsuranceRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.itemId = itemId;
      request.listener = listener;
      request.send();
   }

   /**
    * Likes or unlikes a service provider. No session id is set on this request.
    */
   public static void submitFlag(String providerId, boolean liked, WebResponseListener listener) {
      LikeServiceRequest request = new LikeServiceRequest();
      request.liked = liked;
      request.providerId = providerId;
      request.listener = listener;
      request.send();
   }

   /**
    * Answers a price offer identified by msgId, with didAgree carrying the seller's answer.
    */
   public static void submitFlagUser(String msgId, boolean didAgree, WebResponseListener listener) {
      DealPriceOfferRequest request = new DealPriceOfferRequest();
      request.didAgree = didAgree;
      request.msgId = msgId;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Applies for a refund with a reason and a longer description, under the current session.
    */
   public static void submitFourStrings(String itemId, String reason, String description, WebResponseListener listener) {
      ApplyRefundRequest request = new ApplyRefundRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.itemId = itemId;
      request.reason = reason;
      request.description = description;
      request.listener = listener;
      request.send();
   }

   /**
    * Sends a DuplicateItemRequest with the item, session and position, parameters in
    * longitude-then-latitude order. submitGeoWithCallback builds the identical request but reports
    * through a LoginResponseHandler.
    */
   public static void submitGeo(String itemId, double longitude, double latitude, WebResponseListener listener) {
      DuplicateItemRequest request = new DuplicateItemRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.longitude = longitude;
      request.latitude = latitude;
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches provider details for a position; no session is attached.
    */
   public static void submitGeoPoint(String providerId, double longitude, double latitude, WebResponseListener listener) {
      ProviderDetailRequest request = new ProviderDetailRequest();
      request.providerId = providerId;
      request.longitude = longitude;
      request.latitude = latitude;
      request.listener = listener;
      request.send();
   }

   /**
    * Callback form of submitGeo. The fields are the same; only the listener differs.
    */
   public static void submitGeoWithCallback(String itemId, double longitude, double latitude, LoginCallback callback) {
      DuplicateItemRequest request = new DuplicateItemRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.longitude = longitude;
      request.latitude = latitude;
      request.listener = new LoginResponseHandler(callback);
      request.send();
   }

   /**
    * Sends an ItemSuccessRequest holding only the item id, with no session. completeItem forwards
    * here.
    */
   public static void submitIdString(String itemId, WebResponseListener listener) {
      ItemSuccessRequest request = new ItemSuccessRequest();
      request.itemId = itemId;
      request.listener = listener;
      request.send();
   }

   /**
    * Sets insurance on an item. The InsuranceType enum value is turned into its string form by
    * InsuranceType.getInsuranceTypeString before it is stored, so the request carries a string,
    * not the enum. forBuyer is also passed as a string.
    */
   public static void submitInsurance(String itemId, InsuranceType type, String forBuyer, WebResponseListener listener) {
      SetInsuranceRequest request = new SetInsuranceRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.itemId = itemId;
      request.insurance = InsuranceType.getInsuranceTypeString(type);
      request.forBuyer = forBuyer;
      request.listener = listener;
      request.send();
   }

   /**
    * Sends a bargain with the new price as an int, so a price with a fractional part cannot be
    * sent through this method.
    */
   public static void submitIntWithCallback(String itemId, int newPrice, LoginCallback callback) {
      BargainRequest request = new BargainRequest();
      request.itemId = itemId;
      request.newPrice = newPrice;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = new LoginResponseHandler(callback);
      request.send();
   }

   /**
    * Buys a membership: amount and fund are doubles and paymentProvider names the payment channel,
    * all under the current session.
    */
   public static void submitLocation(double amount, double fund, String paymentProvider, WebResponseListener listener) {
      BuyMembershipRequest request = new BuyMembershipRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.amount = amount;
      request.fund = fund;
      request.paymentProvider = paymentProvider;
      request.listener = listener;
      request.send();
   }

   /**
    * Builds a FriendsRequest for the current session.
    */
   public static void submitLogout(WebResponseListener listener) {
      FriendsRequest request = new FriendsRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Confirms delivery of an item and includes msgId. submitWithCallback builds the same request
    * without msgId.
    */
   public static void submitNamedWithCallback(String itemId, String msgId, LoginCallback callback) {
      ConfirmDeliveryRequest request = new ConfirmDeliveryRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.msgId = msgId;
      request.listener = new LoginResponseHandler(callback);
      request.send();
   }

   // Estimates without a known location (-999 marks missing coordinates)
   public static void submitNearby(String sessionId, String itemId, WebResponseListener listener) {
      // Both coordinates get the same value, so the longitude/latitude order of submitAr does not
      // matter here.
      submitAr(sessionId, itemId, -999.0, -999.0, listener);
   }

   /**
    * Reports a service provider with a reason. No session id is set.
    */
   public static void submitPair(String providerId, String reason, WebResponseListener listener) {
      ReportServiceRequest request = new ReportServiceRequest();
      request.providerId = providerId;
      request.reason = reason;
      request.listener = listener;
      request.send();
   }

   /**
    * Records a profile share for uid from the given source.
    */
   public static void submitPairB(String uid, String source, WebResponseListener listener) {
      ShareProfileRequest request = new ShareProfileRequest();
      request.uid = uid;
      request.source = source;
      request.listener = listener;
      request.send();
   }

   /**
    * Records a topic share from the given source.
    */
   public static void submitPairC(String topic, String source, WebResponseListener listener) {
      ShareTopicRequest request = new ShareTopicRequest();
      request.topic = topic;
      request.source = source;
      request.listener = listener;
      request.send();
   }

   /**
    * Reports a user with a reason. Like the service report above, no session is attached.
    */
   public static void submitPairWithTag(String userId, String reason, WebResponseListener listener) {
      ReportUserRequest request = new ReportUserRequest();
      request.userId = userId;
      request.reason = reason;
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches the promotion list; only the listener is set.
    */
   public static void submitRequest(WebResponseListener listener) {
      PromotionListRequest request = new PromotionListRequest();
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches service categories; only the listener is set.
    */
   public static void requestServiceCategories(WebResponseListener listener) {
      ServiceCategoryRequest request = new ServiceCategoryRequest();
      request.listener = listener;
      request.send();
   }

   /**
    * Sets or clears the prevent flag for one user.
    */
   public static void submitPreventUser(String userId, boolean prevented, WebResponseListener listener) {
      PreventUserRequest request = new PreventUserRequest();
      request.userId = userId;
      request.prevent = prevented;
      request.listener = listener;
      request.send();
   }

   /**
    * Fixed-true form of submitRefundDecision. submitToggleOn also ends up here.
    */
   public static void agreeRefund(String itemId, WebResponseListener listener) {
      submitRefundDecision(itemId, true, listener);
   }

   /**
    * Fixed-false form of submitRefundDecision.
    */
   public static void rejectRefund(String itemId, WebResponseListener listener) {
      submitRefundDecision(itemId, false, listener);
   }

   /**
    * Sends the seller's decision on a refund with the item, the decision and the session id.
    */
   public static void submitRefundDecision(String itemId, boolean agreed, WebResponseListener listener) {
      AgreeRefundRequest request = new AgreeRefundRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.itemId = itemId;
      request.agreeRefund = agreed;
      request.listener = listener;
      request.send();
   }

   /**
    * Sends an open-auth sign-in with the third-party token, user id and source. The session id is
    * added only when AuthSession already holds a key, so a first sign-in goes out without one.
    */
   public static void submitSearch(String token, String userId, String source, WebResponseListener listener) {
      OpenAuthRequest request = new OpenAuthRequest();
      request.source = source;
      request.token = token;
      request.userId = userId;
      if(AuthSession.getAccessKey() != null) {
         request.sessionId = AuthSession.getAccessKey();
      }

      // This is the only method in this class that sets timeouts. The read timeout of 40000 is
      // twice the connect timeout of 20000.
      request.connectTimeout = 20000;
      request.readTimeout = 40000;
      request.listener = listener;
      request.send();
   }

   /**
    * Marks all messages read. No session id is set on this request.
    */
   public static void submitSimple(WebResponseListener listener) {
      SetAllMsgReadRequest request = new SetAllMsgReadRequest();
      request.listener = listener;
      request.send();
   }

   /**
    * Asks for the new-state data; only the listener is set.
    */
   public static void requestNewState(WebResponseListener listener) {
      NewStateRequest request = new NewStateRequest();
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches fund details for the current session. submitAccount forwards here.
    */
   public static void requestFundDetail(WebResponseListener listener) {
      FundDetailRequest request = new FundDetailRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches one item by id with no session attached.
    */
   public static void submitSingle(String itemId, WebResponseListener listener) {
      ItemRequest request = new ItemRequest();
      request.itemId = itemId;
      request.listener = listener;
      request.send();
   }

   /**
    * Checks a phone number before registration. No session is attached.
    */
   public static void submitStringOnly(String phoneNumber, WebResponseListener listener) {
      ValidatePhoneNumberRequest request = new ValidatePhoneNumberRequest();
      request.phoneNumber = phoneNumber;
      request.listener = listener;
      request.send();
   }

   /**
    * Sends a WorthPriceRequest without setting worth. setStringFlag below sets that field.
    */
   public static void requestWorthPrice(String itemId, WebResponseListener listener) {
      WorthPriceRequest request = new WorthPriceRequest();
      request.itemId = itemId;
      request.listener = listener;
      request.send();
   }

   /**
    * Registers a push client id and type for the current session. No listener is attached, so the
    * caller gets no result back.
    */
   public static void submitStringPairNoCallback(String type, String clientId) {
      ApnsRegisterRequest request = new ApnsRegisterRequest();
      request.clientId = clientId;
      request.type = type;
      request.sessionId = AuthSession.getAccessKey();
      request.send();
   }

   /**
    * Checks for updates. It sends XJYApplication.versionName as read at call time, together with
    * the session key.
    */
   public static void submitToken(WebResponseListener listener) {
      CheckVersionRequest request = new CheckVersionRequest();
      request.currentVersion = XJYApplication.versionName;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Resets the password with phone, new password and SMS code. The session key is attached, which
    * may be null when the user is signed out.
    */
   public static void submitTriple(String phone, String password, String verificationCode, WebResponseListener listener) {
      ResetPasswordRequest request = new ResetPasswordRequest();
      request.phone = phone;
      request.password = password;
      request.verificationCode = verificationCode;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Same argument shape as submitTriple, but builds a RegisterCellPhoneRequest, whose phone field
    * is named phoneNumber rather than phone.
    */
   public static void submitTripleB(String phoneNumber, String password, String verificationCode, WebResponseListener listener) {
      RegisterCellPhoneRequest request = new RegisterCellPhoneRequest();
      request.phoneNumber = phoneNumber;
      request.password = password;
      request.verificationCode = verificationCode;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Builds a DeleteItemRequest for the item under the current session.
    */
   public static void submitUserName(String itemId, WebResponseListener listener) {
      DeleteItemRequest request = new DeleteItemRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Closes an item and reports through a LoginResponseHandler.
    */
   public static void submitUserNameWithCallback(String itemId, LoginCallback callback) {
      CloseItemRequest request = new CloseItemRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = new LoginResponseHandler(callback);
      request.send();
   }

   /**
    * Fetches the session's TbdItemsRequest list; only the session key and listener are set.
    */
   public static void submitUserOnly(WebResponseListener listener) {
      TbdItemsRequest request = new TbdItemsRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Sends a NiceDealRequest for the item under the current session.
    */
   public static void submitUserString(String itemId, WebResponseListener listener) {
      NiceDealRequest request = new NiceDealRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.itemId = itemId;
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches another user's info. The caller's source string is sent along with the current
    * session.
    */
   public static void submitUserStringPair(String userId, String source, WebResponseListener listener) {
      UserInfoRequest request = new UserInfoRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.source = source;
      request.userId = userId;
      request.listener = listener;
      request.send();
   }

   /**
    * Changes the account phone number, confirmed by the SMS code sent to the new number.
    */
   public static void submitWPair(String phoneNumber, String verificationCode, WebResponseListener listener) {
      ChangeCellPhoneRequest request = new ChangeCellPhoneRequest();
      request.phoneNumber = phoneNumber;
      request.sessionId = AuthSession.getAccessKey();
      request.verificationCode = verificationCode;
      request.listener = listener;
      request.send();
   }

   /**
    * Confirms delivery without a message id; the callback is wrapped as in
    * submitNamedWithCallback.
    */
   public static void submitWithCallback(String itemId, LoginCallback callback) {
      ConfirmDeliveryRequest request = new ConfirmDeliveryRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = new LoginResponseHandler(callback);
      request.send();
   }

   /**
    * Changes the password. Both the old and the new password travel together under the current
    * session.
    */
   public static void submitYPair(String oldPassword, String newPassword, WebResponseListener listener) {
      ChangePasswordRequest request = new ChangePasswordRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.oldPassword = oldPassword;
      request.newPassword = newPassword;
      request.listener = listener;
      request.send();
   }

   /**
    * Quick feedback sets quick to true and sends no content or tag.
    */
   public static void submitQuickFeedback(String itemId, WebResponseListener listener) {
      FeedbackRequest request = new FeedbackRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.quick = true;
      request.listener = listener;
      request.send();
   }

   /**
    * Full feedback sets quick to false and adds content and tag.
    */
   public static void submitFeedback(String itemId, String content, String tag, WebResponseListener listener) {
      FeedbackRequest request = new FeedbackRequest();
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.quick = false;
      request.content = content;
      request.tag = tag;
      request.listener = listener;
      request.send();
   }

   /**
    * Uploads the contact list as an untyped List. The source argument is stored as
    * ownerPhoneNumber, and only when it is not null; otherwise that field keeps its default.
    */
   public static void uploadContacts(List contacts, String source, WebResponseListener listener) {
      UploadContactsRequest request = new UploadContactsRequest();
      request.contacts = contacts;
      request.sessionId = AuthSession.getAccessKey();
      if(source != null) {
         request.ownerPhoneNumber = source;
      }
      request.listener = listener;
      request.send();
   }

   /**
    * Sends an invite for the given array of friend ids under the current session.
    */
   public static void uploadArray(String[] friends, WebResponseListener listener) {
      InviteRenrenFriendsRequest request = new InviteRenrenFriendsRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.friends = friends;
      request.listener = listener;
      request.send();
   }

   /**
    * Uploads raw image bytes with an UploadImageRequest. The community upload further down uses a
    * different request type.
    */
   public static void uploadBytes(byte[] imageData, WebResponseListener listener) {
      UploadImageRequest request = new UploadImageRequest();
      request.imageData = imageData;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Asks for a promotion on one item aimed at the given friends.
    */
   public static void uploadNamedArray(String itemId, String[] friends, WebResponseListener listener) {
      RequireRenrenPromotionRequest request = new RequireRenrenPromotionRequest();
      request.sessionId = AuthSession.getAccessKey();
      request.itemId = itemId;
      request.friends = friends;
      request.listener = listener;
      request.send();
   }

   /**
    * Saves the whole Profile object in one request.
    */
   public static void saveProfile(Profile profile, WebResponseListener listener) {
      SetProfileRequest request = new SetProfileRequest();
      request.profile = profile;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches community zone data for a position. No session is set on this request.
    */
   public static void updateCommunityCoordinate(double latitude, double longitude, WebResponseListener listener) {
      ZoneDataRequest request = new ZoneDataRequest();
      request.latitude = latitude;
      request.longitude = longitude;
      request.listener = listener;
      request.send();
   }

   /**
    * Community image upload: the same inputs as uploadBytes, but built as
    * UploadCommunityImageRequest.
    */
   public static void uploadImage(byte[] imageData, WebResponseListener listener) {
      UploadCommunityImageRequest request = new UploadCommunityImageRequest();
      request.imageData = imageData;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Takes longitude first but assigns each field by name, so the values reach the right fields
    * whatever the order.
    */
   public static void updateLocation(double longitude, double latitude, WebResponseListener listener) {
      ActiveFilterRequest request = new ActiveFilterRequest();
      request.latitude = latitude;
      request.longitude = longitude;
      request.listener = listener;
      request.send();
   }

   /**
    * The communityId argument goes into the request's zoneId field.
    */
   public static void requestCommunityInfo(String communityId, WebResponseListener listener) {
      ZoneInfoRequest request = new ZoneInfoRequest();
      request.zoneId = communityId;
      request.listener = listener;
      request.send();
   }

   /**
    * Creates a post in a zone: communityId is stored as zoneId and images as an untyped List.
    * Parameters run longitude then latitude; publishPost below uses the reverse order.
    */
   public static void createPost(String communityId, String title, String content, List images, double longitude, double latitude, WebResponseListener listener) {
      AddPostRequest request = new AddPostRequest();
      request.zoneId = communityId;
      request.title = title;
      request.content = content;
      request.images = images;
      request.latitude = latitude;
      request.longitude = longitude;
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches one post. The methods community and submitCommunityName both forward here.
    */
   public static void requestPostDetail(String postId, WebResponseListener listener) {
      PostDetailRequest request = new PostDetailRequest();
      request.postId = postId;
      request.listener = listener;
      request.send();
   }

   /**
    * Deletes a post by id; no session is attached here.
    */
   public static void deletePost(String postId, WebResponseListener listener) {
      DeletePostRequest request = new DeletePostRequest();
      request.postId = postId;
      request.listener = listener;
      request.send();
   }

   /**
    * Fetches the replies to one post.
    */
   public static void requestPostReplies(String postId, WebResponseListener listener) {
      ReplyListRequest request = new ReplyListRequest();
      request.postId = postId;
      request.listener = listener;
      request.send();
   }

   /**
    * The third argument is sent as the Source key alongside postId.
    */
   public static void likePost(String postId, boolean liked, String replyId, WebResponseListener listener) {
      LikePostRequest request = new LikePostRequest();
      request.liked = liked;
      request.postId = postId;
      request.source = replyId;
      request.listener = listener;
      request.send();
   }

   /**
    * Replies to a post, optionally to a user and to an earlier reply, with an untyped List of
    * images.
    */
   public static void replyPost(String postId, String replyToUserId, String content, String replyId, List images, WebResponseListener listener) {
      ReplyPostRequest request = new ReplyPostRequest();
      request.postId = postId;
      request.replyToUserId = replyToUserId;
      request.content = content;
      request.replyId = replyId;
      request.images = images;
      request.listener = listener;
      request.send();
   }

   /**
    * Publishes a post. Unlike createPost, it stores the id in communityId, takes latitude before
    * longitude and adds the anonymous flag.
    */
   public static void publishPost(String communityId, String title, String content, List images, double latitude, double longitude, boolean anonymous, WebResponseListener listener) {
      PublishPostRequest request = new PublishPostRequest();
      request.communityId = communityId;
      request.title = title;
      request.content = content;
      request.images = images;
      request.longitude = longitude;
      request.latitude = latitude;
      request.anonymous = anonymous;
      request.listener = listener;
      request.send();
   }

   /**
    * Sets the auto-feed switch; only enabled and the listener are filled.
    */
   public static void updateSwitch(boolean enabled, WebResponseListener listener) {
      AutoFeedSetting request = new AutoFeedSetting();
      request.enabled = enabled;
      request.listener = listener;
      request.send();
   }
   
   /**
    * Wraps the single pmId in a one-element list, because MarkMessagesRequest takes a list of ids,
    * and sends it with the given state.
    */
   public static void submitReadMessages(String pmId, String state, LoginCallback callback) {
		MarkMessagesRequest mmr = new MarkMessagesRequest();
		ArrayList<String> msgIdList = new ArrayList<String>(1);
		msgIdList.add(pmId);
		mmr.msgIdList = msgIdList;
		mmr.state = state;
		mmr.sessionId = AuthSession.getAccessKey();
		mmr.listener = new LoginResponseHandler(callback);
		mmr.send();
	}

   
    /**
     * Sends a LikeItemRequest for the id, with the answer going to the callback through a
     * LoginResponseHandler.
     */
    public static void clearWithCallback(String id, LoginCallback mCallback) {
		LikeItemRequest lir = new LikeItemRequest();
		lir.itemId = id;
		lir.sessionId = AuthSession.getAccessKey();
		lir.listener = new LoginResponseHandler(mCallback);
		lir.send();
	}
    
    /**
     * Fixes the state to "read" for one message.
     */
    private static void markRead(String pmId, LoginCallback callback) {
		submitReadMessages(pmId, "read", callback);
    }
	
	/**
	 * Sets requestBuilder.requestId to the same id as itemId and clears source, then sends with
	 * the plain listener. reportShare forwards here.
	 */
	public static void clearAndSubmit(String id, WebResponseListener mListener) {
		LikeItemRequest lir = new LikeItemRequest();
		lir.requestBuilder.requestId = id;
		lir.itemId = id;
		lir.sessionId = AuthSession.getAccessKey();
		lir.source = null;
		lir.listener = mListener;
		lir.send();
	}
	
	/**
	 * Builds the same LikeItemRequest as clearAndSubmit: requestId and itemId are both id and
	 * source is null.
	 */
	private static void clearAndSubmitPrivate(String id, String source, WebResponseListener mListener) {
		LikeItemRequest lir = new LikeItemRequest();
		lir.requestBuilder.requestId = id;
		lir.itemId = id;
		lir.sessionId = AuthSession.getAccessKey();
		lir.source = null;
		lir.listener = mListener;
		lir.send();
	}

   /**
    * Forwards to requestFundDetail.
    */
   public static void submitAccount(WebResponseListener listener) {
      requestFundDetail(listener);
   }

   /**
    * Forwards to submitDelete, which builds the ItemDetailRequest.
    */
   public static void getItemDetail(String itemId, WebResponseListener listener) {
      submitDelete(itemId, listener);
   }

   /**
    * The seller's answer to a deal waiting for a decision.
    */
   public static void setFavorite(String itemId, boolean didAgree, WebResponseListener listener) {
      // The same DealItemRequest as submitBooleanWithCallback, but with the listener attached
      // directly instead of through a LoginResponseHandler.
      DealItemRequest request = new DealItemRequest();
      request.didAgree = didAgree;
      request.itemId = itemId;
      request.sessionId = AuthSession.getAccessKey();
      request.listener = listener;
      request.send();
   }

   /**
    * Sends the worth flag for an item. No session is set on this request.
    */
   public static void setStringFlag(String itemId, boolean worth, WebResponseListener listener) {
      WorthPriceRequest request = new WorthPriceRequest();
      request.itemId = itemId;
      request.worth = worth;
      request.listener = listener;
      request.send();
   }

   /**
    * Forwards to setStringFlag with the same listener; nothing is wrapped.
    */
   public static void setStringFlagWithCallback(String itemId, boolean worth, WebResponseListener listener) {
      setStringFlag(itemId, worth, listener);
   }

   /**
    * Forwards to agreeRefund, so it sends a refund decision of true.
    */
   public static void submitToggleOn(String itemId, WebResponseListener listener) {
      agreeRefund(itemId, listener);
   }

   /**
    * Forwards to submitIdString, which sends an ItemSuccessRequest.
    */
   public static void completeItem(String itemId, WebResponseListener listener) {
      submitIdString(itemId, listener);
   }

   /**
    * ReopenItemRequest is filled through setItemId and setSessionId rather than direct field
    * writes; the listener is still set as a field before send().
    */
   public static void clearToken(String itemId, WebResponseListener listener) {
      ReopenItemRequest request = new ReopenItemRequest();
      request.setItemId(itemId);
      request.setSessionId(AuthSession.getAccessKey());
      request.listener = listener;
      request.send();
   }

   /**
    * Forwards to clearAndSubmit.
    */
   public static void reportShare(String itemId, WebResponseListener listener) {
      clearAndSubmit(itemId, listener);
   }

   /**
    * Forwards to requestPostDetail.
    */
   public static void community(String postId, WebResponseListener listener) {
      requestPostDetail(postId, listener);
   }

   /**
    * Forwards to requestPostDetail, the same as the method above.
    */
   public static void submitCommunityName(String postId, WebResponseListener listener) {
      requestPostDetail(postId, listener);
   }

   /**
    * Forwards to likePost with the same arguments in the same order.
    */
   public static void submitCommunityFlag(String postId, boolean liked, String source, WebResponseListener listener) {
      likePost(postId, liked, source, listener);
   }
}
