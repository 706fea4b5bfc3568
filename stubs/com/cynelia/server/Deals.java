/*
 * Part of the stand-in for the app's backend (see BackendServer): bargaining, buying and the deal
 * that follows (the seller's decision, delivery, complaints, refunds, trade assurance) and each
 * user's funds account.
 * buyItem and buyMembership are billing: this stand-in takes no payment. Each answers an order that
 * waits for payment, with a URL on this server (/pay/<orderId>) that says so; only a test's own call
 * of markPaid marks an order paid. The funds account is the server's own ledger: an order paid
 * wholly from it (xjyFund the whole amount) is settled at once.
 * A membership's length comes from its fee (MEMBERSHIPS, the app's price list).
 * A deal moves the item through the State names the app reads (ItemState without "eItemState"):
 * paid: TBD (the seller decides) -> WaitingConfirmation (agreed) or Rejcted (refused; refunded) ->
 * Success (delivery confirmed; the seller's funds are released); Complained, AppliedForRefund,
 * AgreeRefund (refunded) and RejectRefund on the way. Each notice of a deal names the other party
 * (ChatSpeaker) and, as theId, the chat of the two about the item.
 */
package com.cynelia.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Deals {

    /** An order of buyItem or buyMembership: billing, so it waits for a payment this stand-in never takes. */
    public static class Order {
        public String id;
        public double amount;
        public boolean paid;
        public String userId;
        /** The item bought, or null for a membership. */
        public String itemId;
        /** The part paid from the buyer's funds account (xjyFund). */
        public double fund;
        public JSONObject address;
    }

    /** A user's funds account, as FundDetail reads it. */
    public static class Funds {
        public double available;
        public double frozen;
        public double transfering;
        public double insuranceAvailable;
        public double insuranceFrozen;
    }

    /** A paid item: who sold it to whom, at what price. */
    public static class Deal {
        public String itemId;
        public String sellerId;
        public String buyerId;
        public double price;
        public boolean nice;
        public String complaint;
        public String refundReason;
    }

    /** A price a buyer offered (bargain), by the id of the seller's message. */
    static class Offer {
        String itemId;
        String buyerId;
        String sellerId;
        double price;
    }

    /** Months of membership by fee. */
    private static final Map<Integer, Integer> MEMBERSHIPS = new HashMap<Integer, Integer>();
    static {
        MEMBERSHIPS.put(30, 3);
        MEMBERSHIPS.put(50, 6);
        MEMBERSHIPS.put(90, 12);
    }

    final Map<String, Order> orders = new HashMap<String, Order>();
    final Map<String, Funds> funds = new HashMap<String, Funds>();
    final Map<String, Deal> deals = new HashMap<String, Deal>();
    final Map<String, Offer> offers = new HashMap<String, Offer>();
    /** Prices sellers agreed to, by item id + " " + buyer id. */
    final Map<String, Double> agreed = new HashMap<String, Double>();
    private final BackendServer server;

    Deals(BackendServer server) {
        this.server = server;
        server.onUser("bargain", this::bargain);
        server.onUser("dealPriceOffer", this::dealPriceOffer);
        server.onUser("buyItem", this::buyItem);
        server.onUser("buyMembership", this::buyMembership);
        server.onUser("dealItem", this::dealItem);
        server.onUser("confirmDelivery", this::confirmDelivery);
        server.onUser("niceDeal", this::niceDeal);
        server.onUser("complain", this::complain);
        server.onUser("applyRefund", this::applyRefund);
        server.onUser("agreeOrRefuseRefund", this::agreeOrRefuseRefund);
        server.onUser("requireInsurance", this::requireInsurance);
        server.onUser("setInsurance", this::setInsurance);
        server.onUser("getFundDetail", this::getFundDetail);
        server.onUser("withdrawFund", this::withdrawFund);
    }

    /** For tests only: marks an order paid, as a payment provider's notice would. */
    public void markPaid(String orderId) throws JSONException {
        synchronized (server) {
            Order order = orders.get(orderId);
            if (order != null && !order.paid) {
                settle(order);
            }
        }
    }

    /**
     * Settles a paid order: the part from the funds account leaves it; an item order becomes a deal
     * the seller decides on, a membership order makes the buyer a member for the months of its fee.
     */
    private void settle(Order order) throws JSONException {
        order.paid = true;
        Accounts.User buyer = server.accounts.byId(order.userId);
        Funds buyerFunds = fundsOf(order.userId);
        buyerFunds.available -= order.fund;
        if (order.itemId == null) {
            server.accounts.extendMembership(buyer, MEMBERSHIPS.get((int) order.amount));
            return;
        }
        JSONObject item = server.items.item(order.itemId);
        if (item == null || !"Open".equals(state(item))) {
            // Sold or gone meanwhile: the money goes to the buyer's funds account.
            buyerFunds.available += order.amount;
            return;
        }
        Deal deal = new Deal();
        deal.itemId = order.itemId;
        deal.sellerId = Items.sellerId(item);
        deal.buyerId = order.userId;
        deal.price = order.amount;
        deals.put(deal.itemId, deal);
        fundsOf(deal.sellerId).frozen += deal.price;
        item.put("State", "TBD");
        item.put("BuyerDetail", new JSONObject().put("UserId", buyer.id));
        JSONObject msg = notice(deal.sellerId, "pending", buyer.nick + " 已付款 " + deal.price, buyer, deal.itemId);
        // ShippingAddress must hold Name, PhoneNumber, Province and City, or the app drops the message.
        JSONObject address = order.address;
        if (address != null && address.has("Name") && address.has("PhoneNumber") && address.has("Province") && address.has("City")) {
            item.put("ShippingAddress", address);
            msg.put("ShippingAddress", address);
        }
        notice(deal.buyerId, "paymentSucceeded", "付款成功 " + deal.price, server.accounts.byId(deal.sellerId), deal.itemId);
    }

    /**
     * Puts a deal notice in a user's message centre and gives it back: the other party as its
     * speaker, and as theId their chat about the item, made if there is none.
     */
    private JSONObject notice(String userId, String type, String text, Accounts.User other, String itemId) throws JSONException {
        return server.chats.notify(userId, type, text, other, itemId).put("theId", server.chats.open(itemId, userId, other.id).id);
    }

    Funds fundsOf(String userId) {
        Funds account = funds.get(userId);
        if (account == null) {
            account = new Funds();
            funds.put(userId, account);
        }
        return account;
    }

    /** The state the item is in, "Open" when it names none. */
    private static String state(JSONObject item) {
        return item.optString("State", "Open");
    }

    /** bargain: ItemId, NewPrice; the seller gets the offer in the message centre. */
    private JSONObject bargain(Call call, Accounts.User user) throws JSONException {
        JSONObject item = server.items.item(call.req.optString("ItemId"));
        if (item == null) {
            return call.fail("no such item");
        }
        String seller = Items.sellerId(item);
        if (user.id.equals(seller)) {
            return call.fail("this is your own item");
        }
        if (!"Open".equals(state(item))) {
            return call.fail("the item is not for sale now");
        }
        Offer offer = new Offer();
        offer.itemId = item.getString("ItemId");
        offer.buyerId = user.id;
        offer.sellerId = seller;
        offer.price = call.req.getDouble("NewPrice");
        JSONObject msg = notice(seller, "bargain", user.nick + " 出价 " + offer.price, user, offer.itemId);
        offers.put(msg.getString("MsgId"), offer);
        return call.ok();
    }

    /** dealPriceOffer: MsgId (a bargain message), DidAgree, Message; the buyer hears the answer. */
    private JSONObject dealPriceOffer(Call call, Accounts.User user) throws JSONException {
        String msgId = call.req.optString("MsgId");
        Offer offer = offers.get(msgId);
        JSONObject msg = server.chats.message(user.id, msgId);
        if (offer == null || msg == null) {
            return call.fail("no such offer");
        }
        if (msg.optString("State").equals("accepted") || msg.optString("State").equals("rejected")) {
            return call.fail("the offer is answered already");
        }
        boolean agree = call.req.optBoolean("DidAgree", false);
        msg.put("State", agree ? "accepted" : "rejected");
        if (agree) {
            agreed.put(offer.itemId + " " + offer.buyerId, offer.price);
        }
        String text = call.req.optString("Message", agree ? "同意出价 " + offer.price : "不同意出价 " + offer.price);
        notice(offer.buyerId, agree ? "priceAccepted" : "priceRejected", text, user, offer.itemId);
        return call.ok();
    }

    /** buyItem: ItemId, paymentProvider, address, xjyFund: an order that waits for payment, unless paid from the funds. */
    private JSONObject buyItem(Call call, Accounts.User user) throws JSONException {
        JSONObject item = server.items.item(call.req.optString("ItemId"));
        if (item == null) {
            return call.fail("no such item");
        }
        if (user.id.equals(Items.sellerId(item))) {
            return call.fail("this is your own item");
        }
        if (!"Open".equals(state(item))) {
            return call.fail("the item is not for sale now");
        }
        Double price = agreed.get(item.getString("ItemId") + " " + user.id);
        Order order = order(user, price != null ? price : item.optDouble("Price", 0), call.req.optDouble("xjyFund", 0));
        if (order == null) {
            return call.fail("not enough funds");
        }
        order.itemId = item.getString("ItemId");
        order.address = call.req.optJSONObject("address");
        settleFromFunds(order);
        return call.ok(new JSONObject().put("Url", payUrl(order)).put("OrderId", order.id));
    }

    /** buyMembership: Amount (a fee of MEMBERSHIPS), paymentProvider, xjyFund: as buyItem. */
    private JSONObject buyMembership(Call call, Accounts.User user) throws JSONException {
        double amount = call.req.optDouble("Amount", 0);
        if (amount != (int) amount || !MEMBERSHIPS.containsKey((int) amount)) {
            return call.fail("no such membership");
        }
        Order order = order(user, amount, call.req.optDouble("xjyFund", 0));
        if (order == null) {
            return call.fail("not enough funds");
        }
        settleFromFunds(order);
        return call.ok(new JSONObject().put("Url", payUrl(order)).put("ItemId", order.id));
    }

    /** A new unpaid order, or null when the part to pay from the funds account is more than it holds. */
    private Order order(Accounts.User user, double amount, double fund) {
        if (fund > fundsOf(user.id).available || fund > amount) {
            return null;
        }
        Order order = new Order();
        order.id = server.newId();
        order.userId = user.id;
        order.amount = amount;
        order.fund = fund;
        orders.put(order.id, order);
        return order;
    }

    /** An order paid wholly from the funds account is settled at once; any other waits for payment. */
    private void settleFromFunds(Order order) throws JSONException {
        if (order.fund > 0 && order.fund >= order.amount) {
            settle(order);
        }
    }

    private String payUrl(Order order) {
        return server.url() + "pay/" + order.id;
    }

    /** The deal of the request's ItemId, or null. */
    private Deal deal(Call call) {
        return deals.get(call.req.optString("ItemId"));
    }

    /** Sets the state on the request's MsgId message, if the user has it. */
    private void answer(Call call, Accounts.User user, String state) throws JSONException {
        JSONObject msg = server.chats.message(user.id, call.req.optString("MsgId"));
        if (msg != null) {
            msg.put("State", state);
        }
    }

    /** Gives a deal's price back to the buyer. */
    private void refund(Deal deal) {
        fundsOf(deal.sellerId).frozen -= deal.price;
        fundsOf(deal.buyerId).available += deal.price;
    }

    /** dealItem: the seller agrees (DidAgree) to a paid deal or refuses it, with a Message to the buyer. */
    private JSONObject dealItem(Call call, Accounts.User user) throws JSONException {
        Deal deal = deal(call);
        if (deal == null || !user.id.equals(deal.sellerId)) {
            return call.fail("no deal of yours on this item");
        }
        JSONObject item = server.items.item(deal.itemId);
        if (!"TBD".equals(state(item))) {
            return call.fail("the deal is decided already");
        }
        boolean agree = call.req.optBoolean("DidAgree", false);
        answer(call, user, agree ? "accepted" : "rejected");
        if (agree) {
            item.put("State", "WaitingConfirmation");
        } else {
            item.put("State", "Rejcted");
            refund(deal);
        }
        String text = call.req.optString("Message", agree ? "卖家已同意交易" : "卖家已拒绝交易");
        notice(deal.buyerId, agree ? "dealWasMade" : "rejectedBySeller", text, user, deal.itemId);
        return call.ok();
    }

    /** confirmDelivery: the buyer has the item; the seller's frozen funds become available. */
    private JSONObject confirmDelivery(Call call, Accounts.User user) throws JSONException {
        Deal deal = deal(call);
        if (deal == null || !user.id.equals(deal.buyerId)) {
            return call.fail("no deal of yours on this item");
        }
        JSONObject item = server.items.item(deal.itemId);
        String state = state(item);
        if (!"WaitingConfirmation".equals(state) && !"Complained".equals(state) && !"RejectRefund".equals(state)) {
            return call.fail("nothing to confirm");
        }
        answer(call, user, "accepted");
        item.put("State", "Success");
        Funds seller = fundsOf(deal.sellerId);
        seller.frozen -= deal.price;
        seller.available += deal.price;
        notice(deal.sellerId, "fundReceived", "买家已确认收货 " + deal.price, user, deal.itemId);
        return call.ok();
    }

    /** niceDeal: the buyer praises a finished deal. */
    private JSONObject niceDeal(Call call, Accounts.User user) throws JSONException {
        Deal deal = deal(call);
        if (deal == null || !user.id.equals(deal.buyerId) || !"Success".equals(state(server.items.item(deal.itemId)))) {
            return call.fail("no finished deal of yours on this item");
        }
        deal.nice = true;
        notice(deal.sellerId, "completed", user.nick + " 给了好评", user, deal.itemId);
        return call.ok();
    }

    /** complain: Type (e.g. undeliverable), Reason, MsgId: the buyer complains of a deal. */
    private JSONObject complain(Call call, Accounts.User user) throws JSONException {
        Deal deal = deal(call);
        if (deal == null || !user.id.equals(deal.buyerId)) {
            return call.fail("no deal of yours on this item");
        }
        answer(call, user, "accepted");
        deal.complaint = call.req.optString("Type", "") + " " + call.req.optString("Reason", "");
        server.items.item(deal.itemId).put("State", "Complained");
        notice(deal.sellerId, "conflicted", "买家投诉：" + deal.complaint.trim(), user, deal.itemId);
        BackendServer.log("complaint on item " + deal.itemId + ": " + deal.complaint.trim());
        return call.ok();
    }

    /** applyRefund: applyRefundReason, applyRefundDesc: the buyer asks for the money back. */
    private JSONObject applyRefund(Call call, Accounts.User user) throws JSONException {
        Deal deal = deal(call);
        if (deal == null || !user.id.equals(deal.buyerId)) {
            return call.fail("no deal of yours on this item");
        }
        JSONObject item = server.items.item(deal.itemId);
        String state = state(item);
        if (!"TBD".equals(state) && !"WaitingConfirmation".equals(state) && !"Complained".equals(state)) {
            return call.fail("no refund for this deal now");
        }
        deal.refundReason = call.req.optString("applyRefundReason", "") + " " + call.req.optString("applyRefundDesc", "");
        item.put("State", "AppliedForRefund");
        JSONObject msg = notice(deal.sellerId, "extended", "买家申请退款：" + deal.refundReason.trim(), user, deal.itemId);
        msg.put("Btn1", "AgreeRefund").put("Btn2", "RefuseRefund");
        return call.ok();
    }

    /** agreeOrRefuseRefund: agreeRefund, refuseRefundReson, refuseRefundDesc: the seller's answer. */
    private JSONObject agreeOrRefuseRefund(Call call, Accounts.User user) throws JSONException {
        Deal deal = deal(call);
        if (deal == null || !user.id.equals(deal.sellerId)) {
            return call.fail("no deal of yours on this item");
        }
        JSONObject item = server.items.item(deal.itemId);
        if (!"AppliedForRefund".equals(state(item))) {
            return call.fail("no refund asked for");
        }
        if (call.req.optBoolean("agreeRefund", false)) {
            item.put("State", "AgreeRefund");
            refund(deal);
            notice(deal.buyerId, "fundReturned", "卖家同意退款 " + deal.price, user, deal.itemId);
        } else {
            item.put("State", "RejectRefund");
            String why = call.req.optString("refuseRefundReson", "") + " " + call.req.optString("refuseRefundDesc", "");
            notice(deal.buyerId, "text", "卖家拒绝退款：" + why.trim(), user, deal.itemId);
        }
        return call.ok();
    }

    /** requireInsurance: a buyer asks the seller to add trade assurance to the item. */
    private JSONObject requireInsurance(Call call, Accounts.User user) throws JSONException {
        JSONObject item = server.items.item(call.req.optString("ItemId"));
        if (item == null) {
            return call.fail("no such item");
        }
        String seller = Items.sellerId(item);
        if (user.id.equals(seller)) {
            return call.fail("this is your own item");
        }
        JSONObject msg = notice(seller, "extended", user.nick + " 希望你为宝贝加上交易保障", user, item.getString("ItemId"));
        msg.put("Btn1", "SetInsurance");
        return call.ok();
    }

    /**
     * setInsurance: Insurance ("PayAfterDelivery" or "None"), ForBuyer. NeedMoreSaving (top level,
     * as InsuranceResponse reads it) is what the seller's assurance account lacks for the price.
     */
    private JSONObject setInsurance(Call call, Accounts.User user) throws JSONException {
        JSONObject item = server.items.item(call.req.optString("ItemId"));
        if (item == null || !user.id.equals(Items.sellerId(item))) {
            return call.fail("no item of yours");
        }
        String insurance = call.req.optString("Insurance", "None");
        item.put("Insurance", insurance);
        int needMore = 0;
        if ("PayAfterDelivery".equals(insurance)) {
            needMore = (int) Math.ceil(Math.max(0, item.optDouble("Price", 0) - fundsOf(user.id).insuranceAvailable));
        }
        String buyer = call.req.optString("ForBuyer", null);
        if (buyer != null && server.accounts.byId(buyer) != null) {
            notice(buyer, "text", "卖家已为宝贝设置交易保障", user, item.getString("ItemId"));
        }
        return call.ok().put("NeedMoreSaving", needMore);
    }

    /** getFundDetail: the user's funds account. */
    private JSONObject getFundDetail(Call call, Accounts.User user) throws JSONException {
        Funds account = fundsOf(user.id);
        JSONObject insurance = new JSONObject().put("Amount", account.insuranceAvailable + account.insuranceFrozen)
                .put("Frozen", account.insuranceFrozen).put("Available", account.insuranceAvailable);
        return call.ok(new JSONObject().put("Amount", account.available + account.frozen).put("Frozen", account.frozen)
                .put("Available", account.available).put("Transfering", account.transfering).put("Insurance", insurance));
    }

    /**
     * withdrawFund: Amount, PhoneNumber, VerificationCode: moves available funds to "transferring".
     * The app leaves PhoneNumber out when the code went to the user's bound phone.
     */
    private JSONObject withdrawFund(Call call, Accounts.User user) throws JSONException {
        double amount = call.req.optDouble("Amount", 0);
        Funds account = fundsOf(user.id);
        if (!(amount > 0) || amount > account.available) {
            return call.fail("not enough funds");
        }
        String phone = call.req.optString("PhoneNumber", user.phone);
        if (!phone.equals(user.phone) || !server.accounts.checkCode("withdrawFund", phone, call.req.optString("VerificationCode", null))) {
            return call.fail("wrong phone number or verification code");
        }
        account.available -= amount;
        account.transfering += amount;
        return call.ok(new JSONObject().put("Amount", amount));
    }
}
