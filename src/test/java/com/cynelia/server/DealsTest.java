package com.cynelia.server;

import com.cynelia.data.mode.BargainRequest;
import com.cynelia.data.mode.BuyItemRequest;
import com.cynelia.data.mode.BuyItemResponse;
import com.cynelia.data.mode.BuyMembershipRequest;
import com.cynelia.data.mode.BuyMembershipResponse;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.ConfirmDeliveryRequest;
import com.cynelia.data.mode.DealItemRequest;
import com.cynelia.data.mode.DealPriceOfferRequest;
import com.cynelia.data.mode.FundDetail;
import com.cynelia.data.mode.FundDetailRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.MessageListResponse;
import com.cynelia.data.mode.MessagesRequest;
import com.cynelia.data.mode.MsgType;
import com.cynelia.data.mode.SmsCodeRequest;
import com.cynelia.data.mode.WithdrawFundRequest;
import com.cynelia.data.mode.WithdrawFundResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bargaining, buying (billing answers unpaid), the deal and the funds account, through the app's requests. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() {
        StandIn.stop(server);
    }

    private static FundDetail funds(LoginResponse user) {
        FundDetailRequest request = new FundDetailRequest();
        request.sessionId = user.sessionId;
        return StandIn.send(request);
    }

    @Test
    public void aBargainedItemIsBoughtUnpaidUntilATestPaysThenDealtAndWithdrawn() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000001");
        String itemId = StandIn.publish(seller, "台灯", 50);
        LoginResponse buyer = StandIn.signUp(server, "13900000002");

        BargainRequest bargain = new BargainRequest();
        bargain.itemId = itemId;
        bargain.newPrice = 40;
        bargain.sessionId = buyer.sessionId;
        assertTrue(StandIn.send(bargain).isSucceeded());
        MessagesRequest inbox = new MessagesRequest();
        inbox.sessionId = seller.sessionId;
        inbox.limit = 10;
        ChatMessage2 offer = (ChatMessage2) ((MessageListResponse) StandIn.send(inbox)).getItems().get(0);
        assertEquals(MsgType.eMsgPriceBargain, offer.type);
        assertEquals(itemId, offer.itemBrief.itemId);
        DealPriceOfferRequest answer = new DealPriceOfferRequest();
        answer.msgId = offer.msgId;
        answer.didAgree = true;
        answer.sessionId = seller.sessionId;
        assertTrue(StandIn.send(answer).isSucceeded());

        BuyItemRequest buy = new BuyItemRequest();
        buy.itemId = itemId;
        buy.paymentProvider = "alipay";
        buy.sessionId = buyer.sessionId;
        BuyItemResponse order = StandIn.send(buy);
        assertTrue(order.getDescription(), order.isSucceeded());
        assertTrue(StandIn.page(order.getUrl()).startsWith("waiting for payment: 40.0"));
        assertEquals(0.0, funds(seller).frozen, 0);

        server.deals.markPaid(order.getUrl().substring(order.getUrl().lastIndexOf('/') + 1));
        assertEquals("paid", StandIn.page(order.getUrl()));
        assertEquals(40.0, funds(seller).frozen, 0);
        DealItemRequest agree = new DealItemRequest();
        agree.itemId = itemId;
        agree.didAgree = true;
        agree.sessionId = seller.sessionId;
        assertTrue(StandIn.send(agree).isSucceeded());
        ConfirmDeliveryRequest delivered = new ConfirmDeliveryRequest();
        delivered.itemId = itemId;
        delivered.sessionId = buyer.sessionId;
        assertTrue(StandIn.send(delivered).isSucceeded());
        FundDetail sellerFunds = funds(seller);
        assertEquals(0.0, sellerFunds.frozen, 0);
        assertEquals(40.0, sellerFunds.available, 0);

        SmsCodeRequest sms = new SmsCodeRequest();
        sms.process = SmsCodeRequest.typeWithdrawFund;
        sms.phoneNumber = "13900000001";
        assertTrue(StandIn.send(sms).isSucceeded());
        WithdrawFundRequest withdraw = new WithdrawFundRequest();
        withdraw.sessionId = seller.sessionId;
        withdraw.amount = 30;
        withdraw.phoneNumber = "13900000001";
        withdraw.verificationCode = server.accounts.codes.get("withdrawFund 13900000001");
        WithdrawFundResponse withdrawn = StandIn.send(withdraw);
        assertTrue(withdrawn.getDescription(), withdrawn.isSucceeded());
        assertEquals(30.0, withdrawn.amount, 0);
        assertEquals(10.0, funds(seller).available, 0);
        assertEquals(30.0, funds(seller).transfering, 0);
    }

    @Test
    public void membershipWaitsForPayment() throws Exception {
        LoginResponse user = StandIn.signUp(server, "13900000003");
        BuyMembershipRequest buy = new BuyMembershipRequest();
        buy.sessionId = user.sessionId;
        buy.paymentProvider = "alipay";
        buy.amount = 30;
        BuyMembershipResponse order = StandIn.send(buy);
        assertTrue(order.isSucceeded());
        assertTrue(StandIn.page(order.getUrl()).startsWith("waiting for payment"));
        assertFalse(server.accounts.byId(user.userId).profile.optBoolean("isMember", false));
    }
}
