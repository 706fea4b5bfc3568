/*
 * Opens ItemDetailActivity against a fresh BackendServer and checks both what it shows and what
 * its buttons change. Each test first builds the server state through StandIn (sign-ups, published
 * items, paid purchases, agreed deals), then opens the screen with open, waits for a visible text
 * or a click listener as the sign that the item's data has arrived, and only then acts. Results
 * are checked in the server's own records (server.items, server.accounts), in toasts, or in the
 * intents the screen starts. The tests rely on the account signed up last, or named in
 * StandIn.signIn, being the one the screen acts for.
 */
package com.cynelia.activity.itemdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.map.AMapActivity;
import com.cynelia.assurance.AddAssuranceActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.AddItemRequest;
import com.cynelia.data.mode.AddItemResponse;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.DealItemRequest;
import com.cynelia.data.mode.DeleteItemRequest;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** An item's detail screen shows what the server holds; a like and a price verdict reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailJobTest {
    /**
     * Created in setUp and stopped in tearDown; the tests also read its items and accounts to
     * check what reached it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** The detail screen of the item, started as the app's lists start it. */
    private static Activity open(String itemId) {
        // Builds the intent with Navigator.createItemDetailIntent as the app's lists do, passing
        // false for its last argument; setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(ItemDetailActivity.class,
                Navigator.createItemDetailIntent(itemId, RuntimeEnvironment.getApplication(), false)).setup().get();
    }

    @Test
    public void detailShowsTheItemAndALikeReachesTheServer() {
        // The first account publishes the item at 120 and is its owner.
        final String itemId = StandIn.publish(StandIn.signUp(server, "13800000001"), "旧自行车", 120, "九成新");
        // A second account is signed up so the screen opens as a visitor, not as the owner.
        StandIn.signUp(server, "13800000002");

        final Activity detail = open(itemId);
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("旧自行车"));
        // The visible texts are the failure message, so a miss shows what the screen held; the
        // price is shown with a yuan sign before it.
        assertTrue(AppLauncher.visibleTexts(detail).toString(), AppLauncher.visibleTexts(detail).contains("￥120"));

        detail.findViewById(R.id.button_item_like).performClick();
        // The like is checked on the server: the visitor's id, looked up by phone, must list the
        // item among its likes.
        StandIn.idleUntil(() -> server.items.likedBy(server.accounts.byPhone("13800000002").id).contains(itemId));
    }

    /** An item with a location shows its map entry, which opens the map on that place. */
    @Test
    public void theMapEntryOfAnItemWithALocationOpensTheMap() {
        // The item is added with a raw AddItemRequest because it needs a location, which the
        // publish calls in these tests never pass.
        AddItemRequest add = new AddItemRequest();
        add.itemSessionId = StandIn.signUp(server, "13800000001").sessionId;
        add.name = "旧自行车";
        add.price = 120;
        add.validDays = 7;
        add.setForSale(true);
        add.setHasLocation(true);
        add.setLocationLatitude(31.2304);
        add.setLocationLongitude(121.4737);
        AddItemResponse added = StandIn.send(add);
        StandIn.signUp(server, "13800000002");

        final Activity detail = open(added.itemId);
        // A click listener on the map thumbnail is taken as the sign that the screen has the
        // item's location.
        StandIn.idleUntil(() -> detail.findViewById(R.id.image_item_map_thumb).hasOnClickListeners());
        detail.findViewById(R.id.image_item_map_thumb).performClick();
        // The map is built from the intent the thumbnail started, so it receives exactly the
        // extras the detail screen put in.
        AMapActivity map = Robolectric.buildActivity(AMapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        LatLng centre = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.fragment_map))
                .getMap().getCameraPosition().target;
        // The camera target is compared within 1e-3 degrees of the coordinates sent with the item,
        // not exactly.
        assertEquals(31.2304, centre.latitude, 1e-3);
        assertEquals(121.4737, centre.longitude, 1e-3);
    }

    @Test
    public void aVerdictReachesTheServerAndTheScreenShowsItsCount() {
        final String itemId = StandIn.publish(StandIn.signUp(server, "13800000001"), "旧自行车", 120, "九成新");
        StandIn.signUp(server, "13800000002");

        final Activity detail = open(itemId);
        // The label and its count are joined by a newline; waiting for a count of 0 first means
        // the click below must turn 0 into 1, not an unloaded value.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("不值\n0"));
        detail.findViewById(R.id.image_not_worth).performClick();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("不值\n1"));
        // NotWorthPrice in the server's item record holds the count; one click must make it 1.
        assertEquals(1, server.items.item(itemId).optInt("NotWorthPrice"));
    }

    @Test
    public void theOwnerAddsTradeAssuranceFromTheDetail() {
        // Only the owner is signed up here, so the screen opens for the owner and offers the
        // insurance button.
        final String itemId = StandIn.publish(StandIn.signUp(server, "13800000001"), "旧自行车", 120, "九成新");

        final Activity detail = open(itemId);
        StandIn.idleUntil(() -> detail.findViewById(R.id.layout_insurance_button).hasOnClickListeners());
        detail.findViewById(R.id.layout_insurance_button).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddAssuranceActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the whole ItemDetail as a Serializable extra under the key
        // ItemDetail; its itemId must match the opened item.
        assertEquals(itemId, ((ItemDetail) next.getSerializableExtra("ItemDetail")).itemId);
    }

    @Test
    public void aDeletedItemShowsTheServersReasonAndCloses() {
        final String itemId = StandIn.publish(StandIn.signUp(server, "13800000001"), "旧自行车", 120, "九成新");
        DeleteItemRequest delete = new DeleteItemRequest();
        delete.setItemId(itemId);
        // AuthSession.getAccessKey supplies the session of the account just signed up, the item's
        // owner.
        delete.setSessionId(AuthSession.getAccessKey());
        assertTrue(StandIn.<BaseResponse>send(delete).succeeded);

        final Activity detail = open(itemId);
        StandIn.idleUntil(() -> "宝贝不存在或已删除".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Lets up to three seconds of delayed main-thread work run after the toast; by then the
        // screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(detail.isFinishing());
    }

    /** A visitor's trade-assurance panel asks the seller to add assurance (requireInsurance). */
    @Test
    public void aVisitorAsksTheSellerForTradeAssurance() {
        final String itemId = StandIn.publish(StandIn.signUp(server, "13800000001"), "旧自行车", 120, "九成新");
        // The visitor's account, signed up last, is the one that asks the seller.
        StandIn.signUp(server, "13800000002");

        final Activity detail = open(itemId);
        StandIn.idleUntil(() -> detail.findViewById(R.id.layout_insurance).hasOnClickListeners());
        detail.findViewById(R.id.layout_insurance).performClick();
        // The success toast is the only check; what the server stored is not read.
        StandIn.idleUntil(() -> "发送成功~".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The buyer of an agreed deal confirms receipt from the detail's receipt entry. */
    @Test
    public void theBuyerConfirmsReceiptFromTheDetail() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        final String itemId = StandIn.publish(seller, "旧自行车", 120, "九成新");
        LoginResponse buyer = StandIn.signUp(server, "13800000002");
        // buyPaid leaves a paid purchase of the item by the buyer.
        StandIn.buyPaid(server, buyer.sessionId, itemId);
        DealItemRequest agree = new DealItemRequest();
        agree.itemId = itemId;
        agree.didAgree = true;
        agree.sessionId = seller.sessionId;
        // With the deal agreed by the seller, the buyer, still the account signed up last, opens
        // the item.
        assertTrue(StandIn.<BaseResponse>send(agree).succeeded);

        final Activity detail = open(itemId);
        StandIn.idleUntil(() -> detail.findViewById(R.id.layout_receipt).hasOnClickListeners());
        detail.findViewById(R.id.layout_receipt).performClick();
        // The right button of the confirmation dialog confirms; the receipt reaching the server
        // shows as the item's State turning to Success.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        StandIn.idleUntil(() -> "Success".equals(server.items.item(itemId).optString("State")));
    }

    /** From the detail: the seller opening an item a buyer has paid for leaves the deal to him. */
    @Test
    public void openingAPaidItemLeavesTheDealToTheSeller() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        final String itemId = StandIn.publish(seller, "旧自行车", 120, "九成新");
        LoginResponse buyer = StandIn.signUp(server, "13800000002");
        StandIn.buyPaid(server, buyer.sessionId, itemId);
        // Switches the app to the seller before the screen opens, so the paid item is seen from
        // his side.
        StandIn.signIn(seller);
        final Activity detail = open(itemId);
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("旧自行车"));
        // the app's requests go out one after another: once this one is answered, any the screen sent
        // on opening has reached the stand-in
        ItemDetailRequest after = new ItemDetailRequest();
        after.itemId = itemId;
        StandIn.send(after);
        // State must still be TBD, the value the buy tests see right after payment, so opening the
        // screen settled nothing.
        assertEquals("TBD", server.items.item(itemId).optString("State"));
    }
}
