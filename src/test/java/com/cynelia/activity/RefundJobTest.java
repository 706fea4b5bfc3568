/*
 * Tests the refund flow through real screens under Robolectric against a BackendServer from
 * StandIn, checking both the screen results and the item's State string on the server. The first
 * test drives the buyer's apply screen and then the seller's refuse screen, and each picks its
 * reason with pickLastReason. The other three tests share itemAwaitingRefund, which reaches the
 * applied state through direct requests and leaves the seller signed in. They then agree to the
 * refund from the item detail, the selling list or the message centre. Before each screen that
 * needs a different user, StandIn.signIn switches the session.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.itemdetail.ItemDetailActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ApplyRefundRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.UploadImageRequest;
import com.cynelia.data.mode.UploadImageResponse;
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


/** The buyer of a paid item applies for a refund; the seller refuses it with a reason, or agrees from the item, his selling list or his message centre. */
@RunWith(RobolectricTestRunner.class)
public class RefundJobTest {
    /**
     * Assigned anew in setUp before every test and given back to StandIn.stop in tearDown; the
     * tests read item states from it.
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

    /** Picks the last reason in the wheel the screen opens (a long drag up), and confirms it. */
    private static void pickLastReason(Activity screen, int opener) {
        // Idling lets the opener's dialog show before getLatestDialog reads it.
        screen.findViewById(opener).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.scroll_view);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // A drag from y 100 to y -10000 goes far past any wheel height, so the wheel stops on its
        // last entry however many reasons it holds.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, -10000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -10000, 0));
        // The confirm button writes the chosen reason back to the screen, where the test reads it.
        dialog.findViewById(R.id.id_scroll_select).performClick();
    }

    /** A small real JPEG, as the item's photo. */
    private static byte[] picture() throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Encodes a blank 8×8 RGB image with the desktop ImageIO, which yields real JPEG bytes for
        // the upload.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void theBuyerAppliesForARefundAndTheSellerRefusesIt() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000051");
        UploadImageRequest upload = new UploadImageRequest();
        upload.imageData = picture();
        upload.sessionId = seller.sessionId;
        // The uploaded image's id is passed to publish, so the item carries a photo.
        final String itemId = StandIn.publish(seller, "台灯", 50, null, ((UploadImageResponse) StandIn.send(upload)).imageId);
        StandIn.signUp(server, "13900000052");
        // The buyer pays with the access key that AuthSession holds after the buyer's sign-up.
        StandIn.buyPaid(server, com.cynelia.data.AuthSession.getAccessKey(), itemId);

        final ApplyRefundActivity apply = Robolectric.buildActivity(ApplyRefundActivity.class,
                new android.content.Intent().putExtra(ApplyRefundActivity.EXTRA_ITEM_ID, itemId)).setup().get();
        // The item's name in the header shows that the item has loaded before any button is
        // pressed.
        StandIn.idleUntil(() -> "台灯".equals(((TextView) apply.findViewById(R.id.item_name)).getText().toString()));
        // Without a reason nothing is sent.
        apply.findViewById(R.id.action_btn).performClick();
        // A press without a reason only shows this toast and leaves the server state at TBD.
        assertEquals("请选择退款原因~", ShadowToast.getTextOfLatestToast());
        assertEquals("TBD", server.items.item(itemId).getString("State"));
        pickLastReason(apply, R.id.group);
        assertEquals("其他", ((TextView) apply.findViewById(R.id.reason)).getText().toString());
        ((EditText) apply.findViewById(R.id.description_input)).setText("买错了");
        apply.findViewById(R.id.action_btn).performClick();
        // The screen finishes after the apply request; the test then expects result code 8 and the
        // AppliedForRefund state.
        StandIn.idleUntil(apply::isFinishing);
        assertEquals(8, shadowOf(apply).getResultCode());
        assertEquals("AppliedForRefund", server.items.item(itemId).getString("State"));

        // The refuse screen has to act as the seller, so the session switches back before the
        // screen is built.
        StandIn.signIn(seller);
        final RefuseRefundActivity refuse = Robolectric.buildActivity(RefuseRefundActivity.class,
                new android.content.Intent().putExtra(RefuseRefundActivity.ITEM_ID_KEY, itemId)).setup().get();
        StandIn.idleUntil(() -> "台灯".equals(((TextView) refuse.findViewById(R.id.titles)).getText().toString()));
        pickLastReason(refuse, R.id.select_reason);
        ((EditText) refuse.findViewById(R.id.explain_edit)).setText("已发货");
        refuse.findViewById(R.id.yes_my_lord).performClick();
        StandIn.idleUntil(refuse::isFinishing);
        // The expected result code differs from the apply screen's 8, and the server records
        // RejectRefund.
        assertEquals(9, shadowOf(refuse).getResultCode());
        assertEquals("RejectRefund", server.items.item(itemId).getString("State"));
    }

    /** The seller's item, paid for, whose buyer has applied for a refund; the seller is signed in. */
    private String itemAwaitingRefund() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000051");
        String itemId = StandIn.publish(seller, "台灯", 50);
        LoginResponse buyer = StandIn.signUp(server, "13900000052");
        StandIn.buyPaid(server, buyer.sessionId, itemId);
        ApplyRefundRequest apply = new ApplyRefundRequest();
        apply.sessionId = buyer.sessionId;
        apply.itemId = itemId;
        apply.reason = "其他";
        apply.description = "买错了";
        // The response is not checked; each test instead waits on the resulting screen or server
        // state.
        StandIn.send(apply);
        StandIn.signIn(seller);
        return itemId;
    }

    @Test
    public void theSellerAgreesToTheRefundFromTheItem() throws Exception {
        final String itemId = itemAwaitingRefund();
        final Activity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                Navigator.createItemDetailIntent(itemId, RuntimeEnvironment.getApplication(), false)).setup().get();
        // Polls until the agree button is in the layout, which shows that the detail has finished
        // loading.
        StandIn.idleUntil(() -> detail.findViewById(R.id.item_refund_agree_btn) != null);
        detail.findViewById(R.id.item_refund_agree_btn).performClick();
        // Agreeing goes through a confirmation dialog; its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        StandIn.idleUntil(() -> "AgreeRefund".equals(server.items.item(itemId).getString("State")));
        // The seller's session is still held after the agree call.
        assertTrue(AuthSession.hasAccessKey());
    }

    @Test
    public void theSellerAgreesToTheRefundFromHisSellingList() throws Exception {
        final String itemId = itemAwaitingRefund();
        final MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        // The button must be both present and shown before the click.
        StandIn.idleUntil(() -> deals.findViewById(R.id.my_selling_function_button) != null
                && deals.findViewById(R.id.my_selling_function_button).isShown());
        // No dialog follows here; the test only waits for the server state to change.
        deals.findViewById(R.id.my_selling_function_button).performClick();
        StandIn.idleUntil(() -> "AgreeRefund".equals(server.items.item(itemId).getString("State")));
        assertTrue(AuthSession.hasAccessKey());
    }

    @Test
    public void theSellerAgreesToTheRefundFromHisMessageCentre() throws Exception {
        final String itemId = itemAwaitingRefund();
        MsgCenterActivity centre = StandIn.messageCentre("买家申请退款");
        View row = StandIn.tapRow(centre.getWindow().getDecorView(), "买家申请退款");
        row.findViewById(R.id.actionBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        // The toast shows that the reply came back; the server state is checked afterwards.
        StandIn.idleUntil(() -> "已同意退款~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("AgreeRefund", server.items.item(itemId).getString("State"));
    }
}
